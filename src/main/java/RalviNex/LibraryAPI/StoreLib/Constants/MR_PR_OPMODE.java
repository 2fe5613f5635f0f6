/*
 * Int mode codes 0 to 2, with 0 named AUTO.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_PR_OPMODE {
	
	public static final int MR_PR_OPMODE_AUTO = 0;
	public static final int MR_PR_OPMODE_MANUAL = 1;
	public static final int MR_PR_OPMODE_DISABLED = 2;
}
