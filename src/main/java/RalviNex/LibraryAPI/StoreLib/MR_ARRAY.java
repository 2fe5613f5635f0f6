package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Fixed 288-byte record: size 8, numDrives 1, reserved 1, arrayRef 2, pad 20, then 32 drive
 * entries of 8 bytes each.
 */
public class MR_ARRAY {
	
	 /** 
	 * total array size in blocks
	 */
	private long size;
	//--------------------------------------------------
	/**
	 * number of physical drives making array
	 */
	private char numDrives;
	//--------------------------------------------------
	private char reserved;
	/**
	 * array reference
	 */
	private short arrayRef;
	//--------------------------------------------------
	/**
	 * padding bytes
	 */
	private byte [] pad = new byte[20];
	//--------------------------------------------------
	/** 
	 * physical drive info for each drive in array - 32 MAX_ROW_SIZE
	 */
	private pd_MR_ARRAY [] pd_MR_ARRAY1 = new pd_MR_ARRAY[32];
	
	/**
	 * Construct an object from byte array
	 * @param data
	 * @param offset
	 */
	public MR_ARRAY(byte data[],int offset)	{
		int byteCount =0;
		
		//---------
		setsize(NetworkToJavaConverter.byteArrayToLong(data,offset+byteCount));
		byteCount += 8L;
		//---------
  
		this.numDrives = (char)data[offset+byteCount];
		byteCount += 1L;
    
		this.reserved = (char)data[offset+byteCount];
		byteCount += 1L;
		//---------
		setarrayRef(NetworkToJavaConverter.byteArrayToShort(data,offset+byteCount));
		byteCount += 2L;
  
		//---------
		for(int i = 0; i < this.pad.length; i++) {
			pad[i] = data[offset+byteCount+i];
		}
		byteCount += 20L;
		//--------
		for(int i = 0; i < this.pd_MR_ARRAY1.length; i++) {
			// Each drive entry takes 8 bytes, so data must hold at least offset + 288 bytes.
			pd_MR_ARRAY1[i] = new pd_MR_ARRAY(data,offset+byteCount);
			byteCount += 8L;
 		 }		
		
	}
	
	/**
	 * Construct an Object from
	 * @param arrayRef
	 * @param numDrives
	 * @param pdArrayObjs
	 * @param rowMinSize
	 */
	public MR_ARRAY(short arrayRef, char numDrives, pd_MR_ARRAY [] pdArrayObjs,long rowMinSize ){
		// pad and reserved keep their defaults here. The caller's array length decides how many
		// entries getByteArray writes.
		this.size = rowMinSize;
		this.numDrives = numDrives;
		this.arrayRef = arrayRef;
		this.pd_MR_ARRAY1 = pdArrayObjs;
	}
	
	/**
	 * @return  the size
	 */
	public long getsize() {
		return size;
	}

	/**
	 * @return  the numDrives
	 */
	public char getnumDrives() {
		return numDrives;
	}

	/**
	 * @return  the reserved
	 */
	public char getreserved() {
		return reserved;
	}

	/**
	 * @return  the arrayRef
	 */
	public short getarrayRef() {
		return arrayRef;
	}

	/**
	 * @return  the pad
	 */
	public byte [] getpad() {
		return pad;
	}

	/**
	 * @return the pd_MR_ARRAY1
	 */
	public pd_MR_ARRAY [] getpd_MR_ARRAY1(){
		return pd_MR_ARRAY1;
	}
	
	/**
	 * Returns byte array coresponding this object
	 * @return byte[]
	 */
	public byte[] getByteArray()
	{
		// 8+1+1+2+20+32*8 = 288. pd_MR_ARRAY1 must have at most 32 entries and none null, or the
		// copy below fails.
		byte []bufArr = new byte[288];
		int byteCount = 0;
		
		NetworkToJavaConverter.LongToByteArray(this.getsize(),bufArr,byteCount);
		byteCount +=8;
  
		bufArr[byteCount] = (byte)this.getnumDrives();
		++byteCount;
  
		// The reserved byte is skipped and goes out as zero.
		++byteCount;
  
		NetworkToJavaConverter.shortTobyteArray(this.getarrayRef(),bufArr,byteCount);
		byteCount += 2L;
		
		// The pad bytes are skipped and go out as zeros, whatever the pad field holds.
		byteCount += 20L;
		
		for(int i = 0; i < this.pd_MR_ARRAY1.length; i++) { 
			byte [] temp = pd_MR_ARRAY1[i].getByteArray();
			System.arraycopy(temp,0,bufArr, byteCount,8);
			byteCount +=8L;
		}
		return bufArr;
	}
	
	
	
	public void setsize(long size) {
		this.size = size;
	}

	/**
	 * @param numDrives  the numDrives to set
	 */
	public void setnumDrives(char numDrives) {
		this.numDrives = numDrives;
	}

	/**
	 * @param reserved  the reserved to set
	 */
	public void setreserved(char reserved) {
		this.reserved = reserved;
	}

	/**
	 * @param arrayRef  the arrayRef to set
	 */
	public void setarrayRef(short arrayRef) {
		this.arrayRef = arrayRef;
	}

	/**
	 * @param pad  the pad to set
	 */
	public void setpad(byte [] pad) {
		this.pad = pad;
	}

	/**
	 * @param pd_MR_ARRAY1 the pd_MR_ARRAY1 to set
	 */
	public void setpd_MR_ARRAY1(pd_MR_ARRAY [] pd_MR_ARRAY1) {
		this.pd_MR_ARRAY1 = pd_MR_ARRAY1;
	}

	
}
