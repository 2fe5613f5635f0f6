package Framework.Network;

import java.net.Socket;

/**
 * A socket kept in the CachedSSLSocketFactory cache.
 */
public class SocketData
{
	private Socket socket;

	public SocketData (Socket socket)
	{
		this.socket = socket;
	}

	public Socket getSocket ()
	{
		return socket;
	}

	/**
	 * Whether the cached socket can still be used.
	 */
	public boolean isOK ()
	{
		return socket.isConnected () && !socket.isClosed () && !socket.isInputShutdown () && !socket.isOutputShutdown ();
	}
}
