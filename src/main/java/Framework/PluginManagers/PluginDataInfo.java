/*
 * Holds the sender WWN, receiver WWN and data bytes that a plugin's processCommand receives. The
 * NetworkPacket constructor fills all three from the packet's sender, receiver and data buffer;
 * the no-argument constructor plus setters builds one field by field.
 */
package Framework.PluginManagers;

import Services.NetworkPacket;

/**
 * Wraps the parameters passed to plugins.
 */

public class PluginDataInfo 
{

	private String senderWWN;
	private String receiverWWN;
    private byte[] buffer;

    public PluginDataInfo()
    {
    	
    }
    
    public PluginDataInfo(String senderWWN, String receiverWWN, byte[] buffer)
    {
        this.senderWWN=senderWWN;
        this.receiverWWN=receiverWWN;
        // The array reference is stored as given, so later changes by the caller show through
        // getBuffer.
        this.buffer=buffer;
    }
    
    public PluginDataInfo(NetworkPacket netPacket)
    {
    	this.senderWWN = netPacket.getSenderWWN();
    	this.receiverWWN = netPacket.getReceiverWWN();
    	this.buffer = netPacket.getDatabuffer();
    }
    
	public void setSenderWWN(String wwn)
	{
		this.senderWWN = wwn;
	}
	public void setReceiverWWN(String wwn)
	{
		this.receiverWWN = wwn;
	}
    public void setBuffer(byte[] buffer)
    {
        this.buffer=buffer;
    }
    
	public String getSenderWWN()
	{
        return this.senderWWN ;
    }
	public String getReceiverWWN()
	{
		return this.receiverWWN;
	}
	
    public byte[] getBuffer()
    {
        return this.buffer;
    }
     
}
