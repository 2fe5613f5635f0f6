/*
 * Splits a 20-byte progress block into five consecutive 4-byte parts. An active_MR_LD_PROGRESS is
 * read at the given offset, then MR_PROGRESS parts for cc, bgi, fgi and recon at offsets +4, +8,
 * +12 and +16. Each part is built by its own constructor from the shared buffer. There is no
 * encoder, so the setters only replace the objects held here.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_LD_PROGRESS {	
    private active_MR_LD_PROGRESS active_MR_LD_PROGRESS1 ;
    private MR_PROGRESS cc ;
    private MR_PROGRESS bgi ;
    private MR_PROGRESS fgi ;
    private MR_PROGRESS recon ;

    public MR_LD_PROGRESS(byte[] b, int size) {

    	active_MR_LD_PROGRESS1 = new active_MR_LD_PROGRESS(b, size);
        // These increments, not the part constructors, decide where each next part starts, so
        // every part is placed exactly 4 bytes after the one before.
        size+=4;
        
    	cc = new MR_PROGRESS(b, size);        
    	size+=4;
    	
    	bgi = new MR_PROGRESS(b, size);        
    	size+=4;
    	
    	fgi = new MR_PROGRESS(b, size);
    	size+=4;
    	
    	recon = new MR_PROGRESS(b, size);    	
    	size+=4;
    }
        
    public  active_MR_LD_PROGRESS  getactive_MR_LD_PROGRESS1 (){
        return this. active_MR_LD_PROGRESS1;
    }
    
    public  MR_PROGRESS  getcc (){
        return this.cc;
    }
    
    public  MR_PROGRESS  getbgi (){
        return this.bgi;
    }
    
    public  MR_PROGRESS  getfgi (){
        return this.fgi;
    }
    
    public  MR_PROGRESS  getrecon (){
        return this.recon;
    }        
    
    public void setactive_MR_LD_PROGRESS1 (active_MR_LD_PROGRESS active_MR_LD_PROGRESS1){
        this.active_MR_LD_PROGRESS1 = active_MR_LD_PROGRESS1;
    }
    
    public void setcc (MR_PROGRESS cc){
        this.cc = cc;
    }
    
    public void setbgi (MR_PROGRESS bgi){
        this.bgi = bgi;
    }
    
    public void setfgi (MR_PROGRESS fgi){
        this.fgi = fgi;
    }
    
    public void setrecon (MR_PROGRESS recon){
        this.recon = recon;
    }            
}
