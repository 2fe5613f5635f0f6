/*
 * Decodes a 32-bit word of RAID-level support flags into twelve int fields, one per bit from bit 0
 * to bit 11, in the order the fields are declared. Each field keeps the masked bit in its own
 * position rather than a 0 or 1, so callers should compare against zero. Bits 12 to 31 are never
 * examined. Apart from the two RLQ0 levels, the fields can only be set by the constructor.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class raidLevels_MR_CTRL_INFO {

    private int raidLevel_0; // 0 -bit field
    private int raidLevel_1; // 1 -bit field
    private int raidLevel_5; // 2 -bit field
    private int raidLevel_1E; // 3 -bit field
    private int raidLevel_6; // 4 -bit field
    private int raidLevel_10; // 5 -bit field
    private int raidLevel_50; // 6 -bit field
    private int raidLevel_60; // 7 -bit field
    private int SRL_03; // 8 -bit field
    private int raidLevel_00_unsupported; // 9 -bit field
    private int raidLevel_1E_RLQ0; // 10 -bit field
    private int raidLevel_1E0_RLQ0; // 11 -bit field

    private int reserved; // Reserved, never filled in

    /**
     * Every line re-reads the same four-byte word at currentOffset; only the bit mask changes from
     * line to line.
     */
    public raidLevels_MR_CTRL_INFO(byte[] byteBuffer, int currentOffset) {
        int bitPos = 0;
        // Because << binds tighter than &, each expression is word & (1 << bitPos), and the
        // post-increment moves to the next bit for the following line. For a word of 0x25, bits 0,
        // 2 and 5 are set, giving raidLevel_0 = 1, raidLevel_5 = 4 and raidLevel_10 = 32, with the
        // other fields 0.
        this.setraidLevel_0(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_1(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_5(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_1E(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_6(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_10(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_50(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_60(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setSRL_03(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setraidLevel_00_unsupported(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        this.setRaidLevel_1E_RLQ0(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos++);
        // No increment here: bit 11 is the last flag read, so a set bit yields 2048.
        this.setRaidLevel_1E0_RLQ0(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset) & 1 << bitPos);
    }

    public int getraidLevel_0() {
        return raidLevel_0;
    }

    public int getraidLevel_1() {
        return raidLevel_1;
    }

    public int getraidLevel_5() {
        return raidLevel_5;
    }

    public int getraidLevel_1E() {
        return raidLevel_1E;
    }

    public int getraidLevel_6() {
        return raidLevel_6;
    }

    public int getraidLevel_10() {
        return raidLevel_10;
    }

    public int getraidLevel_50() {
        return raidLevel_50;
    }

    public int getraidLevel_60() {
        return raidLevel_60;
    }

    public int getSRL_03() {
        return SRL_03;
    }

    public int getraidLevel_00_unsupported() {
        return raidLevel_00_unsupported;
    }

    /**
     * No code in this class assigns reserved, so this returns 0.
     */
    public int getreserved() {
        return reserved;
    }

    private void setraidLevel_0(int newValue) {
        this.raidLevel_0 = newValue;
    }

    private void setraidLevel_1(int newValue) {
        this.raidLevel_1 = newValue;
    }

    private void setraidLevel_5(int newValue) {
        this.raidLevel_5 = newValue;
    }

    private void setraidLevel_1E(int newValue) {
        this.raidLevel_1E = newValue;
    }

    private void setraidLevel_6(int newValue) {
        this.raidLevel_6 = newValue;
    }

    private void setraidLevel_10(int newValue) {
        this.raidLevel_10 = newValue;
    }

    private void setraidLevel_50(int newValue) {
        this.raidLevel_50 = newValue;
    }

    private void setraidLevel_60(int newValue) {
        this.raidLevel_60 = newValue;
    }

    private void setSRL_03(int newValue) {
        this.SRL_03 = newValue;
    }

    private void setraidLevel_00_unsupported(int newValue) {
        this.raidLevel_00_unsupported = newValue;
    }

    private void setreserved(int newValue) {
        this.reserved = newValue;
    }

    public int getRaidLevel_1E_RLQ0() {
        return raidLevel_1E_RLQ0;
    }

    /**
     * This setter is public, unlike most of the others, and takes any int without masking it to
     * bit 10.
     */
    public void setRaidLevel_1E_RLQ0(int newValue) {
        this.raidLevel_1E_RLQ0 = newValue;
    }

    public int getRaidLevel_1E0_RLQ0() {
        return raidLevel_1E0_RLQ0;
    }

    public void setRaidLevel_1E0_RLQ0(int newValue) {
        this.raidLevel_1E0_RLQ0 = newValue;
    }

}
