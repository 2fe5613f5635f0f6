/*
 * Decodes a 24-byte logical drive record: a one-byte target id, a one-byte PRL, six skipped bytes,
 * then two eight-byte longs for the start block and the block count.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_LD_INFO_T {
    private char targetId;

    private char PRL; /**<  PRL value      */        

    private byte[] reserved = new byte[6];
    private long startBlock;
    private long numBlocks;
    

    public SL_LD_INFO_T(byte[] input_array , int offset){
        // Masking with 0xFF reads the byte as unsigned, so 0xFF gives char 255 rather than a
        // sign-extended value.
        this.targetId = (char)(input_array[offset] & 0xFF); //targetId;
        offset=offset+1;
        this.PRL = (char)(input_array[offset] & 0xFF); // PRL
        offset=offset+1;
        // The six reserved bytes are skipped, not copied. The reserved field keeps its zero-filled
        // six-byte array unless setreserved replaces it.
        offset=offset+6;//reserved
        this.setstartBlock(NetworkToJavaConverter.byteArrayToLong(input_array, offset));   
        offset+=8;
        this.setnumBlocks(NetworkToJavaConverter.byteArrayToLong(input_array, offset));    
        offset+=8;
    }
        
    public char gettargetId() {
        return targetId;
    }

    public char getPRL() {
        return PRL;
    }

    public byte[] getreserved() {
        return reserved;
    }
   
    public long getstartBlock() {
        return startBlock;
    }

    public long getnumBlocks() {
        return numBlocks;
    }

    
    
    public void settargetId(char targetId) {
        this.targetId = targetId;
    }

    public void setPRL(char PRL) {
        this.PRL = PRL;
    }

    public void setreserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public void setstartBlock(long startBlock) {
        this.startBlock = startBlock;
    }

    public void setnumBlocks(long numBlocks) {
        this.numBlocks = numBlocks;
    }
    
}
