/*
 * Single-bit int masks that are combined with OR and tested with AND; for example, LD | PD gives
 * 0x0003.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * MR event locale
 * 
 */

public class MR_EVT_LOCALE {
	public static final int MR_EVT_LOCALE_LD = 0x0001;
	public static final int MR_EVT_LOCALE_PD = 0x0002;
	public static final int MR_EVT_LOCALE_ENCL = 0x0004;
	public static final int MR_EVT_LOCALE_BBU = 0x0008;
	public static final int MR_EVT_LOCALE_SAS = 0x0010;
	public static final int MR_EVT_LOCALE_CTRL = 0x0020;
	public static final int MR_EVT_LOCALE_CONFIG = 0x0040;
	public static final int MR_EVT_LOCALE_CLUSTER = 0x0080;
	/**
	 * All sixteen low bits are set, which covers the eight named bits and eight unnamed higher
	 * ones.
	 */
	public static final int MR_EVT_LOCALE_ALL = 0xffff;
}
