/*
 * Decodes a 64-bit LBA at offset followed by a MR_EVT_ARG_LD at offset+8, twelve bytes if the
 * nested argument spans four.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldLba_args_MR_EVT_DETAIL {
	public ldLba_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		setlba(NetworkToJavaConverter.byteArrayToLong(buf, offset));
		offset += 8;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
	}
	private long lba;
	private MR_EVT_ARG_LD ld;
	
	// get
	public long getlba(){
		return lba;
	}
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	
	// set
	private void setlba(long lba){
		this.lba = lba;
	}
	
}
