package RalviNex.ConfigurationHelpers;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Guided configuration: builds new arrays from unconfigured drives, offers RAID level and size
 * options from free holes, and creates the chosen LDs.
 */
public class AssistedConfigEngine extends ConfigEngine
{
    private int redundancy;
    private int arrayoption;

    private int hintLdNumber;
    /**
     * Both option sets are bit flags tested with &: REDUNDANCY_IF_POSSIBLE and ALL_ARRAYS each set
     * both lower bits.
     */
    public static final int REDUNDANCY_ONLY = 0x0001;
    public static final int NO_REDUNDANCY = 0x0002;
    public static final int REDUNDANCY_IF_POSSIBLE = 0x0003;
    public static final int EXISTING_ARRAY_ONLY = 0x0001;
    public static final int NEW_ARRAY_ONLY = 0x0002;
    public static final int ALL_ARRAYS = 0x0003;

    private static final String LD_NAME = "Guided VD ";
    private ArrayList listOfArrayHolesToMakeNewLd = null;
    private ArrayList existingHolesInfo = null;

    public AssistedConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException, IlligalConfigOperationException
    {
        super(adapter);

    }

    /**
     * True with two or more unconfigured drives, or an array with free space that has a nonzero
     * PRL, or has no RAID info and a row size over 1.
     */
    public boolean isRedundancyPossible()
    {
        if(getUnconfiguredPDList().size()>1)
            return true;
        ArrayList arrays = getArraysWithFreeSpaceRemaining();
        ArrayData ad;
        for(int i=0;i<arrays.size();i++)
        {
            ad = (ArrayData)arrays.get(i);
            if(ad.getRAIDLevelInfo()!=null)
            {
                if(ad.getRAIDLevelInfo().getPRL()!=0)
                    return true;
            }
            else
            {
                if(ad.getRowSize()>1)
                    return true;
            }
        }
        return false;
    }

    /**
     * True with any unconfigured drive, or an array with free space and PRL 0; arrays without RAID
     * info do not count.
     */
    public boolean isNoRedundancyPossible()
    {
        if(getUnconfiguredPDList().size()>0)
            return true;
        ArrayList arrays = getArraysWithFreeSpaceRemaining();
        for(int i=0;i<arrays.size();i++)
        {
            ArrayData ad = (ArrayData)arrays.get(i);
            if(ad.getRAIDLevelInfo() != null && ad.getRAIDLevelInfo().getPRL() == 0)
                return true;
        }
        return false;
    }

    /**
     * The first drive of nonzero size is the reference, so earlier zero-size drives are skipped.
     * An empty or single-drive list gives false.
     */
    public boolean isThereDrivesOfUnEqualSizes()
    {
        ArrayList listOfPDs = getUnconfiguredPDList();
        ListIterator iter = listOfPDs.listIterator();
        SASPhysicalDrive pd;
        long sizeOfFirstPD = 0;
        while(iter.hasNext())
        {
            pd = (SASPhysicalDrive)iter.next();
            if (sizeOfFirstPD==0)
            sizeOfFirstPD = pd.getSize();
            else
            {
                if(pd.getSize()!=sizeOfFirstPD)
                    return true;
            }

        }
        return false;
    }

