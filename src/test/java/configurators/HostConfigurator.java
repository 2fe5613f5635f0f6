/*
 * Configurator bound to one plug-in component, group 0 minor 4. On invoke it sends that component
 * command 1, decodes the reply into SASServerInfo and shows the host name, operating system and
 * logical drive count in a dialog. invoke uses helpers[0], so it relies on the helpers lining up
 * with the single descriptor returned by getComponentList.
 */
package configurators;

import Framework.Configurator.ComponentAccessHelper;
import Framework.Configurator.ComponentDescriptor;
import Framework.Configurator.ConfiguratorInfo;
import Framework.Configurator.ConfiguratorInterface;
import Framework.Configurator.LoggedInServerInfo;

import RalviNex.PluginInfo;
import RalviNex.SASServerInfo;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.awt.Container;

import javax.swing.JOptionPane;

/**
 * A configurator working on the system information plug-in (major group 0, minor group 4): asks it for
 * the host's facts (command 1) and shows them.
 */
public class HostConfigurator implements ConfiguratorInterface
{
	public ComponentDescriptor[] getComponentList()
	{
		return new ComponentDescriptor[] { new ComponentDescriptor(ComponentDescriptor.PLUGIN_TYPE_COMPONENT, 0, 4) };
	}

	public ConfiguratorInfo getConfiguratorInfo()
	{
		return new ConfiguratorInfo("Host");
	}

	public int invoke(LoggedInServerInfo serverInfo, ComponentAccessHelper[] helpers, Container c)
	{
		// The command is a single int, 1, at offset 0; the reply is then read back from the same
		// packet's data buffer.
		byte[] command = new byte[4];
		NetworkToJavaConverter.intToByteArray(1, command, 0);
		NetworkDataPacket packet = new NetworkDataPacket(command);
		try
		{
			helpers[0].processCommand(packet);
		}
		catch (Exception e)
		{
			// Any failure of processCommand is shown to the user and returned as -1; success
			// returns 0.
			JOptionPane.showMessageDialog(c, e.toString());
			return -1;
		}
		SASServerInfo info = new SASServerInfo(((PluginInfo)helpers[0].getComponentInfo()).getWWN(), packet.getDataBuffer());
		JOptionPane.showMessageDialog(c, serverInfo.getFrameworkInfo().getHostName() + ": " + info.OperatingSystemName()
			+ ", " + info.getLogicalDriveCount() + " virtual disks");
		return 0;
	}

	public int shutdown()
	{
		return 0;
	}
}
