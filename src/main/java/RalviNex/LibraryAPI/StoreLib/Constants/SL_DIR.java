/*
 * Byte direction codes where NONE is 0 and BOTH, 3, equals WRITE | READ, that is 1 | 2.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * StoreLib Data Transfer Direction(DIR)
 * 
 */
public final class SL_DIR {
	public static final byte SL_DIR_NONE = 0;
	public static final byte SL_DIR_WRITE = 1;
	public static final byte SL_DIR_READ = 2;
	public static final byte SL_DIR_BOTH = 3;
}
