package stubs;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_LOCALE;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_PR_OPMODE;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_PR_STATE;
import RalviNex.LibraryAPI.StoreLib.Constants.SL_CTRL_CMD;

import java.util.List;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the controller commands (SL_CMD_TYPE 1), answered from the
 * adapter's state in ControllerState: controller information, properties,
 * the physical device, enclosure and logical drive lists, firmware flash,
 * alarm, patrol read, the drives the operating system sees, and the
 * consistency check schedule (a DCMD). Each change raises its event.
 */
public class CtrlCommands implements CommandHandler {

	public static final int CTRL_INFO_SIZE = 2048;
	public static final int CTRL_PROP_SIZE = 64;
	public static final int PD_ADDRESS_SIZE = 24;
	public static final int ENCL_INFO_SIZE = 144;
	public static final int LD_LIST_ENTRY_SIZE = 16;

	/** SCSI device types of the physical device list */
	public static final int SCSI_DIRECT = 0x00;
	public static final int SCSI_TAPE = 0x01;
	public static final int SCSI_CDROM = 0x05;
	public static final int SCSI_ENCLOSURE = 0x0D;
	public static final int SCSI_VIRTUAL_ENCLOSURE = 0x1F;

	/** Controller properties kept in the adapter's attributes, with their MR_CTRL_PROP offset and default. */
	static final String[] PROPS = {"rebuildRate", "patrolReadRate", "bgiRate", "ccRate", "reconRate",
			"cacheFlushInterval", "spinupDriveCount", "spinupDelay", "clusterEnable", "coercionMode", "alarmEnable"};
	static final int[] PROP_OFFSETS = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	static final String[] PROP_DEFAULTS = {"30", "30", "30", "30", "30", "4", "2", "12", "0", "1", "1"};
	/** Events of a rate or alarm change, by property (0 none): the MegaRAID event codes. */
	static final int[] PROP_EVENTS = {0x28, 0x25, 0x09, 0x0E, 0x29, 0, 0, 0, 0, 0, 0};

	public static final int PR_PROPERTIES_SIZE = 208;
	public static final int PR_STATUS_SIZE = 16;
	public static final int CC_SCHEDULE_SIZE = 168;
	public static final int DISTRIBUTION_ENTRY_SIZE = 36;
	public static final int MAX_EXCLUDED_LDS = 64;

	/** Event codes: the MegaRAID event list's where the log and GUI know them, the rest the stand-in's own. */
	public static final int EVT_ALARM_DISABLED = 0x07;
	public static final int EVT_ALARM_ENABLED = 0x08;
	public static final int EVT_FLASH_DONE = 0x16;
	public static final int EVT_PR_DONE = 0x23;
	public static final int EVT_PR_STARTED = 0x27;
	public static final int EVT_PROPERTIES_CHANGED = 0x400;
	public static final int EVT_ALARM_SILENCED = 0x401;
	public static final int EVT_PR_STOPPED = 0x402;
	public static final int EVT_PR_PROPERTIES_CHANGED = 0x403;
	public static final int EVT_CC_SCHEDULE_CHANGED = 0x404;

