package stubs;

import Services.NetworkToJavaConverter;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): one storelib command as the plug-in hands it over, a
 * SimpleCommandPacket buffer that is answered in place. Header: status int
 * @0, cmdType @4, cmd @5, ctrlId @8, cmdRef @12 (8), cmdParam @20 (8),
 * dataSize @32, data from @44 (input, overwritten by the reply).
 */
public class Command {

	/** Status codes the stand-in answers. */
	public static final int OK = 0;
	public static final int INVALID_CMD = 0x01;
	public static final int INVALID_PARAMETER = 0x03;
	public static final int DEVICE_NOT_FOUND = 0x0C;
	public static final int WRONG_STATE = 0x32;
	public static final int INVALID_CTRL = 0x8001;
	public static final int LIB_NOT_INITIALIZED = 0x8002;
	public static final int BUFFER_TOO_SMALL = 0x8004;

	public static final int DATA = 44;

	public final int lib;
	public final byte[] buffer;
	public final ControllerState state;

	public Command(int lib, byte[] buffer, ControllerState state) {
		this.lib = lib;
		this.buffer = buffer;
		this.state = state;
	}

	public int cmdType() {
		return buffer[4];
	}

	public int cmd() {
		return buffer[5] & 0xFF;
	}

	public int ctrlId() {
		return NetworkToJavaConverter.byteArrayToInt(buffer, 8);
	}

	/** The adapter the command names, null when this library has none with its ctrlId. */
	public ControllerState.Adapter adapter() {
		return state.adapter(lib, ctrlId());
	}

	/** A u16 of cmdRef (MR_PD_REF deviceId @0, array seqNum @0 and arrayRef @2, ...). */
	public int refShort(int offset) {
		return NetworkToJavaConverter.byteArrayToUnsignedShort(buffer, 12 + offset);
	}

	public int refByte(int offset) {
		return buffer[12 + offset] & 0xFF;
	}

	public int paramInt(int offset) {
		return NetworkToJavaConverter.byteArrayToInt(buffer, 20 + offset);
	}

	public int paramByte(int offset) {
		return buffer[20 + offset] & 0xFF;
	}

	public int dataSize() {
		return NetworkToJavaConverter.byteArrayToInt(buffer, 32);
	}

	/** Room for the reply: the data size asked for, within the buffer. */
	public int room() {
		return Math.max(0, Math.min(dataSize(), buffer.length - DATA));
	}

	public void status(int status) {
		NetworkToJavaConverter.intToByteArray(status, buffer, 0);
	}

	/** Clears the data area before a reply is written into it. */
	public void clearData() {
		java.util.Arrays.fill(buffer, DATA, DATA + room(), (byte)0);
	}

	// Writers at an offset within the data area

	public void putByte(int offset, int value) {
		buffer[DATA + offset] = (byte)value;
	}

	public void putShort(int offset, int value) {
		NetworkToJavaConverter.shortTobyteArray((short)value, buffer, DATA + offset);
	}

	public void putInt(int offset, int value) {
		NetworkToJavaConverter.intToByteArray(value, buffer, DATA + offset);
	}

	public void putLong(int offset, long value) {
		NetworkToJavaConverter.LongToByteArray(value, buffer, DATA + offset);
	}

	/** Bytes of a string, cut or padded with zeros to length. */
	public void putString(int offset, String value, int length) {
		byte[] bytes = value.getBytes();
		for (int i = 0; i < length; i++)
			buffer[DATA + offset + i] = i < bytes.length ? bytes[i] : 0;
	}

	public int getInt(int offset) {
		return NetworkToJavaConverter.byteArrayToInt(buffer, DATA + offset);
	}
}
