/*
 * Decodes a status record in two parts. The first 32 bytes hold batteryType, a reserved byte,
 * three 2-byte readings, a 4-byte fwStatus and 20 padding bytes, and a detail block follows at
 * offset+32. batteryType is read first because MR_BBU_STATUS_DETAIL uses it to choose how the
 * detail block's bytes are decoded.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_STATUS {
	private char batteryType;
	private char reserved;
	private short voltage;
	private short current;
	private short temperature;
	private int fwStatus;
	private byte[] pad = new byte[20];
	
	private MR_BBU_STATUS_DETAIL detail;

	public MR_BBU_STATUS(byte[] obj, int offset) {
		int pointer = 0;

		// The byte-to-char cast sign-extends, but 0x01 and 0x04, the values the detail class
		// tests, come through unchanged.
		this.batteryType = (char) obj[offset];
		offset = offset + 1;
		this.reserved = (char) obj[offset];
		offset = offset + 1;
		this.setvoltage(NetworkToJavaConverter.byteArrayToShort(obj,
				offset));
		offset = offset + 2;
		this.setcurrent(NetworkToJavaConverter.byteArrayToShort(obj,
				offset));
		offset = offset + 2;
		this.settemperature(NetworkToJavaConverter.byteArrayToShort(obj,
				offset));
		offset = offset + 2;
		this.setfwStatus(NetworkToJavaConverter.byteArrayToInt(obj, offset));
		offset = offset + 4;

		// pad covers offsets 12 to 31, which places the detail block exactly at offset+32.
		pad[0] = obj[offset + 0];
		pad[1] = obj[offset + 1];
		pad[2] = obj[offset + 2];
		pad[3] = obj[offset + 3];
		pad[4] = obj[offset + 4];
		pad[5] = obj[offset + 5];
		pad[6] = obj[offset + 6];
		pad[7] = obj[offset + 7];
		pad[8] = obj[offset + 8];
		pad[9] = obj[offset + 9];
		pad[10] = obj[offset + 10];
		pad[11] = obj[offset + 11];
		pad[12] = obj[offset + 12];
		pad[13] = obj[offset + 13];
		pad[14] = obj[offset + 14];
		pad[15] = obj[offset + 15];
		pad[16] = obj[offset + 16];
		pad[17] = obj[offset + 17];
		pad[18] = obj[offset + 18];
		pad[19] = obj[offset + 19];

		offset = offset + 20;

		// Reads from offset+32 onward. In the MR_BBU_STATE branch that is 32 more bytes, so the
		// record spans 64 bytes.
		detail =  new MR_BBU_STATUS_DETAIL(obj, offset, 
				this.batteryType);
		offset = offset + 32;

	}

	public char getbatteryType() {
		return batteryType;
	}

	public char getreserved() {
		return reserved;
	}

	public short getvoltage() {
		return voltage;
	}

	public short getcurrent() {
		return current;
	}

	public short gettemperature() {
		return temperature;
	}

	public int getfwStatus() {
		return fwStatus;
	}

	/**
	 * Returns the held array itself, so writes through it change this object.
	 */
	public byte[] getpad() {
		return pad;
	}

	public MR_BBU_STATUS_DETAIL getMr_bbu_status_detail() {
		return detail;
	}

	public void setbatteryType(char batteryType) {
		this.batteryType = batteryType;
	}

	public void setreserved(char reserved) {
		this.reserved = reserved;
	}

	public void setvoltage(short voltage) {
		this.voltage = voltage;
	}

	public void setcurrent(short current) {
		this.current = current;
	}

	public void settemperature(short temperature) {
		this.temperature = temperature;
	}

	public void setfwStatus(int fwStatus) {
		this.fwStatus = fwStatus;
	}

	public void setpad(byte[] pad) {
		this.pad = pad;
	}
}
