/*
 * Decodes a fixed-layout battery capacity record from a byte buffer: seventeen 16-bit values read
 * with NetworkToJavaConverter.byteArrayToShort, then fourteen reserved bytes copied as they are,
 * 48 bytes in all. The constructor does all the work, handing each decoded value to its
 * package-private setter. The getters and setters are package-private, so only classes in this
 * package can read or change a decoded record. The class has no way to write itself back to bytes.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Every field is filled once by the constructor and can be changed later only by code in the same
 * package.
 */
public class MR_BBU_CAPACITY {

	/**
	 * Battery Mode
	 */
	private short batteryMode;
	/**
	* AT_RATE
	 */
	private short atRate;
	/**
	 * atRateTimeToFull
	 */
	private short atRateTimeToFull;
	/**
    * atRateTimeToEmpty
	 */
	private short atRateTimeToEmpty;
	/**
	 * atRateOk
	 */
	private short atRateOk;
	/**
	 *averageCurrent
	 */
	private short averageCurrent;
	/**
	 * relativeStateofCharge
	 */
	private short relativeStateofCharge;
	/**
	 * absoluteStateofCharge
	 */
	private short absoluteStateofCharge;
	/**
	 * Remaining Capacity
	 */
	private short remainingCapacity;
	/**
	 * Full Charge Capacity
	 */
	private short fullChargeCapacity;
	/**
	 *runTimeToEmpty
	 *
	 */
	private short runTimeToEmpty;
	/**
	 *averageTimeToEmpty
	 */
	private short averageTimeToEmpty;
	/**
	 * averageTimeToFull
	 */
	private short averageTimeToFull;
	/**
	 * cycleCount
	 *
	 */
	private short cycleCount;
	/**
	 * maxErrors
	 */
	private short maxError;
	/**
	 * Remaining Capacity Alarm
	 */
	private short remainingCapacityAlarm;
	/**
	 *Remaining Time Alarm
	 */
	private short remainingTimeAlarm;
	/**
	 * Reserved area
	 */
	private byte [] reserved = new byte[14];
	
