/*
 * Byte cache bit flags, each a single bit from 0x01 to 0x40, plus POLICY values built from those
 * bits; every value stays below 0x80, so none turns negative as a byte.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_LD_CACHE {

	public static final byte MR_LD_CACHE_WRITE_BACK = 0x01;
	public static final byte MR_LD_CACHE_WRITE_ADAPTIVE = 0x02;
	public static final byte MR_LD_CACHE_READ_AHEAD = 0x04;
	public static final byte MR_LD_CACHE_READ_ADAPTIVE = 0x08;
	public static final byte MR_LD_CACHE_WRITE_CACHE_BAD_BBU = 0x10;
	public static final byte MR_LD_CACHE_ALLOW_WRITE_CACHE = 0x20;
	public static final byte MR_LD_CACHE_ALLOW_READ_CACHE = 0x40;
	/**
	 * Policy values of zero mean that no bit of their group is set, so AND cannot detect them;
	 * test that the group's bits are clear instead.
	 */
	public static final byte MR_LD_CACHE_POLICY_READ_AHEAD_NONE = 0;
	public static final byte MR_LD_CACHE_POLICY_READ_AHEAD_ALWAYS = 4;
	public static final byte MR_LD_CACHE_POLICY_READ_AHEAD_ADAPTIVE = 12; /* ie (0x8|0x4) */
	public static final byte MR_LD_CACHE_POLICY_WRITE_THROUGH = 0;
	public static final byte MR_LD_CACHE_POLICY_WRITE_BACK = 0x01;
	public static final byte MR_LD_CACHE_POLICY_WRITE_ADAPTIVE = 0x02;
	public static final byte MR_LD_CACHE_POLICY_WRITE_CACHE_BAD_BBU = 0x10;
	public static final byte MR_LD_CACHE_POLICY_IO_CACHED = 0x60; /* ie (0x20|0x40) */
	public static final byte MR_LD_CACHE_POLICY_IO_DIRECT = 0;
}
