/*
 * Encodes a 4-byte logical-drive reference: the target id at byte 0, a reserved byte at 1 and a
 * sequence number at bytes 2 and 3, read and written through NetworkToJavaConverter.
 * getSL_LD_Ref_ByteArray gives a second, 8-byte layout of the same two values.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_REF{

    private char targetId;
    private char reserved;
    private short seqNum;
        
    public MR_LD_REF(byte[] b, int size) {

        // Sign extension applies here: byte 0xFF is read as char 0xFFFF, and the (byte) cast in
        // getByteArray restores 0xFF.
        targetId = (char)b[size];        
        size+=1;
        
        reserved = (char)b[size];        
        size+=1;

        setseqNum(NetworkToJavaConverter.byteArrayToShort(b, size));        
        size+=2;
    }

    public MR_LD_REF() {        
        targetId = 0;
        seqNum = 0;
    }
       
    public char  gettargetId (){
        return this.targetId;
    }
    
    public char  getreserved (){
        return this.reserved;
    }
    
    public short  getseqNum (){
        return this.seqNum;
    }

    public byte[] getByteArray() {
        byte b[] = new byte[4 ];
        int size =  0;
        
        b[size] = (byte) gettargetId();
        size+=1;
        
        // The reserved value is not written, so offset 1 of the result stays zero.
        size+=1;
                
        NetworkToJavaConverter.shortTobyteArray(getseqNum(), b, size);
        size += 2;
         
        return b;
    }

    // 8-byte layout: seqNum at offset 0, targetId at offset 3
    public byte[] getSL_LD_Ref_ByteArray() {
        byte[] b = new byte[8];
        NetworkToJavaConverter.shortTobyteArray(getseqNum(), b, 0);
        b[3] = (byte) gettargetId();
        return b;
    }

    public void settargetId (char targetId){
        this.targetId = (char)targetId;
    }
    
    public void setreserved (char reserved){
        this.reserved = reserved;
    }
    
    public void setseqNum (short seqNum){
        this.seqNum = seqNum;
    }       
}
