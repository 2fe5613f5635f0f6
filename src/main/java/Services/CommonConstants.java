package Services;

/**
 * These are compile-time constants that Java inlines into the classes using them. Changing a value
 * requires those classes to be rebuilt too.
 */
public interface CommonConstants
{
    /*
     *  Framework commands/requets
     */

    /** Framework Internal version.
     */

    public static final String FRAMEWORK_VERSION                     = "2.06";

	/**
	 * 1 - Shutdown - the server closes the connection and waits for further
	 * connections.
	 */
	public static final int REQUEST_TYPE_SHUTDOWN						= 1;
	/**
	 * 2 - Pass through - goes to present client plugin for decoding. if no
	 * client plugin (since frame work is not registered by the client) then
	 * it uses base plugin. Depending on the method and operation the plugin
	 * receives.
	 */
	public static final int REQUEST_TYPE_CLIENT_PASSTHROUGH             = 2;
	/**
	 * Request types 1, 2, 4 and 0x100 are distinct single bits.
	 */
	public static final int REQUEST_TYPE_LOGGED_IN_CLIENT_PASSTHROUGH   = 4;
	/** All requests to server must be always logged in */
	public static final int REQUEST_TYPE_FRAMEWORK						= 0x100;

	/**
	 * 1 - "Client Register": 	Register the given client with client id to the
	 * 							server and stays connected.. Returns the client
	 * 							port number after creation as string. If state is
	 * 							0 then it is IO only connection else it is
	 * 							event notification connection.
	 */
	public static final int CLIENT_REGISTER								= 0x101;
    /**
     * 0x10C sits after REQ_POLL_FRAMEWORK (0x10B) in the framework command range that starts at
     * 0x101. A new command needs the next free value there.
     */
    public static final int REMOTE_CLIENT_REGISTER                      = 0x10C;

	/**
	 * 2 - "Client UnRegister": 	Close the connection of the given clinet and
	 *                       	remove it from the registered servers list.
	 */
	public static final int CLIENT_UNREGISTER							= 0x102;
	/**
	 * 3 - "GetPlugins": 	returns all the plugins registered to the server as
	 * 						a string.
	 */
	public static final int GET_ALL_PLUGINS								= 0x103;
	/**
	 * 4 - "GetAllClients": returns all the registered clients as string.
	 */
	public static final int GET_CLIENTS									= 0x104;
	/**
	 * 5 - "Full Access: if need full access then use this. But allocate a port which this command will send.
	 */
	public static final int REQ_FULL_ACCESS							    = 0x105;
	/**
	 * 6 - "Get : all the frame work list as string.
	 */
	public static final int GET_FRAMEWORK_LIST						    = 0x106;
	/**
	 * 7 - "GetPlugins": 	returns specific plugin registered to the server as
	 * 						a string from the sepcific client.
	 */
	public static final int GET_SPECIFIC_PLUGINS						= 0x107;
	/**
	 * 8 - "GetPort": 	returns an open free port.
	 */
	public static final int GET_A_FREE_PORT							    = 0x108;
	/**
	 * 9 - "GetFrameWorkVersion": 	framework internal version.
	 */
	public static final int GET_FRAMEWORK_VERSION				        = 0x109;

	/**
	 * *  10 - "View Access: if need see access.
	 */
	public static final int REQ_VIEW_ACCESS							    = 0x10a;

	/**
	 * *  11 - "Anyone whether controller already exists" commad.
	 */
	public static final int REQ_POLL_FRAMEWORK							    = 0x10B;
	/**
	 * Client call codes are numbered as offsets from 0x1000, giving 0x1001, 0x1002 and 0x1003. New
	 * ones take the next offset.
	 */
	public static final int REQUEST_TYPE_CLIENT_CALL                    = 0x1000;
    public static final int CHECK_IF_FULL_ACCESS_STILL_REQUIRED         = REQUEST_TYPE_CLIENT_CALL + 1;
    public static final int STORELIB_CALLBACK                           = REQUEST_TYPE_CLIENT_CALL + 2;
    public static final int PLUGIN_LOGGER_CALLBACK                      = REQUEST_TYPE_CLIENT_CALL + 3;
	/**
	 *  Framework Protocol error codes.
	 */
	public static final int FRAMEWORK_PROTOCOL_ERROR			        = 1;
	/**
	 * Error codes 1 and 2 reuse the numbers of REQUEST_TYPE_SHUTDOWN and
	 * REQUEST_TYPE_CLIENT_PASSTHROUGH, so context alone tells them apart.
	 */
	public static final int FRAMEWORK_PROTOCOL_CLIENT_VALIDATION_ERROR  = 2;

