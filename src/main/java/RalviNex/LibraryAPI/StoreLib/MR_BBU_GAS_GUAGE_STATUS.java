/*
 * Decodes a single 16-bit gas-gauge status word from a byte buffer into an error code and
 * individual alarm and state flags. The constructor reads the short once. It keeps the low four
 * bits as the error value and hands each higher bit position to KernelConstants.getBitValue,
 * casting the result to short. The getters and setters expose each field independently afterwards.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class MR_BBU_GAS_GUAGE_STATUS {
	private short error;
	private short fullyDischarged;
	private short fullyCharged;
	private short discharging;
	private short initialized;
	private short remainingTimeAlarm;
	private short remainingCapacityAlarm;
	/**
	 * reserved1 and reserved2 are not assigned by the constructor. They remain 0 unless a setter
	 * is called.
	 */
	private short reserved1;
	private short terminateDischargeAlarm;
	private short overTemperatureAlarm;
	private short reserved2;
	private short terminateChargeAlarm;
	private short overchargedAlarm;

	/**
	 * Reads one short at offset and does not advance the caller's offset.
	 */
	public MR_BBU_GAS_GUAGE_STATUS(byte buffer[], int offset) {

		int pos = 0;
		// The status is read a single time, and every field is derived from this local copy.
		short status = NetworkToJavaConverter.byteArrayToShort(buffer, offset);
		// Masking with 0x000F keeps bits 0 to 3, so error ranges from 0 to 15. A status of 0x0023
		// gives an error of 3, and bit 5 is passed on to fullyCharged.
		seterror((short) (status & 0x000F));
		// Bits 4 to 9 map in order to fullyDischarged, fullyCharged, discharging, initialized,
		// remainingTimeAlarm and remainingCapacityAlarm.
		setfullyDischarged((short) KernelConstants.getBitValue(status, 4));
		setfullyCharged((short) KernelConstants.getBitValue(status, 5));
		setdischarging((short) KernelConstants.getBitValue(status, 6));
		setinitialized((short) KernelConstants.getBitValue(status, 7));
		setremainingTimeAlarm((short) KernelConstants.getBitValue(status, 8));
		setremainingCapacityAlarm((short) KernelConstants.getBitValue(status, 9));
		// Bits 10 and 13 are not mapped to any field. Bits 11, 12, 14 and 15 feed the remaining
		// four alarms.
		setterminateDischargeAlarm((short) KernelConstants.getBitValue(status, 11));
		setoverTemperatureAlarm((short) KernelConstants.getBitValue(status, 12));
		setterminateChargeAlarm((short) KernelConstants.getBitValue(status, 14));
		setoverchargedAlarm((short) KernelConstants.getBitValue(status, 15));
	}

	public short geterror() {
		return error;
	}

	public short getfullyDischarged() {
		return fullyDischarged;
	}

	public short getfullyCharged() {
		return fullyCharged;
	}

	public short getdischarging() {
		return discharging;
	}

	public short getinitialized() {
		return initialized;
	}

	public short getremainingTimeAlarm() {
		return remainingTimeAlarm;
	}

	public short getremainingCapacityAlarm() {
		return remainingCapacityAlarm;
	}

	public short getreserved1() {
		return reserved1;
	}

	public short getterminateDischargeAlarm() {
		return terminateDischargeAlarm;
	}

	public short getoverTemperatureAlarm() {
		return overTemperatureAlarm;
	}

	public short getreserved2() {
		return reserved2;
	}

	public short getterminateChargeAlarm() {
		return terminateChargeAlarm;
	}

	public short getoverchargedAlarm() {
		return overchargedAlarm;
	}

	public void seterror(short error) {
		this.error = error;
	}

	public void setfullyDischarged(short fullyDischarged) {
		this.fullyDischarged = fullyDischarged;
	}

	public void setfullyCharged(short fullyCharged) {
		this.fullyCharged = fullyCharged;
	}

	public void setdischarging(short discharging) {
		this.discharging = discharging;
	}

	public void setinitialized(short initialized) {
		this.initialized = initialized;
	}

	public void setremainingTimeAlarm(short remainingTimeAlarm) {
		this.remainingTimeAlarm = remainingTimeAlarm;
	}

	public void setremainingCapacityAlarm(short remainingCapacityAlarm) {
		this.remainingCapacityAlarm = remainingCapacityAlarm;
	}

	public void setreserved1(short reserved1) {
		this.reserved1 = reserved1;
	}

	public void setterminateDischargeAlarm(short terminateDischargeAlarm) {
		this.terminateDischargeAlarm = terminateDischargeAlarm;
	}

	public void setoverTemperatureAlarm(short overTemperatureAlarm) {
		this.overTemperatureAlarm = overTemperatureAlarm;
	}

	public void setreserved2(short reserved2) {
		this.reserved2 = reserved2;
	}

	public void setterminateChargeAlarm(short terminateChargeAlarm) {
		this.terminateChargeAlarm = terminateChargeAlarm;
	}

	public void setoverchargedAlarm(short overchargedAlarm) {
		this.overchargedAlarm = overchargedAlarm;
	}

}
