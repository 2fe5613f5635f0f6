/*
 * Reads two 4-byte ints from buf, then copies the next 64 raw bytes into str, 72 bytes in all from
 * offset.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class ecc_args_MR_EVT_DETAIL {
	public ecc_args_MR_EVT_DETAIL(byte[] buf, int offset){
		int bitOffset = 0;
		setecar(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
		setelog(NetworkToJavaConverter.byteArrayToInt(buf, offset));
		offset += 4;
		for (int i =0; i < str.length; i++){
			// str gets copies of the bytes, so later changes to buf do not reach it.
			str[i] = buf[offset+i];
		}
		offset += 64;
		
	}
	private int ecar;
	private int elog;
	private byte[] str = new byte[64];
	
	// get
	public int getecar(){
		return ecar;
	}
	public int getelog(){
		return elog;
	}
	public byte[] getstr(){
		return str;
	}
	
	// set
	private void setecar(int ecar){
		this.ecar = ecar;
	}

	private void setelog(int elog){
		this.elog = elog;
	}

	private void setstr(byte[] str){
		this.str = str;
	}
	
}
