/*
 * Byte access modes 0, 2 and 3; value 1 has no name here.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_LD_ACCESS {
	
	public static final byte MR_LD_ACCESS_RW = 0;
	public static final byte MR_LD_ACCESS_READ_ONLY = 2;
	public static final byte MR_LD_ACCESS_BLOCKED = 3;
	



}
