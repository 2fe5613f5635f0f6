/*
 * Decodes a drive-progress event argument as a physical-drive reference at the given offset
 * followed by a progress record starting 4 bytes later, each parsed by its own class.
 */
package RalviNex.LibraryAPI.StoreLib;

public class pdProg_args_MR_EVT_DETAIL
{

    public pdProg_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        pd = new MR_EVT_ARG_PD(arr, offset);
        offset += 4;
        prog = new MR_PROGRESS(arr, offset);
        offset += 4;
    }

    public MR_EVT_ARG_PD getpd()
    {
        return pd;
    }

    public MR_PROGRESS getprog()
    {
        return prog;
    }

    private MR_EVT_ARG_PD pd;
    private MR_PROGRESS prog;
}
