package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelNetwork.KernelNetworkManager;

import LorvoTec.NotifyObject;
import LorvoTec.SimpleStatusNotification;

import RalviNex.Operations.OperationDetails;

import Services.FrameworkUtilities;
import Services.KernelConstants;
import Services.NetworkDataPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * <h1>RalviNex</h1>
 * <br/>
 * This class represents the core software of VirtualKernel.
 *
 * It is a singleton class. An instance of the class has to be obtained
 * before any operation can be performed.
 *
 * For example:-
 * <p/>
 * <CODE>try {</CODE>
 * <p/>
 * <CODE>   RalviNex ralviNexObject = RalviNex.getInstance();</CODE>
 * <p/>
 * <CODE> }</CODE><br/>
 * <CODE> catch(Exception e){</CODE><br/>
 * <CODE>   //Handle Exception</CODE><br/>
 * <CODE> }</CODE>
 */
public class RalviNex extends Observable implements ISASObject, Observer
{
	/** Stores the IP of the Framework currently connected to */
	private static String FRAMEWORK_IP = null;

	/** OEM type */
	private static int OEM_TYPE = 0x1164C;

	/** Reference to a Object of Kernel Network Service Class */
	private KernelNetworkManager kernelNetworkManager;

	/** Reference to the list of SASServers connected to Kernel */
	private ArrayList sasServerArrayList = new ArrayList();

	/** Reference to the duplicate list of SASServers connected to Kernel */
	private ArrayList dupSasServerArrayList = new ArrayList();

	/** Current Server to which we are connected to */
	private int curServer = -1;

	/** Handle to a Call Back Thread */
	private Thread callBackThread;

	/** Instance Handle for a RalviNex Object */
	private static RalviNex ralviNex = null;

	/** Information about the client represented by kernel */
	private ClientInfo clientInfo;

	/** WWN to be used by the Kernel for Framework . Comp of LocalIP*/
	private String frameworkWWN;

	/** AEN Level notnotifications Filter */
	public static final int NOTIFY_AEN = 1;

	/** Splash Level notofications Filter */
	public static final int NOTIFY_SPLASH = 2;

	/** DEBUG Level notofications Filter */
	public static final int NOTIFY_DEBUG = 4;

    /** The current notification level */
    private static int notificationLevel = NOTIFY_AEN;

	/**
     * Private constructor for RalviNex is invoked by getInstance() method.
	 * It starts the network manager, waits until its server connection has
	 * a port and then registers with the VivaldiFramework.
     *
	 * @param frameworkIP IP Address of server framework to connect
	 *
	 * @exception IOException In case of network related error
	 * @exception VKOperationFailedException For operation failures
	 * @exception VivaldiFrameworkProtocolErrorException For network related
	 * errors
     */
    private RalviNex(String frameworkIP)
	throws IOException,VKOperationFailedException,
	VivaldiFrameworkProtocolErrorException
    {
		// The IP is static. Null means the local host is used for the framework WWN and for
		// choosing the registration command.
		FRAMEWORK_IP = frameworkIP;
		clientInfo = new ClientInfo();

		kernelNetworkManager = new KernelNetworkManager(this,KernelConstants.FRAMEWORK_PORT_NO);

		kernelNetworkManager.start();

		try
		{
			// Polls every 100 ms with no time limit until the server connection reports a port.
			// Registration sends that port in clientInfo. Any exception ends the wait, and
			// registration still goes ahead.
			while(true)
			{
				Thread.sleep(100);

				if(kernelNetworkManager.getServerConnectionInstance().getPort() != -1)
					break;
			}
		}
		catch(Exception e)
		{
			//Do Nothing;
		}

		registerWithFramework();

    }

	/**
	 * Function to get the singleton instance of RalviNex, creating it
	 * with the local framework on the first call.
	 *
	 * @exception IOException In case of network related error
	 * @exception VKOperationFailedException For operation failures
	 * @exception VivaldiFrameworkProtocolErrorException For network related
	 * errors
     */
	public static RalviNex getInstance()
	throws IOException,VKOperationFailedException,
	VivaldiFrameworkProtocolErrorException
	{
		// Only the first call creates the instance. Later calls return it unchanged.
		if(null == ralviNex)
			ralviNex = new RalviNex(null);

		return ralviNex;
	}

