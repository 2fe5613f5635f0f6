/*
 * Reads single-byte minimum and maximum stripe-size values and skips two reserved bytes, which are
 * never copied, so getreserved returns two zero bytes.
 */
package RalviNex.LibraryAPI.StoreLib;

public class stripeSizeOptions_MR_CTRL_INFO {

    private char min;
    private char max;
    private byte[] reserved = new byte[2]; // Unused Reserved

    public stripeSizeOptions_MR_CTRL_INFO(byte[] byteBuffer, int currentOffset) {
        int nIndex;
        // Casting a byte to char sign-extends, so bytes 0x80 to 0xFF become chars 0xFF80 to 0xFFFF
        // rather than 128 to 255.
        min = (char) byteBuffer[currentOffset];
        currentOffset += 1;

        max = (char) byteBuffer[currentOffset];
        currentOffset += 1;

        currentOffset += 2; // Unused Reserved

    }

    public char getmin() {
        return min;
    }

    public char getmax() {
        return max;
    }

    public byte[] getreserved() {
        return reserved;
    }

    private void setmin(char newValue) {
        this.min = newValue;
    }

    private void setmax(char newValue) {
        this.max = newValue;
    }

    private void setreserved(byte[] newValue) {

        this.reserved = newValue;
    }

}
