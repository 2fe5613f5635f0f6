/*
 * Int partition style codes 0x00 to 0x02, with MBR as zero.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_PARTITION_STYLE {
	public static final int SL_PARTITION_STYLE_MBR = 0x00;
	public static final int SL_PARTITION_STYLE_GPT = 0x01;
	public static final int SL_PARTITION_STYLE_RAW = 0x02;
}
