package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;
import LorvoTec.SimpleStatusNotification;

import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.SL_EVENT_DETAIL_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Services.LogXMLParser;
import Services.NetworkDataPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.WWNExtractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observable;

/**
 * <h1>SASServer</h1>
 * <br/>
 * This class represents a server found by the RalviNex: the framework running
 * on a host, its plug-ins and the storage behind them. A client logs in to a
 * server with full or view access; all the commands to the plug-ins of the
 * server go through it.
 */
public class SASServer extends Observable implements ISASObject
{
	/** Index of the server in the server list */
	private short serverID;

	/** WWN of the framework of the server */
	private String svrWWN;

	/** The kernel which found this server */
	private RalviNex ralviNex;

	/** Information about the host of the server */
	private SASServerInfo information;

	/** The plug-ins of the framework of the server */
	private PluginInfo pluginList[];

	/** True while the kernel is logged in to this server */
	private boolean loggedin = false;

	/** Access mode of the log in: 0 full access, else view only */
	private byte accMode;

	/** Storage event registration ids, mapped to the WWN of the plug-in */
	private Hashtable aenRegistrations = new Hashtable();

	/** The adapters of the server, as getAdapterList() last read them */
	private SASAdapter adapterList[] = new SASAdapter[0];

	/**
	 * Constructor for SASServer. Reads the plug-ins of the server and the
	 * information about its host.
	 *
	 * @param id Index of the server in the server list
	 * @param wwn WWN of the framework of the server
	 * @param kernel The kernel which found this server
	 *
	 * @exception VKNotRespondingException If the server does not respond
	 */
	public SASServer(short id, String wwn, RalviNex kernel)
	throws VKNotRespondingException
	{
		serverID = id;
		svrWWN = wwn;
		ralviNex = kernel;

		// Observer is added before the reads below, so the kernel already receives the 4098 and
		// 4099 status notifications they send.
		addObserver(ralviNex);

		try
		{
			// Plug-ins must be read first: readInformation finds the system information plug-in
			// through pluginList.
			pluginList = readPluginList();
			information = readInformation();
		}
		catch(Exception e)
		{
			// Any failure, including a missing system information plug-in, is reported as not
			// responding with code 5.
			throw new VKNotRespondingException(5);
		}
	}

	/**
	 * Function to get the WWN of the framework of this server.
	 */
	public String getSvrWWN()
	{
		return svrWWN;
	}

	/**
	 * Function to get the information about the host of this server.
	 */
	public SASServerInfo getInformation()
	{
		return information;
	}

	/**
	 * Function to get the plug-ins of the framework of this server.
	 */
	public PluginInfo[] getPluginList()
	{
		return pluginList;
	}

