/*
 * Builds and holds the firmware configuration record for one new logical drive carved out of free
 * holes in one or more drive arrays. A constructor checks the RAID level against the row size of
 * the first hole and reserves space hole by hole through each array's addLogicalDrive. It fills
 * one span of ld_config per hole, then sets level, drive count, span depth, state and target id.
 * Setters then adjust name, stripe size and policies on the same ld_config. addToList records the
 * owning list, which deleteNewLD later needs to withdraw the drive and return its array space and
 * target id.
 */
package RalviNex.ConfigurationHelpers;

import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex;
import RalviNex.SASLogical.DDFRAIDLevelInfo;

import Services.KernelConstants;

import java.util.ArrayList;
import java.util.ListIterator;

public class LDData {

    /**
     * Holes used by this drive, in the same order as the spans written to ld_config, so position i
     * here matches span i; set to null by deleteNewLD.
     */
    private ArrayList arrayHolesOfWhichLDisPart = new ArrayList();
    /**
     * List this drive was queued in; null until addToList runs, and deleteNewLD depends on it.
     */
    protected ArrayList containedIn = null;
    public MR_LD_CONFIG ld_config = new MR_LD_CONFIG();
    protected SASAdapter Adapter;
    /**
     * Usable capacity in blocks summed across spans; getSize converts it to MB.
     */
    private long finalLDSizeInBlocks;
    private int sizeDistributionFactor = 1;                                     //size of raid ldx =  size * sizeDistributionFactor
    protected BaseConfigEngine engine;
    /**
     * Level as passed in, with flag bit 0x40 kept; the constructors mask that bit off only for the
     * firmware level.
     */
    protected byte guiRAIDLevel;
    protected DDFRAIDLevelInfo raidLevelInfoForLD;

