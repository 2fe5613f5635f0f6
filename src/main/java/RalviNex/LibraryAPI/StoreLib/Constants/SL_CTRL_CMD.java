/*
 * Byte controller command codes 0x00 to 0x17, twenty-four in steps of one and all below 0x80, so
 * none is negative as a byte; values overlap with other SL classes, for example 0x04 is also
 * SL_GET_BBU_PROPERTIES.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_CTRL_CMD {
	public static final byte SL_GET_CTRL_INFO = 0x00;
	public static final byte SL_GET_CTRL_PROPERTIES = 0x01;
	public static final byte SL_SET_CTRL_PROPERTIES = 0x02;
	public static final byte SL_FLASH_CTRL_FIRMWARE = 0x03;
	public static final byte SL_GET_PD_LIST = 0x04;
	public static final byte SL_GET_ENCL_LIST = 0x05;
	public static final byte SL_GET_TOPOLOGY_INFO = 0x06;
	/**
	 * Alarm codes 0x07 to 0x0A sit together: one read code, then enable, disable and silence.
	 */
	public static final byte SL_GET_ALARM = 0x07;
	public static final byte SL_ENABLE_ALARM = 0x08;
	public static final byte SL_DISABLE_ALARM = 0x09;
	public static final byte SL_SILENCE_ALARM = 0x0A;
	public static final byte SL_GET_PCI_INFO = 0x0B;
	public static final byte SL_LD_DISTRIBUTION = 0x0C;
	public static final byte SL_GET_LD_LIST = 0x0D;
	/**
	 * Patrol read codes 0x0E to 0x12 cover a status read, a properties get and set, and a start
	 * and stop.
	 */
	public static final byte SL_GET_PATROL_READ_STATUS_INFO = 0x0E;
	public static final byte SL_GET_PATROL_READ_PROPERTIES = 0x0F;
	public static final byte SL_SET_PATROL_READ_PROPERTIES = 0x10;
	public static final byte SL_START_PATROL_READ_OPERATION = 0x11;
	public static final byte SL_STOP_PATROL_READ_OPERATION = 0x12;
	public static final byte SL_GET_DRIVER_VER = 0x13;
	public static final byte SL_GET_CTRL_HEALTH = 0x14;
	public static final byte SL_PD_DISTRIBUTION = 0x15;
	public static final byte SL_CTRL_SELF_CHECK_DIAGNOSTIC =0x16;
	public static final byte SL_SMART_COPY_BACK =0x17;
}
