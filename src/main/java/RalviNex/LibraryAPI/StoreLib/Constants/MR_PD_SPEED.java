/*
 * Int speed codes 0 to 2, with 0 named for an unknown speed.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_PD_SPEED {
	
	public static final int MR_PD_SPEED_UNKNOWN = 0;
	public static final int MR_PD_SPEED_1p5G = 1;
	public static final int MR_PD_SPEED_3G = 2;

}
