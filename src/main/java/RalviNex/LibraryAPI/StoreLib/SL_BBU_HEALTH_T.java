/*
 * Decodes the two-byte battery health status at offset; the object offers no getter to read it
 * back.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_BBU_HEALTH_T {
    private short bbuStatus;   /**< BBU health status, 2 bytes */

    public SL_BBU_HEALTH_T(byte[] input_array , int offset){
        this.bbuStatus = NetworkToJavaConverter.byteArrayToShort(input_array, offset);
        offset+=2;
    }

}
