package RalviNex.LibraryAPI.StoreLib;

/**
 * 72-byte record of four fixed-width fields: name 8, version 32, buildDate 16, buildTime 16. Bytes
 * are copied unchanged, with no text decoding or terminator handling.
 */
public class MR_FLASH_COMP_INFO{
	private byte[] name = new byte[8];
	private byte[] version = new byte[32];
	private byte[] buildDate = new byte[16];
	private byte[] buildTime = new byte[16];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_FLASH_COMP_INFO(byte[] buffer, int index){
		// Each loop is bounded by its array's length, so the index step after it must match that
		// field's size.
		for(int x = 0; x < name.length; x++){
			name[x] = buffer[index + x];
		}
		index = index + 8;
		for(int x = 0; x < version.length; x++){
			version[x] = buffer[index + x];
		}
		index = index + 32;
		for(int x = 0; x < buildDate.length; x++){
			buildDate[x] = buffer[index + x];
		}
		index = index + 16;
		for(int x = 0; x < buildTime.length; x++){
			buildTime[x] = buffer[index + x];
		}
		index = index + 16;
	}

	// Accessor Methods  for class MR_FLASH_COMP_INFO
	public byte[] getname(){
		return name;
	}

	public byte[] getversion(){
		return version;
	}

	public byte[] getbuildDate(){
		return buildDate;
	}

	public byte[] getbuildTime(){
		return buildTime;
	}

	// Mutator Methods  for class MR_FLASH_COMP_INFO
	private void setname(byte[] name){
		this.name = name;
	}

	private void setversion(byte[] version){
		this.version = version;
	}

	private void setbuildDate(byte[] buildDate){
		this.buildDate = buildDate;
	}

	private void setbuildTime(byte[] buildTime){
		this.buildTime = buildTime;
	}

}
