/*
 * Represents one battery attached to a SASAdapter: it sends SL_BBU_CMD_TYPE requests through the
 * adapter and caches the capacity, design, properties and status structures. Each read goes
 * through fireOperation, which sends the request, takes the leading int of the returned buffer as
 * a result code, parses the structure into the OperationDetails parameter and throws on any
 * nonzero code. The constructor and refresh fill the cache through createInformation, so
 * construction fails if any of the four reads fails. handleAEN reloads the cache and then notifies
 * the Observable listeners; getInformation and isOperationAllowed work only from that cache.
 */
package RalviNex.SASAdapter;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_DESIGN_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_MFG_2;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.Operations.OperationDetails;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.Observable;

/**
 * This class will hold the information about the battery in the system.
 */
public class SASBatteryBackUp extends Observable implements ISASObject, AENHandlerInterface
{

    /** Holds the controller to which this battery is attached. */
    private SASAdapter sasAdapter;

    /**
     * Cached structures read by getInformation and isOperationAllowed. Only createInformation
     * assigns them, so setProperties on its own leaves mrBBUProperties unchanged until the next
     * refresh or AEN.
     */
    private MR_BBU_CAPACITY_INFO mrBBUCapacityInfo;

    private MR_BBU_DESIGN_INFO mrBBUDesignInfo;

    private MR_BBU_PROPERTIES mrBBUProperties;

    private MR_BBU_STATUS mrBBUStatusInfo;

    //AutoLearnMode
    private static final byte MR_BBU_AUTO_LEARN_AUTO = 0;

    private static final byte MR_BBU_AUTO_LEARN_DISABLED = 1;

    private static final byte MR_BBU_AUTO_LEARN_WARN = 2;

    /**
     * The Controller passes itself as argument so that this class can issue
     * commands through it.
     */
    public SASBatteryBackUp(SASAdapter controller) throws VKNotRespondingException,
            VKOperationFailedException
    {

        // The adapter has to be set before refresh, because every read casts parent() back to
        // SASAdapter to send its command.
        sasAdapter = controller;
        refresh();
    }

    /**
     * Performs the BBU operation given by the opcode of the operation details.
     * Read results are stored back as the parameter of the operation details.
     */
    public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        int returnValue = 0;
        switch (operationDetails.getOpcode())
        {

            case 0: { // BBU status
                // The leading int of the returned buffer is the result code, and the structure
                // starts at offset 0x2c. A code of 1 skips parsing and leaves the parameter
                // unchanged, but still ends in the exception after the switch.
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, StoreLibConstants.MR_BBU_STATUS_S, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
                if (returnValue != 1)
                {
                    operationDetails.setParameter(new MR_BBU_STATUS(buffer, 0x2c));
                }
            }
            break;

            case 1: { // BBU capacity
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, StoreLibConstants.MR_BBU_CAPACITY_INFO_S, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
                if (returnValue != 1)
                {
                    operationDetails.setParameter(new MR_BBU_CAPACITY_INFO(buffer, 0x2c));
                }
            }
            break;

            case 2: { // BBU design info
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, StoreLibConstants.MR_BBU_DESIGN_INFO_S, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
                if (returnValue != 1)
                {
                    operationDetails.setParameter(new MR_BBU_DESIGN_INFO(buffer, 0x2c));
                }
            }
            break;

            case 3: { // BBU firmware status
                // Here and in case 6 the size 48 is given as a literal. The parsed
                // MR_BBU_FW_STATUS is the only parameter type that the failure path below attaches
                // to its exception.
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, 48, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
                if (returnValue != 1)
                {
                    operationDetails.setParameter(new MR_BBU_FW_STATUS(buffer, 0x2c));
                }
            }
            break;

            case 4: { // BBU properties
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, StoreLibConstants.MR_BBU_PROPERTIES_S, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
                if (returnValue != 1)
                {
                    operationDetails.setParameter(new MR_BBU_PROPERTIES(buffer, 0x2c));
                }
            }
            break;

            case 5: { // set BBU properties
                // Sends the caller's MR_BBU_PROPERTIES, serialized with getByteArray, as input
                // data, and parses nothing back. If the parameter is of any other type, the cast
                // throws ClassCastException.
                returnValue = NetworkToJavaConverter.byteArrayToInt(((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, StoreLibConstants.MR_BBU_PROPERTIES_S, ((MR_BBU_PROPERTIES) operationDetails.getParam()).getByteArray(), operationDetails).getDataBuffer());
            }
            break;

            case 6: {
                byte [] buffer = ((SASAdapter) parent()).storeLibOperation(StoreLibConstants.SL_BBU_CMD_TYPE, 48, null, operationDetails).getDataBuffer();
                returnValue = NetworkToJavaConverter.byteArrayToInt(buffer);
            }
            break;
            case 0x10E0302: // battery manufacturing data through a DCMD passthru
            {
                // A 32-byte buffer is attached as the passthru data with flags 0x2, inside a
                // zeroed input block of SL_DCMD_INPUT_S bytes.
                byte [] buffer = new byte[32];
                SL_DCMD_INPUT_T sl_dcmd = new SL_DCMD_INPUT_T(new byte[StoreLibConstants.SL_DCMD_INPUT_S], 0);
                sl_dcmd.setflags((char) 0x2);
                sl_dcmd.setpData(buffer);
                try
                {
                    byte [] buff = ((SASAdapter) parent()).dcmdPassthruOperation(sl_dcmd.getByteArray());
                    returnValue = NetworkToJavaConverter.byteArrayToInt(buff);
                    System.out.println("returnValue: " + returnValue);
                    // The manufacturing structure is parsed from offset 0x20 of the returned
                    // buffer whatever the result code is; a nonzero code still raises the
                    // exception below.
                    operationDetails.setParameter(new MR_MFC_MFG_2(buff, 0x20));
                }
                catch (VKOperationFailedException vkoe)
                {
                    // A failed passthru is absorbed here: the parameter becomes null while
                    // returnValue stays 0. The caller then gets a normal return of 0 and has to
                    // check for null.
                    operationDetails.setParameter(null);
                }
            }
            break;
        }

        // Every nonzero code ends here, and unhandled opcodes leave returnValue at 0, so any
        // normal return is 0.
        if (returnValue != 0)
        {
            Object details = operationDetails.getParam();
            // The exception carries the details only when they are a firmware status, either set
            // by case 3 or passed in by the caller, so the caller can still inspect them.
            if (details instanceof MR_BBU_FW_STATUS)
            {
                throw new VKOperationFailedException(returnValue, details);
            }
            else
            {
                throw new VKOperationFailedException(returnValue);
            }
        }
        return returnValue;
    }

