package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Event argument read as a 4-byte record: a 2-byte targetId at the given offset, then ldIndex and
 * reserved as one byte each.
 */
public class MR_EVT_ARG_LD{
	private short targetId;
	private char ldIndex;
	private char reserved;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_ARG_LD(byte[] buffer, int index){
		settargetId  (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		// Advancing index only moves the local copy, so callers must step past these 4 bytes
		// themselves.
		setldIndex((char)buffer[index]); index = index + 1;
		setreserved((char)buffer[index]); index = index + 1;
	}

	// Accessor Methods  for class MR_EVT_ARG_LD
	public short gettargetId(){
		return targetId;
	}

	public char getldIndex(){
		return ldIndex;
	}

	public char getreserved(){
		return reserved;
	}

	// Mutator Methods  for class MR_EVT_ARG_LD
	private void settargetId(short targetId){
		this.targetId = targetId;
	}

	private void setldIndex(char ldIndex){
		this.ldIndex = ldIndex;
	}

	private void setreserved(char reserved){
		this.reserved = reserved;
	}

}
