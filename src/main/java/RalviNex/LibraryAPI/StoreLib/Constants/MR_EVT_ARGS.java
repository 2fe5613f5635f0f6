/*
 * Integer codes for event argument kinds, declared as public static final int constants, so they
 * compile into callers as literal values. The codes run from 0x00 to 0x1d in steps of one, then
 * jump to 0x22.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * MR Event Arguments
 * 
 */
public class MR_EVT_ARGS {

	/**
	 * Zero is the code named for an event with no arguments, so an int field that was never
	 * assigned reads as this value.
	 */
	public static final int MR_EVT_ARGS_NONE = 0x00;
	public static final int MR_EVT_ARGS_CDB_SENSE = 0x01;
	public static final int MR_EVT_ARGS_LD = 0x02;
	public static final int MR_EVT_ARGS_LD_COUNT = 0x03;
	public static final int MR_EVT_ARGS_LD_LBA = 0x04;
	public static final int MR_EVT_ARGS_LD_OWNER = 0x05;
	public static final int MR_EVT_ARGS_LD_LBA_PD_LBA = 0x06;
	public static final int MR_EVT_ARGS_LD_PROG = 0x07;
	public static final int MR_EVT_ARGS_LD_STATE = 0x08;
	public static final int MR_EVT_ARGS_LD_STRIP = 0x09;
	public static final int MR_EVT_ARGS_PD = 0x0a;
	public static final int MR_EVT_ARGS_PD_ERR = 0x0b;
	public static final int MR_EVT_ARGS_PD_LBA = 0x0c;
	public static final int MR_EVT_ARGS_PD_LBA_LD = 0x0d;
	public static final int MR_EVT_ARGS_PD_PROG = 0x0e;
	public static final int MR_EVT_ARGS_PD_STATE = 0x0f;
	public static final int MR_EVT_ARGS_PCI = 0x10;
	public static final int MR_EVT_ARGS_RATE = 0x11;
	public static final int MR_EVT_ARGS_STR = 0x12;
	public static final int MR_EVT_ARGS_TIME = 0x13;
	public static final int MR_EVT_ARGS_ECC = 0x14;
	public static final int MR_EVT_ARGS_LD_PROP = 0x15;
	public static final int MR_EVT_ARGS_PD_SPARE = 0x16;
	public static final int MR_EVT_ARGS_PD_INDEX = 0x17;
	public static final int MR_EVT_ARGS_DIAG_PASS = 0x18;
	public static final int MR_EVT_ARGS_DIAG_FAIL = 0x19;
	public static final int MR_EVT_ARGS_PD_LBA_LBA = 0x1a;
	public static final int MR_EVT_ARGS_PORT_PHY = 0x1b;
	public static final int MR_EVT_ARGS_PD_MISSING = 0x1c;
	public static final int MR_EVT_ARGS_PD_ADDRESS = 0x1d;
	/**
	 * Codes 0x1e through 0x21 have no name in this class, so a switch over these constants sends
	 * those values to its default branch.
	 */
	public static final int MR_EVT_ARGS_PD_PATHINFO = 0x22;

}
