/*
 * Holds four int exit codes numbered 1 through 4; none is 0, so a zero value matches no constant.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_DCMD_APP_EXIT_CODE {
    public static final int MR_DCMD_APP_EXIT_DONE = 1;

    public static final int MR_DCMD_APP_EXIT_NEED_INPUT = 2;

    public static final int MR_DCMD_APP_EXIT_OUTPUT_FULL = 3;

    public static final int MR_DCMD_APP_EXIT_OUTPUT_FLUSH = 4;

}
