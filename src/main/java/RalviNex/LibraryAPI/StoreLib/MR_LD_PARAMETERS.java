/*
 * Decodes a block of logical-drive parameters from a byte buffer and encodes it back into a new
 * 32-byte array. The buffer constructor reads nine single bytes in order from the given offset.
 * getByteArray writes the same nine values at offsets 0 to 8 and leaves bytes 9 to 31 zero. The
 * no-argument constructor leaves every field zero, so a caller can fill the record through the
 * setters and then encode it.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_LD_PARAMETERS {
    private byte PRL;
    private byte RLQ;
    private byte SRL;
    private char stripeSize;
    private char numDrives;
    private char spanDepth;
    private char state;
    private char initState;
    private char isConsistent;
    /**
     * Not read from the buffer and not written by getByteArray; only setrsvd2 changes it.
     */
    private byte[] rsvd2= new byte[24];

    /**
     * The buffer needs at least size + 9 bytes, or a read throws ArrayIndexOutOfBoundsException.
     * size is a local copy, so the caller's offset does not move.
     */
    public MR_LD_PARAMETERS(byte[] b, int size) {
        
        PRL = b[size];    
        size += 1;
        
        RLQ = b[size];        
        size += 1;
        
        SRL = b[size];        
        size += 1;
       
        stripeSize = (char)b[size];         
        size += 1;        
        
        numDrives = (char)b[size];        
        size += 1;
        
        spanDepth = (char)b[size];        
        size += 1;
        
        state = (char)b[size];        
        size += 1;
        
        initState = (char)b[size];        
        size += 1;
        
        isConsistent = (char)b[size];        
        // The last advance only moves the local offset; no reserved bytes are decoded.
        size += 23;
    }

    public MR_LD_PARAMETERS() {
    }
    
    
    public byte getPRL() {
      return this.PRL;
    }
    
    public byte getRLQ() {
      return this.RLQ;
    }

    public byte getSRL() {
      return this.SRL;
    }
      
    public char getstripeSize() {
      return this.stripeSize;
    }
    
    public char getnumDrives() {
      return this.numDrives;
    }
    
    public char getspanDepth() {
      return this.spanDepth;
    }
    
    public char getstate() {
      return this.state;
    }
    
    public char getinitState() {
        return this.initState;
    }
    
    public byte[] getrsvd2() {
        return this.rsvd2;
    }
    
    public byte[] getByteArray() {
        // Sized 32, so the nine encoded bytes at offsets 0 to 8 are followed by zero padding.
        byte b[] = new byte[32 ];
        int size =  0;
                
        b[size] = getPRL();
        size +=1; 
        
        b[size] = getRLQ();
        size+=1;
        
        b[size] = getSRL();
        size+=1;
                        
        b[size] = (byte) getstripeSize();
        size+=1;
         
        b[size] = (byte) getnumDrives();
        size+=1;
        
        b[size] = (byte) getspanDepth();
        size+=1;
        
        b[size] = (byte) getstate();
        size+=1;
        
        b[size] = (byte) getinitState();
        size+=1;
        
        b[size] = (byte) getISConsistent();
        size+=23;
        
        return b;
    }
    
    /**
     * Keeps only the low 8 bits of the char, so setPRL((char) 0x1FF) stores (byte) 0xFF and getPRL
     * then returns -1. setRLQ and setSRL truncate the same way.
     */
    public void setPRL(char PRL) {        
        this.PRL = (byte) PRL;
    }
    
    public void setRLQ(char RLQ) {
     this.RLQ = (byte)RLQ;
    }

    public void setSRL(char SRL) {
     this.SRL = (byte) SRL;
    }
      
    public void setstripeSize(char stripeSize) {
      this.stripeSize = stripeSize;
    }
    
    public void setnumDrives(char numDrives) {
      this.numDrives = numDrives;
    }
    
    public void setspanDepth(char spanDepth) {
      this.spanDepth = (char) spanDepth;
    }
    
    public void setstate(char state) {
      this.state = (char) state;
    }
    
    public void setinitState(char initState) {
        this.initState = initState;
    }
    
    public void setrsvd2(byte rsvd2[]) {
        this.rsvd2 = rsvd2;        
    }
    
    public void setISConsistent (char isConsistent) {
        this.isConsistent = isConsistent;
    }
    
    public char getISConsistent () {
        return this.isConsistent;
    }
       
}
