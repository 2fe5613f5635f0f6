/*
 * Holds a drive reference made of a 16-bit device id and a 16-bit sequence number. Both are
 * decoded from and encoded to the same 4-byte layout through NetworkToJavaConverter, so parsing
 * the output of getByteArray gives back equal values.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PD_REF {

    /**
     * Leaves both fields at zero.
     */
    public MR_PD_REF()
    {
    }

    public MR_PD_REF(short deviceId, short seqNum)
    {
        this.setdeviceId(deviceId);
        this.setseqNum(seqNum);
    }

    public MR_PD_REF(final byte [] arr, int offSet)
    {

        this.setdeviceId((short)NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;

        this.setseqNum((short)NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;
    }

    public short getdeviceId()
    {
        return this.deviceId;
    }

    public short getseqNum()
    {
        return this.seqNum;
    }

    private void setdeviceId(short deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setseqNum(short seqNum)
    {
        this.seqNum = seqNum;
    }

    /**
     * Writes deviceId to bytes 0-1 and seqNum to bytes 2-3 of a fresh 4-byte array, mirroring the
     * byte-array constructor.
     */
    public byte[] getByteArray()
    {
        byte[] arr = new byte[4];
        int offSet = 0;

        NetworkToJavaConverter.shortTobyteArray((short)this.getdeviceId(), arr, offSet);
        offSet = offSet + 2;

        NetworkToJavaConverter.shortTobyteArray((short)this.getseqNum(), arr, offSet);
        offSet = offSet + 2;

        return arr;
    }

    private short deviceId;
    private short seqNum;
}
