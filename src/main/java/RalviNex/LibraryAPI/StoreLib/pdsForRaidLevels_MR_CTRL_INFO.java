/*
 * Decodes ten consecutive 16-bit words, one per RAID level in the fixed order 0, 1, 5, 1E, 6, 10,
 * 50, 60, 1E_RLQ0, 1E0_RLQ0, into separate minimum and maximum drive counts. The constructor does
 * all the parsing up front and keeps no reference to the buffer, so the getters only return the
 * decoded shorts. The setters replace one field in this object and never write back to a buffer or
 * re-pack a word, so a minimum and its maximum can be changed independently.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/*
 * Minimum and maximum number of physical drives for each RAID level.
 * 
 * Each RAID level is packed into a 16-bit word: the minimum in bits 0-3 and the maximum in bits 4-15.
 */
public class pdsForRaidLevels_MR_CTRL_INFO {

    private short minPdRAIDLevel_0; // 0-3 bit field
    private short maxPdRAIDLevel_0; // 4-15 bit field
    private short minPdRAIDLevel_1;
    private short maxPdRAIDLevel_1;
    private short minPdRAIDLevel_5;
    private short maxPdRAIDLevel_5;
    private short minPdRAIDLevel_1E;
    private short maxPdRAIDLevel_1E;
    private short minPdRaidLevel_6;
    private short maxPdRaidLevel_6;
    private short minPdRaidLevel_10;
    private short maxPdRaidLevel_10;
    private short minPdRaidLevel_50;
    private short maxPdRaidLevel_50;
    private short minPdRaidLevel_60;
    private short maxPdRaidLevel_60;
    private short minPdRaidLevel_1E_RLQ0;
    private short maxPdRaidLevel_1E_RLQ0;
    private short minPdRaidLevel_1E0_RLQ0;
    private short maxPdRaidLevel_1E0_RLQ0;

    /**
     * Reads word n of the table at currentOffset + 2n, for n from 0 to 9, so the last word starts
     * 18 bytes after the caller's offset. Each block just takes the next two bytes, so the order
     * of the blocks below must match the order of levels in the buffer. Changes to currentOffset
     * stay local to this constructor.
     */
    public pdsForRaidLevels_MR_CTRL_INFO(byte[] byteBuffer, int currentOffset) {
        short bitFields;
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        // The low four bits give a minimum from 0 to 15; for a word of 0x0201 this yields 1.
        minPdRAIDLevel_0 = (short) (bitFields & 0xF);
        // Shifting the short promotes it to a sign-extended int, so a word with the top bit set,
        // such as 0xFFF2, shifts to -1; the 0xFFF mask cuts that back to 4095, which keeps every
        // maximum in 0 to 4095. For 0x0201 the result is 0x020, or 32.
        maxPdRAIDLevel_0 = (short) ((bitFields >> 4) & 0xFFF);
        // Each word is two bytes wide, so every block advances by 2 before the next read.
        currentOffset += 2;

        // minPdRAIDLevel_1
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRAIDLevel_1 = (short) (bitFields & 0xF);
        maxPdRAIDLevel_1 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRAIDLevel_5
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRAIDLevel_5 = (short) (bitFields & 0xF);
        maxPdRAIDLevel_5 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRAIDLevel_1E
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRAIDLevel_1E = (short) (bitFields & 0xF);
        maxPdRAIDLevel_1E = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_6
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRaidLevel_6 = (short) (bitFields & 0xF);
        maxPdRaidLevel_6 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_10
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRaidLevel_10 = (short) (bitFields & 0xF);
        maxPdRaidLevel_10 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_50
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRaidLevel_50 = (short) (bitFields & 0xF);
        maxPdRaidLevel_50 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_60
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRaidLevel_60 = (short) (bitFields & 0xF);
        maxPdRaidLevel_60 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_1E_RLQ0
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        minPdRaidLevel_1E_RLQ0 = (short) (bitFields & 0xF);
        maxPdRaidLevel_1E_RLQ0 = (short) ((bitFields >> 4) & 0xFFF);
        currentOffset += 2;

        // minPdRaidLevel_1E0_RLQ0
        bitFields = NetworkToJavaConverter.byteArrayToShort(byteBuffer, currentOffset);
        // The last word needs no offset step because nothing is read after it.
        minPdRaidLevel_1E0_RLQ0 = (short) (bitFields & 0xF);
        maxPdRaidLevel_1E0_RLQ0 = (short) ((bitFields >> 4) & 0xFFF);
    }

    /**
     * Returns the minimum drive count for RAID level 0 as decoded in the constructor, unless a
     * setter has since replaced it.
     */
    public short getMinPdRAIDLevel_0() {
        return minPdRAIDLevel_0;
    }

    /**
     * Accepts any short; no check keeps the value in the 0 to 15 range the constructor produces,
     * or below the matching maximum.
     */
    public void setMinPdRAIDLevel_0(short newValue) {
        this.minPdRAIDLevel_0 = newValue;
    }

