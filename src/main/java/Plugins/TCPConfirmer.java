/*
 * Lets a peer confirm over TCP that this host is alive when its heartbeats stop arriving. The run
 * thread owns the server socket and checks each client's 4-byte port echo before it replies.
 * isRemoteFrameworkReallyDead is the client side of this exchange against a peer, and stopRun
 * sends a local wake-up connection so the accept loop notices that continueRun is false. The
 * static servSoc shares the port with the Sender and the plugin's init.
 */
package plugins;

import Framework.Network.NetworkManager;

import Services.NetworkToJavaConverter;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/*
 * This thread runs a TCP server and waits for connections.
 * When a client connects, it sends a 4 byte value. If that value matches
 * the local port of the server, a signature is sent back to the remote machine.
 * This shows the remote machine that the server is alive. 
 */

class TCPConfirmer extends Thread {
    /**
     * Volatile so that the plugin's init, which polls getServerSocketPort from another thread,
     * sees the socket once it is created.
     */
    private static volatile ServerSocket servSoc;

    final static int SIGNATURE = 1111;

    public void run() {
	startListen();
    }

    static void startListen () {

	Socket connectedSoc;
	DataInputStream in;
	BufferedOutputStream bos;
	int port = 0;
	byte[] buf = new byte[4];
	
	try {
	    // An IOException at any point, including during accept, ends the listener for good.
	    servSoc = new ServerSocket(NetworkManager.getAFreePort());
	    
	    while(NetworkCapabilityPlugin.continueRun){

		connectedSoc = servSoc.accept();
		// A connection that arrives after shutdown has cleared continueRun, such as the one from
		// stopRun, only ends the loop.
		if(!NetworkCapabilityPlugin.continueRun)
		    break;
		in = new DataInputStream(connectedSoc.getInputStream());
		buf = new byte[4];
		in.readFully(buf);
		port = (int) NetworkToJavaConverter.byteArrayToInt(buf);
		
		// A client that sends a value other than this server's port gets no reply.
		if(port == servSoc.getLocalPort()){
		    NetworkToJavaConverter.intToByteArray((int)SIGNATURE, buf);

		    bos = new BufferedOutputStream(connectedSoc.getOutputStream(), buf.length);
		    bos.write(buf);
		    bos.flush();
		    
		    in.close();
		    bos.close();
		    connectedSoc.close();
		}
	    }
	    servSoc.close();
	}
	catch (IOException e) {
	    System.out.println("IO exception in TCP confirmer::" + e.getMessage());
	    e.printStackTrace();
	}
    }

    static int getServerSocketPort(){
	return servSoc == null ? 0 : servSoc.getLocalPort();
    }

    /**
     * Returns false only when the peer answers the sent port with SIGNATURE; a refused connection,
     * a read longer than 5 seconds or an unknown host counts as dead.
     */
    static boolean isRemoteFrameworkReallyDead(InetAddress inetAddress, int port){
	Socket clientSoc;
	DataInputStream in;
	BufferedOutputStream bos;
	byte[] buf = new byte[4];
	try{

	    clientSoc = new Socket(inetAddress, port);
	    clientSoc.setSoTimeout(5000);
	    buf = new byte[4];
	    NetworkToJavaConverter.intToByteArray((int)port, buf);
	    bos = new BufferedOutputStream(clientSoc.getOutputStream(), buf.length);
	    bos.write(buf);
	    bos.flush();
	    
	    in = new DataInputStream(clientSoc.getInputStream());
	    in.readFully(buf);

	    if(NetworkToJavaConverter.byteArrayToInt(buf) == SIGNATURE)
		return false;
	    else
		return true;
	}
	catch(UnknownHostException uhe){

	    return true;
	}
	catch(IOException ioe){

	    return true;
	}
    }

    static void stopRun(){
	try{

	    // Connects on loopback only to make accept return; any error, such as a missing socket, is
	    // ignored.
	    Socket s = new Socket("127.0.0.1", servSoc.getLocalPort());
	    s.setSoTimeout(5000);
	    byte[] buf = new byte[2]; 
	    BufferedOutputStream bos = new BufferedOutputStream(s.getOutputStream(), buf.length);
	    bos.write(buf);
	    bos.flush();
	    bos.close();
	    s.close();
	}
	catch(Exception _ex){
	    
	}
	System.out.println("Exiting TCPConfirmer...");
    }
}
