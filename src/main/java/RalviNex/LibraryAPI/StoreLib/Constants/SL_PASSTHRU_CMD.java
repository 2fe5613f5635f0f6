/*
 * Byte pass-through command codes 0x00 to 0x03 in steps of one.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_PASSTHRU_CMD {
	public static final byte SL_SCSI_PASSTHRU = 0x00;
	public static final byte SL_SMP_PASSTHRU = 0x01;
	public static final byte SL_STP_PASSTHRU = 0x02;
	public static final byte SL_DCMD_PASSTHRU = 0x03;
}
