/*
 * Decodes an 8-byte expander phy entry. Byte 0 is the attached device type, byte 1 the attached
 * phy id, bytes 2 and 3 are skipped, and bytes 4 and 5 hold the attached device's offset from the
 * start of the topology. The caller advances 8 bytes per entry.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_EXPANDER_PHY_T extends SL_TOPOLOGY_GENERIC_NODE{

    public SL_TOPOLOGY_EXPANDER_PHY_T(byte[] buffer, int offset) {
		attachedDeviceType = buffer[offset];
		offset += 1;
		attachedPhyId = buffer[offset];
		offset += 1;
		offset += 2; //skip reserved bytes
		// This is a signed short. SL_TOPOLOGY_EXPANDER_NODE_T adds startpos to it to find the
		// child record.
		attachedDeviceOffset = NetworkToJavaConverter.byteArrayToShort(buffer, offset);
		offset += 2;
	}

    public byte getAttachedDeviceType() {
		return attachedDeviceType;
	}

	public byte getAttachedPhyId() {
		return attachedPhyId;
	}

	public short getAttachedDeviceOffset() {
		return attachedDeviceOffset;
	}

	private byte attachedDeviceType;
    private byte attachedPhyId;
    private byte[] reserved = new byte[2];
    private short attachedDeviceOffset;
    private short reserved1;
}
