/*
 * Holds a 32-byte logical-drive properties record: a 4-byte MR_LD_REF, a 16-byte name, five
 * single-byte policy fields and seven reserved bytes. The buffer constructor reads these fields in
 * that order from the given offset. getByteArray lays the same fields out from offset 0 in a new
 * array, and the reserved bytes come out zero rather than copied from the reserved field.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_PROPERTIES{

   private MR_LD_REF ldRef;
        private byte name[] = new byte[16];
        private char defaultCachePolicy;
        private char accessPolicy;
        private char diskCachePolicy;
        private char currentCachePolicy;
        private char noBGI;        
        private byte reserved[] = new byte[7];
    
    /**
     * Reads up to index size + 24, so the buffer must be at least that long. The seven reserved
     * bytes are skipped, so the reserved field stays all zero.
     */
    public MR_LD_PROPERTIES(byte[] b, int size) {
    	

        ldRef = new MR_LD_REF(b, size);        
        size+=4;
        
        for (int i = 0; i < name.length; i++) {
        	name[i] = b[size+i];
        }        
        size+=16; 
        
        defaultCachePolicy = (char)b[size];        
        size+=1;
        
        accessPolicy = (char)b[size];        
        size+=1;
        
        diskCachePolicy = (char)b[size];        
        size+=1;
        
        currentCachePolicy = (char)b[size];        
        size+=1;
        
        noBGI = (char)b[size];
        size+=1;
                
        size+=7;
    }

    /**
     * Creates a zeroed MR_LD_REF so that getByteArray can encode a record built through setters
     * without a null reference.
     */
    public MR_LD_PROPERTIES() {      
        ldRef = new MR_LD_REF();
    }      
    
    public MR_LD_REF  getldRef (){
        return this.ldRef;
    }
    
    public byte[]  getname (){
        return this.name;
    }
    
    public char  getdefaultCachePolicy (){
        return this.defaultCachePolicy;
    }
    
    public char  getaccessPolicy (){
        return this.accessPolicy;
    }
    
    public char  getdiskCachePolicy (){
        return this.diskCachePolicy;
    }
    
    public char  getcurrentCachePolicy (){
        return this.currentCachePolicy;
    }
    
    public char  getnoBGI (){
        return this.noBGI;
    }
    
    public byte[]  getreserved (){
        return this.reserved;
    }            
    
    public byte[] getByteArray() {
        byte b[] = new byte[32 ];
        int size =  0;
                
        // Copies exactly 4 bytes, the length of the array MR_LD_REF.getByteArray returns.
        System.arraycopy(getldRef().getByteArray(), 0, b, size, 4);
        size+= 4;
        
        // Copying 16 bytes is safe because setname writes into the existing 16-byte array instead
        // of replacing it.
        System.arraycopy(getname(), 0, b, size, 16);
        size+=16;
         
        b[size] = (byte) getdefaultCachePolicy();
        size+=1;
        
        b[size] = (byte)getaccessPolicy();
        size+=1;
        
        b[size] = (byte) getdiskCachePolicy();
        size+=1;
        
        b[size] = (byte) getcurrentCachePolicy();
        size+=1;
        
        b[size] = (byte) getnoBGI();
        size+=1;
        
        size+=7;
        
        return b;
    }
    
    public void setldRef (MR_LD_REF ldRef){
        this.ldRef = ldRef;
    }
    
    public void setname (byte name[]){
        // clear the old name before copying the new one in
        for (int i=0; i<16; i+=4) {
        	NetworkToJavaConverter.intToByteArray(0, this.name, i);	        	
        }

        // A shorter name leaves the cleared tail as padding. For example, a 5-byte name fills
        // bytes 0 to 4, and bytes 5 to 15 keep their cleared value. A name longer than 16 bytes is
        // cut to its first 16. A null argument throws on name.length after the clear has already
        // run.
        System.arraycopy(name, 0, this.name, 0, Math.min(name.length, this.name.length));        
    }
    
    public void setdefaultCachePolicy (char defaultCachePolicy){
        this.defaultCachePolicy = defaultCachePolicy;
    }
    
    public void setaccessPolicy (char accessPolicy){
        this.accessPolicy = accessPolicy;
    }
    
    public void setdiskCachePolicy (char diskCachePolicy){
        this.diskCachePolicy = diskCachePolicy;
    }
    
    public void setcurrentCachePolicy (char currentCachePolicy){
        this.currentCachePolicy = currentCachePolicy;
    }
    
    public void setnoBGI (char noBGI){
        this.noBGI = noBGI;
    }
    
    public void setreserved (byte reserved[]){
        this.reserved = reserved;
    }                    
}
