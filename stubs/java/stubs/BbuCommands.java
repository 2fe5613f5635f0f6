package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_BBU_CMD;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the battery commands (SL_CMD_TYPE 5), answered from the
 * adapter's battery in ControllerState (its attributes from the description,
 * with the defaults below). An adapter without a battery fails them.
 */
public class BbuCommands implements CommandHandler {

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
		default:
			return Command.INVALID_CMD;
		}
	}

	static int attr(ControllerState.Battery b, String name, int dflt) {
		return Integer.decode(Description.value(b.attrs, name, String.valueOf(dflt)));
	}

	/** MR_BBU_TYPE of the description's type: iBBU 1, BBU 2 */
	static int type(ControllerState.Battery b) {
		return "BBU".equalsIgnoreCase(Description.value(b.attrs, "type", "iBBU")) ? 2 : 1;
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