    /**
     * This method is used to specify the assisted configuration options to the configuration
     * engine.
     *
     * @param redundancy Indicates whether the user wants to create arrays of only
     * redundancy supporting array or any array.
     * Admissible Values : REDUNDANCY_ONLY,REDUNDANCY_IF_POSSIBLE, NO_REDUNDANCY
     * @param arrayoption
     * Indicates whether the user wants to use existing holes for configuration or
     * create new arrays or use both holes and new arrays.
     * Admissible Values : EXISTING_ARRAY_ONLY, NEW_ARRAY_ONLY ,ALL_ARRAYS;
     * @throws IlligalConfigOperationException
     */
    public void setAssistedConfigOptions(int redundancy ,int arrayoption) throws IlligalConfigOperationException, MaxConfigLimitCrossedException
    {
        // A snapshot, so the loop walks a fixed drive list while arrays are created.
        ArrayList listOfPD = new ArrayList(getUnconfiguredPDList());
        // 0x0002 is the NEW_ARRAY_ONLY bit, which ALL_ARRAYS also has. Nothing is built without
        // unconfigured drives.
        if((arrayoption & 0x0002) != 0 && listOfPD.size() > 0)
        {
            int maxLdsperArray = getMaxLDsperArray();
            int maxarrayspossible = 0;
            if(redundancy == REDUNDANCY_ONLY && getMaxFWSupportedPRL() == 1)
            {
                // Only pairs are built for RAID-1-only firmware with REDUNDANCY_ONLY. E.g. 7
                // drives give 3.
                maxarrayspossible = (int)Math.floor((double)listOfPD.size()/2);
            }
            else
            {
                // Otherwise 8 drives per array are assumed. E.g. 20 drives give 2.
                maxarrayspossible = listOfPD.size()/8;
            }
            // Raised to at least maxLDs / maxLDsPerArray. E.g. 64 and 16 give 4.
            if(maxarrayspossible < (getCurrentAdapter().getInformation().getmaxLDs() / maxLdsperArray))
            {
                int tmpvar = getCurrentAdapter().getInformation().getmaxLDs()/maxLdsperArray;
                maxarrayspossible = tmpvar;
            }

            // E.g. 20 drives over 4 arrays give 5 per array, and 6 drives over 4 arrays are raised
            // to 3.
            int noOfHolesPerArray = listOfPD.size()/maxarrayspossible;
            if(noOfHolesPerArray < 3)
                noOfHolesPerArray = 3;
            if(noOfHolesPerArray < 0)
            noOfHolesPerArray = 1;
            // E.g. 7 drives at 3 per array need ceil(7/3) = 3 arrays.
            int arraysNeeded = (int)Math.ceil((double)listOfPD.size() / noOfHolesPerArray);
            int i=0,j=0;
            int createdArrays = 0;
            int lastArrayIndex = arraysNeeded;
            ArrayList newArrayMembers = new ArrayList(noOfHolesPerArray);
            //-- This loop is used to generate arrays with maximum number of holes.
             for(i=0;i<listOfPD.size();i++)
             {
                 newArrayMembers.add(listOfPD.get(i));
                 j++;
                 // Full-size chunks are cut only while more than one array is still to be made, so
                 // the last array takes all remaining drives. E.g. 8 drives at 3 per array give 3,
                 // 3 and 2.
                 if(lastArrayIndex - createdArrays > 1)
                 if(j == noOfHolesPerArray)
                 {
                     createNewArray(newArrayMembers);
                     createdArrays++;
                     newArrayMembers.clear();
                     j=0;
                 }
             }//end of for
             //-- This code is used handle the left out drives
             if(newArrayMembers.size()>0)
             createNewArray(newArrayMembers);
        }//-- If new arrays needed then only handle arrays.
        // Read later by getRAIDLevelAndSize and getRAIDLevelAndSizeFromNewArray.
        this.redundancy = redundancy;
        this.arrayoption = arrayoption;
    }

    /**
     * Never returns 0, so division by it stays defined; 16 is used when the adapter reports 0.
     */
    private int getMaxLDsperArray()
    {
        int maxLDsPerArray = getCurrentAdapter().getInformation().getmaxLDsPerArray();
        if(maxLDsPerArray != 0)
            return maxLDsPerArray;
        return 16;
    }

