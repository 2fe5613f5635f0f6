/*
 * Reads a MR_EVT_ARG_LD taken to span 4 bytes at offset, then a 64-bit count from offset+4, 12
 * bytes in all.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldCount_args_MR_EVT_DETAIL {
	public ldCount_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
		setcount(NetworkToJavaConverter.byteArrayToLong(buf, offset));
		offset += 8;
	}
	private MR_EVT_ARG_LD ld;
	private long count;
	
	// get
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public long getcount(){
		return count;
	}
	// set
	private void setcount(long count){
		this.count = count;
	}
	
}
