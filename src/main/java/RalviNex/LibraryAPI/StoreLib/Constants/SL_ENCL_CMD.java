/*
 * Byte enclosure command codes 0x00 to 0x04 in steps of one, overlapping in value with the other
 * SL command classes.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_ENCL_CMD {
	public static final byte SL_GET_ENCL_CONFIG = 0x00;
	public static final byte SL_GET_ENCL_STATUS = 0x01;
	public static final byte SL_SET_ENCL_ELEMENT = 0x02;
	public static final byte SL_LOCATE_ENCL = 0x03;
	public static final byte SL_SHUTDOWN_ENCL = 0x04;
}
