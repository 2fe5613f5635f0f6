package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * 4-byte record: a 2-byte locale, one reserved byte, then eventClass. MR_EVT_DETAIL relies on this
 * size by advancing 4 after constructing it.
 */
public class MR_EVT_CLASS_LOCALE{
	private short locale;
	private char reserved;
	private byte eventClass;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_CLASS_LOCALE(byte[] buffer, int index){
		setlocale (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setreserved((char)buffer[index]); index = index + 1;
		// eventClass is kept as a byte rather than a char, so it keeps the buffer's signed value.
		seteventClass(buffer[index]); index = index + 1;
	}

	// Accessor Methods  for class MR_EVT_CLASS_LOCALE
	public short getlocale(){
		return locale;
	}

	public char getreserved(){
		return reserved;
	}

	public byte geteventClass(){
		return eventClass;
	}

	// Mutator Methods  for class MR_EVT_CLASS_LOCALE
	private void setlocale(short locale){
		this.locale = locale;
	}

	private void setreserved(char reserved){
		this.reserved = reserved;
	}

	private void seteventClass(byte eventClass){
		this.eventClass = eventClass;
	}

}
