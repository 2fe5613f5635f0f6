package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * An eight-byte record: the page field, then the status value, each a 4-byte int.
 */
public class SL_SIM_STATUS_T {

    private int sesSIMPage;
    private int simStatusVal;

    /**
     * Reads start and start + 4 only. Changes to start stay local, so the caller must advance its
     * own offset by 8.
     */
    public SL_SIM_STATUS_T(byte[] buffer, int start) {
        int index = 0;

        this.setsesSIMPage(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        this.setsimStatusVal(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
    }

    /**
     * Get accessor for the field 'sesSIMPage'
     * @return sesSIMPage
     */
    public int getsesSIMPage() {
        return this.sesSIMPage;
    }

    /**
     * Get accessor for the field 'simStatusVal'
     * @return simStatusVal
     */
    public int getsimStatusVal() {
        return this.simStatusVal;
    }

    /**
     * Set accessor for the field 'sesSIMPage'
     * @param sesSIMPage
     */
    public void setsesSIMPage(int sesSIMPage) {
        this.sesSIMPage = sesSIMPage;
    }

    /**
     * Set accessor for the field 'simStatusVal'
     * @param simStatusVal
     */
    public void setsimStatusVal(int simStatusVal) {
        this.simStatusVal = simStatusVal;
    }
}