    /**
     * This method is used to specify the assisted configuration options to the configuration
     * engine.
     *
     * @param redundancy Indicates whether the user wants to create arrays of only
     * redundancy supporting array or any array.
     * Admissible Values : REDUNDANCY_ONLY,REDUNDANCY_IF_POSSIBLE, NO_REDUNDANCY
     * @param arrayoption
     * Indicates whether the user wants to use existing holes for configuration or
     * create new arrays or use both holes and new arrays.
     * Admissible Values : EXISTING_ARRAY_ONLY, NEW_ARRAY_ONLY ,ALL_ARRAYS;
     * @param NoOfLds
     * Specifies the hint of number of LDs that user wants to create.
     * @throws IlligalConfigOperationException
     */
    public void setAssistedConfigOptions(int redundancy ,int arrayoption , int NoOfLds) throws IlligalConfigOperationException, MaxConfigLimitCrossedException
    {
        ArrayList listOfPD = new ArrayList(getUnconfiguredPDList());
        // Stored even when no arrays are created.
        hintLdNumber = NoOfLds;
        //-- Guided configuration with new arrays
        if((arrayoption & 0x0002) != 0 && listOfPD.size() > 0)
        {
            int maxarrayspossible = 0;
            int createdArrays = 0;

            int maxLdsperArray = getMaxLDsperArray();
            // E.g. a hint of 20 LDs with 16 per array gives 2 arrays.
            maxarrayspossible = (int)Math.ceil((double)NoOfLds/maxLdsperArray);//default

            int noOfHolesPerArray = (int)(listOfPD.size()/maxarrayspossible);
            // RAID-1-only firmware uses pairs, with no more arrays than the hint or the pairs
            // available. E.g. 7 drives and a hint of 2 give 2 arrays.
            if(redundancy == REDUNDANCY_ONLY && getMaxFWSupportedPRL() == 1)
            {
                noOfHolesPerArray = 2;
                //-- Generate No of arrays using the No of Redundancy able array needed.
                maxarrayspossible = Math.min(NoOfLds,(int)Math.ceil((double)listOfPD.size()/2));
            }

            // With exactly three drives, all go into one array.
            if(noOfHolesPerArray<2 && redundancy == REDUNDANCY_ONLY)
                if(listOfPD.size()!=3)
                    noOfHolesPerArray = 2;
                else
                    noOfHolesPerArray = 3;

            if(noOfHolesPerArray <= 0)
                noOfHolesPerArray = 1;

            // Never more arrays than full chunks can fill. E.g. 5 drives at 2 give at most 3, and
            // the check below drops that to 2 so the arrays get 2 and 3.
            maxarrayspossible = (int)Math.min(maxarrayspossible,Math.ceil((double)listOfPD.size()/noOfHolesPerArray));

            //--- If only one drive would be left for the last array with
            //--- redundancy only, more than one array possible and a max
            //--- supported PRL other than RAID-1, add it to the previous array.
            if(redundancy == REDUNDANCY_ONLY && ((listOfPD.size() - (maxarrayspossible-1)*noOfHolesPerArray) == 1)
                && maxarrayspossible > 1 && getMaxFWSupportedPRL() != 1)
                maxarrayspossible = maxarrayspossible - 1;
            int i=0,j=0;
            ArrayList newArrayMembers = new ArrayList(noOfHolesPerArray);
            //-- This loop is used to generate arrays with maximum number of holes.
             for(i=0;i<listOfPD.size();i++)
             {
                 newArrayMembers.add(listOfPD.get(i));
                 j++;
                 //-- the last array takes all remaining drives
                 if((maxarrayspossible - createdArrays) > 1)
                 if(j == noOfHolesPerArray)
                 {
                     createNewArray(newArrayMembers);
                     createdArrays++;
                     newArrayMembers.clear();
                     j=0;
                 }
             }//end of for
             //-- This code is used handle the left out drives
             if(newArrayMembers.size()>0)
             createNewArray(newArrayMembers);
        }//-- If new arrays needed then only handle arrays.
        this.redundancy = redundancy;
        this.arrayoption = arrayoption;
    }

