/*
 * Byte event command codes 0x00 to 0x02 in steps of one.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_EVENT_CMD {
	public static final byte SL_GET_EVENT_SEQUENCE_INFO = 0x00;
	public static final byte SL_GET_EVENT_DETAILS = 0x01;
	public static final byte SL_CLEAR_EVENTS = 0x02;
}
