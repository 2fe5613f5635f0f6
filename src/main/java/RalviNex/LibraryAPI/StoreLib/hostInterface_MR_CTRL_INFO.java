/*
 * Decodes a 72-byte host interface block: one flag byte, six skipped bytes, a port count byte and
 * eight 64-bit port addresses. The four flag bits become fields holding 0 or 1, and getHostType
 * reduces them to a single type code by a fixed priority.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class hostInterface_MR_CTRL_INFO {
	public hostInterface_MR_CTRL_INFO(byte[] buf1, int offset){
		int bitOffset = 0;
		// A flag is set to 1 only when its bit is on; otherwise it keeps the default char 0.
		if (((buf1[offset] & (1 << bitOffset)) != 0) )PCIX = 1 ;
		bitOffset +=1;
		if (((buf1[offset] & (1 << bitOffset)) != 0) )PCIE = 1 ;
		bitOffset +=1;
		if (((buf1[offset] & (1 << bitOffset)) != 0) )iSCSI = 1 ;
		bitOffset +=1;
		if (((buf1[offset] & (1 << bitOffset)) != 0) )SAS_3G = 1 ;
		bitOffset +=1;
		// Unlike the flags, reserved0 keeps the masked value of bit 4, so it is 0 or 16.
		reserved0 = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=4;
		offset +=1;
		// reserved1 bytes are skipped, not copied
		offset += 6;
		// The cast sign-extends, so a count byte of 0x80 becomes char 0xFF80 rather than 128.
		portCount = (char) buf1[offset];
		offset += 1;
		for (int i =0; i < portAddr.length; i++){
			portAddr[i] = NetworkToJavaConverter.byteArrayToLong(buf1, offset + i*8);
		}
		offset += (8*8);
	}
	// var
	private char PCIX;	//bit 0
	private char PCIE; //bit 1
	private char iSCSI;//bit 2
	private char SAS_3G; //bit 3
	private char reserved0;	 // bit 4-7
	private byte[] reserved1 = new byte[6];
	private char portCount;
	private long[] portAddr = new long[8];
	
	public final static byte HOST_TYPE_UNKNOWN = 0x00;
	public final static byte HOST_TYPE_PCIX = 0x01;
	public final static byte HOST_TYPE_PCIE = 0x02;
	public final static byte HOST_TYPE_iSCSI = 0x03;
	public final static byte HOST_TYPE_SAS_3G = 0x04;
	
	// get
	public char getHostType(){
		// The first set flag wins in the order PCIX, PCIE, iSCSI, SAS_3G; with flag byte 0x0A
		// (PCIE and SAS_3G both set) the result is HOST_TYPE_PCIE, 2.
		if (PCIX == 1) 
			return HOST_TYPE_PCIX; 
		else if (PCIE == 1) 
			return HOST_TYPE_PCIE;
		else if (iSCSI == 1) 
			return HOST_TYPE_iSCSI;
		else if (SAS_3G == 1) 
			return HOST_TYPE_SAS_3G;
		else
			return HOST_TYPE_UNKNOWN;
	}
	
	public char getPCIX(){
		return PCIX;
	}

	public char getPCIE(){
		return PCIE;
	}
	
	public char getiSCSI(){
		return iSCSI;
	}

	public char getSAS_3G(){
		return SAS_3G;
	}
	public char getportCount(){
		return portCount;
	}
	public long[] getportAddr(){
		return portAddr;
	}
	
	
	// set
	private void setPCIX(char PCIX){
		this.PCIX = PCIX;
	}
	private void setPCIE(char PCIE){
		this.PCIE = PCIE;
	}
	private void setiSCSI(char iSCSI){
		this.iSCSI = iSCSI;
	}
	private void setSAS_3G(char SAS_3G){
		this.SAS_3G = SAS_3G;
	}
	private void setportCount(char portCount){
		this.portCount = portCount;
	}
	private void setportAddr(long[] portAddr){
		this.portAddr = portAddr;
	}

}
