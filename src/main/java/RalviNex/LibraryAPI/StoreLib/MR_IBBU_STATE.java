/*
 * Decodes a fixed 32-byte battery-state record from a byte buffer. Seven 16-bit fields are read in
 * declaration order through NetworkToJavaConverter.byteArrayToShort, with the offset advancing by
 * 2 after each, and the remaining 18 bytes are copied raw into reserved. The getters return the
 * parsed values, and the public setters let callers overwrite any field after parsing. The buffer
 * must hold at least index + 32 bytes, or array access throws.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_IBBU_STATE{
	private short gasGuageStatus;
	private short relativeStateOfCharge;
	private short chargerSystemState;
	private short chargerSystemCtrl;
	private short chargingCurrent;
	private short absoluteStateOfCharge;
	private short maxError;
	/**
	 * Fixed 18-byte tail of the record; its length matches the 18 unrolled copies in the
	 * constructor.
	 */
	private byte[] reserved = new byte[18];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_IBBU_STATE(byte[] buffer, int index){
		// The seven shorts fill relative offsets 0 to 13, so with index 100 the first is read from
		// bytes 100-101 and maxError from bytes 112-113.
		setgasGuageStatus        (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setrelativeStateOfCharge (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setchargerSystemState    (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setchargerSystemCtrl     (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setchargingCurrent       (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setabsoluteStateOfCharge (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		setmaxError              (NetworkToJavaConverter.byteArrayToShort(buffer, index)); index = index + 2;
		// Reserved bytes sit at relative offsets 14 to 31; continuing the example, index is now
		// 114, and buffer[114..131] land in reserved[0..17].
		reserved[ 0 ] = buffer[ index + 0 ];
		reserved[ 1 ] = buffer[ index + 1 ];
		reserved[ 2 ] = buffer[ index + 2 ];
		reserved[ 3 ] = buffer[ index + 3 ];
		reserved[ 4 ] = buffer[ index + 4 ];
		reserved[ 5 ] = buffer[ index + 5 ];
		reserved[ 6 ] = buffer[ index + 6 ];
		reserved[ 7 ] = buffer[ index + 7 ];
		reserved[ 8 ] = buffer[ index + 8 ];
		reserved[ 9 ] = buffer[ index + 9 ];
		reserved[ 10 ] = buffer[ index + 10 ];
		reserved[ 11 ] = buffer[ index + 11 ];
		reserved[ 12 ] = buffer[ index + 12 ];
		reserved[ 13 ] = buffer[ index + 13 ];
		reserved[ 14 ] = buffer[ index + 14 ];
		reserved[ 15 ] = buffer[ index + 15 ];
		reserved[ 16 ] = buffer[ index + 16 ];
		reserved[ 17 ] = buffer[ index + 17 ];
		index = index + 18;
	}

	// Accessor Methods  for class MR_IBBU_STATE
	public short getgasGuageStatus(){
		return gasGuageStatus;
	}

	public short getrelativeStateOfCharge(){
		return relativeStateOfCharge;
	}

	public short getchargerSystemState(){
		return chargerSystemState;
	}

	public short getchargerSystemCtrl(){
		return chargerSystemCtrl;
	}

	public short getchargingCurrent(){
		return chargingCurrent;
	}

	public short getabsoluteStateOfCharge(){
		return absoluteStateOfCharge;
	}

	public short getmaxError(){
		return maxError;
	}

	/**
	 * Returns the internal array itself, so writes by the caller change this object's reserved
	 * bytes.
	 */
	public byte[] getreserved(){
		return reserved;
	}

	// Mutator Methods  for class MR_IBBU_STATE
	public void setgasGuageStatus(short gasGuageStatus){
		this.gasGuageStatus = gasGuageStatus;
	}

	public void setrelativeStateOfCharge(short relativeStateOfCharge){
		this.relativeStateOfCharge = relativeStateOfCharge;
	}

	public void setchargerSystemState(short chargerSystemState){
		this.chargerSystemState = chargerSystemState;
	}

	public void setchargerSystemCtrl(short chargerSystemCtrl){
		this.chargerSystemCtrl = chargerSystemCtrl;
	}

	public void setchargingCurrent(short chargingCurrent){
		this.chargingCurrent = chargingCurrent;
	}

	public void setabsoluteStateOfCharge(short absoluteStateOfCharge){
		this.absoluteStateOfCharge = absoluteStateOfCharge;
	}

	public void setmaxError(short maxError){
		this.maxError = maxError;
	}

	/**
	 * Stores the given reference without copying it or checking its length, so later getreserved
	 * calls may return an array of any size.
	 */
	public void setreserved(byte[] reserved){
		this.reserved = reserved;
	}

}
