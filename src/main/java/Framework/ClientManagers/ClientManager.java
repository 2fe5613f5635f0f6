package Framework.ClientManagers;

import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.WWNManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static registry of all clients, keyed by the WWN string assigned at registration. clientID only
 * grows, so each registration gets a different id.
 */
public class ClientManager         
{
	private static Hashtable 	clientHash =  new Hashtable();
	private static int 		clientID = 0;
	
	/**
	 * Request types other than 257, 258 and 268 are ignored and the packet is left unchanged.
	 */
	public static void  handleClientCall(NetworkPacket npkt)
	{
		int reqtype  = npkt.getRequestType();
		switch(reqtype)
		{   
		case 257 : // register
				handleRegisterCall(npkt);
				break;
		case 258 : // unregister
				handleUnRegisterCall(npkt);
				break;
		case 268 : // remote register
				handleRemoteRegisterCall(npkt);
				break;
		}
	}
	/**
	 * The data buffer holds the client's WWN in byte form. Removing a WWN that is not registered
	 * does nothing.
	 */
	private static void   handleUnRegisterCall(NetworkPacket npkt)
	{
		// remove from the clientHash.
		System.out.println(" CM : handleUnRegisterCall() : Remove from clientHash : "
			+ NetworkPacket.convertByteArrayToWWNString(npkt.getDatabuffer()));
		clientHash.remove(NetworkPacket.convertByteArrayToWWNString(npkt.getDatabuffer()));
		
	}

/**************************************************************************
 *
 *      FUNCTION:       handleRegisterCall
 *
 *      SYNOPSIS:
 *
 *       Arguments      : npkt -- the network packet which is a registration request
 *
 *       Return Value:None
 *
 *       Description: handles local registration request
 **************************************************************************/
	private static void   handleRegisterCall(NetworkPacket npkt)
	{
		ClientInfo clientInfo = null;
		byte[] data;
		clientInfo = new ClientInfo();
		data = npkt.getDatabuffer();
		// The description ends at byte 299, so at least 300 bytes are needed. A short packet gets
		// no reply and its data buffer stays as received.
		if((data == null) || (data.length < 44 + 256))
		{
			System.out.println(" CM : handleRegisterCall() : Registration data too short");
			return;
		}
		// Request layout: 0-3 major, 4-7 minor, 8-39 version (32 bytes), 40-43 listen port, 44-299
		// description (256 bytes).
		clientInfo.setMajorNumber(NetworkToJavaConverter.byteArrayToInt(data));
		clientInfo.setMinorNumber(NetworkToJavaConverter.byteArrayToInt(data,4));
		clientInfo.setListenPort(NetworkToJavaConverter.byteArrayToInt(data,40));
		clientInfo.setDescription(data,44,256);
		clientInfo.setVersion(data,8,32);
		// generate the new WWN

		// ClientID ++
		String  newWWN = WWNManager.createWWNForClient(clientInfo.getListenPort(),clientID++);
		clientInfo.setWWN(newWWN);

		// at the beginning of every registration ensure that the Client Hash does not have 
		// an stale client entry
		unRegisterStaleClient(FrameworkUtilities.getLocalHostAddress(),clientInfo.getListenPort());
		System.out.println(" CM : handleRegisterCall() : Add to clientHash : " + newWWN);
		clientHash.put(newWWN,clientInfo);

		System.out.println(" CM : handleRegisterCall() : clientHash Size : " + clientHash.size());

		byte[] senddata ;
		senddata = NetworkPacket.convertWWNStringToByteArray(newWWN);

		// The reply is the new WWN, written over the request data in the same packet.
		npkt.setDatabuffer(senddata);
	}

/**************************************************************************
 *
 *      FUNCTION:       handleRemoteRegisterCall
 *
 *      SYNOPSIS:
 *
 *       Arguments      : npkt -- the network packet which is a registration request
 *
 *       Return Value:None
 *
 *       Description: handles remote registration request
 **************************************************************************/
	private static void   handleRemoteRegisterCall(NetworkPacket npkt)
	{
		ClientInfo clientInfo = null;
		byte[] data;
		clientInfo = new ClientInfo();
		data = npkt.getDatabuffer();
		if((data == null) || (data.length < 44 + 256))
		{
			System.out.println(" CM : handleRemoteRegisterCall() : Registration data too short");
			return;
		}
		clientInfo.setMajorNumber(NetworkToJavaConverter.byteArrayToInt(data));
		clientInfo.setMinorNumber(NetworkToJavaConverter.byteArrayToInt(data,4));
		clientInfo.setListenPort(NetworkToJavaConverter.byteArrayToInt(data,40));
		clientInfo.setDescription(data,44,256);
		clientInfo.setVersion(data,8,32);

		// The sender's IP goes into the WWN here, so stale entries are matched on the sender's
		// address rather than the local host.
		String ipString = npkt.getSenderIPAsString() ;

		int ipPort = clientInfo.getListenPort();
		// generate the new WWN
		String  newWWN = WWNManager.createWWNForClient(ipString,clientInfo.getListenPort(),clientID++);
		clientInfo.setWWN(newWWN);	

		// at the beginning of every registration ensure that the Client Hash does not have 
		// an stale client entry
		unRegisterStaleClient(ipString,ipPort);
		System.out.println(" CM : handleRemoteRegisterCall() : Add to clientHash : " + newWWN);
		clientHash.put(newWWN,clientInfo);

		byte[] senddata = NetworkPacket.convertWWNStringToByteArray(newWWN);
		
		npkt.setDatabuffer(senddata);
		System.out.println(" CM : handleRemoteRegisterCall() : clientHash Size : " + clientHash.size());
	}

