/*
 * Reads a 4-byte int at offset and splits its low six bits into six policy fields; the remaining
 * bits are not stored. The int is decoded anew for each field, so all six come from the same four
 * bytes, and only the getters are public.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ldOperations_MR_CTRL_INFO {
	public ldOperations_MR_CTRL_INFO(byte[] buf1, int offset){
		int bitOffset = 0;
		// Each field keeps the masked value, not 0 or 1: readPolicy is 0 or 1, writePolicy 0 or 2,
		// and so on up to reconstruction, 0 or 32; an int of 0x21 gives readPolicy 1,
		// reconstruction 32 and 0 elsewhere.
		setreadPolicy( NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset));	//bit 0
		bitOffset +=1;
		setwritePolicy(NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset)); //bit 1
		bitOffset +=1;
		setioPolicy(NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset));//bit 2
		bitOffset +=1;
		setaccessPolicy(NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset)); //bit 3
		bitOffset +=1;
		setdiskCachePolicy(NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset)); // bit 4
		bitOffset +=1;
		setreconstruction(NetworkToJavaConverter.byteArrayToInt(buf1, offset) & (1 << bitOffset)); // bit 5
		// The 26 bits past bit 5 are counted but not decoded, and the constructor leaves reserved
		// at its default 0.
		bitOffset +=26;
	}
	
	// var
	private int readPolicy;
	private int writePolicy;
	private int ioPolicy;
	private int accessPolicy;
	private int diskCachePolicy;
	private int reconstruction;
	private int reserved;
	
	
	// get
	public int getreadPolicy(){
		return readPolicy;
	}
	public int getwritePolicy(){
		return writePolicy;
	}
	public int getioPolicy(){
		return ioPolicy;
	}
	public int getaccessPolicy(){
		return accessPolicy;
	}
	public int getdiskCachePolicy(){
		return diskCachePolicy;
	}
	public int getreconstruction(){
		return reconstruction;
	}
	public int getreserved(){
		return reserved;
	}
	
	// set
	private void setreadPolicy(int readPolicy){
		this.readPolicy = readPolicy;
	}
	private void setwritePolicy(int writePolicy){
		this.writePolicy = writePolicy;
	}
	private void setioPolicy(int ioPolicy){
		this.ioPolicy = ioPolicy;
	}
	private void setaccessPolicy(int accessPolicy){
		this.accessPolicy = accessPolicy;
	}
	private void setdiskCachePolicy(int diskCachePolicy){
		this.diskCachePolicy = diskCachePolicy;
	}
	private void setreconstruction(int reconstruction){
		this.reconstruction = reconstruction;
	}
	private void setreserved(int reserved){
		this.reserved = reserved;
	}
	
	
}
