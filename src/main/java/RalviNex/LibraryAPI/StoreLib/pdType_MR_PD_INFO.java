/*
 * Unpacks a 16-bit drive-type word into single-bit flags and a 4-bit interface code. The word is
 * read once at the given offset. The five flags come from bits 0 to 4 through
 * KernelConstants.getBitValue, and the interface code comes from bits 12 to 15. Bits 5 to 11 are
 * not stored, and reserved stays 0.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class pdType_MR_PD_INFO
{

    public pdType_MR_PD_INFO(byte arr[], int offset)
    {
        int bitOffset = 0;
        short pdTypeStatus = (short)NetworkToJavaConverter.byteArrayToShort(arr, offset);
        setforcedPDGUID(KernelConstants.getBitValue(pdTypeStatus, bitOffset));
        ++bitOffset;
        setinVD(KernelConstants.getBitValue(pdTypeStatus, bitOffset));
        ++bitOffset;
        setisGlobalSpare(KernelConstants.getBitValue(pdTypeStatus, bitOffset));
        ++bitOffset;
        setisSpare(KernelConstants.getBitValue(pdTypeStatus, bitOffset));
        ++bitOffset;
        setisForeign(KernelConstants.getBitValue(pdTypeStatus, bitOffset));
        ++bitOffset;
        // Multiplication binds before the shift and the shift before the mask, so this computes
        // (pdTypeStatus >> 12) & 0xF. The mask also clears the sign bits that shifting a negative
        // short brings in; for example, 0xA003 gives intf 10 rather than a negative value.
        setintf((byte)(pdTypeStatus >> 4 * 3 & 0xF));
    }

    public byte getforcedPDGUID()
    {
        return forcedPDGUID;
    }

    public byte getinVD()
    {
        return inVD;
    }

    public byte getisGlobalSpare()
    {
        return isGlobalSpare;
    }

    public byte getisSpare()
    {
        return isSpare;
    }

    public byte getisForeign()
    {
        return isForeign;
    }

    public byte getreserved()
    {
        return reserved;
    }

    public byte getintf()
    {
        return intf;
    }

    private void setforcedPDGUID(byte b)
    {
        forcedPDGUID = b;
    }

    private void setinVD(byte b)
    {
        inVD = b;
    }

    private void setisGlobalSpare(byte b)
    {
        isGlobalSpare = b;
    }

    private void setisSpare(byte b)
    {
        isSpare = b;
    }

    private void setisForeign(byte b)
    {
        isForeign = b;
    }

    private void setreserved(byte b)
    {
        reserved = b;
    }

    private void setintf(byte b)
    {
        intf = b;
    }

    private byte forcedPDGUID;
    private byte inVD;
    private byte isGlobalSpare;
    private byte isSpare;
    private byte isForeign;
    private byte reserved;
    private byte intf;
}
