package RalviNex.ConfigurationHelpers;

import java.util.ArrayList;

/**
 * @subsystem Configuration Engine
 */

/**
 This class wraps a AssistedConfigRAIDLevelAndSizeInfo object for export. <p>
 This can contain a rage of LDs to be created, a size range, or a list of array holes.
 */
public class AssistedConfigRAIDLevelAndSizeInfo
{
    /**
     * The RAID Level corresponding to this AssistedConfigRAIDLevelAndSizeInfo.
     */
    private byte raidLevel;


    /**
     * The minimum size which may be allocated to a single LD given this RAID Level.
     * It is in MB.
     */
    private long minSizeInMB;


    /**
     * The maximum size which may be allocated to a single LD given this RAID Level.
     * It is in MB.
     */
    private long maxSizeInMB;


    /**
     *  This gives the List of the ArrayData objects who have space that can be used to
     *  configure this RAID Level.
     */
    private ArrayList listOfArrayData = new ArrayList();


    /**
     * This is a List of ArrayLists i.e list of List of ArrayHoleData.
     * Each inner ArrayList holds the holes that can be used together to configure
     * a Logical Drive with this RAID Level.
     */
    private ArrayList listOfArrayHolesForExistingRAIDLevel = new ArrayList();


    /**
    * The user selected NumOfLD and size  are.
    */
    private int selectedNumLogicalDrives;
    private long selectedSizeInMB;


    /**
     * This gives the maximum number of LDs that can be created for the list of arrays in Array Data
     * with this RAID Level.
    */
    private int maxLDsThatCanBeCreated = 0;


    //Holds a list of holeIndexs added through addHoleIndex.
    private ArrayList holeIndexs = new ArrayList();


    /**
    * A constructor to create an object for the RAID Level.
    */
    public AssistedConfigRAIDLevelAndSizeInfo(byte raidLevel)
    {
        this.raidLevel = raidLevel;
    }


    /**
     * Using this method the RAID Level corresponding to this AssistedConfigRAIDLevelAndSizeInfo
     * is returned.
    */
    public byte getRaidLevel()
    {
        return raidLevel;
    }


    /**
     * Sets the minumum size that can be present on a single LD.
     *
     * @param minSizeInMB - The minimum size in MB.
    */
    void setMinSizeInMB(long minSizeInMB)
    {
        this.minSizeInMB = minSizeInMB;
    }


    /**
    * Sets the number of LDs required by the user.
    */
    public void setSelectedNumLogicalDrives(int selectedNumLogicalDrives)
    {
        this.selectedNumLogicalDrives = selectedNumLogicalDrives;
    }


    /**
    * Sets the total amount space required by the user.
    */
    public void setSelectedSizeInMB(long selectedSizeInMB)
    {
        this.selectedSizeInMB = selectedSizeInMB;
    }



    /**
      * Adds the given size in MB to the maximum size that can be present on a single LD.
      * @param sizeInMB The size in MB.
    */
    void addMaxSizeInMB(long sizeInMB)
    {
        // Accumulates and is never reset: two calls with 100 and 250 on a new object give a
        // maximum of 350 MB.
        maxSizeInMB += sizeInMB;
    }


    /**
     * Gets a list of ArrayData objects who have space that can be used to create the LD.
    */
    ArrayList getListOfArrays()
    {
        // Returns the field itself, so a caller's changes to the list show up in this object.
        return listOfArrayData;
    }


    /**
     * Adds an ArrayData to the list of ArrayData objects with space.
    */
    void addToListOfArrays(ArrayData arrayData)
    {
        // Adding the same ArrayData again changes nothing, so each array's LD capacity is counted
        // only once in maxLDsThatCanBeCreated.
        if(!listOfArrayData.contains(arrayData))
        {
            listOfArrayData.add(arrayData);
            maxLDsThatCanBeCreated += arrayData.getMaxLDSThatCanBeAddedToThisArray();
        }
    }


    /**
     * Adds an ArrayList of ArrayHoleData objects to the list of holes usable for this RAID Level.
     * @param holes The ArrayList of ArrayHoleData.
    */
    void addToListOfArrayHolesForExistingRAIDLevel(ArrayList holes)
    {
        // The first hole stands for the whole group, so holes must be non-empty; an empty list
        // throws IndexOutOfBoundsException.
        ArrayData arrayData = ((ArrayHoleData)holes.get(0)).getArrayData();

        boolean moreLDs = false;

        //Checking if the argArray has already been added.
        for (int i = 0; i < listOfArrayHolesForExistingRAIDLevel.size(); i++)
        {
            ArrayList seenHoleArray  =  (ArrayList) listOfArrayHolesForExistingRAIDLevel.get(i);

            // Groups are matched by array reference, not by object, so a second group from an
            // already-seen array is still stored but its capacity is not added again.
            if ( (((ArrayHoleData)((ArrayList) listOfArrayHolesForExistingRAIDLevel.get(i)).get(0))).getArrayData().getSLArrayInfoT().getarray().getarrayRef() == arrayData.getSLArrayInfoT().getarray().getarrayRef())
            {
                moreLDs = true;
                break;
            }
        }
        // Every group is kept, even one from an array seen before; only the LD count depends on
        // the match.
        listOfArrayHolesForExistingRAIDLevel.add(holes);

        if(moreLDs == false)
            maxLDsThatCanBeCreated += arrayData.getMaxLDSThatCanBeAddedToThisArray();
    }


    /**
     * Gets the encapsulated listOfArrayHolesForExistingRAIDLevel.
    */
    ArrayList getListOfArrayHolesForExistingRAIDLevel()
    {
        return listOfArrayHolesForExistingRAIDLevel;
    }


    /**
    * Retrieves the minumum size in MB that can be present on a single LD.
    */
    public long getMinSizeInMB()
    {
        return minSizeInMB;
    }


    /**
    * Retrieves the maximum size in MB that can be present on a single LD.
    */
    public long getMaxSizeInMB()
    {
        return maxSizeInMB;
    }


    /**
    * Returns the number of LDs required by the user.
    */
    int getSelectedNumLogicalDrives()
    {
        return selectedNumLogicalDrives;
    }


    /**
    * Returns the total amount space required by the user.
    */
    long getSelectedSizeInMB()
    {
        return selectedSizeInMB;
    }


    /**
     * This method gives the maximum number of LDs that can be created using
     * list of ArrayData for this RAID Level.
    */
    public int maxLDSThatCanBeCreated()
    {
        return maxLDsThatCanBeCreated;
    }


    /**
     * Adds a holeIndex to holeIndexs.
     * @param holeIndex
    */
    public void addHoleIndex(int holeIndex)
    {
        // Each index is boxed and appended; duplicates are kept in insertion order.
        holeIndexs.add(new Integer(holeIndex));
    }

    public ArrayList getHoleIndexs()
    {
        return holeIndexs;
    }
}
