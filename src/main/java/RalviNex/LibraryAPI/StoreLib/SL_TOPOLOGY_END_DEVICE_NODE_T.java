/*
 * Parses an end-device record from the topology buffer. The record holds a type byte, a phy count
 * byte, a 2-byte device id, a 4-byte device bitmap and 4 reserved bytes, followed by 16-byte phy
 * entries. Two nodes are equal when their device ids match, and hashCode returns that id.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_END_DEVICE_NODE_T extends SL_TOPOLOGY_GENERIC_NODE{
    public SL_TOPOLOGY_END_DEVICE_NODE_T(byte[] buffer, int offset) {
		
    	deviceType = buffer[offset];
    	offset += 1;
    	numPhy = buffer[offset];
    	offset += 1;
    	deviceId = NetworkToJavaConverter.byteArrayToShort(buffer, offset);
    	offset += 2;
    	// The bitmap decodes a single 32-bit word, so the offset moves 4 bytes past it.
    	deviceBitMap = new SL_TOPOLOGY_DEVICE_BITMAP(buffer, offset);
    	offset += 4;

    	offset += 4; //skip reserved field
    	
    	// Exactly two phy entries are read whatever numPhy says. They begin 12 bytes into the
    	// record, so they are read at offset+12 and offset+28.
    	for(int i = 0; i < phyList.length; i++) {
    		phyList[i] = new SL_TOPOLOGY_END_DEVICE_PHY_T(buffer, offset);
    		offset += 16;
    	}
	}

	public byte getDeviceType() {
		return deviceType;
	}

	public byte getNumPhy() {
		return numPhy;
	}

	public short getDeviceId() {
		return deviceId;
	}

	public SL_TOPOLOGY_DEVICE_BITMAP getDeviceBitMap() {
		return deviceBitMap;
	}

	public SL_TOPOLOGY_END_DEVICE_PHY_T[] getPhyList() {
		return phyList;
	}
	
	/**
	 * Only deviceId is compared, which agrees with hashCode returning deviceId.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof SL_TOPOLOGY_END_DEVICE_NODE_T))
			return false;
		SL_TOPOLOGY_END_DEVICE_NODE_T rhs = (SL_TOPOLOGY_END_DEVICE_NODE_T)o;
		return rhs.getDeviceId() == this.deviceId;
	}
	
	public int hashCode() {
		return deviceId;
	}

	private byte deviceType;
    private byte numPhy;
    private short deviceId;
    private SL_TOPOLOGY_DEVICE_BITMAP deviceBitMap;
    private int reserved;

    private SL_TOPOLOGY_END_DEVICE_PHY_T[] phyList = new SL_TOPOLOGY_END_DEVICE_PHY_T[2];
	
}