    //--- Builds the RAID level and size options from the free holes of existing arrays
    //--- followed by the options from new arrays.
    public ArrayList getRAIDLevelAndSize() throws IlligalConfigOperationException
    {
        final ArrayList arraysAvailable = getArraysWithFreeSpaceRemaining();
        //-- raidLevelAndSize buffer
        ArrayList total = new ArrayList();
        //-- Those arrays which are old are grouped with the arrays their space can be spanned with,
        //--- based on the options.
        int i=0,j=0,k=0;
        ArrayData ad;
        final ArrayList arraycatalog = new ArrayList();
        ArrayList cat = null;
        boolean flag;
        // Rebuilt on every call, so createLogicalDrives must use an
        // AssistedConfigRAIDLevelAndSizeInfo from the latest call.
        existingHolesInfo = new ArrayList();
        //-- Get the arrays in groups in which its discovered that holes of those arrays
        //-- can be spaned wih each other.
        for(i=0;i<arraysAvailable.size();i++)
        {
           flag = false;
           ad = (ArrayData)arraysAvailable.get(i);
           if(ad.isOld())
           {
            cat = new ArrayList(); //-- Array group
            // Since ad is old here, this only skips when the EXISTING_ARRAY_ONLY bit is not set.
            if(!(((arrayoption & EXISTING_ARRAY_ONLY) != 0 && ad.isOld()) || ((arrayoption & NEW_ARRAY_ONLY) != 0 && !ad.isOld())))
            {
                continue;
            }
            // An array already placed in an earlier group is not grouped again, so each group is
            // built once from its first member.
            for(j=0;j<arraycatalog.size();j++)
             {
                if(((ArrayList)arraycatalog.get(j)).contains(ad))
                {
                    flag = true;
                    break;
                }
             }
             //-- Array already included in some group
             if(flag)
                 continue;
             // Membership depends only on ad.canSpan, not on isOld or the option bits.
             for(k=0;k<arraysAvailable.size();k++)
             {
                ArrayData tempad = (ArrayData)arraysAvailable.get(k);
                if((ad.canSpan(tempad)))
                   cat.add(tempad);
                }//end of inner for
                arraycatalog.add(cat);
            }//end of if for
        }//end of outer for.

        //-- This buffer is used to Build an array Holes catalog
        //-- which can be shown in the GUI window.
        this.listOfArrayHolesToMakeNewLd = new ArrayList();
        for(i=0;i<arraycatalog.size();i++)
        {
            //----- Building Array hole Vector
            cat = (ArrayList)arraycatalog.get(i);
            // The free count comes from the group's first array, and free index j of every array
            // in the group forms one hole group. E.g. 2 spannable arrays with 3 free holes give 3
            // hole groups of 2 holes each.
            int noOfFreeHoles = ((ArrayData)cat.get(0)).getSLArrayInfoT().getfreeCount();
            ArrayList ldHoles = null;
            //-- For each free hole index  => [0,..].
            int freeIndex = 0;
            for(j=0;j<noOfFreeHoles;j++)
            {
                //-- Buffer
                ldHoles = new ArrayList();
                //-- Traverse all the arrays of the group
                //-- and add freeIndex to ld holes buffer.
                for(k=0;k<cat.size();k++)
                {
                    ArrayData tempad = (ArrayData)cat.get(k);
                    ArrayHoleData temphole = new ArrayHoleData(tempad, freeIndex);
                    ldHoles.add(temphole);
                }//--end of inner for
                this.listOfArrayHolesToMakeNewLd.add(ldHoles);
                freeIndex++;
            }//end of outer of
        }//---- end of catalog
        //-- For each hole group select the RAID level of its array (or the first possible one)
        //-- and compress groups with the same RAID level into one option.
        ArrayList holeGroupBuff;
        ArrayList raidLevelAndSizeBuff;
        RAIDLevelAndSize rasbuff;
        AssistedConfigRAIDLevelAndSizeInfo raidLevelAndSizeInfo;
        boolean frd;
        // Index i is shared by listOfArrayHolesToMakeNewLd and existingHolesInfo, since exactly
        // one existingHolesInfo entry is added per iteration. createLogicalDrives looks sizes up
        // by this index.
        for(i=0;i<this.listOfArrayHolesToMakeNewLd.size();i++)
        {
            holeGroupBuff = ((ArrayList)this.listOfArrayHolesToMakeNewLd.get(i));
            raidLevelAndSizeBuff = getPossibleRAIDLevelAndSize(holeGroupBuff);
            int raidPreference = -1;
            //--- Select raid as per the array as in the configuration
            byte raidLevelOfArray = ((ArrayHoleData)holeGroupBuff.get(0)).getArrayData().getGUIRAIDLevel();
            for(j=0;j<raidLevelAndSizeBuff.size();j++)
               if(((RAIDLevelAndSize)raidLevelAndSizeBuff.get(j)).getGUIRAIDLevel() == raidLevelOfArray)
               {
                   raidPreference = j;
                   break;
               }
            if(raidPreference == -1)
                   raidPreference = 0;
            rasbuff = (RAIDLevelAndSize)raidLevelAndSizeBuff.get(raidPreference);
            frd = false;
            raidLevelAndSizeInfo = null;
            for(j=0;j<total.size();j++)
            {
                //-- If raid level matched then
                if(((AssistedConfigRAIDLevelAndSizeInfo)total.get(j)).getRaidLevel() == rasbuff.getGUIRAIDLevel())
                {
                    raidLevelAndSizeInfo = (AssistedConfigRAIDLevelAndSizeInfo)total.get(j);
                    frd = true;
                }
            }
            //-- Otherwise create a new node in the outer list.
            if(raidLevelAndSizeInfo == null)
                raidLevelAndSizeInfo = new AssistedConfigRAIDLevelAndSizeInfo(rasbuff.getGUIRAIDLevel());
            existingHolesInfo.add(new RAIDLevelAndSize(rasbuff.getGUIRAIDLevel(),rasbuff.getMinSize(),rasbuff.getMaxSize()));
            raidLevelAndSizeInfo.addHoleIndex(i);
            // Max sizes add up across merged groups, and min keeps the smallest value, with 0
            // meaning not yet set.
            raidLevelAndSizeInfo.addMaxSizeInMB(rasbuff.getMaxSize());
            if(rasbuff.getMinSize() < raidLevelAndSizeInfo.getMinSizeInMB() || raidLevelAndSizeInfo.getMinSizeInMB()==0)
                raidLevelAndSizeInfo.setMinSizeInMB(rasbuff.getMinSize());
            raidLevelAndSizeInfo.addToListOfArrayHolesForExistingRAIDLevel(holeGroupBuff);
            if(!frd)
                total.add(raidLevelAndSizeInfo);
        }//---- end of compressor
        //--------- Possible Raid, Size options with new arrays
        ArrayList tempTotal = getRAIDLevelAndSizeFromNewArray();
        for(i=0;i< tempTotal.size();i++)
            total.add(tempTotal.get(i));
        return total;
    }

