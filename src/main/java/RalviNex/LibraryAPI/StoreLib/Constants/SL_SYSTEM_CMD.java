/*
 * Byte system command codes 0x00 to 0x08 in steps of one, starting with SL_INIT_LIB at zero.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * 
 * StoreLib System Commands
 * 
 */
public final class SL_SYSTEM_CMD {
	public static final byte SL_INIT_LIB = 0x00;
	/**
	 * AEN registration and unregistration are adjacent codes, 0x01 and 0x02.
	 */
	public static final byte SL_REGISTER_AEN = 0x01;
	public static final byte SL_UNREGISTER_AEN = 0x02;
	public static final byte SL_GET_CTRL_LIST = 0x03;
	public static final byte SL_GET_LIB_VER = 0x04;
	public static final byte SL_GET_SYSTEM_HEALTH = 0x05;
	public static final byte SL_GET_LIB_PARAMETERS = 0x06;
	public static final byte SL_SET_LIB_PARAMETERS = 0x07;
	public static final byte SL_GET_PARTITION_INFO = 0x08;
}
