package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_CONFIG_CMD;

import Services.NetworkToJavaConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the configuration commands (SL_CMD_TYPE 4), answered from
 * the adapter's state in ControllerState: the configuration (arrays, logical
 * drives, spares) and the information of one array; adding a configuration,
 * checked against the state and against what the controller information
 * (CtrlCommands) says the controller supports; clearing it; the foreign
 * configurations of the description (scan, read, read as imported, import,
 * clear); the allowed operations. The logical drive commands hand
 * reconstruction here. Each change raises its events.
 */
public class ConfigCommands implements CommandHandler {

	public static final int CONFIG_HEADER_SIZE = 32;
	public static final int ARRAY_SIZE = 288;
	public static final int ARRAY_INFO_SIZE = 2368;
	public static final int MAX_FREE = 33;
	public static final int MAX_ARRAY_LDS = 64;
	public static final int FOREIGN_GUIDS_SIZE = 196;
	public static final int MAX_FOREIGN_CONFIGS = 8;
	public static final int GUID_SIZE = 24;
	/** Index of a foreign configuration (cmdRef @0) that names all of them. */
	public static final int ALL_FOREIGN = 0xFF;
	/** Target id of a foreign logical drive that cannot be imported. */
	public static final int NOT_IMPORTABLE = 0xFF;
	/** Smallest free space per drive that can hold a logical drive. */
	public static final long MIN_FREE_BLOCKS = 8192;
	/** Progress a reconstruction makes per step (0xFFFF: done). */
	public static final int RECON_STEP = 0x4000;

	/** SL_CONFIG_ALLOW_OPER bits */
	public static final int ALLOW_NEW_CONFIG = 1 << 0;
	public static final int ALLOW_CLEAR_CONFIG = 1 << 1;

	/** Event codes: the MegaRAID event list's where known, the rest the stand-in's own. */
	public static final int EVT_CFG_CLEARED = 0x04;
	public static final int EVT_LD_CREATED = 0x8A;
	public static final int EVT_FOREIGN_IMPORTED = 0xDB;
	public static final int EVT_FOREIGN_CLEARED = 0x420;
	public static final int EVT_RECON_STARTED = 0x421;
	public static final int EVT_RECON_DONE = 0x422;

	/** RAID levels of MR_CTRL_INFO raidLevels and pdsForRaidLevels, in their order. */
	static final int R0 = 0, R1 = 1, R5 = 2, R1E = 3, R6 = 4, R10 = 5, R50 = 6, R60 = 7;
	static final int SRL_03 = 1 << 8;
	static final int RAID_00_UNSUPPORTED = 1 << 9;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_CONFIG_CMD.SL_READ_CONFIG:
			return readConfig(c);
		case SL_CONFIG_CMD.SL_ADD_CONFIG:
			return addConfig(c);
		case SL_CONFIG_CMD.SL_CLEAR_CONFIG:
			return clearConfig(c);
		case SL_CONFIG_CMD.SL_SCAN_FOR_FOREIGN_CONFIG:
			return scanForeign(c);
		case SL_CONFIG_CMD.SL_READ_FOREIGN_CONFIG:
			return readForeign(c);
		case SL_CONFIG_CMD.SL_READ_CONFIG_AFTER_IMPORT:
			return readAfterImport(c);
		case SL_CONFIG_CMD.SL_COMMIT_FOREIGN_CONFIG:
			return importForeign(c);
		case SL_CONFIG_CMD.SL_CLEAR_FOREIGN_CONFIG:
			return clearForeign(c);
		case SL_CONFIG_CMD.SL_GET_ARRAY_INFO:
			return arrayInfo(c);
		case SL_CONFIG_CMD.SL_GET_CONFIG_ALLOWED_OPERATION:
			return allowedOperations(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/** Size of an array: the smallest coerced size of its drives. */
	static long arrayBlocks(ControllerState.Adapter a, ControllerState.Array arr) {
		long size = Long.MAX_VALUE;
		for (ControllerState.Drive d : arr.drives)
			size = Math.min(size, PdCommands.coercedBlocks(a, d));
		return arr.drives.isEmpty() ? 0 : size;
	}

	/**
	 * MR_ARRAY (288 bytes): size @0, numDrives @8, arrayRef @10, then one
	 * entry (8 bytes: MR_PD_REF, fwState) per drive from @32.
	 */
	static void putArray(Command c, int at, ControllerState.Adapter a, ControllerState.Array arr) {
		c.putLong(at, arrayBlocks(a, arr));
		c.putByte(at + 8, arr.drives.size());
		c.putShort(at + 10, arr.ref);
		for (int i = 0; i < arr.drives.size() && i < 32; i++) {
			ControllerState.Drive d = arr.drives.get(i);
			c.putShort(at + 32 + 8 * i, d.deviceId);
			c.putShort(at + 34 + 8 * i, d.seqNum);
			c.putShort(at + 36 + 8 * i, d.state);
		}
	}

	/**
	 * READ_CONFIG: MR_CONFIG_DATA, size @0, array count and size @4/6, logical
	 * drive count and size @8/10, spare count and size @12/14, then the
	 * MR_ARRAYs, MR_LD_CONFIGs and MR_SPAREs from @32.
	 */
	private int readConfig(Command c) {
		ControllerState.Adapter a = c.adapter();
		return putConfig(c, a, a.arrays, a.logicalDrives, a.spares, false);
	}

	/**
	 * MR_CONFIG_DATA of arrays, logical drives and spares; the drives of a
	 * foreign configuration are written online, as the configuration on them
	 * has them.
	 */
	static int putConfig(Command c, ControllerState.Adapter a, List<ControllerState.Array> arrays,
			List<ControllerState.LogicalDrive> lds, List<ControllerState.Spare> spares, boolean foreign) {
		int size = CONFIG_HEADER_SIZE + ARRAY_SIZE * arrays.size() + LdCommands.LD_CONFIG_SIZE * lds.size()
				+ PdCommands.SPARE_SIZE * spares.size();
		if (c.room() < size)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, size);
		c.putShort(4, arrays.size());
		c.putShort(6, ARRAY_SIZE);
		c.putShort(8, lds.size());
		c.putShort(10, LdCommands.LD_CONFIG_SIZE);
		c.putShort(12, spares.size());
		c.putShort(14, PdCommands.SPARE_SIZE);
		int at = CONFIG_HEADER_SIZE;
		for (ControllerState.Array arr : arrays) {
			putArray(c, at, a, arr);
			for (int i = 0; foreign && i < arr.drives.size() && i < 32; i++)
				c.putShort(at + 36 + 8 * i, ControllerState.PD_ONLINE);
			at += ARRAY_SIZE;
		}
		for (ControllerState.LogicalDrive ld : lds) {
			LdCommands.putLdConfig(c, at, a, ld);
			at += LdCommands.LD_CONFIG_SIZE;
		}
		for (ControllerState.Spare s : spares) {
			PdCommands.putSpare(c, at, s);
			at += PdCommands.SPARE_SIZE;
		}
		return Command.OK;
	}

