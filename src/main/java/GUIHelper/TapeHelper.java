package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASTape;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for a tape drive of an adapter: its properties; it has no
 * operations.
 */
public class TapeHelper extends Observable implements GUIHelperInterface {

    private SASTape tape;
    private AdapterHelper parent;

    public TapeHelper(SASTape tape, AdapterHelper parent) {
        this.tape = tape;
        this.parent = parent;
        tape.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return tape;
    }

    /**
     * Device ID of the enclosure holding the drive, 0xFFFF for none.
     */
    public short getEnclosureID() {
        return tape.getInformation().getenclDeviceId();
    }

    public String getText() {
        return Resource.getString("TAPE_TEXT", "Tape Drive") + " " + tape.getDeviceId() + " : "
                + tape.getVendorInfo() + " " + tape.getProductInfo();
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return TYPE_TAPE;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString("TAPE_IMAGE", "tape.jpg");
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
        MR_PD_INFO info = tape.getInformation();
        addProperty(propList, "PROPERTY_VENDORINFO_TEXT", "Vendor ID", tape.getVendorInfo());
        addProperty(propList, "PROPERTY_PRODUCTINFO_TEXT", "Product Info", tape.getProductInfo());
        addProperty(propList, "PROPERTY_REVLEVEL_TEXT", "Revision Level", tape.getProductRevisionLevel());
        addProperty(propList, "PROPERTY_DEVICEID_TEXT", "Device ID", tape.getDeviceId() + "");
        if (info.getenclDeviceId() != (short) 0xFFFF) {
            addProperty(propList, "PROPERTY_ENCLOSUREID_TEXT", "Enclosure ID", info.getenclDeviceId() + "");
            addProperty(propList, "PROPERTY_SLOT_NUMBER", "Slot Number", (int) info.getslotNumber() + "");
        }
        addProperty(propList, "PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type", Resource.getString("DEV_TAPE_TEXT", "TAPE"));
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
