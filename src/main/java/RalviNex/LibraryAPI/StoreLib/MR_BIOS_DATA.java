/*
 * Decodes a 64-byte settings record from a buffer at a given offset into fields with getters and
 * setters. A 2-byte bootTargetId comes first through NetworkToJavaConverter, followed by four
 * single-byte settings at offsets 2 to 5. Next come 57 bytes copied verbatim into reserved, then a
 * final single-byte checkSum at offset 63. Decoding is one-way, and checkSum is kept as read;
 * nothing here recomputes it.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BIOS_DATA {
    private short    bootTargetId;
    private char    doNotExpose;     //Contains 16 bits
    private char    continueOnError;
    private char    verbose;
    private char    geometry;
    private byte    reserved[] = new byte[57]; //Contains 57 items of byte type
    private char    checkSum;
    
    /**
     * Reads offset through offset+63. The single-byte fields index obj directly, so the buffer
     * must reach offset+63.
     */
    public MR_BIOS_DATA(byte[] obj, int offset){
        int pointer = 0;
        this.setbootTargetId(NetworkToJavaConverter.byteArrayToShort(obj, offset));
        offset = offset + 2;
        // Each single-byte setting goes through a sign-extending byte-to-char cast. Raw 0x00 to
        // 0x7F keep their value, while raw 0x80 becomes char 0xFF80 (65408).
        this.doNotExpose = (char) obj[offset];
        offset = offset + 1;
        this.continueOnError = (char) obj[offset];
        offset = offset + 1;
        this.verbose = (char) obj[offset];
        offset = offset + 1;
        this.geometry = (char) obj[offset];
        offset = offset + 1;
        // The reserved block spans offsets 6 to 62 of the record, and each byte is copied into the
        // same index of reserved.
        reserved[0] = obj[offset+0];
        reserved[1] = obj[offset+1];
        reserved[2] = obj[offset+2];
        reserved[3] = obj[offset+3];
        reserved[4] = obj[offset+4];
        reserved[5] = obj[offset+5];
        reserved[6] = obj[offset+6];
        reserved[7] = obj[offset+7];
        reserved[8] = obj[offset+8];
        reserved[9] = obj[offset+9];
        reserved[10] = obj[offset+10];
        reserved[11] = obj[offset+11];
        reserved[12] = obj[offset+12];
        reserved[13] = obj[offset+13];
        reserved[14] = obj[offset+14];
        reserved[15] = obj[offset+15];
        reserved[16] = obj[offset+16];
        reserved[17] = obj[offset+17];
        reserved[18] = obj[offset+18];
        reserved[19] = obj[offset+19];
        reserved[20] = obj[offset+20];
        reserved[21] = obj[offset+21];
        reserved[22] = obj[offset+22];
        reserved[23] = obj[offset+23];
        reserved[24] = obj[offset+24];
        reserved[25] = obj[offset+25];
        reserved[26] = obj[offset+26];
        reserved[27] = obj[offset+27];
        reserved[28] = obj[offset+28];
        reserved[29] = obj[offset+29];
        reserved[30] = obj[offset+30];
        reserved[31] = obj[offset+31];
        reserved[32] = obj[offset+32];
        reserved[33] = obj[offset+33];
        reserved[34] = obj[offset+34];
        reserved[35] = obj[offset+35];
        reserved[36] = obj[offset+36];
        reserved[37] = obj[offset+37];
        reserved[38] = obj[offset+38];
        reserved[39] = obj[offset+39];
        reserved[40] = obj[offset+40];
        reserved[41] = obj[offset+41];
        reserved[42] = obj[offset+42];
        reserved[43] = obj[offset+43];
        reserved[44] = obj[offset+44];
        reserved[45] = obj[offset+45];
        reserved[46] = obj[offset+46];
        reserved[47] = obj[offset+47];
        reserved[48] = obj[offset+48];
        reserved[49] = obj[offset+49];
        reserved[50] = obj[offset+50];
        reserved[51] = obj[offset+51];
        reserved[52] = obj[offset+52];
        reserved[53] = obj[offset+53];
        reserved[54] = obj[offset+54];
        reserved[55] = obj[offset+55];
        reserved[56] = obj[offset+56];
        offset = offset + 57;
        // 2 + 4 + 57 = 63 bytes come before it, so checkSum is the last byte of the record.
        this.checkSum = (char) obj[offset];
        offset = offset + 1;
    }
    
    public short getbootTargetId(){
        return bootTargetId;
    }
    
    public char getdoNotExpose(){
        return doNotExpose;
    }
    
    public char getcontinueOnError(){
        return continueOnError;
    }
    
     public char getverbose(){
        return verbose;
    }
     
      public char getgeometry(){
        return geometry;
    }
      
       /**
        * Returns the held array itself, so writes through it change this object.
        */
       public byte[] getreserved(){
        return reserved;
    }
       
       /**
        * Uses the same cast as the other single-byte fields, so a raw byte above 0x7F comes back
        * as 0xFF80 or more.
        */
       public char getcheckSum(){
        return checkSum;
    }
       
       public void setbootTargetId(short bootTargetId){
           this.bootTargetId = bootTargetId;
       }
       
       /**
        * Takes a full 16-bit char, though the decoder only ever stores one sign-extended byte
        * here.
        */
       public void setdoNotExpose(char doNotExpose){
           this.doNotExpose = doNotExpose;
       }
       
       public void setcontinueOnError(char continueOnError){
           this.continueOnError = continueOnError;
       }
       
       public void setverbose(char verbose){
          this.verbose = verbose;
       }
       
       public void setgeometry(char geometry){
        this.geometry = geometry;
       }
       
       /**
        * Replaces the reference outright. The decoder fills indices 0 to 56, but this setter
        * accepts an array of any length.
        */
       public void setreserved(byte[] reserved){
        this.reserved = reserved;
       }
       
       public void setcheckSum(char checkSum){
        this.checkSum = checkSum;
       }
    
}
