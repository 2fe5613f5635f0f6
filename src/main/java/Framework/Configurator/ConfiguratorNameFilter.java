package Framework.Configurator;

import java.io.File;
import java.io.FilenameFilter;

/**
 * filter for removing non java class files i.e. any file that donot ends with  .class extn.
 *
 */
public class ConfiguratorNameFilter implements FilenameFilter
{
	private static final String javaClassEndsWith = ".class";

	public ConfiguratorNameFilter()
	{
	}

	/**
	 * Case-sensitive suffix test on names only, so a directory ending in ".class" also passes.
	 */
	public boolean accept(File dir,String name)
	{
		return (name.endsWith(ConfiguratorNameFilter.javaClassEndsWith));
	}
	public static String getJavaClassExn()
	{return javaClassEndsWith;}
}
