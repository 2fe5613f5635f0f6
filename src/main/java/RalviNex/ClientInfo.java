/*
 * Holds a kernel client's version numbers, listen port, WWN, version text and description, and
 * converts them to and from a 512-byte block. getBytes builds the block from the current fields,
 * while the byte-array constructor copies 512 bytes at an offset and parses them in createInfo
 * through the public setters.
 */
package RalviNex;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

/**
* <h1>ClientInfo</h1>
* <br/>
* This class represents the information class containing the version and
* listenport of kernel.
*/
public class ClientInfo
{
	public static final int MAJOR_NUMBER = 1;
	public static final int MINOR_NUMBER = 0;
	public static final int LISTEN_PORT = 0; //Selected during server start up

	/**
	 * Size of the block written by getBytes and read by the byte-array constructor; bytes no field
	 * fills stay zero.
	 */
	public static final int CLIENTINFO_LENGTH = 512;

	private int MajorNumber = MAJOR_NUMBER;
	private int MinorNumber = MINOR_NUMBER;
	private int listenPort = LISTEN_PORT;

	private String WWN = null;

	private String version = "2.34";
	private String description = "RalviNex:: Core Application Kernel Engine";

    public ClientInfo()
	{
	}

    /**
     * serilaizedData must hold at least offset + 512 bytes, otherwise System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    public ClientInfo(byte serilaizedData[],int offset)
    {
        byte clientInfoData[] = new byte[CLIENTINFO_LENGTH];
        System.arraycopy(serilaizedData,offset,clientInfoData,0,CLIENTINFO_LENGTH);
        createInfo(clientInfoData);
    }

	public int getMajorNumber()
	{
		return MajorNumber;
	}

	public void setMajorNumber(int mNum)
	{
		MajorNumber = mNum;
	}

	public int getMinorNumber()
	{
		return MinorNumber;
	}

	public void setMinorNumber(int mNum)
	{
		MinorNumber = mNum;
	}

	public void setWWN(String wwn)
	{
		WWN = wwn;
	}

	public int getListenPort()
	{
		return listenPort;
	}

	public void setListenPort(int port1)
	{
		listenPort = port1;
	}

	public String getDescription()
	{
		return description;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(byte[] buffer,int start,int length)
	{
		version = new String(buffer,start,length);
	}

	public void setDescription(byte[] buffer,int start,int length)
	{
		description = new String(buffer,start,length);
	}

	public String getWWN()
	{
		return WWN;
	}

	/**
	* Function for getting the byte array equivalent of this object.
	* It is basically the serialized version.
	*
	* @return byte array containing the serialized data for this object.
	*/
	public byte[] getBytes()
	{
		// Layout written here: major number at 0, minor at 4, version text in 8 to 39, listen port
		// at 40, description from 44 for up to 256 bytes.
		int currentOffset = 0;

		byte[] retBuffer = new byte[CLIENTINFO_LENGTH];

		//Copy MajorNumber
		NetworkToJavaConverter.intToByteArray(MajorNumber,retBuffer);
		currentOffset += 4;

		//Copy MinorNumber
		NetworkToJavaConverter.intToByteArray(MinorNumber,retBuffer,currentOffset);
		currentOffset += 4;

		//Copy version
		byte[] tempStringBuffer = version.getBytes();

		// Version bytes, in the platform default charset, are cut at 32 so they cannot run into
		// the port; shorter text leaves zero padding.
		System.arraycopy(tempStringBuffer,0,retBuffer,currentOffset,tempStringBuffer.length >= 32 ? 32 : tempStringBuffer.length);

		currentOffset += 32;

		//Copy Listen Port
		NetworkToJavaConverter.intToByteArray(listenPort,retBuffer,currentOffset);
		currentOffset += 4;

		//Copy Description
		tempStringBuffer = description.getBytes();

		// The description is cut at 256 bytes, so it ends by byte 299 of the 512.
		System.arraycopy(tempStringBuffer,0,retBuffer,currentOffset,tempStringBuffer.length >= 256 ? 256 : tempStringBuffer.length);

		return retBuffer;
	}

    /**
     * Reads major at 0, minor at 4, listen port at 8, the WWN from 12, version from 36 to 67 and
     * description from 68 to 323; the strings keep any zero padding.
     */
    private void createInfo(byte byteBuffer[])
    {
        setMajorNumber(NetworkToJavaConverter.byteArrayToInt(byteBuffer,0));
        setMinorNumber(NetworkToJavaConverter.byteArrayToInt(byteBuffer,4));
        setListenPort(NetworkToJavaConverter.byteArrayToInt(byteBuffer,8));
        setWWN(NetworkPacket.convertByteArrayToWWNString(byteBuffer,12));
        setVersion(byteBuffer,36,32);
        setDescription(byteBuffer,68,256);
    }
}
