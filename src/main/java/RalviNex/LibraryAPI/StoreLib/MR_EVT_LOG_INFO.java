package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Five consecutive 4-byte sequence numbers, 20 bytes from index, in the order newest, oldest,
 * clear, shutdown, boot.
 */
public class MR_EVT_LOG_INFO{
	private int newestSeqNum;
	private int oldestSeqNum;
	private int clearSeqNum;
	private int shutdownSeqNum;
	private int bootSeqNum;

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_EVT_LOG_INFO(byte[] buffer, int index){
		// Setter order is the wire order, and each read starts 4 bytes after the previous one. For
		// example, bootSeqNum comes from index + 16. Reordering these lines changes which field
		// each getter reports.
		setnewestSeqNum   (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setoldestSeqNum   (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setclearSeqNum    (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setshutdownSeqNum (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
		setbootSeqNum     (NetworkToJavaConverter.byteArrayToInt(buffer, index)); index = index + 4;
	}

	// Accessor Methods  for class MR_EVT_LOG_INFO
	public int getnewestSeqNum(){
		return newestSeqNum;
	}

	public int getoldestSeqNum(){
		return oldestSeqNum;
	}

	public int getclearSeqNum(){
		return clearSeqNum;
	}

	public int getshutdownSeqNum(){
		return shutdownSeqNum;
	}

	public int getbootSeqNum(){
		return bootSeqNum;
	}

	// Mutator Methods  for class MR_EVT_LOG_INFO
	private void setnewestSeqNum(int newestSeqNum){
		this.newestSeqNum = newestSeqNum;
	}

	private void setoldestSeqNum(int oldestSeqNum){
		this.oldestSeqNum = oldestSeqNum;
	}

	private void setclearSeqNum(int clearSeqNum){
		this.clearSeqNum = clearSeqNum;
	}

	private void setshutdownSeqNum(int shutdownSeqNum){
		this.shutdownSeqNum = shutdownSeqNum;
	}

	private void setbootSeqNum(int bootSeqNum){
		this.bootSeqNum = bootSeqNum;
	}

}
