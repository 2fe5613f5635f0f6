/*
 * Finds peer frameworks on the network through multicast heartbeats and answers the plugin
 * manager's request for the list of live peers. init starts a TCPConfirmer, then two Receiver
 * threads (one per multicast port), a Sender and a purge thread that runs run. The Receivers
 * record each heartbeat's source address, time and confirmer port in the shared ipHash, and the
 * Sender multicasts this host's confirmer port. Before dropping a peer whose heartbeats stopped,
 * run probes it over TCP; if the peer still answers, the local receivers are rebuilt instead.
 * Every thread stops on the static continueRun flag, which shutdown clears.
 */
package plugins;

import Framework.FrameworkInterface;
import Framework.Network.NetworkManager;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;

import Services.CommonConstants;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public class NetworkCapabilityPlugin implements PluginInterface, Runnable, CommonConstants
{
    //Defines the class major and minor as related to the command major and command minor.
    private static final int majorGroup = 0;
    private static final int minorGroup = 2;

    //The version of this class
    private static final String version = "1.07";

    //A brief description of the class.
    private static final String description = new String("NetworkCapability Plugin version: " + version);

    //A plugin info object that hold differnet number about a plugin that the plugin manager needs.
    private PluginInfo pluginInfo = new PluginInfo();

    //A object that contains all the interfaces that the plugins can call on.
    private FrameworkInterface framework = null;
    /**
     * Listens on MULTICAST_PORT; run replaces this reference when it restarts the receivers, so
     * other code must read the current field rather than keep an old one.
     */
    private Receiver receiver_old = new Receiver(MULTICAST_PORT);
    /**
     * Listens on MULTICAST_PORT_3071, the only port the Sender sends to.
     */
    private Receiver receiver_new = new Receiver(MULTICAST_PORT_3071);
    private Sender sender = new Sender();
    /**
     * Multicast group address, which the framework.multicast.group system property can override;
     * init resolves it into inetAddr.
     */
    private static String MULTICAST_SOCKET = System.getProperty("framework.multicast.group", "229.111.112.12");
    private Thread purgeThread = null;
    /**
     * Shared stop flag for every thread of this plugin, including Receiver, Sender and
     * TCPConfirmer; volatile so the write made by shutdown is seen by their loops.
     */
    protected static volatile boolean continueRun = true;
    /**
     * Set by init before any Receiver or Sender is initialized, because they read these statics;
     * netIf stays null unless framework.multicast.interface names an interface.
     */
    protected static InetAddress inetAddr = null;
    protected static NetworkInterface netIf = null;
    protected static int MULTICAST_PORT = 5571;
    protected static int MULTICAST_PORT_3071 = 3071;
    /**
     * Milliseconds between heartbeats, and also the period of each purge pass.
     */
    protected static int HEART_BEAT_INTERVAL = 5000;
    /**
     * Grace time added to two missed heartbeats: a peer counts as stale after 5000*2+2000 = 12000
     * ms without a heartbeat.
     */
    private static int TIMEOUT_DELTA = 2000;
    /**
     * Only its length is used, to size the Receiver's datagram buffer.
     */
    protected static String message = new String("Network Capability");
    
    /**
     * Maps a peer InetAddress to a two-element ArrayList [Long time of last heartbeat in ms,
     * Integer peer confirmer port]; every access locks on the map itself, and readers work on a
     * clone.
     */
    protected static HashMap ipHash = new HashMap();
    /**
     * This method will perform the setup this plugin requires to be useable.
     */
    public boolean init(String wwn, FrameworkInterface framework) {
    	try{
    	    // If the group cannot be resolved or the interface lookup fails, init returns false
    	    // before any thread starts.
    	    inetAddr = InetAddress.getByName(MULTICAST_SOCKET);
    	    if(System.getProperty("framework.multicast.interface") != null)
    	        netIf = NetworkInterface.getByName(System.getProperty("framework.multicast.interface"));
    	}catch(Exception ex){
    	    ex.printStackTrace();
    	    return false;
    	}
        pluginInfo.setMajorGroup(majorGroup);
        pluginInfo.setMinorGroup(minorGroup);
        pluginInfo.setVersion(version);
        pluginInfo.setWWN(wwn);
        pluginInfo.setDescription(description);

        this.framework = framework;

    	//Start a TCPConfirmer listening thread
    	new TCPConfirmer().start();

        //Wait until the confirmer's server socket is bound
    	while(TCPConfirmer.getServerSocketPort() == 0){
   		    // Polls every 2 ms because Sender.init copies the confirmer port into its packet only
   		    // once; 0 means the server socket does not exist yet.
   		    try {
   		        Thread.sleep(2);
   		    }
   		    catch (InterruptedException e) {
   		    }
    	}


        // Each init must succeed before any thread starts; on failure init returns false while the
        // confirmer keeps running.
        if(receiver_old.init() == false)
            return false;
        if(receiver_new.init() == false)
            return false;
        if(sender.init() == false)
            return false;
        receiver_old.start();
        receiver_new.start();
        sender.start();
        purgeThread = new Thread(this);
        purgeThread.start();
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
        boolean retVal = false;
        byte [] buffer;
        // The first four bytes of the request hold the command code; only 262 is handled, and any
        // other code returns false with the buffer unchanged.
        int commandCode = (int)NetworkToJavaConverter.byteArrayToInt(data.getBuffer());
        switch(commandCode) {
        case 262:
            buffer = null;
            HashMap tmphash = null;
            synchronized(ipHash) {
                // Copying under the lock lets the reply be built without blocking the Receivers.
                tmphash = (HashMap)ipHash.clone();
            }
            int index = 0;
            for(Iterator i = tmphash.keySet().iterator() ; i.hasNext() ; ) {
                InetAddress host = (InetAddress)i.next();
                // Each entry joins the peer address, NetworkManager.getPort() and 0 with colons;
                // the confirmer port stored in the map is not used here.
                byte [] buf = NetworkPacket.convertWWNStringToByteArray(host.getHostAddress() + ":" + NetworkManager.getPort() + ":" + 0);
                if(buffer == null) {
                    // Sized from the first entry as a 4-byte count plus the map size times that
                    // entry's length; for 3 peers with 20-byte entries this is 4+60 = 64 bytes.
                    buffer = new byte[4+(buf.length * tmphash.size())];
                    NetworkToJavaConverter.intToByteArray((int)tmphash.size(),buffer);
                    index+=4;
                }
                System.arraycopy(buf, 0,buffer, index, buf.length);
                index += buf.length;
            }
            // With no peers the reply is only a 4-byte count of zero.
            if(buffer == null) {
                buffer = new byte[4];
                NetworkToJavaConverter.intToByteArray((int)0,buffer);
            }
            data.setBuffer(buffer);
            retVal = true;
            break;
        }
        return retVal;
    }

    /**
     * This method will be called by the top level manager in order shutdown the plugin
     */
    public void shutdown() {
        // Cleared first so every loop exits at its next check, and so the wake-up connection from
        // TCPConfirmer.stopRun ends the accept loop instead of being served.
        continueRun = false;
        if(purgeThread != null)
            purgeThread.interrupt();
        // When the sender is alive, only the sender is interrupted; the receivers then stop
        // through continueRun within their 10-second receive timeout.
        if(sender!=null && sender.isAlive())
            sender.interrupt();
        else {
            if(receiver_old!=null && receiver_old.isAlive())
    	        receiver_old.interrupt();
            if(receiver_new!=null && receiver_new.isAlive())
    	        receiver_new.interrupt();
        }
    	TCPConfirmer.stopRun();
    }


    /**
     * Purge loop: every HEART_BEAT_INTERVAL it scans a snapshot of ipHash for peers that have been
     * silent past the stale limit and probes each one over TCP.
     */
    public void run() {
        while(continueRun) {
            HashMap tempHash;
            synchronized(ipHash) {
                tempHash = (HashMap)(ipHash.clone());
            }
            ArrayList blackList = new ArrayList();
            for(Iterator keys = tempHash.keySet().iterator(); keys.hasNext();) {
                InetAddress inetAddr = (InetAddress)keys.next();
                ArrayList list = (ArrayList)tempHash.get(inetAddr);
                Long time = (Long)list.get(0);
                int portNum = ((Integer)list.get(1)).intValue();
                if((System.currentTimeMillis() - time.longValue()) > HEART_BEAT_INTERVAL * 2  + TIMEOUT_DELTA) {
                    // A peer is removed only when the TCP probe fails; if a stale peer still
                    // answers, the fault is taken to be in the local receivers.
                    if(TCPConfirmer.isRemoteFrameworkReallyDead(inetAddr,portNum)) {
                        blackList.add(inetAddr);
                        System.out.println("Removed address::" + inetAddr.getHostAddress());
                    }
                    else {
                        System.out.println("remote server actually alive!! Restarting receiver");
                        // The receivers are stopped by flag, and the loops below wait for
                        // nowListening to turn false, so the old sockets are closed before new
                        // ones bind the same ports; each wait lasts about one 10-second receive
                        // timeout at most.
                        receiver_old.goOnListening = false;
                        receiver_new.goOnListening = false;
                        while(true) {
                            if(receiver_old.nowListening== true) {
                                try{Thread.sleep(HEART_BEAT_INTERVAL);}
                                catch(Exception e) {System.out.println("interrupt while sleeping for receiver to die");return;}
                            }
                            else {
                                break;
                            }
                        }
                        while(true) {
                            if(receiver_new.nowListening== true) {
                                try{Thread.sleep(HEART_BEAT_INTERVAL);}
                                catch(Exception e) {System.out.println("interrupt while sleeping for receiver to die");return;}
                            }
                            else {
                                break;
                            }
                        }
                        // New receivers join the group again on both ports.
                        receiver_old = new Receiver(MULTICAST_PORT);
                        receiver_old.init();
                        receiver_old.start();
                        receiver_new = new Receiver(MULTICAST_PORT_3071);
                        receiver_new.init();
                        receiver_new.start();
                        // Clearing the list and breaking out ends this pass without removing any
                        // peer, including peers already found dead; they are checked again on the
                        // next pass.
                        blackList.clear();
                        break;
                    }
                }
            }
            // Removals are applied to the live map under its lock.
            synchronized(ipHash) {
                for(ListIterator blackLists = blackList.listIterator();blackLists.hasNext();) {
                    ipHash.remove(blackLists.next());
                }
            }
            // An interrupt from shutdown ends the purge thread.
            try{Thread.sleep((HEART_BEAT_INTERVAL));}
            catch(InterruptedException ie){
                return;
            }
        }
    }
}
