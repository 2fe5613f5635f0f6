package RalviNex.ConfigurationHelpers;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.SASLogical.DDFRAIDLevelInfo;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.ListIterator;

/**
 * One array of a configuration in preparation: an existing array with free space (old) or a new one.
 * It keeps the drives, the free spaces (the free entries of its SL_ARRAY_INFO_T), the space each new
 * logical drive occupies on it and the hot spares dedicated to it.
 */
public class ArrayData {

    // Smallest space of each drive a logical drive can use (one stripe alignment unit, see KernelConstants)
    private static final long MIN_BLOCKS_PER_DRIVE = 8192;

    private SL_ARRAY_INFO_T arrayInfo;
    private ArrayList constituentPDList;
    private boolean isOld;
    protected BaseConfigEngine engine;
    protected ArrayList containedIn = null;
    private Hashtable ldMap = new Hashtable();                      //LDData -> freeInfo_SL_ARRAY_INFO_T occupied by it
    private ArrayList hotSparesNewlyDedicated = new ArrayList();    //of form SpareData.class
    private ArrayList oldDedicatedSpares = new ArrayList();         //of form SASPhysicalDrive.class
    private DDFRAIDLevelInfo raidLevelInfo = null;
    private DDFRAIDLevelInfo oldRAIDLevelInfo = null;
    private byte guiRAIDLevel = 0;
    private byte oldGuiRAIDLevel = 0;

    public ArrayData(SL_ARRAY_INFO_T arrayInfo, ArrayList pdList, boolean isOld, BaseConfigEngine engine) {
        this.arrayInfo = arrayInfo;
        this.constituentPDList = pdList;
        this.isOld = isOld;
        this.engine = engine;
    }

    public void addToArrayList(ArrayList arrayList) {
        arrayList.add(this);
        this.containedIn = arrayList;
    }

    public SL_ARRAY_INFO_T getSLArrayInfoT() {
        return arrayInfo;
    }

    public ArrayList getConstituentPDList() {
        return constituentPDList;
    }

    public boolean isOld() {
        return isOld;
    }

    public int getRowSize() {
        return arrayInfo.getarray().getnumDrives();
    }

    public DDFRAIDLevelInfo getRAIDLevelInfo() {
        return raidLevelInfo;
    }

    /**
     * Sets the RAID level of the logical drives already on the array.
     */
    public void setRAIDLevelInfo(DDFRAIDLevelInfo raidLevelInfo) {
        this.raidLevelInfo = raidLevelInfo;
        oldRAIDLevelInfo = raidLevelInfo;
        if (raidLevelInfo != null) {
            // spanned levels (SRL 3) are shown with bit 0x40
            guiRAIDLevel = (byte) (raidLevelInfo.getPRL() | (raidLevelInfo.getSRL() == 0x03 ? 0x40 : 0));
            oldGuiRAIDLevel = guiRAIDLevel;
        }
    }

    public byte getGUIRAIDLevel() {
        return guiRAIDLevel;
    }

    public void setGuiRAIDLevel(byte guiRAIDLevel) {
        this.guiRAIDLevel = guiRAIDLevel;
    }

    /**
     * Smallest RAID 0 logical drive the array can hold, over all its drives.
     */
    public long minRAID0LDSizeForThisArrayInBlocks() {
        return MIN_BLOCKS_PER_DRIVE * getRowSize();
    }

    /**
     * Removes the free spaces which cannot hold the smallest logical drive.
     */
    public void purgeTooSmallAFreeSpace() {
        ArrayList holes = getFreeSpaceList();
        for (ListIterator i = holes.listIterator(); i.hasNext();) {
            if (((freeInfo_SL_ARRAY_INFO_T) i.next()).getnumBlocks() < MIN_BLOCKS_PER_DRIVE) {
                i.remove();
            }
        }
        setFreeSpaceList(holes);
    }

    public int getLogicalDriveCount() {
        return arrayInfo.getldCount() + ldMap.size();
    }

    public int getLdMapSize() {
        return ldMap.size();
    }

    public boolean isAnyLDDefinedOnThisArray() {
        return !ldMap.isEmpty();
    }

    public int getMaxLDSThatCanBeAddedToThisArray() {
        return BaseConfigEngine.MAX_LDS_PER_ARRAY - getLogicalDriveCount();
    }

    public boolean canAddLd() {
        return arrayInfo.getfreeCount() > 0 && getLogicalDriveCount() < BaseConfigEngine.MAX_LDS_PER_ARRAY;
    }

    /**
     * Arrays can be spanned by one logical drive if they have the same number of drives. An array
     * carrying logical drives can only be spanned with the arrays these logical drives span.
     */
    public boolean canSpan(ArrayData arrayData) {
        if (arrayData == this) {
            return true;
        }
        if (arrayData.getRowSize() != getRowSize()) {
            return false;
        }
        if (getLogicalDriveCount() > 0 || arrayData.getLogicalDriveCount() > 0) {
            return isSpannedWith(arrayData) && arrayData.isSpannedWith(this);
        }
        return true;
    }

