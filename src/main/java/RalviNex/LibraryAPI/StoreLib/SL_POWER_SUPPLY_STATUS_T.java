/*
 * Holds a power supply status pair, a page value and a status value, read from a buffer as two
 * consecutive 4-byte integers.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_POWER_SUPPLY_STATUS_T {

    private int sesPowerSupplyStatusPage;
    private int psStatusVal;

    /**
     * Reads 8 bytes: with start 10 the page comes from bytes 10–13 and the status from bytes
     * 14–17. Advancing start changes only the local copy, so the caller keeps its own offset.
     */
    public SL_POWER_SUPPLY_STATUS_T(byte[] buffer, int start) {
        int index = 0;

        setsesPowerSupplyStatusPage(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        setpsStatusVal(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
    }

    public int getsesPowerSupplyStatusPage() {
        return this.sesPowerSupplyStatusPage;
    }

    public int getpsStatusVal() {
        return this.psStatusVal;
    }

    public void setsesPowerSupplyStatusPage(int sesPowerSupplyStatusPage) {
        this.sesPowerSupplyStatusPage = sesPowerSupplyStatusPage;
    }

    public void setpsStatusVal(int psStatusVal) {
        this.psStatusVal = psStatusVal;
    }
}
