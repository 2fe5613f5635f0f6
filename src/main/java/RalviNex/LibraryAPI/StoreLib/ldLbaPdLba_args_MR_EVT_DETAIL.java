/*
 * Decodes a 24-byte event argument: one long into ldLba at offset and one into pdLba at offset+8,
 * then a MR_EVT_ARG_LD at offset+16 and a MR_EVT_ARG_PD at offset+20.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldLbaPdLba_args_MR_EVT_DETAIL {
	public ldLbaPdLba_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		setldLba(NetworkToJavaConverter.byteArrayToLong(buf, offset));
		offset += 8;
		setpdLba(NetworkToJavaConverter.byteArrayToLong(buf, offset));
		offset += 8;
		ld = new MR_EVT_ARG_LD(buf, offset);
		// Both nested arguments are taken to use 4 bytes each; pd's position depends on that width
		// for ld.
		offset += 4;
		pd = new MR_EVT_ARG_PD(buf, offset);
		offset += 4;
	}
	private long ldLba;
	private long pdLba;
	private MR_EVT_ARG_LD ld;
	private MR_EVT_ARG_PD pd;
	
	// get
	public long getldLba(){
		return ldLba;
	}
	public long getpdLba(){
		return pdLba;
	}
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public MR_EVT_ARG_PD getpd(){
		return pd;
	}
	
	// set
	private void setldLba(long ldLba){
		this.ldLba = ldLba;
	}
	private void setpdLba(long pdLba){
		this.pdLba = pdLba;
	}
	
}
