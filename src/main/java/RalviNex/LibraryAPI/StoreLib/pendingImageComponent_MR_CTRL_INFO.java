/*
 * Copies a fixed 72-byte component record out of a larger buffer into four byte arrays of 8, 32,
 * 16 and 16 bytes, which sit back to back from the start offset. The bytes are kept raw; nothing
 * here turns them into text or trims padding. The package-private getters hand out the same arrays
 * this object holds, so a caller that writes into a returned array changes this object. The
 * setters store whatever array reference they are given.
 */
package RalviNex.LibraryAPI.StoreLib;

/*
 * Details of one component within the pending firmware image.
 */
public class pendingImageComponent_MR_CTRL_INFO {

    /*
     * Component name.
     */
    private byte[] name = new byte[8]; // [0-7]
    /*
     * Version of the component as a string.
     */
    private byte[] version = new byte[32]; // [8-39]
    /*
     * Date the component was built.
     */
    private byte[] buildDate = new byte[16]; // [40-55]
    /*
     * Time the component was built.
     */
    private byte[] buildTime = new byte[16]; // [56-71]

    /**
     * The buffer must hold at least currentOffset + 72 bytes; a shorter one throws
     * ArrayIndexOutOfBoundsException partway through and no object is produced. Each field copies
     * bytes one by one into its own array, so later changes to byteBuffer do not affect this
     * object.
     */
    public pendingImageComponent_MR_CTRL_INFO(byte[] byteBuffer, int currentOffset) {
        int nIndex;

        name[0] = byteBuffer[currentOffset + 0];
        name[1] = byteBuffer[currentOffset + 1];
        name[2] = byteBuffer[currentOffset + 2];
        name[3] = byteBuffer[currentOffset + 3];
        name[4] = byteBuffer[currentOffset + 4];
        name[5] = byteBuffer[currentOffset + 5];
        name[6] = byteBuffer[currentOffset + 6];
        name[7] = byteBuffer[currentOffset + 7];
        // Advancing currentOffset after each field lets every block index from 0 again; version
        // starts at base+8, buildDate at base+40 and buildTime at base+56.
        currentOffset += 8;

        version[0] = byteBuffer[currentOffset + 0];
        version[1] = byteBuffer[currentOffset + 1];
        version[2] = byteBuffer[currentOffset + 2];
        version[3] = byteBuffer[currentOffset + 3];
        version[4] = byteBuffer[currentOffset + 4];
        version[5] = byteBuffer[currentOffset + 5];
        version[6] = byteBuffer[currentOffset + 6];
        version[7] = byteBuffer[currentOffset + 7];
        version[8] = byteBuffer[currentOffset + 8];
        version[9] = byteBuffer[currentOffset + 9];
        version[10] = byteBuffer[currentOffset + 10];
        version[11] = byteBuffer[currentOffset + 11];
        version[12] = byteBuffer[currentOffset + 12];
        version[13] = byteBuffer[currentOffset + 13];
        version[14] = byteBuffer[currentOffset + 14];
        version[15] = byteBuffer[currentOffset + 15];
        version[16] = byteBuffer[currentOffset + 16];
        version[17] = byteBuffer[currentOffset + 17];
        version[18] = byteBuffer[currentOffset + 18];
        version[19] = byteBuffer[currentOffset + 19];
        version[20] = byteBuffer[currentOffset + 20];
        version[21] = byteBuffer[currentOffset + 21];
        version[22] = byteBuffer[currentOffset + 22];
        version[23] = byteBuffer[currentOffset + 23];
        version[24] = byteBuffer[currentOffset + 24];
        version[25] = byteBuffer[currentOffset + 25];
        version[26] = byteBuffer[currentOffset + 26];
        version[27] = byteBuffer[currentOffset + 27];
        version[28] = byteBuffer[currentOffset + 28];
        version[29] = byteBuffer[currentOffset + 29];
        version[30] = byteBuffer[currentOffset + 30];
        version[31] = byteBuffer[currentOffset + 31];
        currentOffset += 32;

        buildDate[0] = byteBuffer[currentOffset + 0];
        buildDate[1] = byteBuffer[currentOffset + 1];
        buildDate[2] = byteBuffer[currentOffset + 2];
        buildDate[3] = byteBuffer[currentOffset + 3];
        buildDate[4] = byteBuffer[currentOffset + 4];
        buildDate[5] = byteBuffer[currentOffset + 5];
        buildDate[6] = byteBuffer[currentOffset + 6];
        buildDate[7] = byteBuffer[currentOffset + 7];
        buildDate[8] = byteBuffer[currentOffset + 8];
        buildDate[9] = byteBuffer[currentOffset + 9];
        buildDate[10] = byteBuffer[currentOffset + 10];
        buildDate[11] = byteBuffer[currentOffset + 11];
        buildDate[12] = byteBuffer[currentOffset + 12];
        buildDate[13] = byteBuffer[currentOffset + 13];
        buildDate[14] = byteBuffer[currentOffset + 14];
        buildDate[15] = byteBuffer[currentOffset + 15];
        currentOffset += 16;

        buildTime[0] = byteBuffer[currentOffset + 0];
        buildTime[1] = byteBuffer[currentOffset + 1];
        buildTime[2] = byteBuffer[currentOffset + 2];
        buildTime[3] = byteBuffer[currentOffset + 3];
        buildTime[4] = byteBuffer[currentOffset + 4];
        buildTime[5] = byteBuffer[currentOffset + 5];
        buildTime[6] = byteBuffer[currentOffset + 6];
        buildTime[7] = byteBuffer[currentOffset + 7];
        buildTime[8] = byteBuffer[currentOffset + 8];
        buildTime[9] = byteBuffer[currentOffset + 9];
        buildTime[10] = byteBuffer[currentOffset + 10];
        buildTime[11] = byteBuffer[currentOffset + 11];
        buildTime[12] = byteBuffer[currentOffset + 12];
        buildTime[13] = byteBuffer[currentOffset + 13];
        buildTime[14] = byteBuffer[currentOffset + 14];
        buildTime[15] = byteBuffer[currentOffset + 15];
        currentOffset += 16;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    byte[] getname() {
        return name;
    }

    byte[] getversion() {
        return version;
    }

    byte[] getbuildDate() {
        return buildDate;
    }

    byte[] getbuildTime() {
        return buildTime;
    }

    /**
     * Stores the given reference without copying it or checking its length, so after this call
     * name may differ from 8 bytes and may be shared with the caller; a null is stored as is.
     */
    void setname(byte[] newValue) {
        this.name = newValue;
    }

    /**
     * Follows the same rule as setname: the reference is kept as given and no 32-byte length is
     * enforced.
     */
    void setversion(byte[] newValue) {
        this.version = newValue;
    }

    void setbuildDate(byte[] newValue) {
        this.buildDate = newValue;
    }

    void setbuildTime(byte[] newValue) {
        this.buildTime = newValue;
    }

}