    //-- This method collects the RAID level and size options
    //-- offered by the free holes of new arrays.
    public ArrayList getRAIDLevelAndSizeFromNewArray() throws IlligalConfigOperationException
    {

        ArrayHoleData arrayholedata = null;
        ArrayList raidLevelAndSizeBuffer = null;
        final ArrayList arraysAvailable = getArraysWithFreeSpaceRemaining();
        RAIDLevelAndSize rs;
        ArrayData ad;
        AssistedConfigRAIDLevelAndSizeInfo raid0info = new AssistedConfigRAIDLevelAndSizeInfo((byte)0x0000);
        AssistedConfigRAIDLevelAndSizeInfo raid1info = new AssistedConfigRAIDLevelAndSizeInfo((byte)0x0001);
        AssistedConfigRAIDLevelAndSizeInfo raid5info = new AssistedConfigRAIDLevelAndSizeInfo((byte)0x0005);
        for(int i=0;i<arraysAvailable.size();i++)
        {
            ad = (ArrayData)arraysAvailable.get(i);
            // This reduces to: the array is not old and the NEW_ARRAY_ONLY bit is set.
            if(!ad.isOld() && ((((arrayoption & EXISTING_ARRAY_ONLY) != 0 && ad.isOld()) || ((arrayoption & NEW_ARRAY_ONLY) != 0 && !ad.isOld())) && ((arrayoption & NEW_ARRAY_ONLY) != 0 || ad.isOld())))
            {
                for(int j=0;j< ad.getSLArrayInfoT().getfreeCount();j++)
                {
                   arrayholedata = new ArrayHoleData(ad, j);
                   ArrayList ldHoles = new ArrayList(1);
                   ldHoles.add(arrayholedata);
                raidLevelAndSizeBuffer = getPossibleRAIDLevelAndSize(ldHoles);
               for(int k=0;k< raidLevelAndSizeBuffer.size();k++)
                {
                    rs = (RAIDLevelAndSize)raidLevelAndSizeBuffer.get(k);

                    // Only the first matching option of a hole is counted, so each hole feeds at
                    // most one bucket. RAID-0 is taken with NO_REDUNDANCY, or with
                    // REDUNDANCY_IF_POSSIBLE when it is the hole's only option.
                    if(rs.getFWPRL() == 0x0000 && (redundancy == NO_REDUNDANCY || (redundancy == REDUNDANCY_IF_POSSIBLE && raidLevelAndSizeBuffer.size()==1)))
                    {
                        raid0info.addMaxSizeInMB(rs.getMaxSize());
                        if(rs.getMinSize()<raid0info.getMinSizeInMB()|| raid0info.getMinSizeInMB()==0)
                        {
                          raid0info.setMinSizeInMB(rs.getMinSize());
                        }
                        // Called once per matching hole, so an array with several holes is passed
                        // more than once.
                        raid0info.addToListOfArrays(arrayholedata.getArrayData());

                        break;
                    }
                    else if(rs.getFWPRL() == 0x0001 && ((redundancy&REDUNDANCY_ONLY) != 0))
                    {
                      raid1info.addMaxSizeInMB(rs.getMaxSize());
                       if(rs.getMinSize()<raid1info.getMinSizeInMB() || raid1info.getMinSizeInMB()==0)
                       {
                          raid1info.setMinSizeInMB(rs.getMinSize());
                       }
                       raid1info.addToListOfArrays(arrayholedata.getArrayData());
                       break;
                    }
                    else if(rs.getFWPRL() == 0x0005 && (redundancy & REDUNDANCY_ONLY) !=0)
                    {
                        raid5info.addMaxSizeInMB(rs.getMaxSize());
                        if(rs.getMinSize()<raid5info.getMinSizeInMB() || raid5info.getMinSizeInMB()==0)
                        {
                             raid5info.setMinSizeInMB(rs.getMinSize());
                        }
                   raid5info.addToListOfArrays(arrayholedata.getArrayData());
                   break;
                    }
                }
              }
            }
        }
        //--- Creating options list
         ArrayList total = new ArrayList();
         // Buckets with no size are left out, and the order is RAID 0, 1, 5.
         if(raid0info.getMaxSizeInMB()!=0)
         {
            total.add(raid0info);
         }
         if(raid1info.getMaxSizeInMB()!=0)
         {
            total.add(raid1info);
         }
         if(raid5info.getMaxSizeInMB()!=0)
         {
            total.add(raid5info);
         }
     return total;
    }

