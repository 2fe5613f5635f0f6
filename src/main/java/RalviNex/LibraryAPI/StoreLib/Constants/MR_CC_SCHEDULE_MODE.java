/*
 * Holds three int constants, 0 through 2, as public static finals with no methods.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public class MR_CC_SCHEDULE_MODE {
    public static final int MR_CC_SCHEDULE_MODE_DISABLE = 0;

    public static final int MR_CC_SCHEDULE_MODE_SEQUENTIAL = 1;

    public static final int MR_CC_SCHEDULE_MODE_CONCURRENT = 2;

}
