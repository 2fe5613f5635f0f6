/*
 * Root of a topology parse. It records its own offset as the static startpos, empties the shared
 * SAS address table, and reads the header. It then reads 16 fixed 8-byte phy entries and builds an
 * expander or end-device child for each attached device, which recursively builds the rest of the
 * tree.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_HEAD_NODE_T extends SL_TOPOLOGY_GENERIC_NODE{
	public SL_TOPOLOGY_HEAD_NODE_T(byte[] buffer, int offset) {
		// These two calls must come before any child is parsed. Child offsets are added to
		// startpos, and clearing the table stops expanders from an earlier buffer being returned
		// as duplicates.
		setStartpos(offset);
		super.cleanUp();
		deviceType = buffer[offset];
		offset += 1;
		offset += 1;
		totalSize = NetworkToJavaConverter.byteArrayToShort(buffer, offset);
		offset += 2;
		// numPhy is at offset+7, so the phy entries begin at offset+8.
		offset += 3; //skip reserved bytes
		numPhy = buffer[offset];
		offset += 1;
		// All 16 entries are read regardless of numPhy, which covers 128 bytes from offset+8.
		for(int i=0; i<phyList.length; i++) {
			phyList[i] = new SL_TOPOLOGY_HEAD_PHY_T(buffer, offset);
			offset += 8;
		}
		
		children = new SL_TOPOLOGY_GENERIC_NODE[phyList.length];
	    for(int i = 0; i < children.length; i++) {
	    	switch (phyList[i].getAttachedDeviceType()){
	    	case 2:
	    	case 3:
	    		children[i] = SL_TOPOLOGY_EXPANDER_NODE_T.getInstance(buffer, phyList[i].getAttachedDeviceOffset() + startpos);
	    		break;
	    	case 4:
	    		children[i] = new SL_TOPOLOGY_END_DEVICE_NODE_T(buffer, phyList[i].getAttachedDeviceOffset() + startpos);
	    		break;
	    	default:
	    		break;
	    	}
	    }
		
	}

	    
	public byte getDeviceType() {
		return deviceType;
	}

	public short getTotalSize() {
		return totalSize;
	}

	public byte getNumPhy() {
		return numPhy;
	}

	public SL_TOPOLOGY_HEAD_PHY_T[] getPhyList() {
		return phyList;
	}

	private void setStartpos(int startpos) {
		SL_TOPOLOGY_HEAD_NODE_T.startpos = startpos;
	}

    private byte deviceType;
    private byte reserved;
    private short totalSize;
    private byte[] reserved1 = new byte[3];
    private byte numPhy;
    private SL_TOPOLOGY_HEAD_PHY_T[] phyList = new SL_TOPOLOGY_HEAD_PHY_T[16];
}