    /**
     * True only when a listed array's LD count plus getLdMapSize exceeds 16 on an adapter
     * reporting 64 LDs per array and 16 DDF partitions. A null or empty list gives false.
     */
    public boolean checkDDFParitition(AssistedConfigRAIDLevelAndSizeInfo raidInfo)
    {
        ArrayList arrays;
        ArrayData ad;
        arrays = raidInfo.getListOfArrays();
        if(arrays!= null && arrays.size() > 0)
        {
            for(int i=0;i<arrays.size();i++)
            {
                ad = (ArrayData)arrays.get(i);
                //-- Max Ld to be add exceeds max partitions in the DDF
            if((ad.getSLArrayInfoT().getldCount() + ad.getLdMapSize()) > 16 &&
                    getCurrentAdapter().getInformation().getmaxLDsPerArray()==64 &&
                    getCurrentAdapter().getInformation().getpartitionsInDDF()==16)
                    return true;
            }
        }
        return false;
    }

    //-- logical drives that should be created out of a particular
    //--- array where total count is same as combined count of user
    //---- logical drive specified.
    public void createLogicalDrives(AssistedConfigRAIDLevelAndSizeInfo raidLevelAndSizeInfo,int stripeSize) throws IlligalConfigOperationException, InternalDataStructureCorruptionException
    {

       long selectedSize = raidLevelAndSizeInfo.getSelectedSizeInMB();
       int ldCount = 0;
       long ldSize = 0;
       long totalarraysize = KernelConstants.MB2BLK(selectedSize);
       //-- Array size percentage to be cosumed
       long percentage = (raidLevelAndSizeInfo.getSelectedSizeInMB()*100)/raidLevelAndSizeInfo.getMaxSizeInMB();
       int i=0,j=0,k=0;
       int ldlimitpergroup = 0;
       int extraLds = 0;
       //-- Creating Lds for Arrays and hole set Chosen By user
       ArrayList<ArrayList> holeGroup = raidLevelAndSizeInfo.getListOfArrayHolesForExistingRAIDLevel();
       ArrayList listOfHoleIndexs = null;
       int[] groupConsumed = null;
       //-- Selected Logical Drives
       if(holeGroup.size() > 0)
       {
           // The selected count is split evenly and the remainder goes to the last group. E.g. 7
           // LDs over 3 groups give 2, 2 and 3.
           extraLds = raidLevelAndSizeInfo.getSelectedNumLogicalDrives()%holeGroup.size();
           //--- Lds in per group
           ldlimitpergroup = (raidLevelAndSizeInfo.getSelectedNumLogicalDrives() - extraLds)/holeGroup.size();
       }

       // Every group gets at least one LD, even with fewer LDs than groups; the k checks below
       // stop at the selected count.
       if(ldlimitpergroup < 1)
       {
           ldlimitpergroup = 1;
       }

       listOfHoleIndexs = raidLevelAndSizeInfo.getHoleIndexs();
       //-- Group members count
       groupConsumed = new int[holeGroup.size()];
       int [] groupRemaining = new int[holeGroup.size()];
       //-- Exceed count
       int exceedCount = 0;
       //-- Occupied amount in the group array
       int holeGroupArrayUsed = 0;
       // First pass fixes each group's LD count, capped by getMaxLDSThatCanBeAddedToThisArray of
       // its first array. Any excess is pushed back into earlier groups' spare room, and the rest
       // carries to the next group. E.g. limits 4 and 2 with 3 wanted each give 3 then 2, and the
       // extra 1 goes back to group 0 for 4 and 2.
       for(i=0;i<holeGroup.size();i++)
       {
           j=0;
           holeGroupArrayUsed = 0;
           //-- Get Array from hole
           ArrayList<ArrayHoleData> auxHoleGroup = holeGroup.get(i);
           holeGroupArrayUsed = ldlimitpergroup+exceedCount;
           exceedCount = 0;
           if(i == holeGroup.size()-1)
               holeGroupArrayUsed = holeGroupArrayUsed+extraLds;
           int maxPerArrayForThisHole = auxHoleGroup.get(0).getArrayData().getMaxLDSThatCanBeAddedToThisArray();
           if(holeGroupArrayUsed > maxPerArrayForThisHole)
           {
               exceedCount = holeGroupArrayUsed-maxPerArrayForThisHole;
               holeGroupArrayUsed = maxPerArrayForThisHole;
             //-- Distributing count accordingly here...
               for(j = 0;j<i;j++)
               {
                   if(exceedCount <= groupRemaining[j])
                   {
                       groupConsumed[j] = groupConsumed[j] + exceedCount;
                       groupRemaining[j] = groupRemaining[j] - exceedCount;
                       exceedCount = 0;
                   }
                   else
                   {
                       groupConsumed[j] = groupConsumed[j] + groupRemaining[j];
                       exceedCount = exceedCount - groupRemaining[j];
                       groupRemaining[j] = 0;
                   }
               }//end of j for
           }//end of holeGroupArrayUsed > maxPerArrayForThisHole
           groupRemaining[i] = maxPerArrayForThisHole- holeGroupArrayUsed;
           groupConsumed[i] = holeGroupArrayUsed;
       }//end of i for

       for(i=0;i<holeGroup.size();i++)
       {
           j=0;
           ArrayList<ArrayHoleData> auxHoleGroup = holeGroup.get(i);
           if(i == holeGroup.size()-1)
               ldlimitpergroup = ldlimitpergroup+extraLds;
           ldlimitpergroup = groupConsumed[i];

           //-- Set free index to Zero ...
           for(j=0;j<auxHoleGroup.size();j++)
           {
               // Every hole of the group is pointed at free index 0.
               auxHoleGroup.get(j).setFreeIndex(0);
           }

           // Position of this group's entry in existingHolesInfo, recorded by getRAIDLevelAndSize.
           int tempMaxIndex = ((Integer)listOfHoleIndexs.get(i)).intValue();
           //-- Max Size feasible for the hole is taken from the control structure.
           long maxsize = KernelConstants.MB2BLK(((RAIDLevelAndSize)this.existingHolesInfo.get(tempMaxIndex)).getMaxSize());

           //-- Slicing the group membership
           maxsize = (maxsize / ldlimitpergroup);
           // E.g. a 1000 MB hole, 4 LDs and 30% give each LD 75 MB, worked in blocks.
           long sizetouse = (maxsize*percentage)/100;
           //-- Lds per hole
           for(j=0;j<ldlimitpergroup;j++)
           {
               //-- First free LD id
               ldCount = 0;
               // Lowest LD id whose occupied entry is 0. It also names the LD, e.g. "Guided VD 3".
               while(getOccupiedLDIDList()[ldCount] != 0)
               {
               ldCount++;
               }
               LDData ld = new LDData(auxHoleGroup, raidLevelAndSizeInfo.getRaidLevel(), KernelConstants.BLK2MB(sizetouse), this, (byte) ldCount,(byte)stripeSize);
               ld.setName(LD_NAME + ldCount);
               ld.setInitState((byte) 1);
               // First-phase LDs take stripe size and policies from RAIDParameters defaults rather
               // than the stripeSize argument.
               RAIDParameters raidDefaults = RAIDParameters.getDefaultParams(RalviNex.getOemType(), getmfcDefaults(),
                                                                             adapter, ld.getGUIRAIDLavel());
               ld.setStripeSize(raidDefaults.getStripeSize());
               ld.setPolicy(raidDefaults.getReadPolicy(), raidDefaults.getWritePolicy(), raidDefaults.getIoPolicy(), (byte) 0, (byte)2);
			    addNewLD(ld);
                // k counts LDs across all groups and both phases.
                if(++k == raidLevelAndSizeInfo.getSelectedNumLogicalDrives())
                  break;
                totalarraysize = totalarraysize - KernelConstants.MB2BLK(ld.getSize());

           }
           if(k == raidLevelAndSizeInfo.getSelectedNumLogicalDrives())
                  break;
       }///-- holeGroup traversal over


       // Second phase places the remaining LDs on new arrays, with k continuing from the first
       // phase.
       ArrayList arrays = raidLevelAndSizeInfo.getListOfArrays();
       if(arrays.size()<1)
           return;
       short tempvar = 0;
       short[] arrayind = new short[arrays.size()];

       //--- Counts Obtained per array...
       ArrayData ad;
       j=0;
       // One slot per selected LD is handed out round robin, skipping arrays at their LD limit.
       // E.g. 5 LDs over 2 arrays give 3 and 2.
       for(i=0;i<raidLevelAndSizeInfo.getSelectedNumLogicalDrives();i++)
       while(true)
       {
           if(j==arrays.size())
           j=0;
           ad =(ArrayData) arrays.get(j);
           if(ad.getMaxLDSThatCanBeAddedToThisArray() > arrayind[j])
           {
               arrayind[j] = (short)(arrayind[j]+1);
               j++;
               break;
           }
           j++;
       }


       ArrayHoleData arrHole;
       for(i=0;i<arrays.size();i++)
       {

           if(k >= raidLevelAndSizeInfo.getSelectedNumLogicalDrives())
              break;

          ad = (ArrayData)arrays.get(i);
       while(k < raidLevelAndSizeInfo.getSelectedNumLogicalDrives())
       {
           // What is left of the selected size, split over the LDs still to create. E.g. 900 MB
           // and 3 to go give 300 MB.
           ldSize = KernelConstants.MB2BLK(selectedSize / (raidLevelAndSizeInfo.getSelectedNumLogicalDrives() - k));
           if(ad.canAddLd() && arrayind[i]>0)
           {
              arrHole = new ArrayHoleData(ad, 0);
              tempvar = arrayind[i];
              arrayind[i] = (short)(tempvar - 1);

           long maximumSize = 0;
           // Usable size of all the array's free holes; divided by tempvar, the slots still held
           // before the decrement, it gives this LD's share.
           for( j=0;j<ad.getSLArrayInfoT().getfreeCount();j++)
           {
               maximumSize = maximumSize + LDData.convertSizeToRAIDSize(ad.getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[j].getnumBlocks()*ad.getRowSize(), raidLevelAndSizeInfo.getRaidLevel(),ad.getRowSize());
           }
           // The smallest of the hole's usable size, that share and ldSize, in MB.
           long curspace = KernelConstants.BLK2MB(Math.min(Math.min(LDData.convertSizeToRAIDSize(arrHole.getFreeSpaceTotalSizeInBlocks(), raidLevelAndSizeInfo.getRaidLevel(), arrHole.getArrayData().getRowSize()),(maximumSize/tempvar)), ldSize));
                    //-- First free LD id
                    ldCount = 0;
                    while(getOccupiedLDIDList()[ldCount] != 0)
                    {
                      ldCount++;
                    }
                    ArrayList lds = new ArrayList();
                    lds.add(arrHole);

                    LDData ld = new LDData(lds, raidLevelAndSizeInfo.getRaidLevel(),curspace, this, (byte)ldCount,(byte)stripeSize);
                ld.setName(LD_NAME + ldCount);
                ld.setInitState((byte) 1);
                ld.setStripeSize((byte)stripeSize);
                // Here stripe size and policies are fixed values, not RAIDParameters defaults.
                ld.setPolicy((byte)0x000C, (byte) 0x0001, (byte) 0x0060, (byte) 0, (byte)1);
                addNewLD(ld);
                k++;
                // Shrinks the pool so the next ldSize splits only what is left.
                selectedSize = selectedSize-ld.getSize();
            }
            else
               break;
           }//end of while

           }//end of for
    }

     /**
      * 0 until the three-argument setAssistedConfigOptions is called.
      */
     public int getHintLDNumber()
    {
        return hintLdNumber;
    }
}
