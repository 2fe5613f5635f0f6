package plugins;

import Framework.FrameworkInterface;
import Framework.PluginManagers.PluginInfo;

import java.util.Hashtable;

/**
 * Same flow as StorelibPlugin, but it loads storelibirjni and registers as group 1/3. The static
 * fields here hide the parent's. The inherited processCommand and pluginCallback still use
 * StorelibPlugin's idWWNHash, framework and pluginInfo, not these.
 */
public class StorelibIRPlugin extends StorelibPlugin {
    //Defines the class major and minor as related to the command major and command minor.
    private static final int majorGroup = 1;
    private static final int minorGroup = 3;

    //The version of this class
    private static final String version = "2.01";

    //A brief description of the class.
    private static String description = "StorelibIR Plugin version:2.01";
    private static final String libName = "storelibirjni";

    //A plugin info object that hold differnet number about a plugin that the plugin manager needs.
    private static PluginInfo pluginInfo = new PluginInfo();

    //A object that contains all the interfaces that the plugins can call on.
    private static FrameworkInterface framework = null;

    //Map to hold component wwn to id mapping
    private static Hashtable idWWNHash = new Hashtable();
    private static boolean startedCallbackThread = false;


    /**
     * Redeclared natives bind to symbols named for this class, so storelibirjni must export them
     * under plugins.StorelibIRPlugin.
     */
    public native boolean processNativeCommand(byte[] buffer);
    public native boolean storeLibInit();
    public native boolean storeLibExit();
    public native void startCallbackThread(byte[] buffer);
    public static native void stopCallbackThread();
    private static native String getVersion();
    private static void loadLibrary() {
        System.loadLibrary(libName);
    }

    /**
     * This method will be called by the top level manager in order shutdown the plugin
     */
    public void shutdown() {
        // The callback thread is stopped before storeLibExit, and only if init got as far as
        // starting it.
        if(startedCallbackThread) {
            stopCallbackThread();
            startedCallbackThread = false;
        }
        storeLibExit();
        System.out.println("IR " + "PluginCallBack Thread shutdown called ...");
    }


    /**
     * This method will perform the setup this plugin requires to be useable.

     */
    public boolean init(String wwn, FrameworkInterface framework) {
       	// The library has to be loaded before any native call below.
       	loadLibrary();
        pluginInfo.setMajorGroup(majorGroup);
        pluginInfo.setMinorGroup(minorGroup);
        pluginInfo.setVersion(version);
        pluginInfo.setWWN(wwn);
        this.framework = framework;
        if(storeLibInit() == false) {
            return false;
        }
        // The thread starts itself in its constructor, so the local variable is never used again.
        pluginCallbackThread TMUPluginCallbackThread = new pluginCallbackThread();
        startedCallbackThread = true;
        description += " JNI Layer Version: " + getVersion();
        pluginInfo.setDescription(description);
        return true;
    }

    /**
     * This method is called by the plugin manager in order to get basic informaion about a plugin.
     */
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }


    private class pluginCallbackThread extends Thread {
        pluginCallbackThread() {
            start();
        }
        public void run() {
            // run blocks inside the native loop until stopCallbackThread is called, then prints
            // the exit line.
            byte[] output = new byte[268];
            startCallbackThread(output);
            System.out.println("IR " + "PluginCallBack Thread exiting ...");
        }
    }
}
