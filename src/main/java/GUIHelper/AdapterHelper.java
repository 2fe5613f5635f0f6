/*
 * Keeps one GUI helper per device and logical drive of an SAS adapter, plus a battery helper, and
 * answers the tree and property views about the controller. The constructor fills the helper
 * arrays from the adapter's object lists and only then observes the adapter. On a notification,
 * update rebuilds just the list that the count-change code names, then forwards the notification
 * to this helper's own observers. Rebuilds reuse a helper when the adapter returns the same device
 * object, and detach the helpers of devices that vanished. Property and operation lists are built
 * fresh on each call, partly from a firmware read fired through the adapter.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import RalviNex.LibraryAPI.StoreLib.adapterOperations_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASCDROM;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASTape;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for an adapter (controller): holds the helpers of its devices
 * (physical drives, CD-ROMs, tapes, enclosures, battery) and of its
 * configuration (logical drives, arrays), gives the controller information,
 * properties and operations, and its configuration engine.
 *
 * A device whose enclosure is none of the adapter's enclosures is a "ghost":
 * it has no enclosure node to hang under, so the tree shows it under the
 * adapter. Ghosts are also part of the full lists.
 */
public class AdapterHelper extends Observable implements GUIHelperInterface {

    /* Object types of SASAdapter.getSASObjectsArrayList */
    private static final int OBJECTS_PD = 4096;
    private static final int OBJECTS_TAPE = 4097;
    private static final int OBJECTS_CDROM = 4101;
    private static final int OBJECTS_ENCLOSURE = 4109;
    private static final int OBJECTS_VIRTUAL_ENCLOSURE = 4127;
    private static final int OBJECTS_LD = 8192;
    private static final int OBJECTS_ARRAY = 16384;

    /**
     * The adapter behind every list, information read and operation here; it is also the
     * Observable this helper registers with.
     */
    private SASAdapter adapter;
    private ServerObjectHelper parent;
    /**
     * Starts at STATUS_OK and changes only through setStatus; getStatusIcon maps it to an image.
     */
    private int status = STATUS_OK;

    /**
     * These arrays are replaced whole on each rebuild and never edited in place, so a caller
     * holding an earlier array keeps a consistent snapshot. None of them is null after the
     * constructor, because getObjects turns a missing object type into an empty list.
     */
    private PhysicalDriveHelper[] physicalDrives;
    private CDROMHelper[] cdroms;
    private TapeHelper[] tapes;
    private EnclosureHelper[] enclosures;
    private EnclosureHelper[] virtualEnclosures;
    private LogicalDriveHelper[] logicalDrives;
    /**
     * Stays null while the adapter reports no battery object.
     */
    private BBUHelper bbu;

    public AdapterHelper(SASAdapter adapter, ServerObjectHelper parent) {
        this.adapter = adapter;
        this.parent = parent;
        // Physical devices are read first, so the enclosure arrays exist before any ghost query.
        // The observer is added only after all three reads, so no update can arrive to rebuild
        // half-built lists.
        readPhysicalDevices();
        readLogicalDevices();
        readBBU();
        adapter.addObserver(this);
    }

