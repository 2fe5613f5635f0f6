package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_CTRL_CMD;

import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the controller commands (SL_CMD_TYPE 1), answered from the
 * adapter's state in ControllerState: controller information, properties,
 * the physical device, enclosure and logical drive lists.
 */
public class CtrlCommands implements CommandHandler {

	public static final int CTRL_INFO_SIZE = 2048;
	public static final int CTRL_PROP_SIZE = 64;
	public static final int PD_ADDRESS_SIZE = 24;
	public static final int ENCL_INFO_SIZE = 144;
	public static final int LD_LIST_ENTRY_SIZE = 16;

	/** SCSI device types of the physical device list */
	public static final int SCSI_DIRECT = 0x00;
	public static final int SCSI_ENCLOSURE = 0x0D;
	public static final int SCSI_VIRTUAL_ENCLOSURE = 0x1F;

	/** Controller properties kept in the adapter's attributes, with their MR_CTRL_PROP offset and default. */
	static final String[] PROPS = {"rebuildRate", "patrolReadRate", "bgiRate", "ccRate", "reconRate",
			"cacheFlushInterval", "spinupDriveCount", "spinupDelay", "clusterEnable", "coercionMode", "alarmEnable"};
	static final int[] PROP_OFFSETS = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	static final String[] PROP_DEFAULTS = {"30", "30", "30", "30", "30", "4", "2", "12", "0", "1", "1"};

