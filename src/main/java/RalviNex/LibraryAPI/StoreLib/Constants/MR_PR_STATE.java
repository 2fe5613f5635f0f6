/*
 * Int state codes 0 to 2 plus 0xff, which is 255 as an int but -1 if narrowed to a byte.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_PR_STATE {
	public static final int MR_PR_STATE_STOPPED = 0;
	public static final int MR_PR_STATE_READY = 1;
	public static final int MR_PR_STATE_ACTIVE = 2;
	public static final int MR_PR_STATE_ABORTED = 0xff;
}
