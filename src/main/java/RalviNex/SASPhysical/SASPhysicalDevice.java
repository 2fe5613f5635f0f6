/*
 * Represents one physical device behind a SAS adapter and is the base for device-specific classes.
 * It stores the IDs, owning adapter and address given at construction. refresh sends a
 * device-information command through the adapter and caches the parsed reply, which getInformation
 * and the inquiry string getters read. The constructor does not query the device, so subclasses
 * call refresh before the info is used.
 */
package RalviNex.SASPhysical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.Observable;

public class SASPhysicalDevice extends Observable
    implements ISASObject,AENHandlerInterface
{
    private short ID;
    private short deviceID;
    private SASAdapter sasAdapter;
    protected MR_PD_INFO pdInfo;
    /**
     * Reference returned by getInformation. It is set together with pdInfo only when a query
     * succeeds, so a failed refresh keeps the previous snapshot.
     */
    protected MR_PD_INFO temppdInfo;
    protected MR_PD_ADDRESS pdAddress;
    
    /* Device Types */
    public static final short DEVICE_DIRECT = 		0x0;
    public static final short DEVICE_PROCESSOR = 	0x3;
    public static final short DEVICE_CDROM = 		0x5;
    public static final short DEVICE_TAPE =  		0x1;
    public static final short DEVICE_ENCLOSURE = 	0xD;
    /**
     * Same value that SASEnclosure compares the SCSI device type against before querying the
     * adapter.
     */
    public static final short DEVICE_VIRTUAL_ENCLOSURE = 	0x1F;
    public static final short DEVICE_ALL = 			0x100;
    
    public SASPhysicalDevice(short sid, short did, SASAdapter obj, MR_PD_ADDRESS addr) throws VKNotRespondingException, VKOperationFailedException
    {
        ID = sid;
        deviceID = did;
        sasAdapter = obj;
        pdAddress = addr;
    }

    public short getDeviceId() {
    	return deviceID;
    }
    
    public short getSeqNum()
    {
        return 0;
    }

    public short getID()
    {
        return ID;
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
        return sasAdapter;
    }

    public  boolean refresh() throws VKNotRespondingException, VKOperationFailedException
    {
        // Reloads the device info and returns true whenever no exception was thrown.
        createInformation();
        return true;
    }

    private void createInformation() throws VKNotRespondingException, VKOperationFailedException
    {
        /*
         * Send actual command to get physical device information
         */
        byte []devId = new byte[8];

        /* Request device information from SAS Adapter */
        NetworkToJavaConverter.shortTobyteArray(getDeviceId(),devId,0);
        // The device ID is written into the start of a zeroed 8-byte buffer, and the adapter's
        // controller ID addresses the command.
        SimpleCommandPacket mrPdInfoCmd = new SimpleCommandPacket((byte) 2, (byte) 0, 
        		sasAdapter.getCtrlID(),devId, 516);
        NetworkDataPacket pdInfoCmd = new NetworkDataPacket(mrPdInfoCmd.getByteArray());
        try {
            /* Send the packet to SAS Adapter */
			processCommand(pdInfoCmd);
			byte[] info = pdInfoCmd.getDataBuffer();
	    	int status = NetworkToJavaConverter.byteArrayToInt(info);
	    	// The first int of the reply is a status, and a non-zero one is thrown as is. On
	    	// success the info is parsed starting at offset 44.
	    	if(status != 0) throw new VKOperationFailedException(status);
	        pdInfo = new MR_PD_INFO(info,44);
	        
	        /*  Creating the temp Object which can be returned */ 
	        temppdInfo = pdInfo;
		} catch (IOException e) {
			// Transport, protocol and invalid-operation failures all surface as
			// VKOperationFailedException(4096).
			throw new VKOperationFailedException(4096);
		} catch (VivaldiFrameworkProtocolErrorException e) {
			throw new VKOperationFailedException(4096);
		} catch (VKInvalidOperationException e) {
			throw new VKOperationFailedException(4096);
		} 
    }

    public long getSize()
    {
        return 0;
    }

    public short getState()
    {
        return 0;
    }

    public boolean isOperationAllowed(int operation)
        throws IllegalArgumentException
    {
        return false;
    }

    public void notifyMethod(Object param)
    {
    }

    public int processCommand(NetworkDataPacket pdInfoCmd)
        throws IOException, VKInvalidOperationException,
			VivaldiFrameworkProtocolErrorException
    {
    	// Every command goes through the owning adapter, for this class and its subclasses alike.
    	return sasAdapter.processCommand(pdInfoCmd);
    }
    
    public MR_PD_INFO getInformation() {
    	return temppdInfo;  //Return temp object of pdInfo
    }

    public MR_PD_ADDRESS getAddress() {
    	return pdAddress;
    }

    public int fireOperation(OperationDetails param)
        throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
    {
        return 0;
    }

	public String getVendorInfo() {
		// Needs a completed refresh, since getInformation is null before one. In the inquiry data,
		// bytes 8 to 15 hold the vendor, 16 to 31 the product and 32 to 35 the revision. Each is
		// decoded with the default charset and trimmed of padding.
		return new String((getInformation().getinquiryData()), 8, 8).trim();
	}

	public String getProductInfo() {
		return new String(getInformation().getinquiryData(), 16, 16).trim();
	}

	public String getProductRevisionLevel() {
		return new String(getInformation().getinquiryData(), 32, 4).trim();
	}
	/* (non-Javadoc)
	 * @see RalviNex.AENHandlerInterface#handleAEN(java.lang.Object)
	 */
	public boolean handleAEN(Object param) {
		// Returns false; SASEnclosure overrides this to handle events.
		return false;
	}
	
    
}
