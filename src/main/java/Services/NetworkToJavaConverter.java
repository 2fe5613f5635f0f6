/*
 * Static helpers that copy ints, shorts and longs to and from byte arrays in little-endian order,
 * lowest byte at the lowest offset, with signed and unsigned read variants. Each method indexes
 * the array directly, so an offset too close to the end throws ArrayIndexOutOfBoundsException.
 */
package Services;

public class NetworkToJavaConverter {

	/**
	 * Writes the integer as four little-endian bytes at the start of the target.
	 */
	public static void intToByteArray(int data, byte[] target) {
		intToByteArray(data, target,0);
	}
	/**
	 * Splits the value into its low and high 32 bits and writes each lowest byte first, filling
	 * offset..offset+7. For example, 1L << 32 writes 00 00 00 00 01 00 00 00.
	 */
	public static void LongToByteArray(long data, byte[] target, int offset) {
		int low = (int) data, high = (int) (data >> 32);
	
		target[offset + 0] = (byte) ((low) & 0xFF);
		target[offset + 1] = (byte) ((low & 0x0000FF00) >> 8);
		target[offset + 2] = (byte) ((low & 0x00FF0000) >> 16);
		// The shift is signed, but the byte cast keeps only the low 8 bits, so the top byte still
		// comes out right.
		target[offset + 3] = (byte) ((low & 0xFF000000) >> 24);
		target[offset + 4] = (byte) ((high) & 0xFF);
		target[offset + 5] = (byte) ((high & 0x0000FF00) >> 8);
		target[offset + 6] = (byte) ((high & 0x00FF0000) >> 16);
		target[offset + 7] = (byte) ((high & 0xFF000000) >> 24);
	}

	/**
	 * For example, 0x01020304 writes 04 03 02 01 at offset..offset+3.
	 */
	public static void intToByteArray(int data, byte[] target, int offset) {

		target[offset + 0] = (byte) ((data) & 0xFF);
		target[offset + 1] = (byte) ((data & 0x0000FF00) >> 8);
		target[offset + 2] = (byte) ((data & 0x00FF0000) >> 16);
		target[offset + 3] = (byte) ((data & 0xFF000000) >> 24);
	}

	/**
	 * data is sign-extended to int and the masks keep bits 0..15, so (short) -1 writes FF FF.
	 */
	public static void shortTobyteArray(short data, byte[] target, int offset) {

		target[offset + 0] = (byte) ((data) & 0xFF);
		target[offset + 1] = (byte) ((data & 0x0000FF00) >> 8);
	}

	/**
	 * Writes the same two bytes as shortTobyteArray.
	 */
	public static void unsignedShortTobyteArray(short data, byte[] target, int offset) {

		target[offset + 0] = (byte) ((data) & 0xFF);
		target[offset + 1] = (byte) ((data & 0x0000FF00) >> 8);
	}

	public static int byteArrayToInt(byte[] dataPtr) {
		return byteArrayToInt(dataPtr, 0);
	}

	/**
	 * Maps a byte into 0..255 by adding 256 to negatives, so -1 becomes 255.
	 */
	public static short getUnsignedVal(byte s) {
		short v = s;
		if (v >= 0)
			return v;
		return (short) (256 + v);
	}

	/**
	 * Reads two little-endian bytes at the offset as a signed short.
	 * 
	 * @return The signed short
	 */
	public static short byteArrayToShort(byte[] dataPtr, int offset) {

		short v0 = getUnsignedVal(dataPtr[offset + 0]);
		short v1 = getUnsignedVal(dataPtr[offset + 1]);

		// Bytes FF FF give 255 + 65280 = 65535, which the short cast turns into -1.
		return (short) (v0 + (v1 << 8));
	}

	public static int byteArrayToUnsignedShort(byte[] dataPtr, int offset) {

		int v0 = unsignedByteToInt(dataPtr[offset + 0]);
		int v1 = unsignedByteToInt(dataPtr[offset + 1]);

		// Without a cast, FF FF stays 65535, so the result lies in 0..65535.
		return v0 + (v1 << 8);
	}

	/**
	 * Each byte is first mapped into 0..255. The top byte shifted by 24 lands in the sign bit, so
	 * FF FF FF FF gives -1 and 00 00 00 80 gives Integer.MIN_VALUE.
	 */
	public static int byteArrayToInt(byte[] dataPtr, int offset) {

		int v0 = dataPtr[offset + 0] < 0 ? 256 + dataPtr[offset + 0]
				: dataPtr[offset + 0];
		int v1 = dataPtr[offset + 1] < 0 ? 256 + dataPtr[offset + 1]
				: dataPtr[offset + 1];
		int v2 = dataPtr[offset + 2] < 0 ? 256 + dataPtr[offset + 2]
				: dataPtr[offset + 2];
		int v3 = dataPtr[offset + 3] < 0 ? 256 + dataPtr[offset + 3]
				: dataPtr[offset + 3];

		return v0 + (v1 << 8) + (v2 << 16) + (v3 << 24);
	}

	/**
	 * Long arithmetic keeps the top byte out of the sign bit, so FF FF FF FF gives 4294967295.
	 */
	public static long byteArrayToUnsignedInt(byte[] dataPtr, int offset) {

		long v0 = unsignedByteToInt(dataPtr[offset + 0]);
		long v1 = unsignedByteToInt(dataPtr[offset + 1]);
		long v2 = unsignedByteToInt(dataPtr[offset + 2]);
		long v3 = unsignedByteToInt(dataPtr[offset + 3]);

		return v0 + (v1 << 8) + (v2 << 16) + (v3 << 24);
	}
	public static long byteArrayToLong(byte[] dataPtr, int offset) {

		long v0 = unsignedByteToInt(dataPtr[offset + 0]);
		long v1 = unsignedByteToInt(dataPtr[offset + 1]);
		long v2 = unsignedByteToInt(dataPtr[offset + 2]);
		long v3 = unsignedByteToInt(dataPtr[offset + 3]);
		long v4 = unsignedByteToInt(dataPtr[offset + 4]);
		long v5 = unsignedByteToInt(dataPtr[offset + 5]);
		long v6 = unsignedByteToInt(dataPtr[offset + 6]);
		long v7 = unsignedByteToInt(dataPtr[offset + 7]);

		// v7 << 56 lands in the long's sign bit, so a top byte of 0x80 or more gives a negative
		// result.
		return v0 + (v1 << 8) + (v2 << 16) + (v3 << 24)+ (v4 << 32)+ (v5 << 40)+ (v6 << 48)+ (v7 << 56);
	}
	public static int unsignedByteToInt(byte b) {
		// For example, (byte) 0x80 becomes 128.
		return ((int) b) & 0xFF;
	}

	public static long unsignedShortToLong(int v) {
		// Keeps the low 16 bits, so -1 becomes 65535.
		return (v) & 0xFFFF;
	}

	public static int unsignedCharToInt(char c) {
		// Yields the char's code in 0..65535.
		return ((int) c) & 0xFFFF;
	}

}
