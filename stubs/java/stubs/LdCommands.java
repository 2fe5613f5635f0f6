package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_PARTITION_STYLE;
import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;

import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the logical drive commands (SL_CMD_TYPE 3), answered from
 * the adapter's state in ControllerState. The logical drive is the MR_LD_REF
 * in cmdRef: targetId @0, seqNum @2.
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

	public int handle(Command c) {
		switch (c.cmd()) {
		case StoreLibConstants.SL_GET_LD_INFO:
			return ldInfo(c);
		case StoreLibConstants.SL_GET_LD_ALLOWED_OPERATION:
			return allowedOperations(c);
		case StoreLibConstants.SL_GET_PARTITION_INFO:
			return partitionInfo(c);
		default:
			return Command.INVALID_CMD;
		}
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
		String[] kinds = {"cc", "bgi", "init", "recon"};
		int active = 0;
		for (int i = 0; i < kinds.length; i++) {
			ControllerState.Progress p = ld.progress.get(kinds[i]);
			if (p == null)
				continue;
			active |= 1 << i;
			c.putShort(268 + 4 * i, p.progress);
			c.putShort(270 + 4 * i, p.elapsedSeconds);
		}
		c.putInt(264, active);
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
