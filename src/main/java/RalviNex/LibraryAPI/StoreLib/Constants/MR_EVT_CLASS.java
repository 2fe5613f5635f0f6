/*
 * Signed byte severity levels run from -2 up to 4, so plain numeric comparison ranks them in that
 * order; read as unsigned bytes, -2 becomes 0xFE and the order breaks.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * MR event class
 * 
 */

public class MR_EVT_CLASS {

	public static final byte MR_EVT_CLASS_DEBUG = (byte) -2;
	public static final byte MR_EVT_CLASS_PROGRESS = (byte) -1;
	public static final byte MR_EVT_CLASS_INFO = (byte) 0;
	public static final byte MR_EVT_CLASS_WARNING = (byte) 1;
	public static final byte MR_EVT_CLASS_CRITICAL = (byte) 2;
	public static final byte MR_EVT_CLASS_FATAL = (byte) 3;
	public static final byte MR_EVT_CLASS_DEAD = (byte) 4;
}
