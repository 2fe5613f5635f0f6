/*
 * Gives CD-ROM and tape drives a common tree node. Subclasses pass the node type and the resource
 * keys, with defaults, for the name, the icon and the SCSI device type. The methods here resolve
 * those keys through Resource each time they are asked. The helper observes the device from
 * construction, so update() forwards the device's notifications. The status is always OK, and
 * there are no operations and no progress.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASPhysicalDevice;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for a device of an adapter other than a disk drive (CD-ROM or tape
 * drive): its properties; it has no operations.
 * @see CDROMHelper
 * @see TapeHelper
 */
public abstract class PhysicalDeviceHelper extends Observable implements GUIHelperInterface {

    private SASPhysicalDevice device;
    private AdapterHelper parent;
    private int type;
    /**
     * Key and default pairs are kept unresolved, so each text is looked up at the moment it is
     * shown.
     */
    private String textKey, text, imageKey, image, devTypeKey, devType;

    /**
     * The device (an ISASObject) is shown as TYPE_CDROM or TYPE_TAPE, with
     * the resource keys and defaults of its name, its icon and its SCSI
     * device type.
     */
    protected PhysicalDeviceHelper(SASPhysicalDevice device, AdapterHelper parent, int type,
            String textKey, String text, String imageKey, String image, String devTypeKey, String devType) {
        this.device = device;
        this.parent = parent;
        this.type = type;
        this.textKey = textKey;
        this.text = text;
        this.imageKey = imageKey;
        this.image = image;
        this.devTypeKey = devTypeKey;
        this.devType = devType;
        // Without this registration, update() would never be called for the device.
        device.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return (ISASObject) device;
    }

    /**
     * Device ID of the enclosure holding the drive, 0xFFFF for none.
     */
    public short getEnclosureID() {
        // Returns the value unchanged; getPropertyList compares it with 0xFFFF to leave out the
        // enclosure lines.
        return device.getInformation().getenclDeviceId();
    }

    public String getText() {
        return Resource.getString(textKey, text) + " " + device.getDeviceId() + " : "
                + device.getVendorInfo() + " " + device.getProductInfo();
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return (byte) type;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString(imageKey, image);
    }

    public String getStatusIcon() {
        return null;
    }

    public int getStatus() {
        return STATUS_OK;
    }

    public void setStatus(int status) {
    }

    /**
     * Returns an empty list, not null, since these devices have no operations.
     */
    public ArrayList getOperationList() {
        return new ArrayList();
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public void issueOperation(OperationDetails op) {
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // This is thrown on every call, so callers must catch it.
        throw new Exception("No Progress");
    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        MR_PD_INFO info = device.getInformation();
        addProperty(propList, "PROPERTY_VENDORINFO_TEXT", "Vendor ID", device.getVendorInfo());
        addProperty(propList, "PROPERTY_PRODUCTINFO_TEXT", "Product Info", device.getProductInfo());
        addProperty(propList, "PROPERTY_REVLEVEL_TEXT", "Revision Level", device.getProductRevisionLevel());
        addProperty(propList, "PROPERTY_DEVICEID_TEXT", "Device ID", device.getDeviceId() + "");
        // The literal is cast to short so it equals a short read as -1; an int 0xFFFF (65535)
        // would never equal a widened short. Only a drive that sits in an enclosure gets the
        // Enclosure ID and Slot Number lines.
        if (info.getenclDeviceId() != (short) 0xFFFF) {
            addProperty(propList, "PROPERTY_ENCLOSUREID_TEXT", "Enclosure ID", info.getenclDeviceId() + "");
            // The cast to int makes the slot print as a number.
            addProperty(propList, "PROPERTY_SLOT_NUMBER", "Slot Number", (int) info.getslotNumber() + "");
        }
        addProperty(propList, "PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type", Resource.getString(devTypeKey, devType));
        return propList;
    }

    private void addProperty(ArrayList propList, String key, String name, String value) {
        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString(key, name);
        pInfo.value = value;
        pInfo.description = pInfo.name;
        propList.add(pInfo);
    }

    /**
     * Passes the drive's notifications on to the observers of this helper.
     */
    public void update(Observable o, Object arg) {
        // setChanged is needed before notifyObservers, or Observable sends nothing.
        setChanged();
        notifyObservers(arg);
    }
}
