/*
 * Decodes one event-detail argument from a byte buffer: an 8-byte strip value at the given offset,
 * followed by a logical-drive reference parsed from the next position onward.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldStrip_args_MR_EVT_DETAIL
{

    public ldStrip_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        setstrip(NetworkToJavaConverter.byteArrayToLong(arr, offset));
        offset += 8;
        ld = new MR_EVT_ARG_LD(arr, offset);
        offset += 4;
    }

    public long getstrip()
    {
        return strip;
    }

    public MR_EVT_ARG_LD getld()
    {
        return ld;
    }

    private void setstrip(long l)
    {
        strip = l;
    }

    private long strip;
    private MR_EVT_ARG_LD ld;
}
