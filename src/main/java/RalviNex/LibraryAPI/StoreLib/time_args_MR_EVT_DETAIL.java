/*
 * Reads two consecutive 32-bit ints, rtc at the start offset and elapsedSeconds four bytes later;
 * the setters are private, so both values are fixed once the object is constructed.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class time_args_MR_EVT_DETAIL {

    private int rtc; /* bytes 0-3 */
    private int elapsedSeconds; /* bytes 4-7 */

    public time_args_MR_EVT_DETAIL(byte[] byteBuffer, int currentOffset) {
        int nIndex;

        // Both values come back as signed Java ints, so a stored value above 0x7FFFFFFF reads as
        // negative.
        this.setrtc(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset));
        currentOffset += 4;

        this.setelapsedSeconds(NetworkToJavaConverter.byteArrayToInt(byteBuffer, currentOffset));
        currentOffset += 4;
    }

    public int getrtc() {
        return rtc;
    }

    public int getelapsedSeconds() {
        return elapsedSeconds;
    }

    private void setrtc(int newValue) {
        this.rtc = newValue;
    }

    private void setelapsedSeconds(int newValue) {
        this.elapsedSeconds = newValue;
    }

}
