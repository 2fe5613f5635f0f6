/*
 * Decodes one fixed 24-byte physical-drive address record from a byte array, reading each value at
 * a running offset through NetworkToJavaConverter. After the two SAS addresses are read, the
 * connected-port bitmap is split into a lower and an upper port number, each set only when its
 * matching address is non-zero. Outside callers can only read the values; the constructor and the
 * private setters are the only writers.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PD_ADDRESS {
    /**
     * Layout from offSet: deviceId 2 bytes, enclDeviceId 2, enclIndex 1, slotNumber 1, scsiDevType
     * 1, bitmap 1, then two 8-byte SAS addresses, 24 bytes in all; arr must hold at least
     * offSet+24 bytes.
     */
    public MR_PD_ADDRESS(byte [] arr, int offSet)
    {

        this.setdeviceId(NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;

        this.setenclDeviceId(NetworkToJavaConverter.byteArrayToShort(arr,offSet));
        offSet = offSet + 2;

        // Casting a byte to char sign-extends it, so a byte of 0x80 or more yields a char from
        // 0xFF80 upward rather than 128..255.
        this.enclIndex = (char) arr[offSet];
        offSet = offSet + 1;

        this.slotNumber = (char) arr[offSet];
        offSet = offSet + 1;

        this.scsiDevType = (char) arr[offSet];
        offSet = offSet + 1;

        // Masking with 0xff keeps the bitmap in 0..255, so the nibble extraction below sees no
        // sign bits.
        this.connectedPortBitmap = arr[offSet] & 0xff;
        offSet = offSet + 1;

        this.sasAddr[0] = NetworkToJavaConverter.byteArrayToLong(arr, offSet + 0);
        this.sasAddr[1] = NetworkToJavaConverter.byteArrayToLong(arr, offSet + 8);
        offSet = offSet + 16;

        // Example: bitmap 0x52 with both addresses non-zero gives lower port 2 and upper port 5; a
        // zero address leaves its port number at -1.
        if (sasAddr[0] != 0)
        {
            lowerPortNumber = connectedPortBitmap & 0x0F;
        }

        if (sasAddr[1] != 0)
        {
            upperPortNumber = (connectedPortBitmap >> 4) & 0x0F;
        }

    }
    public short getdeviceId()
    {
        return this.deviceId;
    }
    public short getenclDeviceId()
    {
        return this.enclDeviceId;
    }
    public char getenclIndex()
    {
        return this.enclIndex;
    }
    public char getslotNumber()
    {
        return this.slotNumber;
    }
    public char getscsiDevType()
    {
        return this.scsiDevType;
    }
    public int getConnectedPortBitmap()
    {
        return this.connectedPortBitmap;
    }
    public long[] getsasAddr()
    {
        return this.sasAddr;
    }

    public int getLowerPortNumber()
    {
        return this.lowerPortNumber;
    }

    public int getUpperPortNumber()
    {
        return this.upperPortNumber;
    }

    private void setdeviceId(short deviceId)
    {
        this.deviceId = deviceId;
    }
    private void setenclDeviceId(short enclDeviceId)
    {
        this.enclDeviceId = enclDeviceId;
    }
    private void setenclIndex(char enclIndex)
    {
        this.enclIndex = enclIndex;
    }
    private void setslotNumber(char slotNumber)
    {
        this.slotNumber = slotNumber;
    }
    private void setscsiDevType(char scsiDevType)
    {
        this.scsiDevType = scsiDevType;
    }
    private void setConnectedPortBitmap(int connectedPortBitmap)
    {
        this.connectedPortBitmap = connectedPortBitmap;
    }
    private void setsasAddr(long[] sasAddr)
    {
        this.sasAddr = sasAddr;
    }

    private short deviceId;
    private short enclDeviceId;
    private char enclIndex;
    private char slotNumber;
    private char scsiDevType ;
    private int connectedPortBitmap;
    private long[] sasAddr = new long[2];

    /**
     * -1 marks a port whose SAS address was zero.
     */
    private int lowerPortNumber = -1;
    private int upperPortNumber = -1;
}
