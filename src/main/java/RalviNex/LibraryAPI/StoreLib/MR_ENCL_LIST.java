/*
 * Decodes a list of enclosure records: a 32-bit count and a pad word at relative offsets 0 and 4,
 * then count records of 144 bytes each from offset 8, each parsed by MR_ENCL_INFO. getEnclosure
 * then searches the decoded records by device id.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_ENCL_LIST {

    private int count;
    private int pad;
    /**
     * Holds at most 32 records; a count above 32 makes the constructor throw
     * ArrayIndexOutOfBoundsException, and slots at or past count stay null.
     */
    private MR_ENCL_INFO[] encl = new MR_ENCL_INFO[32];

    public MR_ENCL_LIST(byte[] byteStream, int start) {

        int i = 0;

        setcount(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        setpad(NetworkToJavaConverter.byteArrayToInt(byteStream, start));
        start += 4;

        // Record i starts at start + 8 + 144*i, so record 2 starts at start + 296; a zero or
        // negative count reads no records.
        for (i = 0; i < getcount(); i++) {
            encl[i] = new MR_ENCL_INFO(byteStream, start);
            start += 144;

        }
    }

    /** Accessor Methods **/
    public int getcount() {
        return this.count;
    }

    public int getpad() {
        return this.pad;
    }

    public MR_ENCL_INFO[] getEncl() {
        return this.encl;
    }

    /**
     * Scans the first count entries in order and returns the first one whose device id matches, or
     * null when none does.
     */
    public MR_ENCL_INFO getEnclosure(short deviceID) {
        int i = 0;
        for (i = 0; i < this.getcount(); i++) {
            if (this.encl[i].getdeviceId() == deviceID) {
                return this.encl[i];
            }
        }
        return null;
    }

    /** Mutator Methods **/
    public void setcount(int count) {
        this.count = count;
    }

    public void setpad(int pad) {
        this.pad = pad;
    }
}
