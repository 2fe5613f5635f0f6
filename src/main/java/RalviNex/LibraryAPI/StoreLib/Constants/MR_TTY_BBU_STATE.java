/*
 * Int history state codes 0x00 to 0x02 for the BBU, with 0x00 named off.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_TTY_BBU_STATE {
	/* BBU states */
	public static final int MR_TTY_HIST_BBU_OFF = 0x00;
	public static final int MR_TTY_HIST_BBU_ON = 0x01;
	public static final int MR_TTY_HIST_BBU_TEMP_OFF = 0x02;
}
