/*
 * Int cache operation codes: 0 leaves the setting unchanged, 1 enables and 2 disables.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * Cache Operation
 * 
 */
public final class MR_PD_CACHE {

	public static final int MR_PD_CACHE_UNCHANGED = 0;
	public static final int MR_PD_CACHE_ENABLE = 1;
	public static final int MR_PD_CACHE_DISABLE = 2;
	
}
