/*
 * Holds a start block and a block count, built either from 16 bytes of a buffer or from two longs.
 * Instances are ordered and compared by start block alone, and any instance can be passed as a
 * Comparator to sort such objects, with nulls placed last.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

import java.util.Comparator;

public class freeInfo_SL_ARRAY_INFO_T implements Comparator{
	public freeInfo_SL_ARRAY_INFO_T(byte[] buf1, int offset){
		int bitOffset = 0;
		setstartBlock(NetworkToJavaConverter.byteArrayToLong(buf1, offset));
		offset += 8;
		setnumBlocks(NetworkToJavaConverter.byteArrayToLong(buf1, offset));
		// numBlocks and actualNumBlocks both come from the same 8 bytes at offset+8, so they start
		// equal.
		setactualNumBlocks(NetworkToJavaConverter.byteArrayToLong(buf1, offset));
		offset += 8;
	}
	
	// var
	private long startBlock;
	private long numBlocks;
	private long actualNumBlocks;
	
	@Override
	public int compare(Object freeInfo_SL_ARRAY_INFO_T1,
			Object freeInfo_SL_ARRAY_INFO_T2) {
		if (freeInfo_SL_ARRAY_INFO_T1 == null && freeInfo_SL_ARRAY_INFO_T2 == null) return 0;
		// A null sorts after any non-null value, e.g. compare(null, x) returns 1.
		if (freeInfo_SL_ARRAY_INFO_T1 == null ) return 1;
		if (freeInfo_SL_ARRAY_INFO_T2 == null ) return -1;
		// Start blocks 40 and 100 give a negative result, so 40 sorts first; both arguments must
		// be instances of this class.
		return Long.compare(((freeInfo_SL_ARRAY_INFO_T)freeInfo_SL_ARRAY_INFO_T1).getstartBlock(), ((freeInfo_SL_ARRAY_INFO_T)freeInfo_SL_ARRAY_INFO_T2).getstartBlock());
	}
	@Override
	public boolean equals(Object e){
		if (e == null) { return false; }
		// Two entries with the same startBlock are equal even if their counts differ; e must be an
		// instance of this class.
		return ((freeInfo_SL_ARRAY_INFO_T)e).getstartBlock() == this.getstartBlock();
	}
	public freeInfo_SL_ARRAY_INFO_T(long startBlock, long numBlocks){
		this.startBlock = startBlock;
		this.numBlocks = numBlocks;
		this.actualNumBlocks = numBlocks;
	}
	
	// get
	public long getstartBlock(){
		return startBlock;
	}
	public long getnumBlocks(){
		return numBlocks;
	}
	public long getactualNumBlocks(){
		return actualNumBlocks;
	}

	// set
	public void setstartBlock(long startBlock){
		this.startBlock = startBlock;
	}
	public void setnumBlocks(long numBlocks){
		this.numBlocks = numBlocks;
	}
	public void setactualNumBlocks(long actualNumBlocks){
		this.actualNumBlocks = actualNumBlocks;
	}

}
