package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Only the 8-byte header is parsed: ldCount, then reserved, as 4-byte ints. ldCount is not checked
 * against the 64 ldList slots.
 */
public class MR_LD_LIST{
	private int ldCount;
	private int reserved;
	private ldList_MR_LD_LIST[] ldList = new ldList_MR_LD_LIST[64];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_LD_LIST(byte[] buffer, int index){
		setldCount ( NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setreserved( NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
	}

	// Accessor Methods  for class MR_LD_LIST
	public int getldCount(){
		return ldCount;
	}

	public int getreserved(){
		return reserved;
	}

	public void setldCount(int ldCount){
		this.ldCount = ldCount;
	}

	public void setreserved(int reserved){
		this.reserved = reserved;
	}

}
