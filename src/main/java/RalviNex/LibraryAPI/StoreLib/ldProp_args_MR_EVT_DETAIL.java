/*
 * Decodes a MR_EVT_ARG_LD at offset and two MR_LD_PROPERTIES records at offset+4 and offset+36,
 * each taken as 32 bytes, 68 bytes in all.
 */
package RalviNex.LibraryAPI.StoreLib;

public class ldProp_args_MR_EVT_DETAIL {
	public ldProp_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
		prevProp = new MR_LD_PROPERTIES (buf, offset);
		offset += 32;
		newProp = new MR_LD_PROPERTIES (buf, offset);
		offset += 32;
	}
	private MR_EVT_ARG_LD ld;
	private MR_LD_PROPERTIES prevProp;
	private MR_LD_PROPERTIES newProp;
	
	// get
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public MR_LD_PROPERTIES getprevProp(){
		return prevProp;
	}
	public MR_LD_PROPERTIES getnewProp(){
		return newProp;
	}
	
}
