/*
 * Int device type codes starting at 1; no constant here is named for zero.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_SAS_DEVICE_TYPE {
	
	public static final int MR_SAS_DEVICE_END_DEVICE = 1;
	public static final int MR_SAS_DEVICE_EDGE_EXPANDER = 2;
	public static final int MR_SAS_DEVICE_FANOUT_EXPANDER = 3;
}