    public short getMaxPdRAIDLevel_0() {
        return maxPdRAIDLevel_0;
    }

    /**
     * Accepts any short, including values above 4095 that the packed 12-bit field could not hold.
     */
    public void setMaxPdRAIDLevel_0(short newValue) {
        this.maxPdRAIDLevel_0 = newValue;
    }

    public short getMinPdRAIDLevel_1() {
        return minPdRAIDLevel_1;
    }

    public void setMinPdRAIDLevel_1(short newValue) {
        this.minPdRAIDLevel_1 = newValue;
    }

    public short getMaxPdRAIDLevel_1() {
        return maxPdRAIDLevel_1;
    }

    public void setMaxPdRAIDLevel_1(short newValue) {
        this.maxPdRAIDLevel_1 = newValue;
    }

    public short getMinPdRAIDLevel_5() {
        return minPdRAIDLevel_5;
    }

    public void setMinPdRAIDLevel_5(short newValue) {
        this.minPdRAIDLevel_5 = newValue;
    }

    public short getMaxPdRAIDLevel_5() {
        return maxPdRAIDLevel_5;
    }

    public void setMaxPdRAIDLevel_5(short newValue) {
        this.maxPdRAIDLevel_5 = newValue;
    }

    public short getMinPdRAIDLevel_1E() {
        return minPdRAIDLevel_1E;
    }

    public void setMinPdRAIDLevel_1E(short newValue) {
        this.minPdRAIDLevel_1E = newValue;
    }

    public short getMaxPdRAIDLevel_1E() {
        return maxPdRAIDLevel_1E;
    }

    public void setMaxPdRAIDLevel_1E(short newValue) {
        this.maxPdRAIDLevel_1E = newValue;
    }

    public short getMinPdRaidLevel_6() {
        return minPdRaidLevel_6;
    }

    public void setMinPdRaidLevel_6(short newValue) {
        this.minPdRaidLevel_6 = newValue;
    }

    public short getMaxPdRaidLevel_6() {
        return maxPdRaidLevel_6;
    }

    public void setMaxPdRaidLevel_6(short newValue) {
        this.maxPdRaidLevel_6 = newValue;
    }

    public short getMinPdRaidLevel_10() {
        return minPdRaidLevel_10;
    }

    public void setMinPdRaidLevel_10(short newValue) {
        this.minPdRaidLevel_10 = newValue;
    }

    public short getMaxPdRaidLevel_10() {
        return maxPdRaidLevel_10;
    }

    public void setMaxPdRaidLevel_10(short newValue) {
        this.maxPdRaidLevel_10 = newValue;
    }

    public short getMinPdRaidLevel_50() {
        return minPdRaidLevel_50;
    }

    public void setMinPdRaidLevel_50(short newValue) {
        this.minPdRaidLevel_50 = newValue;
    }

    public short getMaxPdRaidLevel_50() {
        return maxPdRaidLevel_50;
    }

    public void setMaxPdRaidLevel_50(short newValue) {
        this.maxPdRaidLevel_50 = newValue;
    }

    public short getMinPdRaidLevel_60() {
        return minPdRaidLevel_60;
    }

    public void setMinPdRaidLevel_60(short newValue) {
        this.minPdRaidLevel_60 = newValue;
    }

    public short getMaxPdRaidLevel_60() {
        return maxPdRaidLevel_60;
    }

    public void setMaxPdRaidLevel_60(short newValue) {
        this.maxPdRaidLevel_60 = newValue;
    }

    /**
     * Like every setter here, this changes only the stored field; the other member of the min/max
     * pair keeps its decoded value.
     */
    public short getMinPdRaidLevel_1E_RLQ0() {
        return minPdRaidLevel_1E_RLQ0;
    }

    public void setMinPdRaidLevel_1E_RLQ0(short newValue) {
        this.minPdRaidLevel_1E_RLQ0 = newValue;
    }

    public short getMinPdRaidLevel_1E0_RLQ0() {
        return minPdRaidLevel_1E0_RLQ0;
    }

    public void setMinPdRaidLevel_1E0_RLQ0(short newValue) {
        this.minPdRaidLevel_1E0_RLQ0 = newValue;
    }

    public short getMaxPdRaidLevel_1E_RLQ0() {
        return maxPdRaidLevel_1E_RLQ0;
    }

    public void setMaxPdRaidLevel_1E_RLQ0(short newValue) {
        this.maxPdRaidLevel_1E_RLQ0 = newValue;
    }

    public short getMaxPdRaidLevel_1E0_RLQ0() {
        return maxPdRaidLevel_1E0_RLQ0;
    }

    public void setMaxPdRaidLevel_1E0_RLQ0(short newValue) {
        this.maxPdRaidLevel_1E0_RLQ0 = newValue;
    }

}