    /**
     * Only the first hole's row size is used for the level checks and size maths. Holes left
     * unused once the request is met are removed from the caller's holeData list.
     */
    public LDData(ArrayList holeData, byte _guiRAIDLevel, long requestedSize,
            BaseConfigEngine engine, byte targetID) throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException {

        this.engine = engine;
        Adapter = engine.getCurrentAdapter();
        raidLevels_MR_CTRL_INFO riadCapabilities =
                Adapter.getInformation().getraidLevels_MR_CTRL_INFO();

        guiRAIDLevel = _guiRAIDLevel;


        ArrayHoleData firstHole = (ArrayHoleData) holeData.get(0);
        int rlq = 0;
        int srl = 0;
        // Clearing bit 0x40 gives the level code the switch expects; for example 0x41 becomes
        // 0x01.
        byte raid_level = (byte) (_guiRAIDLevel & 0xbf);


        // A secondary level is set only when the drive spans more than one hole and the controller
        // reports SRL_03 support.
        if (holeData.size() > 1) {
            srl = riadCapabilities.getSRL_03() > 0 ? 0x03 : 0x0;
        }

        sizeDistributionFactor = 1;
        finalLDSizeInBlocks = 0;

        // The factor is how many drives of each row hold data: all rows for RAID 0, one for a
        // two-drive RAID 1, rows minus one for RAID 5 and rows minus two for RAID 6. Any other
        // level throws.
        switch (raid_level) {
            case 0:
                sizeDistributionFactor = firstHole.getArrayData().getRowSize();
                break;
            case 1:
                if (firstHole.getArrayData().getRowSize() != 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = 1;
                break;
            case 5:
                if (firstHole.getArrayData().getRowSize() <= 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = firstHole.getArrayData().getRowSize() - 1;
                rlq = 0x03;
                break;
            case 6:
                if (firstHole.getArrayData().getRowSize() <= 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = firstHole.getArrayData().getRowSize() - 2;
                rlq = 0x03;
                break;
            // RAID 10 here needs at least three rows and leaves the factor at 1; its raw size is
            // set separately below.
            case 0x11:          //RAID 10                
                if (firstHole.getArrayData().getRowSize() < 3) {
                    throw new IlligalConfigOperationException();
                }

                break;
            default:
                throw new IlligalConfigOperationException();
        }

        raidLevelInfoForLD = new DDFRAIDLevelInfo(raid_level,
                (byte) srl, (byte) rlq);

        // Raw blocks to reserve across all drives are the data blocks scaled by rows over data
        // drives. For a 4-drive RAID 5 with MB2BLK(requestedSize) = 30000, this gives 30000 * 4 /
        // 3 = 40000.
        long finalRequestedFreeSpaceBlock = KernelConstants.MB2BLK(requestedSize) *
                firstHole.getArrayData().getRowSize() /
                sizeDistributionFactor;


        // the requested level is kept because RAID 10 is written to firmware as PRL 1
        byte requestedRaidLevel = raid_level;
        // For RAID 10 the raw size becomes twice the data size and the firmware level becomes 1.
        // requestedRaidLevel still selects the RAID 10 capacity formula in the loop.
        if (raid_level == 0x11) {            
            raid_level = 1;
            finalRequestedFreeSpaceBlock = KernelConstants.MB2BLK(requestedSize) * 2;
        }


        // A remainder smaller than 8192 blocks per drive counts as satisfied, both for skipping
        // holes and for the final check.
        long MINBlkSize = 8192 * firstHole.getArrayData().getRowSize();

        int index = 0;
        // Once the remaining request drops below MINBlkSize, each later hole is removed from
        // holeData itself, so the caller's list ends up holding only the holes actually used.
        for (ListIterator i = holeData.listIterator(); i.hasNext();) {
            if (finalRequestedFreeSpaceBlock < MINBlkSize) {
                i.next();
                i.remove();
                continue;
            }
            ArrayHoleData ldNewHoleArray = (ArrayHoleData) i.next();

            // An array that already carries level info can take this drive only if its level, SRL
            // and RLQ are equal to the ones built here.
            if (ldNewHoleArray.getArrayData().getRAIDLevelInfo() != null) {
                if (!ldNewHoleArray.getArrayData().getRAIDLevelInfo().equals(
                        raidLevelInfoForLD)) {
                    throw new IlligalConfigOperationException();
                }
            }
            // At most eight spans are filled; a ninth hole throws.
            if (index >= 8) {
                throw new IlligalConfigOperationException();
            }
            if (!ldNewHoleArray.getArrayData().canAddLd()) {
                throw new IlligalConfigOperationException();
            }

            // addLogicalDrive reserves space in the array. The span actually granted is read back
            // through getFreeSpaceOccupiedByLD, and that span, not the request, drives the rest of
            // the loop.
            ldNewHoleArray.getArrayData().addLogicalDrive(this,
                    ldNewHoleArray.getFreeIndex(), finalRequestedFreeSpaceBlock);
            freeInfo_SL_ARRAY_INFO_T freeSpaceForLDInfo =
                    ldNewHoleArray.getArrayData().getFreeSpaceOccupiedByLD(this);

            // Granted blocks are per drive, so they are multiplied by the row size before being
            // taken off the raw remainder. In the RAID 5 example, 10000 blocks per drive removes
            // 40000 and ends the request.
            finalRequestedFreeSpaceBlock -= freeSpaceForLDInfo.getnumBlocks() *
                    ldNewHoleArray.getArrayData().getRowSize();
            arrayHolesOfWhichLDisPart.add(ldNewHoleArray);

            ld_config.getspan()[index].setstartBlock(freeSpaceForLDInfo.getstartBlock());
            long purePhysicalSizeBlk = freeSpaceForLDInfo.getnumBlocks();
            ld_config.getspan()[index].setnumBlocks(purePhysicalSizeBlk);
            ld_config.getspan()[index].setarrayRef(
                    ldNewHoleArray.getArrayData().getSLArrayInfoT().getarray().getarrayRef());

            // RAID 10 capacity is half the raw span across all rows. Other levels multiply the
            // per-drive blocks by the factor, so the RAID 5 example adds 10000 * 3 = 30000.
            if (requestedRaidLevel == 0x11) {
                finalLDSizeInBlocks += ld_config.getspan()[index].getnumBlocks() *
                        firstHole.getArrayData().getRowSize() / 2;
            } else {
                finalLDSizeInBlocks += ld_config.getspan()[index].getnumBlocks() *
                        sizeDistributionFactor;
            }
            index++;

        }

        // If the holes run out with MINBlkSize or more still unplaced, the whole drive fails.
        if (finalRequestedFreeSpaceBlock >= MINBlkSize) {
            throw new IlligalConfigOperationException();
        }


        ld_config.getparams().setPRL((char) raid_level);
        ld_config.getparams().setRLQ((char) rlq);
        ld_config.getparams().setSRL((char) srl);
        ld_config.getparams().setnumDrives((char) firstHole.getArrayData().getRowSize());
        // Span depth is the number of holes kept, which equals the number of spans filled above.
        ld_config.getparams().setspanDepth((char) arrayHolesOfWhichLDisPart.size());


        ld_config.getparams().setstate((char) 0x3);
        // The caller-chosen target id is what getLDID returns and what deleteNewLD frees.
        ld_config.getproperties().getldRef().settargetId((char) targetID);

    }

    /**
     * Works like the constructor above, but it passes ldAdapterOptions to each array, records the
     * GUI level on every array used and may split the request evenly over the holes. RAID 10 here
     * accepts two or more rows, keeps 0x11 as the firmware level and sizes by half the row count.
     */
    public LDData(ArrayList holeData, byte _guiRAIDLevel, long requestedSize,
            BaseConfigEngine engine, byte targetID, byte
            ldAdapterOptions) throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException {
        this.engine = engine;
        Adapter = engine.getCurrentAdapter();
        raidLevels_MR_CTRL_INFO riadCapabilities =
                Adapter.getInformation().getraidLevels_MR_CTRL_INFO();

        guiRAIDLevel = _guiRAIDLevel;


        ArrayHoleData firstHole = (ArrayHoleData) holeData.get(0);
        int rlq = 0;
        int srl = 0;
        byte raid_level = (byte) (_guiRAIDLevel & 0xbf);


        if (holeData.size() > 1) {
            srl = riadCapabilities.getSRL_03() > 0 ? 0x03 : 0x0;
        }

        sizeDistributionFactor = 1;
        finalLDSizeInBlocks = 0;

        switch (raid_level) {
            case 0:
                sizeDistributionFactor = firstHole.getArrayData().getRowSize();
                break;
            case 1:
                if (firstHole.getArrayData().getRowSize() != 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = 1;
                break;
            case 5:
                if (firstHole.getArrayData().getRowSize() <= 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = firstHole.getArrayData().getRowSize() - 1;
                rlq = 0x03;
                break;
            case 6:
                if (firstHole.getArrayData().getRowSize() <= 2) {
                    throw new IlligalConfigOperationException();
                }
                sizeDistributionFactor = firstHole.getArrayData().getRowSize() - 2;
                rlq = 0x03;
                break;
            case 0x11:          //RAID 10                
                if (firstHole.getArrayData().getRowSize() < 2) {
                    throw new IlligalConfigOperationException();
                }

                // With four rows the factor is 2, so the raw request is twice the data size. With
                // three rows, integer division also gives a factor of 1.
                sizeDistributionFactor = firstHole.getArrayData().getRowSize() / 2;
                break;
            default:
                throw new IlligalConfigOperationException();
        }

        raidLevelInfoForLD = new DDFRAIDLevelInfo(raid_level,
                (byte) srl, (byte) rlq);

        long finalRequestedFreeSpaceBlock = KernelConstants.MB2BLK(requestedSize) *
                firstHole.getArrayData().getRowSize() /
                sizeDistributionFactor;


        long MINBlkSize = 8192 * firstHole.getArrayData().getRowSize();
        // This is the even per-hole share of the raw request, used when several holes are given;
        // integer division drops any remainder.
        long localRequiredSizeInBlocks = finalRequestedFreeSpaceBlock / holeData.size();
        long allocatedSizeInBlocks, availableSize = 0;
        // smallest free space among all holes
        availableSize = ((ArrayHoleData) holeData.get(0)).getFreeSpaceTotalSizeInBlocks();

        // availableSize ends as the smallest free total among the holes, so every hole is offered
        // the same ceiling.
        for (int i = 1; i < holeData.size(); i++) {
            availableSize = Math.min(availableSize,
                    ((ArrayHoleData) holeData.get(i)).getFreeSpaceTotalSizeInBlocks());

        }
        int index = 0;
        for (ListIterator i = holeData.listIterator(); i.hasNext();) {
            if (finalRequestedFreeSpaceBlock < MINBlkSize) {
                i.next();
                i.remove();
                continue;
            }
            ArrayHoleData ldNewHoleArray = (ArrayHoleData) i.next();

            if (ldNewHoleArray.getArrayData().getRAIDLevelInfo() != null) {
                if (!ldNewHoleArray.getArrayData().getRAIDLevelInfo().equals(
                        raidLevelInfoForLD)) {
                    throw new IlligalConfigOperationException();
                }
            }
            if (index >= 8) {
                throw new IlligalConfigOperationException();
            }
            if (!ldNewHoleArray.getArrayData().canAddLd()) {
                throw new IlligalConfigOperationException();
            }

            allocatedSizeInBlocks = availableSize;
            // With several holes, each one gets the even share and the availableSize cap. The
            // exception is when getOemType() returns 2561 and SRL_03 is supported: then the whole
            // remaining request is asked of each hole in turn, with no cap.
            if (holeData.size() > 1) {
                if ((RalviNex.getOemType() == 2561)
                        && (riadCapabilities.getSRL_03() != 0)) {
                    ldNewHoleArray.getArrayData().addLogicalDrive(this,
                            ldNewHoleArray.getFreeIndex(), finalRequestedFreeSpaceBlock,
                            ldAdapterOptions);
                } else {
                    ldNewHoleArray.getArrayData().addLogicalDrive(this,
                            ldNewHoleArray.getFreeIndex(), localRequiredSizeInBlocks,
                            ldAdapterOptions, allocatedSizeInBlocks);
                }
            } else {
                ldNewHoleArray.getArrayData().addLogicalDrive(this,
                        ldNewHoleArray.getFreeIndex(), finalRequestedFreeSpaceBlock,
                        ldAdapterOptions, allocatedSizeInBlocks);
            }


            // Every array used is tagged with the unmasked GUI level.
            ldNewHoleArray.getArrayData().setGuiRAIDLevel(guiRAIDLevel);

            freeInfo_SL_ARRAY_INFO_T freeSpaceForLDInfo =
                    ldNewHoleArray.getArrayData().getFreeSpaceOccupiedByLD(this);

            finalRequestedFreeSpaceBlock -= freeSpaceForLDInfo.getnumBlocks() *
                    ldNewHoleArray.getArrayData().getRowSize();
            arrayHolesOfWhichLDisPart.add(ldNewHoleArray);

            ld_config.getspan()[index].setstartBlock(freeSpaceForLDInfo.getstartBlock());
            long purePhysicalSizeBlk = freeSpaceForLDInfo.getnumBlocks();
            ld_config.getspan()[index].setnumBlocks(purePhysicalSizeBlk);
            ld_config.getspan()[index].setarrayRef(
                    ldNewHoleArray.getArrayData().getSLArrayInfoT().getarray().getarrayRef());
            // Unlike the first constructor, RAID 10 capacity here also uses the factor, rows / 2.
            finalLDSizeInBlocks += ld_config.getspan()[index].getnumBlocks() *
                    sizeDistributionFactor;
            index++;
        }

        if (finalRequestedFreeSpaceBlock >= MINBlkSize) {
            throw new IlligalConfigOperationException();
        }


        ld_config.getparams().setPRL((char) raid_level);
        ld_config.getparams().setRLQ((char) rlq);
        ld_config.getparams().setSRL((char) srl);
        ld_config.getparams().setnumDrives((char) firstHole.getArrayData().getRowSize());
        ld_config.getparams().setspanDepth((char) arrayHolesOfWhichLDisPart.size());


        ld_config.getparams().setstate((char)0x3);
        ld_config.getproperties().getldRef().settargetId((char) targetID);

    }

    /**
     * The name is stored as its platform-default-charset bytes, and more than 15 bytes throws. A
     * shorter name is copied over the start of the name field without clearing the bytes after it.
     */
    public void setName(String name) throws
            IlligalConfigOperationException {
        byte b[] = name.getBytes();
        if (b.length > 0xf) {
            throw new IlligalConfigOperationException();
        }
        System.arraycopy(b, 0, ld_config.getproperties().getname(), 0, b.length < 0xf ? b.length : 0xf);

    }

    public void setStripeSize(byte size) throws
            IlligalConfigOperationException {

        // Bounds come from the controller's stripe size options and are inclusive; size is
        // compared as a signed byte.
        if (size < Adapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin() ||
                (size > Adapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax())) {
            throw new IlligalConfigOperationException();
        }

        ld_config.getparams().setstripeSize((char) size);

    }

    public void setPolicy(byte diskAndIoPolicy, byte readPolicy, byte
            writePolicy, byte accessPolicy, byte diskCacheSetting) throws
            IlligalConfigOperationException {


        // The three bytes are ORed into one field, so each is expected to use its own bits; for
        // example 4 | 1 gives 5.
        ld_config.getproperties().setdefaultCachePolicy((char) (diskAndIoPolicy | readPolicy |
                writePolicy));
        ld_config.getproperties().setaccessPolicy((char) accessPolicy);
        ld_config.getproperties().setdiskCachePolicy((char) diskCacheSetting);


    }

    public void setDiskCachePolicy(byte diskCacheSetting) throws
            IlligalConfigOperationException {
        ld_config.getproperties().setdiskCachePolicy((char) diskCacheSetting);

    }

    public void setInitState(byte initState1) throws
            IlligalConfigOperationException {
        // Values outside 0 to 2 are ignored without an exception, and the previous init state
        // stays.
        if (initState1 >= 0 && initState1 <= 2) {
            ld_config.getparams().setinitState((char) initState1);
        }
    }

    /**
     * Valid only after addToList, since containedIn is null before then. If this drive is not
     * found in its list, it throws before any space is returned. Afterwards constituentArrayHoles
     * returns null and updateArrayRefInformation can no longer run.
     */
    public void deleteNewLD() throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException {

        if (!containedIn.remove(this)) {
            throw new IlligalConfigOperationException();
        }
        for (int i = 0; i < arrayHolesOfWhichLDisPart.size(); i++) {
            ((ArrayHoleData) arrayHolesOfWhichLDisPart.get(i)).getArrayData()
                    .returnLDSpace(this);
        }
        arrayHolesOfWhichLDisPart = null;
        // The target id is released last, after all array space has been returned.
        engine.freeLDID(ld_config.getproperties().getldRef().gettargetId());        
    }

    protected void addToList(ArrayList ldToBeCreatedList) {
        ldToBeCreatedList.add(this);
        this.containedIn = ldToBeCreatedList;

    }

    /**
     * Copies each hole's current array reference into the span at the same position, relying on
     * holes and spans sharing one order.
     */
    protected void updateArrayRefInformation() {
        for (int i = 0; i < arrayHolesOfWhichLDisPart.size(); i++) {
            ArrayHoleData h = (ArrayHoleData) arrayHolesOfWhichLDisPart.get(i);
            short arrRef = h.getArrayData().getSLArrayInfoT().getarray().getarrayRef();
            ld_config.getspan()[i].setarrayRef(arrRef);
        }

    }

    /**
     * Returns the live list, not a copy; it is null after deleteNewLD.
     */
    public ArrayList constituentArrayHoles() {
        return arrayHolesOfWhichLDisPart;
    }

    public long getSize() {
        return KernelConstants.BLK2MB(finalLDSizeInBlocks);
    }

    public String getLDName() {
        // new String decodes with the platform charset, and trim drops leading and trailing
        // characters up to space, including zero padding.
        return new String(ld_config.getproperties().getname()).trim();
    }

    public byte getLDID() {
        return (byte) ld_config.getproperties().getldRef().gettargetId();
    }

    /**
     * Estimates usable size from a raw size for RAID 0, 1 and 5 only, after masking bit 0x40;
     * other levels throw. RAID 1 requires two rows and halves the size, while RAID 5 keeps (rows -
     * 1) / rows, so 1000 with 4 rows gives 750. The float product is truncated toward zero.
     */
    static long convertSizeToRAIDSize(long requested, byte raidlevel, int rowSize) throws
            IlligalConfigOperationException {
        float conversionFactor = 0;
        switch (raidlevel & 0xbf) {
            case 0:
                conversionFactor = 1;
                break;
            case 1:
                if (rowSize != 2) {
                    throw new IlligalConfigOperationException();
                }
                conversionFactor = (float) 0.5;
                break;
            case 5:
                if (rowSize <= 2) {
                    throw new IlligalConfigOperationException();
                }
                conversionFactor = (float) (rowSize - 1) / rowSize;
                break;
            default:
                throw new IlligalConfigOperationException();

        }
        return (long) (requested * conversionFactor);

    }

    public byte getGUIRAIDLavel() {
        return guiRAIDLevel;
    }

    DDFRAIDLevelInfo getRAIDLevelInfo() {
        return raidLevelInfoForLD;
    }

    public SASAdapter getAdapter() {
        return Adapter;
    }
}
