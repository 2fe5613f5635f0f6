package KernelNetwork;

import Framework.Network.CachedSSLSocketFactory;
import Framework.Network.SocketData;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKNotRespondingException;

import RalviNex.RalviNex;

import Services.NetworkDataPacket;
import Services.NetworkPacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <h1>KernelNetworkManager</h1>
 * <br/>
 * The network service of the kernel. Its server connection, the listener on
 * which the frameworks call the kernel back, runs on this thread; its client
 * connection sends the requests of the kernel over SSL to the receiver named
 * in the header of each request and reads the replies.
 */
public class KernelNetworkManager extends Thread
{
	/** The listener on which the frameworks call the kernel back */
	private NetworkManager serverConnection;

	/**
	 * @param ralviNex The kernel the callbacks go to
	 * @param port Port of the framework; each request goes to the port its
	 * header names
	 */
	public KernelNetworkManager(RalviNex ralviNex, int port)
	{
		super("kernel network manager");
		serverConnection = new NetworkManager(ralviNex);
		setDaemon(true);
	}

	public void run()
	{
		serverConnection.startListen();
	}

	public NetworkManager getServerConnectionInstance()
	{
		return serverConnection;
	}

	public KernelNetworkManager getClientConnectionInstance()
	{
		return this;
	}

	/**
	 * Sends a request, its 60-byte header and its data, to the receiver
	 * named in the header and puts the data of the reply into the packet.
	 *
	 * @exception IOException When the receiver cannot be reached
	 * @exception VivaldiFrameworkProtocolErrorException When the reply
	 * carries a framework error
	 */
	public void processCommand(byte[] header, NetworkDataPacket dataPacket)
	throws IOException, VivaldiFrameworkProtocolErrorException
	{
		String address = NetworkPacket.getReceiverIPAsStringFromHeader(header);
		int port = NetworkPacket.getReceiverPortFromHeader(header);
		SocketData socket = CachedSSLSocketFactory.createSocket(address, port);
		NetworkPacket reply;

		try
		{
			OutputStream outputStream = socket.getSocket().getOutputStream();
			outputStream.write(header);
			if(dataPacket.getDataBuffer() != null)
				outputStream.write(dataPacket.getDataBuffer());
			outputStream.flush();

			reply = NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(socket.getSocket().getInputStream()));
		}
		catch(IOException e)
		{
			CachedSSLSocketFactory.removeSocketCache(address, port);
			throw e;
		}
		CachedSSLSocketFactory.returnSocket(socket, address, port);

		if(reply.getFrameworkError() != 0)
			throw new VivaldiFrameworkProtocolErrorException();

		dataPacket.setDataBuffer(reply.getDatabuffer());
	}

	/**
	 * Stops the server connection; the frameworks can no longer call back.
	 */
	public void closeServerConnection() throws VKNotRespondingException
	{
		serverConnection.closeConnection();
	}

	/**
	 * Shuts the network service of the kernel down.
	 */
	public void shutdown()
	{
		try
		{
			closeServerConnection();
		}
		catch(VKNotRespondingException e)
		{
			//Ignore
		}
	}
}
