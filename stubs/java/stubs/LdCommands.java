package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_PARTITION_STYLE;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;

import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the logical drive commands (SL_CMD_TYPE 3), answered from
 * the adapter's state in ControllerState. The logical drive is the MR_LD_REF
 * in cmdRef: targetId @0, seqNum @2. An operation the drive does not allow
 * in its state (the allowed-operation bits below) fails with WRONG_STATE;
 * each change raises its event.
 */
public class LdCommands implements CommandHandler {

	public static final int LD_CONFIG_SIZE = 256;
	public static final int LD_INFO_SIZE = 384;

	/** MR_LD_CACHE bits of the cache policies */
	public static final int CACHE_WRITE_BACK = 0x01;
	public static final int CACHE_WRITE_ADAPTIVE = 0x02;
	public static final int CACHE_READ_AHEAD = 0x04;
	public static final int CACHE_READ_ADAPTIVE = 0x08;
	public static final int CACHE_WRITE_CACHE_BAD_BBU = 0x10;

	/**
	 * Allowed-operation bits (SL_LD_ALLOWED_OPER, 4 bytes), as
	 * RalviNex.SASLogical.SASLogicalDriveOperationsAllowed reads them.
	 */
	public static final int OP_SET_PROPERTIES = 1 << 0;
	public static final int OP_DELETE = 1 << 1;
	public static final int OP_START_LOCATE = 1 << 2;
	public static final int OP_STOP_LOCATE = 1 << 3;
	public static final int OP_START_CC = 1 << 4;
	public static final int OP_STOP_CC = 1 << 5;
	public static final int OP_START_INIT = 1 << 6;
	public static final int OP_STOP_INIT = 1 << 7;
	public static final int OP_START_RECON = 1 << 8;

	public static final int LD_PROPERTIES_SIZE = 32;
	public static final int LD_PROGRESS_SIZE = 36;

	/** An operation in progress advances by this much (of 0xFFFF) and these seconds on each step. */
	public static final int PROGRESS_STEP = 0x3333;
	public static final int ELAPSED_STEP = 10;

	/** MR_LD_INIT_STATE: the initialisations of START_INITIALIZATION (cmdParam @0). */
	public static final int QUICK_INIT = 1;
	public static final int FULL_INIT = 2;

	/** Event codes: the MegaRAID event list's where the GUI reacts to them, the rest the stand-in's own. */
	public static final int EVT_CC_ABORTED = 0x38;
	public static final int EVT_CC_DONE = 0x3A;
	public static final int EVT_CC_STARTED = 0x42;
	public static final int EVT_INIT_ABORTED = 0x43;
	public static final int EVT_FAST_INIT_STARTED = 0x46;
	public static final int EVT_FULL_INIT_STARTED = 0x47;
	public static final int EVT_INIT_DONE = 0x48;
	public static final int EVT_PROPERTIES_UPDATED = 0x49;
	public static final int EVT_DELETED = 0x410;
	public static final int EVT_LOCATE_STARTED = 0x411;
	public static final int EVT_LOCATE_STOPPED = 0x412;
	public static final int EVT_PROGRESS = 0x413;

