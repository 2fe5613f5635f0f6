package RalviNex.SASAdapter;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_ENCL_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_ADDRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.LibraryAPI.StoreLib.args_MR_EVT_DETAIL;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASCDROM;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASProcessor;
import RalviNex.SASPhysical.SASTape;
import RalviNex.SASServer;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

/**
 * <h1>SASAdapter</h1>
 * <br/>
 * A RAID controller of a server, served by one of its storelib plug-ins:
 * type 1 for a MegaRAID adapter (plug-in 1,2), 2 for an IR adapter (plug-in
 * 1,3). It holds the controller information and the objects behind it:
 * physical devices, arrays, spares, logical drives and the battery.
 */
public class SASAdapter extends Observable implements ISASObject, AENHandlerInterface
{
    /** Index of the adapter in the server's adapter list */
    private short ID;

    /** Controller id within its storelib plug-in */
    private int ctrlID;

    /** 1 MegaRAID, 2 IR */
    private int adapterType;

    /** WWN of the storelib plug-in serving this adapter */
    private String receiverWWN;

    private SASServer sasServer;

    private MR_CTRL_INFO ctrlInfo;

    /** Physical devices: drives, tapes, CD-ROMs, processors, enclosures */
    private ArrayList physicalDevices = new ArrayList();

    private ArrayList arrays = new ArrayList();

    private ArrayList logicalDrives = new ArrayList();

    /** null when the adapter has no battery */
    private SASBatteryBackUp bbu;

    private MR_SAS_CONNECTORS connectors;

    /* Object type codes of getSASObjectsList: 0x1000 | SCSI type for physical devices */
    private static final int PHYSICAL_DEVICES = 0x1000;
    private static final int LOGICAL_DRIVES = 0x2000;
    private static final int ARRAYS = 0x4000;

    /* Notify codes of a change in the number of objects */
    private static final int LDCOUNT_CHANGE = NotifyObject.NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE;
    private static final int PDCOUNT_CHANGE = NotifyObject.NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE;
    private static final int BBUCOUNT_CHANGE = NotifyObject.NOTIFYCODE_EXTERNAL_BBUCOUNT_CHANGE;

    public SASAdapter(short id, int ctrlId, int type, String wwn, SASServer server)
        throws VKNotRespondingException, VKOperationFailedException
    {
        ID = id;
        ctrlID = ctrlId;
        adapterType = type;
        receiverWWN = wwn;
        sasServer = server;
        refresh();
    }

    public short getID()
    {
        return ID;
    }

    public int getDisplayID()
    {
        return ID;
    }

    public int getCtrlID()
    {
        return ctrlID;
    }

    public int getAdapterType()
    {
        return adapterType;
    }

    public String getReceiverWWN()
    {
        return receiverWWN;
    }

    public short getSeqNum()
    {
        return 0;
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
        return sasServer;
    }

    public long getSize()
    {
        return 0;
    }

    public short getState()
    {
        return 0;
    }

    public boolean isOperationAllowed(int operation) throws IllegalArgumentException
    {
        return false;
    }

    public MR_CTRL_INFO getInformation()
    {
        return ctrlInfo;
    }

    public byte getMaxPortCount()
    {
        return (byte) ctrlInfo.gethostInterface_MR_CTRL_INFO().getportCount();
    }

    /**
     * The storelib of the server handles every controller it lists; no
     * adapter is left out as incompatible with it.
     */
    public boolean isMRApiIncompatible()
    {
        return false;
    }

    public MR_SAS_CONNECTORS getConnector()
    {
        return connectors;
    }

