/*
 * Represents an enclosure on a SAS adapter and keeps its status alongside the device info
 * inherited from SASPhysicalDevice. A refresh first reloads that device info, then finds this
 * device's entry in the adapter's enclosure list. It then either queries the adapter for the full
 * status or, for a virtual enclosure, builds the status from the list entry's counts. When the
 * adapter reports an event, handleAEN refreshes and then passes the event on to observers.
 */
package RalviNex.SASPhysical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_ENCL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_ENCL_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;

public class SASEnclosure extends SASPhysicalDevice
    implements ISASObject,AENHandlerInterface
{
	private SL_ENCL_STATUS_T enclInfo;
	private SL_ENCL_STATUS_T tempenclInfo;
    public SASEnclosure(short sid, short did, ISASObject obj, MR_PD_ADDRESS addr) throws VKNotRespondingException, VKOperationFailedException
    {
        super(sid, did,(SASAdapter) obj, addr);
        // Dispatches to this class's refresh, so both the device info and the enclosure status are
        // loaded before the object is used.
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
    		return super.next();
    }

    public ISASObject previous()
    {
    		return super.previous();
    }

    public ISASObject parent()
    {
    		return super.parent();
    }

    /**
     * @see RalviNex.SASPhysical.SASPhysicalDevice#refresh()
     */
    public boolean refresh() throws VKNotRespondingException, VKOperationFailedException {
    	//First refresh physical device info
    	super.refresh();
    	// IOException, protocol errors and invalid-operation errors below all become
    	// VKOperationFailedException(4096). A VKOperationFailedException carrying a device status
    	// passes through unchanged.
    	try {
    		/*Get the list of available enclosures from the adapter*/
    		OperationDetails regenParam = new OperationDetails(5,null);
			((SASAdapter)parent()).fireOperation(regenParam);
			// The adapter hands the list back through the same OperationDetails object, so the
			// result is read from regenParam after the call.
			MR_ENCL_LIST enclList = (MR_ENCL_LIST)regenParam.getParam();
			/*Now get the particular enclosure from the list (based on device ID)*/
			MR_ENCL_INFO curEncl = enclList.getEnclosure(getDeviceId());
			
			/* Anything but a virtual enclosure (SCSI type 0x1F) is queried from the adapter */
			if(getInformation().getscsiDevType() != 0x1F) {
				/*Send the command to adapter and get the enclosure status information*/
				byte []deviceID = new byte [8];
				NetworkToJavaConverter.shortTobyteArray(getDeviceId(),deviceID,0);
		    	SimpleCommandPacket mrEnclInfoCmd = new SimpleCommandPacket((byte) 8, (byte) 1,
		    						((SASAdapter)parent()).getCtrlID(),deviceID, 1028);
		    	NetworkDataPacket cmd = new NetworkDataPacket(mrEnclInfoCmd.getByteArray());
		    	processCommand(cmd);
		    	/*Now parse the returned information*/
		    	byte []statusData = cmd.getDataBuffer();
		    	// The reply starts with a status word. Any non-zero value aborts the refresh with
		    	// that code and leaves the previous enclosure status in place.
		    	int status = NetworkToJavaConverter.byteArrayToInt(statusData);
		    	if(status != 0) throw new VKOperationFailedException(status);
		    	enclInfo = new SL_ENCL_STATUS_T(statusData,44,curEncl);
			}
			else
			{
				/* Virtual enclosure: build the status from the enclosure list entry */
				byte []statusData = new byte [76];
				// For a virtual enclosure the status is parsed from a zero-filled 76-byte buffer,
				// so only the counts copied next carry values.
				enclInfo = new SL_ENCL_STATUS_T(statusData,0,curEncl);
				populateSL_ENCL_STATUS_TfromMR_ENCL_INFO(enclInfo, curEncl);
			}
		
			/*Keep the object that is returned from getStatusInformation*/
            tempenclInfo = enclInfo;
            
		} catch (IOException e) {
			throw new VKOperationFailedException(4096);
		} catch (VivaldiFrameworkProtocolErrorException e) {
			throw new VKOperationFailedException(4096);
		} catch (VKInvalidOperationException e) {
			throw new VKOperationFailedException(4096);
		}    		
    	// Returns false even after a successful refresh; failures are reported only through
    	// exceptions.
    	return false;
    }

    public long getSize()
    {
        return 0;
    }

    public short getState()
    {
        return 0;
    }

    public boolean isOperationAllowed(byte operation)
        throws IllegalArgumentException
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
    
    public SL_ENCL_STATUS_T getStatusInformation() {
    	// Returns the status from the last successful refresh; a later failed refresh leaves it
    	// unchanged.
    	return tempenclInfo;
    }

	/* (non-Javadoc)
	 * @see RalviNex.AENHandlerInterface#handleAEN(java.lang.Object)
	 */
	public boolean handleAEN(Object param) {
		MR_EVT_DETAIL aen = (MR_EVT_DETAIL) param;
		// The notification code ORs the event's argument type with 0x102000; for example, argType
		// 3 gives 0x102003.
		NotifyObject notifyArg = new NotifyObject(0x102000|aen.getargType(),aen);
		
		try {
			refresh();
		} catch (Exception e) {
			// A failed refresh is only printed, so observers are still notified and may see the
			// previous status.
			e.printStackTrace();
		} //Refresh the enclosure first before notifying others

		// Observable ignores notifyObservers unless setChanged has been called first.
		this.setChanged();
		this.notifyObservers(notifyArg);
		return true;
	}

/**
 * Copies the alarm, fan, ps, SIM, slot and temperature sensor counts from the list entry into the
 * status object. All other fields keep what the caller's buffer held.
 */
public void populateSL_ENCL_STATUS_TfromMR_ENCL_INFO(SL_ENCL_STATUS_T sl_ENCL_STATUS_T, MR_ENCL_INFO curEncl) {
	sl_ENCL_STATUS_T.setalarmCount(curEncl.getalarmCount());
	sl_ENCL_STATUS_T.setfanCount(curEncl.getfanCount());
	sl_ENCL_STATUS_T.setpsCount(curEncl.getpsCount());
	sl_ENCL_STATUS_T.setsimCount(curEncl.getSIMCount());
	sl_ENCL_STATUS_T.setslotCount(curEncl.getslotCount());
	sl_ENCL_STATUS_T.settsCount(curEncl.gettempSensorCount());
}
}
