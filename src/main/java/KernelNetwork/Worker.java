/*
 * Serves kernel connections from a pooled thread. run waits until NetworkManager delivers a socket
 * through setSocket, then handleClient answers request packets on it until the connection fails.
 * Afterwards the worker returns itself to the reserve or ends. Each reply is the request packet
 * itself, with its framework error and data buffer set by request type. run and setSocket both
 * lock the worker, and wait releases that lock so setSocket can deliver and notify.
 */
package KernelNetwork;

import LorvoTec.NotifyObject;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import Services.LogCallBackPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.WWNExtractor;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

public class Worker implements Runnable
{
    /**
     * Null while idle; non-null once a client has been assigned.
     */
    private volatile Socket socket;
    private RalviNex ralviNex;
    
    /**
     * Created lazily in handleClient on the current socket and reset to null when a connection
     * ends.
     */
    private volatile BufferedOutputStream outputStream = null;
    private volatile DataInputStream inputStream = null;
    
    public Worker(RalviNex ralviNex) 
    {
        this.ralviNex = ralviNex;        
    }
    
    /**
     * Called from the accept loop while this worker's thread waits in run; notify wakes it.
     */
    synchronized void setSocket(Socket socket) 
    {
        this.socket = socket;
        notify();
    }
    
    /**
     * Closes the socket first, then both streams. The first exception, for example a stream still
     * null, silently ends the attempt.
     */
    protected void closeSocket()
    {
        try
        {
        	socket.close();
        	inputStream.close();
        	outputStream.close();
        }
        catch (Exception ex)
        {
            //Nobody cares.
        }
    }
    
    /**
     * This is where the real work is done.
     **/
    public synchronized void run() 
    {
        while (true) 
        { // Each worker runs this loop.
            // Wait for job for this worker from listener.
            if (socket == null) 
            {
                try 
                {
                    // wait gives up the worker's lock so setSocket or stopRun can run and wake
                    // this thread. After an interrupt the loop checks again.
                    wait();
                } 
                catch (InterruptedException e) 
                {
                    // Should not happen.
                    continue;
                }
            }
            // A worker woken by stopRun leaves here without touching a client.
            if(!NetworkManager.continueListen)
            {
                break;
            }
            try // Attend to job for this worker.
            {
                // handleClient handles IOException itself. Other runtime exceptions, such as from
                // a malformed type 4099 buffer, reach the catch below.
                handleClient();
            }
            catch (Exception e) 
            {
                e.printStackTrace();
                closeSocket();
                inputStream = null;
                outputStream = null;
            } 
            if(!NetworkManager.continueListen)
            {
                break;
            }
            // Re-prepare ourself for reuse.
            socket = null;
            // The worker rejoins the reserve only while it holds fewer than NUM_WORKERS. Otherwise
            // the thread ends, which is how surplus workers go away.
            synchronized (NetworkManager.reservedWorkers)           	
            {
                if(NetworkManager.reservedWorkers.size() < NetworkManager.NUM_WORKERS)
                {
                	NetworkManager.activeWorkers.remove(this);
                    NetworkManager.reservedWorkers.add(this);
                }
                else
                {
                    break;
                }
            }
        }
    }
    
    /**
     * Clears the flag shared by the listener and every worker, and wakes this worker if it is
     * waiting.
     */
    protected synchronized void stopRun()
    {
        NetworkManager.continueListen = false;
        notify();
    }
    
