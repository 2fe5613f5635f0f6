package Framework.Network;

import Services.NetworkPacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * The framework's listener: accepts clients and other frameworks with SSL on PORT_TO_LISTEN,
 * one Worker per connection, and forwards calls meant for another framework or a client.
 */
public class NetworkManager
{
	private static final int PORT_TO_LISTEN = 3071;

	public void startListen()
	{
		ServerSocket servSo = null;
		try
		{
			// If the server socket cannot be created (for example, the port is in use), the
			// listener gives up without retrying.
			servSo = SSLServerSocketFactory.getDefault().createServerSocket(PORT_TO_LISTEN);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		while (true)
		{
			try
			{
				// Each connection gets its own thread. A failed accept is ignored and listening
				// goes on.
				Socket sock = servSo.accept();
				new Thread(new Worker(sock), "worker").start();
			}
			catch (IOException e)
			{
				// nothing.
			}
		}
	}

	public static int getPort()
	{
		return PORT_TO_LISTEN;
	}

	/**
	 * Sends the packet to the framework or client listener named by its receiver and puts the reply
	 * (framework error and data) into the packet.
	 */
	public static void forwardCallToDestination(NetworkPacket packet) throws VivaldiFrameworkProtocolErrorException
	{
		String address = packet.getReceiverIPAsString();
		int port = packet.getReceiverPort();
		for (int attempt = 0; ; attempt++)	// a cached socket may belong to a client that left: once more on a fresh one
		{
			try
			{
				SocketData soc = CachedSSLSocketFactory.createSocket(address, port);
				soc.getSocket().getOutputStream().write(packet.getByteArray());
				NetworkPacket reply = KernelNetwork.NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(soc.getSocket().getInputStream()));
				// The socket returns to the pool only after a whole reply has been read from it.
				CachedSSLSocketFactory.returnSocket(soc, address, port);
				packet.setFrameworkError(reply.getFrameworkError());
				packet.setDatabuffer(reply.getDatabuffer());
				return;
			}
			catch (IOException e)
			{
				// Any I/O failure drops the whole pool for this endpoint, so the second attempt
				// always uses a new socket. A second failure becomes the protocol error.
				CachedSSLSocketFactory.removeSocketCache(address, port);
				if (attempt > 0)
					throw new VivaldiFrameworkProtocolErrorException();
			}
		}
	}

	/**
	 * Searches for the first free port above 49257, as the kernel's listener does
	 * @return Returns the first available free port.    Returns 0 if not able to find a single free port.
	 */
	public static int getAFreePort()
	{
		return KernelNetwork.NetworkManager.getAFreePort();
	}
}
