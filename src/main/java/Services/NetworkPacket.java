/*
 * Models one framework message as a fixed 60-byte little-endian header plus an optional payload,
 * and converts between that wire form and typed fields. One constructor parses a received header
 * and payload; the other builds an outgoing packet from a request type and a PluginDataInfo and
 * stores no header. getByteArray serializes the fields back into the same layout. Each address is
 * kept as four ints, one per 16-bit header word, and a WWN string "a.b.c.d:port:id" joins that
 * address with the port and ID. Byte-level encoding goes through NetworkToJavaConverter.
 */
package Services;

import Framework.PluginManagers.PluginDataInfo;

public class NetworkPacket {

	private int[] senderIP;
	private int senderPort;
	private int senderID;
	private int[] receiverIP;
	private int receiverPort;
	private int receiverID;
	private int frameworkError;
	private int requestLength;
	/**
	 * Payload bytes, possibly null; setDatabuffer and getByteArray keep requestLength in step with
	 * it.
	 */
	private byte[] databuffer;
	private int requestType;
	/**
	 * The header array exactly as passed to the parsing constructor, the same reference and not a
	 * copy; null for packets built from PluginDataInfo.
	 */
	private byte[] originalHeader;

	/**
	 * Header layout by byte offset: 0 request type, 4 sender address (four shorts in a 16-byte
	 * field), 20 sender port, 24 sender ID, 28 receiver address (16-byte field), 44 receiver port,
	 * 48 receiver ID, 52 framework error, 56 payload length; the payload starts at 60.
	 */
	public static final int HEADER_SIZE = 60;
	private static final int RECEIVER_IP_START = 4 + 24;
	private static final int RECEIVER_PORT_START = 4 + 24 + 16;

	/**
	 * The header must hold at least 56 bytes, because the last read is the framework error at
	 * 52..55. The length word at 56 is not read; requestLength is taken from the data array
	 * instead.
	 */
	public NetworkPacket(byte[] header, byte[] data) {
		// Both arrays must exist before setSenderIP and setReceiverIP run, since those fill them
		// in place rather than allocating.
		senderIP = new int[4];
		receiverIP = new int[4];
		this.originalHeader = header;
		setRequestType(NetworkToJavaConverter.byteArrayToInt(header));
		setSenderIP(header);
		// 4 + 16 skips the request type and the 16-byte sender address field.
		setSenderPort(NetworkToJavaConverter.byteArrayToInt(header, 4 + 16));
		setSenderID(NetworkToJavaConverter.byteArrayToInt(header, 4 + 16 + 4));
		setReceiverIP(header);
		setReceiverPort(NetworkToJavaConverter.byteArrayToInt(header, 4 + 24 + 16));
		setReceiverID(NetworkToJavaConverter.byteArrayToInt(header, 4 + 24 + 16 + 4));
		setFrameworkError(NetworkToJavaConverter.byteArrayToInt(header, 4 + 24 + 16 + 8));
		setDatabuffer(data);
	}
	
	/**
	 * The framework error starts at 0, and requestLength follows the plugin buffer's length.
	 */
	public NetworkPacket(int requestType,  PluginDataInfo pluginDataInfo) {
		WWNExtractor sender = new WWNExtractor(pluginDataInfo.getSenderWWN());
		WWNExtractor receiver = new WWNExtractor(pluginDataInfo.getReceiverWWN());
		senderIP = sender.getIP();
		receiverIP = receiver.getIP();
		originalHeader = null;
		setRequestType(requestType);
		setSenderPort(sender.getPort());
		setSenderID(sender.getID());
		setReceiverPort(receiver.getPort());
		setReceiverID(receiver.getID());
		setFrameworkError(0);
		setDatabuffer(pluginDataInfo.getBuffer());
	}

