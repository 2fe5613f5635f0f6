/*
 * Represents a processor device on a SAS adapter by extending SASPhysicalDevice. The constructor
 * hands identity and address to the superclass and then refreshes, so device data is loaded before
 * the object is returned. Apart from refresh, the ISASObject methods return constant zero, null or
 * false, and notifyMethod does nothing.
 */
package RalviNex.SASPhysical;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

public class SASProcessor extends SASPhysicalDevice implements ISASObject
{

    public SASProcessor(short userID, short seqNumber, SASAdapter adapter, MR_PD_ADDRESS address)
    throws VKNotRespondingException, VKOperationFailedException
    {
        super(userID, seqNumber, adapter, address);
        // If refresh throws, the exception propagates out of the constructor and no object is
        // produced.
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
