/*
 * Copies one 72-byte record from buf1, starting at offset, into four fixed-length byte arrays:
 * name, version, build date and build time. No decoding takes place; the bytes are stored as they
 * are. Getters and setters are package-private, and the setters replace whole arrays.
 */
package RalviNex.LibraryAPI.StoreLib;

public class imageComponent_MR_CTRL_INFO {
	/**
	 * Requires at least offset+72 bytes in buf1; a shorter buffer throws
	 * ArrayIndexOutOfBoundsException partway through, after some arrays are already filled.
	 */
	public imageComponent_MR_CTRL_INFO(byte[] buf1, int offset){
		
		
		
		// name holds bytes 0 to 7 of the record.
		name[0] = buf1[offset+0];
		name[1] = buf1[offset+1];
		name[2] = buf1[offset+2];
		name[3] = buf1[offset+3];
		name[4] = buf1[offset+4];
		name[5] = buf1[offset+5];
		name[6] = buf1[offset+6];
		name[7] = buf1[offset+7];
		offset += 8;
		
		// offset now points 8 bytes in, so version takes record bytes 8 to 39.
		version[0] = buf1[offset+0];
		version[1] = buf1[offset+1];
		version[2] = buf1[offset+2];
		version[3] = buf1[offset+3];
		version[4] = buf1[offset+4];
		version[5] = buf1[offset+5];
		version[6] = buf1[offset+6];
		version[7] = buf1[offset+7];
		version[8] = buf1[offset+8];
		version[9] = buf1[offset+9];
		version[10] = buf1[offset+10];
		version[11] = buf1[offset+11];
		version[12] = buf1[offset+12];
		version[13] = buf1[offset+13];
		version[14] = buf1[offset+14];
		version[15] = buf1[offset+15];
		version[16] = buf1[offset+16];
		version[17] = buf1[offset+17];
		version[18] = buf1[offset+18];
		version[19] = buf1[offset+19];
		version[20] = buf1[offset+20];
		version[21] = buf1[offset+21];
		version[22] = buf1[offset+22];
		version[23] = buf1[offset+23];
		version[24] = buf1[offset+24];
		version[25] = buf1[offset+25];
		version[26] = buf1[offset+26];
		version[27] = buf1[offset+27];
		version[28] = buf1[offset+28];
		version[29] = buf1[offset+29];
		version[30] = buf1[offset+30];
		version[31] = buf1[offset+31];
		offset += 32;
		
		// buildDate takes record bytes 40 to 55.
		buildDate[0] = buf1[offset+0];
		buildDate[1] = buf1[offset+1];
		buildDate[2] = buf1[offset+2];
		buildDate[3] = buf1[offset+3];
		buildDate[4] = buf1[offset+4];
		buildDate[5] = buf1[offset+5];
		buildDate[6] = buf1[offset+6];
		buildDate[7] = buf1[offset+7];
		buildDate[8] = buf1[offset+8];
		buildDate[9] = buf1[offset+9];
		buildDate[10] = buf1[offset+10];
		buildDate[11] = buf1[offset+11];
		buildDate[12] = buf1[offset+12];
		buildDate[13] = buf1[offset+13];
		buildDate[14] = buf1[offset+14];
		buildDate[15] = buf1[offset+15];
		offset += 16;

		// buildTime takes record bytes 56 to 71; the final offset step stays local, so a caller
		// must add 72 itself.
		buildTime[0] = buf1[offset+0];
		buildTime[1] = buf1[offset+1];
		buildTime[2] = buf1[offset+2];
		buildTime[3] = buf1[offset+3];
		buildTime[4] = buf1[offset+4];
		buildTime[5] = buf1[offset+5];
		buildTime[6] = buf1[offset+6];
		buildTime[7] = buf1[offset+7];
		buildTime[8] = buf1[offset+8];
		buildTime[9] = buf1[offset+9];
		buildTime[10] = buf1[offset+10];
		buildTime[11] = buf1[offset+11];
		buildTime[12] = buf1[offset+12];
		buildTime[13] = buf1[offset+13];
		buildTime[14] = buf1[offset+14];
		buildTime[15] = buf1[offset+15];
		offset += 16;

	}
	// var
	private byte[] name = new byte[8];
	private byte[] version = new byte[32];
	private byte[] buildDate = new byte[16];
	private byte[] buildTime = new byte[16];
	
	
	// get
	byte[] getname(){
		// Returns the stored array itself, so writes to it change this object.
		return name;
	}

	byte[] getversion(){
		return version;
	}
	byte[] getbuildDate(){
		return buildDate;
	}
	byte[] getbuildTime(){
		return buildTime;
	}

	// set
	void setname(byte[] name){
		// Replaces the array with no length check, so a later getter may return a length other
		// than 8.
		this.name = name;
	}
	void setversion(byte[] version){
		this.version = version;
	}
	void setbuildDate(byte[] buildDate){
		this.buildDate = buildDate;
	}
	void setbuildTime(byte[] buildTime){
		this.buildTime = buildTime;
	}

}
