/*
 * Decodes a 32-byte application-info record: four 32-bit values at relative offsets 0, 4, 8 and
 * 12, then four reserved 32-bit words at 16 to 31, each read with
 * NetworkToJavaConverter.byteArrayToInt.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_DCMD_APP_INFO {

    private int appHandle;
    private int bufferSize;
    private int bufferCount;
    private int timeout;
    /**
     * These reserved words are copied from the stream, so reserved[2] holds the int found at start
     * + 24.
     */
    private int[] reserved = new int[4];

    /*****************Constructor************************/
    public MR_DCMD_APP_INFO(byte[] byteStream, int start) {
        int i = 0;

        this.setappHandle(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        this.setbufferSize(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        this.setbufferCount(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        this.settimeout(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        // Each reserved word is read at start + 4*k without moving start, so the caller must
        // supply at least start + 32 bytes.
        this.reserved[0] = NetworkToJavaConverter.byteArrayToInt(byteStream, start + (4 * 0));
        this.reserved[1] = NetworkToJavaConverter.byteArrayToInt(byteStream, start + (4 * 1));
        this.reserved[2] = NetworkToJavaConverter.byteArrayToInt(byteStream, start + (4 * 2));
        this.reserved[3] = NetworkToJavaConverter.byteArrayToInt(byteStream, start + (4 * 3));
        start += 16;
    }
    
    /*********** Accessor Methods ***********/
    public int getappHandle() {
        return this.appHandle;
    }

    public int getbufferSize() {
        return this.bufferSize;
    }

    public int getbufferCount() {
        return this.bufferCount;
    }

    public int gettimeout() {
        return this.timeout;
    }

    /**
     * Returns the stored array itself; setreserved likewise keeps the caller's array without
     * copying it or checking its length.
     */
    public int[] getreserved() {
        return this.reserved;
    }
    
    /*********** Mutator Methods ***********/
    public void setappHandle(int appHandle) {
        this.appHandle = appHandle;
    }

    public void setbufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setbufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void settimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setreserved(int[] reserved) {
        this.reserved = reserved;
    }
}
