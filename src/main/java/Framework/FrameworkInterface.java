package Framework;

import Framework.PluginManagers.PluginDataInfo;

/**
 * What the framework offers its plugins: information on itself, the lists of
 * plugins and clients, and sending a command through the framework.
 */
public interface FrameworkInterface {

    public FrameworkInfo getFrameworkInfo();

    public byte[] getPlugIns();

    public byte[] getClientList();

    public boolean ProcessCommand(int commandType, PluginDataInfo buffer);
}
