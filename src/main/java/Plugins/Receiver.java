/*
 * Thread that joins the plugin's multicast group on one port and records every heartbeat it
 * receives in NetworkCapabilityPlugin.ipHash. init must be called before start. The loop runs
 * until continueRun or goOnListening turns false; it then clears nowListening and closes its
 * socket, and the purge thread waits for that before it rebinds the port.
 */
package plugins;

import Services.NetworkToJavaConverter;

import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class Receiver extends Thread {

    private byte dataBuffer[];
    private MulticastSocket multicastsocket = null;
    private DatagramPacket datagrampacket = null;
    /**
     * Cleared by the purge thread to stop only this receiver.
     */
    volatile boolean goOnListening = true;
    /**
     * True while run is looping; the purge thread polls it.
     */
    volatile boolean nowListening = false;
    private int portlist;
    static int receiverCount = 0;
    
    public Receiver(int list) {
        portlist = list;
    }

    public boolean init() {
        try {
            multicastsocket = new MulticastSocket(portlist);
            // The 10-second timeout makes receive return regularly, so the stop flags are checked
            // again.
            multicastsocket.setSoTimeout(10000);
            if(NetworkCapabilityPlugin.netIf != null)
                multicastsocket.setNetworkInterface(NetworkCapabilityPlugin.netIf);
            multicastsocket.joinGroup(NetworkCapabilityPlugin.inetAddr);
            // The buffer is 18 bytes, the length of the message string; only the first 4 bytes are
            // read.
            dataBuffer = new byte[NetworkCapabilityPlugin.message.length()];
            datagrampacket = new DatagramPacket(dataBuffer, dataBuffer.length);
            return true;
        }
        catch(Exception _ex) {
            System.out.println("NetworkCapabilityPlugin Receiver: failed to initialize");
            return false;
        }
    }

    public void run() {
        Thread.currentThread().setName("Receiver " + (receiverCount++));
        nowListening = true;
        while(NetworkCapabilityPlugin.continueRun && goOnListening) {
            try{
                multicastsocket.receive(datagrampacket);
                synchronized(NetworkCapabilityPlugin.ipHash) {
                    ArrayList tmplist = new ArrayList(2);
                    // The first four bytes are the sender's TCPConfirmer port.
                    int id = (int)NetworkToJavaConverter.byteArrayToInt(datagrampacket.getData());
                    tmplist.add(new Long(System.currentTimeMillis()));
                    tmplist.add(new Integer(id));
                    if(NetworkCapabilityPlugin.ipHash.get(datagrampacket.getAddress()) == null)
                        System.out.println("Added address::" + datagrampacket.getAddress().getHostAddress() + " port " + id);
                    // Entries are keyed by source address, so repeated heartbeats from one host
                    // replace its entry and refresh its time.
                    NetworkCapabilityPlugin.ipHash.put(datagrampacket.getAddress(),tmplist);
               }
            }
            catch(SocketTimeoutException ste) {
            }
            catch(Exception _ex) {
            }
        }
        nowListening = false;
        multicastsocket.close();
        multicastsocket = null;
        System.out.println("Exiting Receiver....");
        System.gc();
    }
}
