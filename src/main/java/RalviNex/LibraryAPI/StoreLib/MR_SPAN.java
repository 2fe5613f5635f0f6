/*
 * Carries one span of a logical drive: a block range on the array named by arrayRef. It is decoded
 * from and encoded to the same 24-byte layout, and ArrayData compares arrayRef with array
 * references to find which arrays a logical drive spans.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/* Span of a logical drive, 24 bytes: startBlock u64 @0, numBlocks u64 @8,
   arrayRef u16 @16, reserved 18-23 */
public class MR_SPAN {

	/**
	 * All fields stay zero until the setters fill them.
	 */
	public MR_SPAN() {
	}

	public MR_SPAN(byte[] arr, int offSet) {
		setstartBlock(NetworkToJavaConverter.byteArrayToLong(arr, offSet));
		offSet += 8;
		setnumBlocks(NetworkToJavaConverter.byteArrayToLong(arr, offSet));
		offSet += 8;
		setarrayRef(NetworkToJavaConverter.byteArrayToShort(arr, offSet));
		offSet += 2;
		offSet += 6;
	}

	private long startBlock;
	private long numBlocks;
	private short arrayRef;

	// get
	public long getstartBlock() {
		return startBlock;
	}
	public long getnumBlocks() {
		return numBlocks;
	}
	public short getarrayRef() {
		return arrayRef;
	}

	// set
	public void setstartBlock(long startBlock) {
		this.startBlock = startBlock;
	}
	public void setnumBlocks(long numBlocks) {
		this.numBlocks = numBlocks;
	}
	public void setarrayRef(short arrayRef) {
		this.arrayRef = arrayRef;
	}

	/**
	 * Writes the three fields at bytes 0, 8 and 16 of a fresh 24-byte buffer; bytes 18 to 23 stay
	 * zero as the reserved tail.
	 */
	public byte[] getByteArray() {
		byte[] bufArr = new byte[24];
		int offSet = 0;
		NetworkToJavaConverter.LongToByteArray(this.getstartBlock(), bufArr, offSet);
		offSet += 8;
		NetworkToJavaConverter.LongToByteArray(this.getnumBlocks(), bufArr, offSet);
		offSet += 8;
		NetworkToJavaConverter.shortTobyteArray(this.getarrayRef(), bufArr, offSet);
		offSet += 2;
		return bufArr;
	}
}
