package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

/**
 * The main class which will act as configuration helper for any external class which wants to make configuration
 * changes on an adapter object
 *
 */
public class ConfigEngine extends BaseConfigEngine{

    /**
     * Initializes the ConfigEngine object for the controller object passed
     * @throws ConfigurationNotAllowedException
     * @throws IlligalConfigOperationException
     */
    public ConfigEngine(SASAdapter controller) throws ConfigurationNotAllowedException,IlligalConfigOperationException{
        super(controller);
    }

    /**
     * Initializes the ConfigEngine object
     * @throws ConfigurationNotAllowedException
     * @throws IlligalConfigOperationException
     */
    @Override
    protected void init() throws ConfigurationNotAllowedException,IlligalConfigOperationException
    {
        // Update the information objects from the superclass object
        for (int i = 0 ; actArrayObjectList != null && i < actArrayObjectList.size() ; i++)
        {
            Object temp = null;
            SASArray addableArray = (SASArray)actArrayObjectList.get(i) ;
            SL_ARRAY_INFO_T arrayInfo = null ;
            try
            {
                arrayInfo = addableArray.getSLArrayInformation() ;
            }
            catch (VKOperationFailedException e)
            {
                // Any failure reading one array aborts the whole init. The original exception is
                // not kept.
                throw new ConfigurationNotAllowedException();
            }

            // Only arrays with free space and room for more LDs are considered
            if (arrayInfo.getfreeCount() > 0 && arrayInfo.getldCount() < MAX_LDS_PER_ARRAY)
            {
                // true is passed here for arrays read from the adapter. createNewArrayFromPDList
                // passes false.
                ArrayData arrayWithSpace = new ArrayData(arrayInfo,new ArrayList(Arrays.asList(((SASArray)actArrayObjectList.get(i)).getPhysicalDriveList())),true,this);
                // Purge free segments which are too small
                arrayWithSpace.purgeTooSmallAFreeSpace();

                // Only if there is still enough free space after this purging action the array is to be added
                if (arrayWithSpace.getSLArrayInfoT().getfreeCount() > 0)
                {
                    arrayWithSpace.addToArrayList(oldArrayWithSpaceList);
                    arrayWithSpace.setOldSparesDedicatedToThisArray(((SASArray)actArrayObjectList.get(i)).getDedicatedPhysicalDriveList());
                    arrayWithSpace.setRAIDLevelInfo(addableArray.getRAIDLevelInfo());
                }
            }
        }

        // Reserve the used target ids
        for (int i = 0 ; i < actLdObjectList.size() ; i++)
            occupiedTargetIDList[((SASLogicalDrive)actLdObjectList.get(i)).getID()] = 1 ;
    }

    /**
     * Gets the arrays with space of the first existing LD which spans the selected array
     *
     * @param newSelectedArray the array which is selected
     * @return the list of array data objects of that LD; an entry is null if the array has no usable space.
     *              The list is empty if no LD spans the selected array
     */
    private ArrayList getListOfArrayWithSpaceInASingleLD(ArrayData newSelectedArray)
    {
        ArrayList spaceArrays = new ArrayList();


        short selectedArrayRef = newSelectedArray.getSLArrayInfoT().getarray().getarrayRef() ;

        // Get the list of arrays from a LD which has this array.
        for (int i = 0 ; i < actLdObjectList.size() ; i++)
        {
            ArrayList refArrayList = ((SASLogicalDrive)actLdObjectList.get(i)).getSASArrayList() ;

            boolean thisIsTheLD = false ;
            for (int j = 0 ; j < refArrayList.size() ; j++)
            {
                if (((SASArray)refArrayList.get(j)).getArrayRef() == selectedArrayRef)
                {
                    thisIsTheLD = true ;
                    break ;
                }
            }

            if (thisIsTheLD)
            {
                for (int j = 0 ; j < refArrayList.size() ; j++)
                    spaceArrays.add(getArrayDataIfArrayRefMatched(((SASArray)refArrayList.get(j)).getArrayRef()));
                // Only the first LD that contains the selected array is used.
                break ;
            }
        }
        return spaceArrays;
    }


