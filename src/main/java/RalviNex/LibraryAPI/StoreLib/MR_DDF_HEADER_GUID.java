/*
 * Copies a 24-byte identifier from a byte array at a given offset into a private array, byte for
 * byte and with no conversion. The getter returns that array and the setter replaces it, both by
 * reference.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_DDF_HEADER_GUID {

    /**
     * Holds 24 bytes after construction, though setheaderGuid can swap in an array of any length.
     */
    private byte[] headerGuid = new byte[24];

    public MR_DDF_HEADER_GUID(byte[] byteStream, int start) {

        int i = 0;

        // Byte k of the identifier comes from byteStream[start + k] for k from 0 to 23, so the
        // source must hold start + 24 bytes or an ArrayIndexOutOfBoundsException is thrown.
        this.headerGuid[0] = byteStream[start + 0];
        this.headerGuid[1] = byteStream[start + 1];
        this.headerGuid[2] = byteStream[start + 2];
        this.headerGuid[3] = byteStream[start + 3];
        this.headerGuid[4] = byteStream[start + 4];
        this.headerGuid[5] = byteStream[start + 5];
        this.headerGuid[6] = byteStream[start + 6];
        this.headerGuid[7] = byteStream[start + 7];
        this.headerGuid[8] = byteStream[start + 8];
        this.headerGuid[9] = byteStream[start + 9];
        this.headerGuid[10] = byteStream[start + 10];
        this.headerGuid[11] = byteStream[start + 11];
        this.headerGuid[12] = byteStream[start + 12];
        this.headerGuid[13] = byteStream[start + 13];
        this.headerGuid[14] = byteStream[start + 14];
        this.headerGuid[15] = byteStream[start + 15];
        this.headerGuid[16] = byteStream[start + 16];
        this.headerGuid[17] = byteStream[start + 17];
        this.headerGuid[18] = byteStream[start + 18];
        this.headerGuid[19] = byteStream[start + 19];
        this.headerGuid[20] = byteStream[start + 20];
        this.headerGuid[21] = byteStream[start + 21];
        this.headerGuid[22] = byteStream[start + 22];
        this.headerGuid[23] = byteStream[start + 23];
        start += 24;
    }

    /**
     * A caller that modifies the returned array modifies this object's identifier.
     */
    public byte[] getheaderGuid() {
        return this.headerGuid;
    }

    public void setheaderGuid(byte[] headerGuid) {
        this.headerGuid = headerGuid;
    }
}
