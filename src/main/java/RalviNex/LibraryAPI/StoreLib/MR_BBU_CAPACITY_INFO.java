/*
 * Decodes a 48-byte battery capacity record from a byte buffer into eleven short fields and a
 * 26-byte reserved block. The constructor is the only parser. It walks a local cursor forward in a
 * fixed order and stores each value through the matching public setter. After construction the
 * object is a plain holder: the getters return the stored values and the setters overwrite them.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_CAPACITY_INFO  {

	private  short relativeStateOfCharge;
	private  short absoluteStateOfCharge;
	private  short remainingCapacity;
	private  short fullChargeCapacity;
	private  short runTimeToEmpty;
	private  short averageTimeToEmpty;
	private  short averageTimeToFull;
	private  short cycleCount;
	private  short maxError;
	private  short remainingCapacityAlarm;
	private  short reminingTimeAlarm;
	/**
	 * Allocated at construction and filled in place by the constructor. setreserved swaps in
	 * whatever array it is given, with no length check.
	 */
	private  byte reserved[]=new byte[26];
	

	
	/**
	 * offset is a local copy, so the caller's own cursor is not moved. The caller must add 48
	 * itself to reach the next record. If the buffer holds fewer than offset+48 bytes, an
	 * ArrayIndexOutOfBoundsException is thrown, at the latest when the reserved bytes are copied.
	 */
	public MR_BBU_CAPACITY_INFO(byte buffer[],int offset) {
		int pos=0;
		 // Each field takes two bytes, in declaration order, so inserting or reordering a read
		 // shifts every later field. With offset 10, relativeStateOfCharge is read at 10,
		 // reminingTimeAlarm at 30, and reserved fills from bytes 32 to 57.
		 setrelativeStateOfCharge( NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setabsoluteStateOfCharge(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setremainingCapacity(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setfullChargeCapacity(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setrunTimeToEmpty(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setaverageTimeToEmpty(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setaverageTimeToFull(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setcycleCount(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setmaxError(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setremainingCapacityAlarm(NetworkToJavaConverter.byteArrayToShort(buffer,offset));
		 offset+=2;
		 setreminingTimeAlarm(NetworkToJavaConverter.byteArrayToShort(buffer,offset));  
		 offset+=2;
		 // The reserved bytes are copied raw, one for one, with no conversion.
		 reserved[0]=buffer[offset];
		 reserved[1]=buffer[offset+1];
		 reserved[2]=buffer[offset+2];
		 reserved[3]=buffer[offset+3];
		 reserved[4]=buffer[offset+4];
		 reserved[5]=buffer[offset+5];
		 reserved[6]=buffer[offset+6];
		 reserved[7]=buffer[offset+7];
		 reserved[8]=buffer[offset+8];
		 reserved[9]=buffer[offset+9];
		 reserved[10]=buffer[offset+10];
		 reserved[11]=buffer[offset+11];
		 reserved[12]=buffer[offset+12];
		 reserved[13]=buffer[offset+13];
		 reserved[14]=buffer[offset+14];
		 reserved[15]=buffer[offset+15];
		 reserved[16]=buffer[offset+16];
		 reserved[17]=buffer[offset+17];
		 reserved[18]=buffer[offset+18];
		 reserved[19]=buffer[offset+19];
		 reserved[20]=buffer[offset+20];
		 reserved[21]=buffer[offset+21];
		 reserved[22]=buffer[offset+22];
		 reserved[23]=buffer[offset+23];
		 reserved[24]=buffer[offset+24];
		 reserved[25]=buffer[offset+25];
		 // Here the cursor equals the starting offset plus 48, but the value is not returned.
		 offset+=26;  
		 
	}

	

	public short getrelativeStateOfCharge() {
		return relativeStateOfCharge;
	}
	public short getabsoluteStateOfCharge() {
		return absoluteStateOfCharge;
	}

	public short getremainingCapacity() {
		return remainingCapacity;
	}

	public short getfullChargeCapacity() {
		return fullChargeCapacity;
	}
	public short getrunTimeToEmpty() {
		return runTimeToEmpty;
	}

	public short getaverageTimeToEmpty() {
		return averageTimeToEmpty;
	}
	public short getaverageTimeToFull() {
		return averageTimeToFull;
	}

	public short getcycleCount() {
		return cycleCount;
	}
		public short getmaxError() {
		return maxError;
	}
		public short getremainingCapacityAlarm() {
		return remainingCapacityAlarm;
	}
	public short getreminingTimeAlarm() {
		return reminingTimeAlarm;
	}
	/**
	 * Returns the internal array itself, so any write by the caller changes this object's reserved
	 * bytes.
	 */
	public byte[] getreserved() {
		return reserved;
	}

	/**
	 * The setters store values without range checks. Because the constructor parses through these
	 * public, non-final setters, a subclass that overrides one changes how that field is decoded.
	 */
	public void setrelativeStateOfCharge(short relativeStateOfCharge) {
		this.relativeStateOfCharge= relativeStateOfCharge;
	}
	public void setabsoluteStateOfCharge(short absoluteStateOfCharge) {
		this.absoluteStateOfCharge = absoluteStateOfCharge;
	}

	public void setremainingCapacity(short remainingCapacity) {
		this.remainingCapacity = remainingCapacity;
	}
	public void setfullChargeCapacity(short fullChargeCapacity) {
		this.fullChargeCapacity = fullChargeCapacity;
	}

	public void setrunTimeToEmpty(short runTimeToEmpty) {
		this.runTimeToEmpty = runTimeToEmpty;
	}
	public void setaverageTimeToEmpty(short averageTimeToEmpty) {
		this.averageTimeToEmpty = averageTimeToEmpty;
	}

	public void setaverageTimeToFull(short averageTimeToFull) {
		this.averageTimeToFull = averageTimeToFull;
	}
	public void setcycleCount(short cycleCount) {
		this.cycleCount = cycleCount;
	}
		public void setmaxError(short maxError) {
		this.maxError = maxError;
	}

		public void setremainingCapacityAlarm(short remainingCapacityAlarm) {
		this.remainingCapacityAlarm = remainingCapacityAlarm;
	}
		
	public void setreminingTimeAlarm(short reminingTimeAlarm) {
		this.reminingTimeAlarm = reminingTimeAlarm;
	}

	public void setreserved(byte[] reserved) {
		this.reserved = reserved;
	}

		
		
		
}
