/*
 * Holds five int constants, 0 through 4, in two-digit hex; the class declares no methods or other
 * fields.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_BBU_TYPE {
    public static final int MR_BBU_TYPE_NO_BATT = 0x00;

    public static final int MR_BBU_TYPE_IBBU = 0x01;

    public static final int MR_BBU_TYPE_BBU = 0x02;

    public static final int MR_BBU_TYPE_ZCR_LEGACY = 0x03;
    
    public static final int MR_BBU_TYPE_iTBBU3 = 0x04;

}
