package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Only the 8-byte header is parsed here: count, then reserved, as 4-byte ints. count is stored as
 * read, with no range check.
 */
public class MR_EVT_LIST{
	private int count;
	private int reserved;
	private MR_EVT_DETAIL event;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_LIST(byte[] buffer, int index){
		setcount    (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setreserved (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
	}

	// Accessor Methods  for class MR_EVT_LIST
	public int getcount(){
		return count;
	}

	public int getreserved(){
		return reserved;
	}

	// Mutator Methods  for class MR_EVT_LIST
	private void setcount(int count){
		this.count = count;
	}

	private void setreserved(int reserved){
		this.reserved = reserved;
	}

}
