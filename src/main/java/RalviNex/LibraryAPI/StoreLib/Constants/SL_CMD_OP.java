/*
 * Byte operation codes: 0 for the LD SCSI form and 1 for the PD SCSI form.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * StoreLib CMD Operation
 * 
 */
public final class SL_CMD_OP {
	public static final byte SL_CMD_OP_LD_SCSI =0;
	public static final byte SL_CMD_OP_PD_SCSI =1;
}
