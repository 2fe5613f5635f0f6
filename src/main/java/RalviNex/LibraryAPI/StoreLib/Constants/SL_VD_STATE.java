/*
 * Int state codes 0 to 4 held in the low three bits; masking with VD_STATE_MASK gives the state,
 * for example 0x19 & 0x07 = 0x01, which is VD_DEGRADED.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * StoreLib VD State
 * 
 */
public final class SL_VD_STATE {
	public static final int VD_OPTIMAL = 0x00;
	public static final int VD_DEGRADED = 0x01;
	public static final int VD_DELETED = 0x02;
	public static final int VD_MISSING = 0x03;
	public static final int VD_FAILED = 0x04;
	public static final int VD_STATE_MASK = 0x07;
}
