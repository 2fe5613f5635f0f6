/*
 * Byte type codes 0 to 8, matching by name the SL_*_CMD classes in this package; each of those
 * classes restarts at 0x00, so a command is distinct only as a type and code pair.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * StoreLib CMD Type
 * 
 */
public final class SL_CMD_TYPE {
	public static final byte SL_SYSTEM_CMD_TYPE = 0;
	public static final byte SL_CTRL_CMD_TYPE = 1;
	public static final byte SL_PD_CMD_TYPE = 2;
	public static final byte SL_LD_CMD_TYPE = 3;
	public static final byte SL_CONFIG_CMD_TYPE = 4;
	public static final byte SL_BBU_CMD_TYPE = 5;
	public static final byte SL_PASSTHRU_CMD_TYPE = 6;
	public static final byte SL_EVENT_CMD_TYPE = 7;
	public static final byte SL_ENCL_CMD_TYPE = 8;
}