	public int handle(Command c) {
		switch (c.cmd()) {
		case SL_CTRL_CMD.SL_GET_CTRL_INFO:
			return ctrlInfo(c);
		case SL_CTRL_CMD.SL_GET_CTRL_PROPERTIES:
			if (c.room() < CTRL_PROP_SIZE)
				return Command.BUFFER_TOO_SMALL;
			c.clearData();
			putProperties(c, 0, c.adapter());
			return Command.OK;
		case SL_CTRL_CMD.SL_SET_CTRL_PROPERTIES:
			return setProperties(c);
		case SL_CTRL_CMD.SL_GET_PD_LIST:
			return pdList(c);
		case SL_CTRL_CMD.SL_GET_ENCL_LIST:
			return enclList(c);
		case SL_CTRL_CMD.SL_GET_LD_LIST:
			return ldList(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	static String prop(ControllerState.Adapter a, String name) {
		for (int i = 0; i < PROPS.length; i++)
			if (PROPS[i].equals(name))
				return a.attr(name, a.kind == ControllerState.IR && name.equals("coercionMode") ? "0" : PROP_DEFAULTS[i]);
		return a.attr(name, "0");
	}

	/** MR_CTRL_PROP (64 bytes) of the adapter at an offset of the data area. */
	static void putProperties(Command c, int at, ControllerState.Adapter a) {
		c.putShort(at, Integer.parseInt(a.attr("propSeqNum", "0")));
		c.putShort(at + 2, 300);
		for (int i = 0; i < PROPS.length; i++)
			c.putByte(at + PROP_OFFSETS[i], Integer.parseInt(prop(a, PROPS[i])));
		c.putByte(at + 28, Integer.parseInt(a.attr("abortCCOnError", "0")));
		c.putInt(at + 32, (int)Long.parseLong(a.attr("onOffProperties", "0")));
	}

	/** SET_CTRL_PROPERTIES: takes the rates and flags of the MR_CTRL_PROP sent. */
	private int setProperties(Command c) {
		if (c.room() < CTRL_PROP_SIZE)
			return Command.INVALID_PARAMETER;
		ControllerState.Adapter a = c.adapter();
		for (int i = 0; i < PROPS.length; i++)
			a.attrs.put(PROPS[i], String.valueOf(c.buffer[Command.DATA + PROP_OFFSETS[i]] & 0xFF));
		a.attrs.put("abortCCOnError", String.valueOf(c.buffer[Command.DATA + 28] & 0xFF));
		a.attrs.put("onOffProperties", String.valueOf(c.getInt(32) & 0xFFFFFFFFL));
		a.attrs.put("propSeqNum", String.valueOf((Integer.parseInt(a.attr("propSeqNum", "0")) + 1) & 0xFFFF));
		return Command.OK;
	}

	/**
	 * GET_CTRL_INFO: MR_CTRL_INFO (2048 bytes) in the layout the comment of
	 * RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO gives.
	 */
	private int ctrlInfo(Command c) {
		if (c.room() < CTRL_INFO_SIZE)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		putCtrlInfo(c, 0, c.adapter());
		return Command.OK;
	}

	static void putCtrlInfo(Command c, int at, ControllerState.Adapter a) {
		boolean mr = a.kind == ControllerState.MR;
		int ports = Integer.parseInt(a.attr("ports", "8"));
		// pci @0
		c.putShort(at, Integer.decode(a.attr("vendorId", "0x1000")));
		c.putShort(at + 2, Integer.decode(a.attr("deviceId", mr ? "0x0411" : "0x0058")));
		c.putShort(at + 4, Integer.decode(a.attr("subVendorId", "0x1000")));
		c.putShort(at + 6, Integer.decode(a.attr("subDeviceId", mr ? "0x1001" : "0x3140")));
		// hostInterface @32: PCIE, port count @39, port SAS addresses @40
		c.putByte(at + 32, 0x02);
		c.putByte(at + 39, ports);
		for (int i = 0; i < ports && i < 8; i++)
			c.putLong(at + 40 + 8 * i, sasAddress(a, 0x100 + i));
		// image components @180: count, then name/version/date/time (72 each) from @184
		String[][] images = {{"APP", a.attr("firmware", "")}, {"BIOS", a.attr("bios", "")}};
		c.putInt(at + 180, images.length);
		for (int i = 0; i < images.length; i++) {
			c.putString(at + 184 + 72 * i, images[i][0], 8);
			c.putString(at + 184 + 72 * i + 8, images[i][1], 32);
			c.putString(at + 184 + 72 * i + 40, a.attr("buildDate", "Jan 01 2008"), 16);
			c.putString(at + 184 + 72 * i + 56, a.attr("buildTime", "12:00:00"), 16);
		}
		// limits @1340
		c.putByte(at + 1340, 32);
		c.putByte(at + 1341, mr ? 8 : 1);
		c.putByte(at + 1342, mr ? 128 : 2);
		c.putByte(at + 1343, mr ? 64 : 2);
		c.putString(at + 1344, a.attr("product", ""), 80);
		c.putString(at + 1424, a.attr("serial", ""), 32);
		// hwPresent @1456: bbu, alarm, nvram, uart, memory, flash
		int memory = Integer.parseInt(a.attr("memory", "0"));
		c.putInt(at + 1456, (a.battery != null ? 0x01 : 0) | (mr ? 0x02 | 0x04 : 0) | (memory > 0 ? 0x10 : 0) | 0x20);
		// raidLevels @1500: 0, 1, 5, 1E, 6, 10, 50, 60, SRL 3
		c.putInt(at + 1500, mr ? 0x01 | 0x02 | 0x04 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100 : 0x01 | 0x02 | 0x08);
		// adapterOperations @1504: rates, alarm, bbu, spanning, dedicated/revertible/global spares, foreign import, encl enumeration
		c.putInt(at + 1504, mr ? 0x1F | 0x20 | (a.battery != null ? 0x80 : 0) | 0x100 | 0x200 | 0x400 | 0x800 | 0x4000 | 0x200000
				: 0x01 | 0x4000);
		// ldOperations @1508: read, write, io, access, disk cache policy, reconstruction
		c.putInt(at + 1508, mr ? 0x3F : 0x10);
		// stripeSizeOptions @1512: min and max as powers of two of 512-byte blocks
		c.putByte(at + 1512, mr ? 4 : 7);
		c.putByte(at + 1513, mr ? 8 : 7);
		// pdMixSupport @1520: SAS, SATA, mix in enclosure
		c.putInt(at + 1520, 0x01 | 0x02 | 0x04);
		putProperties(c, at + 1536, a);
		// pdsForRaidLevels @1888: min (4 bits) and max (12 bits) drives per RAID level 0, 1, 5, 1E, 6, 10, 50, 60
		int[][] pds = mr ? new int[][] {{1, 32}, {2, 2}, {3, 32}, {0, 0}, {3, 32}, {4, 32}, {6, 32}, {6, 32}}
				: new int[][] {{2, 8}, {2, 2}, {0, 0}, {3, 8}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
		for (int i = 0; i < pds.length; i++)
			c.putShort(at + 1888 + 2 * i, pds[i][0] | (pds[i][1] << 4));
		c.putByte(at + 1916, mr ? 16 : 1);
		c.putByte(at + 1917, mr ? 1 : 0);
	}

	/** SAS address of a device of the adapter, made from its number. */
	static long sasAddress(ControllerState.Adapter a, int device) {
		return 0x500605B000000000L | ((long)a.ctrlId << 24) | ((long)a.kind << 20) | device;
	}

	/** Enclosures appear in the device list as enclosures, an SGPIO backplane as a virtual one. */
	static int scsiType(ControllerState.Enclosure e) {
		return "SGPIO".equalsIgnoreCase(e.product) ? SCSI_VIRTUAL_ENCLOSURE : SCSI_ENCLOSURE;
	}

	/** Port bitmap of a drive: the adapter phy its slot is wired to. */
	static int portBitmap(ControllerState.Drive d) {
		return 1 << ((d.slot + (d.enclosure != null ? 4 * d.enclosure.index : 0)) % 8);
	}

	/** MR_PD_ADDRESS of a drive. */
	static void putDriveAddress(Command c, int at, ControllerState.Adapter a, ControllerState.Drive d) {
		c.putShort(at, d.deviceId);
		c.putShort(at + 2, d.enclosure != null ? d.enclosure.deviceId : 0xFFFF);
		c.putByte(at + 4, d.enclosure != null ? d.enclosure.index : 0xFF);
		c.putByte(at + 5, d.slot);
		c.putByte(at + 6, SCSI_DIRECT);
		c.putByte(at + 7, portBitmap(d));
		c.putLong(at + 8, sasAddress(a, d.deviceId));
	}

	/** MR_PD_ADDRESS of an enclosure. */
	static void putEnclosureAddress(Command c, int at, ControllerState.Adapter a, ControllerState.Enclosure e) {
		c.putShort(at, e.deviceId);
		c.putShort(at + 2, e.deviceId);
		c.putByte(at + 4, e.index);
		c.putByte(at + 5, 0xFF);
		c.putByte(at + 6, scsiType(e));
		c.putByte(at + 7, 0);
		c.putLong(at + 8, sasAddress(a, e.deviceId));
	}

	/** GET_PD_LIST: MR_PD_LIST, size @0, count @4, then one MR_PD_ADDRESS (24 bytes) per device from @8. */
	private int pdList(Command c) {
		ControllerState.Adapter a = c.adapter();
		int count = a.drives.size() + a.enclosures.size();
		if (c.room() < 8 + PD_ADDRESS_SIZE * count)
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, 8 + PD_ADDRESS_SIZE * count);
		c.putInt(4, count);
		int at = 8;
		for (ControllerState.Enclosure e : a.enclosures) {
			putEnclosureAddress(c, at, a, e);
			at += PD_ADDRESS_SIZE;
		}
		for (ControllerState.Drive d : a.drives) {
			putDriveAddress(c, at, a, d);
			at += PD_ADDRESS_SIZE;
		}
		return Command.OK;
	}

	/** Element counts of an enclosure from its attributes: ps, fans, sensors, alarms, sims (none for a virtual one). */
	static int count(ControllerState.Enclosure e, String name) {
		return Integer.parseInt(Description.value(e.attrs, name, scsiType(e) == SCSI_VIRTUAL_ENCLOSURE ? "0" : "1"));
	}

	/**
	 * GET_ENCL_LIST: MR_ENCL_LIST, count @0, then one MR_ENCL_INFO (144 bytes)
	 * per enclosure from @8: deviceId, index, slot, power supply, fan,
	 * sensor, alarm and SIM counts, fault, type, position, connector, slot
	 * offset, drive count and the drives' device ids from @16.
	 */
	private int enclList(Command c) {
		ControllerState.Adapter a = c.adapter();
		List<ControllerState.Enclosure> list = a.enclosures;
		if (c.room() < 8 + ENCL_INFO_SIZE * list.size())
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, list.size());
		for (int i = 0; i < list.size(); i++) {
			ControllerState.Enclosure e = list.get(i);
			int at = 8 + ENCL_INFO_SIZE * i;
			c.putShort(at, e.deviceId);
			c.putByte(at + 2, e.index);
			c.putByte(at + 3, e.slots);
			c.putByte(at + 4, count(e, "ps"));
			c.putByte(at + 5, count(e, "fans"));
			c.putByte(at + 6, count(e, "sensors"));
			c.putByte(at + 7, count(e, "alarms"));
			c.putByte(at + 8, count(e, "sims"));
			c.putByte(at + 10, scsiType(e) == SCSI_VIRTUAL_ENCLOSURE ? 1 : 2);
			c.putByte(at + 12, 1);
			c.putByte(at + 13, e.index);
			int pds = 0;
			for (ControllerState.Drive d : a.drives)
				if (d.enclosure == e && pds < 64)
					c.putShort(at + 16 + 2 * pds++, d.deviceId);
			c.putByte(at + 15, pds);
		}
		return Command.OK;
	}

	/**
	 * GET_LD_LIST: MR_LD_LIST, count @0, then one entry (16 bytes) per
	 * logical drive from @8: MR_LD_REF (targetId, reserved, seqNum), state
	 * @4, size in blocks @8.
	 */
	private int ldList(Command c) {
		ControllerState.Adapter a = c.adapter();
		if (c.room() < 8 + LD_LIST_ENTRY_SIZE * a.logicalDrives.size())
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, a.logicalDrives.size());
		for (int i = 0; i < a.logicalDrives.size(); i++) {
			ControllerState.LogicalDrive ld = a.logicalDrives.get(i);
			int at = 8 + LD_LIST_ENTRY_SIZE * i;
			c.putByte(at, ld.targetId);
			c.putShort(at + 2, ld.seqNum);
			c.putByte(at + 4, ld.state);
			c.putLong(at + 8, ld.blocks);
		}
		return Command.OK;
	}
}
