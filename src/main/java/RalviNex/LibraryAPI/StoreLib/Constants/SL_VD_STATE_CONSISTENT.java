/*
 * One flag bit, 0x10, set when not consistent; it lies outside VD_STATE_MASK 0x07, so it leaves
 * the state code intact.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * Constants for the VD Consistent 
 * 
 */
public final class SL_VD_STATE_CONSISTENT {
	public static final int VD_NOT_CONSISTENT = 0x10;
	public static final int VD_CONSISTENT = 0x00;
	public static final int VD_CONSISTENT_MASK = 0x10;
}
