/*
 * Int topology device codes 0x00 to 0x04; the expander codes 2 and 3 match MR_SAS_DEVICE_TYPE, but
 * end device is 4 here and 1 there.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * 
 * StoreLib Topology Device types
 * 
 */
public final class SL_TOPOLOGY_DEVICE_TYPE {
	public static final int SL_NO_DEVICE = 0x00;
	public static final int SL_IOC = 0x01;
	public static final int SL_EDGE_EXPANDER = 0x02;
	public static final int SL_FANOUT_EXPANDER = 0x03;
	public static final int SL_END_DEVICE = 0x04;
}
