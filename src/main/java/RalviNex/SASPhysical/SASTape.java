/*
 * Represents a tape device on a SAS adapter by extending SASPhysicalDevice. The constructor casts
 * the adapter, passes it with identity and address to the superclass, then refreshes to load
 * device data. getDriveType reads the interface type from that loaded information. The remaining
 * ISASObject methods return constant zero, null or false, and notifyMethod does nothing.
 */
package RalviNex.SASPhysical;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

public class SASTape extends SASPhysicalDevice implements ISASObject
{
    public SASTape(short userID, short seqNumber, ISASObject adapter, MR_PD_ADDRESS address)
    throws VKNotRespondingException, VKOperationFailedException
    {
        // The adapter is accepted as ISASObject, so an argument that is not a SASAdapter fails
        // here with ClassCastException.
        super(userID, seqNumber, (SASAdapter)adapter, address);
        refresh();
    }

    @Override
    public short getID()
    {
        return 0;
    }

    @Override
    public short getSeqNum()
    {
        return 0;
    }

    @Override
    public ISASObject next()
    {
        return null;
    }

    @Override
    public ISASObject previous()
    {
        return null;
    }

    @Override
    public ISASObject parent()
    {
        return null;
    }

    @Override
    public boolean refresh()throws VKNotRespondingException, VKOperationFailedException
    {
        return super.refresh();
    }

    @Override
    public long getSize()
    {
        return 0;
    }

    @Override
    public short getState()
    {
        return 0;
    }


    /**
     * @return To find it is a SATA / SAS drive
     */
    public byte getDriveType()
    {
        // Walks the nested drive-information structure filled by refresh and returns its raw intf
        // byte unchanged.
        byte intf = this.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getintf();
        return intf;
    }


    /**
     * Not an override. It reports every operation byte as not allowed.
     */
    public boolean isOperationAllowed(byte operation) throws IllegalArgumentException
    {
        return false;
    }


    @Override
    public int fireOperation(OperationDetails opDetails) throws VKOperationFailedException,
    VKInvalidOperationException, VKNotRespondingException
    {
        return 0;
    }


    @Override
    public void notifyMethod(Object parameter)
    {

    }

}
