/*
 * Decodes a MR_EVT_ARG_LD at offset, taken as 4 bytes, then two ints into prevState and newState
 * at offset+4 and offset+8, 12 bytes in all. Only the getters are public; the fields are set
 * solely in the constructor.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldState_args_MR_EVT_DETAIL {
	public ldState_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		ld = new MR_EVT_ARG_LD(buf, offset);
		offset += 4;
		setprevState(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
		setnewState(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
		
	}
	private MR_EVT_ARG_LD ld;
	private int prevState;
	private int newState;
	
	// get
	public MR_EVT_ARG_LD getld(){
		return ld;
	}
	public int getprevState(){
		return prevState;
	}
	public int getnewState(){
		return newState;
	}
	
	// set
	private void setprevState(int prevState){
		this.prevState = prevState;
	}
	private void setnewState(int newState){
		this.newState = newState;
	}
	
	
	
}
