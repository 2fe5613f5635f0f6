/*
 * Decodes a drive state-change event argument, 12 bytes in all: a physical-drive reference at the
 * given offset, then the previous state at offset+4 and the new state at offset+8, each a 4-byte
 * integer.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdState_args_MR_EVT_DETAIL
{

    public pdState_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        pd = new MR_EVT_ARG_PD(arr, offset);
        offset += 4;
        // The previous state comes first in the buffer and the new state second.
        setprevState(NetworkToJavaConverter.byteArrayToInt(arr, offset));
        offset += 4;
        setnewState(NetworkToJavaConverter.byteArrayToInt(arr, offset));
        offset += 4;
    }

    public MR_EVT_ARG_PD getpd()
    {
        return pd;
    }

    public int getprevState()
    {
        return prevState;
    }

    public int getnewState()
    {
        return newState;
    }

    private void setprevState(int i)
    {
        prevState = i;
    }

    private void setnewState(int i)
    {
        newState = i;
    }

    private int prevState;
    private MR_EVT_ARG_PD pd;
    private int newState;
}