	/**
	 * Function to get the singleton instance of RalviNex, creating it
	 * with the given framework on the first call.
	 *
	 * @param frameworkIP IP Address of server framework to connect
	 *
	 * @exception IOException In case of network related error
	 * @exception VKOperationFailedException For operation failures
	 * @exception VivaldiFrameworkProtocolErrorException For network related
	 * errors
     */
	public static RalviNex getInstance(String frameworkIP)
	throws IOException,VKOperationFailedException,
	VivaldiFrameworkProtocolErrorException
	{
		// After the first creation the frameworkIP argument is ignored.
		if(null == ralviNex)
			ralviNex = new RalviNex(frameworkIP);

		return ralviNex;
	}

	/**
     * Function to retrieve ID.
     *
     * @return A short value which represents the ID
     * within the Virtual Network.
     */
	public short getID()
	{
		return 0;
	}

    /**
     * Function to retrieve Sequence Number.
     *
     * @return A short value which represents the Sequence
     * Number with the Virtual Network.
     */
	public short getSeqNum()
	{
		return 0;
	}

    /**
     * Function to retrieve the Next Object.
     *
     * @return ISASObject Next object within the Virtual Network.
     */
	public ISASObject next()
	{
		return null;
	}

    /**
     * Function to retrieve the Previous Object.
     *
     * @return ISASObject Previous object within the Virtual Network.
     */
	public ISASObject previous()
	{
		return null;
	}

    /**
     * Function to retrieve the Parent Object.
     *
     * @return ISASObject Parent object within the Virtual Network.
     */
	public ISASObject parent()
	{
		return null;
	}

    /**
     * Function to refresh the object to the current state of the
	 * corresponding physical device.
     *
     * @return boolean Returns a successful value when function executes
     * successfully.
     *
	 * @exception VKNotRespondingException If the device is not in a state
	 * from which the operation can be perfomed
	 * @exception VKOperationFailedException If the device somehow even after
	 * being in the correct state is not able to perform the operation
     */
	public boolean refresh()
		throws VKNotRespondingException, VKOperationFailedException
	{
		return true;
	}

    /**
     * Function to get the total size/capacity of the current object
     *
     * @return long This corresponds to the complete size of the object.
     */
	public long getSize()
	{
		return 0;
	}

    /**
     * Function to get the present state of the current object
     *
     * @return Short Returns the Current state of the object
     */
	public short getState()
	{
		return 0;
	}

    /**
     * Function to check if a particular operation can be fired on the
	 * device type represented by this object.
     *
	 * @param operationCode The code representing the operation
     * @return boolean Returns true if operation is allowed on this object
	 *
	 * @exception IllegalArgumentException If the operationCode does not
	 * belong to a valid operation
     */
	public boolean isOperationAllowed(int operationCode)
		throws IllegalArgumentException
	{
		return false;
	}

	 /**
     * Function to notify the observers registered on this kernel when
	 * some event occurs.
     */
    public void notifyMethod(Object object)
    {
		setChanged();

		notifyObservers(object);
    }


	/**
	 * Function to set the IP address of the Default Framework which will
	 * be used for communication purpose.
	 *
	 * @param frameworkIP IP Address
	 */
	private void setDefaultFrameworkIP(String frameworkIP)
	{
		FRAMEWORK_IP = frameworkIP;
	}

	/**
	 * Function to get the IP address of the Default Framework which is
	 * being used for communication purpose.
	 *
	 * @return IP Address
	 */
	public String getDefaultFrameworkIP()
	{
		return FRAMEWORK_IP;
	}

