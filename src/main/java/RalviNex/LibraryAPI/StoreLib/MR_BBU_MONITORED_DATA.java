/*
 * Decodes a 32-byte block of monitored battery readings: two single bytes, eight shorts and a
 * 14-byte reserved block. The constructor walks a local cursor through the buffer in a fixed
 * order, storing the shorts through setters and copying the other bytes directly. The accessors
 * have package visibility, so only classes in the StoreLib package can read or change the parsed
 * values.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_MONITORED_DATA {
	/**
	 * Each of these two fields holds a single buffer byte widened to char.
	 */
	private char i2cStatus;
	private char reserved0;
	private short batterySystemState;
	private short batterySystemCtrl;
	private short batteryStatus;
	private short temperature;
	private short voltage;
	private short current;
	private short chargingCurrent;
	private short chargingVoltage;
	private byte reserved[] = new byte[14];

	/**
	 * The caller must advance its own offset by 32, because this local offset is not returned. A
	 * buffer shorter than offset+32 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public MR_BBU_MONITORED_DATA(byte buffer[], int offset) {
		int pos = 0;
		// Casting a byte to char sign-extends it, so a byte of 0xFF becomes the char 0xFFFF rather
		// than 0x00FF.
		i2cStatus = (char) buffer[offset];
		offset++;
		reserved0 = (char) buffer[offset];
		offset++;
		// The eight shorts are read two bytes apart starting at offset+2. From a start of 0,
		// batterySystemState is at 2, chargingVoltage is at 16, and reserved covers bytes 18 to
		// 31.
		setbatterySystemState(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setbatterySystemCtrl(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setbatteryStatus(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		settemperature(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setvoltage(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setcurrent(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setchargingCurrent(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setchargingVoltage(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		// The reserved bytes are copied raw, with no conversion.
		reserved[0] = buffer[offset];
		reserved[1] = buffer[offset + 1];
		reserved[2] = buffer[offset + 2];
		reserved[3] = buffer[offset + 3];
		reserved[4] = buffer[offset + 4];
		reserved[5] = buffer[offset + 5];
		reserved[6] = buffer[offset + 6];
		reserved[7] = buffer[offset + 7];
		reserved[8] = buffer[offset + 8];
		reserved[9] = buffer[offset + 9];
		reserved[10] = buffer[offset + 10];
		reserved[11] = buffer[offset + 11];
		reserved[12] = buffer[offset + 12];
		reserved[13] = buffer[offset + 13];
		offset += 14;

	}

	/**
	 * These accessors have no access modifier, so code outside this package cannot call them.
	 */
	char geti2cStatus() {
		return i2cStatus;
	}


	char getreserved0() {
		return reserved0;
	}
	short getbatterySystemState() {
		return batterySystemState;
	}

	short getbatterySystemCtrl() {
		return batterySystemCtrl;
	}
	short getbatteryStatus() {
		return batteryStatus;
	}

	short gettemperature() {
		return temperature;
	}
	short getvoltage() {
		return voltage;
	}

	short getcurrent() {
		return current;
	}
	short getchargingCurrent() {
		return chargingCurrent;
	}

	short getchargingVoltage() {
		return chargingVoltage;
	}
		/**
		 * Returns the internal array itself, so edits made by the caller change this object.
		 */
		byte[] getreserved() {
		return reserved;
	}


	void seti2cStatus(char i2cStatus) {
		this.i2cStatus= i2cStatus;
	}

	void setreserved0(char reserved0) {
		this.reserved0 = reserved0;
	}
	void setbatterySystemState(short batterySystemState) {
		this.batterySystemState = batterySystemState;
	}

	void setbatterySystemCtrl(short batterySystemCtrl) {
		this.batterySystemCtrl = batterySystemCtrl;
	}
	void setbatteryStatus(short batteryStatus) {
		this.batteryStatus = batteryStatus;
	}
	void settemperature(short temperature) {
		this.temperature = temperature;
	}

	void setvoltage(short voltage) {
		this.voltage= voltage;
	}
	void setcurrent(short current) {
		this.current = current;
	}

	void setchargingCurrent(short chargingCurrent) {
		this.chargingCurrent = chargingCurrent;
	}
	void setchargingVoltage(short chargingVoltage) {
		this.chargingVoltage = chargingVoltage;
	}

		void setreserved(byte[] reserved) {
		this.reserved = reserved;
	}
}
