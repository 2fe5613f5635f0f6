/*
 * Package-private parser for a drive-plus-index event argument: a drive reference at the given
 * offset and a 4-byte index read 4 bytes later.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

class pdIndex_args_MR_EVT_DETAIL {
    public pdIndex_args_MR_EVT_DETAIL(byte arr[], int offset) {
        int offsetArray = 0;
        pd = new MR_EVT_ARG_PD(arr, offset);
        offset += 4;
        index = NetworkToJavaConverter.byteArrayToInt(arr, offset);
    }

    public int getIndex() {
        return index;
    }

    public MR_EVT_ARG_PD getPd() {
        return pd;
    }

    int index;
    MR_EVT_ARG_PD pd;
}
