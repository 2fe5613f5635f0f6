package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * 384-byte record: a 256-byte MR_LD_CONFIG, an 8-byte size, a 36-byte MR_LD_PROGRESS, a 2-byte
 * clusterOwnerDeviceId, 2 reserved bytes, 64 VPD bytes and 16 reserved bytes.
 */
public class MR_LD_INFO{
	private MR_LD_CONFIG ldConfig;
	private long size;
	private MR_LD_PROGRESS progInfo;
	private short clusterOwnerDeviceId;
	private byte[] reserved1 = new byte[2];
	private byte[] logicalVPDPage83 = new byte[64];
	private byte[] reserved2 = new byte[16];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_LD_INFO(byte[] buffer, int index){
		ldConfig = new MR_LD_CONFIG(buffer, index); index = index + 256; // Class Member
		setsize (NetworkToJavaConverter.byteArrayToLong(buffer, index)); index = index + 8;
		progInfo = new MR_LD_PROGRESS(buffer, index); index = index + 36; // Class Member
		setclusterOwnerDeviceId (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		// These 2 bytes and the 16 after logicalVPDPage83 are stepped over, so reserved1 and
		// reserved2 stay zero unless set.
		index = index + 2;
		// logicalVPDPage83 starts at the original offset + 304, which is 256 + 8 + 36 + 2 + 2.
		for(int x = 0; x < logicalVPDPage83.length; x++){
			logicalVPDPage83[x] = buffer[index + x];
		}
		index = index + 64;
		index = index + 16;
	}

	// Accessor Methods  for class MR_LD_INFO
  // Class Accessor methods
	public MR_LD_CONFIG getldConfig(){
	  return ldConfig;
	}

	public long getsize(){
		return size;
	}

  // Class Accessor methods
	public MR_LD_PROGRESS getprogInfo(){
	  return progInfo;
	}

	public short getclusterOwnerDeviceId(){
		return clusterOwnerDeviceId;
	}

	public byte[] getreserved1(){
		return reserved1;
	}

	public byte[] getlogicalVPDPage83(){
		return logicalVPDPage83;
	}

	public byte[] getreserved2(){
		return reserved2;
	}

	// Mutator Methods  for class MR_LD_INFO
	public void setldConfig(MR_LD_CONFIG ldConfig){
		this.ldConfig = ldConfig;
	}

	public void setsize(long size){
		this.size = size;
	}

	public void setprogInfo(MR_LD_PROGRESS progInfo){
		this.progInfo = progInfo;
	}

	public void setclusterOwnerDeviceId(short clusterOwnerDeviceId){
		this.clusterOwnerDeviceId = clusterOwnerDeviceId;
	}

	public void setreserved1(byte[] reserved1){
		this.reserved1 = reserved1;
	}

	public void setlogicalVPDPage83(byte[] logicalVPDPage83){
		this.logicalVPDPage83 = logicalVPDPage83;
	}

	public void setreserved2(byte[] reserved2){
		this.reserved2 = reserved2;
	}

}
