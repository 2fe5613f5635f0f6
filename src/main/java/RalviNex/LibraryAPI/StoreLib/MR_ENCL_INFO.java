/*
 * Decodes one 144-byte enclosure record from a byte array at a caller-given offset. A 16-bit
 * device id at relative offset 0 is followed by fourteen single-byte positions at 2 to 15, one of
 * them reserved, and then a table of 64 16-bit drive ids at 16 to 143. All multi-byte values are
 * read through NetworkToJavaConverter. MR_ENCL_LIST relies on that 144-byte size to step from one
 * record to the next, and its getEnclosure matches records on getdeviceId. Every field has a
 * public getter and setter, and the array getters and setters share the array with the caller.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_ENCL_INFO {

    /**
     * The key that MR_ENCL_LIST.getEnclosure compares against, as a signed short.
     */
    private short deviceId;
    private char index;
    private char slotCount;
    private char psCount;
    private char fanCount;
    private char tempSensorCount;
    private char alarmCount;
    private char SIMCount;
    private char isFault;
    private char type;
    /**
     * Two bytes are allocated but only reserved[0] is read, from relative offset 11, so
     * reserved[1] stays zero.
     */
    private byte[] reserved = new byte[2];
    private char enclPosition;
    private char enclConnectorIndex;
    private char slotOffset;
    /**
     * The count of drive ids; the constructor still reads all 64 pdId slots regardless of this
     * value.
     */
    private char pdCount;
    /**
     * A fixed 64 entries of two bytes each, filling relative offsets 16 to 143.
     */
    private short[] pdId = new short[64];

    public MR_ENCL_INFO(byte[] byteStream, int start) {

        int i = 0;

        // deviceId takes relative offsets 0 and 1.
        setdeviceId(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        // The counts and flags from here to offset 10 are one byte each, widened to char with sign
        // extension, so a slot-count byte of 0xC8 reads back as 65480 rather than 200.
        index = (char) byteStream[start];
        start += 1;

        slotCount = (char) byteStream[start];
        start += 1;

        psCount = (char) byteStream[start];
        start += 1;

        fanCount = (char) byteStream[start];
        start += 1;

        tempSensorCount = (char) byteStream[start];
        start += 1;

        alarmCount = (char) byteStream[start];
        start += 1;

        SIMCount = (char) byteStream[start];
        start += 1;

        // isFault and type sit at relative offsets 9 and 10 and are kept as the raw byte widened
        // to char.
        isFault = (char) byteStream[start];
        start += 1;

        type = (char) byteStream[start];
        start += 1;

        // Relative offset 11 is copied into reserved[0] before the offset advances by one.
        reserved[0] = byteStream[start + 0];
        start += 1;

        // Enclosure position, connector index and slot offset sit at relative offsets 12, 13 and
        // 14.
        enclPosition = (char) byteStream[start];
        start += 1;

        enclConnectorIndex = (char) byteStream[start];
        start += 1;

        slotOffset = (char) byteStream[start];
        start += 1;

        // pdCount at offset 15 is the last single-byte field; after this, start points at the
        // drive-id table at relative offset 16.
        pdCount = (char) byteStream[start];
        start += 1;


        // Entry k is read at start + 2k, where start is already at relative offset 16, so pdId[63]
        // comes from relative offsets 142 and 143; these reads do not move start.
        this.pdId[0] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 0));
        this.pdId[1] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 1));
        this.pdId[2] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 2));
        this.pdId[3] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 3));
        this.pdId[4] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 4));
        this.pdId[5] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 5));
        this.pdId[6] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 6));
        this.pdId[7] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 7));
        this.pdId[8] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 8));
        this.pdId[9] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 9));
        this.pdId[10] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 10));
        this.pdId[11] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 11));
        this.pdId[12] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 12));
        this.pdId[13] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 13));
        this.pdId[14] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 14));
        this.pdId[15] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 15));
        this.pdId[16] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 16));
        this.pdId[17] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 17));
        this.pdId[18] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 18));
        this.pdId[19] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 19));
        this.pdId[20] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 20));
        this.pdId[21] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 21));
        this.pdId[22] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 22));
        this.pdId[23] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 23));
        this.pdId[24] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 24));
        this.pdId[25] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 25));
        this.pdId[26] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 26));
        this.pdId[27] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 27));
        this.pdId[28] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 28));
        this.pdId[29] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 29));
        this.pdId[30] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 30));
        this.pdId[31] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 31));
        this.pdId[32] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 32));
        this.pdId[33] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 33));
        this.pdId[34] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 34));
        this.pdId[35] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 35));
        this.pdId[36] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 36));
        this.pdId[37] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 37));
        this.pdId[38] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 38));
        this.pdId[39] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 39));
        this.pdId[40] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 40));
        this.pdId[41] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 41));
        this.pdId[42] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 42));
        this.pdId[43] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 43));
        this.pdId[44] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 44));
        this.pdId[45] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 45));
        this.pdId[46] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 46));
        this.pdId[47] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 47));
        this.pdId[48] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 48));
        this.pdId[49] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 49));
        this.pdId[50] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 50));
        this.pdId[51] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 51));
        this.pdId[52] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 52));
        this.pdId[53] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 53));
        this.pdId[54] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 54));
        this.pdId[55] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 55));
        this.pdId[56] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 56));
        this.pdId[57] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 57));
        this.pdId[58] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 58));
        this.pdId[59] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 59));
        this.pdId[60] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 60));
        this.pdId[61] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 61));
        this.pdId[62] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 62));
        this.pdId[63] = NetworkToJavaConverter.byteArrayToShort(byteStream, start + (2 * 63));
        // This brings start to relative offset 144, the end of the record and the stride
        // MR_ENCL_LIST uses between records.
        start += 128;

    }

    public short getdeviceId() {

        return this.deviceId;
    }

    public char getindex() {

        return this.index;
    }

    public char getslotCount() {

        return this.slotCount;
    }

    public char getpsCount() {

        return this.psCount;
    }

    public char getfanCount() {

        return this.fanCount;
    }

    public char gettempSensorCount() {

        return this.tempSensorCount;
    }

    public char getalarmCount() {

        return this.alarmCount;
    }

    public char getSIMCount() {

        return this.SIMCount;
    }

    public char getisFault() {

        return this.isFault;
    }

    public char gettype() {

        return this.type;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this record.
     */
    public byte[] getreserved() {

        return this.reserved;
    }

    public char getenclPosition() {

        return this.enclPosition;
    }

    public char getenclConnectorIndex() {

        return this.enclConnectorIndex;
    }

    public char getslotOffset() {

        return this.slotOffset;
    }

    public char getpdCount() {

        return this.pdCount;
    }

    /**
     * Returns the 64-entry table itself, including the slots at or past pdCount, which hold
     * whatever the stream had at those offsets; writes by the caller change this record.
     */
    public short[] getpdId() {

        return this.pdId;
    }

    /**
     * Setters only update fields in memory; this class has no encoder, so the changes stay in this
     * object.
     */
    public void setdeviceId(short deviceId) {

        this.deviceId = deviceId;
    }

    public void setindex(char index) {

        this.index = index;
    }

    public void setslotCount(char slotCount) {

        this.slotCount = slotCount;
    }

    public void setpsCount(char psCount) {

        this.psCount = psCount;
    }

    public void setfanCount(char fanCount) {

        this.fanCount = fanCount;
    }

    public void settempSensorCount(char tempSensorCount) {

        this.tempSensorCount = tempSensorCount;
    }

    public void setalarmCount(char alarmCount) {

        this.alarmCount = alarmCount;
    }

    public void setSIMCount(char SIMCount) {

        this.SIMCount = SIMCount;
    }

    public void setisFault(char isFault) {

        this.isFault = isFault;
    }

    public void settype(char type) {

        this.type = type;
    }

    public void setreserved(byte[] reserved) {

        this.reserved = reserved;
    }

    public void setenclPosition(char enclPosition) {

        this.enclPosition = enclPosition;
    }

    public void setenclConnectorIndex(char enclConnectorIndex) {

        this.enclConnectorIndex = enclConnectorIndex;
    }

    public void setslotOffset(char slotOffset) {

        this.slotOffset = slotOffset;
    }

    public void setpdCount(char pdCount) {

        this.pdCount = pdCount;
    }

    /**
     * Stores the caller's array as is, with no copy or length check, so getpdId may afterwards
     * return an array of any length.
     */
    public void setpdId(short[] pdId) {

        this.pdId = pdId;
    }
}
