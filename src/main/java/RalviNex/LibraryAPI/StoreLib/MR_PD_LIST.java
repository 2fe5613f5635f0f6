/*
 * Decodes the header of a drive list: a 4-byte size and a 4-byte count, followed by one 24-byte
 * MR_PD_ADDRESS read at offset+8, for 32 bytes consumed in all.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

 public class MR_PD_LIST {

    public MR_PD_LIST(byte [] arr,int offSet)
    {
        int offSetTmp =0;

        this.setsize(NetworkToJavaConverter.byteArrayToInt(arr,offSet));
        offSet = offSet + 4;

        this.setcount(NetworkToJavaConverter.byteArrayToInt(arr,offSet));
        offSet = offSet + 4;

        // Only this one address entry is decoded, whatever count holds.
        this.addr = new MR_PD_ADDRESS(arr,offSet);
        offSet = offSet + 24;

    }
    public int getsize()
    {
        return this.size;
    }
    public int getcount()
    {
        return this.count;
    }
    public MR_PD_ADDRESS getaddr()
    {
        return this.addr;
    }
    private void setsize(int size)
    {
        this.size = size;
    }
    private void setcount(int count)
    {
        this.count = count;
    }

    private int size;
    private int count;
    private MR_PD_ADDRESS addr;
}
