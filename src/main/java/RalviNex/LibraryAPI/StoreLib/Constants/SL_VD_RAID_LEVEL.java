/*
 * Int RAID level codes are not consecutive (0x00, 0x01, 0x05, 0x0f, 0x11 and 0x16), so compare
 * them exactly rather than by range.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * StoreLib VD RAID_LEVEL
 * 
 */
public final class SL_VD_RAID_LEVEL {
	public static final int VD_RAID0 = 0x00;
	public static final int VD_RAID1 = 0x01;
	public static final int VD_RAID5 = 0x05;
	public static final int VD_JBOD = 0x0f;
	public static final int VD_RAID1E = 0x11;
	public static final int VD_RAID6 = 0x16;
	
}
