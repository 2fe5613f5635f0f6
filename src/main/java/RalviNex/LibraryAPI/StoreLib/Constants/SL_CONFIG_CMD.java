/*
 * Byte configuration command codes 0x00 to 0x0A in steps of one, overlapping in value with the
 * other SL command classes.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_CONFIG_CMD {
	public static final byte SL_READ_CONFIG = 0x00;
	public static final byte SL_ADD_CONFIG = 0x01;
	public static final byte SL_CLEAR_CONFIG = 0x02;
	/**
	 * Codes 0x03 to 0x07 form the foreign configuration group: scan, read, read after import,
	 * commit and clear.
	 */
	public static final byte SL_SCAN_FOR_FOREIGN_CONFIG = 0x03;
	public static final byte SL_READ_FOREIGN_CONFIG = 0x04;
	public static final byte SL_READ_CONFIG_AFTER_IMPORT = 0x05;
	public static final byte SL_COMMIT_FOREIGN_CONFIG = 0x06;
	public static final byte SL_CLEAR_FOREIGN_CONFIG = 0x07;
	public static final byte SL_GET_ARRAY_INFO = 0x08;
	public static final byte SL_GET_CONFIG_ALLOWED_OPERATION = 0x09;
	public static final byte SL_RESIZE_ARRAY = 0x0A;
}
