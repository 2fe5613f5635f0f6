/*
 * Decodes a 72-byte block of buf1 from offset into four interface flag values, a port count byte
 * and eight 64-bit port addresses, all in the constructor; the other members are getters and
 * setters over these fields.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class deviceInterface_MR_CTRL_INFO {
	public deviceInterface_MR_CTRL_INFO(byte[] buf1, int offset){
		int bitOffset = 0;
		// Each flag keeps the masked bit, not 0 or 1: with flag byte 0x0F, SPI is 1, SAS_3G 2,
		// SATA_1_5G 4 and SATA_3G 8.
		SPI = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=1;
		SAS_3G = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=1;
		SATA_1_5G = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=1;
		SATA_3G = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=1;
		// Only bit 4 is masked here, so reserved0 is 0 or 16.
		reserved0 = (char) (buf1[offset] & (1 << bitOffset));
		bitOffset +=4;
		offset +=1;
		// reserved1 bytes are skipped, not copied
		offset += 6;
		portCount = buf1[offset];
		offset += 1;
		for (int i =0; i < portAddr.length; i++){
			// Address i starts 8 + 8*i bytes past the original offset, so buf1 needs 72 bytes from
			// there.
			portAddr[i] = NetworkToJavaConverter.byteArrayToLong(buf1, offset + i*8);
		}
		offset += (8*8);
	}
	// var
	private char SPI;	//bit 0
	private char SAS_3G; //bit 1
	private char SATA_1_5G;	//bit 2
	private char SATA_3G;	 //bit 3
	private char reserved0;	 // bit 4-7
	private byte[] reserved1 = new byte[6];
	private byte portCount;
	private long[] portAddr = new long[8];
	
	// get
	public char getSPI(){
		return SPI;
	}

	public char getSAS_3G(){
		return SAS_3G;
	}
	public char getSATA_1_5G(){
		return SATA_1_5G;
	}
	public char getSATA_3G(){
		return SATA_3G;
	}
	public char getreserved0(){
		return reserved0;
	}
	public byte[] getreserved1(){
		return reserved1;
	}
	public byte getportCount(){
		return portCount;
	}
	public long[] getportAddr(){
		return portAddr;
	}
	

	// set
	private void setSPI(char SPI){
		this.SPI = SPI;
	}
	private void setSAS_3G(char SAS_3G){
		this.SAS_3G = SAS_3G;
	}
	private void setSATA_1_5G(char SATA_1_5G){
		this.SATA_1_5G = SATA_1_5G;
	}
	private void setSATA_3G(char SATA_3G){
		this.SATA_3G = SATA_3G;
	}
	public void setportCount(byte portCount){
		this.portCount = portCount;
	}
	private void setportAddr(long[] portAddr){
		this.portAddr = portAddr;
	}

}
