/*
 * Int state codes 0x00 through 0x03, with zero as OFFLINE, so an unset int field reads as offline.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * MR State of an LD
 * 
 */
public final class MR_LD_STATE {
	
	public static final int MR_LD_STATE_OFFLINE = 0x00;
	public static final int MR_LD_STATE_PARTIALLY_DEGRADED = 0x01;
	public static final int MR_LD_STATE_DEGRADED = 0x02;
	public static final int MR_LD_STATE_OPTIMAL = 0x03;
}
