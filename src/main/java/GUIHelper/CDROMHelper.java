package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASCDROM;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for a CD-ROM drive of an adapter: its properties; it has no
 * operations.
 */
public class CDROMHelper extends Observable implements GUIHelperInterface {

    private SASCDROM cdrom;
    private AdapterHelper parent;

    public CDROMHelper(SASCDROM cdrom, AdapterHelper parent) {
        this.cdrom = cdrom;
        this.parent = parent;
        cdrom.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return cdrom;
    }

    /**
     * Device ID of the enclosure holding the drive, 0xFFFF for none.
     */
    public short getEnclosureID() {
        return cdrom.getInformation().getenclDeviceId();
    }

    public String getText() {
        return Resource.getString("CDROM_TEXT", "CD-ROM Drive") + " " + cdrom.getDeviceId() + " : "
                + cdrom.getVendorInfo() + " " + cdrom.getProductInfo();
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return TYPE_CDROM;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString("CDROM_IMAGE", "cdrom.jpg");
    }

    public String getStatusIcon() {
        return null;
    }

    public int getStatus() {
        return STATUS_OK;
    }

    public void setStatus(int status) {
    }

    public ArrayList getOperationList() {
        return new ArrayList();
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public void issueOperation(OperationDetails op) {
    }

    public ProgressInfo getProgressInfo() throws Exception {
        throw new Exception("No Progress");
    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        MR_PD_INFO info = cdrom.getInformation();
        addProperty(propList, "PROPERTY_VENDORINFO_TEXT", "Vendor ID", cdrom.getVendorInfo());
        addProperty(propList, "PROPERTY_PRODUCTINFO_TEXT", "Product Info", cdrom.getProductInfo());
        addProperty(propList, "PROPERTY_REVLEVEL_TEXT", "Revision Level", cdrom.getProductRevisionLevel());
        addProperty(propList, "PROPERTY_DEVICEID_TEXT", "Device ID", cdrom.getDeviceId() + "");
        if (info.getenclDeviceId() != (short) 0xFFFF) {
            addProperty(propList, "PROPERTY_ENCLOSUREID_TEXT", "Enclosure ID", info.getenclDeviceId() + "");
            addProperty(propList, "PROPERTY_SLOT_NUMBER", "Slot Number", (int) info.getslotNumber() + "");
        }
        addProperty(propList, "PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type", Resource.getString("DEV_CDROM_TEXT", "CDROM"));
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
        setChanged();
        notifyObservers(arg);
    }
}
