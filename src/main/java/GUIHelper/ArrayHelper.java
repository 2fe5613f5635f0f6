package GUIHelper;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.DDFRAIDLevelInfo;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for an array of the configuration: its drives, row by row, and the
 * hot spares that can take its place. Array helpers are made on demand (the
 * logical drive helpers make new ones for each tree), so they do not register
 * with the array; an array sends no notifications of its own.
 */
public class ArrayHelper extends Observable implements GUIHelperInterface {

    private SASArray array;
    private GUIHelperInterface parent;

    /**
     * @param array the array
     * @param parent the helper of the array's adapter
     */
    public ArrayHelper(SASArray array, GUIHelperInterface parent) {
        this.array = array;
        this.parent = parent;
    }

    public ISASObject getDeviceObject() {
        return array;
    }

    public String getText() {
        return Resource.getString("ARRAY_TEXT", "Array") + " " + array.getArrayRef();
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return TYPE_ARRAY;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString("ARRAY_IMAGE", "array.jpg");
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
        return null;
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

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_ARRAYREF_TEXT", "Array Reference");
        pInfo.value = array.getArrayRef() + "";
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_NUMDRIVES_TEXT", "Number of Drives");
        pInfo.value = (int) array.getPhysicalDriveCount() + "";
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_ARRAYDRIVESIZE_TEXT", "Drive Size");
        pInfo.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getSmallestPDSize()));
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        return propList;
    }

    /**
     * The helpers of the array's drives, row by row; null for a row whose
     * drive is missing.
     */
    public PhysicalDriveHelper[] getPhysicalDrives() {
        SASPhysicalDrive[] drives = array.getPhysicalDriveList();
        PhysicalDriveHelper[] helpers = new PhysicalDriveHelper[drives.length];
        for (int i = 0; i < drives.length; i++) {
            if (drives[i] != null)
                helpers[i] = findDrive(drives[i].getDeviceId());
        }
        return helpers;
    }

    /**
     * The hot spares that can take the place of a drive of this array: the
     * spares dedicated to it and the global ones.
     */
    public PhysicalDriveHelper[] getSpares() {
        ArrayList list = new ArrayList();
        try {
            MR_SPARE[] spares = ((SASAdapter) array.parent()).readSpareInfo();
            for (int i = 0; i < spares.length; i++) {
                boolean forThisArray = spares[i].getspareType_MR_SPARE1().getisDedicated() != 1;
                short[] refs = spares[i].getarrayRef();
                for (int j = 0; j < spares[i].getarrayCount() && !forThisArray; j++) {
                    forThisArray = refs[j] == array.getArrayRef();
                }
                PhysicalDriveHelper helper = findDrive(spares[i].getref().getdeviceId());
                if (forThisArray && helper != null)
                    list.add(helper);
            }
        } catch (VKOperationFailedException e) {
            e.printStackTrace();
        } catch (VKNotRespondingException e) {
            e.printStackTrace();
        }
        return (PhysicalDriveHelper[]) list.toArray(new PhysicalDriveHelper[list.size()]);
    }

    /**
     * The size each drive of the array gives to it: a spare must be at least
     * this big.
     */
    public long getMinSize() {
        return array.getSmallestPDSize();
    }

    /**
     * A drive can be a dedicated hot spare of this array if it is as big as
     * the array's drives and, unless the controller mixes drive types in a
     * virtual disk, of their type. Arrays carrying RAID 0 get no hot spare.
     */
    public boolean isPDEligibleforDHSP(PhysicalDriveHelper pdHelper) {
        SASPhysicalDrive pd = (SASPhysicalDrive) pdHelper.getDeviceObject();
        DDFRAIDLevelInfo raidLevel = array.getRAIDLevelInfo();
        if (raidLevel != null && raidLevel.getPRL() == 0)
            return false;
        if (pd.getInformation().getcoercedSize() < getMinSize())
            return false;
        if (((SASAdapter) array.parent()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0) {
            SASPhysicalDrive[] drives = array.getPhysicalDriveList();
            for (int i = 0; i < drives.length; i++) {
                if (drives[i] != null && drives[i].getDriveType() != pd.getDriveType())
                    return false;
            }
        }
        return true;
    }

    private PhysicalDriveHelper findDrive(short deviceId) {
        PhysicalDriveHelper[] pds = ((AdapterHelper) parent).getPhysicalDrives();
        for (int i = 0; i < pds.length; i++) {
            if (((SASPhysicalDrive) pds[i].getDeviceObject()).getDeviceId() == deviceId)
                return pds[i];
        }
        return null;
    }

    public void update(Observable o, Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
