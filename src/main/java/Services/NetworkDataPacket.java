package Services;

/**
 * The data of a request sent through the framework, without the header.
 * The reply replaces the request data.
 */
public class NetworkDataPacket
{
	private byte[] dataBuffer;

	public NetworkDataPacket()
	{
	}

	public NetworkDataPacket(byte[] dataBuffer)
	{
		this.dataBuffer = dataBuffer;
	}

	public byte[] getDataBuffer()
	{
		return dataBuffer;
	}

	public void setDataBuffer(byte[] dataBuffer)
	{
		this.dataBuffer = dataBuffer;
	}
}
