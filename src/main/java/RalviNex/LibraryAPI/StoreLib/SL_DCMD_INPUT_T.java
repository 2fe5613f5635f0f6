/*
 * Parses and rebuilds a fixed-layout command record. The record has a 32-byte header (three ints,
 * a flags byte, three reserved bytes, three mailbox ints and a four-byte slot) followed by
 * dataTransferLength payload bytes. The constructor reads each field at a running offset, checks
 * the length against the rest of the buffer and copies the payload out. getByteArray writes the
 * same layout back, leaving the reserved and slot bytes zero.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_DCMD_INPUT_T {
    
    //In bytes
    private int dataTransferLength;
    private int opCode;
    private int controlCode;
    
    private char flags;
    private byte[] reserved = new byte[3];

    // input arguments
    private int[] mbox = new int[3];  

    // Data to transfer
    private byte[] pData ;
    
    public SL_DCMD_INPUT_T(byte[] input_array , int offset){
        this.setdataTransferLength(NetworkToJavaConverter.byteArrayToInt(input_array, offset)); 
        offset+=4;
        this.setopCode(NetworkToJavaConverter.byteArrayToInt(input_array, offset)); 
        offset+=4;
        this.setcontrolCode(NetworkToJavaConverter.byteArrayToInt(input_array, offset)); 
        offset+=4;
        // The byte is sign-extended into the char, so 0xFF becomes 0xFFFF; getByteArray's cast
        // back keeps only the low 8 bits.
        this.flags = (char)input_array[offset];   offset++;
        offset=offset+3;//reserved[]
        
        for(int i=0;i<mbox.length;i++){
            // Reads relative to offset without advancing it, so the offset is advanced by 12 only
            // after the loop.
            mbox[i] = NetworkToJavaConverter.byteArrayToInt(input_array, offset+(i*4));
        }
        offset=offset+12; 
        offset=offset+4; //pData slot
        
        // The payload must fit in the bytes after the header; with a 40-byte buffer at offset 0,
        // the payload starts at 32, so at most 8 bytes are allowed. A negative length is rejected
        // before the array allocation.
        if (this.getdataTransferLength() < 0
                || this.getdataTransferLength() > input_array.length - offset) {
            throw new IllegalArgumentException("Data transfer length " + this.getdataTransferLength()
                    + " exceeds buffer size");
        }
        pData = new byte[this.getdataTransferLength()];
        for(int i=0;i<this.getdataTransferLength();i++){
            pData[i]=input_array[offset++];
        }
        
        offset++;
    }

   public int getdataTransferLength() {
        return dataTransferLength;
    }

    public int getopCode() {
        return opCode;
    }

    public int getcontrolCode() {
        return controlCode;
    }
            
   public char getflags() {
        return flags;
    }    

    public int[] getmbox() {
        return mbox;
    }  
    
    public byte[] getpData() {
        return pData;
    }  
   
    
    public byte[] getByteArray(){
        // Allocates 32 header bytes plus the payload.
        byte[] rc = new byte[4+4+4+1+3+12+4+this.getdataTransferLength()];
        int offset = 0;
        NetworkToJavaConverter.intToByteArray(this.getdataTransferLength(), rc, offset);
        offset=offset+4;
        NetworkToJavaConverter.intToByteArray(this.getopCode(), rc, offset);
        offset=offset+4;
        NetworkToJavaConverter.intToByteArray(this.getcontrolCode(), rc, offset);
        offset=offset+4;
        rc[offset] = (byte)this.getflags(); //flags
        offset++;
        offset=offset+3; //reserved
        
        for(int i=0;i<mbox.length;i++){
            NetworkToJavaConverter.intToByteArray(this.getmbox()[i], rc, offset);
            offset=offset+4;
        }
        // Skips the pData slot, which stays zero.
        offset=offset+4;
        // Copies dataTransferLength bytes from pData, so the two must agree; setpData keeps them
        // in step.
        for(int i=0;i<this.getdataTransferLength();i++){
            rc[offset]=this.getpData()[i];
            offset++;
        }        
      
        return rc;
    }        
   
   
   
    
    public void setdataTransferLength(int dataTransferLength) {
        this.dataTransferLength = dataTransferLength;
    }

    public void setopCode(int opCode) {
        this.opCode = opCode;
    }

    public void setcontrolCode(int controlCode) {
        this.controlCode = controlCode;
    }
            
   public void setflags(char flags) {
        this.flags = flags;
    }    

    /**
     * Stores the caller's array itself, so later changes to it show here.
     */
    public void setmbox(int[] mbox) {
        this.mbox = mbox;
    }   
    
    /**
     * Takes the length from the array before copying, and a null argument throws
     * NullPointerException.
     */
    public void setpData(byte[] l_pData) {
       setdataTransferLength(l_pData.length);
       pData= new byte[getdataTransferLength()];
       for(int i=0;i<getdataTransferLength();i++){
            pData[i]=l_pData[i];
        }
    }   
    
}
