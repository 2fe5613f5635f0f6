package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_BBU_CMD;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the battery commands (SL_CMD_TYPE 5), answered from the
 * adapter's battery in ControllerState (its attributes from the description,
 * with the defaults below). An adapter without a battery fails them. The
 * learn cycle, the properties and sleep change the battery; each change
 * raises its event.
 */
public class BbuCommands implements CommandHandler {

	/** MR_BBU_FW_STATUS bit of a learn cycle in progress. */
	public static final int LEARN_CYCLE_ACTIVE = 0x40;

	/** Event codes: the MegaRAID event list's, the properties change the stand-in's own. */
	public static final int EVT_LEARN_STARTED = 0x9A;
	public static final int EVT_LEARN_DONE = 0x9C;
	public static final int EVT_PROPERTIES_CHANGED = 0x420;
	public static final int EVT_SLEEP = 0x421;

	public int handle(Command c) {
		ControllerState.Battery b = c.adapter().battery;
		if (b == null)
			return Command.DEVICE_NOT_FOUND;
		switch (c.cmd()) {
		case SL_BBU_CMD.SL_GET_BBU_STATUS:
			return status(c, b);
		case SL_BBU_CMD.SL_GET_BBU_CAPACITY_INFO:
			return capacity(c, b);
		case SL_BBU_CMD.SL_GET_BBU_DESIGN_INFO:
			return design(c, b);
		case SL_BBU_CMD.SL_GET_BBU_PROPERTIES:
			return properties(c, b);
		case SL_BBU_CMD.SL_SET_BBU_PROPERTIES:
			return setProperties(c, b);
		case SL_BBU_CMD.SL_BBU_LEARN:
			return learn(c, b);
		case SL_BBU_CMD.SL_BBU_SLEEP:
			b.attrs.put("sleeping", "1");
			event(c, EVT_SLEEP, "Battery put to sleep");
			return Command.OK;
		default:
			return Command.INVALID_CMD;
		}
	}

	static void event(Command c, int code, String description) {
		event(c.state, c.adapter(), code, description);
	}

	static void event(ControllerState state, ControllerState.Adapter a, int code, String description) {
		state.raise(a, code, MR_EVT_LOCALE.MR_EVT_LOCALE_BBU, 0, MR_EVT_ARGS.MR_EVT_ARGS_NONE, null, description);
	}

	/**
	 * BBU_LEARN: starts a learn cycle unless one runs (WRONG_STATE); answers
	 * the MR_BBU_FW_STATUS (4 bytes) either way.
	 */
	private int learn(Command c, ControllerState.Battery b) {
		if (c.room() < 4)
			return Command.BUFFER_TOO_SMALL;
		int status = Command.WRONG_STATE;
		if (b.learn == null) {
			b.learn = new ControllerState.Progress();
			event(c, EVT_LEARN_STARTED, "Battery relearn started");
			status = Command.OK;
		}
		c.clearData();
		c.putInt(0, LEARN_CYCLE_ACTIVE);
		return status;
	}

	/** SET_BBU_PROPERTIES: takes the learn period, next learn time, learn delay and auto learn mode sent. */
	private int setProperties(Command c, ControllerState.Battery b) {
		if (c.room() < 32)
			return Command.INVALID_PARAMETER;
		b.attrs.put("learnPeriod", String.valueOf(c.getInt(0)));
		b.attrs.put("nextLearn", String.valueOf(c.getInt(4)));
		b.attrs.put("learnDelay", String.valueOf(c.buffer[Command.DATA + 8] & 0xFF));
		b.attrs.put("learnMode", String.valueOf(c.buffer[Command.DATA + 9] & 0xFF));
		event(c, EVT_PROPERTIES_CHANGED, "Battery properties changed");
		return Command.OK;
	}

	static int attr(ControllerState.Battery b, String name, int dflt) {
		return Integer.decode(Description.value(b.attrs, name, String.valueOf(dflt)));
	}

	/** MR_BBU_TYPE of the description's type: iBBU 1, BBU 2 */
	static int type(ControllerState.Battery b) {
		return "BBU".equalsIgnoreCase(Description.value(b.attrs, "type", "iBBU")) ? 2 : 1;
	}

	/** A step of the battery's learn cycle, which raises its event when it ends. */
	static void step(ControllerState state, ControllerState.Adapter a) {
		if (a.battery != null && a.battery.learn != null && LdCommands.advance(a.battery.learn, LdCommands.PROGRESS_STEP)) {
			a.battery.learn = null;
			event(state, a, EVT_LEARN_DONE, "Battery relearn completed");
		}
	}

	/**
	 * GET_BBU_STATUS: MR_BBU_STATUS (64 bytes), type @0, voltage mV @2,
	 * current mA @4, temperature C @6, firmware status @8 (0x40 while a learn
	 * cycle charges), state of the gas gauge from @32.
	 */
	private int status(Command c, ControllerState.Battery b) {
		if (c.room() < 64)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putByte(0, type(b));
		c.putShort(2, attr(b, "voltage", 4069));
		c.putShort(4, attr(b, "current", 0));
		c.putShort(6, attr(b, "temperature", 29));
		c.putInt(8, b.learn != null ? 0x40 : 0);
		c.putShort(34, attr(b, "charge", 100));
		c.putShort(42, attr(b, "charge", 100));
		return Command.OK;
	}

	/** GET_BBU_CAPACITY_INFO: MR_BBU_CAPACITY_INFO (48 bytes) of 16-bit values. */
	private int capacity(Command c, ControllerState.Battery b) {
		if (c.room() < 48)
			return Command.BUFFER_TOO_SMALL;
		int full = attr(b, "capacity", 1215);
		int charge = attr(b, "charge", 100);
		c.clearData();
		c.putShort(0, charge);
		c.putShort(2, charge);
		c.putShort(4, full * charge / 100);
		c.putShort(6, full);
		c.putShort(8, 0xFFFF);
		c.putShort(10, 0xFFFF);
		c.putShort(12, 0xFFFF);
		c.putShort(14, attr(b, "cycles", 3));
		c.putShort(16, 2);
		c.putShort(18, 120);
		c.putShort(20, 10);
		return Command.OK;
	}

	/**
	 * GET_BBU_DESIGN_INFO: MR_BBU_DESIGN_INFO (64 bytes), capacity @0,
	 * voltage @2, serial @6, manufacturer @10, device @22, chemistry @30.
	 */
	private int design(Command c, ControllerState.Battery b) {
		if (c.room() < 64)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putShort(0, attr(b, "capacity", 1215));
		c.putShort(2, 4100);
		c.putShort(6, attr(b, "serial", 0));
		c.putString(10, Description.value(b.attrs, "vendor", ""), 12);
		c.putString(22, Description.value(b.attrs, "type", "iBBU"), 8);
		c.putString(30, Description.value(b.attrs, "chemistry", "LION"), 5);
		return Command.OK;
	}

	/**
	 * GET_BBU_PROPERTIES: MR_BBU_PROPERTIES (32 bytes), auto learn period in
	 * seconds @0, next learn time @4, learn delay @8, auto learn mode @9.
	 */
	private int properties(Command c, ControllerState.Battery b) {
		if (c.room() < 32)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, attr(b, "learnPeriod", 30 * 24 * 3600));
		c.putInt(4, attr(b, "nextLearn", 0));
		c.putByte(8, attr(b, "learnDelay", 0));
		c.putByte(9, attr(b, "learnMode", 0));
		return Command.OK;
	}
}
