/*
 * Holds, with no setters, a component type (plugin or client) and the major and minor group
 * numbers that ConfiguratorManager matches against a plugin's groups or a client's major and minor
 * numbers.
 */
package Framework.Configurator;

public class ComponentDescriptor 
{
	public static final int PLUGIN_TYPE_COMPONENT = 1;
	public static final int CLIENT_TYPE_COMPONENT = 2;

	private int component_type;
	private int major_group ;
	private int minor_group;


	public ComponentDescriptor(int aCompType,int major , int minor)
	{
		component_type = aCompType ;
		major_group = major;
		minor_group = minor;

	}

	public int getComponentType()
	{
		return this.component_type; 
	}
	public int getMajorGroup()
	{
		return major_group;
	}

	public int getMinorGroup()                                   
	{
			return minor_group;
	}

}
