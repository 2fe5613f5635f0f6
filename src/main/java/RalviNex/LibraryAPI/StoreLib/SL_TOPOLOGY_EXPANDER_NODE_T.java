/*
 * Builds an expander node and, by recursion, the whole subtree attached to its phys. getInstance
 * reads the header, bitmap and SAS address first. It then checks the static sasAddrList shared
 * through SL_TOPOLOGY_GENERIC_NODE, so a SAS address seen earlier in the same parse gives back the
 * node already built. Otherwise it reads the phy entries and creates one child per phy. Each child
 * is located by adding the phy's attached offset to the static startpos set by
 * SL_TOPOLOGY_HEAD_NODE_T.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_EXPANDER_NODE_T extends SL_TOPOLOGY_GENERIC_NODE {
	
	public static SL_TOPOLOGY_EXPANDER_NODE_T getInstance(byte[] buffer, int offset) {
		
		SL_TOPOLOGY_EXPANDER_NODE_T theInstance = new SL_TOPOLOGY_EXPANDER_NODE_T();
		theInstance.deviceType = buffer[offset];
		offset += 1;
		theInstance.numPhy = buffer[offset];
		offset +=1;
		// Skips the two reserved bytes after numPhy, which leaves the bitmap at record offset 4.
		offset +=2;
		theInstance.deviceBitMap = new SL_TOPOLOGY_DEVICE_BITMAP(buffer, offset);
	    offset += 4; 
    	
	    theInstance.sasAddr = NetworkToJavaConverter.byteArrayToLong(buffer, offset);
    	// The node is registered before its phys and children are parsed. A recursive call that
    	// reaches the same SAS address therefore gets this partly built node back instead of
    	// recursing again.
    	if (sasAddrList.get(new Long(theInstance.sasAddr)) == null)
    		sasAddrList.put(new Long(theInstance.sasAddr), theInstance);
    	else {
    		// For a repeated address the freshly read instance is discarded and the stored one is
    		// returned unchanged.
    		return (SL_TOPOLOGY_EXPANDER_NODE_T)sasAddrList.get(new Long(theInstance.sasAddr));
    	}
    	
    	offset += 8; 

    	// Phy entries are 8 bytes each and start right after the SAS address, 16 bytes into the
    	// record. With numPhy 3 they fill record bytes 16 to 39.
    	theInstance.phyList = new SL_TOPOLOGY_EXPANDER_PHY_T[theInstance.numPhy];
	    for(int i = 0; i < theInstance.numPhy; i++) {
	    	theInstance.phyList[i] = new SL_TOPOLOGY_EXPANDER_PHY_T(buffer, offset);
	    	offset += 8;
	    }
	    
	    theInstance.children = new SL_TOPOLOGY_GENERIC_NODE[theInstance.numPhy];
	    for(int i = 0; i < theInstance.children.length; i++) {
	    	// children[i] corresponds to phyList[i]. Types 2 and 3 recurse into getInstance, type
	    	// 4 builds an end device, and any other type leaves the slot null.
	    	switch (theInstance.phyList[i].getAttachedDeviceType()){
	    	case 2:
	    	case 3:
	    		theInstance.children[i] = getInstance(buffer, theInstance.phyList[i].getAttachedDeviceOffset() + startpos);
	    		break;
	    	case 4:
	    		theInstance.children[i] = new SL_TOPOLOGY_END_DEVICE_NODE_T(buffer, theInstance.phyList[i].getAttachedDeviceOffset() + startpos);
	    		break;
	    	default:
	    		break;
	    	}
	    }
	    return theInstance;
	}
	
	public byte getDeviceType() {
		return deviceType;
	}

	public byte getNumPhy() {
		return numPhy;
	}

	public SL_TOPOLOGY_DEVICE_BITMAP getDeviceBitmap() {
		return deviceBitMap;
	}

	public long getSasAddr() {
		return sasAddr;
	}

	public SL_TOPOLOGY_EXPANDER_PHY_T[] getPhyList() {
		return phyList;
	}
	
	/**
	 * Equality uses the full 64-bit SAS address, while hashCode keeps only its low 32 bits. Equal
	 * nodes therefore still hash alike.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof SL_TOPOLOGY_EXPANDER_NODE_T))
			return false;
		SL_TOPOLOGY_EXPANDER_NODE_T rhs = (SL_TOPOLOGY_EXPANDER_NODE_T)o;
		return rhs.getSasAddr() == this.sasAddr;
	}
	
	public int hashCode() {
		return (int)sasAddr;
	}


	private byte deviceType;
    private byte numPhy;
    private byte[] reserved = new byte[2];
    private SL_TOPOLOGY_DEVICE_BITMAP deviceBitMap;
    private long sasAddr;
    private SL_TOPOLOGY_EXPANDER_PHY_T[] phyList;

}
