/*
 * Thread that multicasts this host's heartbeat, a 4-byte packet that carries the TCPConfirmer
 * port, to the group on MULTICAST_PORT_3071 every HEART_BEAT_INTERVAL ms. init must run after
 * TCPConfirmer has bound its socket and after NetworkCapabilityPlugin.init has resolved the group
 * address.
 */
package plugins;

import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;

public class Sender extends Thread {

    private MulticastSocket multicastsocket = null;
    private DatagramPacket datagrampacket = null;

    public Sender() {
    }

    public boolean init() {
        byte[] Buffer = new byte[4];
        // The port is captured once here, and every later send repeats this same packet.
        NetworkToJavaConverter.intToByteArray((int)TCPConfirmer.getServerSocketPort(), Buffer);
        datagrampacket = new DatagramPacket(Buffer, Buffer.length, NetworkCapabilityPlugin.inetAddr, NetworkCapabilityPlugin.MULTICAST_PORT_3071);
        System.out.println("Sender will send port: " + NetworkToJavaConverter.byteArrayToInt(Buffer));
        try {
            multicastsocket = new MulticastSocket();
            if(NetworkCapabilityPlugin.netIf != null) {
                // On a loopback interface, a TTL of 0 keeps the packets on this machine.
                multicastsocket.setNetworkInterface(NetworkCapabilityPlugin.netIf);
                //Keep heartbeats sent on a loopback interface on this machine
                if(NetworkCapabilityPlugin.netIf.isLoopback())
                    multicastsocket.setTimeToLive(0);
            }
            return true;
        }
        catch(IOException _ex) {
            return false;
        }
    }

    public void run() {
        while (NetworkCapabilityPlugin.continueRun){
	        try {
                multicastsocket.send(datagrampacket);
                Thread.sleep(NetworkCapabilityPlugin.HEART_BEAT_INTERVAL);
                continue;
            }
            catch (IOException e) {
                System.out.println(e.getMessage());
                System.out.println("NetworkCapability Plugin::Failed to send heartbeat!");
                return;
            }
            catch (InterruptedException e) {
                System.out.println("Sender: Sleep interrupted");
                // An interrupt from shutdown breaks out of the loop, so one last heartbeat is
                // still sent below; a send failure returns without sending it.
                break;
            }
        }
        try {
            multicastsocket.send(datagrampacket);
        }
        catch (IOException e) {
        }
    }
}
