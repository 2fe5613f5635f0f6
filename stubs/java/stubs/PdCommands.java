package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_PD_CMD;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the physical device commands (SL_CMD_TYPE 2), answered from
 * the adapter's state in ControllerState. The device is the MR_PD_REF
 * deviceId in cmdRef @0.
 */
public class PdCommands implements CommandHandler {

	public static final int PD_INFO_SIZE = 512;
	public static final int SPARE_SIZE = 40;

	/** MR_PD_INFO pdType interface (bits 12-15): SAS 2, SATA 3 */
	public static final int INTF_SAS = 2;
	public static final int INTF_SATA = 3;

	/**
	 * Allowed-operation bits (SL_PD_ALLOWED_OPER, 4 bytes), as
	 * RalviNex.SASPhysical.SASPhysicalDriveOperationsAllowed reads them.
	 */
	public static final int OP_MAKE_ONLINE = 1 << 0;
	public static final int OP_MAKE_OFFLINE = 1 << 1;
	public static final int OP_MAKE_FAILED = 1 << 2;
	public static final int OP_MAKE_BAD = 1 << 3;
	public static final int OP_MAKE_UNCONFIGURED = 1 << 4;
	public static final int OP_MAKE_SPARE = 1 << 5;
	public static final int OP_REMOVE_SPARE = 1 << 6;
	public static final int OP_REPLACE_MISSING = 1 << 7;
	public static final int OP_MARK_MISSING = 1 << 8;
	public static final int OP_START_REBUILD = 1 << 9;
	public static final int OP_STOP_REBUILD = 1 << 10;
	public static final int OP_LOCATE = 1 << 11;
	public static final int OP_START_COPYBACK = 1 << 14;
	public static final int OP_STOP_COPYBACK = 1 << 15;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_PD_CMD.SL_GET_PD_INFO:
			return pdInfo(c);
		case SL_PD_CMD.SL_GET_DEDICATED_HOTSPARE_INFO:
			return spareInfo(c);
		case SL_PD_CMD.SL_GET_PD_ALLOWED_OPERATION:
			return allowedOperations(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/**
	 * GET_PD_INFO: MR_PD_INFO (512 bytes) of a drive or an enclosure: ref @0,
	 * inquiry data @4, scsiDevType @165, port @166, speed @167, fwState @184,
	 * pdType @188, pathInfo @192, raw/non-coerced/coerced size @232/240/248,
	 * enclosure deviceId @256, enclosure index @258, slot @259, progress @260.
	 */
	private int pdInfo(Command c) {
		if (c.room() < PD_INFO_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		int deviceId = c.refShort(0);
		ControllerState.Drive d = a.drive(deviceId);
		ControllerState.Enclosure e = a.enclosure(deviceId);
		if (d == null && e == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		if (d != null)
			putDriveInfo(c, 0, a, d);
		else
			putEnclosureInfo(c, 0, a, e);
		return Command.OK;
	}

	/** Standard inquiry data (96 bytes): device type, vendor @8, product @16, revision @32, serial @36. */
	static void putInquiry(Command c, int at, int type, String vendor, String product, String revision, String serial) {
		c.putByte(at, type);
		c.putByte(at + 2, 5);
		c.putByte(at + 4, 91);
		c.putString(at + 8, pad(vendor, 8), 8);
		c.putString(at + 16, pad(product, 16), 16);
		c.putString(at + 32, pad(revision, 4), 4);
		c.putString(at + 36, serial, 20);
	}

	private static String pad(String s, int length) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < length)
			b.append(' ');
		return b.toString();
	}

	/** The size a drive offers after the controller's reserve and its coercion mode (MR_CTRL_PROP). */
	static long nonCoercedBlocks(ControllerState.Drive d) {
		return d.blocks - 0x100000;
	}

	static long coercedBlocks(ControllerState.Adapter a, ControllerState.Drive d) {
		long blocks = nonCoercedBlocks(d);
		int mode = Integer.parseInt(CtrlCommands.prop(a, "coercionMode"));
		if (mode == 1)
			return blocks & ~0x3FFFFL;
		if (mode == 2)
			return blocks & ~0x1FFFFFL;
		return blocks;
	}

	static boolean isSpare(ControllerState.Adapter a, ControllerState.Drive d) {
		return spare(a, d) != null;
	}

	static ControllerState.Spare spare(ControllerState.Adapter a, ControllerState.Drive d) {
		for (ControllerState.Spare s : a.spares)
			if (s.drive == d)
				return s;
		return null;
	}

	static boolean inArray(ControllerState.Adapter a, ControllerState.Drive d) {
		for (ControllerState.Array arr : a.arrays)
			if (arr.drives.contains(d))
				return true;
		return false;
	}

	static void putDriveInfo(Command c, int at, ControllerState.Adapter a, ControllerState.Drive d) {
		c.putShort(at, d.deviceId);
		c.putShort(at + 2, d.seqNum);
		putInquiry(c, at + 4, CtrlCommands.SCSI_DIRECT, d.vendor, d.product, d.revision, d.serial);
		c.putByte(at + 165, CtrlCommands.SCSI_DIRECT);
		c.putByte(at + 166, CtrlCommands.portBitmap(d));
		c.putByte(at + 167, 2);
		c.putShort(at + 184, d.state);
		c.putByte(at + 187, 2);
		// pdType: inVD bit 1, global spare bit 2, spare bit 3, foreign bit 4, interface bits 12-15
		ControllerState.Spare s = spare(a, d);
		int pdType = (inArray(a, d) ? 0x02 : 0) | (s != null ? 0x08 | (s.arrays.isEmpty() ? 0x04 : 0) : 0)
				| (d.foreign ? 0x10 : 0) | ((d.sata ? INTF_SATA : INTF_SAS) << 12);
		c.putShort(at + 188, pdType);
		// pathInfo: one path, connector of the enclosure, SAS address
		c.putByte(at + 192, 1);
		c.putByte(at + 194, d.enclosure != null ? d.enclosure.index : 0xFF);
		c.putByte(at + 195, 0xFF);
		c.putLong(at + 200, CtrlCommands.sasAddress(a, d.deviceId));
		c.putLong(at + 232, d.blocks);
		c.putLong(at + 240, nonCoercedBlocks(d));
		c.putLong(at + 248, coercedBlocks(a, d));
		c.putShort(at + 256, d.enclosure != null ? d.enclosure.deviceId : 0xFFFF);
		c.putByte(at + 258, d.enclosure != null ? d.enclosure.index : 0xFF);
		c.putByte(at + 259, d.slot);
		// progress: rebuild active bit 0, rebuild progress @4
		if (d.progress != null) {
			c.putInt(at + 260, 1);
			c.putShort(at + 264, d.progress.progress);
			c.putShort(at + 266, d.progress.elapsedSeconds);
		}
		c.putByte(at + 359, d.enclosure != null ? 1 : 0);
		c.putShort(at + 364, 0xFFFF);
		c.putShort(at + 366, 0xFFFF);
	}

	static void putEnclosureInfo(Command c, int at, ControllerState.Adapter a, ControllerState.Enclosure e) {
		c.putShort(at, e.deviceId);
		putInquiry(c, at + 4, CtrlCommands.scsiType(e), e.vendor, e.product, Description.value(e.attrs, "revision", ""), "");
		c.putByte(at + 165, CtrlCommands.scsiType(e));
		c.putShort(at + 188, INTF_SAS << 12);
		c.putByte(at + 192, 1);
		c.putByte(at + 194, e.index);
		c.putLong(at + 200, CtrlCommands.sasAddress(a, e.deviceId));
		c.putShort(at + 256, e.deviceId);
		c.putByte(at + 258, e.index);
		c.putByte(at + 259, 0xFF);
		c.putByte(at + 359, 1);
		c.putShort(at + 364, 0xFFFF);
		c.putShort(at + 366, 0xFFFF);
	}

	/**
	 * MR_SPARE (40 bytes): ref @0, spareType @4 (dedicated bit 0), arrayCount
	 * @7, arrayRef u16 from @8.
	 */
	static void putSpare(Command c, int at, ControllerState.Spare s) {
		c.putShort(at, s.drive.deviceId);
		c.putShort(at + 2, s.drive.seqNum);
		c.putByte(at + 4, s.arrays.isEmpty() ? 0 : 1);
		c.putByte(at + 7, s.arrays.size());
		for (int i = 0; i < s.arrays.size() && i < 16; i++)
			c.putShort(at + 8 + 2 * i, s.arrays.get(i).ref);
	}

	/** GET_DEDICATED_HOTSPARE_INFO: the MR_SPARE of a hot spare; a drive that is none is in the wrong state. */
	private int spareInfo(Command c) {
		if (c.room() < SPARE_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		ControllerState.Drive d = a.drive(c.refShort(0));
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		ControllerState.Spare s = spare(a, d);
		if (s == null)
			return Command.WRONG_STATE;
		c.clearData();
		putSpare(c, 0, s);
		return Command.OK;
	}

	/** The operations a drive allows in its state. */
	static int allowed(ControllerState.Adapter a, ControllerState.Drive d) {
		int ops = OP_LOCATE;
		switch (d.state) {
		case ControllerState.PD_ONLINE:
			ops |= OP_MAKE_OFFLINE | OP_MAKE_FAILED;
			if (a.kind == ControllerState.MR)
				ops |= OP_START_COPYBACK;
			break;
		case ControllerState.PD_OFFLINE:
			ops |= OP_MAKE_ONLINE | OP_MARK_MISSING | OP_START_REBUILD;
			break;
		case ControllerState.PD_FAILED:
			ops |= OP_MARK_MISSING | OP_START_REBUILD;
			break;
		case ControllerState.PD_REBUILD:
			ops |= OP_STOP_REBUILD;
			break;
		case ControllerState.PD_UNCONFIGURED_GOOD:
			if (!d.foreign)
				ops |= OP_MAKE_SPARE | OP_MAKE_BAD;
			break;
		case ControllerState.PD_UNCONFIGURED_BAD:
			ops |= OP_MAKE_UNCONFIGURED;
			break;
		case ControllerState.PD_HOT_SPARE:
			ops |= OP_REMOVE_SPARE;
			break;
		}
		return ops;
	}

	/** GET_PD_ALLOWED_OPERATION: SL_PD_ALLOWED_OPER, the bits above as one int. */
	private int allowedOperations(Command c) {
		if (c.room() < 4)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		ControllerState.Drive d = a.drive(c.refShort(0));
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		c.putInt(0, allowed(a, d));
		return Command.OK;
	}
}
