/*
 * Decodes an 8-byte alarm status: an SES page code at offset and the alarm value four bytes later.
 * It has no getters, so both values stay inside the object.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_ALARM_STATUS_T {
        private int     sesAlarmStatusPage;   /**< Ses page code           */
        private int     alarmStatusVal;       /**< Alarm status value      */

        public SL_ALARM_STATUS_T(byte[] input_array , int offset){
        this.sesAlarmStatusPage = NetworkToJavaConverter.byteArrayToInt(input_array, offset);
        offset+=4;
        this.alarmStatusVal = NetworkToJavaConverter.byteArrayToInt(input_array, offset);
        offset+=4;
    }

}
