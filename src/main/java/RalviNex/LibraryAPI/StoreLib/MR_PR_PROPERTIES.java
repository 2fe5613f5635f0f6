/*
 * Holds the settings of a periodic drive-checking task and converts them between a 208-byte layout
 * and fields. The constructor decodes the layout at a running offset. getByteArray writes the same
 * fields back, in the same order, into a fresh array, so any changes go through the public setters
 * in between. The reserved alignment byte is read in but written back as zero.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PR_PROPERTIES {
    /**
     * Layout: opMode, maxPD, reserved and excludeLdCount at bytes 0-3, 64 two-byte excluded ids at
     * 4-131, two 32-byte maps at 132-163 and 164-195, then three ints at 196, 200 and 204; arr
     * needs at least offSet+208 bytes.
     */
    public MR_PR_PROPERTIES(final byte [] arr, int offSet)
    {
        int offSetTmp =0;

        this.opMode = (char)arr[offSet];
        offSet = offSet + 1;

        // Stored as a signed byte without masking, so a raw 0xC8 reads back as -56; the byte cast
        // in getByteArray restores the same bits.
        this.maxPD = arr[offSet];
        offSet = offSet + 1;

        this.reserved = (char)arr[offSet];//for word alignment
        offSet = offSet + 1;

        this.excludeLdCount = (char)arr[offSet];
        offSet = offSet + 1;

        // All 64 slots are read regardless of excludeLdCount; slot i comes from offSet+2*i.
        for (offSetTmp = 0; offSetTmp < excludedLD.length; offSetTmp++) {
            this.excludedLD[offSetTmp] = NetworkToJavaConverter.byteArrayToShort(arr, offSet + (offSetTmp * 2));
        }
        offSet = offSet + 128;

        for (offSetTmp = 0; offSetTmp < curPdMap.length; offSetTmp++)
            this.curPdMap[offSetTmp] = arr[offSet + offSetTmp];
        offSet = offSet + 32;

        for (offSetTmp = 0; offSetTmp < lastPdMap.length; offSetTmp++)
            this.lastPdMap[offSetTmp] = arr[offSet + offSetTmp];
        offSet = offSet + 32;

        this.setnextExec(NetworkToJavaConverter.byteArrayToInt(arr,offSet));
        offSet = offSet + 4;

        this.setexecFreq(NetworkToJavaConverter.byteArrayToInt(arr,offSet));
        offSet = offSet + 4;

        this.setclearFreq(NetworkToJavaConverter.byteArrayToInt(arr,offSet));
        offSet = offSet + 4;
    }

    public char getopMode()
    {
        return this.opMode;
    }
    public byte getmaxPD()
    {
        return this.maxPD;
    }
    public char getexcludeLdCount()
    {
        return this.excludeLdCount;
    }
    public short []getexcludedLD()
    {
        return this.excludedLD;
    }
    public byte getcurPdMap()[]
    {
        return this.curPdMap;
    }
    public byte getlastPdMap()[]
    {
        return this.lastPdMap;
    }
    public int getnextExec()
    {
        return this.nextExec;
    }
    public int getexecFreq()
    {
        return this.execFreq;
    }
    public int getclearFreq()
    {
        return this.clearFreq;
    }
    /**
     * Bytes that are not written stay zero from array creation, including the alignment byte at
     * index 2.
     */
    public byte[] getByteArray()
    {
        byte[] arr = new byte[208];
        int offSet =0;

        arr[offSet] = (byte) this.getopMode();
        offSet = offSet + 1;

        arr[offSet] = ((byte)this.getmaxPD());
        offSet = offSet + 1;

        offSet = offSet + 1;//for word alignment

        arr[offSet] = (byte)this.getexcludeLdCount();
        offSet = offSet + 1;

        // Expects excludedLD to hold 64 entries and each map 32, as the field initializers set up.
        // Shorter arrays leave trailing zeros, because the offset still advances by the fixed 128
        // and 32.
        for (int offSetTmp = 0; offSetTmp < this.excludedLD.length; offSetTmp++) {
            NetworkToJavaConverter.shortTobyteArray((short) this.excludedLD[offSetTmp], arr, offSet + (offSetTmp * 2));
        }
        offSet = offSet + 128;

        for (int offSetTmp = 0; offSetTmp < this.curPdMap.length; offSetTmp++)
            arr[offSet + offSetTmp] = (byte) this.curPdMap[offSetTmp];
        offSet = offSet + 32;

        for (int offSetTmp = 0; offSetTmp <this.lastPdMap.length; offSetTmp++)
            arr[offSet + offSetTmp] = (byte) this.lastPdMap[offSetTmp];
        offSet = offSet + 32;

        NetworkToJavaConverter.intToByteArray(this.getnextExec(), arr, offSet);
        offSet = offSet + 4;

        NetworkToJavaConverter.intToByteArray(this.getexecFreq(), arr, offSet);
        offSet = offSet + 4;

        NetworkToJavaConverter.intToByteArray(this.getclearFreq(), arr, offSet);
        offSet = offSet + 4;

        return arr;
    }
    public void setopMode(char opMode)
    {
        this.opMode = opMode;
    }
    public void setmaxPD(byte maxPD)
    {
        this.maxPD = maxPD;
    }
    public void setexcludeLdCount(char excludeLdCount)
    {
        this.excludeLdCount = excludeLdCount;
    }
    /**
     * Stores the caller's array itself, so later changes to it are picked up by getByteArray.
     */
    public void setexcludedLD(short []excludedLD)
    {
        this.excludedLD = excludedLD;
    }
    public void setcurPdMap(byte []curPdMap)
    {
        this.curPdMap = curPdMap;
    }
    public void setlastPdMap(byte []lastPdMap)
    {
        this.lastPdMap = lastPdMap;
    }
    public void setnextExec(int nextExec)
    {
        this.nextExec = nextExec;
    }
    public void setexecFreq(int execFreq)
    {
        this.execFreq = execFreq;
    }
    public void setclearFreq(int clearFreq)
    {
        this.clearFreq = clearFreq;
    }

    private char opMode;
    private byte maxPD; //Maximum Pd to check for PR.
    private char reserved; //for word alignment
    private char excludeLdCount; //Num excluded LDs in exludedLd array.
    private short excludedLD[] = new short[64]; //1st Index = 0
    private byte curPdMap[]=new byte[32]; /*!< Bitmap that represents existing PDs     */
    private byte lastPdMap[]=new byte[32]; /*!< Bitmap that represents checked PDs      */
    private int nextExec; /*!< system time at which we have to look for PR */
    private int execFreq; /*!< Task Frequency in Seconds.                  */
    private int clearFreq; /*!< clear PRs that are older than these many days*/
}
