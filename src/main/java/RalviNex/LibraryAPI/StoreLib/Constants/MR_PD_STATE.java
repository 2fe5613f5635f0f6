/*
 * Int state codes compared whole, not as bit flags: 0x10 and 0x18 share bit 0x10, so an AND test
 * for one state also matches the other.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_PD_STATE {
	
	public static final int MR_PD_STATE_UNCONFIGURED_GOOD = 0x00;
	public static final int MR_PD_STATE_UNCONFIGURED_BAD = 0x01;
	public static final int MR_PD_STATE_HOT_SPARE = 0x02;
	public static final int MR_PD_STATE_OFFLINE = 0x10;
	public static final int MR_PD_STATE_FAILED = 0x11;
	public static final int MR_PD_STATE_REBUILD = 0x14;
	public static final int MR_PD_STATE_ONLINE = 0x18;
}
