package stubs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RAID controllers behind storelibjni and storelibirjni:
 * reads the description file that seeds ControllerState. The file is named by
 * the setting storelib.description; without it, storelib.description in the
 * framework's folder (the build copies stubs/storelib.description there).
 *
 * One element per line, "keyword id key=value ...", values with blanks in
 * double quotes, '#' starts a comment, sizes in MB (no unit), GB or TB.
 * Lines after an adapter belong to it; lines after "foreign" belong to that
 * foreign configuration until the next foreign or adapter line.
 *   adapter ID kind=MR|IR [product= serial= firmware= memory=MB ...]
 *   battery [type= ...]                          the adapter has a battery
 *   enclosure DEVICEID slots=N [vendor= product=]
 *   drive DEVICEID encl=ENCLID slot=N size=SIZE type=SAS|SATA|TAPE|CDROM [state=ugood|ubad|hotspare|offline|failed|rebuild|online]
 *         [vendor= product= revision= serial= os=OSDISK]
 *   array REF drives=DEVICEID,...
 *   ld TARGETID raid=0|1|5|6|10|50|60|1E arrays=REF,... size=SIZE-PER-DRIVE [start=SIZE] [name= state=optimal|degraded|partial|offline os=OSDISK]
 *   spare DEVICEID [arrays=REF,...]              global without arrays
 *   foreign N [name=]                            a configuration from another controller
 *   partition OSDISK size=SIZE [boot=yes] [system=ID]
 * A drive without state= is online in an array, a hot spare when a spare,
 * otherwise unconfigured good.
 */
public class Description {

