/*
 * One flag bit, 0x08, set while morphing; it sits between VD_STATE_MASK 0x07 and the consistency
 * bit 0x10.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_VD_STATE_MORPHING {
	public static final int VD_MORPHING_ON = 0x08;
	public static final int VD_MORPHING_OFF = 0x00;
	public static final int VD_MORPHING_MASK = 0x08;
}
