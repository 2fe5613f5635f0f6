package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_CMD_TYPE;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): routes each command by its type to the class that handles
 * that type (one class per SL_CMD_TYPE) and writes the status it returns.
 * A type without a class, or a controller id the library does not have,
 * answers a failure status.
 */
public class CommandDispatcher {

	private static final CommandHandler[] handlers = new CommandHandler[9];

	static {
		handlers[SL_CMD_TYPE.SL_SYSTEM_CMD_TYPE] = new SystemCommands();
		handlers[SL_CMD_TYPE.SL_CTRL_CMD_TYPE] = new CtrlCommands();
		handlers[SL_CMD_TYPE.SL_PD_CMD_TYPE] = new PdCommands();
		handlers[SL_CMD_TYPE.SL_LD_CMD_TYPE] = new LdCommands();
		handlers[SL_CMD_TYPE.SL_CONFIG_CMD_TYPE] = new ConfigCommands();
		handlers[SL_CMD_TYPE.SL_BBU_CMD_TYPE] = new BbuCommands();
		handlers[SL_CMD_TYPE.SL_PASSTHRU_CMD_TYPE] = new PassthruCommands();
		handlers[SL_CMD_TYPE.SL_ENCL_CMD_TYPE] = new EnclCommands();
	}

	private static final boolean[] initialized = new boolean[3];

	static void setInitialized(int lib, boolean value) {
		initialized[lib] = value;
	}

	/** Runs one command in place; false when the buffer holds no command. */
	public static boolean dispatch(int lib, byte[] buffer) {
		if (buffer == null || buffer.length < Command.DATA)
			return false;
		ControllerState state = ControllerState.get();
		Command c = new Command(lib, buffer, state);
		int type = c.cmdType();
		int status;
		synchronized (state) {
			if (!initialized[lib])
				status = Command.LIB_NOT_INITIALIZED;
			else if (type < 0 || type >= handlers.length || handlers[type] == null)
				status = Command.INVALID_CMD;
			else if (type != SL_CMD_TYPE.SL_SYSTEM_CMD_TYPE && c.adapter() == null)
				status = Command.INVALID_CTRL;
			else
				status = handlers[type].handle(c);
		}
		c.status(status);
		return true;
	}
}
