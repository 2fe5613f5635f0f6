/*
 * Packs command opcodes into 32-bit ints: the top byte picks a group, the second byte picks a
 * command in it, and the third and sometimes fourth bytes pick a variant. A caller can read a
 * value's group as (op & 0xFF000000) and its command as (op & 0xFFFF0000). Group constants end in
 * six hex zeros and bare commands in four. Every top byte here lies between 0x01 and 0x09, so
 * every value is a positive int.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_DCMD {
    /**
     * Group base with top byte 0x01; every constant with that top byte falls under it, including
     * the CC_SCHEDULE entries declared at the end of the class.
     */
    public static final int MR_DCMD_CTRL = 			    	0x01000000;			/* 0x01... */

    /**
     * A command adds its index in the second byte, here 0x01, and leaves the low two bytes zero.
     */
    public static final int MR_DCMD_CTRL_GET_INFO = 	    0x01010000;			/* sub-opcodes */

    /**
     * Base command 0x0102 and its variants in the third byte: GET adds 0x0100 and SET adds 0x0200,
     * so PROPERTIES_SET & 0xFFFF0000 gives back 0x01020000.
     */
    public static final int MR_DCMD_CTRL_PROPERTIES = 	    0x01020000;
    public static final int MR_DCMD_CTRL_PROPERTIES_GET = 	0x01020100;
    public static final int MR_DCMD_CTRL_PROPERTIES_SET = 	0x01020200;

    /**
     * Alarm variants count up in the third byte from 0x01 to 0x05 in declaration order.
     */
    public static final int MR_DCMD_CTRL_ALARM = 			0x01030000;
    public static final int MR_DCMD_CTRL_ALARM_GET = 		0x01030100;
    public static final int MR_DCMD_CTRL_ALARM_ENABLE = 	0x01030200;
    public static final int MR_DCMD_CTRL_ALARM_DISABLE = 	0x01030300;
    public static final int MR_DCMD_CTRL_ALARM_SILENCE = 	0x01030400;
    public static final int MR_DCMD_CTRL_ALARM_TEST = 	    0x01030500;

    /**
     * Event variants follow the same scheme, 0x01 through 0x05 in the third byte under command
     * 0x04.
     */
    public static final int MR_DCMD_CTRL_EVENT = 		    0x01040000;
    public static final int MR_DCMD_CTRL_EVENT_GET_INFO =	0x01040100;
    public static final int MR_DCMD_CTRL_EVENT_CLEAR = 		0x01040200;
    public static final int MR_DCMD_CTRL_EVENT_GET = 	    0x01040300;
    public static final int MR_DCMD_CTRL_EVENT_COUNT =    	0x01040400;
    public static final int MR_DCMD_CTRL_EVENT_WAIT = 	    0x01040500;

    /**
     * Bare commands with no variants declared, so their low two bytes stay zero.
     */
    public static final int MR_DCMD_CTRL_SHUTDOWN = 	    0x01050000;

    public static final int MR_DCMD_CTRL_HIBERNATE_STANDBY = 0x01060000;

    public static final int MR_DCMD_CTRL_PR = 			    0x01070000;
    public static final int MR_DCMD_CTRL_PR_GET_STATUS = 	0x01070100;
    public static final int MR_DCMD_CTRL_PR_GET_PROPERTIES = 0x01070200;
    public static final int MR_DCMD_CTRL_PR_SET_PROPERTIES = 0x01070300;
    public static final int MR_DCMD_CTRL_PR_START = 	    0x01070400;
    public static final int MR_DCMD_CTRL_PR_STOP = 	        0x01070500;

    /**
     * Time variants use both low bytes: the third byte picks a pair, 0x01 or 0x02, and the fourth
     * separates GET, 0x01, from SET, 0x02, so TIME_SECS_SET is 0x01080202.
     */
    public static final int MR_DCMD_CTRL_TIME = 		    0x01080000;
    public static final int MR_DCMD_CTRL_TIME_GET = 	    0x01080101;
    public static final int MR_DCMD_CTRL_TIME_SET = 	    0x01080102;
    public static final int MR_DCMD_CTRL_TIME_SECS_GET = 	0x01080201;
    public static final int MR_DCMD_CTRL_TIME_SECS_SET = 	0x01080202;

    public static final int MR_DCMD_CTRL_TTY = 		        0x01090000;
    public static final int MR_DCMD_CTRL_TTY_CLEAR = 		0x01090100;
    public static final int MR_DCMD_CTRL_TTY_READ = 		0x01090200;

    /**
     * Command byte 0x0A makes this its own command in the first group, not a variant of TTY at
     * 0x09, despite the shared prefix.
     */
    public static final int MR_DCMD_CTRL_TTY_BBU = 		    0x010A0000;
    public static final int MR_DCMD_CTRL_TTY_BBU_GET = 		0x010A0100;
    public static final int MR_DCMD_CTRL_TTY_BBU_SET_OFF = 	0x010A0200;
    public static final int MR_DCMD_CTRL_TTY_BBU_SET_ON = 	0x010A0300;
    public static final int MR_DCMD_CTRL_TTY_BBU_SET_TEMP_ON =0x010A0400;

    public static final int MR_DCMD_CTRL_ENV = 				0x010B0000;
    public static final int MR_DCMD_CTRL_ENV_GET_DATA = 	0x010B0100;

    public static final int MR_DCMD_CTRL_BIOS = 			0x010C0000;
    public static final int MR_DCMD_CTRL_BIOS_DATA_GET =	0x010C0100;
    public static final int MR_DCMD_CTRL_BIOS_DATA_SET =	0x010C0200;
    public static final int MR_DCMD_CTRL_BIOS_BOOT_MSG_GET = 0x010C0300;
    public static final int MR_DCMD_CTRL_BIOS_BOOT_MSG_SEND_KEYSTROKE =0x010C0400;

    public static final int MR_DCMD_CTRL_SET_FACTORY_DEFAULTS = 0x010D0000;

    public static final int MR_DCMD_CTRL_MFC = 			    0x010E0000;
    public static final int MR_DCMD_CTRL_MFC_PCI_GET = 		0x010E0100;
    /**
     * The DEFAULTS and MFG entries also use the fourth byte: 0x0201 and 0x0202 share third byte
     * 0x02 and differ only in the last, while PCI_GET leaves the last byte zero.
     */
    public static final int MR_DCMD_CTRL_MFC_DEFAULTS_GET = 0x010E0201;
    public static final int MR_DCMD_CTRL_MFC_DEFAULTS_SET = 0x010E0202;
    public static final int MR_DCMD_CTRL_MFC_MFG_GET = 		0x010E0301;
    public static final int MR_DCMD_CTRL_MFC_MFG_2_GET = 	0x010E0302;

    public static final int MR_DCMD_CTRL_FLASH_FW = 		0x010F0000;
    public static final int MR_DCMD_CTRL_FLASH_FW_OPEN = 	0x010F0100;
    public static final int MR_DCMD_CTRL_FLASH_FW_DOWNLOAD = 0x010F0200;
    public static final int MR_DCMD_CTRL_FLASH_FW_FLASH = 	0x010F0300;
    public static final int MR_DCMD_CTRL_FLASH_FW_CLOSE = 	0x010F0400;

    public static final int MR_DCMD_CTRL_CACHE = 		    0x01100000;
    public static final int MR_DCMD_CTRL_CACHE_FLUSH = 		0x01101000;

    /**
     * Second group, top byte 0x02; its commands run 0x01 to 0x0B in the second byte, with no 0x0A,
     * and START or ABORT style variants take 0x01 and 0x02 in the third.
     */
    public static final int MR_DCMD_PD = 					0x02000000;
    public static final int MR_DCMD_PD_GET_LIST = 			0x02010000;
    public static final int MR_DCMD_PD_GET_INFO = 			0x02020000;
    public static final int MR_DCMD_PD_STATE = 			    0x02030000;
    public static final int MR_DCMD_PD_STATE_SET = 			0x02030100;
    public static final int MR_DCMD_PD_REBUILD = 			0x02040000;
    public static final int MR_DCMD_PD_REBUILD_START = 		0x02040100;
    public static final int MR_DCMD_PD_REBUILD_ABORT = 		0x02040200;
    public static final int MR_DCMD_PD_CLEAR = 				0x02050000;
    public static final int MR_DCMD_PD_CLEAR_START = 		0x02050100;
    public static final int MR_DCMD_PD_CLEAR_ABORT = 		0x02050200;
    public static final int MR_DCMD_PD_GET_PROGRESS = 		0x02060000;
    public static final int MR_DCMD_PD_LOCATE = 			0x02070000;
    public static final int MR_DCMD_PD_LOCATE_START = 		0x02070100;
    public static final int MR_DCMD_PD_LOCATE_STOP = 		0x02070200;
    public static final int MR_DCMD_PD_MISSING = 			0x02080000;
    public static final int MR_DCMD_PD_MISSING_MARK = 		0x02080100;
    public static final int MR_DCMD_PD_MISSING_REPLACE = 	0x02080200;
    public static final int MR_DCMD_PD_REMOVE = 			0x02090000;
    public static final int MR_DCMD_PD_REMOVE_PREP = 		0x02090100;
    public static final int MR_DCMD_PD_REMOVE_UNDO = 		0x02090200;
    public static final int MR_DCMD_PD_COPYBACK = 			0x020B0000;
    public static final int MR_DCMD_PD_COPYBACK_START = 	0x020B0100;
    public static final int MR_DCMD_PD_COPYBACK_ABORT = 	0x020B0200;

    /**
     * Third group, top byte 0x03; commands run 0x01 to 0x0A, and paired variants put 0x01 and 0x02
     * in the third byte, so LD_CC_ABORT is 0x03050200.
     */
    public static final int MR_DCMD_LD = 				    0x03000000;
    public static final int MR_DCMD_LD_GET_LIST = 			0x03010000;
    public static final int MR_DCMD_LD_GET_INFO = 			0x03020000;
    public static final int MR_DCMD_LD_GET_PROPERTIES = 	0x03030000;
    public static final int MR_DCMD_LD_SET_PROPERTIES = 	0x03040000;
    public static final int MR_DCMD_LD_CC = 				0x03050000;
    public static final int MR_DCMD_LD_CC_START = 			0x03050100;
    public static final int MR_DCMD_LD_CC_ABORT = 			0x03050200;
    public static final int MR_DCMD_LD_INIT = 				0x03060000;
    public static final int MR_DCMD_LD_INIT_START = 		0x03060100;
    public static final int MR_DCMD_LD_INIT_ABORT = 		0x03060200;
    public static final int MR_DCMD_LD_RECONS = 			0x03070000;
    public static final int MR_DCMD_LD_RECONS_START = 		0x03070100;
    public static final int MR_DCMD_LD_RECONS_GET_INFO = 	0x03070200;
    public static final int MR_DCMD_LD_PROGRESS = 			0x03080000;
    public static final int MR_DCMD_LD_DELETE = 			0x03090000;
    public static final int MR_DCMD_LD_LOCATE = 			0x030A0000;
    public static final int MR_DCMD_LD_LOCATE_START = 		0x030A0100;
    public static final int MR_DCMD_LD_LOCATE_STOP = 		0x030A0200;

    /**
     * Fourth group, top byte 0x04; commands run 0x01 to 0x06, with the foreign variants 0x01 to
     * 0x05 in the third byte under command 0x06.
     */
    public static final int MR_DCMD_CFG = 		            0x04000000;
    public static final int MR_DCMD_CFG_READ = 				0x04010000;
    public static final int MR_DCMD_CFG_ADD = 				0x04020000;
    public static final int MR_DCMD_CFG_CLEAR = 			0x04030000;
    public static final int MR_DCMD_CFG_MAKE_SPARE = 		0x04040000;
    public static final int MR_DCMD_CFG_REMOVE_SPARE = 		0x04050000;
    public static final int MR_DCMD_CFG_RESIZE_ARRAY = 		0x04060000;
    public static final int MR_DCMD_CFG_FOREIGN = 			0x04060000;
    public static final int MR_DCMD_SCAN_FOR_FOREIGN_CONFIGS = 0x04060100;
    public static final int MR_DCMD_CFG_FOREIGN_READ = 		0x04060200;
    public static final int MR_DCMD_CFG_FOREIGN_READ_AFTER_IMPORT = 0x04060300;
    public static final int MR_DCMD_CFG_FOREIGN_IMPORT = 	0x04060400;
    public static final int MR_DCMD_CFG_FOREIGN_CLEAR = 	0x04060500;

    /**
     * Fifth group, top byte 0x05; its first four commands leave the low bytes zero.
     */
    public static final int MR_DCMD_BBU = 				    0x05000000;
    public static final int MR_DCMD_BBU_GET_STATUS = 		0x05010000;
    public static final int MR_DCMD_BBU_GET_CAPACITY_INFO = 0x05020000;
    public static final int MR_DCMD_BBU_GET_DESIGN_INFO = 	0x05030000;
    public static final int MR_DCMD_BBU_LEARN = 			0x05040000;
    /**
     * These carry a variant byte with no bare command constant beside them: PROPERTIES_GET &
     * 0xFFFF0000 gives 0x05050000, which no constant here names.
     */
    public static final int MR_DCMD_BBU_PROPERTIES_GET = 	0x05050100;
    public static final int MR_DCMD_BBU_PROPERTIES_SET = 	0x05050200;
    public static final int MR_DCMD_BBU_MFG_SLEEP = 		0x05060100;
    public static final int MR_DCMD_BBU_MFG_SEAL = 			0x05060200;

    /**
     * Sixth group, top byte 0x06; six commands 0x01 to 0x06 with no variant bytes.
     */
    public static final int MR_DCMD_APP = 					0x06000000;
    public static final int MR_DCMD_APP_OPEN = 	            0x06010000;
    public static final int MR_DCMD_APP_SEND_INPUT = 		0x06020000;
    public static final int MR_DCMD_APP_GET_OUTPUT = 		0x06030000;
    public static final int MR_DCMD_APP_EXEC = 				0x06040000;
    public static final int MR_DCMD_APP_CLOSE = 			0x06050000;
    public static final int MR_DCMD_APP_LOAD = 				0x06060000;

    /**
     * Seventh group, top byte 0x07; its other two entries are declared further down, after the
     * enclosure group.
     */
    public static final int MR_DCMD_SAS_CONFIG = 			0x07000000;
    public static final int MR_DCMD_SAS_CONFIG_GET_PHY_CONNECTIONS = 0x07010000;

    /**
     * Eighth group, top byte 0x08, with no commands declared under it.
     */
    public static final int MR_DCMD_CLUSTER = 		        0x08000000;
    /**
     * Ninth group, top byte 0x09, with commands 0x01 and 0x02.
     */
    public static final int MR_DCMD_ENCL = 		            0x09000000;
    public static final int MR_DCMD_ENCL_GET_LIST = 		0x09010000;
    public static final int MR_DCMD_ENCL_LOCATE = 		    0x09020000;
    /**
     * Its top byte places it in the 0x07 group despite where it sits; it sets variant 0x01 under
     * command 0x02.
     */
    public static final int MR_DCMD_SAS_CONFIG_MUX_MODE_GET_LIST =  0x07020100;
    public static final int MR_DCMD_SAS_CONFIG_GET_CONNECTORS = 0x07030000;

    /**
     * Top byte 0x01 places these in the first group as command 0x14; variants 0x01 to 0x05 follow
     * the alarm and event pattern.
     */
    public static final int MR_DCMD_CTRL_CC_SCHEDULE = 	   0x01140000;
    public static final int MR_DCMD_CTRL_CC_SCHEDULE_GET_STATUS = 	   0x01140100;
    public static final int MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES = 	  0x01140200;
    public static final int MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES  = 	  0x01140300;
    public static final int MR_DCMD_CTRL_CC_SCHEDULE_START = 	   0x01140400;
    public static final int MR_DCMD_CTRL_CC_SCHEDULE_STOP = 	   0x01140500;
}
