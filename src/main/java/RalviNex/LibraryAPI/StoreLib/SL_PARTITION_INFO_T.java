/*
 * Parses a partition list: an 8-byte header holding the style and the count, followed by that many
 * records, each decoded by SL_PARTITION_DETAILS_T.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_PARTITION_INFO_T {
    /*
     * The partition style.
     */

    int partitionStyle;
    /*
     * The number of partitions present.
     */
    int partitionCount;
    /*
     * An array of partition details describing each partition.
     */
    SL_PARTITION_DETAILS_T partitionDetails[];

    /**
     * Records sit end to end after the header, so with a count of 3 they begin at start+8,
     * start+120 and start+232. A count of zero gives an empty array, and a negative count throws
     * NegativeArraySizeException.
     */
    public SL_PARTITION_INFO_T(byte[] buffer, int start) {
        int index = start;

        setPartitionStyle(NetworkToJavaConverter.byteArrayToInt(buffer, index));
        index += 4;
        setPartitionCount(NetworkToJavaConverter.byteArrayToInt(buffer, index));
        index += 4;

        // Each partition detail record occupies 112 bytes
        partitionDetails = new SL_PARTITION_DETAILS_T[this.getPartitionCount()];
        for (int loop = 0; loop < partitionDetails.length; loop++) {
            partitionDetails[loop] = new SL_PARTITION_DETAILS_T(buffer, index + (loop * 112));
        }
    }

    public int getPartitionStyle() {
        return partitionStyle;
    }

    public void setPartitionStyle(int partitionStyle) {
        this.partitionStyle = partitionStyle;
    }

    public int getPartitionCount() {
        return partitionCount;
    }

    public void setPartitionCount(int partitionCount) {
        this.partitionCount = partitionCount;
    }

    public SL_PARTITION_DETAILS_T[] getPartitionDetails() {
        return partitionDetails;
    }
}