    // true if the logical drives on this array also span the given array
    private boolean isSpannedWith(ArrayData arrayData) {
        if (!ldMap.isEmpty()) {
            ArrayList holes = ((LDData) ldMap.keys().nextElement()).constituentArrayHoles();
            for (int i = 0; i < holes.size(); i++) {
                if (((ArrayHoleData) holes.get(i)).getArrayData() == arrayData) {
                    return true;
                }
            }
            return false;
        }
        if (arrayInfo.getldCount() == 0 || !arrayData.isOld()) {
            return false;
        }
        short arrayRef = arrayInfo.getarray().getarrayRef();
        short otherArrayRef = arrayData.getSLArrayInfoT().getarray().getarrayRef();
        for (int i = 0; i < engine.actLdObjectList.size(); i++) {
            SASLogicalDrive ld = (SASLogicalDrive) engine.actLdObjectList.get(i);
            MR_SPAN spans[] = ld.getInformation().getldConfig().getspan();
            boolean onThisArray = false;
            boolean onOtherArray = false;
            for (int j = 0; j < ld.getInformation().getldConfig().getparams().getspanDepth(); j++) {
                if (spans[j].getarrayRef() == arrayRef) {
                    onThisArray = true;
                }
                if (spans[j].getarrayRef() == otherArrayRef) {
                    onOtherArray = true;
                }
            }
            if (onThisArray) {
                return onOtherArray;
            }
        }
        return false;
    }

    public void addLogicalDrive(LDData ld, int freeIndex, long requiredSizeInBlocks) throws
            IlligalConfigOperationException {
        placeLogicalDrive(ld, freeIndex, requiredSizeInBlocks);
    }

    public void addLogicalDrive(LDData ld, int freeIndex, long requiredSizeInBlocks, byte ldAdapterOptions) throws
            IlligalConfigOperationException {
        placeLogicalDrive(ld, freeIndex, requiredSizeInBlocks);
    }

    // allocatedSizeInBlocks: the most the logical drive may take here, e.g. the smallest of the spanned holes
    public void addLogicalDrive(LDData ld, int freeIndex, long requiredSizeInBlocks, byte ldAdapterOptions,
            long allocatedSizeInBlocks) throws IlligalConfigOperationException {
        placeLogicalDrive(ld, freeIndex, Math.min(requiredSizeInBlocks, allocatedSizeInBlocks));
    }

    /**
     * Gives the logical drive the start of the free space freeIndex.
     * @param sizeInBlocks size over all the drives of the array
     */
    private void placeLogicalDrive(LDData ld, int freeIndex, long sizeInBlocks) throws IlligalConfigOperationException {
        ArrayList holes = getFreeSpaceList();
        if (freeIndex < 0 || freeIndex >= holes.size() || ldMap.containsKey(ld)) {
            throw new IlligalConfigOperationException();
        }
        freeInfo_SL_ARRAY_INFO_T hole = (freeInfo_SL_ARRAY_INFO_T) holes.get(freeIndex);
        long blocksPerDrive = Math.min(sizeInBlocks / getRowSize(), hole.getnumBlocks());

        ldMap.put(ld, new freeInfo_SL_ARRAY_INFO_T(hole.getstartBlock(), blocksPerDrive));
        if (blocksPerDrive == hole.getnumBlocks()) {
            holes.remove(freeIndex);
        } else {
            holes.set(freeIndex, new freeInfo_SL_ARRAY_INFO_T(hole.getstartBlock() + blocksPerDrive,
                    hole.getnumBlocks() - blocksPerDrive));
        }
        setFreeSpaceList(holes);

        if (raidLevelInfo == null) {
            raidLevelInfo = ld.getRAIDLevelInfo();
        }
    }

    public freeInfo_SL_ARRAY_INFO_T getFreeSpaceOccupiedByLD(LDData ld) {
        return (freeInfo_SL_ARRAY_INFO_T) ldMap.get(ld);
    }

    /**
     * Frees the space of a new logical drive, joining it with the free spaces next to it.
     */
    protected void returnLDSpace(LDData ld) throws InternalDataStructureCorruptionException {
        freeInfo_SL_ARRAY_INFO_T space = (freeInfo_SL_ARRAY_INFO_T) ldMap.remove(ld);
        if (space == null) {
            throw new InternalDataStructureCorruptionException();
        }
        long start = space.getstartBlock();
        long end = start + space.getnumBlocks();

        ArrayList holes = getFreeSpaceList();
        for (ListIterator i = holes.listIterator(); i.hasNext();) {
            freeInfo_SL_ARRAY_INFO_T hole = (freeInfo_SL_ARRAY_INFO_T) i.next();
            if (hole.getstartBlock() + hole.getnumBlocks() == start) {
                start = hole.getstartBlock();
                i.remove();
            } else if (hole.getstartBlock() == end) {
                end = hole.getstartBlock() + hole.getnumBlocks();
                i.remove();
            }
        }
        holes.add(new freeInfo_SL_ARRAY_INFO_T(start, end - start));
        Collections.sort(holes, space);
        setFreeSpaceList(holes);

        // without new logical drives the array is back to its own RAID level
        if (ldMap.isEmpty()) {
            raidLevelInfo = oldRAIDLevelInfo;
            guiRAIDLevel = oldGuiRAIDLevel;
        }
    }

