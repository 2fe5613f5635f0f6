/*
 * Holds three int codes, 0 through 2, as static constants with no methods or state.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_BBU_AUTO_LEARN {
    public static final int MR_BBU_AUTO_LEARN_AUTO = 0;

    public static final int MR_BBU_AUTO_LEARN_DISABLED = 1;

    public static final int MR_BBU_AUTO_LEARN_WARN = 2;
}
