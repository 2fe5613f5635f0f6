/*
 * Holds a temperature sensor status pair read from a byte buffer: a page value followed by a
 * status value, each a 4-byte integer.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TEMP_SENSOR_STATUS_T {

    private int sesTempSensorStatusPage;
    private int tempSensorStatusVal;

    /**
     * With start 0 the page comes from bytes 0–3 and the value from bytes 4–7. Callers that read
     * records one after another must move their own offset on by 8, because the change to start
     * here is not returned.
     */
    public SL_TEMP_SENSOR_STATUS_T(byte[] buffer, int start) {
        int index = 0;

        this.setsesTempSensorStatusPage(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        this.settempSensorStatusVal(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
    }

    public int getsesTempSensorStatusPage() {
        return this.sesTempSensorStatusPage;
    }

    public int gettempSensorStatusVal() {
        return this.tempSensorStatusVal;
    }

    public void setsesTempSensorStatusPage(int sesTempSensorStatusPage) {
        this.sesTempSensorStatusPage = sesTempSensorStatusPage;
    }

    public void settempSensorStatusVal(int tempSensorStatusVal) {
        this.tempSensorStatusVal = tempSensorStatusVal;
    }
}
