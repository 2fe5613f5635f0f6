/*
 * Decodes a 32-byte manufacturing record from a buffer. It reads a 16-byte serial number at offset
 * 2, an 8-byte revision at offset 20 and 4 reserved bytes at offset 28, and passes over the 2-byte
 * date fields at offsets 0 and 18. There is no encoder, so the setters only replace the arrays
 * held here.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_MFC_MFG {
    /**
     * The constructor never assigns this field or reworkDate, so both stay null, and neither has a
     * getter.
     */
    private MR_MFC_DATE mfgDate;
    private byte[] sn = new byte[16];
    private MR_MFC_DATE reworkDate;
    private byte[] rev = new byte[8];    
    private byte reserved[] = new byte[4];
    
    /**
     * Reads up to index size + 31, so the buffer needs at least size + 32 bytes.
     */
    public MR_MFC_MFG(byte[] b, int size) {
                        
        // mfgDate is skipped, not decoded
        size+= 2;
        sn[0] =  b[size+0];        
        sn[1] =  b[size+1];        
        sn[2] =  b[size+2];       
        sn[3] =  b[size+3];        
        sn[4] =  b[size+4];        
        sn[5] =  b[size+5];       
        sn[6] =  b[size+6];        
        sn[7] =  b[size+7];
        sn[8] =  b[size+8];        
        sn[9] =  b[size+9];        
        sn[10] =  b[size+10];       
        sn[11] =  b[size+11];        
        sn[12] =  b[size+12];        
        sn[13] =  b[size+13];       
        sn[14] =  b[size+14];        
        sn[15] =  b[size+15];  

        size+= 16;     
        // reworkDate is skipped, not decoded
        size+= 2;
        rev[0] =  b[size+0];        
        rev[1] =  b[size+1];        
        rev[2] =  b[size+2];       
        rev[3] =  b[size+3];        
        rev[4] =  b[size+4];        
        rev[5] =  b[size+5];       
        rev[6] =  b[size+6];        
        rev[7] =  b[size+7];
        size+= 8;
        
        reserved[0] = b[size+0];
        reserved[1] = b[size+1];
        reserved[2] = b[size+2];
        reserved[3] = b[size+3];
        size += 4;                
    }

    public byte[] getsn() {
        return this.sn;
    }
    
    public byte[] getrev() {
        return this.rev;
    }
    
    public byte[] getreserved() {
        return this.reserved;
    }    
    
    /**
     * The setters keep the caller's array rather than copying it, so later changes to that array
     * show through the getters.
     */
    public void setsn(byte[] sn) {
        this.sn = sn;
    }
    
    public void setrev(byte[] rev) {
        this.rev = rev;
    }
    
    public void setreserved(byte[] reserved) {
        this.reserved = reserved;
    }    
}
