/*
 * Represents one hot spare entry: a drive reference, spare type flags and the arrays the spare is
 * dedicated to, in a 40-byte layout. One constructor wraps a drive reference for a new spare, and
 * the other decodes an existing entry. setarrayRef replaces the dedicated list and its count
 * together, and getByteArray writes the result back in the same layout.
 */
package RalviNex.LibraryAPI.StoreLib;

import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import Services.NetworkToJavaConverter;

/* Spare descriptor, MR_SPARE_S = 40 bytes: ref @0, spareType @4, reserved 5-6,
   arrayCount u8 @7, arrayRef[MAX_ARRAYS_DEDICATED] u16 @8 */
public class MR_SPARE {

    /**
     * arrayCount and every arrayRef entry start at zero, so a spare built here is dedicated to no
     * array until setarrayRef is called.
     */
    public MR_SPARE(MR_PD_REF ref)
    {
        this.ref = ref;
        this.spareType_MR_SPARE1 = new spareType_MR_SPARE();
    }

    public MR_SPARE(byte [] arr, int offSet)
    {
        this.ref = new MR_PD_REF(arr, offSet);
        offSet = offSet + 4;

        this.spareType_MR_SPARE1 = new spareType_MR_SPARE(arr, offSet);
        offSet = offSet + 1;

        // Bytes 5 and 6 are reserved and skipped, which puts arrayCount at byte 7 and the
        // references from byte 8.
        offSet = offSet + 2;

        this.arrayCount = (char)arr[offSet];
        offSet = offSet + 1;

        for(int i = 0; i < arrayRef.length; i++) {
            arrayRef[i] = NetworkToJavaConverter.byteArrayToShort(arr, offSet);
            offSet = offSet + 2;
        }
    }

    public MR_PD_REF getref()
    {
        return this.ref;
    }

    public spareType_MR_SPARE getspareType_MR_SPARE1()
    {
        return this.spareType_MR_SPARE1;
    }

    public char getarrayCount()
    {
        return this.arrayCount;
    }

    public short [] getarrayRef()
    {
        return this.arrayRef;
    }

    /**
     * Keeps the given array itself, not a copy, and stores arrayCount as given.
     */
    public void setarrayRef(short [] arrayRef, byte arrayCount)
    {
        this.arrayRef = arrayRef;
        this.arrayCount = (char)arrayCount;
    }

    public byte[] getByteArray()
    {
        byte[] arr = new byte[StoreLibConstants.MR_SPARE_S];
        int offSet = 0;

        System.arraycopy(this.getref().getByteArray(), 0, arr, offSet, 4);
        offSet = offSet + 4;

        arr[offSet] = this.getspareType_MR_SPARE1().getByteArray()[0];
        offSet = offSet + 1;

        offSet = offSet + 2;

        arr[offSet] = (byte)this.getarrayCount();
        offSet = offSet + 1;

        // Writes at most MAX_ARRAYS_DEDICATED references, or fewer if a shorter array was set;
        // slots that are not written stay zero.
        for(int i = 0; i < this.arrayRef.length && i < StoreLibConstants.MAX_ARRAYS_DEDICATED; i++) {
            NetworkToJavaConverter.shortTobyteArray(this.arrayRef[i], arr, offSet);
            offSet = offSet + 2;
        }
        return arr;
    }

    private MR_PD_REF ref;
    private spareType_MR_SPARE spareType_MR_SPARE1;
    private char arrayCount;
    private short [] arrayRef = new short[StoreLibConstants.MAX_ARRAYS_DEDICATED];
}
