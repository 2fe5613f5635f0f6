package TalleVio;

/**
 * Operation codes sent as the first byte of the 6-byte MODE SELECT and MODE SENSE command blocks.
 */
public class SCSICommands {


    public static final byte MODE_SELECT   = 0x15;

    /**
     * Mode Sense Command Descriptor Block for 6-byte command.
     */

    public static final byte MODE_SENSE   = 0x1A;



}
