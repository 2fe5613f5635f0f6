/*
 * Parses a 480-byte plugin record, copied from a larger buffer at an offset, into group numbers,
 * version, WWN and description. The setters are private, so the fields are set only during
 * construction.
 */
package RalviNex;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

public class PluginInfo
{
	public static int PLUGIN_INFO_LENGTH = 480;

	private int majorGroup;
	private int minorGroup;
	private String version;
	private String WWN;
	private String description;

	/**
	 * byteBuffer must hold offset + 480 bytes, or System.arraycopy throws.
	 */
	public PluginInfo(byte[] byteBuffer,int offset)
	{
		byte tempBuffer[] = new byte[PLUGIN_INFO_LENGTH];
		System.arraycopy(byteBuffer,offset,tempBuffer,0,PLUGIN_INFO_LENGTH);
		createInfo(tempBuffer);
	}

	private void setMajorGroup(int mGroup)
	{
		majorGroup = mGroup;
	}

	public int getMajorGroup()
	{
		return majorGroup;
	}

	private void setMinorGroup(int mGroup)
	{
		minorGroup = mGroup;
	}

	public int getMinorGroup()
	{
		return minorGroup;
	}

	private void setVersion(String ver)
	{
		version = ver;
	}

	public String getVersion()
	{
		return version;
	}

	private void setDescription(String desc)
	{
		description = desc;
	}

	public String getDescription()
	{
		return description;
	}

	private void setWWN(String wwn)
	{
		WWN = wwn;
	}

	public String getWWN()
	{
		return WWN;
	}

	/**
	 * Major group is at 0, minor at 4, version in 8 to 71, WWN from 72, description in 96 to 351;
	 * the strings are not trimmed, so zero padding stays in them.
	 */
	private void createInfo(byte byteBuffer[])
	{
		setMajorGroup(NetworkToJavaConverter.byteArrayToInt(byteBuffer,0));
		setMinorGroup(NetworkToJavaConverter.byteArrayToInt(byteBuffer,4));
		setVersion(new String(byteBuffer,8,64));
		setWWN(NetworkPacket.convertByteArrayToWWNString(byteBuffer,72));
		setDescription(new String(byteBuffer,96,256));
	}
}
