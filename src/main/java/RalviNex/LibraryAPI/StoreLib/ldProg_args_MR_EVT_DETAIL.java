/*
 * Builds a MR_EVT_ARG_LD from offset and a MR_PROGRESS from offset+4, treating the first as 4
 * bytes wide.
 */
package RalviNex.LibraryAPI.StoreLib;

public class ldProg_args_MR_EVT_DETAIL {
	public ldProg_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
		prog = new MR_PROGRESS(buf, offset);
		offset += 4;
	}
	private MR_EVT_ARG_LD ld;
	private MR_PROGRESS prog;
	
	// get
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public MR_PROGRESS getprog(){
		return prog;
	}
	
}