	/**
	 * Removes entries whose WWN text before the first ':' equals ipAddress, ignoring case, and
	 * whose listen port equals port. A WWN without ':' yields an empty address and never matches a
	 * non-empty ipAddress.
	 */
	private static void unRegisterStaleClient(String ipAddress , int port)
	{
		
		if((ipAddress==null) || (clientHash ==null)) return;

		
		// Keys are collected first and removed afterwards, so the table is not changed while its
		// keys are being enumerated.
		ArrayList staleClientList = new ArrayList();
		
		Enumeration enum1 = clientHash.keys();
		
		while(enum1.hasMoreElements())
		{
			String wwne = enum1.nextElement().toString();
			ClientInfo ci = (ClientInfo)clientHash.get(wwne);
			int pt = ci.getListenPort();
			String wwn = ci.getWWN();
			String ipAdd = "";
			if(wwn.indexOf(":")>=0)
			{
				ipAdd = wwn.substring(0,wwn.indexOf(":"));
			}

			if((ipAddress.equalsIgnoreCase(ipAdd)) && (port==pt))
			{
				staleClientList.add(wwn);
			}
		}

		// check the entries in clientHash with the same hostaddress and port, and remove them

		for(int i=0; i < staleClientList.size();i++)
		{
			String stale = (String)staleClientList.get(i);
			System.out.println(" CM : unRegisterStaleClient() : Remove from clientHash : " + stale);
			clientHash.remove(stale);
		}

		staleClientList.clear();
	}

	/**
	 * Each element is a ClientInfo; the array is a fresh copy of the values.
	 */
	public static Object[] getClientList()
	{
		// converts the values of ClientHashTable's values to an array of Objects in
		// an unspecified order, and returns it.
		
		return (Object[])(clientHash.values().toArray());
	}
	
	/****************************************************************************
	 *      FUNCTION:     handleUnRegisterClient
	 *      SYNOPSIS:
	 *      Arguments :    WWN of the client which needs to be unregistered.
	 *      description    Unregisters the Client      
	 ****************************************************************************/
	public static void handleUnRegisterClient(String wwn)
	{
		
		if((wwn==null) || (clientHash ==null)) return;

		// Trimmed so that surrounding whitespace in the argument does not prevent a match with the
		// stored key.
		wwn = wwn.trim();

		System.out.println(" CM : handleUnRegisterClient() : Remove from clientHash : " + wwn);
		clientHash.remove(wwn);
	}
	
	/****************************************************************************
	 *      FUNCTION:     isStaleClient
	 *      SYNOPSIS:
	 *      Arguments :    WWN
	 *      description :  checks whether the given client WWN is unregistered or not
	 *		Returns true if the client is not registered and false otherwise.        
	 *****************************************************************************/
	public static boolean isStaleClient(String clientwwn)
	{
			// A null WWN is reported as stale.
			boolean status = true;
			Object getObj;

			if((clientwwn==null) || (clientHash ==null)) return status;

			clientwwn = clientwwn.trim();
			
			getObj = clientHash.get(clientwwn);
			
			if(getObj!=null) status = false;

			return status;

	}

}
