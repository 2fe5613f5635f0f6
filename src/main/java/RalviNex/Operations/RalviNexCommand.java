/*
 * Operation codes built on the base 0x8000. The next hex digit picks the group (0x81 system, 0x82
 * controller, 0x83 PD, 0x84 LD), and codes within a group add a small offset to the group's base,
 * as in 0x8300 + 5 = 0x8305 for RALVINEX_DISABLE_WRITE_CACHE.
 */
package RalviNex.Operations;

public class RalviNexCommand
{

    /** The base of all commands */
    public static final int RALVINEX_CMD = 0x8000;

    public static final int RALVINEX_SYSTEM_CMD = 0x8100;

    public static final int RALVINEX_CTRL_CMD = 0x8200;

    public static final int RALVINEX_GET_SMART = 0x8201;

    public static final int RALVINEX_SET_SMART = 0x8202;

    public static final int RALVINEX_PD_CMD = 0x8300;

    public static final int RALVINEX_PD_GET_SMART = 0x8301;

    public static final int RALVINEX_PD_SET_SMART = 0x8302;

    public static final int RALVINEX_GET_WRITE_CACHE = 0x8303;

    public static final int RALVINEX_ENABLE_WRITE_CACHE = 0x8304;

    public static final int RALVINEX_DISABLE_WRITE_CACHE = 0x8305;

    public static final int RALVINEX_LD_CMD = 0x8400;


}