    /**
     * Deletes a new array: its drives go back to the free drives, its reference back to the engine
     * and its dedicated hot spares lose it.
     */
    public void deleteNewArray() throws IlligalConfigOperationException, InternalDataStructureCorruptionException {
        if (isOld || containedIn == null || !containedIn.remove(this)) {
            throw new IlligalConfigOperationException();
        }
        ArrayList spares = new ArrayList(hotSparesNewlyDedicated);
        for (int i = 0; i < spares.size(); i++) {
            deleteHotSpare((SpareData) spares.get(i));
        }
        engine.returnDrivesFromDeletedArrays(constituentPDList);
        engine.freeArrayRef(arrayInfo.getarray().getarrayRef());
    }

    /**
     * Drops an old array from the configuration to be written.
     */
    public void removeOldArray() {
        containedIn.remove(this);
    }

    /**
     * Takes a drive out of a new array without logical drives; the array goes with its last drive.
     */
    public void deletePDFromArray(SASPhysicalDrive pd) throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException {
        if (isOld || isAnyLDDefinedOnThisArray() || !constituentPDList.remove(pd)) {
            throw new IlligalConfigOperationException();
        }
        engine.returnDriveFromArray(pd);
        if (constituentPDList.size() == 0) {
            deleteNewArray();
            return;
        }

        MR_ARRAY array = arrayInfo.getarray();
        pd_MR_ARRAY drives[] = array.getpd_MR_ARRAY1();
        int numDrives = array.getnumDrives();
        int j = 0;
        for (int i = 0; i < numDrives; i++) {
            if (drives[i].getref().getdeviceId() != pd.getDeviceId()) {
                drives[j++] = drives[i];
            }
        }
        for (int i = j; i < numDrives; i++) {
            drives[i] = new pd_MR_ARRAY();
        }
        array.setnumDrives((char) j);

        // the array is as big as its smallest drive
        long size = ((SASPhysicalDrive) constituentPDList.get(0)).getInformation().getcoercedSize();
        for (int i = 1; i < constituentPDList.size(); i++) {
            size = Math.min(size, ((SASPhysicalDrive) constituentPDList.get(i)).getInformation().getcoercedSize());
        }
        array.setsize(size);
        ArrayList holes = new ArrayList();
        holes.add(new freeInfo_SL_ARRAY_INFO_T(0, size));
        setFreeSpaceList(holes);
    }

    /**
     * A drive can be a dedicated hot spare of the array if it is as big as the array's drives and, unless
     * the controller mixes drive types, of their type. Arrays carrying RAID 0 get no hot spare.
     */
    public boolean isPDEligibleForDHSP(SASPhysicalDrive pd) {
        if (raidLevelInfo != null && raidLevelInfo.getPRL() == 0) {
            return false;
        }
        if (pd.getInformation().getcoercedSize() < arrayInfo.getarray().getsize()) {
            return false;
        }
        if (engine.getCurrentAdapter().getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0) {
            for (int i = 0; i < constituentPDList.size(); i++) {
                SASPhysicalDrive member = (SASPhysicalDrive) constituentPDList.get(i);
                if (member != null && member.getDriveType() != pd.getDriveType()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addHotSpare(SpareData spare) throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException {
        spare.addArrayAsDedicated(this);
        hotSparesNewlyDedicated.add(spare);
    }

    public void deleteHotSpare(SpareData spare) throws InternalDataStructureCorruptionException {
        if (!hotSparesNewlyDedicated.remove(spare)) {
            throw new InternalDataStructureCorruptionException();
        }
        spare.removeArrayFromDedicatedList(this);
    }

    public ArrayList getHotSparesNewlyDedicatedToThisArray() {
        return hotSparesNewlyDedicated;
    }

    public void setOldSparesDedicatedToThisArray(ArrayList spares) {
        oldDedicatedSpares = spares;
    }

    public ArrayList getOldDedicatedSpares() {
        return oldDedicatedSpares;
    }

    // the free spaces of the array, in the order of its SL_ARRAY_INFO_T
    private ArrayList getFreeSpaceList() {
        ArrayList holes = new ArrayList();
        freeInfo_SL_ARRAY_INFO_T freeInfo[] = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T();
        for (int i = 0; i < arrayInfo.getfreeCount(); i++) {
            holes.add(freeInfo[i]);
        }
        return holes;
    }

    private void setFreeSpaceList(ArrayList holes) {
        arrayInfo.setfreeInfo_SL_ARRAY_INFO_T((freeInfo_SL_ARRAY_INFO_T[]) holes.toArray(
                new freeInfo_SL_ARRAY_INFO_T[holes.size()]));
        arrayInfo.setfreeCount(holes.size());
    }
}