	public int handle(Command c) {
		switch (c.cmd()) {
		case StoreLibConstants.SL_GET_LD_INFO:
			return ldInfo(c);
		case StoreLibConstants.SL_GET_LD_ALLOWED_OPERATION:
			return allowedOperations(c);
		case StoreLibConstants.SL_GET_PARTITION_INFO:
			return partitionInfo(c);
		case StoreLibConstants.SL_GET_LD_PROGRESS:
			return progress(c);
		case StoreLibConstants.SL_START_RECONSTRUCTION:
			return logicalDrive(c) == null ? Command.DEVICE_NOT_FOUND : ConfigCommands.startReconstruction(c, logicalDrive(c));
		case StoreLibConstants.SL_SET_LD_PROPERTIES:
		case StoreLibConstants.SL_DELETE_LD:
		case StoreLibConstants.SL_START_LOCATE_LD:
		case StoreLibConstants.SL_STOP_LOCATE_LD:
		case StoreLibConstants.SL_START_CHECK_CONSISTENCY:
		case StoreLibConstants.SL_CANCEL_CHECK_CONSISTENCY:
		case StoreLibConstants.SL_START_INITIALIZATION:
		case StoreLibConstants.SL_CANCEL_INITIALIZATION:
			return operation(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/** Raises an event about a logical drive (MR_EVT_ARG_LD: targetId, ldIndex). */
	static void event(Command c, ControllerState.LogicalDrive ld, int code, String description) {
		ConfigCommands.ldEvent(c.state, c.adapter(), ld, code, description + " on VD " + ld.targetId);
	}

	/** The operation bit of an LD command. */
	private static int operationBit(int cmd) {
		switch (cmd) {
		case StoreLibConstants.SL_SET_LD_PROPERTIES:
			return OP_SET_PROPERTIES;
		case StoreLibConstants.SL_DELETE_LD:
			return OP_DELETE;
		case StoreLibConstants.SL_START_LOCATE_LD:
			return OP_START_LOCATE;
		case StoreLibConstants.SL_STOP_LOCATE_LD:
			return OP_STOP_LOCATE;
		case StoreLibConstants.SL_START_CHECK_CONSISTENCY:
			return OP_START_CC;
		case StoreLibConstants.SL_CANCEL_CHECK_CONSISTENCY:
			return OP_STOP_CC;
		case StoreLibConstants.SL_START_INITIALIZATION:
			return OP_START_INIT;
		default:
			return OP_STOP_INIT;
		}
	}

	/**
	 * The operations on a logical drive, when its state allows them:
	 * SET_LD_PROPERTIES takes name, cache, access, disk cache and BGI
	 * policies from the MR_LD_PROPERTIES sent; DELETE_LD removes it, with
	 * the arrays no other logical drive uses (their drives become
	 * unconfigured good); locate; consistency check and initialisation
	 * (quick or full, cmdParam @0) start an operation in progress, their
	 * cancels end it.
	 */
	private int operation(Command c) {
		ControllerState.Adapter a = c.adapter();
		ControllerState.LogicalDrive ld = logicalDrive(c);
		if (ld == null)
			return Command.DEVICE_NOT_FOUND;
		if ((allowed(a, ld) & operationBit(c.cmd())) == 0)
			return Command.WRONG_STATE;
		switch (c.cmd()) {
		case StoreLibConstants.SL_SET_LD_PROPERTIES:
			if (c.room() < LD_PROPERTIES_SIZE)
				return Command.INVALID_PARAMETER;
			String name = new String(c.buffer, Command.DATA + 4, 16);
			ld.name = name.indexOf(0) < 0 ? name : name.substring(0, name.indexOf(0));
			ld.attrs.put("cache", String.valueOf(c.buffer[Command.DATA + 20] & 0xFF));
			ld.attrs.put("access", String.valueOf(c.buffer[Command.DATA + 21] & 0xFF));
			ld.attrs.put("diskCache", String.valueOf(c.buffer[Command.DATA + 22] & 0xFF));
			ld.attrs.put("noBGI", String.valueOf(c.buffer[Command.DATA + 24] & 0xFF));
			event(c, ld, EVT_PROPERTIES_UPDATED, "Properties updated");
			break;
		case StoreLibConstants.SL_DELETE_LD:
			delete(c, a, ld);
			break;
		case StoreLibConstants.SL_START_LOCATE_LD:
		case StoreLibConstants.SL_STOP_LOCATE_LD:
			ld.locating = c.cmd() == StoreLibConstants.SL_START_LOCATE_LD;
			event(c, ld, ld.locating ? EVT_LOCATE_STARTED : EVT_LOCATE_STOPPED, ld.locating ? "Locate started" : "Locate stopped");
			break;
		case StoreLibConstants.SL_START_CHECK_CONSISTENCY:
			ld.progress.put("cc", new ControllerState.Progress());
			event(c, ld, EVT_CC_STARTED, "Consistency Check started");
			break;
		case StoreLibConstants.SL_CANCEL_CHECK_CONSISTENCY:
			ld.progress.remove("cc");
			event(c, ld, EVT_CC_ABORTED, "Consistency Check aborted");
			break;
		case StoreLibConstants.SL_START_INITIALIZATION:
			int type = c.paramByte(0);
			if (type != QUICK_INIT && type != FULL_INIT)
				return Command.INVALID_PARAMETER;
			ld.progress.put("init", new ControllerState.Progress());
			ld.attrs.put("initType", String.valueOf(type));
			event(c, ld, type == FULL_INIT ? EVT_FULL_INIT_STARTED : EVT_FAST_INIT_STARTED,
					type == FULL_INIT ? "Full initialization started" : "Fast initialization started");
			break;
		default:
			ld.progress.remove("init");
			event(c, ld, EVT_INIT_ABORTED, "Initialization aborted");
			break;
		}
		return Command.OK;
	}

	/** Deletes a logical drive and the arrays only it used; raises the event, then those of the drives freed. */
	private static void delete(Command c, ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		a.logicalDrives.remove(ld);
		event(c, ld, EVT_DELETED, "Deleted");
		for (ControllerState.Span s : ld.spans) {
			boolean used = false;
			for (ControllerState.LogicalDrive other : a.logicalDrives)
				for (ControllerState.Span o : other.spans)
					used |= o.array == s.array;
			if (used || !a.arrays.remove(s.array))
				continue;
			for (ControllerState.Drive d : s.array.drives)
				c.state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
			for (ControllerState.Spare spare : new java.util.ArrayList<ControllerState.Spare>(a.spares)) {
				if (spare.arrays.remove(s.array) && spare.arrays.isEmpty()) {
					a.spares.remove(spare);
					c.state.setDriveState(a, spare.drive, ControllerState.PD_UNCONFIGURED_GOOD);
				}
			}
		}
	}

	/**
	 * GET_LD_PROGRESS: MR_LD_PROGRESS (36 bytes), active bits @0 (cc, bgi,
	 * fgi, recon), then the MR_PROGRESS (progress, elapsed seconds) of each
	 * from @4.
	 */
	private int progress(Command c) {
		if (c.room() < LD_PROGRESS_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.LogicalDrive ld = logicalDrive(c);
		if (ld == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		putProgress(c, 0, ld);
		return Command.OK;
	}

	/**
	 * A step of the consistency checks, initialisations and reconstructions
	 * of the adapter's logical drives: each raises its progress event; the
	 * one that reaches the end is done, which raises its event (a quick
	 * initialisation ends at its first step).
	 */
	static void step(ControllerState state, ControllerState.Adapter a) {
		for (ControllerState.LogicalDrive ld : a.logicalDrives) {
			ControllerState.Progress cc = ld.progress.get("cc");
			if (cc != null && advance(cc, PROGRESS_STEP)) {
				ld.progress.remove("cc");
				ConfigCommands.ldEvent(state, a, ld, EVT_CC_DONE, "Consistency Check done on VD " + ld.targetId);
			}
			else if (cc != null)
				progressEvent(state, a, ld, cc, "Consistency Check");
			ControllerState.Progress init = ld.progress.get("init");
			if (init != null && advance(init, ld.attrs.get("initType").equals(String.valueOf(FULL_INIT)) ? PROGRESS_STEP : 0xFFFF)) {
				ld.progress.remove("init");
				ld.attrs.put("initState", ld.attrs.get("initType"));
				ConfigCommands.ldEvent(state, a, ld, EVT_INIT_DONE, "Initialization complete on VD " + ld.targetId);
			}
			else if (init != null)
				progressEvent(state, a, ld, init, "Initialization");
			ConfigCommands.reconstructionStep(state, a, ld);
		}
	}

	/** The progress event of an operation on a logical drive (MR_EVT_ARGS_LD_PROG: MR_EVT_ARG_LD, MR_PROGRESS @4). */
	static void progressEvent(ControllerState state, ControllerState.Adapter a, ControllerState.LogicalDrive ld, ControllerState.Progress p, String operation) {
		byte[] args = ControllerState.logicalDriveArgs(a, ld);
		Services.NetworkToJavaConverter.shortTobyteArray((short)p.progress, args, 4);
		Services.NetworkToJavaConverter.shortTobyteArray((short)p.elapsedSeconds, args, 6);
		state.raise(a, EVT_PROGRESS, MR_EVT_LOCALE.MR_EVT_LOCALE_LD, 0, MR_EVT_ARGS.MR_EVT_ARGS_LD_PROG, args, operation + " progress on VD " + ld.targetId);
	}

	/** Advances an operation in progress; true when it has reached the end. */
	static boolean advance(ControllerState.Progress p, int step) {
		// Progress moves only when step() is called, by a fixed amount and ten seconds each time.
		// On a real controller both follow the operation as it runs.
		p.progress = Math.min(0xFFFF, p.progress + step);
		p.elapsedSeconds += ELAPSED_STEP;
		return p.progress == 0xFFFF;
	}

	/** MR_LD_PROGRESS of a logical drive at an offset of the data area. */
	static void putProgress(Command c, int at, ControllerState.LogicalDrive ld) {
		String[] kinds = {"cc", "bgi", "init", "recon"};
		int active = 0;
		for (int i = 0; i < kinds.length; i++) {
			ControllerState.Progress p = ld.progress.get(kinds[i]);
			if (p == null)
				continue;
			active |= 1 << i;
			c.putShort(at + 4 + 4 * i, p.progress);
			c.putShort(at + 6 + 4 * i, p.elapsedSeconds);
		}
		c.putInt(at, active);
	}

	static ControllerState.LogicalDrive logicalDrive(Command c) {
		return c.adapter().logicalDrive(c.refByte(0));
	}

	/** The default cache policy: MR_LD_CACHE bits and the IO policy (0x60 cached). */
	static int defaultCachePolicy(ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		String dflt = a.kind == ControllerState.MR ? String.valueOf(CACHE_WRITE_BACK | CACHE_READ_AHEAD | CACHE_READ_ADAPTIVE) : "0";
		return Integer.decode(Description.value(ld.attrs, "cache", dflt));
	}

	/** Write back falls back to write through without a battery unless the policy asks for write cache with a bad one. */
	static int currentCachePolicy(ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		int policy = defaultCachePolicy(a, ld);
		if (a.battery == null && (policy & CACHE_WRITE_CACHE_BAD_BBU) == 0)
			policy &= ~(CACHE_WRITE_BACK | CACHE_WRITE_ADAPTIVE);
		return policy;
	}

	/**
	 * MR_LD_CONFIG (256 bytes): MR_LD_PROPERTIES @0 (ref, name @4, default
	 * cache @20, access @21, disk cache @22, current cache @23, noBGI @24),
	 * MR_LD_PARAMETERS @32 (PRL, RLQ, SRL, stripe, drives per span, span
	 * depth, state, init state, consistent), eight MR_SPANs (24 bytes) from @64.
	 */
	static void putLdConfig(Command c, int at, ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		c.putByte(at, ld.targetId);
		c.putShort(at + 2, ld.seqNum);
		c.putString(at + 4, ld.name, 16);
		c.putByte(at + 20, defaultCachePolicy(a, ld));
		c.putByte(at + 21, Integer.parseInt(Description.value(ld.attrs, "access", "0")));
		c.putByte(at + 22, Integer.parseInt(Description.value(ld.attrs, "diskCache", "0")));
		c.putByte(at + 23, currentCachePolicy(a, ld));
		c.putByte(at + 24, Integer.parseInt(Description.value(ld.attrs, "noBGI", "0")));
		c.putByte(at + 32, ld.prl);
		c.putByte(at + 33, ld.rlq);
		c.putByte(at + 34, ld.srl);
		c.putByte(at + 35, ld.stripeSize);
		c.putByte(at + 36, ld.spans.isEmpty() ? 0 : ld.spans.get(0).array.drives.size());
		c.putByte(at + 37, ld.spans.size());
		c.putByte(at + 38, ld.state);
		c.putByte(at + 39, Integer.parseInt(Description.value(ld.attrs, "initState", "0")));
		c.putByte(at + 40, ld.progress.containsKey("cc") || ld.prl == 0 ? 0 : 1);
		for (int i = 0; i < ld.spans.size() && i < 8; i++) {
			ControllerState.Span s = ld.spans.get(i);
			c.putLong(at + 64 + 24 * i, s.startBlock);
			c.putLong(at + 64 + 24 * i + 8, s.numBlocks);
			c.putShort(at + 64 + 24 * i + 16, s.array.ref);
		}
	}

	/**
	 * GET_LD_INFO: MR_LD_INFO (384 bytes), MR_LD_CONFIG @0, size in blocks
	 * @256, MR_LD_PROGRESS @264 (active bits cc, bgi, fgi, recon, then their
	 * progress).
	 */
	private int ldInfo(Command c) {
		if (c.room() < LD_INFO_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		ControllerState.LogicalDrive ld = logicalDrive(c);
		if (ld == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		putLdConfig(c, 0, a, ld);
		c.putLong(256, ld.blocks);
		putProgress(c, 264, ld);
		return Command.OK;
	}

	/** The operations a logical drive allows in its state. */
	static int allowed(ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		int ops = OP_SET_PROPERTIES | (ld.locating ? OP_STOP_LOCATE : OP_START_LOCATE);
		boolean busy = !ld.progress.isEmpty();
		if (ld.progress.containsKey("cc"))
			ops |= OP_STOP_CC;
		if (ld.progress.containsKey("init"))
			ops |= OP_STOP_INIT;
		if (!ld.progress.containsKey("recon"))
			ops |= OP_DELETE;
		if (!busy) {
			ops |= OP_START_INIT;
			if (ld.prl != 0 && ld.state == ControllerState.LD_OPTIMAL)
				ops |= OP_START_CC;
			if (a.kind == ControllerState.MR && ld.state == ControllerState.LD_OPTIMAL)
				ops |= OP_START_RECON;
		}
		return ops;
	}

	/** GET_LD_ALLOWED_OPERATION: SL_LD_ALLOWED_OPER, the bits above as one int. */
	private int allowedOperations(Command c) {
		if (c.room() < 4)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.LogicalDrive ld = logicalDrive(c);
		if (ld == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		c.putInt(0, allowed(c.adapter(), ld));
		return Command.OK;
	}

	/**
	 * GET_PARTITION_INFO of the OS disk that the logical drive is: an
	 * SL_PARTITION_INFO_T as SystemCommands answers it for the disk number; a
	 * logical drive the OS has not partitioned has none.
	 */
	private int partitionInfo(Command c) {
		ControllerState.LogicalDrive ld = logicalDrive(c);
		if (ld == null)
			return Command.DEVICE_NOT_FOUND;
		List<ControllerState.Partition> parts = c.state.osDisks.get(ld.osDrive);
		int count = parts == null ? 0 : parts.size();
		if (c.room() < 8 + SystemCommands.PARTITION_DETAILS_SIZE * count)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, count == 0 ? SL_PARTITION_STYLE.SL_PARTITION_STYLE_RAW : SL_PARTITION_STYLE.SL_PARTITION_STYLE_MBR);
		c.putInt(4, count);
		for (int i = 0; i < count; i++) {
			ControllerState.Partition p = parts.get(i);
			int at = 8 + SystemCommands.PARTITION_DETAILS_SIZE * i;
			c.putByte(at, p.boot ? 1 : 0);
			c.putByte(at + 1, p.systemId);
			c.putLong(at + 8, p.sizeMB * 2048);
			c.putLong(at + 16, p.sizeMB);
		}
		return Command.OK;
	}
}
