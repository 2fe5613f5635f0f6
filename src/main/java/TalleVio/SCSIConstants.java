package TalleVio;

/*
 *  Page control field definitions for Mode sense command
 */

public class SCSIConstants {


    /**
     * 2 bit Page control field for Mode sense command.
     */

	public static final byte PAGE_CONTROL_MASK		          = (byte)0xC0;
	/**
	 * Each value is already shifted into bits 7-6 covered by PAGE_CONTROL_MASK, so it can be ORed
	 * with a page code held in bits 5-0.
	 */
	public static final byte PAGE_CONTROL_CURRENT_VALUES      = (byte)0x0;
	public static final byte PAGE_CONTROL_CHANGEABLE_VALUES   = (byte)0x40;
	public static final byte PAGE_CONTROL_DEFAULT_VALUES      = (byte)0x80;
	public static final byte PAGE_CONTROL_SAVED_VALUES        = (byte)0xC0;



    /*
     * Information Exception Control definition
     */

    public static final byte IEC_MRIE_DISABLE               = (byte)0x0;
    public static final byte IEC_MRIE_ENABLE                = (byte)0x6;

}
