/*
 * Keeps a pool of open SSL client sockets per "address:port" key, shared by all callers.
 * createSocket takes sockets from the front of that key's list and drops any whose isOK check
 * fails; it opens a new socket from the default SSL factory only when none is usable. returnSocket
 * appends a socket back to the key's list, and removeSocketCache forgets the whole list. All three
 * methods are synchronized on the class, so one thread at a time touches the map.
 */
package Framework.Network;

import Services.CommonConstants;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class CachedSSLSocketFactory implements CommonConstants
{
	private static SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
	private static HashMap socketHash = new HashMap ();
	
	CachedSSLSocketFactory ()
	{
		
	}
	
	public static synchronized SocketData createSocket (String serverAddress, int serverPort) throws IOException
	{
		String 		strIp = serverAddress+":"+serverPort;
		ArrayList 	tempList = (ArrayList)socketHash.get (strIp);
		SocketData 	soc = null;
		
		if (tempList != null)
		{
			while (tempList.isEmpty () != true)
			{
				// A socket failing isOK is taken out and not put back, so a later call will not
				// see it again.
				soc = (SocketData)tempList.remove (0);
				if (true == soc.isOK ())
				{
					break;
				}
				soc = null;
			}
		}
		
		if (soc == null)
		{
			Socket sock = factory.createSocket (serverAddress, serverPort);
			soc = new SocketData (sock);
		}
		
		return soc;
	}
	
	public static synchronized void returnSocket (SocketData sock, String serverAddress, int serverPort) 
	{
		String strIp = serverAddress+":"+serverPort;
		ArrayList tempList = (ArrayList)socketHash.get (strIp);
		
		if (tempList == null)
		{
			tempList = new ArrayList ();
		}
		tempList.add (sock);
		socketHash.put (strIp, tempList);
	}
	
	public static synchronized void removeSocketCache (String serverAddress, int serverPort)
	{
		String strIp = serverAddress+":"+serverPort;
		socketHash.remove (strIp);
	}
}
