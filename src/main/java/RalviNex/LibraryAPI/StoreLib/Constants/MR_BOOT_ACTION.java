/*
 * Holds four int constants, 0 through 3, in plain decimal, in a final class with no behavior.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_BOOT_ACTION {
    public static final int MR_BOOT_ACTION_CONTINUE = 0;

    public static final int MR_BOOT_ACTION_READ_ANOTHER_KEY = 1;

    public static final int MR_BOOT_ACTION_FORCE_CONFIG_UTILITY = 2;

    public static final int MR_BOOT_ACTION_FORCE_REBOOT = 3;

}
