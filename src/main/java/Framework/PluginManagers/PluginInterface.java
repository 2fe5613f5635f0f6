/*
 * Methods a plugin provides: initialise with its WWN and framework handle, describe itself, take
 * commands, shut down.
 */
package Framework.PluginManagers;

import Framework.FrameworkInterface;

/**
 * Implemented by every plugin.
 */
public interface PluginInterface
{


    public boolean init(String wwn, FrameworkInterface fInf);
    
    public PluginInfo getPluginInfo();
    
    public boolean processCommand(PluginDataInfo commandInfo);
    
    public void shutdown();

}
