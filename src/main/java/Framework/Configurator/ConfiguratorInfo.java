package Framework.Configurator;

/**
	The information about a configurator, given by the configurator itself.
*/
public class ConfiguratorInfo
{
	private String name;

	public ConfiguratorInfo(String aName)
	{
		name = aName;
	}

	public String getName()
	{
		return name;
	}
}
