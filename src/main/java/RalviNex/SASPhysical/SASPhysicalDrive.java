package RalviNex.SASPhysical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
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
        byte []devId = new byte[8];
        NetworkToJavaConverter.shortTobyteArray(getDeviceId(),devId,0);
        NetworkToJavaConverter.shortTobyteArray(getSeqNum(),devId,2);
        NetworkDataPacket packet = new NetworkDataPacket(new SimpleCommandPacket((byte) 2, (byte) command,
                ((SASAdapter)parent()).getCtrlID(), devId, dataSize).getByteArray());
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
     * Fires a physical drive command: the opcode is the command, the drive
     * its reference.
     */
    public int fireOperation(OperationDetails opDetails) throws VKOperationFailedException,
        VKInvalidOperationException, VKNotRespondingException
    {
        pdCommand(opDetails.getOpcode(), 0);
        return 0;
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
