package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Event record laid out as three 4-byte ints, a 4-byte MR_EVT_CLASS_LOCALE, argType, 15 reserved
 * bytes, 96 bytes of args and 128 of description: 4+4+4+4+1+15+96+128 = 256 bytes.
 */
public class MR_EVT_DETAIL{
	private int seqNum;
	private int timeStamp;
	private int code;
	private MR_EVT_CLASS_LOCALE cl;
	private char argType;
	private byte[] reserved1 = new byte[15];
	private args_MR_EVT_DETAIL args;
	private byte[] description = new byte[128];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_DETAIL(byte[] buffer, int index){
		setseqNum    (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		settimeStamp (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setcode      (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		cl = new MR_EVT_CLASS_LOCALE(buffer, index); index = index + 4; // Class Member
		setargType((char)buffer[index]); index = index + 1;
		// reserved bytes are skipped, not copied
		index = index + 15;
		// argType must already be read here, because args_MR_EVT_DETAIL receives it. The 96-byte
		// step is fixed and does not depend on argType.
		args = new args_MR_EVT_DETAIL(buffer, index, argType); index = index + 96; // Class Member
		for(int x = 0; x < description.length; x++){
			description[x] = buffer[index + x];
		}
		index = index + 128;
	}

	// Accessor Methods  for class MR_EVT_DETAIL
	public int getseqNum(){
		return seqNum;
	}

	public int gettimeStamp(){
		return timeStamp;
	}

	public int getcode(){
		return code;
	}

  // Class Accessor methods
	public MR_EVT_CLASS_LOCALE getcl(){
	  return cl;
	}

	public char getargType(){
		return argType;
	}

	public byte[] getreserved1(){
		return reserved1;
	}

  // Class Accessor methods
	public args_MR_EVT_DETAIL getargs_MR_EVT_DETAIL1(){
	  return args;
	}

	public byte[] getdescription(){
		return description;
	}

	// Mutator Methods  for class MR_EVT_DETAIL
	private void setseqNum(int seqNum){
		this.seqNum = seqNum;
	}

	private void settimeStamp(int timeStamp){
		this.timeStamp = timeStamp;
	}

	private void setcode(int code){
		this.code = code;
	}

	private void setargType(char argType){
		this.argType = argType;
	}

	private void setreserved1(byte[] reserved1){
		this.reserved1 = reserved1;
	}

}
