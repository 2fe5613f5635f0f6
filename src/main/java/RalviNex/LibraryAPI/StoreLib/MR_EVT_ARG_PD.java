package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Event argument read as a 4-byte record: a 2-byte deviceId, then enclIndex and slotNumber as one
 * byte each.
 */
public class MR_EVT_ARG_PD{
	private short deviceId;
	private char enclIndex;
	private char slotNumber;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_ARG_PD(byte[] buffer, int index){
		setdeviceId  (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		// Each single byte is widened to char. The index advance is local to this constructor, so
		// callers step over the 4 bytes themselves.
		setenclIndex((char)buffer[index]); index = index + 1;
		setslotNumber((char)buffer[index]); index = index + 1;
	}

	// Accessor Methods  for class MR_EVT_ARG_PD
	public short getdeviceId(){
		return deviceId;
	}

	public char getenclIndex(){
		return enclIndex;
	}

	public char getslotNumber(){
		return slotNumber;
	}

	// Mutator Methods  for class MR_EVT_ARG_PD
	private void setdeviceId(short deviceId){
		this.deviceId = deviceId;
	}

	private void setenclIndex(char enclIndex){
		this.enclIndex = enclIndex;
	}

	private void setslotNumber(char slotNumber){
		this.slotNumber = slotNumber;
	}

}
