/*
 * Numeric codes and sizes shared with the StoreLib layer: command-type codes, command codes for
 * each type, structure sizes and per-controller limits, all as static final primitives. Command
 * codes are grouped under the type they belong to and restart at 0 in each group, so a code
 * identifies a command only together with its type; SASBatteryBackUp, for instance, pairs
 * SL_BBU_CMD_TYPE with the sizes MR_BBU_STATUS_S through MR_BBU_PROPERTIES_S. These are
 * compile-time constants, so other classes get the values copied in when they compile, and
 * changing one means recompiling those callers.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public class StoreLibConstants
{

    /**
     * The sizes here are short or int. A short holds at most 32767, and every size in the class
     * stays below that; the largest is SL_DRIVE_DISTRIBUTION_S at 9220.
     */
    public final static short SL_LIB_CMD_PARAM_S = 40;

    public final static short SL_REG_AEN_INPUT_S = 200;

    public final static short SL_REG_AEN_OUTPUT_S = 72;

    // Utility Commands
    public final static byte SL_REGISTER_AEN = 001;

    /**
     * A leading zero makes a Java integer literal octal. For the single digits 0 to 7 used in
     * these groups the value matches the decimal reading, but a literal such as 010 would equal 8.
     */
    public final static byte SL_UNREGISTER_AEN = 002;

    public final static byte SL_GET_CTRL_LIST = 003;

    /*----------------------------------------------------------*/


    // GetInfo/SetInfo Commands
    public final static byte SL_SYSTEM_CMD_TYPE = 0;

    /**
     * Command-type codes run from 0 to 8 with no gaps; SL_EVENT_CMD_TYPE and SL_ENCL_CMD_TYPE
     * below continue the sequence in hex.
     */
    public final static byte SL_CTRL_CMD_TYPE = 1;

    public final static byte SL_PD_CMD_TYPE = 2;

    public final static byte SL_LD_CMD_TYPE = 3;

    public final static byte SL_CONFIG_CMD_TYPE = 4;

    public final static byte SL_BBU_CMD_TYPE = 5;

    public final static byte SL_PASSTHRU_CMD_TYPE = 6;

    /** Event/log related command type. */
    public final static byte SL_EVENT_CMD_TYPE = 0x7;

    /* Enclosure related command type. */
    public final static byte SL_ENCL_CMD_TYPE = 0x8;

    // CTRL commands
    public final static byte SL_GET_CTRL_INFO = 00;

    public final static byte SL_GET_CTRL_PROPERTIES = 01;

    public final static byte SL_SET_CTRL_PROPERTIES = 02;

    public final static byte SL_FLASH_CTRL_FIRMWARE = 03;

    public final static byte SL_GET_PD_LIST = 04;

    public final static byte SL_GET_ENCL_LIST = 05;

    public final static byte SL_GET_TOPOLOGY_INFO = 06;

    public final static byte SL_GET_ALARM = 07;

    /**
     * The sequence switches to plain decimal here, because 08 and 09 are not valid octal literals
     * and would not compile.
     */
    public final static byte SL_ENABLE_ALARM = 8;

    public final static byte SL_DISABLE_ALARM = 9;

    public final static byte SL_SILENCE_ALARM = 10;

    public final static byte SL_GET_PCI_INFO = 11;

    public final static byte SL_LD_DISTRIBUTION = 12;

    public final static byte SL_GET_LD_LIST = 13;

    public final static byte SL_GET_PATROL_READ_STATUS_INFO = 14;

    public final static byte SL_GET_PATROL_READ_PROPERTIES = 15;

    public final static byte SL_SET_PATROL_READ_PROPERTIES = 16;

    public final static byte SL_START_PATROL_READ_OPERATION = 17;

    public final static byte SL_STOP_PATROL_READ_OPERATION = 18;

    public final static byte SL_GET_DRIVER_VER = 19;
    /*-------------------------------------------------------*/


    // LD commands
    public final static byte SL_READ_CONFIG = 00;

    // LD GetInfo/SetInfo commands

    /*
     * For LD Info and Properties.
     */
    public final static byte SL_GET_LD_INFO = 00;

    /**
     * From here on the LD codes are int, while SL_GET_LD_INFO above is a byte. Storing one of
     * these in a byte needs an explicit cast, even though every value fits.
     */
    public final static int SL_GET_LD_PROPERTIES = 01;

    public final static int SL_SET_LD_PROPERTIES = 02;

    public final static int SL_DELETE_LD = 03;

    /*
     * For Locate.
     */
    public final static int SL_START_LOCATE_LD = 04;

    public final static int SL_STOP_LOCATE_LD = 05;

    /*
     * For Consistency Check.
     */
    public final static int SL_START_CHECK_CONSISTENCY = 06;

    public final static int SL_CANCEL_CHECK_CONSISTENCY = 07;

    /*
     * Tells us about the progress of Locate/CC/Init.
     */
    public final static int SL_GET_LD_PROGRESS = 8;

    /*
     * For initialisation.
     */
    public final static int SL_START_INITIALIZATION = 9;

    public final static int SL_CANCEL_INITIALIZATION = 10;

    public final static int SL_GET_PD_IN_LD = 11;

    public final static int SL_START_RECONSTRUCTION = 12;

    public final static int SL_GET_RECONSTRUCTION_INFO = 13;

    public final static int SL_GET_LD_ALLOWED_OPERATION = 14;

    public final static int SL_GET_PARTITION_INFO = 15;

    /*----------------------------------------------------------*/


    // PhysicalDrive Command
    public final static byte SL_GET_PD_INFO = 00;

    /*----------------------------------------------------------*/


    // Sizes of structures used in interacting with KERNEL.

    public final static short MR_CTRL_INFO_S = 2048;

    public final static short MR_CTRL_PROP_S = 64;

    public final static short MR_PD_LIST_S = 8;

    public final static short MR_ENCL_LIST_S = 4616;

    public final static short MR_ENCL_INFO_S = 144;

    public final static short MR_PD_ADDRESS_S = 24;

    public final static short MR_PD_INFO_S = 512;

    public final static short MR_CONFIG_DATA_S = 616;

    public final static short MR_ARRAY_S = 288;

    public final static short MR_LD_CONFIG_S = 256;

    public final static short MR_SPARE_S = 40;

    public final static short MR_LD_INFO_S = 384;

    public final static short MR_PR_PROPERTIES_S = 208;

    public final static short MR_PR_STATUS_S = 16;

    public final static short SL_LD_OF_PD_S = 68;

    public final static short SL_ENCL_STATUS_S = 76;

    public final static short SL_PD_ALLOWED_OPER_S = 4;

    public final static short SL_LD_ALLOWED_OPER_S = 4;

    public final static short SL_CONFIG_ALLOW_OPER_S = 4;


    public final static short SL_ARRAY_INFO_S = 2368;

    public final static short SL_MAX_ENCL_BUFFER_SIZE = 1024;

    /*----------------------------------------------------------*/


    // Sizes of structures related to BBU
    public final static short MR_BBU_STATUS_S = 64;

    /**
     * SASBatteryBackUp.fireOperation passes these four sizes as the size argument of
     * storeLibOperation for status, capacity, design and properties reads. Properties writes reuse
     * MR_BBU_PROPERTIES_S.
     */
    public final static short MR_BBU_CAPACITY_INFO_S = 48;

    public final static short MR_BBU_DESIGN_INFO_S = 64;

    public final static short MR_BBU_PROPERTIES_S = 32;
    /*-----------------------------------------------------------*/


    /* Structure for DriveDistribution
    */
    public final static short SL_PARTITION_DETAILS_S = 112;

    public final static short SL_PARTITION_INFO_S = 120;

    public final static short SL_DRIVE_DISTRIBUTION_S = 9220;

    public final static short SL_MAX_OS_DISK_NAME_LEN = 16;

    /**
     * 0x24 is 36; unlike its neighbours, this size is written in hex.
     */
    public final static short mappedDriveInfo_SL_DRIVE_DISTRIBUTION_S = 0x24;

    // Size of the SCSI passthru structure.
    public final static short SL_SCSI_PASSTHRU_S = 64;

    /*----------------------------------------------------------*/


    public final static short MR_LD_PROGRESS_S = 36;

    public final static short MR_LD_PROPERTIES_S = 32;
    /*----------------------------------------------------------*/


    public final static short MR_PD_PROGRESS_S = 32;

    /**
     * SASBatteryBackUp allocates a zeroed byte array of this length and wraps it in
     * SL_DCMD_INPUT_T before setting the passthru fields.
     */
    public final static short SL_DCMD_INPUT_S = 32;
    /*-----------------------------------------------------------*/


    // Sizes of data structures required for RECONSTRUCTION
    public final static short MR_RECON_S = 136;

    // Size of the event log info structure.
    public final static short MR_EVT_LOG_INFO_S = 20;

    public final static short MR_MFC_DEFAULTS_S = 64;

    /**
     * This size and the ones after it, along with MAX_SAS_CONNECTORS_PER_CONTROLLER, are int
     * rather than short; arithmetic that mixes them with the short constants is done in int either
     * way.
     */
    public static final int MR_EVT_DETAIL_S = 256;

    public static final int MR_SAS_MUX_LIST_S = 5;

    public static final int MR_DRV_PCI_INFORMATION_S = 112;

    public static final int MR_SAS_CONNECTORS_S = 168;

    public static final int MR_CC_SCHEDULE_PROPERTIES_S = 168;

    /* MAX number of LDs per controller. */
    public final static short MAX_LOGICAL_DRIVES = 64;

    /* MAX number of PDs per controller. */
    public final static short MAX_PHYSICAL_DEVICES = 256;

    public final static short MAX_PD_PER_ENCLOSURE = 64;

    public final static short MAX_ROW_SIZE = 32;

    public final static short MAX_SPAN_DEPTH = 8;

    public final static short MAX_ARRAYS_DEDICATED = 16;

    public final static short MAX_ARRAYS = 128;

    public final static short MAX_FOREIGN_CONFIGS = 8;

    public final static short MR_FOREIGN_CFG_GUIDS_S = 196;

    /**
     * Derived as MAX_LOGICAL_DRIVES * 4 = 64 * 4 = 256. The multiplication happens in int and is
     * cast back to short, which holds 256 without loss.
     */
    public final static short MAX_SPARES_FOR_THE_CONTROLLER = ((short) (MAX_LOGICAL_DRIVES * 4));

    public final static short MAX_TARGET_ID = 63;

    public final static short MAX_ENCLOSURES = 32;

    public final static short MAX_PHYS_PER_CONTROLLER = 16;

    public final static short MAX_LDS_PER_ARRAY = 16;

    public final static int MAX_SAS_CONNECTORS_PER_CONTROLLER = 8;

    //for mbr
    public final static short SL_MAX_MBR_PART = 4;

    public final static short SL_MAX_GPT_PART = 128;

    // The following gives success status.
    public final static byte SL_SUCCESS = 0;

    /**
     * (short) 0xFFFF sets all sixteen bits, so the stored value reads as -1 when treated as a
     * signed short. Compare against this constant rather than against the literal 0xFFFF, which as
     * an int is 65535.
     */
    public final static short MR_EVT_LOCALE_ALL = (short) (0xFFFF);

    public final static byte MR_EVT_CLASS_INFO = 0x0;

    public final static byte NO_INIT = 0;

    public final static byte QUICK_INIT = 1;

    public final static byte FULL_INIT = 2;

    public final static int MR_API_VERSION = 2;

    public final static int MR_API_FWD_COMPATIBILITY = 0;

    public final static int MR_API_BKWD_COMPATIBILITY = 0;

}
