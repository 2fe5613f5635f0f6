/*
 * Parses a physical-drive path record from a byte buffer, 24 bytes in all from the given offset:
 * two single-byte values, two connector-index bytes, four skipped bytes, then two 8-byte SAS
 * addresses. Every setter is private, so only the constructor writes the fields.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pathInfo_MR_PD_INFO
{

    public pathInfo_MR_PD_INFO(byte arr[], int offset)
    {
        sasAddr = new long[2];
        reserved = new byte[4];
        connectorIndex = new byte[2];
        int offsetArray = 0;
        // Casting a byte to char sign-extends it, so a byte of 0x80 becomes char 0xFF80 rather
        // than 0x0080.
        setcount((char)arr[offset]);
        offset++;
        setisPathBroken((char)arr[offset]);
        offset++;

        connectorIndex[0] = (byte)arr[offset + 0];
        connectorIndex[1] = (byte)arr[offset + 1];
        offset += 2;

        // Steps over the bytes at offset+4 to offset+7; reserved keeps its newly allocated four
        // zero bytes.
        offset += 4;
        for(int i = 0; i < sasAddr.length; i++)
        {
            long sasAddrI = NetworkToJavaConverter.byteArrayToLong(arr, offset + i * 8);
            sasAddr[i] = sasAddrI;
        }

        offset += 2 * 8;
    }

    public char getcount()
    {
        return count;
    }

    public char getisPathBroken()
    {
        return isPathBroken;
    }

    public byte[] getconnectorIndex()
    {
        return connectorIndex;
    }

    public byte[] getreserved()
    {
        return reserved;
    }

    public long[] getsasAddr()
    {
        return sasAddr;
    }

    private void setcount(char c)
    {
        count = c;
    }

    private void setisPathBroken(char c)
    {
        isPathBroken = c;
    }

    private void setconnectorIndex(byte bA[])
    {
        connectorIndex = bA;
    }

    private void setreserved(byte bA[])
    {
        reserved = bA;
    }

    private void setsasAddr(long aL[])
    {
        sasAddr = aL;
    }

    private char count;
    private char isPathBroken;
    private byte reserved[];
    private long sasAddr[];
    private byte connectorIndex[];
}
