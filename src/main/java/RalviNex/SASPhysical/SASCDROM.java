/*
 * Represents a CD-ROM drive on a SAS adapter, built on SASPhysicalDevice. The constructor loads
 * the device information right away. Size, state, sequence number and drive type are then read
 * from that cached snapshot. The drive has no siblings to walk to, permits no operations and runs
 * none.
 */
package RalviNex.SASPhysical;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

public class SASCDROM extends SASPhysicalDevice implements ISASObject
{

    public SASCDROM(short sid, short did, ISASObject obj, MR_PD_ADDRESS addr)
        throws VKNotRespondingException, VKOperationFailedException
    {
        super(sid, did,(SASAdapter) obj, addr);
        // Fills the information snapshot so the getters below do not read null right after
        // construction. A failed query makes the constructor throw.
        refresh();
    }

    public short getID()
    {
        return super.getID();
    }

    public short getSeqNum()
    {
        return super.getInformation().getref().getseqNum();
    }

    public ISASObject next()
    {
        return null;
    }

    public ISASObject previous()
    {
        return null;
    }

    public ISASObject parent()
    {
        return super.parent();
    }

    public  boolean refresh() throws VKNotRespondingException, VKOperationFailedException
    {
        return super.refresh();
    }

    public long getSize()
    {
        return super.getInformation().getrawSize();
    }

    public short getState()
    {
        return super.getInformation().getfwState();
    }

    public byte getDriveType() {
    	// Reads the interface field of the PD type from the cached info, so it reflects the last
    	// successful refresh.
    	return getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getintf();
    }
    
    public boolean isOperationAllowed(byte operation) throws IllegalArgumentException
    {
        return false;
    }

    public void notifyMethod(Object param)
    {
    }

    public int fireOperation(OperationDetails params)
        throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
    {
        return 0;
    }
}
