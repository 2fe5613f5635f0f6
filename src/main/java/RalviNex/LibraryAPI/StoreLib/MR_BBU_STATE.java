/*
 * Decodes a 32-byte charge-state record from a buffer, starting at a caller-given offset, into
 * fields read through getters. Five 2-byte values at offsets 0, 2, 4, 6 and 8 go through
 * NetworkToJavaConverter. Two single-byte flags sit at 10 and 11, and offsets 12 to 31 are copied
 * verbatim into reserved. Decoding is one-way: nothing here turns the fields back into bytes.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_STATE {
	private short gasGuageStatus;
	private short relativeStateOfCharge;
	private short chargerStatus;
	private short remainingCapacity;
	private short fullChargeCapacity;
	private char isSOHGood;
	private char autoLearnModeSupport;
	private byte[] reserved = new byte[20];

	/**
	 * The buffer parameter is named pointer. It must hold bytes through offset+31, which the last
	 * reserved copy reads.
	 */
	public MR_BBU_STATE(byte[] pointer, int offset) {
		this.setgasGuageStatus(NetworkToJavaConverter.byteArrayToShort(
				pointer, offset));
		offset = offset + 2;
		this.setrelativeStateOfCharge(NetworkToJavaConverter
				.byteArrayToShort(pointer, offset));
		offset = offset + 2;
		this.setchargerStatus(NetworkToJavaConverter.byteArrayToShort(
				pointer, offset));
		offset = offset + 2;
		this.setremainingCapacity(NetworkToJavaConverter
				.byteArrayToShort(pointer, offset));
		offset = offset + 2;
		this.setfullChargeCapacity(NetworkToJavaConverter
				.byteArrayToShort(pointer, offset));
		offset = offset + 2;
		// A byte-to-char cast sign-extends: raw 0x01 gives char 1, but raw 0xFF gives char 0xFFFF
		// (65535), not 255.
		this.isSOHGood = (char) pointer[offset];
		offset += 1;
		this.autoLearnModeSupport = (char) pointer[offset];
		offset += 1;
		// Copied byte by byte from offsets 12 to 31 of the record, so the raw values stay
		// available through getreserved.
		reserved[0] = pointer[offset + 0];
		reserved[1] = pointer[offset + 1];
		reserved[2] = pointer[offset + 2];
		reserved[3] = pointer[offset + 3];
		reserved[4] = pointer[offset + 4];
		reserved[5] = pointer[offset + 5];
		reserved[6] = pointer[offset + 6];
		reserved[7] = pointer[offset + 7];
		reserved[8] = pointer[offset + 8];
		reserved[9] = pointer[offset + 9];
		reserved[10] = pointer[offset + 10];
		reserved[11] = pointer[offset + 11];
		reserved[12] = pointer[offset + 12];
		reserved[13] = pointer[offset + 13];
		reserved[14] = pointer[offset + 14];
		reserved[15] = pointer[offset + 15];
		reserved[16] = pointer[offset + 16];
		reserved[17] = pointer[offset + 17];
		reserved[18] = pointer[offset + 18];
		reserved[19] = pointer[offset + 19];
		offset = offset + 20;
	}

	public short getgasGuageStatus() {
		return gasGuageStatus;
	}

	public short getrelativeStateOfCharge() {
		return relativeStateOfCharge;
	}

	public short getchargerStatus() {
		return chargerStatus;
	}

	public short getremainingCapacity() {
		return remainingCapacity;
	}

	public short getfullChargeCapacity() {
		return fullChargeCapacity;
	}

	public char getisSOHGood() {
		return isSOHGood;
	}

	public char getAutoLearnModeSupport() {
		return autoLearnModeSupport;
	}

	/**
	 * Returns the held array itself, so writes through it change this object.
	 */
	public byte[] getreserved() {
		return reserved;
	}

	public void setgasGuageStatus(short gasGuageStatus) {
		this.gasGuageStatus = gasGuageStatus;
	}

	public void setrelativeStateOfCharge(short relativeStateOfCharge) {
		this.relativeStateOfCharge = relativeStateOfCharge;
	}

	public void setchargerStatus(short chargerStatus) {
		this.chargerStatus = chargerStatus;
	}

	public void setremainingCapacity(short remainingCapacity) {
		this.remainingCapacity = remainingCapacity;
	}

	public void setfullChargeCapacity(short fullChargeCapacity) {
		this.fullChargeCapacity = fullChargeCapacity;
	}

	public void setisSOHGood(char isSOHGood) {
		this.isSOHGood = isSOHGood;
	}

	/**
	 * Replaces the reference outright. The decoder fills 20 entries, but this setter accepts an
	 * array of any length.
	 */
	public void setreserved(byte[] reserved) {
		this.reserved = reserved;
	}

}
