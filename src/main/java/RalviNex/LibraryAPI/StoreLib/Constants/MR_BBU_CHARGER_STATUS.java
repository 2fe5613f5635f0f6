/*
 * Holds three int constants, 0 through 2, written as eight-digit hex literals; nothing else is
 * declared.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_BBU_CHARGER_STATUS {
    public static final int MR_BBU_CHARGER_STATUS_OFF = 0x00000000;

    public static final int MR_BBU_CHARGER_STATUS_COMPLETE = 0x00000001;

    public static final int MR_BBU_CHARGER_STATUS_IN_PROGRESS = 0x00000002;

}
