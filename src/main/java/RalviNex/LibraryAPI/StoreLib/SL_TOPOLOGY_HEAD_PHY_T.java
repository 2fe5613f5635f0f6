/*
 * Reads a head phy entry. The attached phy id is at byte 0, the device type at byte 1 and the
 * attached device offset at bytes 2 and 3. The id and type sit in the opposite order from
 * SL_TOPOLOGY_EXPANDER_PHY_T. SL_TOPOLOGY_HEAD_NODE_T steps 8 bytes per entry.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_HEAD_PHY_T extends SL_TOPOLOGY_GENERIC_NODE{
	public SL_TOPOLOGY_HEAD_PHY_T(byte[] buffer, int offset) {
		int startPos = offset;
		attachedPhyId = buffer[offset];
		offset += 1;
		attachedDeviceType = buffer[offset];
		offset += 1;
		attachedDeviceOffset = NetworkToJavaConverter.byteArrayToShort(buffer, offset);
		
	}
	public byte getAttachedPhyId() {
		return attachedPhyId;
	}



	public byte getAttachedDeviceType() {
		return attachedDeviceType;
	}



	public short getAttachedDeviceOffset() {
		return attachedDeviceOffset;
	}

	private byte attachedPhyId;
    private byte attachedDeviceType;
    private short attachedDeviceOffset;
    private int reserved;
}
