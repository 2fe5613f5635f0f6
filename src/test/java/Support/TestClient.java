package Support;

import Framework.FrameworkManager;
import Framework.Network.NetworkManager;
import Framework.PluginManagers.PluginDataInfo;

import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * A client of the running framework, registered (257) with its own SSL callback listener as the
 * kernel's is: the listener keeps each request the framework sends it (4097, 4098) and answers
 * 4097 with stillRequired, the others with their own data.
 */
public class TestClient implements Runnable
{
	/**
	 * Sender for requests made before registration: port and id both 0.
	 */
	public static final String UNREGISTERED = FrameworkUtilities.getLocalHostAddress() + ":0:0";

	public final String wwn;
	public final int id;
	/**
	 * Volatile: the test sets it, and worker threads read it when answering 4097.
	 */
	public volatile int stillRequired = 1;
	private final BlockingQueue<NetworkPacket> received = new LinkedBlockingQueue<NetworkPacket>();
	private final ServerSocket server;
	/**
	 * Copy-on-write: the listener adds while close() iterates.
	 */
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
	private final Thread listener = new Thread(this, "test client listener");

	public TestClient(String description) throws Exception
	{
		this(description, 0);
	}

	/** A client whose callback listener takes the given port (0: any free one). */
	public TestClient(String description, int port) throws Exception
	{
		server = SSLServerSocketFactory.getDefault().createServerSocket(port);
		listener.setDaemon(true);
		// The listener accepts before registration sends the port to the framework.
		listener.start();
		// Port at offset 40, description from 44; it must fit in bytes 44 to 511.
		byte[] info = new byte[512];
		NetworkToJavaConverter.intToByteArray(server.getLocalPort(), info, 40);
		System.arraycopy(description.getBytes(), 0, info, 44, description.length());
		wwn = NetworkPacket.convertByteArrayToWWNString(call(257, UNREGISTERED, FrameworkManager.getFrameworkWWN(), info).getDatabuffer());
		// The id is the WWN's part after its last colon.
		id = Integer.parseInt(wwn.substring(wwn.lastIndexOf(':') + 1));
	}

	/** Sends one request over SSL and returns the packet holding the reply. */
	public static NetworkPacket call(int type, String sender, String receiver, byte[] data) throws Exception
	{
		NetworkPacket packet = new NetworkPacket(type, new PluginDataInfo(sender, receiver, data));
		// The reply is written into this same packet.
		NetworkManager.forwardCallToDestination(packet);
		return packet;
	}

	public NetworkPacket call(int type, String receiver, byte[] data) throws Exception
	{
		return call(type, wwn, receiver, data);
	}

	/** The WWN of the loaded plug-in (major, minor), from request 263. */
	public static String pluginWWN(int major, int minor) throws Exception
	{
		// Major at bytes 0 to 3, minor at 4 to 7.
		byte[] which = new byte[8];
		NetworkToJavaConverter.intToByteArray(major, which, 0);
		NetworkToJavaConverter.intToByteArray(minor, which, 4);
		byte[] reply = call(263, UNREGISTERED, FrameworkManager.getFrameworkWWN(), which).getDatabuffer();
		// The first int of the reply is a status; anything but 0 means not loaded.
		if (NetworkToJavaConverter.byteArrayToInt(reply) != 0)
			throw new IllegalStateException("plug-in " + major + "," + minor + " not loaded");
		// WWN read from byte 76 (4 + 72).
		return NetworkPacket.convertByteArrayToWWNString(reply, 4 + 72);
	}

	public int port()
	{
		return server.getLocalPort();
	}

	/** The next request the framework sent to this client's listener, null after 10 s. */
	public NetworkPacket nextRequest() throws InterruptedException
	{
		return received.poll(10, TimeUnit.SECONDS);
	}

	public void close() throws Exception
	{
		// Unregistered before the listener closes.
		call(258, FrameworkManager.getFrameworkWWN(), NetworkPacket.convertWWNStringToByteArray(wwn));
		server.close();
		listener.join();   // the port is free only once the listener has left accept()
		// Closing the connections makes the workers' reads throw, ending their threads.
		for (Socket socket : connections)
			socket.close();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				Socket socket = server.accept();
				connections.add(socket);
				new Thread(() -> serve(socket), "test client worker").start();
			}
		}
		catch (IOException e)
		{
			// closed
		}
	}

	private void serve(Socket socket)
	{
		try
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true)
			{
				byte[] header = new byte[NetworkPacket.HEADER_SIZE];
				in.readFully(header);
				// Data length is the header's last int.
				byte[] data = new byte[NetworkToJavaConverter.byteArrayToInt(header, NetworkPacket.HEADER_SIZE - 4)];
				in.readFully(data);
				NetworkPacket packet = new NetworkPacket(header, data);
				// Every request is kept, 4097 included.
				received.add(packet);
				// Built from the same header and data, so any request but 4097 is answered with
				// its own data.
				NetworkPacket reply = new NetworkPacket(header, data);
				if (packet.getRequestType() == 4097)
				{
					byte[] answer = new byte[4];
					NetworkToJavaConverter.intToByteArray(stillRequired, answer);
					reply.setDatabuffer(answer);
				}
				out.write(reply.getByteArray());
				out.flush();
			}
		}
		catch (IOException e)
		{
			// Any read or write error, end of stream included, ends this connection only.
			try
			{
				socket.close();
			}
			catch (IOException ex)
			{}
		}
	}
}
