package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * This class will hold the constants related to the SL_GET_TOPOLOGY_INFO command which
 * is used for getting the topology at the controller level.
 */
public class TopologyConstants
{


    /* The following value will hold the page number for SMP data. */
    public static final int SL_TOPOLOGY_PAGE_NUMBER = 0;

    /**
     * 0x4000 is 16384 bytes.
     */
    public static final int SL_TOPOLOGY_BUFFER_SIZE = 0x4000;

    public static final int SL_TOPOLOGY_MAX_IOC_PHY = 16;

    public static final int SL_TOPOLOGY_MAX_EXPANDERS = 128;

    public static final int SL_TOPOLOGY_MAX_EXPANDER_PHYS = 128;

    public static final int SL_TOPOLOGY_HEAD_PHY_S = 8;

    /**
     * 0x88 is 136 bytes.
     */
    public static final int SL_TOPOLOGY_HEAD_NODE_S = 0x88;

    public static final int SL_TOPOLOGY_EXPANDER_PHY_S = 8;

    public static final int SL_TOPOLOGY_EXPANDER_NODE_S = 24;

    public static final int SL_TOPOLOGY_END_DEVICE_PHY_S = 16;

    public static final int SL_TOPOLOGY_END_DEVICE_NODE_S = 44;

    public static final int SL_TOPOLOGY_DEVICE_BITMAP_S = 4;


}