	/**
	 * GET_ARRAY_INFO of the array whose arrayRef is in cmdRef @2:
	 * SL_ARRAY_INFO_T, MR_ARRAY @0, free count @288, logical drive count @292,
	 * the free extents (start, blocks) from @304, the logical drives
	 * (targetId, PRL, start, blocks; 24 bytes) from @832.
	 */
	private int arrayInfo(Command c) {
		if (c.room() < ARRAY_INFO_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		ControllerState.Array arr = a.array(c.refShort(2));
		if (arr == null)
			return Command.DEVICE_NOT_FOUND;
		c.clearData();
		putArray(c, 0, a, arr);
		List<Object[]> used = new ArrayList<Object[]>();
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			for (ControllerState.Span s : ld.spans)
				if (s.array == arr)
					used.add(new Object[] {ld, s});
		Collections.sort(used, new Comparator<Object[]>() {
			public int compare(Object[] x, Object[] y) {
				return Long.compare(((ControllerState.Span)x[1]).startBlock, ((ControllerState.Span)y[1]).startBlock);
			}
		});
		int ldCount = 0;
		int freeCount = 0;
		long next = 0;
		for (Object[] u : used) {
			ControllerState.LogicalDrive ld = (ControllerState.LogicalDrive)u[0];
			ControllerState.Span s = (ControllerState.Span)u[1];
			if (s.startBlock > next && freeCount < MAX_FREE)
				putExtent(c, 304 + 16 * freeCount++, next, s.startBlock - next);
			if (ldCount < MAX_ARRAY_LDS) {
				int at = 832 + 24 * ldCount++;
				c.putByte(at, ld.targetId);
				c.putByte(at + 1, ld.prl);
				c.putLong(at + 8, s.startBlock);
				c.putLong(at + 16, s.numBlocks);
			}
			next = Math.max(next, s.startBlock + s.numBlocks);
		}
		long end = arrayBlocks(a, arr);
		if (end > next && freeCount < MAX_FREE)
			putExtent(c, 304 + 16 * freeCount++, next, end - next);
		c.putInt(288, freeCount);
		c.putInt(292, ldCount);
		return Command.OK;
	}

	private static void putExtent(Command c, int at, long start, long blocks) {
		c.putLong(at, start);
		c.putLong(at + 8, blocks);
	}

	// ---- reading what the host sends ----

	private static int u8(Command c, int offset) {
		return c.buffer[Command.DATA + offset] & 0xFF;
	}

	private static int u16(Command c, int offset) {
		return NetworkToJavaConverter.byteArrayToUnsignedShort(c.buffer, Command.DATA + offset);
	}

	private static long u64(Command c, int offset) {
		return NetworkToJavaConverter.byteArrayToLong(c.buffer, Command.DATA + offset);
	}

	private static String string(Command c, int offset, int length) {
		int end = 0;
		while (end < length && c.buffer[Command.DATA + offset + end] != 0)
			end++;
		return new String(c.buffer, Command.DATA + offset, end).trim();
	}

	// ---- what the controller supports ----

	/** The limits the controller reports in its controller information. */
	static class Limits {
		int raidLevels;
		int maxArms;
		int maxSpans;
		int maxArrays;
		int maxLds;
		int maxLdsPerArray;
		int stripeMin;
		int stripeMax;
		int[] minPds = new int[8];
		int[] maxPds = new int[8];
	}

	/** Reads the limits off the MR_CTRL_INFO that GET_CTRL_INFO answers for the adapter. */
	static Limits limits(Command c) {
		byte[] buffer = new byte[Command.DATA + CtrlCommands.CTRL_INFO_SIZE];
		NetworkToJavaConverter.intToByteArray(CtrlCommands.CTRL_INFO_SIZE, buffer, 32);
		Command info = new Command(c.lib, buffer, c.state);
		CtrlCommands.putCtrlInfo(info, 0, c.adapter());
		Limits l = new Limits();
		l.maxArms = u8(info, 1340);
		l.maxSpans = u8(info, 1341);
		l.maxArrays = u8(info, 1342);
		l.maxLds = u8(info, 1343);
		l.raidLevels = info.getInt(1500);
		l.stripeMin = u8(info, 1512);
		l.stripeMax = u8(info, 1513);
		for (int i = 0; i < 8; i++) {
			int pds = u16(info, 1888 + 2 * i);
			l.minPds[i] = pds & 0xF;
			l.maxPds[i] = pds >> 4;
		}
		l.maxLdsPerArray = u8(info, 1916);
		return l;
	}

	/** A primary RAID level among the controller's RAID levels, -1 for none; an IR mirror over more than two drives is its RAID 1E. */
	static int level(int prl, int drives, boolean ir) {
		switch (prl) {
		case 0:
			return R0;
		case 1:
			return ir && drives > 2 ? R1E : R1;
		case 5:
			return R5;
		case 6:
			return R6;
		case 0x11:
			return R1E;
		}
		return -1;
	}

	/** Whether the controller supports a RAID level over spans (arrays) of that many drives each. */
	static boolean supports(Limits l, int prl, int srl, int spans, int drives, boolean ir) {
		int level = level(prl, drives, ir);
		if (level < 0 || (l.raidLevels & (1 << level)) == 0 || drives < l.minPds[level] || drives > l.maxPds[level])
			return false;
		if (spans == 1)
			return srl == 0;
		if (srl != 3 || spans > l.maxSpans || (l.raidLevels & SRL_03) == 0)
			return false;
		if (prl == 0)
			return (l.raidLevels & RAID_00_UNSUPPORTED) == 0;
		int spanned = prl == 1 ? R10 : prl == 5 ? R50 : prl == 6 ? R60 : -1;
		return spanned >= 0 && (l.raidLevels & (1 << spanned)) != 0 && drives * spans >= l.minPds[spanned]
				&& drives * spans <= l.maxPds[spanned];
	}

	/** Blocks a span of a RAID level gives the host. */
	static long dataBlocks(int prl, int drives, long numBlocks) {
		if (prl == 1 || prl == 0x11)
			return numBlocks * drives / 2;
		return numBlocks * Description.dataDrives(prl, drives);
	}

	/** A disk no configuration uses: unconfigured good, carrying no foreign configuration, in no array and no spare. */
	static boolean isFree(ControllerState.Adapter a, ControllerState.Drive d) {
		return d.scsiType == CtrlCommands.SCSI_DIRECT && d.state == ControllerState.PD_UNCONFIGURED_GOOD && !d.foreign && !PdCommands.inArray(a, d) && !PdCommands.isSpare(a, d);
	}

	static List<ControllerState.Span> spans(ControllerState.Adapter a, ControllerState.Array arr) {
		List<ControllerState.Span> spans = new ArrayList<ControllerState.Span>();
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			for (ControllerState.Span s : ld.spans)
				if (s.array == arr)
					spans.add(s);
		return spans;
	}

	static boolean overlaps(List<ControllerState.Span> spans, long start, long blocks) {
		for (ControllerState.Span s : spans)
			if (start < s.startBlock + s.numBlocks && s.startBlock < start + blocks)
				return true;
		return false;
	}

	private static void sort(ControllerState.Adapter a) {
		Collections.sort(a.arrays, new Comparator<ControllerState.Array>() {
			public int compare(ControllerState.Array x, ControllerState.Array y) {
				return x.ref - y.ref;
			}
		});
		Collections.sort(a.logicalDrives, new Comparator<ControllerState.LogicalDrive>() {
			public int compare(ControllerState.LogicalDrive x, ControllerState.LogicalDrive y) {
				return x.targetId - y.targetId;
			}
		});
	}

	/** Raises an event naming a logical drive (MR_EVT_ARG_LD: targetId, ldIndex). */
	static void ldEvent(ControllerState state, ControllerState.Adapter a, ControllerState.LogicalDrive ld, int code, String description) {
		state.raise(a, code, MR_EVT_LOCALE.MR_EVT_LOCALE_LD, 0, MR_EVT_ARGS.MR_EVT_ARGS_LD, ControllerState.logicalDriveArgs(a, ld), description);
	}

	static void configEvent(Command c, int code, String description) {
		c.state.raise(c.adapter(), code, MR_EVT_LOCALE.MR_EVT_LOCALE_CONFIG, 0, MR_EVT_ARGS.MR_EVT_ARGS_NONE, null, description);
	}

	// ---- adding and clearing a configuration ----

	/**
	 * ADD_CONFIG: the MR_CONFIG_DATA in the data. Its arrays are the arrays
	 * already configured (sent again with the same reference and drives) and
	 * new ones of free drives, in the state 24 (online); an IR controller
	 * numbers its volumes itself: a new array or logical drive whose
	 * reference or target id is taken gets a free one. The logical
	 * drives lie on these arrays, within them and clear of the logical drives
	 * there, at a RAID level and drive count the controller supports; the
	 * spares are free drives (or spares already), dedicated to arrays they
	 * are as big as. Anything else fails with nothing changed.
	 */
	private int addConfig(Command c) {
		ControllerState.Adapter a = c.adapter();
		Limits l = limits(c);
		boolean ir = a.kind == ControllerState.IR;
		int room = c.room();
		if (room < CONFIG_HEADER_SIZE)
			return Command.INVALID_PARAMETER;
		int arrayCount = u16(c, 4), arraySize = u16(c, 6), ldCount = u16(c, 8), ldSize = u16(c, 10);
		int spareCount = u16(c, 12), spareSize = u16(c, 14);
		if ((arrayCount > 0 && arraySize < ARRAY_SIZE) || (ldCount > 0 && ldSize < LdCommands.LD_CONFIG_SIZE)
				|| (spareCount > 0 && spareSize < PdCommands.SPARE_SIZE)
				|| CONFIG_HEADER_SIZE + arrayCount * arraySize + ldCount * ldSize + spareCount * spareSize > room)
			return Command.INVALID_PARAMETER;

		// arrays: by the reference they are sent with
		Map<Integer, ControllerState.Array> sent = new HashMap<Integer, ControllerState.Array>();
		List<ControllerState.Array> newArrays = new ArrayList<ControllerState.Array>();
		List<ControllerState.Array> unreferenced = new ArrayList<ControllerState.Array>();
		Set<ControllerState.Drive> used = new HashSet<ControllerState.Drive>();
		int at = CONFIG_HEADER_SIZE;
		for (int i = 0; i < arrayCount; i++, at += arraySize) {
			int ref = u16(c, at + 10);
			int count = u8(c, at + 8);
			if (count < 1 || count > l.maxArms || count > 32 || sent.containsKey(ref))
				return Command.INVALID_PARAMETER;
			List<ControllerState.Drive> drives = new ArrayList<ControllerState.Drive>();
			boolean online = true;
			for (int j = 0; j < count; j++) {
				ControllerState.Drive d = a.drive(u16(c, at + 32 + 8 * j));
				if (d == null)
					return Command.DEVICE_NOT_FOUND;
				if (!used.add(d))
					return Command.INVALID_PARAMETER;
				drives.add(d);
				online &= u16(c, at + 36 + 8 * j) == ControllerState.PD_ONLINE;
			}
			ControllerState.Array existing = a.array(ref);
			if (existing != null && existing.drives.size() == drives.size() && existing.drives.containsAll(drives)) {
				sent.put(ref, existing);
				continue;
			}
			if (existing != null && !ir)
				return Command.WRONG_STATE;
			for (ControllerState.Drive d : drives)
				if (!isFree(a, d))
					return Command.WRONG_STATE;
			ControllerState.Array arr = new ControllerState.Array();
			arr.ref = existing == null ? ref : -1;
			arr.drives = drives;
			long size = u64(c, at);
			if (!online || size <= 0 || size > arrayBlocks(a, arr))
				return Command.INVALID_PARAMETER;
			sent.put(ref, arr);
			newArrays.add(arr);
			unreferenced.add(arr);
		}
		if (a.arrays.size() + newArrays.size() > l.maxArrays)
			return Command.INVALID_PARAMETER;
		Set<Integer> refs = new HashSet<Integer>();
		for (ControllerState.Array arr : a.arrays)
			refs.add(arr.ref);
		for (ControllerState.Array arr : newArrays)
			refs.add(arr.ref);
		for (ControllerState.Array arr : newArrays)
			for (int ref = 0; arr.ref < 0; ref++)
				if (refs.add(ref))
					arr.ref = ref;

		// logical drives on those arrays
		Set<Integer> targetIds = new HashSet<Integer>();
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			targetIds.add(ld.targetId);
		Map<ControllerState.Array, List<ControllerState.Span>> taken = new HashMap<ControllerState.Array, List<ControllerState.Span>>();
		Map<ControllerState.Array, Integer> levels = new HashMap<ControllerState.Array, Integer>();
		for (ControllerState.Array arr : sent.values()) {
			taken.put(arr, spans(a, arr));
			for (ControllerState.LogicalDrive ld : a.logicalDrives)
				for (ControllerState.Span s : ld.spans)
					if (s.array == arr)
						levels.put(arr, ld.prl);
		}
		List<ControllerState.LogicalDrive> newLds = new ArrayList<ControllerState.LogicalDrive>();
		for (int i = 0; i < ldCount; i++, at += ldSize) {
			ControllerState.LogicalDrive ld = new ControllerState.LogicalDrive();
			ld.targetId = u8(c, at);
			for (int id = 0; ir && targetIds.contains(ld.targetId) && id < l.maxLds; id++)
				ld.targetId = id;
			ld.name = string(c, at + 4, 16);
			ld.prl = u8(c, at + 32);
			ld.rlq = u8(c, at + 33);
			ld.srl = u8(c, at + 34);
			int stripe = u8(c, at + 35);
			int drives = u8(c, at + 36);
			int depth = u8(c, at + 37);
			if (ld.targetId >= l.maxLds || !targetIds.add(ld.targetId) || depth < 1 || depth > 8
					|| !supports(l, ld.prl, ld.srl, depth, drives, ir))
				return Command.INVALID_PARAMETER;
			if (stripe == 0)
				stripe = Math.max(l.stripeMin, Math.min(7, l.stripeMax));
			if (stripe < l.stripeMin || stripe > l.stripeMax)
				return Command.INVALID_PARAMETER;
			ld.stripeSize = stripe;
			for (int s = 0; s < depth; s++) {
				int span = at + 64 + 24 * s;
				ControllerState.Array arr = sent.get(u16(c, span + 16));
				long start = u64(c, span);
				long blocks = u64(c, span + 8);
				if (arr == null || arr.drives.size() != drives || blocks <= 0 || start < 0
						|| start + blocks > arrayBlocks(a, arr) || overlaps(taken.get(arr), start, blocks)
						|| taken.get(arr).size() >= l.maxLdsPerArray
						|| (levels.containsKey(arr) && levels.get(arr) != ld.prl))
					return Command.INVALID_PARAMETER;
				ControllerState.Span sp = new ControllerState.Span();
				sp.array = arr;
				sp.startBlock = start;
				sp.numBlocks = blocks;
				ld.spans.add(sp);
				taken.get(arr).add(sp);
				levels.put(arr, ld.prl);
				unreferenced.remove(arr);
				ld.blocks += dataBlocks(ld.prl, drives, blocks);
			}
			ld.attrs.put("cache", String.valueOf(u8(c, at + 20)));
			ld.attrs.put("access", String.valueOf(u8(c, at + 21)));
			ld.attrs.put("diskCache", String.valueOf(u8(c, at + 22)));
			ld.attrs.put("initState", String.valueOf(u8(c, at + 39)));
			newLds.add(ld);
		}
		if (!unreferenced.isEmpty() || a.logicalDrives.size() + newLds.size() > l.maxLds)
			return Command.INVALID_PARAMETER;

		// spares
		List<ControllerState.Spare> newSpares = new ArrayList<ControllerState.Spare>();
		Map<ControllerState.Spare, List<ControllerState.Array>> changedSpares = new HashMap<ControllerState.Spare, List<ControllerState.Array>>();
		for (int i = 0; i < spareCount; i++, at += spareSize) {
			ControllerState.Drive d = a.drive(u16(c, at));
			if (d == null)
				return Command.DEVICE_NOT_FOUND;
			if (!used.add(d))
				return Command.INVALID_PARAMETER;
			ControllerState.Spare existing = PdCommands.spare(a, d);
			if (existing == null && !isFree(a, d))
				return Command.WRONG_STATE;
			ControllerState.Spare spare = new ControllerState.Spare();
			spare.drive = d;
			int count = (u8(c, at + 4) & 1) != 0 ? u8(c, at + 7) : 0;
			if ((u8(c, at + 4) & 1) != 0 && (count < 1 || count > 16))
				return Command.INVALID_PARAMETER;
			for (int j = 0; j < count; j++) {
				int ref = u16(c, at + 8 + 2 * j);
				ControllerState.Array arr = sent.containsKey(ref) ? sent.get(ref) : a.array(ref);
				if (arr == null || spare.arrays.contains(arr) || PdCommands.coercedBlocks(a, d) < arrayBlocks(a, arr))
					return Command.INVALID_PARAMETER;
				spare.arrays.add(arr);
			}
			if (existing != null)
				changedSpares.put(existing, spare.arrays);
			else
				newSpares.add(spare);
		}

		// all is well: the controller takes it
		ControllerState state = c.state;
		a.arrays.addAll(newArrays);
		a.logicalDrives.addAll(newLds);
		sort(a);
		for (ControllerState.Array arr : newArrays)
			for (ControllerState.Drive d : arr.drives)
				state.setDriveState(a, d, ControllerState.PD_ONLINE);
		for (ControllerState.LogicalDrive ld : newLds)
			ldEvent(state, a, ld, EVT_LD_CREATED, "Created VD " + ld.targetId);
		for (ControllerState.Spare spare : changedSpares.keySet()) {
			spare.arrays = changedSpares.get(spare);
			state.setDriveState(a, spare.drive, ControllerState.PD_HOT_SPARE);
		}
		for (ControllerState.Spare spare : newSpares) {
			a.spares.add(spare);
			state.setDriveState(a, spare.drive, ControllerState.PD_HOT_SPARE);
		}
		return Command.OK;
	}

	/** CLEAR_CONFIG: all arrays, logical drives and spares go, their drives become unconfigured good; not while a reconstruction runs. */
	private int clearConfig(Command c) {
		ControllerState.Adapter a = c.adapter();
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			if (c.state.reconstructions.containsKey(ld))
				return Command.WRONG_STATE;
		Set<ControllerState.Drive> drives = new LinkedHashSet<ControllerState.Drive>();
		for (ControllerState.Array arr : a.arrays)
			drives.addAll(arr.drives);
		for (ControllerState.Spare s : a.spares)
			drives.add(s.drive);
		a.logicalDrives.clear();
		a.arrays.clear();
		a.spares.clear();
		for (ControllerState.Drive d : drives)
			c.state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
		configEvent(c, EVT_CFG_CLEARED, "Configuration cleared");
		return Command.OK;
	}

	/**
	 * GET_CONFIG_ALLOWED_OPERATION: SL_CONFIG_ALLOW_OPER, a new configuration
	 * while a logical drive can be added on a free drive or in the free space
	 * of an array, clearing while there is a configuration and no
	 * reconstruction runs.
	 */
	private int allowedOperations(Command c) {
		if (c.room() < 4)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		Limits l = limits(c);
		boolean space = false;
		for (ControllerState.Drive d : a.drives)
			space |= isFree(a, d);
		for (ControllerState.Array arr : a.arrays) {
			List<ControllerState.Span> spans = spans(a, arr);
			long usedBlocks = 0;
			for (ControllerState.Span s : spans)
				usedBlocks += s.numBlocks;
			space |= spans.size() < l.maxLdsPerArray && arrayBlocks(a, arr) - usedBlocks >= MIN_FREE_BLOCKS;
		}
		boolean reconstructing = false;
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			reconstructing |= c.state.reconstructions.containsKey(ld);
		int ops = 0;
		if (space && a.logicalDrives.size() < l.maxLds)
			ops |= ALLOW_NEW_CONFIG;
		if ((!a.arrays.isEmpty() || !a.spares.isEmpty()) && !reconstructing)
			ops |= ALLOW_CLEAR_CONFIG;
		c.clearData();
		c.putInt(0, ops);
		return Command.OK;
	}

	// ---- foreign configurations ----

	/** The foreign configurations the index in cmdRef @0 names (0xff all), null for an index without one. */
	private static List<ControllerState.ForeignConfig> foreignConfigs(Command c) {
		List<ControllerState.ForeignConfig> all = c.adapter().foreignConfigs;
		int index = c.refByte(0);
		if (index == ALL_FOREIGN)
			return new ArrayList<ControllerState.ForeignConfig>(all);
		if (index >= all.size())
			return null;
		List<ControllerState.ForeignConfig> one = new ArrayList<ControllerState.ForeignConfig>();
		one.add(all.get(index));
		return one;
	}

	/** SCAN_FOR_FOREIGN_CONFIG: MR_FOREIGN_CFG_GUIDS, count @0, then a 24-byte GUID (the configuration's name) each from @4. */
	private int scanForeign(Command c) {
		if (c.room() < FOREIGN_GUIDS_SIZE)
			return Command.BUFFER_TOO_SMALL;
		List<ControllerState.ForeignConfig> all = c.adapter().foreignConfigs;
		c.clearData();
		int count = Math.min(all.size(), MAX_FOREIGN_CONFIGS);
		c.putInt(0, count);
		for (int i = 0; i < count; i++)
			c.putString(4 + GUID_SIZE * i, Description.value(all.get(i).attrs, "name", "Foreign" + i), GUID_SIZE);
		return Command.OK;
	}

	/** READ_FOREIGN_CONFIG: the MR_CONFIG_DATA of a foreign configuration as its drives carry it. */
	private int readForeign(Command c) {
		List<ControllerState.ForeignConfig> configs = foreignConfigs(c);
		if (configs == null)
			return Command.INVALID_PARAMETER;
		List<ControllerState.Array> arrays = new ArrayList<ControllerState.Array>();
		List<ControllerState.LogicalDrive> lds = new ArrayList<ControllerState.LogicalDrive>();
		List<ControllerState.Spare> spares = new ArrayList<ControllerState.Spare>();
		for (ControllerState.ForeignConfig fc : configs) {
			arrays.addAll(fc.arrays);
			lds.addAll(fc.logicalDrives);
			spares.addAll(fc.spares);
		}
		return putConfig(c, c.adapter(), arrays, lds, spares, true);
	}

	/** Foreign configurations as importing them makes them: copies with the references and target ids the adapter gives them. */
	static class Import {
		List<ControllerState.Array> arrays = new ArrayList<ControllerState.Array>();
		/** Each with a free target id, or target id 0xff and offline when it cannot be imported. */
		List<ControllerState.LogicalDrive> lds = new ArrayList<ControllerState.LogicalDrive>();
		List<ControllerState.Spare> spares = new ArrayList<ControllerState.Spare>();
	}

	/**
	 * Plans the import: an array keeps its reference when it is free, else
	 * takes the lowest free one, as long as the controller has room for it; a
	 * logical drive keeps its target id in the same way, if all its arrays
	 * come along; an array that none of the imported logical drives uses is
	 * left out, and so are the spares' links to it.
	 */
	static Import planImport(ControllerState.Adapter a, Limits l, List<ControllerState.ForeignConfig> configs) {
		Import imp = new Import();
		Set<Integer> refs = new HashSet<Integer>();
		for (ControllerState.Array arr : a.arrays)
			refs.add(arr.ref);
		Set<Integer> targetIds = new HashSet<Integer>();
		for (ControllerState.LogicalDrive ld : a.logicalDrives)
			targetIds.add(ld.targetId);
		Map<ControllerState.Array, ControllerState.Array> copies = new HashMap<ControllerState.Array, ControllerState.Array>();
		Set<ControllerState.Array> carrying = new HashSet<ControllerState.Array>();
		for (ControllerState.ForeignConfig fc : configs) {
			for (ControllerState.Array arr : fc.arrays) {
				int ref = arr.ref;
				for (int free = 0; refs.contains(ref) && free < l.maxArrays; free++)
					ref = free;
				if (refs.contains(ref) || a.arrays.size() + copies.size() >= l.maxArrays)
					continue;
				refs.add(ref);
				ControllerState.Array copy = new ControllerState.Array();
				copy.ref = ref;
				copy.drives = new ArrayList<ControllerState.Drive>(arr.drives);
				copies.put(arr, copy);
				imp.arrays.add(copy);
			}
			for (ControllerState.LogicalDrive ld : fc.logicalDrives) {
				ControllerState.LogicalDrive copy = new ControllerState.LogicalDrive();
				copy.name = ld.name;
				copy.prl = ld.prl;
				copy.srl = ld.srl;
				copy.rlq = ld.rlq;
				copy.stripeSize = ld.stripeSize;
				copy.state = ld.state;
				copy.blocks = ld.blocks;
				copy.attrs = new HashMap<String, String>(ld.attrs);
				boolean importable = true;
				for (ControllerState.Span s : ld.spans) {
					ControllerState.Span span = new ControllerState.Span();
					span.array = copies.containsKey(s.array) ? copies.get(s.array) : s.array;
					span.startBlock = s.startBlock;
					span.numBlocks = s.numBlocks;
					copy.spans.add(span);
					importable &= copies.containsKey(s.array);
				}
				int targetId = ld.targetId;
				for (int free = 0; targetIds.contains(targetId) && free < l.maxLds; free++)
					targetId = free;
				if (importable && !targetIds.contains(targetId) && targetId < l.maxLds) {
					targetIds.add(targetId);
					copy.targetId = targetId;
					for (ControllerState.Span s : copy.spans)
						carrying.add(s.array);
				} else {
					copy.targetId = NOT_IMPORTABLE;
					copy.state = ControllerState.LD_OFFLINE;
				}
				imp.lds.add(copy);
			}
		}
		imp.arrays.retainAll(carrying);
		for (ControllerState.ForeignConfig fc : configs) {
			for (ControllerState.Spare s : fc.spares) {
				ControllerState.Spare copy = new ControllerState.Spare();
				copy.drive = s.drive;
				for (ControllerState.Array arr : s.arrays)
					if (imp.arrays.contains(copies.get(arr)))
						copy.arrays.add(copies.get(arr));
				if (s.arrays.isEmpty() || !copy.arrays.isEmpty())
					imp.spares.add(copy);
			}
		}
		return imp;
	}

	/** READ_CONFIG_AFTER_IMPORT: the MR_CONFIG_DATA that importing the foreign configuration (0xff all) gives. */
	private int readAfterImport(Command c) {
		List<ControllerState.ForeignConfig> configs = foreignConfigs(c);
		if (configs == null)
			return Command.INVALID_PARAMETER;
		Import imp = planImport(c.adapter(), limits(c), configs);
		return putConfig(c, c.adapter(), imp.arrays, imp.lds, imp.spares, true);
	}

	/**
	 * COMMIT_FOREIGN_CONFIG: imports the foreign configuration (0xff all) as
	 * READ_CONFIG_AFTER_IMPORT gives it; the data is the configuration read
	 * so, and must still be what the import gives. Its drives join the
	 * adapter's configuration; those of arrays left out become unconfigured
	 * good.
	 */
	private int importForeign(Command c) {
		ControllerState.Adapter a = c.adapter();
		List<ControllerState.ForeignConfig> configs = foreignConfigs(c);
		if (configs == null || c.room() < CONFIG_HEADER_SIZE)
			return Command.INVALID_PARAMETER;
		Import imp = planImport(a, limits(c), configs);
		int arrayCount = u16(c, 4), arraySize = u16(c, 6), ldCount = u16(c, 8), ldSize = u16(c, 10);
		if (arrayCount != imp.arrays.size() || ldCount != imp.lds.size()
				|| CONFIG_HEADER_SIZE + arrayCount * arraySize + ldCount * ldSize > c.room())
			return Command.WRONG_STATE;
		for (int i = 0; i < arrayCount; i++)
			if (u16(c, CONFIG_HEADER_SIZE + arraySize * i + 10) != imp.arrays.get(i).ref)
				return Command.WRONG_STATE;
		for (int i = 0; i < ldCount; i++)
			if (u8(c, CONFIG_HEADER_SIZE + arraySize * arrayCount + ldSize * i) != imp.lds.get(i).targetId)
				return Command.WRONG_STATE;

		ControllerState state = c.state;
		Set<ControllerState.Drive> left = new LinkedHashSet<ControllerState.Drive>();
		for (ControllerState.ForeignConfig fc : configs) {
			for (ControllerState.Array arr : fc.arrays)
				left.addAll(arr.drives);
			for (ControllerState.Spare s : fc.spares)
				left.add(s.drive);
			a.foreignConfigs.remove(fc);
		}
		List<ControllerState.LogicalDrive> imported = new ArrayList<ControllerState.LogicalDrive>();
		for (ControllerState.LogicalDrive ld : imp.lds)
			if (ld.targetId != NOT_IMPORTABLE)
				imported.add(ld);
		a.arrays.addAll(imp.arrays);
		a.logicalDrives.addAll(imported);
		a.spares.addAll(imp.spares);
		sort(a);
		for (ControllerState.Drive d : left)
			d.foreign = false;
		for (ControllerState.Array arr : imp.arrays)
			for (ControllerState.Drive d : arr.drives)
				if (left.remove(d))
					state.setDriveState(a, d, ControllerState.PD_ONLINE);
		for (ControllerState.Spare s : imp.spares)
			if (left.remove(s.drive))
				state.setDriveState(a, s.drive, ControllerState.PD_HOT_SPARE);
		for (ControllerState.Drive d : left)
			state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
		for (ControllerState.LogicalDrive ld : imported)
			ldEvent(state, a, ld, EVT_LD_CREATED, "Created VD " + ld.targetId);
		configEvent(c, EVT_FOREIGN_IMPORTED, "Foreign configuration imported");
		return Command.OK;
	}

	/** CLEAR_FOREIGN_CONFIG: the foreign configuration (0xff all) goes; its drives become unconfigured good. */
	private int clearForeign(Command c) {
		ControllerState.Adapter a = c.adapter();
		List<ControllerState.ForeignConfig> configs = foreignConfigs(c);
		if (configs == null)
			return Command.INVALID_PARAMETER;
		Set<ControllerState.Drive> drives = new LinkedHashSet<ControllerState.Drive>();
		for (ControllerState.ForeignConfig fc : configs) {
			for (ControllerState.Array arr : fc.arrays)
				drives.addAll(arr.drives);
			for (ControllerState.Spare s : fc.spares)
				drives.add(s.drive);
			a.foreignConfigs.remove(fc);
		}
		for (ControllerState.Drive d : drives) {
			d.foreign = false;
			c.state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
		}
		configEvent(c, EVT_FOREIGN_CLEARED, "Foreign configuration cleared");
		return Command.OK;
	}

	// ---- reconstruction (logical drive commands) ----

	/**
	 * START_RECONSTRUCTION of a logical drive alone on its array: MR_RECON in
	 * the data, operation @4 (0 RAID level only, 1 add drives, 2 remove
	 * drives), new RAID level @5, drive count @6 and the drives added or
	 * removed (MR_PD_REF) from @8. Added drives join the array at once; the
	 * RAID level, the size and the removal take effect when it completes.
	 */
	static int startReconstruction(Command c, ControllerState.LogicalDrive ld) {
		ControllerState.Adapter a = c.adapter();
		if (c.room() < 8)
			return Command.INVALID_PARAMETER;
		int operation = u8(c, 4), prl = u8(c, 5), count = u8(c, 6);
		if (a.kind != ControllerState.MR || ld.spans.size() != 1 || !ld.progress.isEmpty()
				|| ld.state != ControllerState.LD_OPTIMAL)
			return Command.WRONG_STATE;
		ControllerState.Span span = ld.spans.get(0);
		ControllerState.Array arr = span.array;
		if (spans(a, arr).size() != 1)
			return Command.WRONG_STATE;
		if (8 + 4 * count > c.room() || (operation == 0) != (count == 0) || operation > 2)
			return Command.INVALID_PARAMETER;
		List<ControllerState.Drive> added = new ArrayList<ControllerState.Drive>();
		List<ControllerState.Drive> drives = new ArrayList<ControllerState.Drive>(arr.drives);
		for (int i = 0; i < count; i++) {
			ControllerState.Drive d = a.drive(u16(c, 8 + 4 * i));
			if (d == null)
				return Command.DEVICE_NOT_FOUND;
			if (operation == 1 ? !isFree(a, d) || added.contains(d) : !drives.remove(d))
				return Command.WRONG_STATE;
			if (operation == 1) {
				added.add(d);
				drives.add(d);
			}
		}
		Limits l = limits(c);
		long perDrive = dataBlocks(prl, drives.size(), 1) == 0 ? 0 : Math.max(span.numBlocks,
				(ld.blocks + dataBlocks(prl, drives.size(), 1) - 1) / dataBlocks(prl, drives.size(), 1));
		ControllerState.Array target = new ControllerState.Array();
		target.drives = drives;
		if (!supports(l, prl, 0, 1, drives.size(), false) || perDrive == 0 || span.startBlock + perDrive > arrayBlocks(a, target))
			return Command.INVALID_PARAMETER;
		ControllerState.Reconstruction recon = new ControllerState.Reconstruction();
		recon.prl = prl;
		recon.drives = drives;
		recon.numBlocks = perDrive;
		c.state.reconstructions.put(ld, recon);
		ld.progress.put("recon", new ControllerState.Progress());
		for (ControllerState.Drive d : added) {
			arr.drives.add(d);
			c.state.setDriveState(a, d, ControllerState.PD_ONLINE);
		}
		ldEvent(c.state, a, ld, EVT_RECON_STARTED, "Reconstruction started on VD " + ld.targetId);
		return Command.OK;
	}

	/**
	 * A step of a reconstruction, which raises its progress event; at its
	 * end the logical drive takes its new RAID level, drives and size, and
	 * the drives taken out become unconfigured good.
	 */
	static void reconstructionStep(ControllerState state, ControllerState.Adapter a, ControllerState.LogicalDrive ld) {
		ControllerState.Reconstruction recon = state.reconstructions.get(ld);
		ControllerState.Progress progress = ld.progress.get("recon");
		if (recon == null || progress == null)
			return;
		progress.progress = Math.min(0xFFFF, progress.progress + RECON_STEP);
		progress.elapsedSeconds++;
		if (progress.progress < 0xFFFF) {
			LdCommands.progressEvent(state, a, ld, progress, "Reconstruction");
			return;
		}
		state.reconstructions.remove(ld);
		ld.progress.remove("recon");
		ControllerState.Span span = ld.spans.get(0);
		List<ControllerState.Drive> removed = new ArrayList<ControllerState.Drive>(span.array.drives);
		removed.removeAll(recon.drives);
		span.array.drives = recon.drives;
		span.numBlocks = recon.numBlocks;
		ld.prl = recon.prl;
		ld.srl = 0;
		ld.rlq = recon.prl == 5 || recon.prl == 6 ? 3 : 0;
		ld.blocks = dataBlocks(ld.prl, recon.drives.size(), span.numBlocks);
		ld.seqNum++;
		for (ControllerState.Drive d : removed)
			state.setDriveState(a, d, ControllerState.PD_UNCONFIGURED_GOOD);
		ldEvent(state, a, ld, EVT_RECON_DONE, "Reconstruction done on VD " + ld.targetId);
	}
}
