package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_PASSTHRU_CMD;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the pass-through commands (SL_CMD_TYPE 6). A DCMD carries
 * an SL_DCMD_INPUT_T in the data area: transfer length @0, opcode @4, flags
 * @12, mailbox @16, and its data from @32, where the reply goes (the buffer
 * holds room for the transfer length after the 32 bytes). The firmware
 * commands are answered from the adapter's state in ControllerState.
 */
public class PassthruCommands implements CommandHandler {

	public static final int DCMD_DATA = 32;
	public static final int MFC_DEFAULTS_SIZE = 64;
	public static final int CONNECTORS_SIZE = 168;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_PASSTHRU_CMD.SL_DCMD_PASSTHRU:
			return dcmd(c);
		case SL_PASSTHRU_CMD.SL_SCSI_PASSTHRU:
			return PdCommands.scsi(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	private int dcmd(Command c) {
		if (c.buffer.length < Command.DATA + DCMD_DATA)
			return Command.INVALID_PARAMETER;
		int length = c.getInt(0);
		int opcode = c.getInt(4);
		if (length < 0 || c.buffer.length - Command.DATA - DCMD_DATA < length)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		int needed;
		switch (opcode) {
		case MR_DCMD.MR_DCMD_CFG_MAKE_SPARE:
		case MR_DCMD.MR_DCMD_PD_COPYBACK_START:
		case MR_DCMD.MR_DCMD_PD_COPYBACK_ABORT:
			return PdCommands.dcmd(c, opcode, length);
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES:
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
			return CtrlCommands.dcmd(c, opcode, length);
		case MR_DCMD.MR_DCMD_CTRL_GET_INFO:
			needed = CtrlCommands.CTRL_INFO_SIZE;
			break;
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_GET:
			needed = CtrlCommands.CTRL_PROP_SIZE;
			break;
		case MR_DCMD.MR_DCMD_CTRL_MFC_DEFAULTS_GET:
			needed = MFC_DEFAULTS_SIZE;
			break;
		case MR_DCMD.MR_DCMD_SAS_CONFIG_GET_CONNECTORS:
			needed = CONNECTORS_SIZE;
			break;
		default:
			return Command.INVALID_CMD;
		}
		if (length < needed)
			return Command.BUFFER_TOO_SMALL;
		java.util.Arrays.fill(c.buffer, Command.DATA + DCMD_DATA, Command.DATA + DCMD_DATA + length, (byte)0);
		switch (opcode) {
		case MR_DCMD.MR_DCMD_CTRL_GET_INFO:
			CtrlCommands.putCtrlInfo(c, DCMD_DATA, a);
			break;
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_GET:
			CtrlCommands.putProperties(c, DCMD_DATA, a);
			break;
		case MR_DCMD.MR_DCMD_CTRL_MFC_DEFAULTS_GET:
			putMfcDefaults(c, DCMD_DATA, a);
			break;
		case MR_DCMD.MR_DCMD_SAS_CONFIG_GET_CONNECTORS:
			putConnectors(c, DCMD_DATA, a);
			break;
		}
		return Command.OK;
	}

	/**
	 * MR_MFC_DEFAULTS (64 bytes): SAS address @0, background rate @9, stripe
	 * size @10, flush time @11, write back @12, read ahead @13, cache when
	 * battery bad @14, cached IO @15, alarm disable @17, coercion @18, allowed
	 * device types @23, mix in enclosure @24, mix in LD @25.
	 */
	static void putMfcDefaults(Command c, int at, ControllerState.Adapter a) {
		boolean mr = a.kind == ControllerState.MR;
		c.putLong(at, CtrlCommands.sasAddress(a, 0));
		c.putByte(at + 9, 30);
		c.putByte(at + 10, 7);
		c.putByte(at + 11, 4);
		c.putByte(at + 12, mr ? 1 : 0);
		c.putByte(at + 13, mr ? 2 : 0);
		c.putByte(at + 17, mr ? 0 : 1);
		c.putByte(at + 18, Integer.parseInt(CtrlCommands.prop(a, "coercionMode")));
		c.putByte(at + 23, 3);
		c.putByte(at + 24, 1);
		c.putByte(at + 25, 0);
	}

	/**
	 * MR_SAS_CONNECTORS (168 bytes): count @0, then one MR_SAS_CONNECTOR_INFO
	 * (20 bytes, name @0) per four ports from @8.
	 */
	static void putConnectors(Command c, int at, ControllerState.Adapter a) {
		int ports = Integer.parseInt(a.attr("ports", "8"));
		int count = Math.min(8, (ports + 3) / 4);
		c.putInt(at, count);
		for (int i = 0; i < count; i++)
			c.putString(at + 8 + 20 * i, "Port " + (4 * i) + " - " + Math.min(ports - 1, 4 * i + 3), 16);
	}
}