    /**
     * (Re)builds the helpers of the physical devices, keeping the helper of
     * each device that is still there.
     */
    private void readPhysicalDevices() {
        // Enclosures are rebuilt before the drives, so any later isGhost call for these drives
        // sees the current set of enclosures.
        ArrayList list = getObjects(OBJECTS_ENCLOSURE);
        EnclosureHelper[] encls = new EnclosureHelper[list.size()];
        for (int i = 0; i < encls.length; i++) {
            // Each listed object reuses the old helper bound to that identical object; only
            // objects new to this adapter get a new helper. This keeps tree nodes and their
            // observer registrations stable across rebuilds.
            encls[i] = (EnclosureHelper) findHelper(enclosures, list.get(i));
            if (encls[i] == null)
                encls[i] = new EnclosureHelper((SASEnclosure) list.get(i), this);
        }
        // Runs before the field is overwritten, because it needs the old array to find the helpers
        // whose device is gone.
        dropHelpers(enclosures, encls);
        enclosures = encls;

        list = getObjects(OBJECTS_VIRTUAL_ENCLOSURE);
        encls = new EnclosureHelper[list.size()];
        for (int i = 0; i < encls.length; i++) {
            encls[i] = (EnclosureHelper) findHelper(virtualEnclosures, list.get(i));
            if (encls[i] == null)
                encls[i] = new EnclosureHelper((SASEnclosure) list.get(i), this);
        }
        dropHelpers(virtualEnclosures, encls);
        virtualEnclosures = encls;

        // Each device type follows the same find, create, drop and replace steps as the
        // enclosures. For example, old drives {A,B} and a new list {B,C} keep B's helper, create
        // one for C, and make A's helper stop observing A.
        list = getObjects(OBJECTS_PD);
        PhysicalDriveHelper[] pds = new PhysicalDriveHelper[list.size()];
        for (int i = 0; i < pds.length; i++) {
            pds[i] = (PhysicalDriveHelper) findHelper(physicalDrives, list.get(i));
            if (pds[i] == null)
                pds[i] = new PhysicalDriveHelper((SASPhysicalDrive) list.get(i), this);
        }
        dropHelpers(physicalDrives, pds);
        physicalDrives = pds;

        list = getObjects(OBJECTS_CDROM);
        CDROMHelper[] cds = new CDROMHelper[list.size()];
        for (int i = 0; i < cds.length; i++) {
            cds[i] = (CDROMHelper) findHelper(cdroms, list.get(i));
            if (cds[i] == null)
                cds[i] = new CDROMHelper((SASCDROM) list.get(i), this);
        }
        dropHelpers(cdroms, cds);
        cdroms = cds;

        list = getObjects(OBJECTS_TAPE);
        TapeHelper[] tps = new TapeHelper[list.size()];
        for (int i = 0; i < tps.length; i++) {
            tps[i] = (TapeHelper) findHelper(tapes, list.get(i));
            if (tps[i] == null)
                tps[i] = new TapeHelper((SASTape) list.get(i), this);
        }
        dropHelpers(tapes, tps);
        tapes = tps;
    }

    /**
     * (Re)builds the helpers of the logical drives.
     */
    private void readLogicalDevices() {
        // Uses the same reuse steps as the physical devices, driven by the logical drive object
        // list.
        ArrayList list = getObjects(OBJECTS_LD);
        LogicalDriveHelper[] lds = new LogicalDriveHelper[list.size()];
        for (int i = 0; i < lds.length; i++) {
            lds[i] = (LogicalDriveHelper) findHelper(logicalDrives, list.get(i));
            if (lds[i] == null)
                lds[i] = new LogicalDriveHelper((SASLogicalDrive) list.get(i), this);
        }
        dropHelpers(logicalDrives, lds);
        logicalDrives = lds;
    }

    private void readBBU() {
        SASBatteryBackUp battery = null;
        try {
            // An absent battery leaves battery null instead of failing.
            battery = adapter.getBBUObject();
        } catch (VKObjectNotPresentException e) {
        }
        // A helper bound to a different battery object, or to none when battery is null, stops
        // observing its old device and is dropped. The next step then creates a helper for the
        // current battery, if there is one.
        if (bbu != null && bbu.getDeviceObject() != battery) {
            ((Observable) bbu.getDeviceObject()).deleteObserver(bbu);
            bbu = null;
        }
        if (bbu == null && battery != null) {
            bbu = new BBUHelper(battery, this);
        }
    }

    private ArrayList getObjects(int type) {
        try {
            // All the type codes fit in a short (the largest, 16384, is below 32767), so the cast
            // keeps the value.
            return adapter.getSASObjectsArrayList((short) type);
        } catch (VKObjectNotPresentException e) {
            // An adapter without objects of this type yields an empty list, so callers build empty
            // arrays instead of handling null.
            return new ArrayList();
        }
    }

