/*
 * Byte command codes 0x00 to 0x14 in steps of one, twenty-one in all, overlapping in value with
 * the other SL command classes.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_PD_CMD {
	public static final byte SL_GET_PD_INFO = 0x00;
	public static final byte SL_MAKE_ONLINE = 0x01;
	public static final byte SL_MAKE_OFFLINE = 0x02;
	public static final byte SL_REPLACE_MISSING_PD = 0x03;
	public static final byte SL_MARK_PD_MISSING = 0x04;
	/**
	 * Rebuild, locate and removal preparation each have a start code followed by its reverse one
	 * higher: 0x05 and 0x06, 0x08 and 0x09, 0x0E and 0x0F.
	 */
	public static final byte SL_START_REBUILD = 0x05;
	public static final byte SL_CANCEL_REBUILD = 0x06;
	public static final byte SL_GET_PD_PROGRESS = 0x07;
	public static final byte SL_START_LOCATE_PD = 0x08;
	public static final byte SL_STOP_LOCATE_PD = 0x09;
	/**
	 * Hot spare codes 0x0A to 0x0D group the global and dedicated make codes, a dedicated info
	 * read and a removal.
	 */
	public static final byte SL_MAKE_GLOBAL_HOTSPARE = 0x0A;
	public static final byte SL_MAKE_DEDICATED_HOTSPARE = 0x0B;
	public static final byte SL_GET_DEDICATED_HOTSPARE_INFO = 0x0C;
	public static final byte SL_REMOVE_HOTSPARE = 0x0D;
	public static final byte SL_PREPARE_PD_FOR_REMOVAL = 0x0E;
	public static final byte SL_UNDO_PREPARE_PD_FOR_REMOVAL = 0x0F;
	public static final byte SL_GET_LD_OF_PD = 0x10;
	public static final byte SL_FORMAT_PD = 0x11;
	public static final byte SL_ABORT_FORMAT_PD = 0x12;
	public static final byte SL_SET_PD_STATE = 0x13;
	public static final byte SL_GET_PD_ALLOWED_OPERATION = 0x14;
}
