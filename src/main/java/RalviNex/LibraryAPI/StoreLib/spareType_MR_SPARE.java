/*
 * Unpacks the low three bits of one spare-type byte into char flags, and getByteArray packs them
 * back into a one-byte array.
 */
package RalviNex.LibraryAPI.StoreLib;

public class spareType_MR_SPARE {

    private char isDedicated; // 0 -bit field
    private char isRevertible; // 1 -bit field
    private char isEnclAffinity; // 2 -bit field
    private char reserved; // 3-7 bit field

    /** Creates a new instance of spareType_MR_SPARE */
    public spareType_MR_SPARE(byte[] byteBuffer, int currentOffset) {
        int bitPos = 0;
        // Each flag keeps its bit's weight when set: isDedicated becomes 1, isRevertible 2 and
        // isEnclAffinity 4, and otherwise 0.
        isDedicated = (char) (byteBuffer[currentOffset] & (1 << bitPos++));
        isRevertible = (char) (byteBuffer[currentOffset] & (1 << bitPos++));
        isEnclAffinity = (char) (byteBuffer[currentOffset] & (1 << bitPos++));
        bitPos += 5;
    }

    /**
     * Leaves every flag at char 0, so getByteArray then returns a single zero byte.
     */
    public spareType_MR_SPARE() {
    }

    public char getisDedicated() {
        return isDedicated;
    }

    public char getisRevertible() {
        return isRevertible;
    }

    public char getisEnclAffinity() {
        return isEnclAffinity;
    }

    public char getreserved() {
        return reserved;
    }

    public byte[] getByteArray() {
        byte[] byteBuffer = new byte[1];
        int bitPos = 0;

        // A bit is set only when its flag's char equals exactly 1; any other value, including
        // another nonzero one, leaves the bit clear. Bits 3 to 7 are always 0.
        if ((byte) this.getisDedicated() == 1) {
            byteBuffer[0] |= 1 << bitPos;
        }
        bitPos++;
        if ((byte) this.getisRevertible() == 1) {
            byteBuffer[0] |= 1 << bitPos;
        }
        bitPos++;
        if ((byte) this.getisEnclAffinity() == 1) {
            byteBuffer[0] |= 1 << bitPos;
        }
        bitPos++;

        return byteBuffer;
    }

    public void setisDedicated(char newValue) {
        this.isDedicated = newValue;
    }

    public void setisRevertible(char newValue) {
        this.isRevertible = newValue;
    }

    public void setisEnclAffinity(char newValue) {
        this.isEnclAffinity = newValue;
    }

    public void setreserved(char newValue) {
        this.reserved = newValue;
    }
}
