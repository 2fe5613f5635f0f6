package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_PD_CMD;

import Services.NetworkToJavaConverter;

import TalleVio.SCSICommands;
import TalleVio.SCSIConstants;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the physical device commands (SL_CMD_TYPE 2), answered from
 * the adapter's state in ControllerState. The device is the MR_PD_REF
 * deviceId in cmdRef @0. The drive operations change the state and raise
 * the events of their changes; the logical drives follow the states of their
 * arrays' drives. Also the drives' SCSI pass-through (MODE SENSE, MODE
 * SELECT) and their firmware commands (hot spare, copy-back).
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

	/** MR_PD_STATE of the drive a copy-back copies onto */
	public static final int PD_COPYBACK = 0x20;

	/** Device id of the row a missing drive leaves in its array */
	public static final int MISSING = 0xFFFF;

	/** A step moves an operation on by a quarter of MR_PROGRESS's 0xFFFF, and by 30 seconds. */
	public static final int PROGRESS_STEP = 0x4000;
	public static final int PROGRESS_SECONDS = 30;

	public static final int PD_PROGRESS_SIZE = 32;
	public static final int SCSI_PASSTHRU_SIZE = 64;

	/** MR_PD_PROGRESS active bits */
	public static final int ACTIVE_REBUILD = 1 << 0;
	public static final int ACTIVE_COPYBACK = 1 << 3;

	/** Mode pages: caching (WCE bit 2 of byte 2), informational exceptions (MRIE, low bits of byte 3) */
	public static final int CACHING_PAGE = 0x08;
	public static final int INFORMATIONAL_EXCEPTIONS_PAGE = 0x1C;
	public static final int WCE = 0x04;

	/** Events: MR_EVT_LD_STATE_CHANGE, rebuild complete, and the stand-in's own numbers for the other drive changes */
	public static final int EVT_LD_STATE_CHANGE = 0x0051;
	public static final int EVT_PD_REBUILD_DONE = 0x0063;
	public static final int EVT_PD_LOCATE_START = 0x0160;
	public static final int EVT_PD_LOCATE_STOP = 0x0161;
	public static final int EVT_PD_PREPARED_FOR_REMOVAL = 0x0162;
	public static final int EVT_PD_REMOVAL_UNDONE = 0x0163;
	public static final int EVT_PD_WRITE_CACHE = 0x0164;
	public static final int EVT_PD_PROGRESS = 0x0165;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_PD_CMD.SL_GET_PD_INFO:
			return pdInfo(c);
		case SL_PD_CMD.SL_GET_DEDICATED_HOTSPARE_INFO:
			return spareInfo(c);
		case SL_PD_CMD.SL_GET_PD_ALLOWED_OPERATION:
			return allowedOperations(c);
		case SL_PD_CMD.SL_GET_PD_PROGRESS:
			return progress(c);
		case SL_PD_CMD.SL_MAKE_ONLINE:
		case SL_PD_CMD.SL_MAKE_OFFLINE:
		case SL_PD_CMD.SL_REPLACE_MISSING_PD:
		case SL_PD_CMD.SL_MARK_PD_MISSING:
		case SL_PD_CMD.SL_START_REBUILD:
		case SL_PD_CMD.SL_CANCEL_REBUILD:
		case SL_PD_CMD.SL_START_LOCATE_PD:
		case SL_PD_CMD.SL_STOP_LOCATE_PD:
		case SL_PD_CMD.SL_MAKE_GLOBAL_HOTSPARE:
		case SL_PD_CMD.SL_MAKE_DEDICATED_HOTSPARE:
		case SL_PD_CMD.SL_REMOVE_HOTSPARE:
		case SL_PD_CMD.SL_PREPARE_PD_FOR_REMOVAL:
		case SL_PD_CMD.SL_UNDO_PREPARE_PD_FOR_REMOVAL:
		case SL_PD_CMD.SL_SET_PD_STATE:
			return operation(c);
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
		putInquiry(c, at + 4, d.scsiType, d.vendor, d.product, d.revision, d.serial);
		c.putByte(at + 165, d.scsiType);
		c.putByte(at + 166, CtrlCommands.portBitmap(d));
		c.putByte(at + 167, 2);
		c.putShort(at + 184, d.state);
		c.putByte(at + 186, d.preparedForRemoval ? 1 : 0);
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
		if (d.progress != null)
			putProgress(c, at + 260, d);
		c.putByte(at + 359, d.enclosure != null ? 1 : 0);
		c.putShort(at + 364, d.copyBackPartner != null ? d.copyBackPartner.deviceId : 0xFFFF);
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

	/** The operations a drive allows in its state; a tape or CD-ROM allows none. */
	static int allowed(ControllerState.Adapter a, ControllerState.Drive d) {
		if (d.scsiType != CtrlCommands.SCSI_DIRECT)
			return 0;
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
			if (!d.foreign && missingRowFor(a, d) != null)
				ops |= OP_REPLACE_MISSING;
			break;
		case ControllerState.PD_UNCONFIGURED_BAD:
			ops |= OP_MAKE_UNCONFIGURED;
			break;
		case ControllerState.PD_HOT_SPARE:
			ops |= OP_REMOVE_SPARE;
			break;
		case PD_COPYBACK:
			ops |= OP_STOP_COPYBACK;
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

	/** MR_PD_PROGRESS (32 bytes) of the drive's operation: active bits @0, rebuild (also copy-back) progress and seconds @4. */
	static void putProgress(Command c, int at, ControllerState.Drive d) {
		c.putInt(at, d.state == PD_COPYBACK ? ACTIVE_COPYBACK : ACTIVE_REBUILD);
		c.putShort(at + 4, d.progress.progress);
		c.putShort(at + 6, d.progress.elapsedSeconds);
	}

	/** GET_PD_PROGRESS: the MR_PD_PROGRESS of the drive's operation; nothing active when it has none. */
	private int progress(Command c) {
		if (c.room() < PD_PROGRESS_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		ControllerState.Drive d = a.drive(c.refShort(0));
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		if (d.progress != null)
			putProgress(c, 0, d);
		return Command.OK;
	}

	/**
	 * A step of the rebuilds and copy-backs of the adapter's drives: each
	 * raises its progress event (MR_EVT_ARGS_PD_PROG: MR_EVT_ARG_PD,
	 * MR_PROGRESS @4); the step that reaches the end finishes it.
	 */
	static void step(ControllerState state, ControllerState.Adapter a) {
		for (ControllerState.Drive d : a.drives) {
			if (d.progress == null)
				continue;
			d.progress.progress += PROGRESS_STEP;
			d.progress.elapsedSeconds += PROGRESS_SECONDS;
			if (d.progress.progress >= 0xFFFF) {
				finish(state, a, d);
				continue;
			}
			byte[] args = ControllerState.driveArgs(d);
			NetworkToJavaConverter.shortTobyteArray((short)d.progress.progress, args, 4);
			NetworkToJavaConverter.shortTobyteArray((short)d.progress.elapsedSeconds, args, 6);
			state.raise(a, EVT_PD_PROGRESS, MR_EVT_LOCALE.MR_EVT_LOCALE_PD, 0, MR_EVT_ARGS.MR_EVT_ARGS_PD_PROG, args,
					(d.state == PD_COPYBACK ? "Copyback" : "Rebuild") + " progress on PD " + d.deviceId);
		}
	}

	/** A rebuild ends with the drive online; a copy-back with the copy online in the array in place of its source, which becomes unconfigured good. */
	private static void finish(ControllerState state, ControllerState.Adapter a, ControllerState.Drive d) {
		d.progress = null;
		if (d.state == PD_COPYBACK) {
			ControllerState.Drive source = d.copyBackPartner;
			ControllerState.Array arr = array(a, source);
			arr.drives.set(arr.drives.indexOf(source), d);
			a.spares.remove(spare(a, d));
			source.copyBackPartner = null;
			d.copyBackPartner = null;
			state.setDriveState(a, d, ControllerState.PD_ONLINE);
			state.setDriveState(a, source, ControllerState.PD_UNCONFIGURED_GOOD);
		}
		else {
			state.setDriveState(a, d, ControllerState.PD_ONLINE);
			raise(state, a, d, EVT_PD_REBUILD_DONE, "Rebuild complete on");
		}
		updateLogicalDrives(state, a);
	}

	/** The array holding the drive, null if none. */
	static ControllerState.Array array(ControllerState.Adapter a, ControllerState.Drive d) {
		for (ControllerState.Array arr : a.arrays)
			if (arr.drives.contains(d))
				return arr;
		return null;
	}

	/** An array with a missing row the drive is big enough for, null if none. */
	static ControllerState.Array missingRowFor(ControllerState.Adapter a, ControllerState.Drive d) {
		for (ControllerState.Array arr : a.arrays)
			for (ControllerState.Drive row : arr.drives)
				if (row.deviceId == MISSING && coercedBlocks(a, d) >= ConfigCommands.arrayBlocks(a, arr))
					return arr;
		return null;
	}

	/** The arrays of a drive's logical drives all tolerate a drive down. */
	private static boolean redundant(ControllerState.Adapter a, ControllerState.Array arr) {
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			for (ControllerState.Span s : ld.spans)
				if (s.array == arr && tolerated(ld) == 0)
					return false;
		return true;
	}

	private static int tolerated(ControllerState.LogicalDrive ld) {
		if (ld.prl == 6)
			return 2;
		if (ld.prl == 1 || ld.prl == 5 || ld.prl == 0x11)
			return 1;
		return 0;
	}

	/**
	 * Sets each logical drive's state from the drives of its spans (a span
	 * with more drives down than its RAID level tolerates is offline) and
	 * raises MR_EVT_LD_STATE_CHANGE (args MR_EVT_ARG_LD, prevState, newState)
	 * for each change.
	 */
	static void updateLogicalDrives(ControllerState state, ControllerState.Adapter a) {
		for (int i = 0; i < a.logicalDrives.size(); i++) {
			ControllerState.LogicalDrive ld = a.logicalDrives.get(i);
			int newState = ControllerState.LD_OPTIMAL;
			for (ControllerState.Span s : ld.spans) {
				int down = 0;
				for (ControllerState.Drive d : s.array.drives)
					if (d.state != ControllerState.PD_ONLINE)
						down++;
				if (down > tolerated(ld))
					newState = ControllerState.LD_OFFLINE;
				else if (down > 0)
					newState = Math.min(newState, ld.prl == 6 && down == 1 ? ControllerState.LD_PARTIALLY_DEGRADED : ControllerState.LD_DEGRADED);
			}
			if (newState == ld.state)
				continue;
			int prevState = ld.state;
			ld.state = newState;
			byte[] args = ControllerState.logicalDriveArgs(a, ld);
			NetworkToJavaConverter.intToByteArray(prevState, args, 4);
			NetworkToJavaConverter.intToByteArray(newState, args, 8);
			state.raise(a, EVT_LD_STATE_CHANGE, MR_EVT_LOCALE.MR_EVT_LOCALE_LD, 0, MR_EVT_ARGS.MR_EVT_ARGS_LD_STATE, args,
					"State change on VD " + ld.targetId + " from " + prevState + " to " + newState);
		}
	}

	/** Raises an event about a drive (args MR_EVT_ARG_PD). */
	static void raise(ControllerState state, ControllerState.Adapter a, ControllerState.Drive d, int code, String text) {
		state.raise(a, code, MR_EVT_LOCALE.MR_EVT_LOCALE_PD, 0, MR_EVT_ARGS.MR_EVT_ARGS_PD, ControllerState.driveArgs(d), text + " PD " + d.deviceId);
	}

	/** The drive operations, refused in a state that does not allow them and on a tape or CD-ROM. */
	private int operation(Command c) {
		ControllerState.Adapter a = c.adapter();
		ControllerState.Drive d = a.drive(c.refShort(0));
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		if (d.scsiType != CtrlCommands.SCSI_DIRECT)
			return Command.WRONG_STATE;
		ControllerState state = c.state;
		ControllerState.Array arr = array(a, d);
		switch (c.cmd()) {
		case SL_PD_CMD.SL_MAKE_ONLINE:
			if (d.state != ControllerState.PD_OFFLINE || arr == null)
				return Command.WRONG_STATE;
			state.setDriveState(a, d, ControllerState.PD_ONLINE);
			break;
		case SL_PD_CMD.SL_MAKE_OFFLINE:
			if (d.state != ControllerState.PD_ONLINE || arr == null)
				return Command.WRONG_STATE;
			state.setDriveState(a, d, ControllerState.PD_OFFLINE);
			break;
		case SL_PD_CMD.SL_MARK_PD_MISSING:
			// the drive leaves a missing row in its array
			if ((d.state != ControllerState.PD_OFFLINE && d.state != ControllerState.PD_FAILED) || arr == null)
				return Command.WRONG_STATE;
			ControllerState.Drive missing = new ControllerState.Drive();
			missing.deviceId = MISSING;
			missing.blocks = d.blocks;
			missing.state = ControllerState.PD_OFFLINE;
			arr.drives.set(arr.drives.indexOf(d), missing);
			state.setDriveState(a, d, d.state == ControllerState.PD_FAILED ? ControllerState.PD_UNCONFIGURED_BAD : ControllerState.PD_UNCONFIGURED_GOOD);
			break;
		case SL_PD_CMD.SL_REPLACE_MISSING_PD:
			// cmdParam: arrayRef @0, row @2
			ControllerState.Array target = a.array(c.paramInt(0) & 0xFFFF);
			int row = c.paramByte(2);
			if (target == null || row >= target.drives.size() || target.drives.get(row).deviceId != MISSING)
				return Command.INVALID_PARAMETER;
			if (d.state != ControllerState.PD_UNCONFIGURED_GOOD || d.foreign || coercedBlocks(a, d) < ConfigCommands.arrayBlocks(a, target))
				return Command.WRONG_STATE;
			target.drives.set(row, d);
			state.setDriveState(a, d, ControllerState.PD_OFFLINE);
			break;
		case SL_PD_CMD.SL_START_REBUILD:
			if ((d.state != ControllerState.PD_OFFLINE && d.state != ControllerState.PD_FAILED) || arr == null || !redundant(a, arr))
				return Command.WRONG_STATE;
			d.progress = new ControllerState.Progress();
			state.setDriveState(a, d, ControllerState.PD_REBUILD);
			break;
		case SL_PD_CMD.SL_CANCEL_REBUILD:
			if (d.state != ControllerState.PD_REBUILD)
				return Command.WRONG_STATE;
			d.progress = null;
			state.setDriveState(a, d, ControllerState.PD_OFFLINE);
			break;
		case SL_PD_CMD.SL_START_LOCATE_PD:
		case SL_PD_CMD.SL_STOP_LOCATE_PD:
			boolean locate = c.cmd() == SL_PD_CMD.SL_START_LOCATE_PD;
			if (d.locating != locate) {
				d.locating = locate;
				raise(state, a, d, locate ? EVT_PD_LOCATE_START : EVT_PD_LOCATE_STOP, locate ? "Locate started on" : "Locate stopped on");
			}
			break;
		case SL_PD_CMD.SL_MAKE_GLOBAL_HOTSPARE:
			return makeSpare(state, a, d, false, new int[0]);
		case SL_PD_CMD.SL_MAKE_DEDICATED_HOTSPARE:
			// data: MR_SPARE
			if (c.room() < SPARE_SIZE)
				return Command.BUFFER_TOO_SMALL;
			return makeSpare(state, a, d, true, spareArrays(c, 0));
		case SL_PD_CMD.SL_REMOVE_HOTSPARE:
			if (d.state != ControllerState.PD_HOT_SPARE)
				return Command.WRONG_STATE;
			a.spares.remove(spare(a, d));
			state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
			break;
		case SL_PD_CMD.SL_PREPARE_PD_FOR_REMOVAL:
			if (d.state != ControllerState.PD_UNCONFIGURED_GOOD && d.state != ControllerState.PD_UNCONFIGURED_BAD
					&& d.state != ControllerState.PD_FAILED)
				return Command.WRONG_STATE;
			if (!d.preparedForRemoval) {
				d.preparedForRemoval = true;
				raise(state, a, d, EVT_PD_PREPARED_FOR_REMOVAL, "Spun down for removal:");
			}
			break;
		case SL_PD_CMD.SL_UNDO_PREPARE_PD_FOR_REMOVAL:
			if (!d.preparedForRemoval)
				return Command.WRONG_STATE;
			d.preparedForRemoval = false;
			raise(state, a, d, EVT_PD_REMOVAL_UNDONE, "Spun up again:");
			break;
		case SL_PD_CMD.SL_SET_PD_STATE:
			// cmdParam: the new state @0; a bad drive becomes good again
			if ((c.paramInt(0) & 0xFFFF) != ControllerState.PD_UNCONFIGURED_GOOD)
				return Command.INVALID_PARAMETER;
			if (d.state != ControllerState.PD_UNCONFIGURED_BAD)
				return Command.WRONG_STATE;
			state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
			break;
		}
		updateLogicalDrives(state, a);
		return Command.OK;
	}

	/** The arrays an MR_SPARE in the data names: arrayCount @7, arrayRef u16 from @8. */
	private static int[] spareArrays(Command c, int at) {
		int count = Math.min(16, c.buffer[Command.DATA + at + 7] & 0xFF);
		int[] refs = new int[count];
		for (int i = 0; i < count; i++)
			refs[i] = NetworkToJavaConverter.byteArrayToUnsignedShort(c.buffer, Command.DATA + at + 8 + 2 * i);
		return refs;
	}

	/** An unconfigured good drive becomes a global spare, or one dedicated to the arrays named (at least one). */
	private static int makeSpare(ControllerState state, ControllerState.Adapter a, ControllerState.Drive d, boolean dedicated, int[] refs) {
		if (d.state != ControllerState.PD_UNCONFIGURED_GOOD || d.foreign)
			return Command.WRONG_STATE;
		ControllerState.Spare s = new ControllerState.Spare();
		s.drive = d;
		if (dedicated && refs.length == 0)
			return Command.INVALID_PARAMETER;
		for (int i = 0; dedicated && i < refs.length; i++) {
			ControllerState.Array arr = a.array(refs[i]);
			if (arr == null)
				return Command.INVALID_PARAMETER;
			s.arrays.add(arr);
		}
		a.spares.add(s);
		state.setDriveState(a, d, ControllerState.PD_HOT_SPARE);
		return Command.OK;
	}

	/**
	 * The drives' firmware commands (DCMD, SL_DCMD_INPUT_T in the data, its
	 * data from @32): CFG_MAKE_SPARE with an MR_SPARE (spareType bit 0
	 * dedicated); PD_COPYBACK_START with the source's MR_PD_REF in mbox[0]
	 * and the destination's in mbox[1], an online drive of an MR array onto
	 * an unconfigured good drive or a hot spare; PD_COPYBACK_ABORT with the
	 * destination in mbox[0].
	 */
	static int dcmd(Command c, int opcode, int length) {
		ControllerState.Adapter a = c.adapter();
		ControllerState state = c.state;
		if (opcode == MR_DCMD.MR_DCMD_CFG_MAKE_SPARE) {
			if (length < SPARE_SIZE)
				return Command.BUFFER_TOO_SMALL;
			ControllerState.Drive d = a.drive(NetworkToJavaConverter.byteArrayToUnsignedShort(c.buffer, Command.DATA + PassthruCommands.DCMD_DATA));
			if (d == null)
				return Command.DEVICE_NOT_FOUND;
			boolean dedicated = (c.buffer[Command.DATA + PassthruCommands.DCMD_DATA + 4] & 1) != 0;
			return makeSpare(state, a, d, dedicated, dedicated ? spareArrays(c, PassthruCommands.DCMD_DATA) : new int[0]);
		}
		ControllerState.Drive d = a.drive(c.getInt(16) & 0xFFFF);
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		if (opcode == MR_DCMD.MR_DCMD_PD_COPYBACK_START) {
			ControllerState.Drive dest = a.drive(c.getInt(20) & 0xFFFF);
			if (dest == null)
				return Command.DEVICE_NOT_FOUND;
			ControllerState.Array arr = array(a, d);
			if (a.kind != ControllerState.MR || d.state != ControllerState.PD_ONLINE || arr == null || d.copyBackPartner != null)
				return Command.WRONG_STATE;
			if ((dest.state != ControllerState.PD_UNCONFIGURED_GOOD && dest.state != ControllerState.PD_HOT_SPARE) || dest.foreign
					|| coercedBlocks(a, dest) < ConfigCommands.arrayBlocks(a, arr))
				return Command.WRONG_STATE;
			d.copyBackPartner = dest;
			dest.copyBackPartner = d;
			dest.progress = new ControllerState.Progress();
			state.setDriveState(a, dest, PD_COPYBACK);
			return Command.OK;
		}
		// PD_COPYBACK_ABORT: the destination goes back to what it was
		if (d.state != PD_COPYBACK)
			return Command.WRONG_STATE;
		d.copyBackPartner.copyBackPartner = null;
		d.copyBackPartner = null;
		d.progress = null;
		state.setDriveState(a, d, isSpare(a, d) ? ControllerState.PD_HOT_SPARE : ControllerState.PD_UNCONFIGURED_GOOD);
		return Command.OK;
	}

	/** Mode data (header, no block descriptors, then the page) of a drive's mode page, null for a page it has not. */
	private static byte[] modeData(ControllerState.Drive d, int page) {
		byte[] mode;
		if (page == CACHING_PAGE) {
			mode = new byte[4 + 20];
			mode[6] = (byte)(d.writeCache ? WCE : 0);
		}
		else if (page == INFORMATIONAL_EXCEPTIONS_PAGE) {
			mode = new byte[4 + 12];
			mode[7] = "off".equals(Description.value(d.attrs, "smart", "on")) ? SCSIConstants.IEC_MRIE_DISABLE : SCSIConstants.IEC_MRIE_ENABLE;
		}
		else
			return null;
		mode[0] = (byte)(mode.length - 1);
		// saveable page, its code and length
		mode[4] = (byte)(0x80 | page);
		mode[5] = (byte)(mode.length - 6);
		return mode;
	}

	/**
	 * SCSI pass-through to a drive: SL_SCSI_PASSTHRU_T in the data, targetId
	 * @0, to a drive (1) @2, CDB @12, data size @60, data from @64. A drive
	 * answers MODE SENSE(6) of its caching and informational exceptions
	 * pages and takes the write cache bit from a MODE SELECT(6) of its
	 * caching page.
	 */
	static int scsi(Command c) {
		if (c.room() < SCSI_PASSTHRU_SIZE)
			return Command.BUFFER_TOO_SMALL;
		int size = c.getInt(60);
		if (size < 0 || c.room() < SCSI_PASSTHRU_SIZE + size)
			return Command.BUFFER_TOO_SMALL;
		if (c.buffer[Command.DATA + 2] != 1)
			return Command.INVALID_PARAMETER;
		ControllerState.Adapter a = c.adapter();
		ControllerState.Drive d = a.drive(NetworkToJavaConverter.byteArrayToUnsignedShort(c.buffer, Command.DATA));
		if (d == null)
			return Command.DEVICE_NOT_FOUND;
		int cdb = Command.DATA + 12;
		int data = Command.DATA + SCSI_PASSTHRU_SIZE;
		int length = Math.min(size, c.buffer[cdb + 4] & 0xFF);
		if (c.buffer[cdb] == SCSICommands.MODE_SENSE) {
			byte[] mode = modeData(d, c.buffer[cdb + 2] & 0x3F);
			if (mode == null)
				return Command.INVALID_PARAMETER;
			java.util.Arrays.fill(c.buffer, data, data + size, (byte)0);
			System.arraycopy(mode, 0, c.buffer, data, Math.min(length, mode.length));
			return Command.OK;
		}
		if (c.buffer[cdb] == SCSICommands.MODE_SELECT) {
			int page = 4 + (c.buffer[data + 3] & 0xFF);
			if (length < page + 3 || (c.buffer[data + page] & 0x3F) != CACHING_PAGE)
				return Command.INVALID_PARAMETER;
			boolean writeCache = (c.buffer[data + page + 2] & WCE) != 0;
			if (writeCache != d.writeCache) {
				d.writeCache = writeCache;
				raise(c.state, a, d, EVT_PD_WRITE_CACHE, writeCache ? "Write cache enabled on" : "Write cache disabled on");
			}
			return Command.OK;
		}
		return Command.INVALID_CMD;
	}
}
