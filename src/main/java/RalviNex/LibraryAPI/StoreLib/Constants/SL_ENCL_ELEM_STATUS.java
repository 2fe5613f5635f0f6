/*
 * Int element status codes 0x01 to 0x07 in steps of one; zero has no name here, so an int field
 * that was never assigned matches none of them.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_ENCL_ELEM_STATUS {
	public static final int SL_ENCL_ELEM_STATUS_OK = 0x01;
	public static final int SL_ENCL_ELEM_STATUS_CRITICAL = 0x02;
	public static final int SL_ENCL_ELEM_STATUS_NON_CRITICAL = 0x03;
	public static final int SL_ENCL_ELEM_STATUS_UNRECOVERABLE = 0x04;
	public static final int SL_ENCL_ELEM_STATUS_NOT_INSTALLED = 0x05;
	public static final int SL_ENCL_ELEM_STATUS_UNKNOWN = 0x06;
	public static final int SL_ENCL_ELEM_STATUS_NOT_AVAILABLE = 0x07;
}
