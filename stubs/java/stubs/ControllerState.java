package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RAID controllers behind the storelibjni and storelibirjni
 * libraries: the state of every adapter (enclosures, drives, arrays, logical
 * drives, spares, battery, operations in progress, foreign configurations)
 * and the events its changes raise. Seeded by Description from the file the
 * setting storelib.description names. The command classes read and change it;
 * every change that a real controller reports raises an event through raise().
 */
public class ControllerState {

	/** Adapter kinds; each is also the number of the library that serves it. */
	public static final int MR = 1;
	public static final int IR = 2;

	/** MR_PD_STATE */
	public static final int PD_UNCONFIGURED_GOOD = 0x00;
	public static final int PD_UNCONFIGURED_BAD = 0x01;
	public static final int PD_HOT_SPARE = 0x02;
	public static final int PD_OFFLINE = 0x10;
	public static final int PD_FAILED = 0x11;
	public static final int PD_REBUILD = 0x14;
	public static final int PD_ONLINE = 0x18;

	/** MR_LD_STATE */
	public static final int LD_OFFLINE = 0x00;
	public static final int LD_PARTIALLY_DEGRADED = 0x01;
	public static final int LD_DEGRADED = 0x02;
	public static final int LD_OPTIMAL = 0x03;

	public static class Adapter {
		public int ctrlId;
		public int kind;
		/** Every attribute of the description line (product, serial, firmware, ...). */
		public Map<String, String> attrs = new HashMap<String, String>();
		public List<Enclosure> enclosures = new ArrayList<Enclosure>();
		public List<Drive> drives = new ArrayList<Drive>();
		public List<Array> arrays = new ArrayList<Array>();
		public List<LogicalDrive> logicalDrives = new ArrayList<LogicalDrive>();
		public List<Spare> spares = new ArrayList<Spare>();
		public List<ForeignConfig> foreignConfigs = new ArrayList<ForeignConfig>();
		/** null when the adapter has no battery. */
		public Battery battery;
		public int eventSeqNum;

		public String attr(String key, String dflt) {
			String value = attrs.get(key);
			return value == null ? dflt : value;
		}

		public Drive drive(int deviceId) {
			for (Drive d : drives)
				if (d.deviceId == deviceId)
					return d;
			return null;
		}

		public Enclosure enclosure(int deviceId) {
			for (Enclosure e : enclosures)
				if (e.deviceId == deviceId)
					return e;
			return null;
		}

		public Array array(int ref) {
			for (Array a : arrays)
				if (a.ref == ref)
					return a;
			return null;
		}

		public LogicalDrive logicalDrive(int targetId) {
			for (LogicalDrive ld : logicalDrives)
				if (ld.targetId == targetId)
					return ld;
			return null;
		}
	}

	public static class Enclosure {
		public int deviceId;
		/** Position in the adapter's enclosure list (MR_PD_INFO enclIndex). */
		public int index;
		public int slots;
		public String vendor;
		public String product;
		public Map<String, String> attrs = new HashMap<String, String>();
	}

	public static class Drive {
		public int deviceId;
		public int seqNum;
		public Enclosure enclosure;
		public int slot;
		/** Raw size in 512-byte blocks. */
		public long blocks;
		public boolean sata;
		/** SCSI device type: 0 a disk, 1 a tape, 5 a CD-ROM (never configured). */
		public int scsiType;
		public int state;
		public String vendor;
		public String product;
		public String revision;
		public String serial;
		/** OS disk number when the operating system sees the raw drive, else -1. */
		public int osDrive = -1;
		public boolean locating;
		/** Operation in progress on the drive (rebuild, ...), null when none. */
		public Progress progress;
		/** Set when the drive carries a foreign configuration. */
		public boolean foreign;
		/** Spun down, ready for removal (MR_PD_INFO disabledForRemoval). */
		public boolean preparedForRemoval;
		/** The drive's write cache (WCE of its caching mode page). */
		public boolean writeCache;
		/** The other drive of a copy-back in progress, null when none. */
		public Drive copyBackPartner;
		public Map<String, String> attrs = new HashMap<String, String>();
	}

	public static class Array {
		public int ref;
		public List<Drive> drives = new ArrayList<Drive>();
	}

	public static class Span {
		public Array array;
		/** Start and size on each drive of the array, in blocks. */
		public long startBlock;
		public long numBlocks;
	}