	/*
	 *   Frame Work definitions
	 */
    public static final String WWNSeperator                             = ":";
    public static final String IPSeperator                              = ".";

	/** Framework internal Major and Minor numbers.
	 ** Major number is for difference release and minor number is for fixpacks.
	 */
	public static final int MAJOR_NUMBER_CORE						    = 0;
	/**
	 * Minor numbers are unique only within their major number. For example, 1 exists under both
	 * MAJOR_NUMBER_CORE and MAJOR_NUMBER_STORAGE_API.
	 */
	public static final int MINOR_NUMBER_AUTHENTICATE				    = 1;
	public static final int MINOR_NUMBER_NETWORK_CAPABILITY			    = 2;
	public static final int MINOR_NUMBER_LOG_READ_WRITE_SERVICE		    = 3;
	public static final int MINOR_NUMBER_SYS_INFO					    = 4;
	public static final int MINOR_NUMBER_SCHEDULER					    = 5;

	public static final int MAJOR_NUMBER_STORAGE_API				    = 1;
	public static final int MINOR_NUMBER_MEGALIB					    = 1;
    public static final int MINOR_NUMBER_STORELIB			    		= 2;
	public static final int MINOR_NUMBER_STORELIBIR			    		= 3;

    /**
     * The trailing dot lets a class name be appended directly, so "plugins." + "X" gives
     * "plugins.X".
     */
    public static final String PLUGIN_PACKAGE                           = "plugins." ;

    /*
     * Storelib consts
     */
    public static final int STORELIB_SL_SYSTEM_CMD_TYPE                 = 0x0;
    public static final int STORELIB_SL_REGISTER_AEN                    = 0x1;
    public static final int STORELIB_SL_UNREGISTER_AEN                  = 0x2;
    /**
     * SL_SUCCESS and GENERIC_SUCCESS share the value 0.
     */
    public static final int SL_SUCCESS						            = 0x0;
    public static final int STORELIB_BUFFER_OFFSET                      = 4;
    public static final int SL_REG_AEN_OUTPUT_T_OFFSET	        		= 108;
    public static final int SL_EVENT_DETAIL_T_SIZE       				= 268;

    /**
     * Authentication consts
     */
    public static final short AUTHENTICATE_USER			         	= 0x01;
	public static final short GENERATE_PASS_KEY		            	= 0x02;
	public static final short VALIDATE_PASS_KEY	          			= 0x03;

	/**
	 * Log Read Write Service consts
	 */
    public static final int LOG_EVENT							    = 1;
    public static final int GET_LOG_EVENT_AS_STRING_ARRAY			= 2;
    public static final int REGISTER_FOR_NEW_LOG					= 3;
    public static final int CLEAR_LOG								= 4;
    public static final int LOG_EVENT_REMOTELY						= 5;
    public static final int UNREGISTER_FOR_NEW_LOG					= 6;

    /**
     * System Information consts
     */
    public static final int GET_SYSTEM_INFORMATION					= 1;

    /**
     * Scheduler consts
     */
    public static final int SCHEDULE_OPERATION						= 1;
    public static final int GET_SCHEDULER_LOG						= 2;
    public static final int CLEAR_SCHEDULER_LOG						= 3;
    public static final int GET_SCHEDULED_OPERATIONS				= 4;
    public static final int CLEAR_SCHEDULED_OPERATIONS				= 5;
    public static final int GET_SERVER_TIME							= 6;

	/*
     * Sucess and failure consts
     */
    public static final int GENERIC_SUCCESS 						= 0;
    public static final int GENERIC_FAILURE 						= 1;

    public static final byte UNKNOWN_SYSTEM                          = 0;
    public static final byte DELL_SC_SERVER                          = 8;
    public static final byte DELL_WORKSTATION                        = 4;

    public static final int OEM_BASE                                 = 71244;
    public static final int OEM_DELL                                 = 2561;
    public static final int OEM_INTEL                                = 98761;
}
