package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/* Array information, SL_ARRAY_INFO_S = 2368 bytes:
 *  off   len  field
 *     0  288  array          MR_ARRAY
 *   288    4  freeCount      u32
 *   292    4  ldCount        u32
 *   296    8  reserved
 *   304  528  freeInfo[33]   freeInfo_SL_ARRAY_INFO_T, 16 each (startBlock u64, numBlocks u64)
 *   832 1536  ldInfo[64]     SL_LD_INFO_T, 24 each
 * Only the first freeCount / ldCount entries are read.
 */
public class SL_ARRAY_INFO_T {

	public SL_ARRAY_INFO_T(byte[] buf1, int offset){
		array = new MR_ARRAY(buf1, offset);
		offset += 288;
		freeCount = NetworkToJavaConverter.byteArrayToInt(buf1, offset);
		offset += 4;
		ldCount = NetworkToJavaConverter.byteArrayToInt(buf1, offset);
		offset += 4;
		offset += 8;
		for (int i = 0; i < freeCount && i < freeInfo_SL_ARRAY_INFO_T1.length; i++){
			freeInfo_SL_ARRAY_INFO_T1[i] = new freeInfo_SL_ARRAY_INFO_T(buf1, offset + i*16);
		}
		offset += 33*16;
		for (int i = 0; i < ldCount && i < ldInfo.length; i++){
			ldInfo[i] = new SL_LD_INFO_T(buf1, offset + i*24);
		}
		offset += 64*24;
	}

	/**
	 * A new array: all of it is one free segment, no logical drives yet
	 * @param array
	 */
	public SL_ARRAY_INFO_T(MR_ARRAY array){
		this.array = array;
		this.freeCount = 1;
		this.ldCount = 0;
		freeInfo_SL_ARRAY_INFO_T1[0] = new freeInfo_SL_ARRAY_INFO_T(0, array.getsize());
	}

	// var
	private MR_ARRAY array;
	private int freeCount;
	private int ldCount;
	private freeInfo_SL_ARRAY_INFO_T[] freeInfo_SL_ARRAY_INFO_T1 = new freeInfo_SL_ARRAY_INFO_T[33];
	private SL_LD_INFO_T[] ldInfo = new SL_LD_INFO_T[64];

	// get
	public MR_ARRAY getarray(){
		return array;
	}
	public int getfreeCount(){
		return freeCount;
	}
	public int getldCount(){
		return ldCount;
	}
	public freeInfo_SL_ARRAY_INFO_T[] getfreeInfo_SL_ARRAY_INFO_T(){
		return freeInfo_SL_ARRAY_INFO_T1;
	}

	// set
	public void setfreeCount(int freeCount){
		this.freeCount = freeCount;
	}
	public void setfreeInfo_SL_ARRAY_INFO_T(freeInfo_SL_ARRAY_INFO_T[] freeInfo_SL_ARRAY_INFO_T1){
		this.freeInfo_SL_ARRAY_INFO_T1 = freeInfo_SL_ARRAY_INFO_T1;
	}
}
