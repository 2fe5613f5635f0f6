/*
 * Decodes a 60-byte battery design record into five short fields followed by four fixed-length
 * byte arrays and a reserved block. The constructor advances a local cursor through the buffer in
 * a fixed order: the shorts come through NetworkToJavaConverter, and the byte arrays are copied
 * raw. The getters and setters then expose the parsed values and array references directly.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_DESIGN_INFO {
	private short designCapacity;
	private short designVoltage;
	private short specificationInfo;
	private short serialNumber;
	private short packStatConfiguration;
	/**
	 * These array lengths must match the number of bytes the constructor copies into each one.
	 * Changing a size alone either leaves bytes unfilled or causes an out-of-range write.
	 */
	private byte mfgName[] = new byte[12];
	private byte deviceName[] = new byte[8];
	private byte deviceChemistry[] = new byte[5];
	private byte mfgData[] = new byte[8];
	private mfgDate_MR_BBU_DESIGN_INFO mfgDate;
	private byte reserved[] = new byte[17];

	/**
	 * The caller's offset is left unchanged, so the caller must advance it by 60. A buffer shorter
	 * than offset+60 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public MR_BBU_DESIGN_INFO(byte buffer[], int offset) {
		int pos = 0;
		// The layout from a start of 0 is as follows: the shorts occupy bytes 0 to 9, mfgName 10
		// to 21, deviceName 22 to 29, deviceChemistry 30 to 34, mfgData 35 to 42 and reserved 43
		// to 59.
		setdesignCapacity(NetworkToJavaConverter.byteArrayToShort(buffer,
				offset));
		offset += 2;
		setdesignVoltage(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setspecificationInfo(NetworkToJavaConverter.byteArrayToShort(buffer,
				offset));
		offset += 2;
		setserialNumber(NetworkToJavaConverter.byteArrayToShort(buffer, offset));
		offset += 2;
		setpackStatConfiguration(NetworkToJavaConverter.byteArrayToShort(
				buffer, offset));
		offset += 2;
		// The name-like fields are copied as raw bytes. No charset decoding, trimming or
		// terminator handling is done, so any padding bytes stay in the arrays.
		mfgName[0] = buffer[offset];
		mfgName[1] = buffer[offset + 1];
		mfgName[2] = buffer[offset + 2];
		mfgName[3] = buffer[offset + 3];
		mfgName[4] = buffer[offset + 4];
		mfgName[5] = buffer[offset + 5];
		mfgName[6] = buffer[offset + 6];
		mfgName[7] = buffer[offset + 7];
		mfgName[8] = buffer[offset + 8];
		mfgName[9] = buffer[offset + 9];
		mfgName[10] = buffer[offset + 10];
		mfgName[11] = buffer[offset + 11];
		offset += 12;
		deviceName[0] = buffer[offset];
		deviceName[1] = buffer[offset + 1];
		deviceName[2] = buffer[offset + 2];
		deviceName[3] = buffer[offset + 3];
		deviceName[4] = buffer[offset + 4];
		deviceName[5] = buffer[offset + 5];
		deviceName[6] = buffer[offset + 6];
		deviceName[7] = buffer[offset + 7];
		offset += 8;
		deviceChemistry[0] = buffer[offset];
		deviceChemistry[1] = buffer[offset + 1];
		deviceChemistry[2] = buffer[offset + 2];
		deviceChemistry[3] = buffer[offset + 3];
		deviceChemistry[4] = buffer[offset + 4];
		offset += 5;

		// mfgData is read immediately after the 5-byte chemistry field, so it starts at an odd
		// offset when the record itself starts at an even one.
		mfgData[0] = buffer[offset];
		mfgData[1] = buffer[offset + 1];
		mfgData[2] = buffer[offset + 2];
		mfgData[3] = buffer[offset + 3];
		mfgData[4] = buffer[offset + 4];
		mfgData[5] = buffer[offset + 5];
		mfgData[6] = buffer[offset + 6];
		mfgData[7] = buffer[offset + 7];
		offset += 8;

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
		reserved[14] = buffer[offset + 14];
		reserved[15] = buffer[offset + 15];
		reserved[16] = buffer[offset + 16];
		offset += 17;

	}

	public short getdesignCapacity() {
		return designCapacity;
	}

	public short getdesignVoltage() {
		return designVoltage;
	}

	public short getspecificationInfo() {
		return specificationInfo;
	}

	public short getserialNumber() {
		return serialNumber;
	}

	public short getpackStatConfiguration() {
		return packStatConfiguration;
	}

	/**
	 * The byte-array getters hand out the internal arrays, so a caller's edits change this object.
	 */
	public byte[] getmfgName() {
		return mfgName;
	}

	public byte[] getdeviceName() {
		return deviceName;
	}

	public byte[] getdeviceChemistry() {
		return deviceChemistry;
	}

	public byte[] getmfgData() {
		return mfgData;
	}

	public byte[] getreserved() {
		return reserved;
	}

	public void setdesignCapacity(short designCapacity) {
		this.designCapacity = designCapacity;
	}

	public void setdesignVoltage(short designVoltage) {
		this.designVoltage = designVoltage;
	}

	public void setspecificationInfo(short specificationInfo) {
		this.specificationInfo = specificationInfo;
	}

	public void setserialNumber(short serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setpackStatConfiguration(short packStatConfiguration) {
		this.packStatConfiguration = packStatConfiguration;
	}

	/**
	 * The byte-array setters replace the reference without checking its length, so later readers
	 * may see an array whose size differs from the parsed layout.
	 */
	public void setmfgName(byte[] mfgName) {
		this.mfgName = mfgName;
	}

	public void setdeviceName(byte[] deviceName) {
		this.deviceName = deviceName;
	}

	public void setdeviceChemistry(byte[] deviceChemistry) {
		this.deviceChemistry = deviceChemistry;
	}

	public void setmfgData(byte[] mfgData) {
		this.mfgData = mfgData;
	}

	public void setreserved(byte[] reserved) {
		this.reserved = reserved;
	}
}