	/**
	 * Function to read the adapters of this server: the controllers each
	 * storelib plug-in lists, first those of type 1 (MegaRAID) from plug-in
	 * 1,2, then those of type 2 (IR) from plug-in 1,3. The adapters of a
	 * plug-in that fails are left out.
	 */
	public SASAdapter[] getAdapterList()
	{
		SASAdapter adapters[] = new SASAdapter[0];

		// Type is the outer loop, so all type 1 adapters come before any type 2 adapter in the
		// result.
		for(int type=1; type<=2; type++)
		{
			for(int i=0; i<pluginList.length; i++)
			{
				// Type 1 takes minor group 2 and type 2 takes minor group 3.
				if(pluginList[i].getMajorGroup() != 1 || pluginList[i].getMinorGroup() != type + 1)
					continue;

				try
				{
					//Reply: controller count, then the controller ids (at most 16)
					NetworkDataPacket packet = new NetworkDataPacket(new SimpleCommandPacket((byte)0,(byte)3,0,
						4 + 4 * 16).getByteArray());
					processCommand(pluginList[i].getWWN(),packet);

					byte data[] = packet.getDataBuffer();
					// A nonzero status skips only this plug-in; the adapters read so far are kept.
					if(0 != NetworkToJavaConverter.byteArrayToInt(data,0))
						continue;

					// Controller count is at offset 44 and the ids follow from 48, so controller 2
					// is read at 48 + 8 = 56.
					int count = NetworkToJavaConverter.byteArrayToInt(data,44);
					SASAdapter list[] = new SASAdapter[adapters.length + count];
					System.arraycopy(adapters,0,list,0,adapters.length);

					for(int c=0; c<count; c++)
					{
						// Ids continue across plug-ins: after 3 adapters, the first adapter of the
						// next plug-in gets id 3.
						list[adapters.length + c] = new SASAdapter((short)(adapters.length + c),
							NetworkToJavaConverter.byteArrayToInt(data,48 + (c * 4)),
							type,pluginList[i].getWWN(),this);
					}

					adapters = list;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// callBackAEN hands events only to the adapters stored here, so events that come before
		// this call reach no adapter.
		adapterList = adapters;

		return adapters;
	}

	/**
	 * Function to get the clients registered with the framework of this
	 * server.
	 *
	 * @return The clients, or null if the server does not respond
	 */
	public ClientInfo[] getClientList()
	{
		try
		{
			NetworkDataPacket packet = new NetworkDataPacket();
			processCommand(svrWWN,packet,260);

			byte data[] = packet.getDataBuffer();
			// Reply is a count at offset 0, then entries of CLIENTINFO_LENGTH bytes from offset 4.
			ClientInfo clients[] = new ClientInfo[NetworkToJavaConverter.byteArrayToInt(data,0)];

			for(int i=0; i<clients.length; i++)
			{
				clients[i] = new ClientInfo(data,4 + (i * ClientInfo.CLIENTINFO_LENGTH));
			}

			return clients;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Function to get the version of the framework of this server.
	 *
	 * @return The version, or null if the server does not respond
	 */
	public String getFrameworkVersion()
	{
		try
		{
			NetworkDataPacket packet = new NetworkDataPacket();
			processCommand(svrWWN,packet,265);

			// The whole reply becomes the string in the default charset, with no trimming.
			return new String(packet.getDataBuffer());
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Function to log in to this server. The user has to be an administrator
	 * of the host. Log in registers the kernel for the storage events of the
	 * server.
	 *
	 * @param user Name of the user
	 * @param password Password of the user
	 * @param mode 0 for full access, else view only access
	 *
	 * @exception VKOperationFailedException 4122 for a wrong user or
	 * password, 4096 if the user is no administrator, 4101 if another client
	 * holds full access (its WWN is the object of the exception)
	 */
	public void login(String user, String password, byte mode)
	throws IOException, VKOperationFailedException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		// This status goes to the observers before the user is authenticated.
		notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_NEWSTATUS,new SimpleStatusNotification(this,4100,new Byte(mode))));

		/** AUTHENTICATE THE USER: command, user and password in unicode **/
			byte authBuffer[] = new byte[514];
			NetworkToJavaConverter.shortTobyteArray((short)1,authBuffer,0);

			byte tempBuffer[] = user.getBytes("UTF-16LE");
			System.arraycopy(tempBuffer,0,authBuffer,2,Math.min(tempBuffer.length,256));

			tempBuffer = password.getBytes("UTF-16LE");
			System.arraycopy(tempBuffer,0,authBuffer,258,Math.min(tempBuffer.length,256));

			NetworkDataPacket packet = new NetworkDataPacket(authBuffer);
			// Throws VKInvalidOperationException if the server has no plug-in of groups 0,1.
			processCommand(getPluginWWN(0,1),packet,2);

			int status = NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer(),0);
			// Status from the plug-in becomes the exception code, e.g. 4122 or 4096.
			if(0 != status)
				throw new VKOperationFailedException(status);

		/** REQUEST THE ACCESS **/
			if(0 == mode)
			{
				byte idBuffer[] = new byte[4];
				// Full access is requested with the id taken from the WWN of this client.
				NetworkToJavaConverter.intToByteArray(new WWNExtractor(ralviNex.getClientInfo().getWWN()).getID(),idBuffer,0);

				packet = new NetworkDataPacket(idBuffer);
				processCommand(svrWWN,packet,261);

				// On refusal, the WWN of the client holding full access is at offset 4 of the
				// reply.
				if(0 != NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer(),0))
					throw new VKOperationFailedException(4101,NetworkPacket.convertByteArrayToWWNString(packet.getDataBuffer(),4));
			}
			else
			{
				// Reply to the view only request is not checked.
				processCommand(svrWWN,new NetworkDataPacket(),266);
			}

		// Set only after access is granted, and before the event and log registrations below.
		accMode = mode;
		loggedin = true;

		/** REGISTER FOR THE STORAGE EVENTS OF EACH STORELIB PLUG-IN **/
			for(int i=0; i<pluginList.length; i++)
			{
				// Same plug-ins as getAdapterList: major group 1, minor group 2 or 3.
				if(pluginList[i].getMajorGroup() != 1 ||
					(pluginList[i].getMinorGroup() != 2 && pluginList[i].getMinorGroup() != 3))
					continue;

				packet = new NetworkDataPacket(new SimpleCommandPacket((byte)0,(byte)1,0,
					StoreLibConstants.SL_REG_AEN_OUTPUT_S).getByteArray());
				processCommand(pluginList[i].getWWN(),packet);

				//Registration id is in the SL_REG_AEN_OUTPUT_T of the reply
				if(0 == NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer(),0))
					aenRegistrations.put(new Integer(NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer(),112)),
						pluginList[i].getWWN());
			}

		registerForLog();
	}