	/**
	 * Function to change the Default Framework which will be used for
	 * communication purpose. On failure it tries to register again with
	 * the original framework.
	 *
	 * @param frameworkIP IP Address
	 *
	 * @exception VKOperationFailedException For operation failures
	 * @exception VivaldiFrameworkProtocolErrorException For network related
	 * errors
	 * @exception VKNotRespondingException If kernel doesnt respond
	 */
	public void changeDefaultFramework(String frameworkIP)
	throws VKNotRespondingException, VKOperationFailedException,
	VivaldiFrameworkProtocolErrorException
	{
		String ipOriginal = getDefaultFrameworkIP();

		// The order is unregister, switch the IP, then register. On any failure the original IP is
		// restored and registration is retried, errors from that retry are dropped, and the first
		// error is rethrown. An IOException becomes VKNotRespondingException(5).
		try
		{
			unRegisterWithFramework();
			setDefaultFrameworkIP(frameworkIP);
			registerWithFramework();
		}
		catch(Exception e)
		{
			try
			{
				setDefaultFrameworkIP(ipOriginal);
				registerWithFramework();
			}
			catch(Exception ex)
			{
				//Ignore
			}

			if(e instanceof IOException)
			{
				throw new VKNotRespondingException((short)5);
			}
			else if (e instanceof VKOperationFailedException)
			{
				throw (VKOperationFailedException)e;
			}
			else if(e instanceof VKNotRespondingException)
			{
				throw (VKNotRespondingException)e;
			}
			else if(e instanceof VivaldiFrameworkProtocolErrorException)
			{
				throw (VivaldiFrameworkProtocolErrorException)e;
			}
		}
	}

	/**
	 * Function to get Reference to KernelNetworkManager which governs the
	 * network connections to VivaldiFramework.
	 *
	 * @return KernelNetworkManager Object representing the Network Manager
	 */
	public KernelNetworkManager getNetworkManager()
	{
		return kernelNetworkManager;
	}

	/**
	 * To find the list of SAS Servers found on each of the clients' SAS Card.
	 * This list is maintained for application to connect to servers running
	 * on each of these clients.
	 */
	public SASServer[] queryServerList()
	throws IOException, VKOperationFailedException
	{
		int index = 0;

		ArrayList tempArray = queryServerArrayList();

		SASServer serverList[] = new SASServer[tempArray.size()];

		Iterator iter = tempArray.iterator();

		while(iter.hasNext())
		{
			serverList[index++] = (SASServer)iter.next();
		}

		return serverList;

	}

	/**
	 * To find the list of SAS Servers found on each of the clients' SAS Card.
	 * This list is maintained for application to connect to servers running
	 * on each of these clients.
	 */
	public ArrayList queryServerArrayList()
	throws IOException,VKOperationFailedException
	{
		return queryServerArrayList(getframeworkWWN());
	}

