/*
 * Runs the kernel's SSL listener over a pool of reusable Worker threads, and provides the packet
 * reader that the framework side also calls. startListen starts NUM_WORKERS idle workers and binds
 * to a port from getAFreePort. It then hands each accepted socket to a reserved worker, or to a
 * new unpooled worker when the reserve is empty. The worker lists are shared with Worker under the
 * reservedWorkers lock. Clearing continueListen makes the loop shut the pool down after its next
 * accept.
 */
package KernelNetwork;

import KernelExceptions.VKNotRespondingException;

import RalviNex.RalviNex;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public class NetworkManager  
{
	private static final int PORT_TO_LISTEN = 3071;
	protected static final int NUM_WORKERS = 10;
	private static String keystore = "vivaldikeys";
	private static char[] keystorepass = "<keystore-password>".toCharArray();
	private static char[] keypassword = "<key-password>".toCharArray();
	protected static volatile boolean continueListen = true;
	/**
	 * Idle workers waiting for a socket. Worker puts itself back here after a client while fewer
	 * than NUM_WORKERS are present.
	 */
	protected static ArrayList reservedWorkers = new ArrayList();
	/**
	 * Pooled workers currently serving a client.
	 */
	protected static ArrayList activeWorkers = new ArrayList();
	private int listen_port;
	private static final int SEARCH_PORT_START = 49257;
	private static final int MAX_TRY_LOOP = 800;
	private RalviNex ralviNex;

	public NetworkManager(RalviNex sasKer)
	{
		// -1 means not bound, and getPort reports it until startListen binds.
		listen_port = -1;
		ralviNex = sasKer;
	}

	public static String getLocalHostAddress()
	{
		String l_addr = null;
		try 
		{
			l_addr = InetAddress.getLocalHost().getHostAddress();
		} 
		catch (UnknownHostException e)
		{
			l_addr = null;
		}
		return l_addr;
	}

	@SuppressWarnings("unchecked")
	public void startListen()
	{
		synchronized (reservedWorkers)
		{
			Worker worker = null;
			Thread t = null;
			int f = 0;
			while (f < NUM_WORKERS)
			{
				worker = new Worker(ralviNex);
				t = new Thread(worker, "worker #" + f);
				t.start();
				reservedWorkers.add(worker);
				f++;
			}
		}
		ServerSocket servSo = null;
		try
		{
			servSo = getServer();
			listen_port = servSo.getLocalPort();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		while (NetworkManager.continueListen)
		{
			Socket sock = null;
			try
			{
				sock = servSo.accept();
			}
			catch (Exception e)
			{
				continue;
			}
			Worker worker = null;
			Thread t = null;
			synchronized (reservedWorkers)
			{
				if (reservedWorkers.isEmpty())
				{
					// This worker gets its socket before its thread starts, so run skips the wait
					// and serves the client at once.
					worker = new Worker(ralviNex);
					worker.setSocket(sock);
					t = new Thread(worker, "additional worker");
					t.start();
				}
				else
				{
					worker = (Worker) reservedWorkers.remove(0);
					activeWorkers.add(worker);
					worker.setSocket(sock);
				}
			}
			// The flag is only seen after accept returns. The server socket is then closed, idle
			// workers are woken to exit, and active workers' sockets are closed.
			if (!NetworkManager.continueListen)
			{
				try
				{
					servSo.close();
				} 
				catch (IOException e)
				{
					// nothing.
				}
				synchronized (reservedWorkers)
				{
					for (int r = 0; r < reservedWorkers.size(); r++)
					{
						worker = (Worker) reservedWorkers.get(r);
						try 
						{
							worker.stopRun();
						} 
						catch (Exception e)
						{
							//we don't care.
						}
					}
					for (int r = 0; r < activeWorkers.size(); r++)
					{
						worker = (Worker) activeWorkers.get(r);
						worker.closeSocket();
					}
				}
			}
		}
	}
	
	public int getPort()
	{
		return this.listen_port;
	}
	
	private static ServerSocket getServer() throws Exception
	{
		SSLServerSocketFactory factory = null;

		factory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
		// If getAFreePort finds nothing it returns 0, and binding to port 0 lets the system choose
		// any free port.
		return (SSLServerSocket) factory.createServerSocket(NetworkManager.getAFreePort());
	}
	
	/**
	 * Searches for the first free port above 49257
	 * @return Returns the first available free port.    Returns 0 if not able to find a single free port.
	 */
	public static int getAFreePort()
	{
		// The first port probed is SEARCH_PORT_START+1, that is 49258. Each failed bind bumps
		// counter. After 801 failures, ports 49258 to 50058, counter exceeds MAX_TRY_LOOP and 0 is
		// returned.
		int port = SEARCH_PORT_START;
		int counter = 0;
		while (true)
		{
			if (counter > MAX_TRY_LOOP)
			{
				port = 0;
				break;
			}			
			try
			{
				port = port + 1;
				ServerSocket ServerSock = new ServerSocket(port);
				ServerSock.close();
				break;
			}
			catch (IOException e)
			{
				counter = counter + 1;
			}
		}
		return port;		
	}
	
	public static NetworkPacket readNetworkPacketFromInputStream(DataInputStream inputStream) throws IOException
	{
		byte[] header = new byte[NetworkPacket.HEADER_SIZE];
		inputStream.readFully(header);

		byte[] dataBuffer = null;
		int dataLength = NetworkToJavaConverter.byteArrayToInt(header, NetworkPacket.HEADER_SIZE - 4); //last 4 bytes holds the size of the following data
		// A negative length is raised as an IOException, which both workers treat as a broken
		// connection.
		if (dataLength < 0)
		{
			throw new IOException("Invalid data length: " + dataLength);
		}
		// A zero length leaves the data buffer null rather than empty.
		if (dataLength != 0)
		{
			dataBuffer = readDataBytes(inputStream, dataLength);
		}
		return new NetworkPacket(header, dataBuffer);
	}

	private static byte[] readDataBytes(DataInputStream inputStream, int length) throws IOException
	{
		// Data is read in chunks of at most 8192 bytes, so memory grows with the bytes actually
		// received rather than the declared length. For 20000 the loop runs until remaining
		// reaches 0, and a stream that ends sooner raises EOFException.
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0)
		{
			int n = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0)
			{
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	public void closeConnection() throws VKNotRespondingException
	{
		// Only clears the flags; the accept loop acts on them on its next pass.
		continueListen = false;
		listen_port = -1;
	}
}
