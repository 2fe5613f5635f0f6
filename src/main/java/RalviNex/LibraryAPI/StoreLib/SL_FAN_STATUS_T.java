/*
 * Decodes one 8-byte fan status entry made of two four-byte ints read in order. SL_ENCL_STATUS_T
 * builds one of these for each entry of its fan array, stepping 8 bytes each time.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_FAN_STATUS_T {
        private int     sesFanStatusPage;   /**< Ses page code           */
        private int     fanStatusVal;       /**< Fan status value        */

        /**
         * Needs 8 readable bytes starting at offset. Advancing the local offset has no effect on
         * the caller.
         */
        public SL_FAN_STATUS_T(byte[] input_array , int offset){
        this.setsesFanStatusPage(NetworkToJavaConverter.byteArrayToInt(input_array, offset));
        offset+=4;
        this.setfanStatusVal(NetworkToJavaConverter.byteArrayToInt(input_array, offset));
        offset+=4;
        
    }

    public int getsesFanStatusPage() {
        return sesFanStatusPage;
    }

    public int getfanStatusVal() {
        return fanStatusVal;
    }

    public  void setsesFanStatusPage(int sesFanStatusPage) {
        this.sesFanStatusPage = sesFanStatusPage;
    }

    public void setfanStatusVal(int fanStatusVal) {
        this.fanStatusVal = fanStatusVal;
    }

}