    /**
     * Gets the array having the array ref specified from the oldArrayWithSpaceList.
     *
     * @param arrayRef array ref to look for
     * @return the array data object.
     *              If not found, a null is returned.
     */
    private ArrayData getArrayDataIfArrayRefMatched(short arrayRef)
    {
        for (int i = 0 ; i < oldArrayWithSpaceList.size() ; i++)
            if (((ArrayData)oldArrayWithSpaceList.get(i)).getSLArrayInfoT().getarray().getarrayRef() == arrayRef)
                return ((ArrayData)oldArrayWithSpaceList.get(i)) ;
        return null ;
    }

    /**
     * Modifies the segment size of one array with space to match another smallest array which includes this array also
     *
     * @param arrayWithSpaceList the list of arrays which should be checked for the smallest hole size
     */
    private void modifyBiggerArrayHolesWithMinHole(ArrayList arrayWithSpaceList)
    {
        // Get the smallest array with space; if any array has no space, remove the other arrays with space
        long minHole = -1 ;
        int minIndex = -1 ;
        for (int i = 0 ; i < arrayWithSpaceList.size() ; i++)
        {
            // All or nothing: if any array of the LD has no usable space, the other arrays of that
            // LD are taken out of oldArrayWithSpaceList, so none of them is offered.
            if ((ArrayData)arrayWithSpaceList.get(i) == null)
            {

                for (int j = 0 ; j < arrayWithSpaceList.size() ; j++)
                    if (arrayWithSpaceList.get(j) != null)
                        oldArrayWithSpaceList.remove(arrayWithSpaceList.get(j)) ;
                return ;
            }

            if (i == 0)
                minHole = ((ArrayData)arrayWithSpaceList.get(i)).getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[0].getnumBlocks() ;
            else
            {
                // Only the first free segment of each array is compared.
                if (((ArrayData)arrayWithSpaceList.get(i)).getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[0].getnumBlocks() < minHole)
                {
                    minHole = ((ArrayData)arrayWithSpaceList.get(i)).getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[0].getnumBlocks() ;
                    minIndex = i ;
                }
            }
        }

        if (minIndex != -1)
        {
            ArrayData minArrayData = (ArrayData)arrayWithSpaceList.get(minIndex) ;
            freeInfo_SL_ARRAY_INFO_T [] minFreeInfo = minArrayData.getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T() ;
            // Copies the hole sizes of the smallest array, hole by hole, to every array of the LD.
            // Each array must have at least as many free segments as minArrayData's freeCount, or
            // the inner index runs past its freeInfo array.
            for (int i = 0 ; i < minArrayData.getSLArrayInfoT().getfreeCount() ; i++)
                for (int j = 0 ; j < arrayWithSpaceList.size() ; j++)
                    ((ArrayData)arrayWithSpaceList.get(j)).getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[i].setnumBlocks(minFreeInfo[i].getnumBlocks()) ;
        }
    }

    /**
     * Creates the new array object with the specified PDs and returns the new array object if the configuration request is allowable.
     *
     * @param inputArgs the list of physical drives used for this array
     * @return the new array object created.
     * @throws MaxConfigLimitCrossedException if the max config limit for controller is crossed
     * @throws IlligalConfigOperationException if any of the physical drives is not free
     */
    @Override
    public ArrayData createNewArray(ArrayList inputArgs) throws MaxConfigLimitCrossedException,IlligalConfigOperationException {

        // The upper limits on the input arguments cannot be broken
        if (inputArgs.size() > MAX_ROW_SIZE)
            throw new MaxConfigLimitCrossedException() ;
        // Uses >= because the array about to be made counts as one more.
        if (actArrayObjectList.size()+newArrayCreatedList.size() >= MAX_ARRAYS)
            throw new MaxConfigLimitCrossedException();

        // First check whether the array specified can be created properly for doing the same, the free pd list is checked for the same.
        // We need to create a copy of the input arguments as we will have to make modifications to the same
        ArrayList copyOfArgsList = new ArrayList(inputArgs) ;

        // Each drive is taken from freePDList as it is checked. If one is missing, the taken ones
        // are given back. Example: for [A, B, C] with B not free, A is removed, B fails,
        // previous() steps back over B, and A is added back. C is never touched. The same drive
        // listed twice fails on its second remove, so duplicates are rejected the same way.
        ListIterator iterator = copyOfArgsList.listIterator();
        while (iterator.hasNext())
            if (!freePDList.remove((SASPhysicalDrive)iterator.next()))
            {
                // Give back the drives already taken from the free list
                iterator.previous();
                while (iterator.hasPrevious())
                    freePDList.add((SASPhysicalDrive)iterator.previous());
                throw new IlligalConfigOperationException() ;
            }
        // An empty inputArgs passes both limit checks and reaches pdList.get(0) there, which
        // throws IndexOutOfBoundsException.
        ArrayData newArray = createNewArrayFromPDList(copyOfArgsList) ;
        newArray.addToArrayList(newArrayCreatedList) ;

        return newArray ;
    }

