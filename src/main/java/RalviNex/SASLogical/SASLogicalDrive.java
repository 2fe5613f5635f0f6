package RalviNex.SASLogical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

/**
 * A logical drive (virtual disk) of an adapter, laid over one array per span.
 */
public class SASLogicalDrive extends Observable implements ISASObject,AENHandlerInterface
{
    private MR_LD_REF ldRef;
    private SASAdapter sasAdapter;
    private MR_LD_INFO ldInfo;

    /* MR_LD_CACHE bits of the cache policies */
    private static final int WRITE_POLICY = 0x03;
    private static final int READ_POLICY = 0x0C;
    private static final int WRITE_CACHE_BAD_BBU = 0x10;
    private static final int IO_POLICY = 0x60;

    public SASLogicalDrive(SASAdapter adapter, MR_LD_REF ref) throws VKNotRespondingException, VKOperationFailedException
    {
        sasAdapter = adapter;
        ldRef = ref;
        refresh();
    }

    /**
     * @return The target id of the logical drive
     */
    public short getID()
    {
        return (short) ldRef.gettargetId();
    }

    public short getSeqNum()
    {
        return ldRef.getseqNum();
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

    public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
    {
        ldInfo = new MR_LD_INFO(ldCommand(0, 384).getDataBuffer(), 44);
        ldRef = ldInfo.getldConfig().getproperties().getldRef();
        return true;
    }

    /**
     * Sends a logical drive command for this drive to the adapter: its
     * MR_LD_REF is the command reference.
     */
    private NetworkDataPacket ldCommand(int command, int dataSize) throws VKOperationFailedException
    {
        return ldCommand(command, null, dataSize, null);
    }

    /**
     * @param param The command parameter (cmdParam), or null
     * @param data Data sent with the command, or null
     */
    private NetworkDataPacket ldCommand(int command, byte[] param, int dataSize, byte[] data) throws VKOperationFailedException
    {
        byte ref[] = new byte[8];
        System.arraycopy(ldRef.getByteArray(), 0, ref, 0, 4);
        NetworkDataPacket packet = new NetworkDataPacket(new SimpleCommandPacket((byte) 3, (byte) command,
                sasAdapter.getCtrlID(), ref, param, dataSize, data).getByteArray());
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

    public MR_LD_INFO getInformation()
    {
        return ldInfo;
    }

    public String getName()
    {
        String name = new String(ldInfo.getldConfig().getproperties().getname());
        int end = name.indexOf(0);
        return (end < 0 ? name : name.substring(0, end)).trim();
    }

    public long getSize()
    {
        return ldInfo.getsize();
    }

    public short getState()
    {
        return (short) ldInfo.getldConfig().getparams().getstate();
    }

    public boolean isOperationAllowed(int operation) throws IllegalArgumentException
    {
        try {
            return getAllAllowedOperations().isOperationAllowed(operation);
        } catch (VKOperationFailedException e) {
            return false;
        }
    }

    public SASLogicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException
    {
        byte info[] = ldCommand(14, 4).getDataBuffer();
        return new SASLogicalDriveOperationsAllowed(NetworkToJavaConverter.byteArrayToInt(info, 44));
    }

    /**
     * @return The partitions the operating system has on this logical drive
     */
    public SL_PARTITION_INFO_T getPartitionInfo() throws VKOperationFailedException
    {
        return new SL_PARTITION_INFO_T(ldCommand(15, 8 + 128 * 112).getDataBuffer(), 44);
    }

    /**
     * @return Number of spans, each on one array
     */
    public int getArrayCount()
    {
        return ldInfo.getldConfig().getparams().getspanDepth();
    }

    /**
     * @return The arrays of the spans, in span order
     */
    public ArrayList getSASArrayList()
    {
        ArrayList list = new ArrayList();
        MR_SPAN spans[] = ldInfo.getldConfig().getspan();
        try
        {
            ArrayList arrays = sasAdapter.getSASObjectsArrayList((short) 16384);
            for(int i=0; i<getArrayCount(); i++)
            {
                for(int j=0; j<arrays.size(); j++)
                {
                    if(((SASArray)arrays.get(j)).getArrayRef() == spans[i].getarrayRef())
                        list.add(arrays.get(j));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    public SASArray[] getArrayList()
    {
        return (SASArray[]) getSASArrayList().toArray(new SASArray[0]);
    }

    /**
     * @return The drives of the arrays of this logical drive
     */
    public ArrayList getConstituentPDList()
    {
        ArrayList pds = new ArrayList();
        SASArray arrays[] = getArrayList();
        for(int i=0; i<arrays.length; i++)
        {
            SASPhysicalDrive drives[] = arrays[i].getPhysicalDriveList();
            for(int j=0; j<drives.length; j++)
            {
                if(!pds.contains(drives[j]))
                    pds.add(drives[j]);
            }
        }
        return pds;
    }

    /**
     * @return The drives of each span in turn, a drive once per span it is in,
     * for the layout of the logical view
     */
    public Vector getGraphicalLayoutInformation()
    {
        Vector layout = new Vector();
        SASArray arrays[] = getArrayList();
        for(int i=0; i<arrays.length; i++)
        {
            SASPhysicalDrive drives[] = arrays[i].getPhysicalDriveList();
            for(int j=0; j<drives.length; j++)
                layout.add(drives[j]);
        }
        return layout;
    }

    public DDFRAIDLevelInfo getRAIDLevelInfo()
    {
        MR_LD_PARAMETERS params = ldInfo.getldConfig().getparams();
        return new DDFRAIDLevelInfo(params.getPRL(), params.getSRL(), params.getRLQ());
    }

    /**
     * @return Read policy of the default cache policy: 0 none, 4 always, 12 adaptive
     */
    public byte getReadPolicy()
    {
        return (byte) (ldInfo.getldConfig().getproperties().getdefaultCachePolicy() & READ_POLICY);
    }

    /**
     * @return IO policy of the default cache policy: 0 direct, 96 cached
     */
    public byte getIOCachePolicy()
    {
        return (byte) (ldInfo.getldConfig().getproperties().getdefaultCachePolicy() & IO_POLICY);
    }

    /**
     * @return Write part of the default cache policy: 0 write through, 1 write
     * back, 2 adaptive, 17 write back also with a bad battery
     */
    public byte getDefaultCachePolicy()
    {
        return (byte) (ldInfo.getldConfig().getproperties().getdefaultCachePolicy() & (WRITE_POLICY | WRITE_CACHE_BAD_BBU));
    }

    /**
     * @return Default write policy: 0 write through, 1 write back, 2 adaptive,
     * 16 write cache also with a bad battery
     */
    public byte getDefaultWritePolicy()
    {
        return writePolicy(ldInfo.getldConfig().getproperties().getdefaultCachePolicy());
    }

    /**
     * @return Write policy in force: 0 write through, 1 write back, 2
     * adaptive, 16 write cache also with a bad battery
     */
    public byte getWritePolicy()
    {
        return writePolicy(ldInfo.getldConfig().getproperties().getcurrentCachePolicy());
    }

    private static byte writePolicy(int cachePolicy)
    {
        if((cachePolicy & WRITE_CACHE_BAD_BBU) != 0)
            return WRITE_CACHE_BAD_BBU;
        return (byte) (cachePolicy & WRITE_POLICY);
    }

    public void notifyMethod(Object arg)
    {
    }

    public int processCommand(NetworkDataPacket netDataPack) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
    {
        return sasAdapter.processCommand(netDataPack);
    }

    /**
     * Fires a logical drive command: the opcode is the command, the drive
     * its reference. An operation the drive does not allow now is refused.
     * 2 sets the properties (MR_LD_PROPERTIES parameter), 8 reads the
     * progress (MR_LD_PROGRESS, returned as the parameter), 9 starts a full
     * initialisation when the parameter is Boolean.TRUE, else a quick one,
     * 12 starts a reconstruction (MR_RECON parameter).
     *
     * @exception VKInvalidOperationException The drive does not allow the operation now
     */
    public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException,
        VKInvalidOperationException, VKNotRespondingException
    {
        int opcode = operationDetails.getOpcode();
        if(!getAllAllowedOperations().isOperationAllowed(opcode))
            throw new VKInvalidOperationException(opcode);
        switch(opcode)
        {
            case StoreLibConstants.SL_SET_LD_PROPERTIES:
                ldCommand(opcode, null, StoreLibConstants.MR_LD_PROPERTIES_S,
                        ((MR_LD_PROPERTIES) operationDetails.getParam()).getByteArray());
                refresh();
                break;

            case StoreLibConstants.SL_GET_LD_PROGRESS:
                operationDetails.setParameter(new MR_LD_PROGRESS(ldCommand(opcode, StoreLibConstants.MR_LD_PROGRESS_S).getDataBuffer(), 44));
                break;

            case StoreLibConstants.SL_START_INITIALIZATION:
                byte initType[] = new byte[8];
                initType[0] = Boolean.TRUE.equals(operationDetails.getParam()) ? StoreLibConstants.FULL_INIT : StoreLibConstants.QUICK_INIT;
                ldCommand(opcode, initType, 0, null);
                break;

            case StoreLibConstants.SL_START_RECONSTRUCTION:
                ldCommand(opcode, null, StoreLibConstants.MR_RECON_S, ((MR_RECON) operationDetails.getParam()).getByteArray());
                break;

            default:
                ldCommand(opcode, 0);
                break;
        }
        return 0;
    }

    /**
     * Refreshes the logical drive on an event about it and notifies the
     * observers.
     */
    public boolean handleAEN(Object param)
    {
        MR_EVT_DETAIL aen = (MR_EVT_DETAIL) param;
        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setChanged();
        notifyObservers(new NotifyObject(0x102000|aen.getcode(), aen));
        return true;
    }
}
