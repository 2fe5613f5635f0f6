package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_ENCL_CMD;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_ENCL_ELEM_STATUS;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the enclosure commands (SL_CMD_TYPE 8), answered from the
 * adapter's enclosures in ControllerState. The enclosure is the deviceId in
 * cmdRef @0.
 */
public class EnclCommands implements CommandHandler {

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_ENCL_CMD.SL_GET_ENCL_STATUS:
			return status(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/**
	 * GET_ENCL_STATUS: SL_ENCL_STATUS_T, size @0, slot, power supply, fan,
	 * sensor, alarm and SIM counts @4..24, then one status (SES page,
	 * value; 8 bytes) per element from @28 in that order. A slot holding a
	 * drive is OK, an empty one not installed; the other elements are OK.
	 */
	private int status(Command c) {
		ControllerState.Adapter a = c.adapter();
		ControllerState.Enclosure e = a.enclosure(c.refShort(0));
		if (e == null)
			return Command.DEVICE_NOT_FOUND;
		String[] kinds = {"ps", "fans", "sensors", "alarms", "sims"};
		int[] counts = new int[kinds.length + 1];
		counts[0] = e.slots;
		int elements = e.slots;
		for (int i = 0; i < kinds.length; i++)
			elements += counts[i + 1] = CtrlCommands.count(e, kinds[i]);
		int size = 28 + 8 * elements;
		if (c.room() < size)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, size);
		for (int i = 0; i < counts.length; i++)
			c.putInt(4 + 4 * i, counts[i]);
		int at = 28;
		for (int slot = 0; slot < e.slots; slot++, at += 8) {
			boolean used = false;
			for (ControllerState.Drive d : a.drives)
				used |= d.enclosure == e && d.slot == slot;
			c.putInt(at, 0x02);
			c.putInt(at + 4, used ? SL_ENCL_ELEM_STATUS.SL_ENCL_ELEM_STATUS_OK : SL_ENCL_ELEM_STATUS.SL_ENCL_ELEM_STATUS_NOT_INSTALLED);
		}
		// Power supplies, fans, sensors, alarms and SIMs always answer OK here, whereas a real
		// enclosure reports the actual SES status of each element.
		for (; at < size; at += 8) {
			c.putInt(at, 0x02);
			c.putInt(at + 4, SL_ENCL_ELEM_STATUS.SL_ENCL_ELEM_STATUS_OK);
		}
		return Command.OK;
	}
}
