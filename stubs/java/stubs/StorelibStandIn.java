package stubs;

import Services.NetworkToJavaConverter;

/**
 * Stand-in for the RAID controller driver libraries storelibjni (library 1,
 * MegaRAID adapters, plug-in StorelibPlugin) and storelibirjni (library 2,
 * IR adapters, plug-in StorelibIRPlugin): the native methods of
 * stubs/native/standin.c hand every call to these static methods.
 */
public class StorelibStandIn {

	private static final String[] versions = {"", "3.06.0000 stand-in", "3.06.0000 IR stand-in"};

	/** storeLibInit: seeds the state from the description; false when it cannot be read. */
	public static boolean init(int lib) {
		try {
			ControllerState.get();
		}
		catch (IllegalStateException ex) {
			System.out.println(ex.getMessage());
			return false;
		}
		CommandDispatcher.setInitialized(lib, true);
		ControllerState.start(lib);
		return true;
	}

	/** storeLibExit */
	public static boolean exit(int lib) {
		CommandDispatcher.setInitialized(lib, false);
		ControllerState.stop(lib);
		return true;
	}

	/** processNativeCommand: runs the command in place. */
	public static boolean processNativeCommand(int lib, byte[] buffer) {
		return CommandDispatcher.dispatch(lib, buffer);
	}

	public static String getVersion(int lib) {
		return versions[lib];
	}

	/**
	 * The callback thread: waits for the next event of one of the library's
	 * registrations and fills the buffer as SL_EVENT_DETAIL_T (status u16 @0,
	 * ctrlId @4, registrationId @8, MR_EVT_DETAIL @12: seqNum, timeStamp,
	 * code, locale u16 and class @12/@15, argType @16, args @32 (96),
	 * description @128 (128)). False once the thread is to stop.
	 */
	public static boolean nextEvent(int lib, byte[] buffer) {
		ControllerState.Delivery d = ControllerState.nextDelivery(lib);
		if (d == null)
			return false;
		ControllerState.Event e = d.event;
		java.util.Arrays.fill(buffer, (byte)0);
		NetworkToJavaConverter.intToByteArray(e.ctrlId, buffer, 4);
		NetworkToJavaConverter.intToByteArray(d.registration.id, buffer, 8);
		int at = 12;
		NetworkToJavaConverter.intToByteArray(e.seqNum, buffer, at);
		NetworkToJavaConverter.intToByteArray(e.timeStamp, buffer, at + 4);
		NetworkToJavaConverter.intToByteArray(e.code, buffer, at + 8);
		NetworkToJavaConverter.shortTobyteArray((short)e.locale, buffer, at + 12);
		buffer[at + 15] = (byte)e.eventClass;
		buffer[at + 16] = (byte)e.argType;
		System.arraycopy(e.args, 0, buffer, at + 32, 96);
		byte[] text = e.description.getBytes();
		System.arraycopy(text, 0, buffer, at + 128, Math.min(text.length, 127));
		return true;
	}

	/** After pluginCallback: 1 means the listener is gone, so its registration ends. */
	public static void eventDelivered(int lib, byte[] buffer, int result) {
		if (result == 1)
			ControllerState.unregister(lib, NetworkToJavaConverter.byteArrayToInt(buffer, 8));
	}

	public static void stopCallbackThread(int lib) {
		ControllerState.stop(lib);
	}
}
