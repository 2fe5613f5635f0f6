/*
 * Unpacks a 32-bit controller capability word into five flags, one for each of bits 0 to 4. The
 * other 27 bits are counted past but not stored. Each flag re-reads the same offset, so all five
 * come from one 4-byte value.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pdMixSupport_MR_CTRL_INFO
{

    public pdMixSupport_MR_CTRL_INFO(byte arr[], int offset)
    {
        int bitOffset = 0;
        // Masking leaves each bit in place rather than shifting it down, so a set flag holds 1 <<
        // bitOffset, not 1. For a word of 0x1B, ctrlSupportsSAS is 1, ctrlSupportsSATA is 2,
        // allowMixInEnclosure is 0, allowMixInLD is 8 and allowSataInCluster is 16, so test each
        // flag with != 0.
        setctrlSupportsSAS(NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setctrlSupportsSATA((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setallowMixInEnclosure((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setallowMixInLD((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        setallowSataInCluster((int)NetworkToJavaConverter.byteArrayToInt(arr, offset) & (1 << bitOffset));
        ++bitOffset;
        bitOffset += 27;
    }

    public int getctrlSupportsSAS()
    {
        return ctrlSupportsSAS;
    }

    public int getctrlSupportsSATA()
    {
        return ctrlSupportsSATA;
    }

    public int getallowMixInEnclosure()
    {
        return allowMixInEnclosure;
    }

    public int getallowMixInLD()
    {
        return allowMixInLD;
    }

    public int getallowSataInCluster()
    {
        return allowSataInCluster;
    }

    public int getreserved()
    {
        return reserved;
    }

    private void setctrlSupportsSAS(int i)
    {
        ctrlSupportsSAS = i;
    }

    private void setctrlSupportsSATA(int i)
    {
        ctrlSupportsSATA = i;
    }

    private void setallowMixInEnclosure(int i)
    {
        allowMixInEnclosure = i;
    }

    private void setallowMixInLD(int i)
    {
        allowMixInLD = i;
    }

    private void setallowSataInCluster(int i)
    {
        allowSataInCluster = i;
    }

    private void setreserved(int i)
    {
        reserved = i;
    }

    private int ctrlSupportsSAS;
    private int ctrlSupportsSATA;
    private int allowMixInEnclosure;
    private int allowMixInLD;
    private int allowSataInCluster;
    private int reserved;
}
