/*
 * Decodes an event argument with an 8-byte LBA at the given offset followed by a physical-drive
 * reference at offset+8. It uses the same layout as the LBA-plus-logical-drive variant, minus that
 * variant's final 4-byte reference.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdLba_args_MR_EVT_DETAIL
{

    public pdLba_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        setlba(NetworkToJavaConverter.byteArrayToLong(arr, offset));
        offset += 8;
        pd = new MR_EVT_ARG_PD(arr, offset);
        offset += 4;
    }

    public long getlba()
    {
        return lba;
    }

    public MR_EVT_ARG_PD getpd()
    {
        return pd;
    }

    private void setlba(long l)
    {
        lba = l;
    }

    private long lba;
    private MR_EVT_ARG_PD pd;
}
