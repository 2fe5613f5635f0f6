/*
 * Reads the 8-byte SAS address at the start of a 16-byte end-device phy entry and leaves the
 * remaining bytes unread.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_END_DEVICE_PHY_T extends SL_TOPOLOGY_GENERIC_NODE{
    public SL_TOPOLOGY_END_DEVICE_PHY_T(byte[] buffer, int offset) {
    	sasAddr = NetworkToJavaConverter.byteArrayToLong(buffer, offset);
    	offset += 8;
    }
    
    public long getSasAddr() {
		return sasAddr;
	}

	private long sasAddr;
	private int [] reserved = new int[2]; //pads the entry to 16 bytes
}
