/*
 * Unpacks seven cache-policy flags from the single byte at buffer[index] using
 * KernelConstants.getBitValue, one flag for each bit position from 0 through 6. Bit 7 is not read,
 * and only that one byte is consumed. The values are fixed at construction because every setter is
 * private, and the getters return them.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;

public class MR_LD_CACHE_STRUCT{
	private byte writeBack;
	private byte writeBackAdaptive;
	private byte readAhead;
	private byte readAheadAdaptive;
	private byte writeCacheBadBbu;
	private byte allowWriteCache;
	private byte allowReadCache;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_LD_CACHE_STRUCT(byte[] buffer, int index){
		// Bit position counter, not a buffer offset: it starts at 0 so writeBack takes bit 0, and
		// each following flag takes the next position, up to allowReadCache at bit 6.
		int index_lcl = 0;
		byte byteVal;

		// All seven flags come from this one byte; reordering the getBitValue calls or their
		// offsets would change which flag receives which bit.
		byteVal = buffer[index];
		writeBack = KernelConstants.getBitValue(byteVal, index_lcl);
		writeBackAdaptive = KernelConstants.getBitValue(byteVal, index_lcl + 1);
		readAhead = KernelConstants.getBitValue(byteVal, index_lcl + 2);
		readAheadAdaptive = KernelConstants.getBitValue(byteVal, index_lcl + 3);
		writeCacheBadBbu = KernelConstants.getBitValue(byteVal, index_lcl + 4);
		allowWriteCache = KernelConstants.getBitValue(byteVal, index_lcl + 5);
		allowReadCache = KernelConstants.getBitValue(byteVal, index_lcl + 6);
	}

	// Accessor Methods  for class MR_LD_CACHE_STRUCT
	public byte getwriteBack(){
		return writeBack;
	}

	public byte getwriteBackAdaptive(){
		return writeBackAdaptive;
	}

	public byte getreadAhead(){
		return readAhead;
	}

	public byte getreadAheadAdaptive(){
		return readAheadAdaptive;
	}

	public byte getwriteCacheBadBbu(){
		return writeCacheBadBbu;
	}

	public byte getallowWriteCache(){
		return allowWriteCache;
	}

	public byte getallowReadCache(){
		return allowReadCache;
	}

	// Mutator Methods  for class MR_LD_CACHE_STRUCT
	private void setwriteBack(byte writeBack){
		this.writeBack = writeBack;
	}

	private void setwriteBackAdaptive(byte writeBackAdaptive){
		this.writeBackAdaptive = writeBackAdaptive;
	}

	private void setreadAhead(byte readAhead){
		this.readAhead = readAhead;
	}

	private void setreadAheadAdaptive(byte readAheadAdaptive){
		this.readAheadAdaptive = readAheadAdaptive;
	}

	private void setwriteCacheBadBbu(byte writeCacheBadBbu){
		this.writeCacheBadBbu = writeCacheBadBbu;
	}

	private void setallowWriteCache(byte allowWriteCache){
		this.allowWriteCache = allowWriteCache;
	}

	private void setallowReadCache(byte allowReadCache){
		this.allowReadCache = allowReadCache;
	}

}
