/*
 * Pairs a plugin or client info object with its descriptor, and lets a configurator send commands
 * to that component through the ConfiguratorManager singleton, addressed by the component's WWN.
 */
package Framework.Configurator;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;

import RalviNex.ClientInfo;
import RalviNex.PluginInfo;

import Services.NetworkDataPacket;

import java.io.IOException;

public class ComponentAccessHelper 
{
	
	private Object componentInfo ;
	private ComponentDescriptor compDescriptor ;

	public ComponentAccessHelper(Object aCompInfo, ComponentDescriptor compDes)
	{
		componentInfo = aCompInfo;
		compDescriptor = compDes ;
	}

	public Object getComponentInfo()
	{
		return componentInfo;
	}

	public ComponentDescriptor getComponentDescriptor()
	{
		return this.compDescriptor;
	}


	public int processCommand(NetworkDataPacket ndp) throws IOException , VivaldiFrameworkProtocolErrorException , VKInvalidOperationException
	{
		
		int status = 0;
		try
		{
			// The manager must have been created earlier by getInstance(Container); a null manager
			// here, or a failed cast in getComponentWWN, is caught below and rethrown as
			// IOException.
			ConfiguratorManager cm = ConfiguratorManager.getInstance();
			status = cm.processCommand(getComponentWWN(),ndp); 
		}
		catch(IOException  e)
		{
			throw e;
		}
		catch(VivaldiFrameworkProtocolErrorException  e)    
		{
			throw e;
		}
		catch(VKInvalidOperationException  e)
		{
			throw e;
		}
		catch(Exception  e)
		{
			throw new IOException(e.getMessage());
		}

		return status;
	}

	private String getComponentWWN()
	{

		String WWN = "";

		// The descriptor type picks the cast, so the info object must be of the matching class;
		// any other type leaves the WWN empty.
		switch(compDescriptor.getComponentType())
		{
			case ComponentDescriptor.PLUGIN_TYPE_COMPONENT : 	WWN = ((PluginInfo)componentInfo).getWWN() ;
							 	break;
			case ComponentDescriptor.CLIENT_TYPE_COMPONENT : 	WWN = ((ClientInfo)componentInfo).getWWN() ;
							  	break;
		}

		return WWN ;
	}
}
