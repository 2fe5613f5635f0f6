package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A 4-byte count followed by eight 24-byte MR_DDF_HEADER_GUID entries, 4 + 8*24 = 196 bytes. All
 * eight entries are always parsed, whatever count says.
 */
public class MR_FOREIGN_CFG_GUIDS{
	private int count;
	private MR_DDF_HEADER_GUID[] ddf = new MR_DDF_HEADER_GUID[8];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_FOREIGN_CFG_GUIDS(byte[] buffer, int index){
		setcount(NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		for(int x = 0; x < ddf.length; x++){
			ddf[x] = new MR_DDF_HEADER_GUID(buffer, index); index = index + 24 ; // Class Member
		}
	}

	// Accessor Methods  for class MR_FOREIGN_CFG_GUIDS
	public int getcount(){
		return count;
	}

	public void setcount(int count){
		this.count = count;
	}

	public MR_DDF_HEADER_GUID[] getddf(){
		return ddf;
	}

	public void setddf(MR_DDF_HEADER_GUID[] ddf){
		this.ddf = ddf;
	}

}
