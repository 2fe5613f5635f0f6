/*
 * Parses a drive-state record: a pdType_MR_PD_INFO read at the start offset, then a 16-bit
 * reserved word two bytes later that only this class can read.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class state_MR_PD_INFO {

    private pdType_MR_PD_INFO pdType_MR_PD_INFO1;
    private short reserved;

    public state_MR_PD_INFO(byte[] byteBuffer, int currentOffset) {
        int nIndex;
        pdType_MR_PD_INFO1 = new pdType_MR_PD_INFO(byteBuffer, currentOffset);
        // Assumes the nested type occupies exactly two bytes.
        currentOffset += 2;

        this.setreserved(NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset));
        currentOffset += 2;
    }

    public pdType_MR_PD_INFO getpdType_MR_PD_INFO1() {
        return pdType_MR_PD_INFO1;
    }

    private short getreserved() {
        return reserved;
    }

    private void setreserved(short newValue) {
        this.reserved = newValue;
    }

}
