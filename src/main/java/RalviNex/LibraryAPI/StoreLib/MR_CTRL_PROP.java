/*
 * Decodes a controller-properties record from a byte array, starting at a caller-given offset, and
 * can re-encode the values into a fresh 64-byte image. The constructor walks the record field by
 * field while advancing a local offset. It reads four 16-bit values through
 * NetworkToJavaConverter, then eleven one-byte settings, steps over reserved gaps, reads one abort
 * flag, and builds a nested OnOffProperties_MR_CTRL_PROP from the same array at relative offset
 * 32. getByteArray writes the fields back at the same offsets and in the same order, so the two
 * methods must change together if the layout changes.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/* Contoller Properties */

public class MR_CTRL_PROP {

    private short seqNum;
    private short predFailPollInterval;
    private short intThrottleCount;
    private short intThrottleTimeUs;
    /**
     * Single-byte fields are held in char, and the constructor casts the signed byte directly, so
     * a stream byte of 0x80 or above becomes a large char; for example, byte -1 gives 65535 rather
     * than 255.
     */
    private char rebuildRate;
    private char patrolReadRate;
    private char bgiRate;
    private char ccRate;
    private char reconRate;
    private char cacheFlushInterval;
    private char spinupDriveCount;
    private char spinupDelay;
    private char clusterEnable;
    private char coercionMode;
    private char alarmEnable;
    private byte abortCCOnError;
    /**
     * Never filled from the stream: both the constructor and getByteArray step over the reserved
     * regions by offset, so this array stays all zero as constructed.
     */
    private byte[] reserved = new byte[35];
    /**
     * Decoded from the bytes at relative offset 32; getByteArray copies the first four bytes of
     * its own encoding back to offsets 32 to 35.
     */
    private OnOffProperties_MR_CTRL_PROP OnOffProperties_MR_CTRL_PROP1;

