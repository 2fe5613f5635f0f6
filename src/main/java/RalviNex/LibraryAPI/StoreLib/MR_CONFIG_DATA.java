/*
 * Models a variable-length configuration buffer. A 32-byte header gives the total size, then a
 * count and a per-entry stride for each of three sections. That many MR_ARRAY, MR_LD_CONFIG and
 * MR_SPARE entries follow, laid end to end. The byte constructor walks the sections using the
 * header strides, and getByteArray rebuilds a buffer of exactly size bytes. Each setter swaps its
 * section's old count × stride out of size and adds the new one, so after the no-argument
 * constructor the setters can run in any order before encoding.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_CONFIG_DATA {
    private int     size;
    private short     arrayCount;
    private short     arraySize;
    private short	 	     logDrvCount;
    private short     	 logDrvSize;
    private short     		 sparesCount;
    private short     		 sparesSize;
    private byte       reserved[] = new byte[16];
    private MR_ARRAY[] array;
    private MR_LD_CONFIG[] ld;
    private MR_SPARE[] spare;
    
    /**
     * size 32 is the header alone and every count is zero, so encoding a fresh object yields just
     * the header. The preset sparesSize of 40 is written until setspare measures real entries.
     */
    public MR_CONFIG_DATA() {
	size=32;
	this.sparesCount=0;
	this.sparesSize=40;
    }
    
    /**
     * The 16 bytes at offset+16 are skipped, so getreserved still returns the 16 zeros from the
     * field initializer.
     */
    public MR_CONFIG_DATA(byte[] obj, int offset){
        int pointer = 0;
        this.size = NetworkToJavaConverter.byteArrayToInt(obj, offset);
        offset = offset + 4;
        this.arrayCount = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        this.arraySize = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        this.logDrvCount = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        this.logDrvSize = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        this.sparesCount = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        this.sparesSize = NetworkToJavaConverter.byteArrayToShort(obj , offset);
        offset = offset + 2;
        offset = offset + 16;
        array = new MR_ARRAY[getarrayCount()];
        // Each entry starts one stride after the last, whatever the entry itself reads. E.g.
        // arrayCount 2 and arraySize 100 place entries at offset+32 and offset+132, and the ld
        // entries from offset+232.
        for (int inc = 0; inc < array.length; inc++){
           array[inc] = new MR_ARRAY(obj, offset);
           offset = offset + getarraySize();
        }
        
        ld = new MR_LD_CONFIG[getlogDrvCount()];
        for (int inc = 0; inc < ld.length; inc++){
           ld[inc] = new MR_LD_CONFIG(obj, offset);
           offset = offset + getlogDrvSize();
        }
        
        spare = new MR_SPARE[getsparesCount()];
        for (int inc = 0; inc < spare.length; inc++){
           spare[inc] = new MR_SPARE(obj, offset);
           offset = offset + getsparesSize();
        }
        
    }
    
    public int getsize(){
        return size;
    }
    
    public short getarrayCount(){
        return arrayCount;
    }
    
    public short getarraySize(){
        return arraySize;
    }
    
    public short getlogDrvCount(){
        return logDrvCount;
    }
    
     public short getlogDrvSize(){
        return logDrvSize;
     }
     
      public short getsparesCount(){
        return sparesCount;
    } 
      
       public short getsparesSize(){
        return sparesSize;
      }
       
       public byte[] getreserved(){
        return reserved;
       }
       
       public MR_ARRAY[] getarray(){
        return array;
       }
       
        public MR_LD_CONFIG[] getld(){
        return ld;
       }
        
         public MR_SPARE[] getspare(){
        return spare;
       }
         
    public byte[] getByteArray(){
        // The buffer is exactly size bytes. If size is less than 32 plus the three count × stride
        // products, a System.arraycopy runs past the end and throws IndexOutOfBoundsException.
        byte[] mr_config_data = new byte[getsize()]; 
        
        int pointer = 0;
        
        NetworkToJavaConverter.intToByteArray(this.getsize(), mr_config_data, pointer);
        pointer = pointer + 4;
        NetworkToJavaConverter.shortTobyteArray(this.getarrayCount(), mr_config_data, pointer);
        pointer = pointer + 2;
        NetworkToJavaConverter.shortTobyteArray(this.getarraySize(), mr_config_data, pointer);
        pointer = pointer + 2;
        NetworkToJavaConverter.shortTobyteArray(this.getlogDrvCount(), mr_config_data, pointer);
        pointer = pointer + 2;
        NetworkToJavaConverter.shortTobyteArray(this.getlogDrvSize(), mr_config_data, pointer);
        pointer = pointer + 2;
        NetworkToJavaConverter.shortTobyteArray(this.getsparesCount(), mr_config_data, pointer);
        pointer = pointer + 2;
        NetworkToJavaConverter.shortTobyteArray(this.getsparesSize(), mr_config_data, pointer);
        // 18 covers the 2 bytes of sparesSize plus the 16 reserved bytes, reaching offset 32 where
        // entries begin. The reserved bytes stay zero.
        pointer = pointer + 18;
        
        for(int inc = 0; inc < arrayCount; inc++){
            // Copies exactly arraySize bytes from each entry's image. A shorter image throws, and
            // a longer one is truncated.
            System.arraycopy(array[inc].getByteArray(), 0, 
                mr_config_data, pointer, arraySize);
            pointer = pointer + arraySize;
        }
        
        for(int inc = 0; inc < logDrvCount; inc++){
            System.arraycopy(ld[inc].getByteArray(), 0, 
                mr_config_data, pointer, logDrvSize);
            pointer = pointer + logDrvSize;
        }
        
        for(int inc = 0; inc < sparesCount; inc++){
            System.arraycopy(spare[inc].getByteArray(), 0, 
                mr_config_data, pointer, sparesSize);
            pointer = pointer + sparesSize;
        }
        
        return mr_config_data;
    }
    
    public void setarray(MR_ARRAY[] array){
	// Removes the old section's bytes before adding the new ones. E.g. size 32 with no arrays,
	// then two arrays whose images are 100 bytes each, gives 32 − 0 + 2 × 100 = 232.
	size=size-arrayCount*arraySize;
        // Only element 0 is measured, so every element is assumed to share its length. An empty
        // array throws ArrayIndexOutOfBoundsException here, after size has already been reduced.
        this.arraySize=(short)array[0].getByteArray().length;
	this.arrayCount=(short)array.length;
	this.array = array;
	size=size+arrayCount*arraySize;
    }
    
    public void setld(MR_LD_CONFIG[] ld){
	size=size-logDrvCount*logDrvSize;
        this.logDrvSize=(short)ld[0].getByteArray().length;
	this.logDrvCount=(short)ld.length;
	this.ld = ld;
	size=size+logDrvCount*logDrvSize;
    }
    
    public void setspare(MR_SPARE[] spare){
	size=size-sparesCount*sparesSize;
        this.sparesSize=(short)spare[0].getByteArray().length;
	this.sparesCount=(short)spare.length;
	this.spare = spare;
	size=size+sparesCount*sparesSize;
    }
}