	/** Image types of FLASH_CTRL_FIRMWARE (cmdParam @0) and the attribute holding each version. */
	static final String[] IMAGES = {"firmware", "bios"};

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
		case SL_CTRL_CMD.SL_FLASH_CTRL_FIRMWARE:
			return flash(c);
		case SL_CTRL_CMD.SL_GET_ALARM:
		case SL_CTRL_CMD.SL_ENABLE_ALARM:
		case SL_CTRL_CMD.SL_DISABLE_ALARM:
		case SL_CTRL_CMD.SL_SILENCE_ALARM:
			return alarm(c);
		case SL_CTRL_CMD.SL_LD_DISTRIBUTION:
		case SL_CTRL_CMD.SL_PD_DISTRIBUTION:
			return distribution(c);
		case SL_CTRL_CMD.SL_GET_PATROL_READ_STATUS_INFO:
			return patrolReadStatus(c);
		case SL_CTRL_CMD.SL_GET_PATROL_READ_PROPERTIES:
			if (c.room() < PR_PROPERTIES_SIZE)
				return Command.BUFFER_TOO_SMALL;
			c.clearData();
			putSchedule(c, 0, c.adapter(), "pr");
			return Command.OK;
		case SL_CTRL_CMD.SL_SET_PATROL_READ_PROPERTIES:
			if (c.room() < PR_PROPERTIES_SIZE)
				return Command.INVALID_PARAMETER;
			takeSchedule(c, 0, c.adapter(), "pr");
			event(c, EVT_PR_PROPERTIES_CHANGED, "Patrol Read properties changed");
			return Command.OK;
		case SL_CTRL_CMD.SL_START_PATROL_READ_OPERATION:
		case SL_CTRL_CMD.SL_STOP_PATROL_READ_OPERATION:
			return patrolRead(c);
		default:
			return Command.INVALID_CMD;
		}
	}

	/** Raises an event of the controller (no arguments). */
	static void event(Command c, int code, String description) {
		event(c.state, c.adapter(), code, description);
	}

	static void event(ControllerState state, ControllerState.Adapter a, int code, String description) {
		state.raise(a, code, MR_EVT_LOCALE.MR_EVT_LOCALE_CTRL, 0, MR_EVT_ARGS.MR_EVT_ARGS_NONE, null, description);
	}

	/**
	 * The firmware commands (DCMD) of the controller's operations, their data
	 * from @32 of the DCMD: set the properties (MR_CTRL_PROP), read and set
	 * the consistency check schedule (MR_CC_SCHEDULE_PROPERTIES).
	 */
	static int dcmd(Command c, int opcode, int length) {
		ControllerState.Adapter a = c.adapter();
		int at = PassthruCommands.DCMD_DATA;
		switch (opcode) {
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
			if (length < CTRL_PROP_SIZE)
				return Command.INVALID_PARAMETER;
			takeProperties(c, at, a);
			return Command.OK;
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES:
			if (length < CC_SCHEDULE_SIZE)
				return Command.BUFFER_TOO_SMALL;
			java.util.Arrays.fill(c.buffer, Command.DATA + at, Command.DATA + at + length, (byte)0);
			putSchedule(c, at, a, "cc");
			return Command.OK;
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
			if (length < CC_SCHEDULE_SIZE)
				return Command.INVALID_PARAMETER;
			takeSchedule(c, at, a, "cc");
			event(c, EVT_CC_SCHEDULE_CHANGED, "Consistency Check schedule changed");
			return Command.OK;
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
		takeProperties(c, 0, c.adapter());
		return Command.OK;
	}

	/**
	 * Takes the rates and flags of an MR_CTRL_PROP at an offset of the data
	 * area; raises an event for each rate or alarm that changes, or one for
	 * the properties when none of those did.
	 */
	static void takeProperties(Command c, int at, ControllerState.Adapter a) {
		boolean announced = false;
		for (int i = 0; i < PROPS.length; i++) {
			String old = prop(a, PROPS[i]);
			int value = c.buffer[Command.DATA + at + PROP_OFFSETS[i]] & 0xFF;
			a.attrs.put(PROPS[i], String.valueOf(value));
			if (old.equals(String.valueOf(value)))
				continue;
			if (PROP_EVENTS[i] != 0) {
				byte[] args = new byte[96];
				args[0] = (byte)value;
				c.state.raise(a, PROP_EVENTS[i], MR_EVT_LOCALE.MR_EVT_LOCALE_CTRL, 0, MR_EVT_ARGS.MR_EVT_ARGS_RATE, args,
						PROPS[i] + " changed to " + value + "%");
				announced = true;
			}
			else if (PROPS[i].equals("alarmEnable")) {
				event(c, value != 0 ? EVT_ALARM_ENABLED : EVT_ALARM_DISABLED, value != 0 ? "Alarm enabled by user" : "Alarm disabled by user");
				announced = true;
			}
		}
		a.attrs.put("abortCCOnError", String.valueOf(c.buffer[Command.DATA + at + 28] & 0xFF));
		a.attrs.put("onOffProperties", String.valueOf(c.getInt(at + 32) & 0xFFFFFFFFL));
		a.attrs.put("propSeqNum", String.valueOf((Integer.parseInt(a.attr("propSeqNum", "0")) + 1) & 0xFFFF));
		if (!announced)
			event(c, EVT_PROPERTIES_CHANGED, "Controller properties changed");
	}

	/**
	 * FLASH_CTRL_FIRMWARE: the data is the image, cmdParam @0 its type (0
	 * firmware, 1 BIOS). The image names its version as "version=" followed
	 * by the version up to a blank or NUL; an image without one is refused
	 * as corrupt. The version becomes the controller's image of that type.
	 */
	private int flash(Command c) {
		int type = c.paramByte(0);
		if (type >= IMAGES.length || c.room() == 0)
			return Command.INVALID_PARAMETER;
		String image = new String(c.buffer, Command.DATA, c.room(), java.nio.charset.StandardCharsets.ISO_8859_1);
		int at = image.indexOf("version=");
		if (at < 0)
			return Command.INVALID_PARAMETER;
		int end = at + "version=".length();
		while (end < image.length() && image.charAt(end) > ' ')
			end++;
		String version = image.substring(at + "version=".length(), end);
		if (version.isEmpty())
			return Command.INVALID_PARAMETER;
		c.adapter().attrs.put(IMAGES[type], version);
		event(c, EVT_FLASH_DONE, "Flash of new " + IMAGES[type] + " image " + version + " complete");
		return Command.OK;
	}

	/**
	 * GET_ALARM answers 1 @0 when the alarm is enabled; ENABLE, DISABLE and
	 * SILENCE change it. Only an adapter with an alarm (MegaRAID) has them.
	 */
	private int alarm(Command c) {
		ControllerState.Adapter a = c.adapter();
		if (a.kind != ControllerState.MR)
			return Command.INVALID_CMD;
		switch (c.cmd()) {
		case SL_CTRL_CMD.SL_GET_ALARM:
			if (c.room() < 4)
				return Command.BUFFER_TOO_SMALL;
			c.clearData();
			c.putByte(0, Integer.parseInt(prop(a, "alarmEnable")));
			break;
		case SL_CTRL_CMD.SL_ENABLE_ALARM:
			a.attrs.put("alarmEnable", "1");
			a.attrs.remove("alarmSilenced");
			event(c, EVT_ALARM_ENABLED, "Alarm enabled by user");
			break;
		case SL_CTRL_CMD.SL_DISABLE_ALARM:
			a.attrs.put("alarmEnable", "0");
			event(c, EVT_ALARM_DISABLED, "Alarm disabled by user");
			break;
		default:
			a.attrs.put("alarmSilenced", "1");
			event(c, EVT_ALARM_SILENCED, "Alarm silenced by user");
			break;
		}
		return Command.OK;
	}

	/**
	 * LD_DISTRIBUTION and PD_DISTRIBUTION: SL_DRIVE_DISTRIBUTION_T, count @0,
	 * then one entry (36 bytes) from @4 per logical drive (target id) or
	 * physical drive (device id) that the operating system sees: id, OS disk
	 * number, channel, target, disk name (16).
	 */
	private int distribution(Command c) {
		ControllerState.Adapter a = c.adapter();
		List<int[]> seen = new java.util.ArrayList<int[]>();
		if (c.cmd() == SL_CTRL_CMD.SL_LD_DISTRIBUTION) {
			for (ControllerState.LogicalDrive ld : a.logicalDrives)
				if (ld.osDrive >= 0)
					seen.add(new int[] {ld.targetId, ld.osDrive});
		}
		else {
			for (ControllerState.Drive d : a.drives)
				if (d.osDrive >= 0)
					seen.add(new int[] {d.deviceId, d.osDrive});
		}
		if (c.room() < 4 + DISTRIBUTION_ENTRY_SIZE * seen.size())
			return Command.BUFFER_TOO_SMALL;
		c.clearData();
		c.putInt(0, seen.size());
		for (int i = 0; i < seen.size(); i++) {
			int at = 4 + DISTRIBUTION_ENTRY_SIZE * i;
			c.putInt(at, seen.get(i)[0]);
			c.putInt(at + 4, seen.get(i)[1]);
			c.putInt(at + 12, seen.get(i)[0]);
			c.putString(at + 16, "/dev/sd" + (char)('a' + seen.get(i)[1] % 26), 16);
		}
		return Command.OK;
	}

	/**
	 * A schedule of the adapter kept in its attributes under a prefix, "pr"
	 * (patrol read, MR_PR_PROPERTIES) or "cc" (consistency check,
	 * MR_CC_SCHEDULE_PROPERTIES): mode @0, maximum drives @1, excluded
	 * logical drive count @3 and ids (u16) from @4, then next execution,
	 * frequency and clear frequency (seconds) @196/200/204 for patrol read,
	 * @152/156/160 for the schedule.
	 */
	static void putSchedule(Command c, int at, ControllerState.Adapter a, String prefix) {
		boolean pr = prefix.equals("pr");
		c.putByte(at, Integer.parseInt(a.attr(prefix + "Mode", pr ? String.valueOf(MR_PR_OPMODE.MR_PR_OPMODE_AUTO) : "1")));
		c.putByte(at + 1, Integer.parseInt(a.attr(prefix + "Max", pr ? "255" : "64")));
		String[] excluded = a.attr(prefix + "Excluded", "").split(",");
		int count = 0;
		for (String id : excluded)
			if (!id.isEmpty())
				c.putShort(at + 4 + 2 * count++, Integer.parseInt(id));
		c.putByte(at + 3, count);
		int times = at + (pr ? 196 : 152);
		c.putInt(times, Integer.parseInt(a.attr(prefix + "NextExec", "0")));
		c.putInt(times + 4, Integer.parseInt(a.attr(prefix + "ExecFreq", "604800")));
		c.putInt(times + 8, Integer.parseInt(a.attr(prefix + "ClearFreq", "1209600")));
	}

	static void takeSchedule(Command c, int at, ControllerState.Adapter a, String prefix) {
		boolean pr = prefix.equals("pr");
		a.attrs.put(prefix + "Mode", String.valueOf(c.buffer[Command.DATA + at] & 0xFF));
		a.attrs.put(prefix + "Max", String.valueOf(c.buffer[Command.DATA + at + 1] & 0xFF));
		int count = Math.min(MAX_EXCLUDED_LDS, c.buffer[Command.DATA + at + 3] & 0xFF);
		StringBuilder excluded = new StringBuilder();
		for (int i = 0; i < count; i++)
			excluded.append(i == 0 ? "" : ",").append(Services.NetworkToJavaConverter.byteArrayToUnsignedShort(c.buffer, Command.DATA + at + 4 + 2 * i));
		a.attrs.put(prefix + "Excluded", excluded.toString());
		int times = at + (pr ? 196 : 152);
		a.attrs.put(prefix + "NextExec", String.valueOf(c.getInt(times)));
		a.attrs.put(prefix + "ExecFreq", String.valueOf(c.getInt(times + 4)));
		a.attrs.put(prefix + "ClearFreq", String.valueOf(c.getInt(times + 8)));
	}

	/** Drives a patrol read checks: the configured ones (online or hot spare). */
	static int patrolledDrives(ControllerState.Adapter a) {
		int count = 0;
		for (ControllerState.Drive d : a.drives)
			if (d.state == ControllerState.PD_ONLINE || d.state == ControllerState.PD_HOT_SPARE)
				count++;
		return count;
	}

	/** A step of a running patrol read: it checks one more drive, and ends when it has checked them all. */
	static void step(ControllerState state, ControllerState.Adapter a) {
		if (!a.attr("prState", "0").equals(String.valueOf(MR_PR_STATE.MR_PR_STATE_ACTIVE)))
			return;
		int done = Math.min(Integer.parseInt(a.attr("prPdDone", "0")) + 1, patrolledDrives(a));
		a.attrs.put("prPdDone", String.valueOf(done));
		if (done < patrolledDrives(a))
			return;
		a.attrs.put("prState", String.valueOf(MR_PR_STATE.MR_PR_STATE_STOPPED));
		a.attrs.put("prIterations", String.valueOf(Integer.parseInt(a.attr("prIterations", "0")) + 1));
		event(state, a, EVT_PR_DONE, "Patrol Read complete");
	}

	/** GET_PATROL_READ_STATUS_INFO: MR_PR_STATUS (16 bytes), iterations @0, state @4, drives done @5. */
	private int patrolReadStatus(Command c) {
		if (c.room() < PR_STATUS_SIZE)
			return Command.BUFFER_TOO_SMALL;
		ControllerState.Adapter a = c.adapter();
		c.clearData();
		c.putInt(0, Integer.parseInt(a.attr("prIterations", "0")));
		c.putByte(4, Integer.parseInt(a.attr("prState", String.valueOf(MR_PR_STATE.MR_PR_STATE_STOPPED))));
		c.putByte(5, Integer.parseInt(a.attr("prPdDone", "0")));
		return Command.OK;
	}

	/** START and STOP_PATROL_READ_OPERATION: a patrol read starts unless disabled or running, stops only when running. */
	private int patrolRead(Command c) {
		ControllerState.Adapter a = c.adapter();
		boolean running = a.attr("prState", "0").equals(String.valueOf(MR_PR_STATE.MR_PR_STATE_ACTIVE));
		if (c.cmd() == SL_CTRL_CMD.SL_START_PATROL_READ_OPERATION) {
			if (running || a.attr("prMode", "0").equals(String.valueOf(MR_PR_OPMODE.MR_PR_OPMODE_DISABLED)))
				return Command.WRONG_STATE;
			a.attrs.put("prState", String.valueOf(MR_PR_STATE.MR_PR_STATE_ACTIVE));
			a.attrs.put("prPdDone", "0");
			event(c, EVT_PR_STARTED, "Patrol Read started");
		}
		else {
			if (!running)
				return Command.WRONG_STATE;
			a.attrs.put("prState", String.valueOf(MR_PR_STATE.MR_PR_STATE_STOPPED));
			event(c, EVT_PR_STOPPED, "Patrol Read stopped");
		}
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
		// adapterOperations @1504: rates, alarm, bbu, spanning, dedicated/revertible/global spares, foreign import, encl enumeration, abort CC on error
		c.putInt(at + 1504, mr ? 0x1F | 0x20 | (a.battery != null ? 0x80 : 0) | 0x100 | 0x200 | 0x400 | 0x800 | 0x4000 | 0x200000 | 0x800000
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
		c.putByte(at + 6, d.scsiType);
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