    public short getID()
    {

        return 0;
    }

    public short getSeqNum()
    {

        return 0;
    }

    public long getSize()
    {

        return 0;
    }

    public short getState()
    {

        return 0;
    }


    /**
     * Allows the implementing classes to identify if the operation is allowed or not.
     */
    public boolean isOperationAllowed(int operation) throws IllegalArgumentException
    {

        // Every opcode other than 3 is allowed; case 6 returns true just like the default.
        switch (operation)
        {

            case 3: {
                try
                {
                    // Works from the cached properties and status left by the last
                    // createInformation, not from a fresh read. A null cache, or any other
                    // exception, is printed and gives false.
                    if (mrBBUProperties.getautoLearnMode() == MR_BBU_AUTO_LEARN_AUTO)
                    {
                        return false;
                    }
                    // Bit 0x40 of fwStatus, which the code calls isCharging, blocks the operation.
                    // With autoLearnMode not MR_BBU_AUTO_LEARN_AUTO, fwStatus 0x41 gives 0x41 &
                    // 0x40 = 0x40 and so false, while 0x01 gives 0 and so true.
                    boolean isCharging = ((mrBBUStatusInfo.getfwStatus() & (0x40)) != 0);
                    if (!isCharging)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }

            case 6:
                return true;
            default:
                return true;
        }
    }

    public ISASObject next()
    {

        return null;
    }

    public void notifyMethod(Object notifyObject)
    {
        // Changes are handled through handleAEN.

    }

    /**
     * Returns the adapter to which this battery is attached.
     */
    public ISASObject parent()
    {

        return sasAdapter;
    }

    public ISASObject previous()
    {

        return null;
    }

    public int processCommand(NetworkDataPacket packet) throws IOException,
            VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
    {

        return 0; //this operation is not supported
    }

    /**
     * The refresh will re-create the entire information and set the data.
     */
    public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
    {

        // Returns false every time, whether or not any cached structure changed.
        createInformation();
        return false;
    }

    /** Will do all the processing. */
    private void createInformation() throws VKNotRespondingException,
            VKOperationFailedException
    {

        // The four reads run in this order, and each assigns its field as soon as it succeeds. A
        // failure part way through leaves the earlier fields updated and the later ones holding
        // their previous objects.
        try
        {
            // set the information.
            mrBBUCapacityInfo = getCapacityInfo();
            mrBBUDesignInfo = getDesignInfo();
            mrBBUProperties = getProperties();
            mrBBUStatusInfo = getStatus();
        }
        catch (VKInvalidOperationException ioe)
        {
            // VKInvalidOperationException is reported as VKOperationFailedException with code
            // 4096; VKNotRespondingException and VKOperationFailedException pass through as
            // thrown.
            throw new VKOperationFailedException(4096);
        }
    }

    private MR_BBU_CAPACITY_INFO getCapacityInfo() throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        // Opcode 1 selects the capacity case of fireOperation, and after a normal return the
        // parameter holds the parsed structure. The getters below use opcodes 2, 4 and 0 the same
        // way.
        OperationDetails operationDetails = new OperationDetails(1, null);
        fireOperation(operationDetails);
        return (MR_BBU_CAPACITY_INFO) operationDetails.getParam();
    }

