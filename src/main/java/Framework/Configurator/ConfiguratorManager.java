package Framework.Configurator;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ClientInfo;
import RalviNex.PluginInfo;
import RalviNex.RalviNex;
import RalviNex.SASServer;

import Services.NetworkDataPacket;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
	Loads all the configurators found in the configurators directory and exposes their access to the GUI.
<br> The primary roles are as below.
	
	1) Loading the Configurators from the specific package name.

	2) Launching the configurator:
	<br>	This acts as an interface to make calls to each of the configurator's invoke method,
	<br>	passing it access helpers for the components it works upon.

<br>	Commands of the configurators to their components are sent through this manager
	to the logged in server.

 */

public class ConfiguratorManager 
{

	/**
	 * Prepended to each file name for Class.forName, so the class must be reachable under this
	 * package by this class's loader, not only present in the directory.
	 */
	public static final String 		CONFIGURATOR_PACKAGE =  "configurators.";
	private int 				configuratorCount = 0;
	private ConfiguratorInfo[]   		listOfConfigurators = null ;	
	private Hashtable 			configInterfaceHash = new Hashtable();	//<String,ConfiguratorInterface>
	

	/**
	*       Each configurator name is mapped to the descriptors of the components it works upon.
	*/               
	
	private Hashtable 			configComponentsHash = new Hashtable(); 	//<String,ComponentDescriptor[]>
	private SASServer			server = null;
	private Container 			mainFrame = null ;
	private LoggedInServerInfo		serverInfo=null;
	
	private static ConfiguratorManager configManager = null;

	/**
	 * Login lookup failures are swallowed, leaving server and serverInfo null. makeAccessHelpers
	 * then throws VKObjectNotPresentException.
	 */
	private ConfiguratorManager(Container c) 
	{
		mainFrame = c;
		try
		{
			server = RalviNex.getInstance().getLoggedinServer();
		}
		catch(VKOperationFailedException   e)
		{
		}
		catch(VivaldiFrameworkProtocolErrorException   e)
		{
		}
		catch(IOException   e)
		{
		}
		if(server !=null)
		{
			serverInfo = new LoggedInServerInfo(server.getInformation(), server.getAccMode());
		}
	}	

	/**
	 * Only the Container from the first call is kept; later arguments are ignored.
	 */
	public static ConfiguratorManager getInstance(Container c)
	{
		if ( configManager == null )
			configManager = new ConfiguratorManager(c);
		return configManager;
		
	}		

	/**
	 * Returns null until getInstance(Container) has been called.
	 */
	public static ConfiguratorManager getInstance()
	{
		return configManager;
	}

	/**
	*	This function launches the ConfiguratorNameFilter to filter out the 
	*	class objects from other files in the Configurator Package
	*  Then it loads each of the classes that implement a configurator.
	*
	*/
	public void discoverConfigurators()
	{
		
		String[] classNames = null;
		String 	 probableClassName = null ;
		String className = null; 
		ArrayList tmpConfList = new ArrayList (); 
		ComponentDescriptor[] aListOfComponents = null;

		File configDirectory_	=  new File (System.getProperty("user.dir")+File.separator+"configurators");
		ConfiguratorNameFilter plfilter 	= 	new ConfiguratorNameFilter(); 
		
		// list returns null when the directory is missing; the loop guard then leaves
		// listOfConfigurators null.
		classNames = configDirectory_.list(plfilter);
		
		for ( int i = 0; classNames != null && i < classNames.length; i++ )
		{
	
			probableClassName = classNames[i];
			className = probableClassName.substring(0,probableClassName.indexOf(ConfiguratorNameFilter.getJavaClassExn()));
         		try
         		{         
         			// Any failure here is caught below and the file is skipped. This includes a
         			// missing no-arg constructor or a class that is not a ConfiguratorInterface
         			// (ClassCastException).
         			Object pluginObj = Class.forName(CONFIGURATOR_PACKAGE + className).newInstance();
         		
         			configuratorCount++;

         			ConfiguratorInterface plInterface		= (ConfiguratorInterface)pluginObj; 
         			aListOfComponents	= plInterface.getComponentList();

	    		 	if ( aListOfComponents != null )
	    		 	{
	    		 	               		 	
	    		 		ConfiguratorInfo aConInfo  = ((ConfiguratorInterface)pluginObj).getConfiguratorInfo(); 
	    		 		tmpConfList.add(aConInfo);
					// Keyed by name. A later configurator with the same name replaces the earlier
					// one in both maps, but both stay in listOfConfigurators.
					configInterfaceHash.put(aConInfo.getName(),plInterface);
					configComponentsHash.put(aConInfo.getName(),aListOfComponents);
	    		 		
		    		System.out.println("Loaded Configurator:: "+  aConInfo.getName());
	    		 	}         			                 			                 			
         		}catch (UnsatisfiedLinkError e)
         		{
					// skip classes that cannot be loaded as configurators
         		}		
         		catch (Exception e)
         		{
					// skip classes that cannot be loaded as configurators
         		}
		}    
		// With none found, the list stays null and getConfiguratorCount reports 0.
		if ( tmpConfList.size() != 0 ) 
		{
			listOfConfigurators  	= 	new ConfiguratorInfo[tmpConfList.size()]; 
			for ( int i = 0 ; i < tmpConfList.size(); i++ )
			listOfConfigurators[i]	= 	((ConfiguratorInfo)tmpConfList.get(i)); 
		}
		
	}

