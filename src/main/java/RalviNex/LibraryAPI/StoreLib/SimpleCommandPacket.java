/*
 * Holds the fields of a controller command and serializes them with getByteArray into a 44-byte
 * header followed by dataSize payload bytes. The constructors differ in which optional parts they
 * accept. A null commandRef or paramUsage leaves the default 8-byte zero array, so serialization
 * always has 8 bytes to copy for each.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SimpleCommandPacket {

	public SimpleCommandPacket(byte commandType, byte command, int controllerId,
			                          int dataSize) {
		// Without a data buffer, getByteArray still reserves dataSize zero bytes after the header.
		this(commandType, command, controllerId, dataSize, null);
	}

	public SimpleCommandPacket(byte commandType, byte command, int controllerId,
			                          int dataSize, byte[] dataBuffer) {
		this.cmdType = commandType;
		this.cmd = command;
		this.ctrlId =  controllerId;
		this.dataSize =  dataSize;
		this.dataBuffer = dataBuffer;
	}
	
	public SimpleCommandPacket(byte commandType, byte command, int controllerId,
			                         byte[] commandRef, int dataSize) {
		cmdType = commandType;
		cmd = command;
		ctrlId = controllerId;
		// Assignment is skipped on null so the default zeroed 8-byte array stays in place.
		if (null != commandRef) {
			cmdRef = commandRef;
		}
		this.dataSize =  dataSize;
	}

	public SimpleCommandPacket(byte commandType, byte command, int controllerId,
			                         byte[] commandRef, int dataSize, byte[] dataBuffer) {
		cmdType = commandType;
		cmd = command;
		ctrlId = controllerId;
		if (null != commandRef) {
			cmdRef = commandRef;			
		}	
		this. dataSize =  dataSize;
		this.dataBuffer = dataBuffer;
	}
	
	public SimpleCommandPacket(byte commandType, byte command, int controllerId,
			                         byte[] commandRef, byte[] paramUsage, int dataSize,
			                         byte[] dataBuffer) {
		cmdType = commandType;
		cmd = command;
		ctrlId = controllerId;
		if (null != commandRef) {
			cmdRef = commandRef;			
		}
		if (null != paramUsage) {
			cmdParamUsage = paramUsage;
		}
		this.dataSize =  dataSize;
		this.dataBuffer = dataBuffer;
				
	}

	public void setCmdType(byte cmdtype) {
		this.cmdType = cmdtype;
	}
	
	public void setCmd (byte cmd2) {
		this.cmd = cmd2;
	}
	
	/**
	 * The byte is widened with its sign, so a byte of -1 gives ctrlId -1.
	 */
	public void setCtrlId (byte ctrlId2) {
		this.ctrlId = ctrlId2;
	}
	
	public void setCmdRef (byte[] cmdref) {
		this.cmdRef = cmdref;
	}
	
	public void setCmdParamUsage (byte[] cmdparamusg) {
		this.cmdParamUsage = cmdparamusg;
	}

	public void setDataSize (int datasize) {
		this.dataSize = datasize;
	}

	public void setDataBuffer (byte[] databuff) {
		this.dataBuffer = databuff;
	}

	public byte getCmdType() {
		return cmdType;
	}
	
	public byte getCmd () {
		return cmd;
	}
	
	public int getCtrlId () {
		return ctrlId;
	}
	
	public byte[] getCmdRef () {
		return cmdRef;
	}
	
	public byte[] getCmdParamUsage () {
		return cmdParamUsage;
	}
	
	public int getDataSize () {
		return dataSize;
	}
		
	public byte[] getDataBuffer () {
		return dataBuffer;
	}

	/**
	 * Layout: byte 4 is cmdType, byte 5 is cmd, bytes 8 to 11 are ctrlId, 12 to 19 cmdRef, 20 to
	 * 27 param usage, 32 to 35 dataSize, and the payload starts at 44. All other header bytes stay
	 * zero. With dataSize 16 the array is 60 bytes long.
	 */
	public byte[] getByteArray() {
		int payloadSize = 44;
		byte[] requestbytes = new byte[payloadSize+getDataSize()];
		
		requestbytes[4] = cmdType;   
		requestbytes[5] = cmd;         
		NetworkToJavaConverter.intToByteArray(ctrlId, requestbytes, 8); 
		
		// Exactly 8 bytes are copied, so cmdRef and cmdParamUsage must each hold at least 8 bytes
		// or arraycopy throws.
		System.arraycopy(cmdRef, 0, requestbytes, 12, 8);  
		System.arraycopy(cmdParamUsage, 0, requestbytes, 20, 8);  
		NetworkToJavaConverter.intToByteArray(getDataSize(), requestbytes, 32);
		// dataSize bytes are copied, so a non-null buffer must be at least that long.
		if(null != getDataBuffer()) {
			System.arraycopy(getDataBuffer(), 0, requestbytes, payloadSize, getDataSize());
		}
		return requestbytes;
	}
	

	private byte   cmdType;
	private byte   cmd;
	private int    ctrlId;
	private byte[] cmdRef = new byte[8];
	private byte[] cmdParamUsage = new byte[8];
	private int dataSize = 0;
	private byte[] dataBuffer;
	
}