	public static ControllerState load(String file) {
		if (file == null)
			file = System.getProperty("storelib.description", "storelib.description");
		ControllerState state = new ControllerState();
		BufferedReader reader = null;
		int lineNo = 0;
		try {
			reader = new BufferedReader(new FileReader(file));
			ControllerState.Adapter adapter = null;
			ControllerState.ForeignConfig foreign = null;
			List<ControllerState.Drive> explicitState = new ArrayList<ControllerState.Drive>();
			String line;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				int hash = line.indexOf('#');
				if (hash >= 0)
					line = line.substring(0, hash);
				List<String> words = split(line);
				if (words.isEmpty())
					continue;
				String keyword = words.get(0);
				int id = words.size() > 1 && words.get(1).indexOf('=') < 0 ? Integer.parseInt(words.get(1)) : 0;
				Map<String, String> attrs = new HashMap<String, String>();
				for (String w : words.subList(1, words.size())) {
					int eq = w.indexOf('=');
					if (eq > 0)
						attrs.put(w.substring(0, eq), w.substring(eq + 1));
				}
				if (keyword.equals("adapter")) {
					adapter = new ControllerState.Adapter();
					adapter.ctrlId = id;
					adapter.kind = "IR".equalsIgnoreCase(attrs.get("kind")) ? ControllerState.IR : ControllerState.MR;
					adapter.attrs = attrs;
					state.adapters.add(adapter);
					foreign = null;
					continue;
				}
				if (keyword.equals("partition")) {
					ControllerState.Partition p = new ControllerState.Partition();
					p.sizeMB = sizeMB(attrs.get("size"));
					p.boot = "yes".equals(attrs.get("boot"));
					p.systemId = Integer.parseInt(value(attrs, "system", "7"));
					List<ControllerState.Partition> parts = state.osDisks.get(id);
					if (parts == null)
						state.osDisks.put(id, parts = new ArrayList<ControllerState.Partition>());
					parts.add(p);
					continue;
				}
				if (adapter == null)
					throw new IllegalArgumentException(keyword + " before any adapter");
				if (keyword.equals("battery")) {
					adapter.battery = new ControllerState.Battery();
					adapter.battery.attrs = attrs;
				}
				else if (keyword.equals("enclosure")) {
					ControllerState.Enclosure e = new ControllerState.Enclosure();
					e.deviceId = id;
					e.index = adapter.enclosures.size();
					e.slots = Integer.parseInt(value(attrs, "slots", "8"));
					e.vendor = value(attrs, "vendor", "");
					e.product = value(attrs, "product", "");
					e.attrs = attrs;
					adapter.enclosures.add(e);
				}
				else if (keyword.equals("drive")) {
					ControllerState.Drive d = new ControllerState.Drive();
					d.deviceId = id;
					if (attrs.containsKey("encl")) {
						d.enclosure = adapter.enclosure(Integer.parseInt(attrs.get("encl")));
						if (d.enclosure == null)
							throw new IllegalArgumentException("unknown enclosure " + attrs.get("encl"));
					}
					d.slot = Integer.parseInt(value(attrs, "slot", "0"));
					d.blocks = sizeMB(attrs.get("size")) * 2048;
					d.sata = "SATA".equalsIgnoreCase(attrs.get("type"));
					d.scsiType = "TAPE".equalsIgnoreCase(attrs.get("type")) ? CtrlCommands.SCSI_TAPE
							: "CDROM".equalsIgnoreCase(attrs.get("type")) ? CtrlCommands.SCSI_CDROM : CtrlCommands.SCSI_DIRECT;
					d.vendor = value(attrs, "vendor", "");
					d.product = value(attrs, "product", "");
					d.revision = value(attrs, "revision", "");
					d.serial = value(attrs, "serial", "");
					d.osDrive = Integer.parseInt(value(attrs, "os", "-1"));
					d.attrs = attrs;
					if (attrs.containsKey("state")) {
						d.state = pdState(attrs.get("state"));
						explicitState.add(d);
					}
					adapter.drives.add(d);
				}
				else if (keyword.equals("foreign")) {
					foreign = new ControllerState.ForeignConfig();
					foreign.attrs = attrs;
					adapter.foreignConfigs.add(foreign);
				}
				else if (keyword.equals("array")) {
					ControllerState.Array a = new ControllerState.Array();
					a.ref = id;
					for (String dev : list(attrs.get("drives"))) {
						ControllerState.Drive d = drive(adapter, dev);
						d.foreign = foreign != null;
						a.drives.add(d);
					}
					(foreign != null ? foreign.arrays : adapter.arrays).add(a);
				}
				else if (keyword.equals("ld")) {
					List<ControllerState.Array> arrays = foreign != null ? foreign.arrays : adapter.arrays;
					List<ControllerState.LogicalDrive> lds = foreign != null ? foreign.logicalDrives : adapter.logicalDrives;
					ControllerState.LogicalDrive ld = new ControllerState.LogicalDrive();
					ld.targetId = id;
					ld.name = value(attrs, "name", "");
					ld.state = ldState(value(attrs, "state", "optimal"));
					ld.osDrive = Integer.parseInt(value(attrs, "os", "-1"));
					ld.attrs = attrs;
					String raid = value(attrs, "raid", "0");
					raidLevel(ld, raid);
					long perDrive = sizeMB(attrs.get("size")) * 2048;
					int dataDrives = 0;
					for (String ref : list(attrs.get("arrays"))) {
						ControllerState.Array a = null;
						for (ControllerState.Array x : arrays)
							if (x.ref == Integer.parseInt(ref))
								a = x;
						if (a == null)
							throw new IllegalArgumentException("unknown array " + ref);
						ControllerState.Span span = new ControllerState.Span();
						span.array = a;
						span.startBlock = attrs.containsKey("start") ? sizeMB(attrs.get("start")) * 2048 : used(lds, a);
						span.numBlocks = perDrive;
						ld.spans.add(span);
						dataDrives += dataDrives(ld.prl, a.drives.size());
					}
					ld.blocks = perDrive * dataDrives;
					lds.add(ld);
				}
				else if (keyword.equals("spare")) {
					ControllerState.Spare s = new ControllerState.Spare();
					s.drive = drive(adapter, words.get(1));
					for (String ref : list(attrs.get("arrays"))) {
						for (ControllerState.Array a : foreign != null ? foreign.arrays : adapter.arrays)
							if (a.ref == Integer.parseInt(ref))
								s.arrays.add(a);
					}
					s.drive.foreign = foreign != null;
					(foreign != null ? foreign.spares : adapter.spares).add(s);
				}
				else
					throw new IllegalArgumentException("unknown element " + keyword);
			}
			// Drives without an explicit state take it from the configuration
			for (ControllerState.Adapter a : state.adapters) {
				for (ControllerState.Drive d : a.drives) {
					if (explicitState.contains(d) || d.foreign)
						continue;
					d.state = ControllerState.PD_UNCONFIGURED_GOOD;
					for (ControllerState.Array arr : a.arrays)
						if (arr.drives.contains(d))
							d.state = ControllerState.PD_ONLINE;
					for (ControllerState.Spare s : a.spares)
						if (s.drive == d)
							d.state = ControllerState.PD_HOT_SPARE;
				}
			}
		}
		catch (IOException ex) {
			throw new IllegalStateException("controller description " + file + ": " + ex.getMessage(), ex);
		}
		catch (RuntimeException ex) {
			throw new IllegalStateException("controller description " + file + " line " + lineNo + ": " + ex.getMessage(), ex);
		}
		finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
			}
		}
		return state;
	}

	static List<String> split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"')
				quoted = !quoted;
			else if (Character.isWhitespace(c) && !quoted) {
				if (word != null)
					words.add(word.toString());
				word = null;
				continue;
			}
			if (word == null)
				word = new StringBuilder();
			if (c != '"')
				word.append(c);
		}
		if (word != null)
			words.add(word.toString());
		return words;
	}

	static String value(Map<String, String> attrs, String key, String dflt) {
		String v = attrs.get(key);
		return v == null ? dflt : v;
	}

	static List<String> list(String value) {
		List<String> items = new ArrayList<String>();
		if (value != null)
			for (String s : value.split(","))
				if (s.trim().length() > 0)
					items.add(s.trim());
		return items;
	}

	/** A size in MB from "100", "100MB", "136GB" or "2TB". */
	static long sizeMB(String size) {
		if (size == null)
			throw new IllegalArgumentException("size missing");
		String s = size.toUpperCase();
		long factor = 1;
		if (s.endsWith("TB"))
			factor = 1024 * 1024;
		else if (s.endsWith("GB"))
			factor = 1024;
		if (s.endsWith("B"))
			s = s.substring(0, s.length() - 2);
		return Long.parseLong(s) * factor;
	}

	static ControllerState.Drive drive(ControllerState.Adapter adapter, String deviceId) {
		ControllerState.Drive d = adapter.drive(Integer.parseInt(deviceId));
		if (d == null)
			throw new IllegalArgumentException("unknown drive " + deviceId);
		return d;
	}

	static int pdState(String name) {
		String[] names = {"ugood", "ubad", "hotspare", "offline", "failed", "rebuild", "online"};
		int[] values = {ControllerState.PD_UNCONFIGURED_GOOD, ControllerState.PD_UNCONFIGURED_BAD,
				ControllerState.PD_HOT_SPARE, ControllerState.PD_OFFLINE, ControllerState.PD_FAILED,
				ControllerState.PD_REBUILD, ControllerState.PD_ONLINE};
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return values[i];
		throw new IllegalArgumentException("unknown drive state " + name);
	}

	static int ldState(String name) {
		String[] names = {"offline", "partial", "degraded", "optimal"};
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		throw new IllegalArgumentException("unknown logical drive state " + name);
	}

	/** PRL, SRL and RLQ of a RAID level as MR_LD_PARAMETERS holds them. */
	static void raidLevel(ControllerState.LogicalDrive ld, String raid) {
		String[] names = {"0", "1", "5", "6", "10", "50", "60", "1E"};
		int[] prl = {0, 1, 5, 6, 1, 5, 6, 0x11};
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(raid)) {
				ld.prl = prl[i];
				ld.srl = raid.length() == 2 && raid.endsWith("0") ? 3 : 0;
				ld.rlq = prl[i] == 5 || prl[i] == 6 ? 3 : 0;
				return;
			}
		}
		throw new IllegalArgumentException("unknown RAID level " + raid);
	}

	/** Drives of one span that hold data, for a primary RAID level. */
	static int dataDrives(int prl, int drives) {
		if (prl == 1 || prl == 0x11)
			return drives / 2;
		if (prl == 5)
			return drives - 1;
		if (prl == 6)
			return drives - 2;
		return drives;
	}

	/** Blocks already used on an array by the logical drives before. */
	static long used(List<ControllerState.LogicalDrive> lds, ControllerState.Array a) {
		long end = 0;
		for (ControllerState.LogicalDrive ld : lds)
			for (ControllerState.Span s : ld.spans)
				if (s.array == a)
					end = Math.max(end, s.startBlock + s.numBlocks);
		return end;
	}
}
