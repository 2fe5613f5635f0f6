package plugins;

import Framework.FrameworkInterface;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;

import Services.NetworkToJavaConverter;

import java.util.Hashtable;

/**
 * Passes framework commands to the native storelibjni layer. It also remembers which sender
 * registered each id so that asynchronous events can be routed back. idWWNHash is a Hashtable
 * because both the command thread and the native callback thread touch it.
 */
public class StorelibPlugin implements PluginInterface{
    //Defines the class major and minor as related to the command major and command minor.
    private static final int majorGroup = 1;
    private static final int minorGroup = 2;

    //The version of this class
    private static final String version = "2.01";

    //A brief description of the class.
    private static String description = "Storelib Plugin version:2.01";
    private static final String libName = "storelibjni";

    //A plugin info object that hold differnet number about a plugin that the plugin manager needs.
    private static PluginInfo pluginInfo = new PluginInfo();

    //A object that contains all the interfaces that the plugins can call on.
    private static FrameworkInterface framework = null;


    //Map to hold component wwn to id mapping
    private static Hashtable idWWNHash = new Hashtable();
    /**
     * Set only after the callback thread has been started. shutdown uses it to decide whether to
     * stop that thread.
     */
    private static boolean startedCallbackThread = false;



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
        if(startedCallbackThread) {
            stopCallbackThread();
            startedCallbackThread = false;
        }
        storeLibExit();
        System.out.println("Storelib shut down....");
    }


    /**
     * This method will perform the setup this plugin requires to be useable.

     */
    public boolean init(String wwn, FrameworkInterface framework) {
       	loadLibrary();
        pluginInfo.setMajorGroup(majorGroup);
        pluginInfo.setMinorGroup(minorGroup);
        pluginInfo.setVersion(version);
        pluginInfo.setWWN(wwn);
        this.framework = framework;
        // If native init fails, false is returned before any callback thread exists, and the
        // library stays loaded.
        if(storeLibInit() == false) {
            return false;
        }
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


    /**
     * This method will be called by the top level manager in order to pass a command to the plugin for processing
     */

    public boolean processCommand(PluginDataInfo data) {
    	byte [] buffer = data.getBuffer();
        // The native call writes its reply into the same buffer, so the reads below see the reply,
        // not the request.
        boolean retval = processNativeCommand(buffer);
        // Only successful replies are inspected: the first int must be 0 and byte 4 must be 0.
        // Byte 5 = 0x01 maps the id at offset 112 to the sender WWN, replacing any earlier sender
        // for that id. Byte 5 = 0x02 removes the id at offset 18.
        if(retval == true && buffer[4] == (byte)0x00 && ((int)NetworkToJavaConverter.byteArrayToInt(buffer)) == 0) {
            if(buffer[5] == (byte)0x01) {
                int id =  (int)NetworkToJavaConverter.byteArrayToInt(buffer,112);
                idWWNHash.put(new Integer(id),data.getSenderWWN());
            }
            else if(buffer[5] == (byte)0x02) {
                int id =  (int)NetworkToJavaConverter.byteArrayToInt(buffer,18);
                idWWNHash.remove(new Integer(id));
            }
        }
        return retval;
    }

    /**
     * This method is called from JNI in order to pass the async event data to the framework
     */

      public int pluginCallback(byte[] aenData) {
          // Called from native code with the id at offset 8. An id that was never registered is
          // logged and 0 is returned.
          int id =  (int)NetworkToJavaConverter.byteArrayToInt(aenData,8);
          String componentWWN = (String)idWWNHash.get(new Integer(id));
          if(componentWWN == null) {
              System.out.println("Unknown registration id in AEN callback!!\n");
              return 0;
          }
          // The event goes out as command 4098 to the registered component. If the framework
          // rejects it, the registration is dropped and 1 is returned.
          PluginDataInfo data = new PluginDataInfo();
          data.setBuffer(aenData);
          data.setReceiverWWN(componentWWN);
          data.setSenderWWN(pluginInfo.getWWN());
          //call process command
          if(framework.ProcessCommand(4098, data) == false) {
             //remove hash
              idWWNHash.remove(new Integer(id));
              return 1;
          }
          else {
              return 0;
          }
      }


    private class pluginCallbackThread extends Thread {
        pluginCallbackThread() {
            start();
        }
        public void run() {
            // Reply buffer handed to the native callback loop, which blocks until it is stopped.
            byte[] output = new byte[268];
            startCallbackThread(output);
        }
    }
}
