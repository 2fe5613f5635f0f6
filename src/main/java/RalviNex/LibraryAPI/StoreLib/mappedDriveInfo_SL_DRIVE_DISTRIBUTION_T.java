/*
 * Reads a fixed-layout drive-mapping record from a byte buffer, starting at a caller-supplied
 * offset and filling the fields through the setters in buffer order. The record spans 36 bytes:
 * four 4-byte integers, a 16-byte name and a 4-byte reserved integer. The caller must therefore
 * supply an arr that holds at least offset + 36 bytes.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T {

	public mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T(byte[] arr, int offset) {
		int offsetArray = 0;

		setdriveId(NetworkToJavaConverter.byteArrayToInt(arr, offset));
		offset += 4;
		
		setosDriveNumber(NetworkToJavaConverter.byteArrayToInt(arr, offset));
		offset += 4;
		
		setosDriveChannel(NetworkToJavaConverter.byteArrayToInt(arr, offset));
		offset += 4;
		
		setosDriveTarget(NetworkToJavaConverter.byteArrayToInt(arr, offset));
		offset += 4;
		
		// Copies the 16 name bytes at offset+16 to offset+31 into the start of the 255-byte array,
		// so slots 16 onward stay zero.
		for (int i = 0; i < 16; i++) {
			osDiskName[i] = arr[offset + i];
		}

		offset += 16;
		
		setreserved(NetworkToJavaConverter.byteArrayToInt(arr, offset));
		offset += 4;
	}

	public int getdriveId() {
		return driveId;
	}

	public int getosDriveNumber() {
		return osDriveNumber;
	}

	public int getosDriveChannel() {
		return osDriveChannel;
	}

	public int getosDriveTarget() {
		return osDriveTarget;
	}

	public byte[] getosDiskName() {
		return osDiskName;
	}

	public int getreserved() {
		return reserved;
	}

	public void setdriveId(int driveId) {
		this.driveId = driveId;
	}

	public void setosDriveNumber(int osDriveNumber) {
		this.osDriveNumber = osDriveNumber;
	}

	public void setosDriveChannel(int osDriveChannel) {
		this.osDriveChannel = osDriveChannel;
	}

	public void setosDriveTarget(int osDriveTarget) {
		this.osDriveTarget = osDriveTarget;
	}

	public void setosDiskName(byte[] osDiskName) {
		this.osDiskName = osDiskName;
	}

	public void setreserved(int reserved) {
		this.reserved = reserved;
	}

	private int driveId;
    private int osDriveNumber;
    private int osDriveChannel;
    private int osDriveTarget;
    /**
     * Allocated at 255 bytes, but parsing fills only the first 16; setosDiskName replaces the
     * whole array.
     */
    private byte osDiskName[] = new byte[255];
    private int reserved;
}
