package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_PARTITION_STYLE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_SYSTEM_CMD;

import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the system commands (SL_CMD_TYPE 0), answered from
 * ControllerState for the adapters of the library that is asked.
 */
public class SystemCommands implements CommandHandler {

	public static final int MAX_CONTROLLERS = 16;
	public static final int CTRL_HEALTH_SIZE = 2070;
	public static final int PARTITION_DETAILS_SIZE = 112;

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_SYSTEM_CMD.SL_REGISTER_AEN:
			return registerAen(c);
		case SL_SYSTEM_CMD.SL_UNREGISTER_AEN:
			return unregisterAen(c);
		case SL_SYSTEM_CMD.SL_GET_CTRL_LIST:
			return ctrlList(c);
		case SL_SYSTEM_CMD.SL_GET_SYSTEM_HEALTH:
			return systemHealth(c);
		case SL_SYSTEM_CMD.SL_GET_PARTITION_INFO:
			return partitionInfo(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/**
	 * REGISTER_AEN: registers for the events of every adapter of the library.
	 * The reply is an SL_REG_AEN_OUTPUT_T (72 bytes) holding the registration
	 * id as its last int, @68 in the data (buffer @112, where
	 * StorelibPlugin.processCommand reads it).
	 */
	private int registerAen(Command c) {
		if (c.room() < 72)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(68, ControllerState.register(c.lib));
		return Command.OK;
	}

	/**
	 * UNREGISTER_AEN: the registration id is the int at buffer @18, where
	 * StorelibPlugin.processCommand reads it (cmdRef bytes 6-7 and cmdParam
	 * bytes 0-1; an id below 65536 is its u16 at cmdRef @6).
	 */
	private int unregisterAen(Command c) {
		int id = Services.NetworkToJavaConverter.byteArrayToInt(c.buffer, 18);
		return ControllerState.unregister(c.lib, id) ? Command.OK : Command.INVALID_PARAMETER;
	}

	/**
	 * GET_CTRL_LIST reply: int count @0, then count ints from @4, the
	 * controller ids of the library's adapters (ask with dataSize
	 * 4 + 4 x 16).
	 */
	private int ctrlList(Command c) {
		List<ControllerState.Adapter> adapters = c.state.adapters(c.lib);
		if (c.room() < 4 + 4 * adapters.size())
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, adapters.size());
		for (int i = 0; i < adapters.size(); i++)
			c.putInt(4 + 4 * i, adapters.get(i).ctrlId);
		return Command.OK;
	}

	/**
	 * GET_SYSTEM_HEALTH: an SL_SYSTEM_HEALTH_T, ctrlCount u16 @0, then one
	 * SL_CTRL_HEALTH_T (2070 bytes) per adapter from @4: LD optimal, critical,
	 * offline counts @0/2/4, PD optimal, predicted-failure, failed counts
	 * @8/10/12, enclosure count @14, bbuPresent @2064.
	 */
	private int systemHealth(Command c) {
		List<ControllerState.Adapter> adapters = c.state.adapters(c.lib);
		int count = Math.min(adapters.size(), MAX_CONTROLLERS);
		if (c.room() < 4 + CTRL_HEALTH_SIZE * count)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putShort(0, count);
		for (int i = 0; i < count; i++) {
			ControllerState.Adapter a = adapters.get(i);
			int at = 4 + CTRL_HEALTH_SIZE * i;
			int optimal = 0, critical = 0, offline = 0;
			for (ControllerState.LogicalDrive ld : a.logicalDrives) {
				if (ld.state == ControllerState.LD_OPTIMAL)
					optimal++;
				else if (ld.state == ControllerState.LD_OFFLINE)
					offline++;
				else
					critical++;
			}
			int pdOptimal = 0, pdFailed = 0;
			for (ControllerState.Drive d : a.drives) {
				if (d.state == ControllerState.PD_FAILED || d.state == ControllerState.PD_UNCONFIGURED_BAD)
					pdFailed++;
				else
					pdOptimal++;
			}
			c.putShort(at, optimal);
			c.putShort(at + 2, critical);
			c.putShort(at + 4, offline);
			c.putShort(at + 8, pdOptimal);
			c.putShort(at + 12, pdFailed);
			c.putShort(at + 14, a.enclosures.size());
			c.putShort(at + 2064, a.battery != null ? 1 : 0);
		}
		return Command.OK;
	}

	/**
	 * GET_PARTITION_INFO of the OS disk whose number is the int in cmdParam
	 * (buffer @20): an SL_PARTITION_INFO_T, style @0, count @4, then one
	 * SL_PARTITION_DETAILS_T (112 bytes) per partition from @8: boot
	 * indicator @0, system id @1, sectors @8, size in MB @16.
	 */
	private int partitionInfo(Command c) {
		int osDisk = c.paramInt(0);
		List<ControllerState.Partition> parts = c.state.osDisks.get(osDisk);
		if (parts == null && !osDiskExists(c.state, osDisk))
			return Command.DEVICE_NOT_FOUND;
		int count = parts == null ? 0 : parts.size();
		if (c.room() < 8 + PARTITION_DETAILS_SIZE * count)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, count == 0 ? SL_PARTITION_STYLE.SL_PARTITION_STYLE_RAW : SL_PARTITION_STYLE.SL_PARTITION_STYLE_MBR);
		c.putInt(4, count);
		for (int i = 0; i < count; i++) {
			ControllerState.Partition p = parts.get(i);
			int at = 8 + PARTITION_DETAILS_SIZE * i;
			c.putByte(at, p.boot ? 1 : 0);
			c.putByte(at + 1, p.systemId);
			c.putLong(at + 8, p.sizeMB * 2048);
			c.putLong(at + 16, p.sizeMB);
		}
		return Command.OK;
	}

	private static boolean osDiskExists(ControllerState state, int osDisk) {
		for (ControllerState.Adapter a : state.adapters) {
			for (ControllerState.Drive d : a.drives)
				if (d.osDrive == osDisk)
					return true;
			for (ControllerState.LogicalDrive ld : a.logicalDrives)
				if (ld.osDrive == osDisk)
					return true;
		}
		return false;
	}
}
