/*
 * Decodes one fixed-layout record from a byte buffer starting at a given offset: a reference
 * taking 4 bytes, a one-byte state, three skipped bytes, then an 8-byte size read through
 * NetworkToJavaConverter.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldList_MR_LD_LIST {
	public ldList_MR_LD_LIST(byte[] buf1, int offset){
		int bitOffset = 0;
		ref = new MR_LD_REF(buf1, offset);
		offset +=4;
		setstate((char)buf1[offset]); offset +=1;
		// These three bytes are skipped, so reserved stays the zero-filled array from its
		// initializer, not the buffer's contents.
		offset +=3;
		setsize(NetworkToJavaConverter.byteArrayToLong(buf1, offset));
		// The record spans 4+1+3+8 = 16 bytes; offset is a local copy, so this advance does not
		// reach the caller.
		offset += 8;
	}
	private MR_LD_REF ref;
	private char state;
	private byte[] reserved = new byte[3];
	private long size;
	
	// get
	public MR_LD_REF getref(){
		return ref;
	}
	public char getstate(){
		return state;
	}
	public byte[] getreserved(){
		return reserved;
	}
	public long getsize(){
		return size;
	}
	
	// set
	private void setstate(char state){
		this.state = state;
	}
	private void setreserved(byte[] reserved){
		this.reserved = reserved;
	}
	private void setsize(long size){
		this.size = size;
	}
	
	
}