    /**
     * Matching is by object identity, not equals, so a helper is kept only when the adapter
     * returns the very same device instance. A null helpers array, as on the first read, finds
     * nothing.
     */
    private GUIHelperInterface findHelper(GUIHelperInterface[] helpers, Object device) {
        if (helpers != null) {
            for (int i = 0; i < helpers.length; i++) {
                if (helpers[i].getDeviceObject() == device)
                    return helpers[i];
            }
        }
        return null;
    }

    /** Old helpers that are not kept stop observing their device. */
    private void dropHelpers(GUIHelperInterface[] oldHelpers, GUIHelperInterface[] newHelpers) {
        // Null on the first read, when there is nothing to detach.
        if (oldHelpers == null)
            return;
        for (int i = 0; i < oldHelpers.length; i++) {
            // Only helpers whose device is absent from the new array are detached; helpers that
            // were kept keep their registration.
            if (findHelper(newHelpers, oldHelpers[i].getDeviceObject()) == null)
                ((Observable) oldHelpers[i].getDeviceObject()).deleteObserver(oldHelpers[i]);
        }
    }

    /**
     * True if the enclosure ID names no enclosure of this adapter (and is
     * not "no enclosure", 0xFFFF).
     */
    private boolean isGhost(short enclosureID, SASPhysicalDevice device) {
        // 0xFFFF as a short is -1, so a device reporting -1 is never a ghost. A device whose
        // enclosure ID equals its own device ID is not one either.
        if (enclosureID == (short) 0xFFFF || enclosureID == device.getDeviceId())
            return false;
        // Real and virtual enclosures both count, matched on their own device ID or their
        // partner's. For example, with one enclosure of ID 5 and partner ID 7, a drive reporting 5
        // or 7 is not a ghost, while one reporting 9 is.
        EnclosureHelper[][] all = { enclosures, virtualEnclosures };
        for (int k = 0; k < all.length; k++) {
            for (int i = 0; i < all[k].length; i++) {
                SASEnclosure encl = (SASEnclosure) all[k][i].getDeviceObject();
                if (encl.getDeviceId() == enclosureID
                        || encl.getInformation().getenclPartnerDeviceId() == enclosureID)
                    return false;
            }
        }
        return true;
    }

    public ISASObject getDeviceObject() {
        return adapter;
    }

    public MR_CTRL_INFO getAdapterInfo() {
        return adapter.getInformation();
    }

    /**
     * Reads the current controller properties.
     */
    public MR_CTRL_PROP getAdapterProperties() {
        // Fires operation code 1 with a null parameter; the adapter leaves the properties it read
        // in that parameter.
        OperationDetails opd = new OperationDetails(1, null);
        try {
            adapter.fireOperation(opd);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the cached properties from the controller information are returned
            // instead.
            return adapter.getInformation().getproperties();
        }
        // The cast relies on the firing having replaced the null parameter with an MR_CTRL_PROP.
        return (MR_CTRL_PROP) opd.getParam();
    }

    /**
     * Reads the controller properties with the given operation (a firmware
     * command returning MR_CTRL_PROP).
     */
    public MR_CTRL_PROP getCtrlProperties(OperationDetails opd) {
        // Unlike getAdapterProperties there is no fallback here: after a failure the method
        // returns whatever parameter the caller put in the operation.
        try {
            adapter.fireOperation(opd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (MR_CTRL_PROP) opd.getParam();
    }

    public PhysicalDriveHelper[] getPhysicalDrives() {
        return physicalDrives;
    }

    /**
     * Returns the subset of getPhysicalDrives whose enclosure ID, taken from the drive's
     * information, passes isGhost; the array is built anew on each call.
     */
    public PhysicalDriveHelper[] getGhostPhysicalDrives() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < physicalDrives.length; i++) {
            SASPhysicalDevice pd = (SASPhysicalDevice) physicalDrives[i].getDeviceObject();
            if (isGhost(pd.getInformation().getenclDeviceId(), pd))
                list.add(physicalDrives[i]);
        }
        // toArray with a presized typed array gives a real PhysicalDriveHelper[] that the cast
        // accepts; an empty result is a zero-length array, not null.
        return (PhysicalDriveHelper[]) list.toArray(new PhysicalDriveHelper[list.size()]);
    }

