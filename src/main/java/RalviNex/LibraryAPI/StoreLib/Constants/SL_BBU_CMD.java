/*
 * Byte command codes 0x00 to 0x06 in steps of one; they start at 0x00 like the other SL command
 * classes, so a code alone overlaps with theirs.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * SL BBU Command
 * 
 */


public final class SL_BBU_CMD {
	public static final byte SL_GET_BBU_STATUS = 0x00;
	public static final byte SL_GET_BBU_CAPACITY_INFO = 0x01;
	public static final byte SL_GET_BBU_DESIGN_INFO = 0x02;
	public static final byte SL_BBU_LEARN = 0x03;
	public static final byte SL_GET_BBU_PROPERTIES = 0x04;
	public static final byte SL_SET_BBU_PROPERTIES = 0x05;
	public static final byte SL_BBU_SLEEP = 0x06;
}
