/*
 * Holds the numbers, listen port, WWN, version and description of one registered client and packs
 * them into a fixed 512-byte record. getBytes writes the three ints first, then the WWN bytes,
 * then a 32-byte version slot, then up to 256 description bytes. The WWN, version and description
 * must all be set before getBytes is called, or it throws NullPointerException.
 */
package Framework.ClientManagers;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

public class ClientInfo {

	// MajorNumber - MinorNumber - version - description are populated 
	// when the client calls register with the ClientManager.

	private int MajorNumber;
	private int MinorNumber;
	private int listenPort;
	private String WWN;
	private String version;
	private String description;
	private final static int CLIENTINFO_LENGTH =  512;

	public ClientInfo()
	{

	}

	public void setMajorNumber(int bytearray)
	{
		MajorNumber = bytearray;

	}
	
	public int getMajorNumber()
	{
		return MajorNumber;

	}

	public void setMinorNumber(int bytearray)
	{
		MinorNumber = bytearray;

	}
	
	public int getMinorNumber()
	{
		return MinorNumber;

	}

	public void setListenPort(int bytearray)
	{
		listenPort = bytearray;

	}
	
	public void setWWN(String bytearray)
	{
		WWN = bytearray;

	}

	public void setVersion(byte[] bytearray , int offset, int len)
	{
		version = new String(bytearray,offset,len);
	}

	public void setDescription(byte[] bytearray , int offset, int len)
	{
		description = new String(bytearray,offset,len);
	}

	public int getListenPort()
	{
		return listenPort;
	}

	public String getDescription()
	{
		return description;

	}

	public String getVersion()
	{
		return version;

	}

	public String getWWN()
	{
		return WWN;
	}

	public byte[] getBytes()
	{
		// New Java arrays are zero-filled, so any byte not written below stays zero in the record.
		byte[] desc = new byte[ClientInfo.CLIENTINFO_LENGTH];
		int offset = 0;
		int Intlength = 4;
		int length = 0;
		byte[] buffer = null;

		// as Major Number is allocated first for this Information
		NetworkToJavaConverter.intToByteArray(((int)this.MajorNumber),desc);
		// Each int takes 4 bytes, so major, minor and port land at offsets 0, 4 and 8, and the WWN
		// starts at offset 12.
		offset = offset + Intlength;
		
		NetworkToJavaConverter.intToByteArray(((int)this.MinorNumber),desc,offset);
		offset = offset + Intlength;
		
		NetworkToJavaConverter.intToByteArray(((int)this.listenPort),desc,offset);
		offset = offset + Intlength;

		buffer = NetworkPacket.convertWWNStringToByteArray(this.WWN);
		System.arraycopy(buffer,0,desc,offset,buffer.length);
		offset = offset + buffer.length;
		
		buffer = version.getBytes();
		length = 32;
		if(buffer.length < 32)
			length = buffer.length;
		System.arraycopy(buffer,0,desc,offset,length);
		// The offset always advances the full 32 bytes, so a 5-byte version copies 5 bytes and
		// leaves 27 zero bytes in its slot.
		offset = offset + 32;		

		buffer = description.getBytes();
		length = 256;
		// The description is capped at 256 bytes, so a 300-byte description keeps only its first
		// 256.
		if(buffer.length < 256)
			length = buffer.length;
		System.arraycopy(buffer,0,desc,offset,length);

		return desc;

	}


}