	public static class LogicalDrive {
		public int targetId;
		public int seqNum;
		public String name = "";
		/** Primary and secondary RAID level, RAID level qualifier (MR_LD_PARAMETERS). */
		public int prl;
		public int srl;
		public int rlq;
		/** Strip size as a power of two of 512-byte blocks (7 = 64 KB). */
		public int stripeSize = 7;
		public int state = LD_OPTIMAL;
		public List<Span> spans = new ArrayList<Span>();
		/** Size in blocks as the host sees it. */
		public long blocks;
		public int osDrive = -1;
		public boolean locating;
		/** Operations in progress, keyed by the project's names ("cc", "init", "recon"). */
		public Map<String, Progress> progress = new HashMap<String, Progress>();
		public Map<String, String> attrs = new HashMap<String, String>();
	}

	public static class Spare {
		public Drive drive;
		/** Arrays the spare is dedicated to; empty for a global spare. */
		public List<Array> arrays = new ArrayList<Array>();
	}

	public static class Battery {
		public Map<String, String> attrs = new HashMap<String, String>();
		public Progress learn;
	}

	public static class Progress {
		/** Done so far, 0..0xFFFF as MR_PROGRESS counts it. */
		public int progress;
		public int elapsedSeconds;
	}

	/** A configuration that drives carry from another controller. */
	public static class ForeignConfig {
		public Map<String, String> attrs = new HashMap<String, String>();
		public List<Array> arrays = new ArrayList<Array>();
		public List<LogicalDrive> logicalDrives = new ArrayList<LogicalDrive>();
		public List<Spare> spares = new ArrayList<Spare>();
	}

	/** One partition of an OS disk. */
	public static class Partition {
		public boolean boot;
		public int systemId;
		public long sizeMB;
	}

	/** One controller event, as MR_EVT_DETAIL carries it. */
	public static class Event {
		public int ctrlId;
		public int seqNum;
		public int timeStamp;
		public int code;
		public int locale;
		public int eventClass;
		public int argType;
		/** The 96 bytes of arguments (MR_EVT_ARGS layout of argType). */
		public byte[] args = new byte[96];
		public String description = "";
	}

	static class Registration {
		int id;
		int lib;
		Registration(int id, int lib) {
			this.id = id;
			this.lib = lib;
		}
	}

	static class Delivery {
		Registration registration;
		Event event;
		Delivery(Registration registration, Event event) {
			this.registration = registration;
			this.event = event;
		}
	}

	private static ControllerState instance;

	public List<Adapter> adapters = new ArrayList<Adapter>();
	/** Partitions of each OS disk, by OS disk number. */
	public Map<Integer, List<Partition>> osDisks = new HashMap<Integer, List<Partition>>();

	// Registrations and events waiting for delivery outlive a reset of the state.
	private static final Object events = new Object();
	private static Map<Integer, Registration> registrations = new HashMap<Integer, Registration>();
	private static int nextRegistrationId = 1;
	private static List<LinkedList<Delivery>> deliveries = new ArrayList<LinkedList<Delivery>>();
	private static boolean[] stopped = new boolean[3];

	static {
		for (int lib = 0; lib <= IR; lib++)
			deliveries.add(new LinkedList<Delivery>());
	}

	/** Interval of the steps by which the operations under way advance on their own, as on a controller. */
	public static final long STEP_MILLIS = 1000;

	static {
		Thread controller = new Thread("controller stand-in") {
			public void run() {
				while (true) {
					try {
						Thread.sleep(STEP_MILLIS);
					} catch (InterruptedException ex) {
						return;
					}
					ControllerState state;
					synchronized (ControllerState.class) {
						state = instance;
					}
					if (state != null)
						state.step();
				}
			}
		};
		controller.setDaemon(true);
		controller.start();
	}

	/** A step of every operation under way; each raises its progress event, or the event of its end. */
	synchronized void step() {
		for (Adapter a : adapters) {
			LdCommands.step(this, a);
			PdCommands.step(this, a);
			BbuCommands.step(this, a);
			CtrlCommands.step(this, a);
		}
	}

	/** The state, seeded from the description on first use. */
	public static synchronized ControllerState get() {
		if (instance == null)
			instance = Description.load(null);
		return instance;
	}

	/** Replaces the state by a new one seeded from the given description file (null: the setting's). */
	public static synchronized ControllerState reset(String descriptionFile) {
		instance = Description.load(descriptionFile);
		return instance;
	}

