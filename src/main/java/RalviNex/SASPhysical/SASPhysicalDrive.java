package RalviNex.SASPhysical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_PD_STATE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_DIR;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_PASSTHRU_CMD;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_SCSI_PASSTHRU_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;
import Services.UsageInfo;

import TalleVio.SCSICommands;
import TalleVio.SCSIConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A disk drive (SCSI type 0) attached to an adapter.
 */
public class SASPhysicalDrive extends SASPhysicalDevice
    implements ISASObject,AENHandlerInterface
{
    public SASPhysicalDrive(short sid, short did, ISASObject obj, MR_PD_ADDRESS addr) throws VKNotRespondingException, VKOperationFailedException
    {
        super(sid, did, (SASAdapter) obj, addr);
        refresh();
    }

    public short getSeqNum()
    {
        return getInformation().getref().getseqNum();
    }

    /**
     * @return The size the drive offers to a configuration, in blocks
     */
    public long getSize()
    {
        return getInformation().getcoercedSize();
    }

    /**
     * @return The firmware state of the drive (MR_PD_STATE)
     */
    public short getState()
    {
        return getInformation().getfwState();
    }

    /**
     * @return To find it is a SATA / SAS drive
     */
    public byte getDriveType()
    {
        return getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getintf();
    }

    /**
     * Sends a physical drive command for this drive to the adapter.
     */
    private NetworkDataPacket pdCommand(int command, int dataSize) throws VKOperationFailedException
    {
        return pdCommand(command, null, dataSize, null);
    }

    /**
     * Sends a physical drive command for this drive to the adapter, with its
     * parameter (cmdParam, 8 bytes) and data.
     */
    private NetworkDataPacket pdCommand(int command, byte[] param, int dataSize, byte[] data) throws VKOperationFailedException
    {
        byte []devId = new byte[8];
        NetworkToJavaConverter.shortTobyteArray(getDeviceId(),devId,0);
        NetworkToJavaConverter.shortTobyteArray(getSeqNum(),devId,2);
        return sendCommand(new SimpleCommandPacket((byte) 2, (byte) command,
                ((SASAdapter)parent()).getCtrlID(), devId, param, dataSize, data));
    }

    private NetworkDataPacket sendCommand(SimpleCommandPacket command) throws VKOperationFailedException
    {
        NetworkDataPacket packet = new NetworkDataPacket(command.getByteArray());
        try {
            processCommand(packet);
        } catch (IOException e) {
            throw new VKOperationFailedException(4096);
        } catch (VivaldiFrameworkProtocolErrorException e) {
            throw new VKOperationFailedException(4096);
        } catch (VKInvalidOperationException e) {
            throw new VKOperationFailedException(4096);
        }
        int status = NetworkToJavaConverter.byteArrayToInt(packet.getDataBuffer());
        if(status != 0) throw new VKOperationFailedException(status);
        return packet;
    }

    public SASPhysicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException
    {
        byte []info = pdCommand(0x14, 4).getDataBuffer();
        return new SASPhysicalDriveOperationsAllowed(NetworkToJavaConverter.byteArrayToInt(info, 44), this);
    }

    /**
     * The kernel's own drive operations (write cache, SMART) go to the drive
     * by SCSI pass-through; they need a drive the controller exposes: online,
     * hot spare or unconfigured good.
     */
    public boolean isKernelOperationAllowed(int operation)
    {
        if((operation & 0xFF00) != RalviNexCommand.RALVINEX_PD_CMD)
            return false;
        short state = getState();
        return (state == 0 || state == 2 || state == 24);
    }

    public MR_SPARE getDedicatedHotspareInfo() throws VKOperationFailedException,
        VKInvalidOperationException, VKNotRespondingException
    {
        return new MR_SPARE(pdCommand(0xC, 40).getDataBuffer(), 44);
    }

    /**
     * @return The array this drive is a member of, null if none
     */
    public SASArray getSASArray()
    {
        try
        {
            ArrayList arrays = ((SASAdapter)parent()).getSASObjectsArrayList((short) 16384);
            for(int i=0; i<arrays.size(); i++)
            {
                MR_ARRAY array = ((SASArray)arrays.get(i)).getInformation();
                pd_MR_ARRAY pds[] = array.getpd_MR_ARRAY1();
                for(int j=0; j<array.getnumDrives(); j++)
                {
                    if(pds[j].getref().getdeviceId() == getDeviceId())
                        return (SASArray)arrays.get(i);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return The partitions the operating system has on this drive, known to
     * it as the given disk number
     */
    public SL_PARTITION_INFO_T getPartitionInfo(int osDriveNumber) throws VKOperationFailedException
    {
        try {
            return ((SASServer)parent().parent()).getPartitionInfo(((SASAdapter)parent()).getReceiverWWN(), osDriveNumber);
        } catch (IOException e) {
            throw new VKOperationFailedException(4096);
        } catch (VivaldiFrameworkProtocolErrorException e) {
            throw new VKOperationFailedException(4096);
        } catch (VKInvalidOperationException e) {
            throw new VKOperationFailedException(4096);
        }
    }

    /**
     * The usage of the drive: one UsageInfo per logical drive span on the
     * drive's array, and the part beyond the array's size that no logical
     * drive can use.
     */
    public Vector getGraphicalLayoutInformation() throws VKOperationFailedException
    {
        Vector usage = new Vector();
        SASArray array = getSASArray();
        if(array == null)
            return usage;
        try
        {
            ArrayList lds = array.getLogicalDriveList();
            for(int i=0; i<lds.size(); i++)
            {
                SASLogicalDrive ld = (SASLogicalDrive)lds.get(i);
                MR_SPAN spans[] = ld.getInformation().getldConfig().getspan();
                for(int j=0; j<ld.getArrayCount(); j++)
                {
                    if(spans[j].getarrayRef() == array.getArrayRef())
                        usage.add(new UsageInfo(spans[j].getstartBlock(), spans[j].getstartBlock() + spans[j].getnumBlocks(), ld));
                }
            }
        }
        catch(Exception e)
        {
            throw new VKOperationFailedException(4096);
        }
        if(array.getSize() < getSize())
            usage.add(new UsageInfo(array.getSize(), getSize(), null));
        return usage;
    }

    /**
     * Fires a physical drive operation: the opcode is the physical drive
     * command for this drive (3 with the array ID and row as Bytes, 11 with
     * the MR_SPARE when the parameter holds one, 19 makes the drive
     * unconfigured good); opcodes from 0x01000000 are firmware commands sent
     * as a DCMD pass-through (a hot spare from the MR_SPARE parameter, a
     * copy-back onto the drive the parameter lists first), opcodes with bit
     * 0x8000 the kernel's own, sent to the drive as SCSI commands. The
     * progress (7) and the kernel's queries reply in the parameter; after a
     * change the drive is read again.
     */
    public int fireOperation(OperationDetails opDetails) throws VKOperationFailedException,
        VKInvalidOperationException, VKNotRespondingException
    {
        int opcode = opDetails.getOpcode();
        if(opcode >= 0x01000000)
            dcmdOperation(opDetails);
        else if((opcode & RalviNexCommand.RALVINEX_CMD) != 0)
            kernelOperation(opDetails);
        else
        {
            switch(opcode)
            {
                case 7:
                    opDetails.setParameter(new MR_PD_PROGRESS(pdCommand(7, StoreLibConstants.MR_PD_PROGRESS_S).getDataBuffer(), 44));
                    return 0;

                case 3:
                    ArrayList target = (ArrayList) opDetails.getParam();
                    byte []row = new byte[8];
                    NetworkToJavaConverter.shortTobyteArray(getArrayByID(((Byte) target.get(0)).byteValue()).getArrayRef(), row, 0);
                    row[2] = ((Byte) target.get(1)).byteValue();
                    pdCommand(3, row, 0, null);
                    break;

                case 11:
                    MR_SPARE spare = (opDetails.getParam() instanceof MR_SPARE) ? (MR_SPARE) opDetails.getParam()
                            : new MR_SPARE(new MR_PD_REF(getDeviceId(), getSeqNum()));
                    pdCommand(11, null, StoreLibConstants.MR_SPARE_S, spare.getByteArray());
                    break;

                case 19:
                    byte []newState = new byte[8];
                    NetworkToJavaConverter.shortTobyteArray((short) MR_PD_STATE.MR_PD_STATE_UNCONFIGURED_GOOD, newState, 0);
                    pdCommand(19, newState, 0, null);
                    break;

                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 13:
                case 14:
                case 15:
                    pdCommand(opcode, 0);
                    break;

                default:
                    throw new VKInvalidOperationException(14);
            }
        }
        if(opcode != RalviNexCommand.RALVINEX_PD_GET_SMART && opcode != RalviNexCommand.RALVINEX_GET_WRITE_CACHE)
            refresh();
        return 0;
    }

    private SASArray getArrayByID(short id) throws VKInvalidOperationException
    {
        try
        {
            ArrayList arrays = ((SASAdapter)parent()).getSASObjectsArrayList((short) 16384);
            for(int i=0; i<arrays.size(); i++)
            {
                if(((SASArray)arrays.get(i)).getID() == id)
                    return (SASArray)arrays.get(i);
            }
        }
        catch(VKObjectNotPresentException e)
        {
        }
        throw new VKInvalidOperationException(14);
    }

    private static int pdRef(SASPhysicalDevice pd)
    {
        return (pd.getDeviceId() & 0xFFFF) | (pd.getInformation().getref().getseqNum() << 16);
    }

    /**
     * Firmware commands on the drive: a hot spare (MR_SPARE parameter), the
     * start of a copy-back (mailbox: source, destination) and its abort
     * (mailbox: this drive).
     */
    private void dcmdOperation(OperationDetails opDetails) throws VKOperationFailedException, VKInvalidOperationException
    {
        SL_DCMD_INPUT_T dcmd = new SL_DCMD_INPUT_T(new byte[StoreLibConstants.SL_DCMD_INPUT_S], 0);
        dcmd.setopCode(opDetails.getOpcode());
        switch(opDetails.getOpcode())
        {
            case MR_DCMD.MR_DCMD_CFG_MAKE_SPARE:
                dcmd.setflags((char) SL_DIR.SL_DIR_WRITE);
                dcmd.setpData(((MR_SPARE) opDetails.getParam()).getByteArray());
                break;

            case MR_DCMD.MR_DCMD_PD_COPYBACK_START:
                // {destination, source, ...} as the copy-back panel lists them
                ArrayList drives = (ArrayList) opDetails.getParam();
                dcmd.setmbox(new int[] {pdRef(this), pdRef((SASPhysicalDrive) drives.get(0)), 0});
                break;

            case MR_DCMD.MR_DCMD_PD_COPYBACK_ABORT:
                dcmd.setmbox(new int[] {pdRef(this), 0, 0});
                break;

            default:
                throw new VKInvalidOperationException(14);
        }
        ((SASAdapter)parent()).dcmdPassthruOperation(dcmd.getByteArray());
    }

    /* Mode pages of the kernel's own drive operations */
    private static final byte CACHING_PAGE = 0x08;
    private static final byte INFORMATIONAL_EXCEPTIONS_PAGE = 0x1C;
    /* Write cache enable bit of the caching page's flags (page byte 2) */
    private static final byte WCE = 0x04;
    /* Mode parameter header of the 6-byte mode commands, no block descriptors */
    private static final int MODE_HEADER = 4;
    private static final int MODE_DATA_SIZE = 0xFF;

    /**
     * The kernel's drive operations: SMART state (MRIE of the informational
     * exceptions page) and write cache (WCE of the caching page), read with
     * MODE SENSE as a Byte parameter, the write cache switched with MODE
     * SELECT.
     */
    private void kernelOperation(OperationDetails opDetails) throws VKOperationFailedException, VKInvalidOperationException
    {
        switch(opDetails.getOpcode())
        {
            case RalviNexCommand.RALVINEX_PD_GET_SMART:
                opDetails.setParameter(new Byte((byte) (modeSense(INFORMATIONAL_EXCEPTIONS_PAGE)[MODE_HEADER + 3] & 0x0F)));
                break;

            case RalviNexCommand.RALVINEX_GET_WRITE_CACHE:
                opDetails.setParameter(new Byte((byte) ((modeSense(CACHING_PAGE)[MODE_HEADER + 2] & WCE) != 0 ? 1 : 0)));
                break;

            case RalviNexCommand.RALVINEX_ENABLE_WRITE_CACHE:
            case RalviNexCommand.RALVINEX_DISABLE_WRITE_CACHE:
                byte []mode = modeSense(CACHING_PAGE);
                int length = MODE_HEADER + 2 + mode[MODE_HEADER + 1];
                byte []select = new byte[length];
                System.arraycopy(mode, 0, select, 0, length);
                // the mode data length is reserved in MODE SELECT, so is the PS bit
                select[0] = 0;
                select[MODE_HEADER] &= 0x3F;
                if(opDetails.getOpcode() == RalviNexCommand.RALVINEX_ENABLE_WRITE_CACHE)
                    select[MODE_HEADER + 2] |= WCE;
                else
                    select[MODE_HEADER + 2] &= ~WCE;
                byte []cdb = {SCSICommands.MODE_SELECT, 0x10, 0, 0, (byte) length, 0};
                scsiCommand(SL_DIR.SL_DIR_WRITE, cdb, select);
                break;

            default:
                throw new VKInvalidOperationException(14);
        }
    }

    /**
     * @return The mode data (header and page) of a mode page, current values
     */
    private byte[] modeSense(byte page) throws VKOperationFailedException
    {
        byte []cdb = {SCSICommands.MODE_SENSE, 0x08, (byte) (SCSIConstants.PAGE_CONTROL_CURRENT_VALUES | page), 0, (byte) MODE_DATA_SIZE, 0};
        return scsiCommand(SL_DIR.SL_DIR_READ, cdb, new byte[MODE_DATA_SIZE]);
    }

    /**
     * Sends a SCSI command to the drive (SCSI pass-through, target the
     * device id).
     *
     * @return The data of the reply
     */
    private byte[] scsiCommand(byte dir, byte[] cdb, byte[] data) throws VKOperationFailedException
    {
        SL_SCSI_PASSTHRU_T passthru = new SL_SCSI_PASSTHRU_T(getDeviceId(), (byte) 1, (byte) 0, dir, (short) 60, cdb, data.length, data);
        byte []target = new byte[8];
        NetworkToJavaConverter.shortTobyteArray(getDeviceId(), target, 0);
        NetworkDataPacket packet = sendCommand(new SimpleCommandPacket((byte) 6, SL_PASSTHRU_CMD.SL_SCSI_PASSTHRU,
                ((SASAdapter)parent()).getCtrlID(), target, StoreLibConstants.SL_SCSI_PASSTHRU_S + data.length, passthru.getByteArray()));
        return new SL_SCSI_PASSTHRU_T(packet.getDataBuffer(), 44).getdata();
    }

    /**
     * Refreshes the drive on an event about it and notifies the observers.
     */
    public boolean handleAEN(Object param)
    {
        MR_EVT_DETAIL aen = (MR_EVT_DETAIL) param;
        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setChanged();
        this.notifyObservers(new NotifyObject(0x102000|aen.getcode(), aen));
        return true;
    }
}