    /**
     * Reads the controller and everything behind it again.
     */
    public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
    {
        ctrlInfo = new MR_CTRL_INFO(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_CTRL_INFO,
                null, StoreLibConstants.MR_CTRL_INFO_S, null), 44);
        readPhysicalDevices();
        readConfiguration();
        readLogicalDrives();
        readBattery();
        if(adapterType == 1)
            connectors = new MR_SAS_CONNECTORS(dcmdRead(0x07030000, StoreLibConstants.MR_SAS_CONNECTORS_S), 32);
        return true;
    }

    /**
     * Reads the physical device list; devices already known keep their
     * objects.
     *
     * @return true if devices came or went
     */
    private boolean readPhysicalDevices() throws VKNotRespondingException, VKOperationFailedException
    {
        byte list[] = checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_PD_LIST, null,
                StoreLibConstants.MR_PD_LIST_S + StoreLibConstants.MAX_PHYSICAL_DEVICES * StoreLibConstants.MR_PD_ADDRESS_S, null);
        int count = NetworkToJavaConverter.byteArrayToInt(list, 44 + 4);
        ArrayList devices = new ArrayList();
        boolean changed = (count != physicalDevices.size());
        for(int i=0; i<count; i++)
        {
            MR_PD_ADDRESS address = new MR_PD_ADDRESS(list, 44 + 8 + i * StoreLibConstants.MR_PD_ADDRESS_S);
            SASPhysicalDevice device = findDevice(address.getdeviceId());
            if(device == null)
            {
                device = createDevice((short) i, address);
                changed = true;
            }
            if(device != null)
                devices.add(device);
        }
        physicalDevices = devices;
        return changed;
    }

    private SASPhysicalDevice createDevice(short id, MR_PD_ADDRESS address) throws VKNotRespondingException, VKOperationFailedException
    {
        switch(address.getscsiDevType())
        {
            case SASPhysicalDevice.DEVICE_DIRECT:
                return new SASPhysicalDrive(id, address.getdeviceId(), this, address);
            case SASPhysicalDevice.DEVICE_TAPE:
                return new SASTape(id, address.getdeviceId(), this, address);
            case SASPhysicalDevice.DEVICE_PROCESSOR:
                return new SASProcessor(id, address.getdeviceId(), this, address);
            case SASPhysicalDevice.DEVICE_CDROM:
                return new SASCDROM(id, address.getdeviceId(), this, address);
            case SASPhysicalDevice.DEVICE_ENCLOSURE:
            case SASPhysicalDevice.DEVICE_VIRTUAL_ENCLOSURE:
                return new SASEnclosure(id, address.getdeviceId(), this, address);
        }
        return null;
    }

    private SASPhysicalDevice findDevice(short deviceId)
    {
        for(int i=0; i<physicalDevices.size(); i++)
        {
            if(((SASPhysicalDevice) physicalDevices.get(i)).getDeviceId() == deviceId)
                return (SASPhysicalDevice) physicalDevices.get(i);
        }
        return null;
    }

    /**
     * Reads the configuration's arrays; arrays already known keep their
     * objects with the new information.
     *
     * @return true if arrays came or went, or an array's drives changed
     */
    private boolean readConfiguration() throws VKNotRespondingException, VKOperationFailedException
    {
        MR_ARRAY config[] = readConfig().getarray();
        ArrayList list = new ArrayList();
        boolean changed = (config.length != arrays.size());
        for(int i=0; i<config.length; i++)
        {
            SASArray array = null;
            for(int j=0; j<arrays.size(); j++)
            {
                if(((SASArray) arrays.get(j)).getArrayRef() == config[i].getarrayRef())
                    array = (SASArray) arrays.get(j);
            }
            if(array == null)
            {
                array = new SASArray(config[i].getarrayRef(), this, config[i]);
                changed = true;
            }
            else
                changed |= !sameDrives(array.getInformation(), config[i]);
            array.setInformation(config[i]);
            list.add(array);
        }
        arrays = list;
        return changed;
    }

    private static boolean sameDrives(MR_ARRAY a, MR_ARRAY b)
    {
        boolean same = (a.getnumDrives() == b.getnumDrives());
        for(int k=0; same && k<a.getnumDrives(); k++)
            same = (a.getpd_MR_ARRAY1()[k].getref().getdeviceId() == b.getpd_MR_ARRAY1()[k].getref().getdeviceId());
        return same;
    }

    private MR_CONFIG_DATA readConfig() throws VKOperationFailedException
    {
        OperationDetails read = new OperationDetails(StoreLibConstants.SL_READ_CONFIG, null);
        fireConfigOperation(read);
        return (MR_CONFIG_DATA) read.getParam();
    }

    /**
     * Reads the logical drive list; logical drives already known keep their
     * objects.
     *
     * @return true if logical drives came or went
     */
    private boolean readLogicalDrives() throws VKNotRespondingException, VKOperationFailedException
    {
        byte list[] = checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_LD_LIST, null,
                8 + StoreLibConstants.MAX_LOGICAL_DRIVES * 16, null);
        int count = NetworkToJavaConverter.byteArrayToInt(list, 44);
        ArrayList drives = new ArrayList();
        boolean changed = (count != logicalDrives.size());
        for(int i=0; i<count; i++)
        {
            MR_LD_REF ref = new MR_LD_REF(list, 44 + 8 + i * 16);
            SASLogicalDrive drive = findLogicalDrive(ref.gettargetId());
            if(drive == null)
            {
                drive = new SASLogicalDrive(this, ref);
                changed = true;
            }
            drives.add(drive);
        }
        logicalDrives = drives;
        return changed;
    }

    private SASLogicalDrive findLogicalDrive(int targetId)
    {
        for(int i=0; i<logicalDrives.size(); i++)
        {
            if(((SASLogicalDrive) logicalDrives.get(i)).getID() == targetId)
                return (SASLogicalDrive) logicalDrives.get(i);
        }
        return null;
    }

    /**
     * Reads the battery when the controller has one.
     *
     * @return true if the battery came or went
     */
    private boolean readBattery() throws VKNotRespondingException, VKOperationFailedException
    {
        boolean present = (ctrlInfo.gethwPresent_MR_CTRL_INFO().getbbu() != 0);
        boolean changed = (present != (bbu != null));
        if(!present)
            bbu = null;
        else if(bbu == null)
            bbu = new SASBatteryBackUp(this);
        return changed;
    }

    public SASBatteryBackUp getBBUObject() throws VKObjectNotPresentException
    {
        if(bbu == null)
            throw new VKObjectNotPresentException(7);
        return bbu;
    }

    /**
     * @return The spares of the configuration, read from the controller
     */
    public MR_SPARE[] readSpareInfo() throws VKOperationFailedException, VKNotRespondingException
    {
        return readConfig().getspare();
    }

    public MR_MFC_DEFAULTS getMFCDefaults() throws VKOperationFailedException
    {
        return new MR_MFC_DEFAULTS(dcmdRead(0x010E0201, StoreLibConstants.MR_MFC_DEFAULTS_S), 32);
    }

    /**
     * Objects of a type: 0x1000 | SCSI type the physical devices of that
     * type (0x1000 | 0x100 all of them), 0x2000 the logical drives, 0x4000
     * the arrays.
     *
     * @exception VKObjectNotPresentException For another type code
     */
    public ArrayList getSASObjectsArrayList(short type) throws VKObjectNotPresentException
    {
        if(type == LOGICAL_DRIVES)
            return new ArrayList(logicalDrives);
        if(type == ARRAYS)
            return new ArrayList(arrays);
        if((type & 0xF000) != PHYSICAL_DEVICES)
            throw new VKObjectNotPresentException(7);
        ArrayList list = new ArrayList();
        for(int i=0; i<physicalDevices.size(); i++)
        {
            SASPhysicalDevice device = (SASPhysicalDevice) physicalDevices.get(i);
            if((type & 0xFFF) == SASPhysicalDevice.DEVICE_ALL || device.getAddress().getscsiDevType() == (type & 0xFFF))
                list.add(device);
        }
        return list;
    }

    public ISASObject[] getSASObjectsList(short type)
    {
        try
        {
            return (ISASObject[]) getSASObjectsArrayList(type).toArray(new ISASObject[0]);
        }
        catch(VKObjectNotPresentException e)
        {
            return new ISASObject[0];
        }
    }

    /**
     * Controller operations: 1 reads the properties (MR_CTRL_PROP), 2 sets
     * them, 3 flashes an image file (parameter: "0" for the firmware or "1"
     * for the BIOS, then the path), 5 reads the enclosure list
     * (MR_ENCL_LIST), 7 reads the alarm (Byte, 1 enabled), 8 enables, 9
     * disables and 10 silences it, 12 and 21 read the logical and physical
     * drives the operating system sees (SL_DRIVE_DISTRIBUTION_T), 14 reads
     * the patrol read status (MR_PR_STATUS), 15 its properties
     * (MR_PR_PROPERTIES), 16 sets them, 17 starts and 18 stops a patrol
     * read. The firmware commands 0x01020100/0x01020200 read and set the
     * properties (MR_CTRL_PROP), 0x01140200/0x01140300 the consistency check
     * schedule (MR_CC_SCHEDULE_PROPERTIES). Reads are returned as the
     * parameter.
     */
    public int fireOperation(OperationDetails opDetails)
        throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
    {
        switch(opDetails.getOpcode())
        {
            case 1:
                opDetails.setParameter(new MR_CTRL_PROP(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, (byte) 1, null,
                        StoreLibConstants.MR_CTRL_PROP_S, null), 44));
                break;

            case 2:
                checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, (byte) 2, null, StoreLibConstants.MR_CTRL_PROP_S,
                        ((MR_CTRL_PROP) opDetails.getParam()).getByteArray());
                ctrlInfo = new MR_CTRL_INFO(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_CTRL_INFO,
                        null, StoreLibConstants.MR_CTRL_INFO_S, null), 44);
                break;

            case 3:
                String image = (String) opDetails.getParam();
                byte imageType[] = new byte[8];
                imageType[0] = (byte) (image.charAt(0) - '0');
                byte imageData[] = readFile(image.substring(1));
                checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_FLASH_CTRL_FIRMWARE, null, imageType,
                        imageData.length, imageData);
                break;

            case 5:
                opDetails.setParameter(new MR_ENCL_LIST(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, (byte) 5, null,
                        StoreLibConstants.MR_ENCL_LIST_S, null), 44));
                break;

            case 7:
                opDetails.setParameter(new Byte(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_ALARM,
                        null, 4, null)[44]));
                break;

            case 8:
            case 9:
            case 10:
            case 17:
            case 18:
                checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, (byte) opDetails.getOpcode(), null, 0, null);
                break;

            case 12:
            case 21:
                opDetails.setParameter(new SL_DRIVE_DISTRIBUTION_T(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE,
                        (byte) opDetails.getOpcode(), null, StoreLibConstants.SL_DRIVE_DISTRIBUTION_S, null), 44));
                break;

            case 14:
                opDetails.setParameter(new MR_PR_STATUS(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE,
                        StoreLibConstants.SL_GET_PATROL_READ_STATUS_INFO, null, StoreLibConstants.MR_PR_STATUS_S, null), 44));
                break;

            case 15:
                opDetails.setParameter(new MR_PR_PROPERTIES(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE,
                        StoreLibConstants.SL_GET_PATROL_READ_PROPERTIES, null, StoreLibConstants.MR_PR_PROPERTIES_S, null), 44));
                break;

            case 16:
                checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_SET_PATROL_READ_PROPERTIES, null,
                        StoreLibConstants.MR_PR_PROPERTIES_S, ((MR_PR_PROPERTIES) opDetails.getParam()).getByteArray());
                break;

            case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_GET:
                opDetails.setParameter(new MR_CTRL_PROP(dcmdRead(MR_DCMD.MR_DCMD_CTRL_PROPERTIES_GET, StoreLibConstants.MR_CTRL_PROP_S), 32));
                break;

            case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
                dcmdWrite(MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET, ((MR_CTRL_PROP) opDetails.getParam()).getByteArray());
                ctrlInfo = new MR_CTRL_INFO(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_CTRL_INFO,
                        null, StoreLibConstants.MR_CTRL_INFO_S, null), 44);
                break;

            case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES:
                opDetails.setParameter(new MR_CC_SCHEDULE_PROPERTIES(dcmdRead(MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES,
                        StoreLibConstants.MR_CC_SCHEDULE_PROPERTIES_S), 32));
                break;

            case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
                dcmdWrite(MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES,
                        ((MR_CC_SCHEDULE_PROPERTIES) opDetails.getParam()).getByteArray());
                break;

            default:
                throw new VKInvalidOperationException(14);
        }
        return 0;
    }

    /* Room for the largest MR_CONFIG_DATA a controller answers */
    private static final int CONFIG_DATA_SIZE = 32 + StoreLibConstants.MAX_ARRAYS * StoreLibConstants.MR_ARRAY_S
            + StoreLibConstants.MAX_LOGICAL_DRIVES * StoreLibConstants.MR_LD_CONFIG_S
            + StoreLibConstants.MAX_SPARES_FOR_THE_CONTROLLER * StoreLibConstants.MR_SPARE_S;

    /**
     * Configuration commands: 0 reads the configuration (MR_CONFIG_DATA), 1
     * adds the configuration given (MR_CONFIG_DATA), 2 clears the
     * configuration, 3 scans for foreign configurations
     * (MR_FOREIGN_CFG_GUIDS), 4 reads the foreign configuration of a Short
     * index and 5 the configuration importing it (0xff: all of them) would
     * give (MR_CONFIG_DATA), 6 imports, given an ArrayList of the
     * configuration 5 read and its Short index, 7 clears a foreign
     * configuration (0xff: all), 9 reads the configuration operations the
     * adapter allows (Integer, bit 0 a new configuration, bit 1 clearing).
     * Reads are returned as the parameter; the index of a foreign
     * configuration goes in the command reference.
     */
    public void fireConfigOperation(OperationDetails opDetails) throws VKOperationFailedException
    {
        byte type = StoreLibConstants.SL_CONFIG_CMD_TYPE;
        byte command = (byte) opDetails.getOpcode();
        switch(opDetails.getOpcode())
        {
            case 0:
                opDetails.setParameter(new MR_CONFIG_DATA(checkedCommand(StoreLibConstants.SL_CONFIG_CMD_TYPE,
                        StoreLibConstants.SL_READ_CONFIG, null, CONFIG_DATA_SIZE, null), 44));
                break;

            case 1:
                byte config[] = ((MR_CONFIG_DATA) opDetails.getParam()).getByteArray();
                checkedCommand(type, command, null, config.length, config);
                break;

            case 2:
                checkedCommand(type, command, null, 0, null);
                break;

            case 3:
                opDetails.setParameter(new MR_FOREIGN_CFG_GUIDS(checkedCommand(type, command, null,
                        StoreLibConstants.MR_FOREIGN_CFG_GUIDS_S, null), 44));
                break;

            case 4:
            case 5:
                opDetails.setParameter(new MR_CONFIG_DATA(checkedCommand(type, command,
                        foreignConfigRef(opDetails.getParam()), CONFIG_DATA_SIZE, null), 44));
                break;

            case 6:
                ArrayList imported = (ArrayList) opDetails.getParam();
                byte importedConfig[] = ((MR_CONFIG_DATA) imported.get(0)).getByteArray();
                checkedCommand(type, command, foreignConfigRef(imported.get(1)), importedConfig.length, importedConfig);
                break;

            case 7:
                checkedCommand(type, command, foreignConfigRef(opDetails.getParam()), 0, null);
                break;

            case 9:
                opDetails.setParameter(new Integer(NetworkToJavaConverter.byteArrayToInt(checkedCommand(type, command, null,
                        StoreLibConstants.SL_CONFIG_ALLOW_OPER_S, null), 44)));
                break;

            default:
                throw new VKOperationFailedException(1);
        }
    }

    /**
     * @return The command reference of a foreign configuration: its index
     * (0xff all of them) in the first byte
     */
    private static byte[] foreignConfigRef(Object index)
    {
        byte ref[] = new byte[8];
        ref[0] = ((Short) index).byteValue();
        return ref;
    }

    /**
     * Sends a storelib command of a type to this adapter; the command of the
     * type is the opcode of the operation. The status is left to the caller.
     *
     * @param type Storelib command type
     * @param size Size of the data, room for the reply
     * @param data Data sent with the command, or null
     */
    public NetworkDataPacket storeLibOperation(byte type, int size, byte[] data, OperationDetails operation)
        throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
    {
        return command(type, (byte) operation.getOpcode(), null, size, data);
    }

    /**
     * Sends a firmware command (SL_DCMD_INPUT_T with its data) as a DCMD
     * pass-through.
     *
     * @return The DCMD input with the data of the reply from byte 32
     */
    public byte[] dcmdPassthruOperation(byte[] dcmd) throws VKOperationFailedException
    {
        byte buffer[] = checkedCommand(StoreLibConstants.SL_PASSTHRU_CMD_TYPE, (byte) 3, null, dcmd.length, dcmd);
        byte reply[] = new byte[dcmd.length];
        System.arraycopy(buffer, 44, reply, 0, reply.length);
        return reply;
    }

    /**
     * Reads a firmware structure by a DCMD.
     *
     * @return The DCMD input with the structure from byte 32
     */
    private byte[] dcmdRead(int opcode, int size) throws VKOperationFailedException
    {
        SL_DCMD_INPUT_T dcmd = new SL_DCMD_INPUT_T(new byte[StoreLibConstants.SL_DCMD_INPUT_S], 0);
        dcmd.setopCode(opcode);
        dcmd.setflags((char) 2);
        dcmd.setpData(new byte[size]);
        return dcmdPassthruOperation(dcmd.getByteArray());
    }

    /**
     * Sends a firmware command (SL_DCMD_INPUT_T) that writes the data.
     */
    private void dcmdWrite(int opcode, byte[] data) throws VKOperationFailedException
    {
        SL_DCMD_INPUT_T dcmd = new SL_DCMD_INPUT_T(new byte[StoreLibConstants.SL_DCMD_INPUT_S], 0);
        dcmd.setopCode(opcode);
        dcmd.setflags((char) 1);
        dcmd.setpData(data);
        dcmdPassthruOperation(dcmd.getByteArray());
    }

    /**
     * @return The contents of a file, for the controller
     */
    private static byte[] readFile(String path) throws VKOperationFailedException
    {
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        try
        {
            FileInputStream in = new FileInputStream(path);
            try
            {
                byte buffer[] = new byte[8192];
                for(int n = in.read(buffer); n > 0; n = in.read(buffer))
                    contents.write(buffer, 0, n);
            }
            finally
            {
                in.close();
            }
        }
        catch(IOException e)
        {
            throw new VKOperationFailedException(4096);
        }
        return contents.toByteArray();
    }

    private NetworkDataPacket command(byte type, byte command, byte[] ref, int size, byte[] data) throws VKOperationFailedException
    {
        return command(type, command, ref, null, size, data);
    }

    /**
     * @param param The command parameter (cmdParam), or null
     */
    private NetworkDataPacket command(byte type, byte command, byte[] ref, byte[] param, int size, byte[] data) throws VKOperationFailedException
    {
        NetworkDataPacket packet = new NetworkDataPacket(new SimpleCommandPacket(type, command, ctrlID, ref, param, size, data).getByteArray());
        try
        {
            processCommand(packet);
        }
        catch(IOException e)
        {
            throw new VKOperationFailedException(4096);
        }
        catch(VivaldiFrameworkProtocolErrorException e)
        {
            throw new VKOperationFailedException(4096);
        }
        catch(VKInvalidOperationException e)
        {
            throw new VKOperationFailedException(4096);
        }
        return packet;
    }

    /**
     * Sends a command and fails on a status other than success.
     *
     * @return The reply buffer, the data from byte 44
     */
    private byte[] checkedCommand(byte type, byte command, byte[] ref, int size, byte[] data) throws VKOperationFailedException
    {
        return checkedCommand(type, command, ref, null, size, data);
    }

    private byte[] checkedCommand(byte type, byte command, byte[] ref, byte[] param, int size, byte[] data) throws VKOperationFailedException
    {
        byte buffer[] = command(type, command, ref, param, size, data).getDataBuffer();
        int status = NetworkToJavaConverter.byteArrayToInt(buffer);
        if(status != 0)
            throw new VKOperationFailedException(status);
        return buffer;
    }

    public int processCommand(NetworkDataPacket packet)
        throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
    {
        return sasServer.processCommand(receiverWWN, packet);
    }

    public void notifyMethod(Object object)
    {
        setChanged();
        notifyObservers(object);
    }

    /**
     * Handles an event of this controller: reads again the devices, arrays,
     * logical drives and battery when their number changes, hands the event
     * to the drive or logical drive it names, or to the battery, and tells
     * the observers: of each change in number, then of the event.
     */
    public boolean handleAEN(Object param)
    {
        MR_EVT_DETAIL aen = (MR_EVT_DETAIL) param;
        boolean pdChanged = false;
        boolean ldChanged = false;
        boolean bbuChanged = false;
        try
        {
            ctrlInfo = new MR_CTRL_INFO(checkedCommand(StoreLibConstants.SL_CTRL_CMD_TYPE, StoreLibConstants.SL_GET_CTRL_INFO,
                    null, StoreLibConstants.MR_CTRL_INFO_S, null), 44);
            pdChanged = readPhysicalDevices();
            ldChanged = readConfiguration() | readLogicalDrives();
            bbuChanged = readBattery();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        AENHandlerInterface handler = null;
        args_MR_EVT_DETAIL args = aen.getargs_MR_EVT_DETAIL1();
        if(args.getpd() != null)
            handler = findDevice(args.getpd().getdeviceId());
        else if(args.getpdAddress() != null)
            handler = findDevice(args.getpdAddress().getdeviceId());
        else if(args.getld() != null)
            handler = findLogicalDrive(args.getld().gettargetId());
        else if((aen.getcl().getlocale() & MR_EVT_LOCALE.MR_EVT_LOCALE_BBU) != 0)
            handler = bbu;
        if(handler != null)
            handler.handleAEN(aen);

        if(pdChanged)
            notifyMethod(new NotifyObject(PDCOUNT_CHANGE, aen));
        if(ldChanged)
            notifyMethod(new NotifyObject(LDCOUNT_CHANGE, aen));
        if(bbuChanged)
            notifyMethod(new NotifyObject(BBUCOUNT_CHANGE, aen));
        notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_EXTERNAL | aen.getcode(), aen));
        return true;
    }
}