    private MR_BBU_DESIGN_INFO getDesignInfo() throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        OperationDetails operationDetails = new OperationDetails(2, null);
        fireOperation(operationDetails);
        return (MR_BBU_DESIGN_INFO) operationDetails.getParam();
    }

    private MR_BBU_PROPERTIES getProperties() throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        OperationDetails operationDetails = new OperationDetails(4, null);
        fireOperation(operationDetails);
        return (MR_BBU_PROPERTIES) operationDetails.getParam();
    }

    public MR_BBU_STATUS getStatus() throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        OperationDetails operationDetails = new OperationDetails(0, null);
        fireOperation(operationDetails);
        return (MR_BBU_STATUS) operationDetails.getParam();
    }

    public MR_MFC_MFG_2 getBatteryFRUProperties() throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        MR_MFC_MFG_2 batteryFRUData = null;
        SL_DCMD_INPUT_T sl_dcmd = null;
        try
        {
            sl_dcmd = new SL_DCMD_INPUT_T(new byte[StoreLibConstants.SL_DCMD_INPUT_S], 0);
            sl_dcmd.setdataTransferLength(32);
            sl_dcmd.setflags((char) 0x2);
            sl_dcmd.setopCode(0x10E0302);
            sl_dcmd.setpData(new byte[32]);
            byte [] buffer = ((SASAdapter) parent()).dcmdPassthruOperation(sl_dcmd.getByteArray());
            // No result code is checked here; the structure is parsed from offset 32 of whatever
            // buffer comes back.
            batteryFRUData = new MR_MFC_MFG_2(buffer, 32);
        }
        catch (VKOperationFailedException e)
        {
            // VKOperationFailedException is printed and rethrown. Any other exception is printed
            // and swallowed, so the method returns null.
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return batteryFRUData;
    }

    public void setProperties(MR_BBU_PROPERTIES mrBBUProperty) throws VKOperationFailedException,
            VKInvalidOperationException, VKNotRespondingException
    {

        // Opcode 5 sends the given properties, but the cached mrBBUProperties is not replaced;
        // call refresh to see the stored values.
        OperationDetails operationDetails = new OperationDetails(5, mrBBUProperty);
        fireOperation(operationDetails);
    }

    // The following method will return all information about the BBU
    public SASBBUInformation getInformation()
    {

        // Wraps the cached references without contacting the controller, so the data is only as
        // current as the last refresh or AEN.
        return new SASBBUInformation(mrBBUCapacityInfo, mrBBUDesignInfo, mrBBUProperties, mrBBUStatusInfo);
    }

    /**
     * Refreshes the BBU information on an AEN and notifies the observers.
     */
    public boolean handleAEN(Object mrEventDetail)
    {

        MR_EVT_DETAIL eventDetail = (MR_EVT_DETAIL) mrEventDetail;
        // The notification code ORs the event's argType into 0x102000, so an argType of 3 gives
        // 0x102003.
        NotifyObject notifyObject = new NotifyObject(0x102000 | eventDetail.getargType(), eventDetail);
        try
        {
            // A failed reload is only printed. Observers are still notified, possibly with a cache
            // that was only partly refreshed.
            createInformation(); //make sure that we get the latest information
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setChanged();
        notifyObservers(notifyObject); //tell the observers to re-render their respective views
        return false; //don't do anything with this AEN
    }
}