	/** Adapters of one kind (the ones one library sees), in description order. */
	public List<Adapter> adapters(int kind) {
		List<Adapter> list = new ArrayList<Adapter>();
		for (Adapter a : adapters)
			if (a.kind == kind)
				list.add(a);
		return list;
	}

	public Adapter adapter(int kind, int ctrlId) {
		for (Adapter a : adapters)
			if (a.kind == kind && a.ctrlId == ctrlId)
				return a;
		return null;
	}

	// ---- events ----

	static int register(int lib) {
		synchronized (events) {
			Registration r = new Registration(nextRegistrationId++, lib);
			registrations.put(r.id, r);
			return r.id;
		}
	}

	static boolean unregister(int lib, int id) {
		synchronized (events) {
			Registration r = registrations.get(id);
			if (r == null || r.lib != lib)
				return false;
			registrations.remove(id);
			return true;
		}
	}

	/**
	 * Raises an event on an adapter: it goes to every registration of the
	 * library that serves the adapter.
	 */
	public Event raise(Adapter a, int code, int locale, int eventClass, int argType, byte[] args, String description) {
		synchronized (events) {
			Event e = new Event();
			e.ctrlId = a.ctrlId;
			e.seqNum = ++a.eventSeqNum;
			e.timeStamp = (int)(System.currentTimeMillis() / 1000);
			e.code = code;
			e.locale = locale;
			e.eventClass = eventClass;
			e.argType = argType;
			if (args != null)
				System.arraycopy(args, 0, e.args, 0, Math.min(args.length, e.args.length));
			e.description = description;
			for (Registration r : registrations.values())
				if (r.lib == a.kind)
					deliveries.get(r.lib).add(new Delivery(r, e));
			events.notifyAll();
			return e;
		}
	}

	/** The 96 argument bytes of an event about a drive, starting with its MR_EVT_ARG_PD (deviceId, enclosure index, slot). */
	static byte[] driveArgs(Drive d) {
		byte[] args = new byte[96];
		Services.NetworkToJavaConverter.shortTobyteArray((short)d.deviceId, args, 0);
		args[2] = (byte)(d.enclosure != null ? d.enclosure.index : 0xFF);
		args[3] = (byte)d.slot;
		return args;
	}

	/** The 96 argument bytes of an event about a logical drive, starting with its MR_EVT_ARG_LD (targetId, index on the adapter). */
	static byte[] logicalDriveArgs(Adapter a, LogicalDrive ld) {
		byte[] args = new byte[96];
		Services.NetworkToJavaConverter.shortTobyteArray((short)ld.targetId, args, 0);
		args[2] = (byte)a.logicalDrives.indexOf(ld);
		return args;
	}

	/** MR_EVT_PD_STATE_CHANGE: sets a drive's firmware state and raises the event (args MR_EVT_ARG_PD, prevState, newState). */
	public Event setDriveState(Adapter a, Drive d, int newState) {
		int prevState = d.state;
		d.state = newState;
		d.seqNum++;
		byte[] args = driveArgs(d);
		Services.NetworkToJavaConverter.intToByteArray(prevState, args, 4);
		Services.NetworkToJavaConverter.intToByteArray(newState, args, 8);
		return raise(a, 0x72, 0x0002, 0, 0x0f, args, "State change on PD " + d.deviceId + " from " + Integer.toHexString(prevState) + " to " + Integer.toHexString(newState));
	}

	/** Blocks until an event is due for the library; null once stopped. */
	static Delivery nextDelivery(int lib) {
		synchronized (events) {
			while (!stopped[lib]) {
				Delivery d = deliveries.get(lib).poll();
				if (d == null) {
					try {
						events.wait();
					} catch (InterruptedException ex) {
						return null;
					}
				}
				else if (registrations.get(d.registration.id) == d.registration)
					return d;
			}
			return null;
		}
	}

	/** Lets the library's callback thread run again (library init). */
	static void start(int lib) {
		synchronized (events) {
			stopped[lib] = false;
		}
	}

	static void stop(int lib) {
		synchronized (events) {
			stopped[lib] = true;
			events.notifyAll();
		}
	}

	// ---- configuration changes under way ----

	/** A reconstruction under way: the RAID level, drives and span size its logical drive takes when it completes. */
	public static class Reconstruction {
		public int prl;
		public List<Drive> drives = new ArrayList<Drive>();
		public long numBlocks;
	}

	/** Reconstructions under way, by logical drive. */
	public Map<LogicalDrive, Reconstruction> reconstructions = new HashMap<LogicalDrive, Reconstruction>();
}
