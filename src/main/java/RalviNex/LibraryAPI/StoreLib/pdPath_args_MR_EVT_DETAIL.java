/*
 * Decodes a drive-path event argument, 16 bytes in all: a physical-drive reference at the given
 * offset, a 4-byte path number at offset+4 and an 8-byte SAS address at offset+8. Only the
 * constructor writes the fields.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdPath_args_MR_EVT_DETAIL
{

    public pdPath_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        pd = new MR_EVT_ARG_PD(arr, offset);
        offset += 4;
        setPath(NetworkToJavaConverter.byteArrayToInt(arr, offset));
        offset += 4;
        setsasAddr(NetworkToJavaConverter.byteArrayToLong(arr, offset));
        offset += 8;
    }

    public MR_EVT_ARG_PD getpd()
    {
        return pd;
    }

    public int getPath()
    {
        return path;
    }

    public long getsasAddr()
    {
        return sasAddr;
    }

    private void setsasAddr(long l)
    {
        sasAddr = l;
    }

    private void setPath(int i)
    {
        path = i;
    }

    private int path;
    private long sasAddr;
    private MR_EVT_ARG_PD pd;
}
