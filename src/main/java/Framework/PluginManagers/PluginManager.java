package Framework.PluginManagers;

import Framework.Configurator.ConfiguratorNameFilter;
import Framework.FrameworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.WWNExtractor;
import Services.WWNManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Responsible for loading the plugins, this provides other interfaces for the discovered plugins
 */

public class PluginManager
{
    /**
     * Counts every plugin instantiated, including ones whose init fails, so no ID is handed out
     * twice in a run.
     */
    private static int pluginCount = 0;
    private static PluginInfo[] listOfPlugins = null;
	private static Hashtable pluginHash = new Hashtable();
	private static String CURRENTLY_USED_IP_ADDR = null;
	private static final String LOOP_BACK_ADDRESS = "127.0.0.1";
	
    public PluginManager()
    {
        try
        {
            jbInit();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

	public static void discoverPlugins()
    {

    	// Plugins are class files in "plugins" under the working directory, loaded from the
    	// package "plugins". If the directory is missing, list gives null and the loop is skipped.
    	String [] temp = (new File(System.getProperty("user.dir") + File.separator + "plugins")).list(new ConfiguratorNameFilter());
        ArrayList<PluginInfo> pluginList = new ArrayList<PluginInfo>();

        for(int i = 0; temp != null && i < temp.length; i++)
        {
            String strCls = temp[i].substring(0, temp[i].indexOf(ConfiguratorNameFilter.getJavaClassExn()));
            try
            {
				PluginInterface plugin = (PluginInterface)Class.forName("plugins."+strCls).newInstance();

				//Generate the WWN for this plugin
				pluginCount++;
				// The WWN exists before init, so the plugin knows its own identity while starting.
				String wwn = WWNManager.generateWWNfromPluginID(pluginCount);

				//try to initialize it
				if(!plugin.init(wwn,FrameworkManager.getFrameworkManager()))
				{
				    plugin.shutdown();
				    continue;
				}
                pluginHash.put(wwn,plugin);
				PluginInfo pi = plugin.getPluginInfo();
				System.out.println("Loaded Plugin:: "+pi.getDescription());
                pluginList.add(pi);
            }
            catch(UnsatisfiedLinkError e)
            {
                // A plugin that fails to load, including a missing native library, is skipped
                // without a message.
                continue;
            }
            catch (Exception ex)
            {
                continue;
            }
        }
        // With no plugins, listOfPlugins stays null and the group lookups return null.
        if(pluginList.size() != 0)
        {
        	listOfPlugins = new PluginInfo[pluginList.size()];
			for(int i = 0; i < pluginList.size(); i++)
			{
				listOfPlugins[i] = (PluginInfo)pluginList.get(i);
			}
        }
        // Remembers the address the WWNs were made under, so getPlugInList can detect a change.
        CURRENTLY_USED_IP_ADDR = FrameworkUtilities.getLocalHostAddress();
	}

	public static boolean isLocalPlugin(String wwn)
	{
		return pluginHash.containsKey(wwn);
	}

	public static void routeCallToPlugin(NetworkPacket pkt) throws VivaldiFrameworkProtocolErrorException
	{
		String wwn = pkt.getReceiverWWN();

		// An unknown receiver and any exception from the plugin both become the protocol error.
		if(!isLocalPlugin(wwn))
		{
			throw new VivaldiFrameworkProtocolErrorException();
		}

		try
		{
			PluginInterface pInf = (PluginInterface)pluginHash.get(wwn);
			PluginDataInfo pi = new PluginDataInfo(pkt);
			pInf.processCommand(pi);
			// The reply reuses the request packet; only its data buffer is replaced.
			pkt.setDatabuffer(pi.getBuffer());
		}
		catch(Exception e)
		{
			throw new VivaldiFrameworkProtocolErrorException();
		}
	}

	public static synchronized PluginInfo[] getPlugInList()
	{
		// Can rename every plugin before the list is returned.
		reAssignWWNToPlugins();
		return listOfPlugins;
	}

    private void jbInit() throws Exception
    {
    }

	public static void StopPlugins()
	{
		Enumeration pInfEnum = pluginHash.elements();
		while(pInfEnum.hasMoreElements())
		{
			PluginInterface pInf = (PluginInterface)pInfEnum.nextElement();
			pInf.shutdown();
		}
	}

	public static PluginInterface getPluginInterface(int majorGroup, int minorGroup)
	{
		PluginInfo info = getPluginInfo(majorGroup, minorGroup);
		return (info == null ? null : (PluginInterface)pluginHash.get(info.getWWN()));
	}

	public static PluginInfo getPluginInfo(int majorGroup, int minorGroup)
	{
		if(listOfPlugins == null)
		{
			return null;
		}
		for(int i = 0; i < listOfPlugins.length; i++)
		{
			if(listOfPlugins[i].getMajorGroup() == majorGroup && listOfPlugins[i].getMinorGroup() == minorGroup)
			{
				return listOfPlugins[i];
			}
		}
		return null;
	}

	private static synchronized void reAssignWWNToPlugins()
	{
		String currentAddress = FrameworkUtilities.getLocalHostAddress();

		if(currentAddress.equals(CURRENTLY_USED_IP_ADDR))
		{
			//Address Has Not Changed
			return;
		}

		PluginInterface pInf = null;
		PluginInfo pInfo = null;
		String newWWN = null;
		for (int i = 0; listOfPlugins != null && i < listOfPlugins.length; i++)
		{
			pInfo = listOfPlugins[i];
			// Looked up while pluginHash is still keyed by the old WWN, so this must come before
			// the remove below.
			pInf = getPluginInterface(pInfo.getMajorGroup(),pInfo.getMinorGroup());
			// Plugin 0/2 is shut down before its WWN changes. Below, it is started again under the
			// new WWN only if the new address is not loopback.
			if ((pInfo.getMajorGroup()==0) && (pInfo.getMinorGroup()==2))
			{
				try
				{
					pInf.shutdown();
				}
				catch (UnsatisfiedLinkError e)
				{
					System.out.println("UnsatisfiedLinkError e");
				}
				catch (Exception ex)
				{
					System.out.println ("Exception ex");
				}
			}

			pluginHash.remove(pInfo.getWWN());
			// Keeps the plugin ID taken from the old WWN and regenerates the WWN now that the
			// address has changed.
			newWWN = WWNManager.generateWWNfromPluginID(new WWNExtractor(pInfo.getWWN()).getID());
			pInfo.setWWN(newWWN);
			pluginHash.put(newWWN, pInf);

			if ((pInfo.getMajorGroup() == 0) && (pInfo.getMinorGroup() == 2)
				&& !currentAddress.equals(LOOP_BACK_ADDRESS))
			{
				try
				{
					//This plugin is initialized only when the machine has a non-loopback address.
					if(!pInf.init(newWWN, FrameworkManager.getFrameworkManager()))
					{
						pInf.shutdown();
					}
				}
				catch (UnsatisfiedLinkError e)
				{
					System.out.println("UnsatisfiedLinkError e");
				}
				catch (Exception ex)
				{
					System.out.println ("Exception ex");
				}
			}
		}
		// Updated only after every plugin has been renamed.
		CURRENTLY_USED_IP_ADDR = currentAddress;
	}
}