	/**
	 * Constructor taking byte array and offset
	 * @param buf
	 * @param offset
	 */
	public MR_BBU_CAPACITY(byte buf[],int offset)
	{
		// byteCount is the position inside the record relative to offset, and each read advances
		// it by the width of its field. Reordering two reads would shift every later field; with
		// offset 100, atRate comes from bytes 102–103 and remainingCapacity from bytes 116–117.
		int byteCount = 0;
		
		// The caller must supply a buffer holding at least offset + 48 bytes, or a read near the
		// end goes past the array.
		setbatteryMode(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setatRate(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setatRateTimeToFull(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setatRateTimeToEmpty(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;

		setatRateOk(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		
		// averageCurrent starts at record byte 10, directly after the five preceding shorts (5 × 2
		// = 10).
		setaverageCurrent(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setrelativeStateofCharge(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
		setabsoluteStateofCharge(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;

		// remainingCapacity is the ninth short, so it is read from record bytes 16–17.
		setremainingCapacity(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setfullChargeCapacity(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setrunTimeToEmpty(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;

		setaverageTimeToEmpty(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
		setaverageTimeToFull(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;

		// cycleCount sits at record bytes 26–27, after thirteen shorts.
		setcycleCount(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setmaxError(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		setremainingCapacityAlarm(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
   
		// remainingTimeAlarm is the last short and occupies record bytes 32–33, leaving byteCount
		// at 34 for the reserved area.
		setremainingTimeAlarm(NetworkToJavaConverter.byteArrayToShort(buf,offset+byteCount));
		byteCount += 2L;
		
		/*reserved*/
		reserved[0] = buf[offset+byteCount+0];
		// The reserved area occupies record bytes 34–47 and is copied byte by byte without
		// conversion, keeping the buffer's raw values.
		reserved[1] = buf[offset+byteCount+1];
		reserved[2] = buf[offset+byteCount+2];
		reserved[3] = buf[offset+byteCount+3];
		reserved[4] = buf[offset+byteCount+4];
		reserved[5] = buf[offset+byteCount+5];
		reserved[6] = buf[offset+byteCount+6];
		
		reserved[7] = buf[offset+byteCount+7];
		reserved[8] = buf[offset+byteCount+8];
		reserved[9] = buf[offset+byteCount+9];
		reserved[10] = buf[offset+byteCount+10];
		reserved[11] = buf[offset+byteCount+11];
		reserved[12] = buf[offset+byteCount+12];
		reserved[13] = buf[offset+byteCount+13];
		// After this step byteCount equals 48, the full length of the record this constructor
		// consumes.
		byteCount += 14;
	}
	
	/**
	 * getBattery Mode
	 * @return short
	 */
	short getbatteryMode() {
		// The getters return the decoded value unchanged; any short field can hold a negative
		// number if the top bit of its two bytes is set.
		return batteryMode;
	}
	/**
	 * getATRate
	 * @return short
	 */
	short getatRate() {
		return atRate;
	}
	short getatRateTimeToFull() {
		return atRateTimeToFull;
	}
	/**
	 * getatRateTimeToEmpty
	 * @return short
	 */
	short getatRateTimeToEmpty() {
		return atRateTimeToEmpty;
	}
	/**
	 * getatRateOk
	 * @return short
	 */
	short getatRateOk() {
		return atRateOk;
	}
	/**
	 * getaverageCurrent
	 * @return short
	 */
	short getaverageCurrent() {
		return averageCurrent;
	}
	/**
	 * 
	 * @return short
	 */
	short getrelativeStateofCharge() {
		return relativeStateofCharge;
	}
	/**
	 * 
	 * @return short
	 */
	short getabsoluteStateofCharge() {
		return absoluteStateofCharge;
	}
	/**
	 * 
	 * @return short
	 */
	short getremainingCapacity() {
		return remainingCapacity;
	}
	/**
	 * 
	 * @return short
	 */
	short getfullChargeCapacity() {
		return fullChargeCapacity;
	}
	/**
	 * 
	 * @return short
	 */
	short getrunTimeToEmpty() {
		return runTimeToEmpty;
	}
	/**
	 * 
	 * @return short
	 */
	short getaverageTimeToEmpty() {
		return averageTimeToEmpty;
	}
	/**
	 * 
	 * @return short
	 */
	short getaverageTimeToFull() {
		return averageTimeToFull;
	}
	/**
	 * 
	 * @return short
	 */
	short getcycleCount() {
		return cycleCount;
	}
	/**
	 * 
	 * @return short
	 */
	short getmaxError() {
		return maxError;
	}
	/**
	 * 
	 * @return short
	 */
	short getremainingCapacityAlarm() {
		return remainingCapacityAlarm;
	}
	/**
	 * 
	 * @return short
	 */
	short getremainingTimeAlarm() {
		return remainingTimeAlarm;
	}
	/**
	 * 
	 * @return byte[]
	 */
	byte [] getreserved() {
		// Returns the internal array itself, so a caller that changes its elements changes this
		// record's reserved bytes.
		return reserved;
	}
	/**
	 * Sets battery mode
	 * @param batteryMode
	 */
	void setbatteryMode(short batteryMode) {
		// The setters store the value as given, with no range check; the constructor relies on
		// them to place each decoded short.
		this.batteryMode = batteryMode;
	}
	/**
	 * setatRate(short)
	 * @param atRate
	 */
	void setatRate(short atRate) {
		this.atRate = atRate;
	}
	/**
	 * setatRateTimeToFull
	 * @param atRateTimeToFull
	 */
	void setatRateTimeToFull(short atRateTimeToFull) {
		this.atRateTimeToFull = atRateTimeToFull;
	}
	/**
	 * setatRateTimeToEmpty
	 * @param atRateTimeToEmpty
	 */
	void setatRateTimeToEmpty(short atRateTimeToEmpty) {
		this.atRateTimeToEmpty = atRateTimeToEmpty;
	}
	/**
	 * setatRateOk.
	 * @param atRateOk
	 */
	void setatRateOk(short atRateOk) {
		this.atRateOk = atRateOk;
	}
	/**
	 * setaverageCurrent
	 * @param averageCurrent
	 */
	void setaverageCurrent(short averageCurrent) {
		this.averageCurrent = averageCurrent;
	}
	/**
	 * setrelativeStateofCharge
	 * @param relativeStateofCharge
	 */
	void setrelativeStateofCharge(short relativeStateofCharge) {
		this.relativeStateofCharge = relativeStateofCharge;
	}
	/**
	 * setabsoluteStateofCharge
	 * @param absoluteStateofCharge
	 */
	void setabsoluteStateofCharge(short absoluteStateofCharge) {
		this.absoluteStateofCharge = absoluteStateofCharge;
	}
	/**
	 * setremainingCapacity
	 */
	void setremainingCapacity(short remainingCapacity) {
		// The constructor calls this setter with the short read from record bytes 16–17.
		this.remainingCapacity = remainingCapacity;
	}
	/**
	 * setfullChargeCapacity
	 */
	void setfullChargeCapacity(short fullChargeCapacity) {
		this.fullChargeCapacity = fullChargeCapacity;
	}
	/**
	 * setrunTimeToEmpty
	 * @param runTimeToEmpty
	 */
	void setrunTimeToEmpty(short runTimeToEmpty) {
		this.runTimeToEmpty = runTimeToEmpty;
	}
	/**
	 * setaverageTimeToEmpty
	 * @param averageTimeToEmpty
	 */
	void setaverageTimeToEmpty(short averageTimeToEmpty) {
		this.averageTimeToEmpty = averageTimeToEmpty;
	}
	/**
	 * setaverageTimeToFull
	 * @param averageTimeToFull
	 */
	void setaverageTimeToFull(short averageTimeToFull) {
		this.averageTimeToFull = averageTimeToFull;
	}
	/**
	 * setcycleCount
	 * @param cycleCount
	 */
	void setcycleCount(short cycleCount) {
		// The constructor calls this setter with the short read from record bytes 26–27.
		this.cycleCount = cycleCount;
	}
	/**
	 * setmaxError
	 * @param maxError
	 */
	void setmaxError(short maxError) {
		this.maxError = maxError;
	}
	/**
	 * setremainingCapacityAlarm
	 * @param remainingCapacityAlarm
	 */
	void setremainingCapacityAlarm(short remainingCapacityAlarm) {
		this.remainingCapacityAlarm = remainingCapacityAlarm;
	}
	/**
	 * setremainingTimeAlarm
	 * @param remainingTimeAlarm
	 */
	void setremainingTimeAlarm(short remainingTimeAlarm) {
		this.remainingTimeAlarm = remainingTimeAlarm;
	}
	/**
	 * setreserved
	 * @param reserved
	 */
	void setreserved(byte [] reserved) {
		// Keeps the given array reference, with no copy and no length check, so a later change to
		// that array shows up here and an array of another length replaces the 14-byte one.
		this.reserved = reserved;
	}
}