	/**
	 * Function to log out of this server. It unregisters the kernel from the
	 * storage events of the server.
	 */
	public void logout()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		// Cleared first, so the server reads as logged out even if an unregistration below throws.
		loggedin = false;

		unregisterForLog();

		Enumeration ids = aenRegistrations.keys();

		while(ids.hasMoreElements())
		{
			Integer id = (Integer)ids.nextElement();

			//Registration id goes at the end of the command reference
			byte commandRef[] = new byte[8];
			// Only the low 16 bits of the registration id fit at offset 6.
			NetworkToJavaConverter.shortTobyteArray(id.shortValue(),commandRef,6);

			// remove gives the plug-in WWN and drops the entry, so a logout that completes leaves
			// the table empty.
			processCommand((String)aenRegistrations.remove(id),
				new NetworkDataPacket(new SimpleCommandPacket((byte)0,(byte)2,0,commandRef,0).getByteArray()));
		}
	}

	/**
	 * Function to register with the log service of this server for its new
	 * entries: each comes back to the server connection of the kernel and
	 * goes to the observers as a NEWLOG notification.
	 */
	private void registerForLog()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte commandBuffer[] = new byte[12];
		// Log command 3; the NEWLOG code at offset 4 is the code the new entries come back with.
		NetworkToJavaConverter.intToByteArray(3,commandBuffer,0);
		NetworkToJavaConverter.intToByteArray(NotifyObject.NOTIFYCODE_NEWLOG,commandBuffer,4);
		putLocale(commandBuffer,8);

		processCommand(getPluginWWN(0,3),new NetworkDataPacket(commandBuffer));
	}

	/**
	 * Function to stop the new entries of the log service of this server.
	 */
	private void unregisterForLog()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte commandBuffer[] = new byte[4];
		NetworkToJavaConverter.intToByteArray(6,commandBuffer,0);

		processCommand(getPluginWWN(0,3),new NetworkDataPacket(commandBuffer));
	}

	/**
	 * Function to get the entries of the log of this server so far.
	 *
	 * @return ArrayList of LogXMLParser, the newest entry first
	 */
	public ArrayList getLogList()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		//Skip none from the end, get all
		byte commandBuffer[] = new byte[16];
		// Log command 2, skipping 0 entries and asking for up to Integer.MAX_VALUE, i.e. all of
		// them.
		NetworkToJavaConverter.intToByteArray(2,commandBuffer,0);
		NetworkToJavaConverter.intToByteArray(0,commandBuffer,4);
		NetworkToJavaConverter.intToByteArray(Integer.MAX_VALUE,commandBuffer,8);
		putLocale(commandBuffer,12);

		NetworkDataPacket packet = new NetworkDataPacket(commandBuffer);
		processCommand(getPluginWWN(0,3),packet);

		//Reply: status, total size, count, then each entry as length and XML
		byte data[] = packet.getDataBuffer();
		ArrayList logList = new ArrayList();
		// 12 skips status, total size and count; an entry of 100 bytes puts the next at 12 + 4 +
		// 100 = 116.
		int offset = 12;

		for(int i=0; i<NetworkToJavaConverter.byteArrayToInt(data,8); i++)
		{
			int length = NetworkToJavaConverter.byteArrayToInt(data,offset);
			logList.add(new LogXMLParser(data,offset + 4,length));
			offset += 4 + length;
		}

		return logList;
	}

	/**
	 * Function to add a record of this client to the log of this server; the
	 * log service stamps it with its time.
	 *
	 * @param record The log record, as XML
	 */
	public void addLog(byte record[])
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte commandBuffer[] = new byte[4 + record.length];
		// Log command 5 carries no length of its own; the record runs to the end of the packet.
		NetworkToJavaConverter.intToByteArray(5,commandBuffer,0);
		System.arraycopy(record,0,commandBuffer,4,record.length);

		processCommand(getPluginWWN(0,3),new NetworkDataPacket(commandBuffer));
	}

	/**
	 * Function to clear the log of this server.
	 */
	public void clearLog()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte commandBuffer[] = new byte[4];
		// Log command 4.
		NetworkToJavaConverter.intToByteArray(4,commandBuffer,0);

		processCommand(getPluginWWN(0,3),new NetworkDataPacket(commandBuffer));
	}

	/**
	 * Function to put the language and country codes of this client (2
	 * characters each) into a log service command.
	 */
	private void putLocale(byte commandBuffer[], int offset)
	{
		byte language[] = Locale.getDefault().getLanguage().getBytes();
		byte country[] = Locale.getDefault().getCountry().getBytes();

		// Codes are copied as at most 2 bytes of the default charset; a shorter code leaves the
		// remaining bytes zero.
		System.arraycopy(language,0,commandBuffer,offset,Math.min(language.length,2));
		System.arraycopy(country,0,commandBuffer,offset + 2,Math.min(country.length,2));
	}

	/**
	 * Function to check if the kernel is logged in to this server.
	 */
	public boolean isLoggedin()
	{
		return loggedin;
	}

	/**
	 * Function to get the access mode of the log in: 0 full access, else
	 * view only access.
	 */
	public byte getAccMode()
	{
		return accMode;
	}

	/**
	 * Function to get the partitions of a disk of the host.
	 *
	 * @param wwn WWN of the storelib plug-in
	 * @param osDriveNumber Number of the disk in the operating system
	 *
	 * @exception VKOperationFailedException If the plug-in fails the command
	 */
	public SL_PARTITION_INFO_T getPartitionInfo(String wwn, int osDriveNumber)
	throws IOException, VKOperationFailedException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte paramUsage[] = new byte[8];
		// Drive number goes at offset 0 of the 8 byte parameter block.
		NetworkToJavaConverter.intToByteArray(osDriveNumber,paramUsage,0);

		NetworkDataPacket packet = new NetworkDataPacket(new SimpleCommandPacket((byte)0,(byte)8,0,null,paramUsage,
			8 + StoreLibConstants.SL_MAX_GPT_PART * StoreLibConstants.SL_PARTITION_DETAILS_S,null).getByteArray());
		processCommand(wwn,packet);

		int status = NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer(),0);
		if(0 != status)
			throw new VKOperationFailedException(status);

		// Partition info starts at offset 44 of the reply.
		return new SL_PARTITION_INFO_T(packet.getDataBuffer(),44);
	}

	/**
	 * Function called by the server connection of the kernel with a storage
	 * event. An event is for this server if it carries one of the
	 * registration ids of this server.
	 *
	 * @param packet The event packet, an SL_EVENT_DETAIL_T
	 * @return boolean Returns true if the event is for this server
	 */
	public boolean callBackAEN(NetworkPacket packet)
	{
		SL_EVENT_DETAIL_T eventDetail = new SL_EVENT_DETAIL_T(packet.getDatabuffer(),0);

		// false lets the caller offer the event to other servers.
		if(false == aenRegistrations.containsKey(new Integer(eventDetail.getregistrationId())))
			return false;

		//Hand the event on to the adapter it is about
		String pluginWWN = (String)aenRegistrations.get(new Integer(eventDetail.getregistrationId()));

		// Both the plug-in WWN and the controller id must match, since the same controller id can
		// come from two plug-ins.
		for(int i=0; i<adapterList.length; i++)
		{
			if(adapterList[i].getReceiverWWN().equals(pluginWWN) &&
				adapterList[i].getCtrlID() == eventDetail.getctrlId())
				adapterList[i].handleAEN(eventDetail.getevtDetail());
		}

		// Observers get every event of this server, whether or not an adapter matched.
		notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_EXTERNAL,eventDetail));

		return true;
	}

	/**
	 * Function for processing a command of a plug-in or client of this
	 * server, sent as a logged in client.
	 *
	 * @param wwn WWN of the receiver
	 * @param dPacket The command, replaced by the reply
	 */
	public int processCommand(String wwn, NetworkDataPacket dPacket)
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		// Request type 4 is used for plug-in and client commands.
		return processCommand(wwn,dPacket,4);
	}

	/**
	 * Function for processing a command of this server, its plug-ins or its
	 * clients. The kernel sends it with its registered WWN.
	 *
	 * @param wwn WWN of the receiver
	 * @param dPacket The command, replaced by the reply
	 * @param mode Request type of the command
	 *
	 * @exception IOException When some network error happens.
	 * @exception VivaldiFrameworkProtocolErrorException When the framework
	 * cannot process the command
	 */
	public int processCommand(String wwn, NetworkDataPacket dPacket, int mode)
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		// Header layout: request type at 0, source WWN at 4, target WWN at 28 (24 bytes each),
		// data length at 56; a null data buffer leaves the length at 0.
		byte commandBuffer[] = new byte[NetworkPacket.HEADER_SIZE];

		/** FILL UP COMMAND BUFFER **/
			//Copy Command Code
			NetworkToJavaConverter.intToByteArray(mode,commandBuffer,0);

			//Copy Source WWN
			System.arraycopy(NetworkPacket.convertWWNStringToByteArray(ralviNex.getClientInfo().getWWN()),0,commandBuffer,4,24);

			//Copy Target WWN
			System.arraycopy(NetworkPacket.convertWWNStringToByteArray(wwn),0,commandBuffer,28,24);

			//Copy Data Length
			if(dPacket.getDataBuffer() != null)
				NetworkToJavaConverter.intToByteArray(dPacket.getDataBuffer().length,commandBuffer,56);

		ralviNex.getNetworkManager().getClientConnectionInstance().processCommand(commandBuffer,dPacket);

		// Always 0; failures come only as exceptions.
		return 0;
	}

	/**
	 * Function to read the plug-ins of the framework of this server.
	 */
	private PluginInfo[] readPluginList()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		NetworkDataPacket packet = new NetworkDataPacket();
		processCommand(svrWWN,packet,259);

		byte data[] = packet.getDataBuffer();
		// Reply is a count at offset 0, then entries of PLUGIN_INFO_LENGTH bytes from offset 4.
		PluginInfo plugins[] = new PluginInfo[NetworkToJavaConverter.byteArrayToInt(data,0)];

		for(int i=0; i<plugins.length; i++)
		{
			plugins[i] = new PluginInfo(data,4 + (i * PluginInfo.PLUGIN_INFO_LENGTH));

			notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_NEWSTATUS,new SimpleStatusNotification(this,4098,plugins[i])));
		}

		return plugins;
	}

	/**
	 * Function to read the information about the host from the system
	 * information plug-in.
	 */
	private SASServerInfo readInformation()
	throws IOException, VKInvalidOperationException,
	VivaldiFrameworkProtocolErrorException
	{
		byte commandBuffer[] = new byte[4];
		// Command 1 to the plug-in of groups 0,4, sent with request type 2.
		NetworkToJavaConverter.intToByteArray(1,commandBuffer,0);

		NetworkDataPacket packet = new NetworkDataPacket(commandBuffer);
		processCommand(getPluginWWN(0,4),packet,2);

		SASServerInfo info = new SASServerInfo(svrWWN,packet.getDataBuffer());

		notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_NEWSTATUS,new SimpleStatusNotification(this,4099,info)));

		return info;
	}

	/**
	 * Function to find the WWN of a plug-in of this server.
	 *
	 * @return WWN of the plug-in
	 *
	 * @exception VKInvalidOperationException If the server has no such plug-in
	 */
	private String getPluginWWN(int majorGroup, int minorGroup)
	throws VKInvalidOperationException
	{
		for(int i=0; i<pluginList.length; i++)
		{
			if(pluginList[i].getMajorGroup() == majorGroup && pluginList[i].getMinorGroup() == minorGroup)
				return pluginList[i].getWWN();
		}

		// Code 7 when no plug-in has both groups.
		throw new VKInvalidOperationException(7);
	}

	public short getID()
	{
		return serverID;
	}

	public short getSeqNum()
	{
		return 0;
	}

	public ISASObject next()
	{
		return null;
	}

	public ISASObject previous()
	{
		return null;
	}

	public ISASObject parent()
	{
		return ralviNex;
	}

	public boolean refresh()
		throws VKNotRespondingException, VKOperationFailedException
	{
		return true;
	}

	public long getSize()
	{
		return 0;
	}

	public short getState()
	{
		return 0;
	}

	public boolean isOperationAllowed(int operationCode)
		throws IllegalArgumentException
	{
		return false;
	}

	/**
	 * Function to notify the observers of this server, e.g. of a new log
	 * entry or a status during log in.
	 */
	public void notifyMethod(Object object)
	{
		// Without setChanged, notifyObservers does nothing.
		setChanged();

		notifyObservers(object);
	}

	public int fireOperation(OperationDetails opDetails)
		throws VKOperationFailedException,VKInvalidOperationException,
		VKNotRespondingException
	{
		return 0;
	}

	/**
	 * This operation is not supported by SASServer and always fails; use
	 * processCommand(wwn, dPacket).
	 */
	public int processCommand(NetworkDataPacket dPacket)
		throws IOException, VKInvalidOperationException,
		VivaldiFrameworkProtocolErrorException
	{
		throw new VKInvalidOperationException(14);
	}
}