	/**
	 * Reads four unsigned 16-bit words from bytes 4..11 into the existing senderIP array, so each
	 * part lies in 0..65535.
	 */
	public void setSenderIP(byte[] bytearray) {
		senderIP[0] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, 4);
		senderIP[1] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, 4 + 2);
		senderIP[2] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, 4 + 4);
		senderIP[3] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, 4 + 6);
	}

	public void setSenderPort(int port) {
		this.senderPort = port;
	}

	public void setSenderID(int id) {
		this.senderID = id;
	}

	public void setReceiverIP(byte[] bytearray) {
		// 28 is the receiver block start: 4 bytes of request type plus the 24-byte sender block.
		int offset = 28;
		receiverIP[0] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray,offset);
		offset += 2;
		receiverIP[1] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray,offset);
		offset += 2;
		receiverIP[2] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray,offset);
		offset += 2;
		receiverIP[3] = NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray,offset);
		this.receiverIP = receiverIP;
	}
	
	public static String getReceiverIPAsStringFromHeader(byte[] headerInfo) {

		int offset = 28;
		int values[] = new int[4];
		values[0] = NetworkToJavaConverter.byteArrayToUnsignedShort(headerInfo, offset);
		offset = offset + 2;
		values[1] = NetworkToJavaConverter.byteArrayToUnsignedShort(headerInfo, offset);
		offset = offset + 2;
		values[2] = NetworkToJavaConverter.byteArrayToUnsignedShort(headerInfo, offset);
		offset = offset + 2;
		values[3] = NetworkToJavaConverter.byteArrayToUnsignedShort(headerInfo, offset);
		
		return values[0] + "." + values[1] + "." + values[2] + "." + values[3] ;
	}
	
	public static int getReceiverPortFromHeader(byte[] headerInfo) {
		// 44 is the receiver port offset, the same value as RECEIVER_PORT_START.
		return NetworkToJavaConverter.byteArrayToInt(headerInfo, 44);
	}

	public void setReceiverPort(int port) {
		this.receiverPort = port;
	}

	public void setReceiverID(int id) {
		this.receiverID = id;
	}

	public void setFrameworkError(int error) {
		this.frameworkError = error;
	}

	public void setDatabuffer(byte[] databuffer) {
		this.databuffer = databuffer;
		// A null payload gives a length of 0.
		requestLength = databuffer == null ? 0 : databuffer.length;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int[] getSenderIP() {
		return this.senderIP;
	}

	public int getSenderPort() {
		return this.senderPort;
	}

	public int getSenderID() {
		return this.senderID;
	}

	public int[] getReceiverIP() {
		return this.receiverIP;
	}
	
	public String getReceiverIPAsString() {
		return receiverIP[0] + "." + receiverIP[1] + "." + receiverIP[2] + "." + receiverIP[3] ;
	}
	
	public String getSenderIPAsString() {
		return senderIP[0] + "." + senderIP[1] + "." + senderIP[2] + "." + senderIP[3] ;
	}

	public int getReceiverPort() {
		return this.receiverPort;
	}

	public int getReceiverID() {
		return this.receiverID;
	}

	public int getFrameworkError() {
		return this.frameworkError;
	}

	public int getRequestLength() {
		return requestLength;
	}

	public byte[] getDatabuffer() {
		return this.databuffer;
	}

	public int getRequestType() {
		return requestType;
	}
	
	public byte[] getOriginalHeader() {
		return originalHeader;
	}
	
	public String getSenderWWN(){
		return new String(senderIP[0] + "." + senderIP[1] + "." + senderIP[2] + "." + senderIP[3] + ":" + senderPort + ":" + senderID);
	}
	
	public String getReceiverWWN(){
		return new String(receiverIP[0] + "." + receiverIP[1] + "." + receiverIP[2] + "." + receiverIP[3] + ":" + receiverPort + ":" + receiverID);
	}

	public static byte[] convertWWNStringToByteArray(String wwn) {
		byte[] ret = new byte[24];
		int offset = 0, i = 0;
		String[] tokens = wwn.split(":");
		String ip = tokens[0];
		String[] ipparts = ip.split("\\.");
		
		for (i = 0; i < ipparts.length; i++) {
			NetworkToJavaConverter.shortTobyteArray(new Short(ipparts[i]), ret,offset);
			offset += 2;
		}
		// Pad the address field up to eight shorts
		for (; i < 8; i++) {
			NetworkToJavaConverter.shortTobyteArray((short) 0,ret, offset);
			offset += 2;
		}

		NetworkToJavaConverter.intToByteArray(new Integer(tokens[1]), ret, offset);
		offset += 4;
		NetworkToJavaConverter.intToByteArray(new Integer(tokens[2]), ret, offset);
		return ret;
	}
	
	public static String convertByteArrayToWWNString(byte[] bytearray){
		return convertByteArrayToWWNString(bytearray, 0);
	}
	
	/**
	 * Reads a 24-byte block laid out as convertWWNStringToByteArray writes it, using only the
	 * first four address words. Offset 4 on a header yields the sender WWN and offset 28 the
	 * receiver WWN, because each block keeps its port 16 bytes in and its ID 20 bytes in.
	 */
	public static String convertByteArrayToWWNString(byte[] bytearray, int offset){
		return NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, offset) + "." + 
			NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, offset+2) + "." + 
			NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, offset+4) + "." + 
			NetworkToJavaConverter.byteArrayToUnsignedShort(bytearray, offset+6) + ":" + 
			NetworkToJavaConverter.byteArrayToInt(bytearray, offset+16) + ":" + 
			NetworkToJavaConverter.byteArrayToInt(bytearray, offset+20);
	}
	
	/**
	 * Writes the fields back in header order and appends the payload. For example, a 10-byte
	 * payload gives a 70-byte array with 10 at 56 and the payload at 60..69. A null payload gives
	 * 60 bytes, and the length word stays zero because new arrays start zero-filled. requestLength
	 * is refreshed as a side effect.
	 */
	public byte[] getByteArray() {
		int allocateLength = HEADER_SIZE;
		if (databuffer != null)
			allocateLength += databuffer.length;

		byte[] ret = new byte[allocateLength];
		int offset = 0;
		NetworkToJavaConverter.intToByteArray((int) requestType, ret);
		offset += 4;
		// Set sender
		NetworkToJavaConverter.shortTobyteArray((short) senderIP[0], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) senderIP[1], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) senderIP[2], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) senderIP[3], ret, offset);
		// The sender address field spans 16 bytes
		offset = 4 + 16;
		NetworkToJavaConverter.intToByteArray(senderPort, ret,offset);
		offset += 4;
		NetworkToJavaConverter.intToByteArray(senderID, ret, offset);
		offset += 4;
		// Set Receiver
		NetworkToJavaConverter.shortTobyteArray((short) receiverIP[0], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) receiverIP[1], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) receiverIP[2], ret, offset);
		offset += 2;
		NetworkToJavaConverter.shortTobyteArray((short) receiverIP[3], ret, offset);
		// Skips the unused rest of the 16-byte receiver address field to reach offset 44.
		offset = RECEIVER_PORT_START;
		NetworkToJavaConverter.intToByteArray(receiverPort, ret, offset);
		offset += 4;
		NetworkToJavaConverter.intToByteArray(receiverID, ret, offset);
		offset += 4;
		// Set Frameworks Error
		NetworkToJavaConverter.intToByteArray(frameworkError, ret, offset);
		offset += 4;
		if (this.databuffer != null) {
			this.requestLength = databuffer.length;
			NetworkToJavaConverter.intToByteArray(requestLength, ret, offset);
			offset += 4;
			System.arraycopy(databuffer, 0, ret, offset, databuffer.length);
		} else {
			this.requestLength = 0;
		}
		return ret;
	}
}
