/*
 * Decodes a physical-drive error argument, 16 bytes in all: a drive reference at the given offset,
 * a 4-byte error code at offset+4 and an 8-byte SAS address at offset+8.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdErr_args_MR_EVT_DETAIL
{

    public pdErr_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        pd = new MR_EVT_ARG_PD(arr, offset);
        // Steps past the 4 bytes given to the drive reference before reading the error code.
        offset += 4;
        seterr(NetworkToJavaConverter.byteArrayToInt(arr, offset));
        offset += 4;
        setsasAddr(NetworkToJavaConverter.byteArrayToLong(arr, offset));
        offset += 8;
    }

    public MR_EVT_ARG_PD getpd()
    {
        return pd;
    }

    public int geterr()
    {
        return err;
    }

    public long getsasAddr()
    {
        return sasAddr;
    }

    private void seterr(int i)
    {
        err = i;
    }

    private void setsasAddr(long l)
    {
        sasAddr = l;
    }

    private MR_EVT_ARG_PD pd;
    private int err;
    private long sasAddr;
}
