/*
 * Unpacks the low three bits of a 32-bit controller word into the force-online, force-offline and
 * force-rebuild flags. Each flag re-reads the same 4 bytes at the offset, and bits 3 to 31 are
 * skipped.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdOperations_MR_CTRL_INFO
{

    public pdOperations_MR_CTRL_INFO(byte arr[], int offset)
    {
        int bitOffset = 0;
        // Each flag keeps its bit position, so a set flag reads 1, 2 or 4 respectively; a word of
        // 0x5 gives forceOnline 1, forceOffline 0 and forceRebuild 4.
        setforceOnline(NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setforceOffline((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setforceRebuild((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        bitOffset += 29;
    }

    public int getforceOnline()
    {
        return forceOnline;
    }

    public int getforceOffline()
    {
        return forceOffline;
    }

    public int getforceRebuild()
    {
        return forceRebuild;
    }

    public int getreserved()
    {
        return reserved;
    }

    private void setforceOnline(int i)
    {
        forceOnline = i;
    }

    private void setforceOffline(int i)
    {
        forceOffline = i;
    }

    private void setforceRebuild(int i)
    {
        forceRebuild = i;
    }

    private void setreserved(int i)
    {
        reserved = i;
    }

    private int forceOnline;
    private int forceOffline;
    private int forceRebuild;
    private int reserved;
}
