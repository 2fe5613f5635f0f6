/*
 * Splits one status int read from a byte buffer into separate flag fields, one per low bit. The
 * constructor masks the same int with successive single-bit masks, from bit 0 up to bit 10, and
 * stores each result through a setter. Each field therefore holds either 0 or the value of its own
 * bit, not 0 or 1.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_FW_STATUS {
	/**
	 * Every field is either 0 or 1<<n for its bit n. For example, i2cErrorsDetected is 0 or 512,
	 * and reserved is 0 or 1024.
	 */
	private int packMissing;
	private int voltageLow;
	private int temperatureHigh;
	private int chargeActive;
	private int dischargeActive;
	private int learnCycleRequested;
	private int learnCycleActive;
	private int learnCycleFailed;
	private int learnCycleTimeout;
	private int i2cErrorsDetected;
	private int reserved;
	
	/**
	 * The caller's offset is not advanced. The int is re-read from the same offset for every flag,
	 * so all flags come from one identical value.
	 */
	public MR_BBU_FW_STATUS(byte buffer[],int offset) {
		int pos=0;
		 // pos starts at 0 and is incremented after each flag, which keeps each field tied to its
		 // bit. For a status word of 0x41, packMissing becomes 1, learnCycleActive becomes 64, and
		 // all other fields become 0.
		 setpackMissing(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setvoltageLow(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 settemperatureHigh(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setchargeActive(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setdischargeActive(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setlearnCycleRequested(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setlearnCycleActive(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setlearnCycleFailed(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 setlearnCycleTimeout(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));
		 pos++;
		 seti2cErrorsDetected(NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1<<pos));  
		 pos++;
		 // Only bit 10 is kept here. Bits 11 and above are not stored in any field.
		 setreserved(NetworkToJavaConverter.byteArrayToInt(buffer,offset)  & (1<<pos));  
		 pos+=22;
		 
	}

	
	/**
	 * The getters return the masked bit value. Callers testing a flag must compare against
	 * nonzero, not against 1.
	 */
	public int getpackMissing() {
		return packMissing;
	}
	public int getvoltageLow() {
		return voltageLow;
	}

	public int gettemperatureHigh() {
		return temperatureHigh;
	}

	public int getchargeActive() {
		return chargeActive;
	}
	public int getdischargeActive() {
		return dischargeActive;
	}

	public int getlearnCycleRequested() {
		return learnCycleRequested;
	}
	public int getlearnCycleActive() {
		return learnCycleActive;
	}

	public int getlearnCycleFailed() {
		return learnCycleFailed;
	}
	public int getlearnCycleTimeout() {
		return learnCycleTimeout;
	}

	public int geti2cErrorsDetected() {
		return i2cErrorsDetected;
	}
		public int getreserved() {
		return reserved;
	}

	public void setpackMissing(int packMissing) {
		this.packMissing= packMissing;
	}
	public void setvoltageLow(int voltageLow) {
		this.voltageLow = voltageLow;
	}

	public void settemperatureHigh(int temperatureHigh) {
		this.temperatureHigh = temperatureHigh;
	}
	public void setchargeActive(int chargeActive) {
		this.chargeActive = chargeActive;
	}

	public void setdischargeActive(int dischargeActive) {
		this.dischargeActive = dischargeActive;
	}
	public void setlearnCycleRequested(int learnCycleRequested) {
		this.learnCycleRequested = learnCycleRequested;
	}

	public void setlearnCycleActive(int learnCycleActive) {
		this.learnCycleActive = learnCycleActive;
	}
	public void setlearnCycleFailed(int learnCycleFailed) {
		this.learnCycleFailed = learnCycleFailed;
	}

	public void setlearnCycleTimeout(int learnCycleTimeout) {
		this.learnCycleTimeout = learnCycleTimeout;
	}
	public void seti2cErrorsDetected(int i2cErrorsDetected) {
		this.i2cErrorsDetected = i2cErrorsDetected;
	}
		public void setreserved(int reserved) {
		this.reserved = reserved;
	}

	
}