    /**
     * Reads request packets from the connected client, answers each one on the same connection,
     * and closes the streams once the connection fails.
     */
    private void handleClient() 
    {
        try 
        {
            NetworkPacket inPacket = null;            
            while (true)
            {
                if(inputStream == null)
                {
                    inputStream = new DataInputStream(socket.getInputStream());
                }
                inPacket = NetworkManager.readNetworkPacketFromInputStream(inputStream);
                switch(inPacket.getRequestType())
                {
                    case 4097:
                    {
                        inPacket.setFrameworkError(0);
                        byte bufferToSend[] = new byte[4];
                        SASServer loggedinServer=null; 
                        int trueVal = 0;
                        // The answer is 1 only when a server is logged in with access mode 0 and
                        // either the sender IP equals the IP in that server's WWN (element by
                        // element) or both IPs belong to this machine. Otherwise it is 0.
                        if(null != (loggedinServer = ralviNex.getLoggedinServer()) && loggedinServer.getAccMode() == 0)
                        {
                            int IPAddrArr[]=(new WWNExtractor(loggedinServer.getSvrWWN())).getIP(); 
                            if(Arrays.equals(inPacket.getSenderIP(), IPAddrArr))
                            {
                            	trueVal = 1;
                            }
                            
                            if(checkIfIPAddrIsLocal(IPAddrArr) && checkIfIPAddrIsLocal(inPacket.getSenderIP()))
                            {
                            	trueVal = 1;
                            }
                        }
                        NetworkToJavaConverter.intToByteArray(trueVal, bufferToSend);
                        inPacket.setDatabuffer(bufferToSend);
                        break;                    	
                    }
                    case 4099:
                    {
                        // Buffer layout: plugin opcode at bytes 0-3, message length at 4-7,
                        // message from byte 8. A length of 12 copies bytes 8-19. A negative
                        // length, or one running past the buffer, throws a runtime exception that
                        // run catches, closing the connection.
                        byte logInfo[]=inPacket.getDatabuffer();
                        
                        int msgLength=NetworkToJavaConverter.byteArrayToInt(logInfo,4);
                        byte logMsg[]=new byte[msgLength];
                        System.arraycopy(logInfo,8,logMsg,0,logMsg.length);
                        inPacket.setFrameworkError(0);
                        
                        // With no logged-in server the message is dropped, but the request is
                        // still acknowledged with error 0.
                        SASServer sasServer;                             
                        
                        if(null !=(sasServer = ralviNex.getLoggedinServer()))
                        {
                            int pluginOpCode=NetworkToJavaConverter.byteArrayToInt(logInfo,0);
                            LogCallBackPacket callBackPacket=new LogCallBackPacket(pluginOpCode,logMsg);
                            sasServer.notifyMethod(new NotifyObject(1052673,callBackPacket)); 
                        }
                        
                        break;                    	
                    }
                    case 4098: //framework ask sas client to call implemented function
                    {
                        routeStoreLibCall(inPacket);
                        inPacket.setFrameworkError(0);
                        break;
                    }
                    default:
                    {
                        // Unknown request types are answered with error 1 and their data
                        // unchanged.
                        inPacket.setFrameworkError(1);
                        break;
                    }
                }
                //return this packet.
                byte[] packet = inPacket.getByteArray();
                if (outputStream == null) 
                {
                    // The buffer is sized from the first reply. Later larger packets go straight
                    // through, and flush sends each reply at once.
                    outputStream = new BufferedOutputStream(socket.getOutputStream(), packet.length);
                }
                outputStream.write(packet);
                outputStream.flush();
            }
        }
        catch (IOException e) 
        {
            try 
            {
                inputStream.close();
                outputStream.close();
            }
            catch (Exception ex) 
            {}
            // Drop the closed streams so the next client of this worker gets fresh ones.
            inputStream = null;
            outputStream = null;
        }
    }

    
    /**
     * Joins the int parts with dots in order, so parts a, b, c, d give "a.b.c.d". The string is
     * compared with every IPv4 address of every interface. Null or empty input leaves the string
     * null, which matches nothing; that input, or an error while listing interfaces, gives false.
     */
    public boolean checkIfIPAddrIsLocal(int ipRepresentation[])
    {
    	String ipAddr=null;
    	
    	if(ipRepresentation !=null && ipRepresentation.length > 0)
    	{
    		ipAddr=new String();
    		for(int i=0;i<ipRepresentation.length;i++)
    		{
    			ipAddr=ipAddr+ipRepresentation[i];
    			if(i != ipRepresentation.length -1)
    			{
    				ipAddr=ipAddr + ".";
    			}
    		}
    	}
    	
    	try 
    	{
    	     Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
    	     while(e.hasMoreElements())
    	     {
    	         NetworkInterface n = (NetworkInterface) e.nextElement();
    	         Enumeration<InetAddress> ee = n.getInetAddresses();
    	         while (ee.hasMoreElements())
    	         {
    	             InetAddress i = (InetAddress) ee.nextElement();
    	        	
    	             // Loopback addresses belong to this machine too
    	             {
    	            	 if(i instanceof Inet4Address)
    	            	 {
    	            		 if(i.getHostAddress().equals(ipAddr))
    	            		 {
    	            			 return true;
    	            		 }
    	            	 }
    	             }
    	         }
    	     }
    	     return false;
    	} 
    	catch (Exception ex)
    	{	
    		return false;
    	}  	
    }  

    
    /**
     * Offers the packet to each SAS server in list order and stops at the first whose callBackAEN
     * returns true. If none accepts it, the packet is returned as it was.
     */
    synchronized void routeStoreLibCall(NetworkPacket packet)
    {
        ArrayList SASServerList = ralviNex.getSASServerArrayList();                
        for (Iterator iterator = SASServerList.iterator(); iterator.hasNext();)
        {
            SASServer sasServer = (SASServer) iterator.next();
            if(false == sasServer.callBackAEN(packet))
            {
                continue;
            }
            break;
        }
    }
}