	/**
	*	@return ConfiguratorInfo[] - the array of configurators that are available.
	* 
	*/
	public ConfiguratorInfo[] getConfiguratorList()
	{
		return listOfConfigurators;
	}

	/**
	*	@return int - the number of configurators that are available in the current session.
	* 
	*/
	public int getConfiguratorCount()
	{
		return listOfConfigurators==null?0:listOfConfigurators.length;
	}

	/**
	*	@param String name of the configurator 
	*	@return ComponentDescriptor[] - Component descriptor information of all the components that
	*				are involved in the corresponding configurator.
	* 
	*/
	public ComponentDescriptor[] getComponentList(String confName) 
	{
		return (ComponentDescriptor[])configComponentsHash.get(confName);
	}

	/**
	*	This method invokes the actual configurator code .
	*	This is the Configurator's entry point into its code.
	*
	*	@param String name of the Configurator to be invoked
	*
	*@see ComponentAccessHelper
	*	
	*/
	public int invokeConfigurator(String confName) 
		throws 	VKObjectNotPresentException , 
			VKNotRespondingException ,
			VKInvalidOperationException ,
			VKOperationFailedException ,
			Exception
	{
		
		try
		{

			// An unknown confName has no descriptors, so makeAccessHelpers fails with
			// NullPointerException, which is rethrown by the generic catch.
			ComponentAccessHelper[] helpersArray = makeAccessHelpers(confName);
			ConfiguratorInterface aConfigR = (ConfiguratorInterface)configInterfaceHash.get(confName);
			// Without server info the configurator is not run, yet 1 is still returned. invoke's
			// own result is not used.
			if(serverInfo !=null && helpersArray != null)
			{
				aConfigR.invoke(serverInfo,helpersArray,mainFrame);
			}
			return 1;
		}
		catch(VKObjectNotPresentException   e)
		{
			throw e;
		}
		catch(VKNotRespondingException   e)
		{
			throw e;
		}
		catch(VKInvalidOperationException   e)
		{
			throw e;
		}
		catch(VKOperationFailedException   e)
		{
			throw e;
		}
		catch(Exception   e)
		{
			throw e;
		}

	}

	/**
	 * Builds one helper per descriptor, taking the first plugin with equal major/minor group or
	 * the first client with equal major/minor number. The server lists are fetched once per call
	 * and reused while non-null.
	 */
	private ComponentAccessHelper[] makeAccessHelpers(String confName ) throws VKObjectNotPresentException
	{

		ComponentDescriptor[] cdArray 	= 	getComponentList(confName);
		ClientInfo[] clientArray  	=	null;
		PluginInfo[] pluginArray	= 	null; 
		ComponentAccessHelper[] caArray  = 	new ComponentAccessHelper[cdArray.length]; 
		int counter = 0;
		if ( server == null )
		{
			// no logged in server to look up the components
			throw new VKObjectNotPresentException(7);
		}
		

		for ( int i = 0 ; i < cdArray.length; i++ )
		{
			ComponentDescriptor cd = cdArray[i];
			switch(cd.getComponentType()) 
			{
				case ComponentDescriptor.PLUGIN_TYPE_COMPONENT :
				{					
					if ( pluginArray == null )
					{
						pluginArray = server.getPluginList();
					}
					if(pluginArray==null)
					{
						// Skipping the descriptor leaves counter short, so the check at the end
						// throws.
						continue;
					}
					for ( int j = 0 ; j < pluginArray.length;j++ )
					{
						if (
							(pluginArray[j].getMajorGroup() ==  cd.getMajorGroup() )&&
							(pluginArray[j].getMinorGroup() ==  cd.getMinorGroup() )
						)
						{
							caArray[counter++] = new ComponentAccessHelper(pluginArray[j],cd);
							break;
						}						
					}
					
					break;
				}
				
				case ComponentDescriptor.CLIENT_TYPE_COMPONENT : 
				{
					if ( clientArray == null )
					{
						clientArray = server.getClientList();
					}
					if(clientArray==null)
					{
						continue;
					}
					for ( int j = 0 ; j < clientArray.length;j++ )
					{
						if (
							(clientArray[j].getMajorNumber() ==  cd.getMajorGroup() )&&
							(clientArray[j].getMinorNumber() ==  cd.getMinorGroup() )
						)
						{
							try
							{
								caArray[counter++] = new ComponentAccessHelper(clientArray[j],cd);
								break;
							}
							catch(Exception  e)
							{
								System.out.println ( "Component access helper could not be created, continue with next helper " + e);
							}
						}						
					}
					break;
				}
			}
		}
		
		// A descriptor with no match, or with an unknown type, leaves counter below the array
		// length.
		if(counter<cdArray.length)
		{
			// object not found
			throw new VKObjectNotPresentException(7);
		}
		return caArray;
	}

	/**
	*	Sends the command packet to the component with the given WWN through the logged in server.
	*/
	public int processCommand(String wwn, NetworkDataPacket ndp) throws IOException , VivaldiFrameworkProtocolErrorException , VKInvalidOperationException
	{
		int status = 0;
		try
		{
			// With no logged-in server, server is null; the NullPointerException becomes
			// IOException below.
			status = server.processCommand(wwn,ndp,2); 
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

}
