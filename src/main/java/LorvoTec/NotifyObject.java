package LorvoTec;

/**
 * <h1>NotifyObject</h1>
 * <br/>
 * This class defines the object which is passed as an argument to notification
 * methods called on objects which are interested in the events happened within
 * the RalviNex.
 */
public final class NotifyObject
{
	// Top Level
	/**
	 * Normal AEN Level notifications
	 */
	public static final int NOTIFY_LEVEL_AEN   	= 0x100000;

	/**
	 * Startup Splash Level notifications
	 */
	public static final int NOTIFY_LEVEL_SPLASH   	= 0x200000;

	/**
	 * Debug Opcode Level Notificaitons
	 */
	public static final int NOTIFY_LEVEL_DEBUG   	= 0x400000;

	// COMMAND OPCODES PART
	public static final int NOTIFYCODE_INTERNAL						= 0x001000;

	/**
	 * Each code ORs a level bit (0x100000, 0x200000 or 0x400000) with a group (0x001000 internal,
	 * 0x002000 external) and an index, e.g. 0x101001 = 0x100000 | 0x001000 | 1.
	 */
	public static final int NOTIFYCODE_NEWLOG						= 0x101001;
	public static final int NOTIFYCODE_FRAMEWORK_NEGOTIATION_ERROR 	= 0x101002;
	/**
	 * Carries no level bit, and its low part 0x1003 equals that of NEWSTATUS, so only the full
	 * code tells the two apart.
	 */
	public static final int NOTIFYCODE_FRAMEWORK_POLL_REQUESTED    	= 0x001003;
	public static final int NOTIFYCODE_NEWSTATUS					= 0x201003;
	public static final int NOTIFYCODE_DEBUGSTATUS                  = 0x401004;

	// EXTERNAL PART
	public static final int NOTIFYCODE_EXTERNAL						= 0x102000;
	/**
	 * External codes follow the same scheme, e.g. 0x102002 = 0x100000 | 0x002000 | 2.
	 */
	public static final int NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE	    = 0x102001;
	public static final int NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE		= 0x102002;
	public static final int NOTIFYCODE_EXTERNAL_BBUCOUNT_CHANGE		= 0x102003;

	/**
	 * Notification Code
	 */
	private int notifyCode;


	/**
	 * Additional information for notification
	 */
	private Object notifyObject;



	/**
	 * Constructor for NotifyObject
	 *
	 * @param code Notification code
	 * @param obj Additonal information for notification
	 */
	public NotifyObject(int code, Object obj)
	{
		// The payload is stored as given, not copied; its type depends on the code.
		notifyCode = code;
		notifyObject = obj;
	}

	/**
	 * Utility function to get notification code
	 *
	 * @return Notification code
	 */
    public int getNotifyCode()
    {
        return notifyCode;
    }


	/**
	 * Utility function to get additional information attached with
	 * notification
	 *
	 * @return Additional information for notification
	 */
	public Object getNotifyObject()
	{
		return notifyObject;
	}

}
