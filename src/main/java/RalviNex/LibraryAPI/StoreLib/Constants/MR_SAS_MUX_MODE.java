/*
 * Int mux mode codes 0x00 to 0x03 in steps of one, with 0x00 named for no mux.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_SAS_MUX_MODE {
	
	public static final int MR_SAS_MUX_NO_MUX = 0x00;
	public static final int MR_SAS_MUX_INTERNAL = 0x01;
	public static final int MR_SAS_MUX_EXTERNAL = 0x02;
	public static final int MR_SAS_MUX_AUTO = 0x03;
}