	/**
	 * To find the list of SAS Servers found on each of the clients' SAS Card.
	 * This list is maintained for application to connect to servers running
	 * on each of these clients.
	 *
	 * @param WWN WWN of client system
	 */
	public ArrayList queryServerArrayList(String WWN)
	throws IOException,VKOperationFailedException
	{
		// Header layout: bytes 0-3 hold the command code, 4-27 the source WWN, 28-51 the target
		// WWN, and 56-59 the data length.
		byte commandBuffer[] = new byte[NetworkPacket.HEADER_SIZE];

		byte tempBuffer[];

		int numClients;

		// Only the cache list is rebuilt here. The current list changes only through
		// updateSasServerArrayListFromCache.
		dupSasServerArrayList.clear();

		/** FILL UP COMMAND BUFFER **/
			//Copy Command Code
			NetworkToJavaConverter.intToByteArray(262,commandBuffer,0);

			//Copy Target WWN
			tempBuffer = NetworkPacket.convertWWNStringToByteArray(WWN);
			System.arraycopy(tempBuffer,0,commandBuffer,28,24);

			//Copy Data Length
			NetworkToJavaConverter.intToByteArray(0,commandBuffer,56);

		NetworkDataPacket sendDataPacket = new NetworkDataPacket();

		try
		{
			kernelNetworkManager.getClientConnectionInstance().processCommand(commandBuffer,sendDataPacket);

			byte[] dataBuffer = sendDataPacket.getDataBuffer();

			//First Four Bytes give out the servers count
			numClients = NetworkToJavaConverter.byteArrayToInt(dataBuffer,0);

			// With no servers reported, one server is built from the framework's own WWN at index
			// 0, and a copy of the cache is returned. The path below returns the cache list
			// itself.
			if(0 == numClients)
			{
				try
				{
					notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_NEWSTATUS,new SimpleStatusNotification(this,4097,getframeworkWWN())));

					SASServer sasServer = new SASServer((short)0,getframeworkWWN(),this);

					dupSasServerArrayList.add(sasServer);
				}
				catch(VKNotRespondingException exc)
				{
					//Do Nothing
				}

				return new ArrayList(dupSasServerArrayList);
			}
			else
			{
				//Create SASServers objects for all left bytes
				String serverWWN;
				int serverIndex = 0;

				for(int i=0; i<numClients; i++)
				{
					// Each WWN takes 24 bytes after the 4-byte count, so server i starts at 4 +
					// 24*i. For example, i = 2 starts at 52.
					int startIndex = 4 + (i * 24);

					try
					{
						serverWWN = NetworkPacket.convertByteArrayToWWNString(dataBuffer,startIndex);

						notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_NEWSTATUS,new SimpleStatusNotification(this,4097,serverWWN)));

						// serverIndex only advances when construction succeeds, so the indexes
						// stay contiguous when a server throws VKNotRespondingException.
						SASServer server = new SASServer((short)serverIndex++,serverWWN,this);

						dupSasServerArrayList.add(server);
					}
					catch(VKNotRespondingException exc)
					{
						//Do Nothing
					}
				}
			}
		}
		catch(VivaldiFrameworkProtocolErrorException exc)
		{
			// A protocol error is printed, and whatever was collected so far is returned.
			exc.printStackTrace();
		}

		return dupSasServerArrayList;
	}

	/**
	 * To extract the ArrayList from cache and updating the current list
	 * with this one
	**/
	public void updateSasServerArrayListFromCache()
	{
		// Copies the cache, so later clears of the cache do not change the current list.
		sasServerArrayList = new ArrayList(dupSasServerArrayList);
	}

	/**
	 * Function to destroy kernel. This will log itself out from the
	 * framework and close the server connection.
	 */
	public void destroyKernel()
	{
		try
		{
			// Unregisters before closing. The singleton is cleared only if both steps succeed.
			unRegisterWithFramework();
			kernelNetworkManager.closeServerConnection();
			ralviNex = null;
		}
		catch(Exception e)
		{
			//Ignore
		}
	}


    /**
     * Function for processing the command packet. This operation is not
	 * supported by RalviNex and always fails.
     *
	 * @param dPacket CommandDataPacket Object on which the
	 * command has to be executed.
     * @return An integer representing the completion status of the
	 * process command.
	 *
	 * @exception IOException When some network error happens.
	 * @exception VKInvalidOperationException Always, since for RalviNex this
	 * operation is not supported
	 * @exception VivaldiFrameworkProtocolErrorException When some
	 * error happens during network operation
     */
    public int processCommand(NetworkDataPacket dPacket)
		throws IOException, VKInvalidOperationException,
		VivaldiFrameworkProtocolErrorException
	{
		// Always throws, with code 14.
		throw new VKInvalidOperationException((short)14);
	}

	/**
	 * To find the first SASServer in the current list which is logged in.
	 *
	 * @return The logged in server, or null if there is none
	 */
	public SASServer getLoggedinServer()
	{
		// Searches the current list, not the cache, and returns the first server that is logged
		// in.
		SASServer tempServer = null;

		Iterator iter = sasServerArrayList.iterator();

		while(iter.hasNext())
		{
			tempServer = (SASServer)iter.next();

			if(true == tempServer.isLoggedin())
			{
				return tempServer;
			}
		}

		return null;
	}

	/**
	 * To find the list of SAS Servers found on each of the clients' SAS Card.
	 * This list is maintained for application to connect to servers running
	 * on each of these clients.
	 */
	public ArrayList getSASServerArrayList()
	{
		// Returns a copy, so callers can iterate while the list is replaced.
		return new ArrayList(sasServerArrayList);
	}

	/**
	 * To find the list of SAS Servers found on each of the clients' SAS Card.
	 * This list is maintained for application to connect to servers running
	 * on each of these clients.
	 */
	public SASServer[] getSASServerList()
	{
		int index = 0;

		SASServer serverList[] = new SASServer[sasServerArrayList.size()];

		Iterator iter = sasServerArrayList.iterator();

		while(iter.hasNext())
		{
			serverList[index++] = (SASServer)iter.next();
		}

		return serverList;

	}

	/**
	 * To retrieve the clientInfo information of that client which is
	 * connected to VivaldiFramework.
	 *
	 * @return Object representing the clientInfo information
	 */
	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	/**
	 * To build the WWN of the framework from its IP (or the local address
	 * if none is set), the listen port and the instance id.
	 *
	 * @return WWN of the framework, or null on failure
	 */
	private String getframeworkWWN()
	{
		try
		{
			if(FRAMEWORK_IP == null)
			{
				frameworkWWN = FrameworkUtilities.getLocalHostAddress()+":"+
								KernelConstants.FRAMEWORK_PORT_NO+
								":"+0;
			}
			else {
				frameworkWWN = FRAMEWORK_IP + ":" + KernelConstants.FRAMEWORK_PORT_NO + ":" + 0;
			}
		}
		catch (Exception e)
		{
			//Do Nothing
			frameworkWWN = null;
		}

		return frameworkWWN;
	}

	/**
	 * function to register self with the VivaldiFramework as a client.
	 */
	private void registerWithFramework()
	throws IOException,VivaldiFrameworkProtocolErrorException
	{

		byte commandBuffer[] = new byte[NetworkPacket.HEADER_SIZE];
		byte tempBuffer[];
		int commandCode;

		/** FILL UP COMMAND BUFFER **/
			//Copy Command Code; a remote framework gets a different one
		if(FRAMEWORK_IP == null || FrameworkUtilities.checkIfLocalAddress(FRAMEWORK_IP))
			commandCode = 257;
		else
			commandCode = 268;

		NetworkToJavaConverter.intToByteArray(commandCode,commandBuffer,0);

			//Copy Source WWN
			tempBuffer = NetworkPacket.convertWWNStringToByteArray(FrameworkUtilities.getLocalHostAddress()
				+":0:0");

			// The source WWN is this host's address with port and id 0.
			System.arraycopy(tempBuffer,0,commandBuffer,4,24);

			//Copy Target WWN
			tempBuffer = NetworkPacket.convertWWNStringToByteArray(getframeworkWWN());

			System.arraycopy(tempBuffer,0,commandBuffer,28,24);

			//Copy Data Length
			NetworkToJavaConverter.intToByteArray(ClientInfo.CLIENTINFO_LENGTH,commandBuffer,56);

			//Fill Up Data Buffer
			byte[] dataBuffer = new byte[ClientInfo.CLIENTINFO_LENGTH];

			// The server port must already be known, which is why the constructor waits for it.
			clientInfo.setListenPort(kernelNetworkManager.getServerConnectionInstance().getPort());

			System.arraycopy(clientInfo.getBytes(),0,dataBuffer,0,dataBuffer.length);

		NetworkDataPacket sendDataPacket = new NetworkDataPacket(dataBuffer);

		kernelNetworkManager.getClientConnectionInstance().processCommand(commandBuffer,sendDataPacket);

		// The reply data holds the WWN assigned to this client, and unRegisterWithFramework sends
		// it back.
		clientInfo.setWWN(NetworkPacket.convertByteArrayToWWNString(sendDataPacket.getDataBuffer()));

	}

	/**
	 * unRegister self with the VivaldiFramework as a client.
	 */
	private void unRegisterWithFramework()
	throws IOException
	{
		byte commandBuffer[] = new byte[NetworkPacket.HEADER_SIZE];
		byte clientWWNByteArray[];
		byte tempBuffer[];

		/** FILL UP COMMAND BUFFER **/
			//Copy Command Code
			NetworkToJavaConverter.intToByteArray(258,commandBuffer,0);

			//Copy Target WWN
			tempBuffer = NetworkPacket.convertWWNStringToByteArray(getframeworkWWN());

			System.arraycopy(tempBuffer,0,commandBuffer,28,24);

			// The data buffer is the client WWN, and the length field is set to its byte length.
			clientWWNByteArray = NetworkPacket.convertWWNStringToByteArray(clientInfo.getWWN());

			//Copy Data Length
			NetworkToJavaConverter.intToByteArray(clientWWNByteArray.length,commandBuffer,56);

		NetworkDataPacket sendDataPacket = new NetworkDataPacket(clientWWNByteArray);

		try
		{
			kernelNetworkManager.getClientConnectionInstance().processCommand(commandBuffer,sendDataPacket);
		}
		catch(VivaldiFrameworkProtocolErrorException exc)
		{
			// A protocol error is printed, not thrown, so callers carry on.
			exc.printStackTrace();
		}
	}

	public void finalize()
	{
		// Unregisters and closes the server connection before the network manager is shut down.
		destroyKernel();
		kernelNetworkManager.shutdown();
	}


	/**
	 * Function to fire an operation on kernel for a specific
	 * device type.
	 *
	 * @param opDetails Object representing the details of the operation.
	 * @return int Code representing the completion status of operation
	 *
	 * @exception VKOperationFailedException This exception will occur if
	 * the underlying physical device or any other logical component of system
	 * is not able to perform a particular operation
	 * @exception VKInvalidOperationException This exception will occur if a
	 * particular operation cannot be performed on the present system state
	 * @exception VKNotRespondingException This exception will occur if a
	 * particular command cannot be performed since the kernel is not responding
     */
    public int fireOperation(OperationDetails opDetails)
		throws VKOperationFailedException,VKInvalidOperationException,
		VKNotRespondingException
    {
		return 0;
    }

	/**
	 * Function to get the version of kernel
	 *
	 * @return String representing the version of kernel
     */
    public String  getRalviNexVersion()
    {
		return clientInfo.getVersion();
    }

	/**
	 * Function to enable/disable the NOTIFY_SPLASH level bit in the
	 * current notification level.
	 *
	 * @param enable true for enable, false for disable
     */
    public static void setSplashNotification(boolean enable)
    {
			if(enable)
			{
				// Sets only the splash bit, so level 1 becomes 3. Disabling it turns 3 back into 1
				// and leaves other bits alone.
				notificationLevel |= NOTIFY_SPLASH;
			}
			else
			{
				notificationLevel &= (~ NOTIFY_SPLASH);
			}
	}

	/**
	 * Function to enable/disable the NOTIFY_DEBUG level bit in the
	 * current notification level.
	 *
	 * @param enable true for enable, false for disable
     */
    public static void setDebugNotification(boolean enable)
    {
			if(enable)
			{
				// Sets only the debug bit, so level 1 becomes 5. Other bits are left alone.
				notificationLevel |= NOTIFY_DEBUG;
			}
			else
			{
				notificationLevel &= (~ NOTIFY_DEBUG);
			}
	}

	/**
	 * Fuction to get the Notification Level
	 * @return The current noticicatino level
	 */
	public static int getNotificationLevel()
	{
		return notificationLevel;
	}

	public void update(Observable o, Object arg)
	{

		// Arguments that are not a NotifyObject are ignored.
		if(false == (arg instanceof NotifyObject))
			return;

		int notifyCode;

		/** Forward only log, status and debug status notifications **/
			notifyCode = ((NotifyObject)arg).getNotifyCode();

			// Only these three codes are passed on to this object's observers.
			switch(notifyCode)
			{
				case NotifyObject.NOTIFYCODE_DEBUGSTATUS:
				case NotifyObject.NOTIFYCODE_NEWLOG:
				case NotifyObject.NOTIFYCODE_NEWSTATUS:
				{
					notifyMethod(arg);
					break;
				}
				default:
				{
					//Do Nothing
					break;
				}
			}

	}

	/** function to set OEM Type
	 *
	 */
	public static void setOemType(int type)
	{
		OEM_TYPE = type;
	}

	/** function to get OEM Type
	 *
	 */
	public static int getOemType()
	{
		return OEM_TYPE;
	}

	/*
	 * Function to get the Default Server, in case of local setup
	 */
	public SASServer getSingleServer() throws Exception
	{
		SASServer server;

			// Replaces the cache with this single server at index 0. The current list stays
			// unchanged until updateSasServerArrayListFromCache.
			server = new SASServer
				((short)0,getframeworkWWN(),this);

			//Add to List
			dupSasServerArrayList.clear();

			dupSasServerArrayList.add(server);

		return server;
	}
}