    /********************* Constructor *********************/
    public MR_CTRL_PROP(byte[] byteStream, int start) {

        int i = 0;

        // The four 16-bit fields occupy relative offsets 0 to 7, two bytes each.
        this.setseqNum(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        this.setpredFailPollInterval(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        this.setintThrottleCount(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        this.setintThrottleTimeUs(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        // The eleven one-byte settings follow at relative offsets 8 to 18, with rebuildRate first
        // and alarmEnable last.
        rebuildRate = (char) byteStream[start];
        // Boxing into Integer prints the numeric value of the char rather than a character, so a
        // raw byte 30 prints as 30.
        System.out.println("Rebuild Rate = " + new Integer(rebuildRate));
        start += 1;

        patrolReadRate = (char) byteStream[start];
        start += 1;

        bgiRate = (char) byteStream[start];
        start += 1;

        ccRate = (char) byteStream[start];
        start += 1;

        reconRate = (char) byteStream[start];
        start += 1;

        // Unlike its neighbours, this byte is masked with 0xff, so it stays in 0 to 255: byte -1
        // becomes 255, not 65535.
        cacheFlushInterval = (char) ((int) byteStream[start] & 0xff);
        start += 1;

        spinupDriveCount = (char) byteStream[start];
        start += 1;

        spinupDelay = (char) byteStream[start];
        start += 1;

        clusterEnable = (char) byteStream[start];
        start += 1;

        coercionMode = (char) byteStream[start];
        start += 1;

        alarmEnable = (char) byteStream[start];
        // alarmEnable sits at relative offset 18, so after the nine reserved bytes the next read
        // is at 28.
        start += 1 + 9; // skip 9 reserved bytes

        this.setAbortCCOnError(byteStream[start]);
        start += 1;

        start += 2; // for another 2 reserved bytes

        // After both skips, start is at relative offset 32, the first byte handed to the nested
        // on/off object.
        start += 1; // for one reserved byte

        System.out.println("Before setting OnOffProperties.");
        // toBinaryString receives the byte widened to int, so a byte with its high bit set prints
        // as 32 digits; for example, -128 prints twenty-four ones followed by 10000000.
        System.out.println(Integer.toBinaryString(byteStream[start]));

        this.OnOffProperties_MR_CTRL_PROP1 = new OnOffProperties_MR_CTRL_PROP(byteStream, start);

        start += 35;
    }

    /*convert class value to byte array*/
    public byte[] getByteArray() {

        int start = 0;
        // Fixed 64-byte buffer; every offset not written below, including all reserved bytes and
        // offsets 36 to 63, stays zero.
        byte[] byteArray = new byte[64];

        NetworkToJavaConverter.shortTobyteArray(this.getseqNum(), byteArray, start);
        start += 2;

        NetworkToJavaConverter.shortTobyteArray(this.getpredFailPollInterval(), byteArray, start);
        start += 2;

        NetworkToJavaConverter.shortTobyteArray(this.getintThrottleCount(), byteArray, start);
        start += 2;

        NetworkToJavaConverter.shortTobyteArray(this.getintThrottleTimeUs(), byteArray, start);
        start += 2;

        // Casting char to byte keeps the low eight bits, so a value widened from byte -1 to 65535
        // is written back as 0xFF, the same byte the stream held.
        byteArray[start] = (byte) this.getrebuildRate();
        start += 1;

        byteArray[start] = (byte) this.getpatrolReadRate();
        start += 1;

        byteArray[start] = (byte) this.getbgiRate();
        start += 1;

        byteArray[start] = (byte) this.getccRate();
        start += 1;

        byteArray[start] = (byte) this.getreconRate();
        start += 1;

        byteArray[start] = (byte) this.getcacheFlushInterval();
        start += 1;

        byteArray[start] = (byte) this.getspinupDriveCount();
        start += 1;

        byteArray[start] = (byte) this.getspinupDelay();
        start += 1;

        byteArray[start] = (byte) this.getclusterEnable();
        start += 1;

        byteArray[start] = (byte) this.getcoercionMode();
        start += 1;

        byteArray[start] = (byte) this.getalarmEnable();
        start += 1;

        start += 9; //for 9 reserved bytes

        byteArray[start] = this.getAbortCCOnError();
        start += 1;

        start += 2; // for another 2 reserved bytes

        start += 1; // for one reserved byte

        // Throws NullPointerException if the nested object was set to null, and needs that
        // object's encoding to hold at least four bytes; only those four are copied.
        byte[] tmpArray = OnOffProperties_MR_CTRL_PROP1.getByteArray();
        byteArray[start] = tmpArray[0];
        start += 1;
        byteArray[start] = tmpArray[1];
        start += 1;
        byteArray[start] = tmpArray[2];
        start += 1;
        byteArray[start] = tmpArray[3];
        start += 1;

        start += 35;

        return byteArray;
    }

    /*Accessor Methods*/
    public short getseqNum() {
        return this.seqNum;
    }

    public short getpredFailPollInterval() {
        return this.predFailPollInterval;
    }

    public short getintThrottleCount() {
        return this.intThrottleCount;
    }

    public short getintThrottleTimeUs() {
        return this.intThrottleTimeUs;
    }

    public char getrebuildRate() {
        return this.rebuildRate;
    }

    public char getpatrolReadRate() {
        return this.patrolReadRate;
    }

    public char getbgiRate() {
        return this.bgiRate;
    }

    public char getccRate() {
        return this.ccRate;
    }

    public char getreconRate() {
        return this.reconRate;
    }

    public char getcacheFlushInterval() {
        return this.cacheFlushInterval;
    }

    public char getspinupDriveCount() {
        return this.spinupDriveCount;
    }

    public char getspinupDelay() {
        return this.spinupDelay;
    }

    public char getclusterEnable() {
        return this.clusterEnable;
    }

    public char getcoercionMode() {
        return this.coercionMode;
    }

    public char getalarmEnable() {
        return this.alarmEnable;
    }

    public byte getAbortCCOnError()
    {
        return this.abortCCOnError;
    }

    public OnOffProperties_MR_CTRL_PROP getOnOffProperties_MR_CTRL_PROP() {
        return this.OnOffProperties_MR_CTRL_PROP1;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this object's state.
     */
    public byte[] getreserved() {
        return this.reserved;
    }
    /*Mutator Methods*/

    private void setseqNum(short seqNum) {
        this.seqNum = seqNum;
    }

    private void setpredFailPollInterval(short predFailPollInterval) {
        this.predFailPollInterval = predFailPollInterval;
    }

    private void setintThrottleCount(short intThrottleCount) {
        this.intThrottleCount = intThrottleCount;
    }

    private void setintThrottleTimeUs(short intThrottleTimeUs) {
        this.intThrottleTimeUs = intThrottleTimeUs;
    }

    /**
     * Public setters exist only for the five rates, clusterEnable, alarmEnable, abortCCOnError and
     * the nested object; the remaining fields can't be changed from outside the class after
     * construction.
     */
    public void setrebuildRate(char rebuildRate) {
        this.rebuildRate = rebuildRate;
    }

    public void setpatrolReadRate(char patrolReadRate) {
        this.patrolReadRate = patrolReadRate;
    }

    public void setbgiRate(char bgiRate) {
        this.bgiRate = bgiRate;
    }

    public void setccRate(char ccRate) {
        this.ccRate = ccRate;
    }

    public void setreconRate(char reconRate) {
        this.reconRate = reconRate;
    }

    private void setcacheFlushInterval(char cacheFlushInterval) {
        this.cacheFlushInterval = cacheFlushInterval;
    }

    private void setspinupDriveCount(char spinupDriveCount) {
        this.spinupDriveCount = spinupDriveCount;
    }

    private void setspinupDelay(char spinupDelay) {
        this.spinupDelay = spinupDelay;
    }

    public void setclusterEnable(char clusterEnable) {
        this.clusterEnable = clusterEnable;
    }

    private void setcoercionMode(char coercionMode) {
        this.coercionMode = coercionMode;
    }

    public void setalarmEnable(char alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    private void setreserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public void setOnOffProperties_MR_CTRL_PROP(OnOffProperties_MR_CTRL_PROP on_off_class) {
        this.OnOffProperties_MR_CTRL_PROP1 = on_off_class;
    }

    public void setAbortCCOnError(byte abortCCOnError)
    {
        this.abortCCOnError = abortCCOnError;
    }
}
