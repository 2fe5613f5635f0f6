/*
 * Decodes 12 bytes: a MR_EVT_ARG_LD taken as 4 bytes at offset, then two ints read in order into
 * prevOwner and newOwner at offset+4 and offset+8. Only the getters are public.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldOwner_args_MR_EVT_DETAIL {
	public ldOwner_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
		setprevOwner(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
		setnewOwner(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
	}
	private MR_EVT_ARG_LD ld;
	private int prevOwner;
	private int newOwner;
	
	// get
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public int getprevOwner(){
		return prevOwner;
	}
	public int getnewOwner(){
		return newOwner;
	}
	
	// set
	private void setprevOwner(int prevOwner){
		this.prevOwner = prevOwner;
	}
	private void setnewOwner(int newOwner){
		this.newOwner = newOwner;
	}

	
}