    public CDROMHelper[] getCDROMs() {
        return cdroms;
    }

    /**
     * CD-ROMs take their enclosure ID from their helper rather than from the device information.
     */
    public CDROMHelper[] getGhostCDROMs() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < cdroms.length; i++) {
            if (isGhost(cdroms[i].getEnclosureID(), (SASPhysicalDevice) cdroms[i].getDeviceObject()))
                list.add(cdroms[i]);
        }
        return (CDROMHelper[]) list.toArray(new CDROMHelper[list.size()]);
    }

    public TapeHelper[] getTapes() {
        return tapes;
    }

    /**
     * Applies the same test as for CD-ROMs, using the enclosure ID the tape helper reports.
     */
    public TapeHelper[] getGhostTapes() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < tapes.length; i++) {
            if (isGhost(tapes[i].getEnclosureID(), (SASPhysicalDevice) tapes[i].getDeviceObject()))
                list.add(tapes[i]);
        }
        return (TapeHelper[]) list.toArray(new TapeHelper[list.size()]);
    }

    public EnclosureHelper[] getEnclosures() {
        return enclosures;
    }

    public EnclosureHelper[] getVirtualEnclosures() {
        return virtualEnclosures;
    }

    /**
     * Enclosures that themselves sit in an enclosure this adapter does not
     * know.
     */
    public EnclosureHelper[] getGhostEnclosures() {
        // Only the real enclosures are checked; virtual enclosures are never reported as ghosts
        // here.
        ArrayList list = new ArrayList();
        for (int i = 0; i < enclosures.length; i++) {
            SASEnclosure encl = (SASEnclosure) enclosures[i].getDeviceObject();
            if (isGhost(encl.getInformation().getenclDeviceId(), encl))
                list.add(enclosures[i]);
        }
        return (EnclosureHelper[]) list.toArray(new EnclosureHelper[list.size()]);
    }

    public LogicalDriveHelper[] getLogicalDrives() {
        return logicalDrives;
    }

    /**
     * Helpers of the configuration's current arrays.
     */
    public ArrayHelper[] getArrays() {
        // Unlike the other lists, arrays are read fresh on every call and each gets a new helper;
        // nothing is reused or cached.
        ArrayList list = getObjects(OBJECTS_ARRAY);
        ArrayHelper[] arrays = new ArrayHelper[list.size()];
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = new ArrayHelper((SASArray) list.get(i), this);
        }
        return arrays;
    }

    /**
     * The battery helper, null when the adapter has no battery.
     */
    public BBUHelper getBBU() {
        return bbu;
    }

    /**
     * The configuration engine of the adapter: the IR engine for IR
     * adapters, else the MegaRAID one.
     */
    public BaseConfigEngine getConfigEngine() throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        // Type 2 selects the IR engine and any other type gets ConfigEngine. A new engine is built
        // on each call, and either constructor may throw the declared configuration exceptions.
        if (adapter.getAdapterType() == 2) {
            return new IRConfigEngine(adapter);
        }
        return new ConfigEngine(adapter);
    }

    public String getText() {
        // With the default resource text, display ID 0 and product name "X" give "Controller 0 :
        // X".
        return Resource.getString("ADAPTER_TEXT", "Controller") + " " + adapter.getDisplayID()
                + " : " + Resource.zeroTrim(getAdapterInfo().getproductName());
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return TYPE_ADAPTER;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString("ADAPTER_IMAGE", "controller_standard.jpg");
    }

    public String getStatusIcon() {
        // STATUS_OK, or any status not tested here, has no overlay icon and returns null.
        if (status == STATUS_DEGRADED) {
            return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
        } else if (status == STATUS_FAILED) {
            return Resource.getString("FAILED_IMAGE", "failed.jpg");
        } else if (status == STATUS_NEEDS_ATTENTION) {
            return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // Throws on every call, so callers must treat the adapter as having no progress to show.
        throw new Exception("No Progress");
    }

    /**
     * The adapter operations the controller supports.
     */
    public ArrayList getOperationList() {
        ArrayList opList = new ArrayList();
        MR_CTRL_INFO info = getAdapterInfo();
        adapterOperations_MR_CTRL_INFO ops = info.getadapterOperations_MR_CTRL_INFO();

        // Set Adapter Properties appears when any one of the five rates is supported; a controller
        // with only a rebuild rate still offers it.
        if (ops.getrbldRate() != 0 || ops.getpatrolRate() != 0 || ops.getbgiRate() != 0
                || ops.getccRate() != 0 || ops.getreconRate() != 0) {
            addOperation(opList, 2, "ADAPTER_OPERATION_2", "Set Adapter Properties",
                    "ADAPTER_OPERATION_2_DESC", "Sets the rebuild, patrol read, background initialization, check consistency and reconstruction rates", Boolean.TRUE);
        }
        // The three patrol read operations depend only on patrol rate support.
        if (ops.getpatrolRate() != 0) {
            addOperation(opList, 16, "ADAPTER_OPERATION_16", "Set Patrol Read Properties",
                    "ADAPTER_OPERATION_16_DESC", "Sets the patrol read mode, the number of drives patrolled at a time, the excluded virtual disks and the frequency", Boolean.TRUE);
            addOperation(opList, 17, "ADAPTER_OPERATION_17", "Start Patrol Read",
                    "ADAPTER_OPERATION_17_DESC", "Starts a patrol read of the configured drives", null);
            addOperation(opList, 18, "ADAPTER_OPERATION_18", "Stop Patrol Read",
                    "ADAPTER_OPERATION_18_DESC", "Stops the patrol read under way", null);
        }
        // Scheduling a consistency check also needs adapter type 1; other types never offer it,
        // whatever their rate support.
        if (adapter.getAdapterType() == 1 && ops.getccRate() != 0) {
            addOperation(opList, 18088704, "ADAPTER_OPERATION_CC_SCHEDULE", "Schedule Consistency Check",
                    "ADAPTER_OPERATION_CC_SCHEDULE_DESC", "Schedules the consistency check of the virtual disks", Boolean.TRUE);
        }
        if (ops.getAbortCCOnError() != 0) {
            addOperation(opList, 16908800, "ADAPTER_OPERATION_CC_ON_ERROR", "Set Consistency Check On Error",
                    "ADAPTER_OPERATION_CC_ON_ERROR_DESC", "Sets whether a consistency check stops on an error or goes on and fixes it", Boolean.TRUE);
        }
        // The alarm operations need both alarm control support and an alarm in the hardware.
        // Choosing between Enable and the Disable/Silence pair fires a properties read, so
        // building this list talks to the controller.
        if (ops.getalarmControl() != 0 && info.gethwPresent_MR_CTRL_INFO().getalarm() != 0) {
            if (getAdapterProperties().getalarmEnable() == 0) {
                addOperation(opList, 8, "ADAPTER_OPERATION_8", "Enable Alarm",
                        "ADAPTER_OPERATION_8_DESC", "Enables the alarm of the controller", null);
            } else {
                addOperation(opList, 9, "ADAPTER_OPERATION_9", "Disable Alarm",
                        "ADAPTER_OPERATION_9_DESC", "Disables the alarm of the controller", null);
                addOperation(opList, 10, "ADAPTER_OPERATION_10", "Silence Alarm",
                        "ADAPTER_OPERATION_10_DESC", "Silences the sounding alarm of the controller", null);
            }
        }
        // Flash Firmware is added unconditionally, so the returned list is never empty.
        addOperation(opList, 3, "ADAPTER_OPERATION_3", "Flash Firmware",
                "ADAPTER_OPERATION_3_DESC", "Updates the firmware of the controller from a file", Boolean.TRUE);
        return opList;
    }

    private void addOperation(ArrayList opList, int opCode, String nameKey, String name,
            String descKey, String desc, Object param) {
        // The localized name may carry a mnemonic. When getResourceMnemonic splits it into two
        // parts, the first is the visible text and the first character of the second becomes the
        // mnemonic. The param, Boolean.TRUE or null, goes into the operation unchanged.
        String[] opText = Resource.getResourceMnemonic(Resource.getString(nameKey, name));
        OperationDetails opd = new OperationDetails(opCode, opText[0], Resource.getString(descKey, desc), param);
        if (opText.length == 2)
            opd.setMnemonics(opText[1].charAt(0));
        opList.add(opd);
    }

    /**
     * Asks the user to confirm flashing the firmware; the other operations
     * need no confirmation.
     */
    public boolean isOperationAllowed(int opCode) {
        // Only opcode 3, the flash operation, asks the user, and declining returns false; every
        // other code is allowed without a prompt.
        if (opCode == 3) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_FLASH_CONFIRM",
                    "Warning : This will flash the firmware of the controller ! Are you sure ?")))
                return false;
        }
        return true;
    }

    /**
     * Issues the operation to the adapter; read results are left in the
     * operation's parameter.
     */
    public void issueOperation(OperationDetails opd) {
        try {
            // The main screen may not exist yet, so busy and ready are called only when it does.
            if (VivaldiStartupDialog.mainScreen != null)
                VivaldiStartupDialog.mainScreen.busy();
            // Read operations leave their results in opd for the caller.
            adapter.fireOperation(opd);
        } catch (VKOperationFailedException ex) {
            // Only a VKOperationFailedException is shown to the user; any other exception is
            // printed and otherwise ignored.
            CustomMsgBox.errorMsg(ex);
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so the screen returns to ready even when firing throws.
            if (VivaldiStartupDialog.mainScreen != null)
                VivaldiStartupDialog.mainScreen.ready();
        }
    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        MR_CTRL_INFO info = getAdapterInfo();
        // One fresh properties read per call, shared by every rate, cache, spinup, coercion,
        // cluster, alarm and consistency check row below.
        MR_CTRL_PROP prop = getAdapterProperties();
        adapterOperations_MR_CTRL_INFO ops = info.getadapterOperations_MR_CTRL_INFO();
        pci_MR_CTRL_INFO pci = info.getpci_MR_CTRL_INFO();

        addProperty(propList, "PROPERTY_PRODUCTNAME_TEXT", "Product Name", Resource.zeroTrim(info.getproductName()));
        // Masking keeps the low 16 bits, so -1 prints as 0xFFFF rather than 0xFFFFFFFF, and 4096
        // prints as 0x1000.
        addProperty(propList, "PROPERTY_VENDORID_TEXT", "Vendor ID", "0x" + Integer.toHexString(pci.getvendorId() & 0xFFFF).toUpperCase());
        addProperty(propList, "PROPERTY_DEVICEID_TEXT", "Device ID", "0x" + Integer.toHexString(pci.getdevId() & 0xFFFF).toUpperCase());
        addProperty(propList, "PROPERTY_SUBVENDORID_TEXT", "SubVendor ID", "0x" + Integer.toHexString(pci.getsubVendorId() & 0xFFFF).toUpperCase());
        addProperty(propList, "PROPERTY_SUBDEVICEID_TEXT", "SubDevice ID", "0x" + Integer.toHexString(pci.getsubDevId() & 0xFFFF).toUpperCase());

        String hostType;
        // Host type codes 1 to 4 have names; any other code shows as unknown.
        switch (info.gethostInterface_MR_CTRL_INFO().getHostType()) {
        case 1:
            hostType = Resource.getString("HOST_TYPE_PCIX", "PCIX");
            break;
        case 2:
            hostType = Resource.getString("HOST_TYPE_PCIE", "PCIE");
            break;
        case 3:
            hostType = Resource.getString("HOST_TYPE_ISCSI", "iSCSI");
            break;
        case 4:
            hostType = Resource.getString("HOST_TYPE_SAS", "SAS 3G");
            break;
        default:
            hostType = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
            break;
        }
        addProperty(propList, "PROPERTY_HOSTINTERFACE_TEXT", "Host Interface", hostType);

        MR_FLASH_COMP_INFO[] images = info.getimageComponent_MR_CTRL_INFO();
        // Stops at whichever is smaller, the array length or the reported count: 8 entries with a
        // count of 3 give 3 rows, and a count of 10 gives 8.
        int count = Math.min(images.length, info.getimageComponentCount());
        for (int i = 0; i < count; i++) {
            String name = Resource.zeroTrim(images[i].getname());
            // Components named APP and BIOS get fixed rows. Every other component gets a row named
            // after itself plus "Version", with no resource key for its name.
            if (name.equals("APP")) {
                addProperty(propList, "PROPERTY_FWVERSION_TEXT", "Firmware Version", Resource.zeroTrim(images[i].getversion()));
                addProperty(propList, "PROPERTY_FWBUILDTIME_TEXT", "Firmware Build Time",
                        Resource.zeroTrim(images[i].getbuildDate()) + " " + Resource.zeroTrim(images[i].getbuildTime()));
            } else if (name.equals("BIOS")) {
                addProperty(propList, "PROPERTY_BIOSVERSION_TEXT", "BIOS Version", Resource.zeroTrim(images[i].getversion()));
            } else {
                PropertyInfo pInfo = new PropertyInfo();
                pInfo.name = name + " " + Resource.getString("PROPERTY_VERSION_TEXT", "Version");
                pInfo.value = Resource.zeroTrim(images[i].getversion());
                pInfo.description = pInfo.name;
                propList.add(pInfo);
            }
        }

        // Each rate row appears only if the controller supports that rate, the same tests
        // getOperationList uses.
        if (ops.getrbldRate() != 0)
            addProperty(propList, "PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate", (int) prop.getrebuildRate() + "");
        if (ops.getpatrolRate() != 0)
            addProperty(propList, "PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate", (int) prop.getpatrolReadRate() + "");
        if (ops.getbgiRate() != 0)
            addProperty(propList, "PROPERTY_BGIRATE_TEXT", "BGI Rate", (int) prop.getbgiRate() + "");
        if (ops.getccRate() != 0)
            addProperty(propList, "PROPERTY_CCRATE_TEXT", "Check Consistency Rate", (int) prop.getccRate() + "");
        if (ops.getreconRate() != 0)
            addProperty(propList, "PROPERTY_RECONRATE_TEXT", "Reconstruction Rate", (int) prop.getreconRate() + "");

        addProperty(propList, "PROPERTY_CACHEFLUSH_TEXT", "Cache Flush Interval", (int) prop.getcacheFlushInterval() + "");
        addProperty(propList, "PROPERTY_SPINUPCOUNT_TEXT", "Spinup Drive Count", (int) prop.getspinupDriveCount() + "");
        addProperty(propList, "PROPERTY_SPINUPDELAY_TEXT", "Spinup Delay", (int) prop.getspinupDelay() + "");

        String coercion;
        // Modes 0 to 2 have names; any other mode shows an empty value, but the row is still
        // added.
        switch (prop.getcoercionMode()) {
        case 0:
            coercion = Resource.getString("COERCION_NONE", "None");
            break;
        case 1:
            coercion = Resource.getString("COERCION_128MB", "128 MB");
            break;
        case 2:
            coercion = Resource.getString("COERCION_1GB", "1 GB");
            break;
        default:
            coercion = "";
            break;
        }
        addProperty(propList, "PROPERTY_COERCIONMODE_TEXT", "Coercion Mode", coercion);

        if (ops.getclusterSupported() != 0)
            addProperty(propList, "PROPERTY_CLUSTER_TEXT", "Cluster Mode", prop.getclusterEnable() != 0
                    ? Resource.getString("PROPERTY_ENABLED_TEXT", "Enabled") : Resource.getString("PROPERTY_DISABLED_TEXT", "Disabled"));

        String alarm;
        // An alarm absent from the hardware shows as Absent, whatever the enable setting says.
        if (info.gethwPresent_MR_CTRL_INFO().getalarm() == 0)
            alarm = Resource.getString("PROPERTY_ABSENT_TEXT", "Absent");
        else if (prop.getalarmEnable() != 0)
            alarm = Resource.getString("PROPERTY_ENABLED_TEXT", "Enabled");
        else
            alarm = Resource.getString("PROPERTY_DISABLED_TEXT", "Disabled");
        addProperty(propList, "PROPERTY_ALARM_TEXT", "Alarm", alarm);

        // Only the value 1 reads as stopping on error; any other value shows as continuing and
        // fixing.
        if (ops.getAbortCCOnError() != 0)
            addProperty(propList, "PROPERTY_CCONERROR_TEXT", "Consistency Check On Error", prop.getAbortCCOnError() == 1
                    ? Resource.getString("MSG_CC_ON_ERROR", "Stop Consistency Check on Error")
                    : Resource.getString("MSG_CC_FIX_ERROR", "Continue Consistency Check and Fix Errors"));

        addProperty(propList, "PROPERTY_BBU_TEXT", "Battery Backup Unit", info.gethwPresent_MR_CTRL_INFO().getbbu() != 0
                ? Resource.getString("PROPERTY_PRESENT_TEXT", "Present") : Resource.getString("PROPERTY_ABSENT_TEXT", "Absent"));

        // Both counts come from the arrays last built, not from a fresh read, so they change only
        // after a count-change notification triggers a rebuild.
        addProperty(propList, "PROPERTY_PDCOUNT_TEXT", "Number of Physical Drives", physicalDrives.length + "");
        addProperty(propList, "PROPERTY_LDCOUNT_TEXT", "Number of Virtual Disks", logicalDrives.length + "");
        return propList;
    }

    /**
     * The name and the description are the same localized text.
     */
    private void addProperty(ArrayList propList, String key, String name, String value) {
        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString(key, name);
        pInfo.value = value;
        pInfo.description = pInfo.name;
        propList.add(pInfo);
    }

    /**
     * Called by the drive helpers on a change of a drive's state: tells the
     * observers of this adapter.
     */
    public void notifyMethod(Object arg) {
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        setChanged();
        notifyObservers(arg);
    }

    /**
     * Passes the adapter's notifications on to the observers of this helper,
     * after rebuilding the lists when drives, logical drives or the battery
     * came or went.
     */
    public void update(Observable o, Object arg) {
        // Every notification argument is expected to be a NotifyObject.
        NotifyObject notifyObj = (NotifyObject) arg;
        // Each count-change code rebuilds only its own list; any other code rebuilds nothing but
        // is still forwarded.
        switch (notifyObj.getNotifyCode()) {
        case NotifyObject.NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE:
            readLogicalDevices();
            break;
        case NotifyObject.NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE:
            readPhysicalDevices();
            break;
        case NotifyObject.NOTIFYCODE_EXTERNAL_BBUCOUNT_CHANGE:
            readBBU();
            break;
        }
        // Forwarding after the rebuild means observers see the updated arrays when they are
        // notified.
        setChanged();
        notifyObservers(arg);
    }
}
