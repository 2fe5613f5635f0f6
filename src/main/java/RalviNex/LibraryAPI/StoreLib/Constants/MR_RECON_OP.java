/*
 * Int operation codes 0 to 2, with 0 named for no operation.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_RECON_OP {
	public static final int MR_RECON_OP_NONE = 0;
	public static final int MR_RECON_OP_INSERT = 1;
	public static final int MR_RECON_OP_DELETE = 2;
}