    /**
     * Builds the MR_ARRAY and ArrayData for drives already taken from freePDList. It does not add
     * the result to any list.
     */
    private ArrayData createNewArrayFromPDList(ArrayList pdList) throws MaxConfigLimitCrossedException {
        // Now we can create an MR_ARRAY object
        pd_MR_ARRAY pd_mr_arrays[] = new pd_MR_ARRAY[MAX_ROW_SIZE] ;
        // The array size is the smallest coerced size of its drives, for example 500, 480 and 490
        // give 480.
        long arraySize = ((SASPhysicalDrive)pdList.get(0)).getInformation().getcoercedSize() ;
        for (int i = 0 ; i < pdList.size() ; i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)pdList.get(i) ;
            arraySize = Math.min(arraySize,pd.getInformation().getcoercedSize()) ;
            pd_mr_arrays[i] = new pd_MR_ARRAY(pd) ;
            pd_mr_arrays[i].setfwState((short)24) ;
        }

        // Unused rows are filled with empty entries, so the array always has MAX_ROW_SIZE entries.
        for (int i = pdList.size() ; i < MAX_ROW_SIZE ;i++)
            pd_mr_arrays[i] = new pd_MR_ARRAY() ;

        // The drive count is passed as a char.
        MR_ARRAY newMRArray = new MR_ARRAY(allocArrayRef(),(char)pdList.size(),pd_mr_arrays,arraySize) ;
        ArrayData newArray = new ArrayData(new SL_ARRAY_INFO_T(newMRArray),pdList,false,this);
        return newArray ;
    }

    /**
     * Gets the possible PRLs using the array holes specified and the max size for each of the PRLs.
     *
     * @param preFilledInputArgs the pre filled in array keeping the input arguments
     * @return an array of possible PRL and its size.
     * @throws IlligalConfigOperationException if the user has entered any invalid values in the preFilledInputArgs array
     */
    @Override
    public ArrayList getPossibleRAIDLevelAndSize(ArrayList preFilledInputArgs) throws IlligalConfigOperationException   {
        // First check the validity of the input arguments.
        // All the array should span in the same arrays.
        ArrayList outputArgs = new ArrayList() ;

        if (preFilledInputArgs.size() == 0)
            throw new IlligalConfigOperationException() ;
        ArrayHoleData baseArrayHoleData = (ArrayHoleData)preFilledInputArgs.get(0) ;
        ArrayData baseArray = baseArrayHoleData.getArrayData() ;
        // The iteration starts at index 0, so the base array is also checked against itself.
        ListIterator iterator = preFilledInputArgs.listIterator();
        while (iterator.hasNext())
            if (!baseArray.canSpan(((ArrayHoleData)iterator.next()).getArrayData()))
                throw new IlligalConfigOperationException() ;

        // Now check the supported RAID level and add to the output arguments. Also find the lower and upper limits of the LD size for each PRL
        raidLevels_MR_CTRL_INFO supported_raid_levels ;
        pdsForRaidLevels_MR_CTRL_INFO supported_raid_pds ;
        supported_raid_levels = adapter.getInformation().getraidLevels_MR_CTRL_INFO() ;
        supported_raid_pds = adapter.getInformation().getpdsForRaidLevels_MR_CTRL_INFO() ;

        long upperLimitInBlocks;

        upperLimitInBlocks = ((ArrayHoleData)preFilledInputArgs.get(0)).getFreeSpaceTotalSizeInBlocks() ;
        for (int i = 1 ; i < preFilledInputArgs.size() ; i++)
            upperLimitInBlocks = Math.min(upperLimitInBlocks,((ArrayHoleData)preFilledInputArgs.get(i)).getFreeSpaceTotalSizeInBlocks()) ;

        long lowerLimitInBlocks = baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks();
        // The lower limit never goes below 1, even when the array's minimum converts to 0.
        long temp = KernelConstants.BLK2MB(lowerLimitInBlocks) ;
        if (temp <= 1)
            temp = 1 ;
        lowerLimitInBlocks = temp ;

        // Total space over all the selected holes, used for the spanned levels
        long upperLimit = 0;

        // Upper limit for the spanned levels is the smallest hole times the number of holes, then
        // converted. Example: holes of 1000, 800 and 900 blocks give BLK2MB(800 * 3) =
        // BLK2MB(2400).
        upperLimit = KernelConstants.BLK2MB(upperLimitInBlocks*preFilledInputArgs.size()) ;
        // From here on, the variables named InBlocks hold values already converted by BLK2MB, and
        // the comparisons and RAIDLevelAndSize entries below use that converted unit.
        upperLimitInBlocks = upperLimit ;

        // RAID 0 (1 to n arrays)
        if (RalviNex.getOemType() == 2561 && preFilledInputArgs.size() > 1)
        {
            // The algo to get the lower and upper limits for RAID 0 is modified only for this OEM
            long spaceInArraysInBlocks = 0 ;
            // For OEM type 2561 the real free totals are summed instead: 1000 + 800 + 900 = 2700
            // blocks in the example above. upperLimit is overwritten too, so the later spanned
            // levels also start from this sum.
            for (int i = 0 ; i < preFilledInputArgs.size() ;i++)
                spaceInArraysInBlocks += ((ArrayHoleData)preFilledInputArgs.get(i)).getFreeSpaceTotalSizeInBlocks();
            upperLimitInBlocks = KernelConstants.BLK2MB(spaceInArraysInBlocks);
            upperLimit = upperLimitInBlocks;
            // Lower equal to upper leaves a single allowed size: the whole space. The same pinning
            // is done at several places below.
            lowerLimitInBlocks = upperLimitInBlocks;
        }
        else if (supported_raid_levels.getSRL_03() == 0 && preFilledInputArgs.size() > 1)
            lowerLimitInBlocks = upperLimitInBlocks ;
        
        // RAID 0 spanned over several arrays
        if (upperLimitInBlocks >= lowerLimitInBlocks &&
                supported_raid_levels.getraidLevel_0() != 0 &&
               (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 0) &&
               preFilledInputArgs.size() > 1 && supported_raid_levels.getraidLevel_00_unsupported() == 0)
            outputArgs.add(new RAIDLevelAndSize((byte)64,lowerLimitInBlocks,upperLimitInBlocks)) ;
        
        // RAID 0 on a single array
        if (upperLimitInBlocks >= lowerLimitInBlocks &&
                supported_raid_levels.getraidLevel_0() != 0 &&
               (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 0) &&
               preFilledInputArgs.size() == 1)
            outputArgs.add(new RAIDLevelAndSize((byte)0,lowerLimitInBlocks,upperLimitInBlocks)) ;

        // RAID 1 (single array of 2 drives)
        if (baseArrayHoleData.getArrayData().getRowSize() == 2 &&
                supported_raid_levels.getraidLevel_1() != 0 &&
               (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 1) &&
               preFilledInputArgs.size() == 1)
        {
            // Mirroring halves the usable space
            lowerLimitInBlocks = baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()/2;
            // Example: a minimum of 2000 blocks becomes BLK2MB(1000), raised to 1 if smaller.
            temp = KernelConstants.BLK2MB(lowerLimitInBlocks) ;
            if (temp <= 1)
                temp = 1 ;
            lowerLimitInBlocks = temp ;
            upperLimitInBlocks = baseArrayHoleData.getFreeSpaceTotalSizeInBlocks()/2 ;
            upperLimitInBlocks = KernelConstants.BLK2MB(upperLimitInBlocks) ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)1,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }
        else if (preFilledInputArgs.size() == 1 &&
                 supported_raid_pds.getMinPdRaidLevel_1E_RLQ0() >= 4 &&
                 supported_raid_pds.getMinPdRaidLevel_1E0_RLQ0() >= 8 &&
                 baseArrayHoleData.getArrayData().getRowSize() > 2 &&
                 baseArrayHoleData.getArrayData().getRowSize()%2 == 0 &&
                 supported_raid_levels.getRaidLevel_1E_RLQ0() != 0 &&
                 supported_raid_levels.getRaidLevel_1E0_RLQ0() != 0 &&
				(baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 17) &&
                RalviNex.getOemType() != 2561)
        {
            // Mirroring halves the usable space
            lowerLimitInBlocks = baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()/2;
            temp = KernelConstants.BLK2MB(lowerLimitInBlocks) ;
            if (temp <= 1)
                temp = 1 ;
            lowerLimitInBlocks = temp ;
            upperLimitInBlocks = baseArrayHoleData.getFreeSpaceTotalSizeInBlocks()/2 ;
            upperLimitInBlocks = KernelConstants.BLK2MB(upperLimitInBlocks) ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)17,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }
        else if (preFilledInputArgs.size() > 1 &&
                 supported_raid_pds.getMinPdRaidLevel_1E_RLQ0() >= 4 &&
                 supported_raid_pds.getMinPdRaidLevel_1E0_RLQ0() >= 8 &&
                 baseArrayHoleData.getArrayData().getRowSize() > 2 &&
                 baseArrayHoleData.getArrayData().getRowSize()%2 == 0 &&
                 supported_raid_levels.getRaidLevel_1E_RLQ0() != 0 &&
                 supported_raid_levels.getRaidLevel_1E0_RLQ0() != 0 &&
                (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 17))
        {
            // The minimum is converted first and then multiplied by the hole count, so rounding in
            // BLK2MB is multiplied as well.
            lowerLimitInBlocks = KernelConstants.BLK2MB(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()) * preFilledInputArgs.size();
            if (lowerLimitInBlocks <= 1)
                lowerLimitInBlocks = 1 ;
            // upperLimit is already converted, so it is halved after conversion. The single-array
            // branches halve before converting.
            upperLimitInBlocks = upperLimit/2 ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)81,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }

        // RAID 1+0 ( 2 to n arrays ).
        if (baseArrayHoleData.getArrayData().getRowSize() == 2 &&
            preFilledInputArgs.size() > 1 &&
            supported_raid_levels.getraidLevel_10() != 0 &&
           (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 1)
           )
        {
            lowerLimitInBlocks = KernelConstants.BLK2MB(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()) * preFilledInputArgs.size();
            if (lowerLimitInBlocks <= 1)
                lowerLimitInBlocks = 1 ;
            upperLimitInBlocks = upperLimit/2 ;
            
            // For OEM type 2561, or when getSRL_03() is 0, only the full size is offered.
            if ( RalviNex.getOemType() == 2561 ||  supported_raid_levels.getSRL_03() == 0)
                    lowerLimitInBlocks = upperLimitInBlocks ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)65,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }

        // RAID 5
        float ratioOfUsableSpace = ((float)(baseArrayHoleData.getArrayData().getRowSize()-1))/((float)baseArrayHoleData.getArrayData().getRowSize());
        if (baseArrayHoleData.getArrayData().getRowSize() > 2 &&
                supported_raid_levels.getraidLevel_5() != 0 &&
               (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 5) &&
               preFilledInputArgs.size() == 1)
        {
            lowerLimitInBlocks = KernelConstants.BLK2MB((long)(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks() * ratioOfUsableSpace)) ;
            if (lowerLimitInBlocks <= 1)
                lowerLimitInBlocks = 1 ;
            upperLimitInBlocks = KernelConstants.BLK2MB((long)(baseArrayHoleData.getFreeSpaceTotalSizeInBlocks() * ratioOfUsableSpace)) ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)5,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }
        
        // RAID 5+0
        if (baseArrayHoleData.getArrayData().getRowSize() > 2 &&
            preFilledInputArgs.size() > 1 &&
            supported_raid_levels.getraidLevel_50() != 0 &&
           (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 5))
        {
            lowerLimitInBlocks = KernelConstants.BLK2MB(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()) * preFilledInputArgs.size();
            if (lowerLimitInBlocks <= 1)
                lowerLimitInBlocks = 1 ;
            // Unlike the single-array case, the ratio is applied to the already converted total.
            upperLimitInBlocks = (long)(upperLimit * ratioOfUsableSpace) ;

            if ( RalviNex.getOemType() == 2561 && preFilledInputArgs.size() > 1)
                lowerLimitInBlocks = upperLimitInBlocks ;

            if (upperLimitInBlocks >= lowerLimitInBlocks)
                outputArgs.add(new RAIDLevelAndSize((byte)69,lowerLimitInBlocks,upperLimitInBlocks)) ;
        }

        // RAID 6
        ratioOfUsableSpace = ((float)(baseArrayHoleData.getArrayData().getRowSize()-2))/((float)baseArrayHoleData.getArrayData().getRowSize());
        // Needs more than 2 drives in general, but more than 3 for OEM type 2561.
        if (((RalviNex.getOemType() != 2561 &&  baseArrayHoleData.getArrayData().getRowSize() > 2) ||
        	 ( RalviNex.getOemType() == 2561 && baseArrayHoleData.getArrayData().getRowSize() > 3 )
        	) &&
           supported_raid_levels.getraidLevel_6() != 0 &&
           (baseArray.getRAIDLevelInfo() == null || baseArray.getRAIDLevelInfo().getPRL() == 6))
        {
            lowerLimitInBlocks = KernelConstants.BLK2MB((long)(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks() * ratioOfUsableSpace)) ;
            if (lowerLimitInBlocks <= 1)
                lowerLimitInBlocks = 1 ;
            upperLimitInBlocks = KernelConstants.BLK2MB((long)(baseArrayHoleData.getFreeSpaceTotalSizeInBlocks() * ratioOfUsableSpace)) ;

            // The limits computed above are only used for a single hole. With several holes they
            // are recomputed for the spanned level below.
            if (upperLimitInBlocks >= lowerLimitInBlocks && preFilledInputArgs.size() == 1 )
                outputArgs.add(new RAIDLevelAndSize((byte)6,lowerLimitInBlocks,upperLimitInBlocks)) ;

            // RAID 6+0
            if (preFilledInputArgs.size() > 1 &&
                supported_raid_levels.getraidLevel_60() != 0)
            {
                lowerLimitInBlocks = KernelConstants.BLK2MB(baseArrayHoleData.getArrayData().minRAID0LDSizeForThisArrayInBlocks()) * preFilledInputArgs.size();
                if (lowerLimitInBlocks <= 1)
                    lowerLimitInBlocks = 1 ;
                upperLimitInBlocks = (long)(upperLimit * ratioOfUsableSpace) ;

                if ( RalviNex.getOemType() == 2561 && preFilledInputArgs.size() > 1)
                    lowerLimitInBlocks = upperLimitInBlocks ;

                if (upperLimitInBlocks >= lowerLimitInBlocks)
                    outputArgs.add(new RAIDLevelAndSize((byte)70,lowerLimitInBlocks,upperLimitInBlocks)) ;
            }
        }

        return outputArgs;
    }

    /**
     * Writes the configuration to the adapter
     *
     * @throws IlligalConfigOperationException if no new LD has been defined
     * @throws InternalDataStructureCorruptionException if the internal data structures are found to be corrupted by any chance
     * @throws VKNotRespondingException thrown from the fw access driver. Specifies that the card is not responding the driver
     * @throws VKInvalidOperationException thrown from the fw access driver. Specifies that the operation requested is invalid for this card
     * @throws VKOperationFailedException thrown from the fw access driver. Specifies that the operation requested has failed
     */
    @Override
    public void writeConfiguration() throws IlligalConfigOperationException,InternalDataStructureCorruptionException,VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException {
        // Rejected before any list or array is changed.
        if (newLDCreatedList.size() == 0)
        {
            // At least one new LD is required
            throw new IlligalConfigOperationException() ;
        }
        int i ;

        // Get the list of arrays which are free of any LDs on them. These arrays are removed.
        // Also mark the references of the old arrays which stay in service
        ArrayList removableArrayList = new ArrayList();
        // Indexed by arrayRef, so every array ref must be below MAX_ARRAYS. A 1 marks an old array
        // that keeps an LD.
        byte [] arrayRefRemoved = new byte[MAX_ARRAYS] ;
        for (i = 0 ; i < newArrayCreatedList.size() ; i++)
            if (!((ArrayData)newArrayCreatedList.get(i)).isAnyLDDefinedOnThisArray())
                removableArrayList.add(newArrayCreatedList.get(i)) ;
        for (i = 0 ; i < oldArrayWithSpaceList.size() ; i++)
        {
            if (!((ArrayData)oldArrayWithSpaceList.get(i)).isAnyLDDefinedOnThisArray())
                removableArrayList.add(oldArrayWithSpaceList.get(i)) ;
            else
                arrayRefRemoved[((ArrayData)oldArrayWithSpaceList.get(i)).getSLArrayInfoT().getarray().getarrayRef()] = 1 ;
        }

        // Remove all the array ref in these arrays
        for (i = 0 ; i < removableArrayList.size() ; i++)
            if (((ArrayData)removableArrayList.get(i)).isOld())
                ((ArrayData)removableArrayList.get(i)).removeOldArray() ;
            else
                ((ArrayData)removableArrayList.get(i)).deleteNewArray() ;

        // Keep only the spares newly referencing any array and collect the arrays they no longer reference
        ArrayList removableSpareList = new ArrayList() ;
        ListIterator listIterator = hotSpareList.listIterator() ;
        // Spares that do not newly reference any array are removed from hotSpareList itself, so
        // mr_spares below holds only the remaining ones.
        while(listIterator.hasNext())
        {
            SpareData spareData = (SpareData)listIterator.next() ;
            if (spareData.isThisOneNewlyReferencingAnyArray())
                removableSpareList.addAll(spareData.getUnreferencedArrays(arrayRefRemoved)) ;
            else
                listIterator.remove();
        }
        
        // Fix the array refs, sort the array list and create the config data object
        fixArrayRefsInLDs() ;
        Collections.sort(newArrayCreatedList,new Comparator() {
        @Override
        public int compare(Object o1,Object o2)
            {
                ArrayData A1 = (ArrayData)o1 ;
                ArrayData A2 = (ArrayData)o2 ;

                // The shorts are promoted to int, so the difference cannot overflow. Arrays are
                // sorted by ascending arrayRef.
                return A1.getSLArrayInfoT().getarray().getarrayRef()-A2.getSLArrayInfoT().getarray().getarrayRef() ;
            }
        }) ;
        MR_CONFIG_DATA configData = new MR_CONFIG_DATA() ;
        MR_ARRAY [] mr_arrays ;

        // The arrays collected for the spares are written along with the arrays of the LDs
        int additionalSpareLinks = removableSpareList.size() ;
        // With at least one new LD present, having no array to write means the lists disagree.
        // This is reported as corruption.
        if ((oldArrayWithSpaceList.size()+newArrayCreatedList.size()+additionalSpareLinks) == 0)
            throw new InternalDataStructureCorruptionException() ;
        // Order in the config is: old arrays with space, then the new arrays sorted by ref, then
        // the arrays gathered for the spares.
        mr_arrays = new MR_ARRAY[oldArrayWithSpaceList.size()+newArrayCreatedList.size()+additionalSpareLinks] ;
        int mrArrayIndex = 0 ;
        for (i = 0 ; i < oldArrayWithSpaceList.size() ; i++)
            mr_arrays[mrArrayIndex++] = ((ArrayData)oldArrayWithSpaceList.get(i)).getSLArrayInfoT().getarray() ;
        for (i = 0 ; i < newArrayCreatedList.size() ; i++)
            mr_arrays[mrArrayIndex++] = ((ArrayData)newArrayCreatedList.get(i)).getSLArrayInfoT().getarray() ;
        for (i = 0 ; i < removableSpareList.size() ; i++)
            mr_arrays[mrArrayIndex++] = (MR_ARRAY)removableSpareList.get(i) ;

        MR_LD_CONFIG [] mr_lds = new MR_LD_CONFIG[newLDCreatedList.size()] ;
        for (i = 0 ; i < newLDCreatedList.size() ; i++)
            mr_lds[i] = ((LDData)newLDCreatedList.get(i)).ld_config ;

        // Skipped for OEM type 2561
        if (RalviNex.getOemType() != 2561 && mr_arrays.length > 1)
            // Analyse each of the LDs and force the size of its arrays to that of the smallest of them
            for (i = 0 ; i < mr_lds.length ; i++)
            {
                MR_SPAN [] mr_spans = mr_lds[i].getspan() ;
                // spanDepth is a char and is used here as an unsigned count.
                char span_depth = mr_lds[i].getparams().getspanDepth() ;
                MR_ARRAY [] ld_mr_arrays = new MR_ARRAY[span_depth] ;
                int arrayCount = 0 ;
                // Spans whose ref matches no written array are skipped, so only the first
                // arrayCount entries are filled.
                for (int j = 0 ; j < span_depth ; j++)
                    for (int k = 0 ; k < mr_arrays.length ;k++)
                        if (mr_arrays[k].getarrayRef() == mr_spans[j].getarrayRef())
                        {
                            ld_mr_arrays[arrayCount++] = mr_arrays[k] ;
                            break ;
                        }
                // Shrink every array of the LD which is bigger than the smallest of them
                long min_size = ld_mr_arrays[0].getsize() ;
                for (int j = 1 ; j < arrayCount ; j++)
                    min_size = Math.min(min_size,ld_mr_arrays[j].getsize()) ;

                for (int j = 0 ; j < arrayCount ; j++)
                    if (ld_mr_arrays[j].getsize() > min_size)
                           ld_mr_arrays[j].setsize(min_size) ;
            }

        MR_SPARE [] mr_spares = new MR_SPARE[hotSpareList.size()] ;
        for (i = 0 ; i < hotSpareList.size() ; i++)
            mr_spares[i] = ((SpareData)hotSpareList.get(i)).buildMR_SPARE();

        configData.setarray(mr_arrays);
        configData.setld(mr_lds) ;
        // The spare field is only set when at least one spare is left.
        if (hotSpareList.size() > 0)
            configData.setspare(mr_spares) ;

        // This is the only call to the adapter in this method. All the steps before it only build
        // configData.
        adapter.fireConfigOperation(new OperationDetails(1,configData));
    }

    /**
     * Updates the array refs held by each new LD.
     */
    private void fixArrayRefsInLDs() {
        // First update all the arrays of the LDs with the resp array refs.
        for (int i = 0 ; i < newLDCreatedList.size() ; i++)
            ((LDData)newLDCreatedList.get(i)).updateArrayRefInformation() ;
    }

    /**
     * Gets a list of SpareData objects which are dedicated spares and are eligible for any new spare changes which can be made to the same
     *
     * @return the array list of SpareData objects which can be assigned to more arrays
     */
    public ArrayList getHotsparesThatCanBeMadeDedicatedToMoreArrays(){
        // A new list is returned, but its entries are the same SpareData objects held in
        // hotSpareList.
        ArrayList eligibleSpareListForReusability = new ArrayList();
        for (int i = 0 ; i < hotSpareList.size() ; i++)
            if (((SpareData)hotSpareList.get(i)).canThisPDBeDedicatedToMoreArrays())
                eligibleSpareListForReusability.add(hotSpareList.get(i)) ;
        return eligibleSpareListForReusability;
    }

    protected void addToSpareList(SpareData newHotSpare) throws InternalDataStructureCorruptionException {
        // A drive can only become a spare if it is in freePDList. Otherwise hotSpareList is left
        // unchanged and corruption is reported.
        if (freePDList.remove(newHotSpare.getSASPhysicalDrive()))
            hotSpareList.add(newHotSpare) ;
        else
            throw new InternalDataStructureCorruptionException();
    }

    protected void returnSpareAsReady(SpareData existingSpare) throws InternalDataStructureCorruptionException{
        // Inverse of addToSpareList: the drive goes back to freePDList only if it was a listed
        // spare.
        if (hotSpareList.remove(existingSpare))
            freePDList.add(existingSpare.getSASPhysicalDrive());
        else
            throw new InternalDataStructureCorruptionException();
    }

}
