package RalviNex.ConfigurationHelpers;

/**
 * One free space (hole) of an array: the index of a free entry of the array's SL_ARRAY_INFO_T.
 */
public class ArrayHoleData {

    private ArrayData arrayData;
    private int freeIndex;

    public ArrayHoleData(ArrayData arrayData, int freeIndex) {
        this.arrayData = arrayData;
        this.freeIndex = freeIndex;
    }

    public ArrayData getArrayData() {
        return arrayData;
    }

    public int getFreeIndex() {
        return freeIndex;
    }

    public void setFreeIndex(int freeIndex) {
        this.freeIndex = freeIndex;
    }

    /**
     * Size of the hole over all the drives of the array (blocks of each drive * row size).
     */
    public long getFreeSpaceTotalSizeInBlocks() {
        return arrayData.getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[freeIndex].getnumBlocks() *
                arrayData.getRowSize();
    }
}
