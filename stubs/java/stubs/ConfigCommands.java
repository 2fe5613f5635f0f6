package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_CONFIG_CMD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the configuration commands (SL_CMD_TYPE 4), answered from
 * the adapter's state in ControllerState: the configuration (arrays, logical
 * drives, spares) and the information of one array.
 */
public class ConfigCommands implements CommandHandler {

	public static final int CONFIG_HEADER_SIZE = 32;
	public static final int ARRAY_SIZE = 288;
	public static final int ARRAY_INFO_SIZE = 2368;
	public static final int MAX_FREE = 33;
	public static final int MAX_ARRAY_LDS = 64;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_CONFIG_CMD.SL_READ_CONFIG:
			return readConfig(c);
		case SL_CONFIG_CMD.SL_GET_ARRAY_INFO:
			return arrayInfo(c);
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
		int size = CONFIG_HEADER_SIZE + ARRAY_SIZE * a.arrays.size() + LdCommands.LD_CONFIG_SIZE * a.logicalDrives.size()
				+ PdCommands.SPARE_SIZE * a.spares.size();
		if (c.room() < size)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, size);
		c.putShort(4, a.arrays.size());
		c.putShort(6, ARRAY_SIZE);
		c.putShort(8, a.logicalDrives.size());
		c.putShort(10, LdCommands.LD_CONFIG_SIZE);
		c.putShort(12, a.spares.size());
		c.putShort(14, PdCommands.SPARE_SIZE);
		int at = CONFIG_HEADER_SIZE;
		for (ControllerState.Array arr : a.arrays) {
			putArray(c, at, a, arr);
			at += ARRAY_SIZE;
		}
		for (ControllerState.LogicalDrive ld : a.logicalDrives) {
			LdCommands.putLdConfig(c, at, a, ld);
			at += LdCommands.LD_CONFIG_SIZE;
		}
		for (ControllerState.Spare s : a.spares) {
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
}
