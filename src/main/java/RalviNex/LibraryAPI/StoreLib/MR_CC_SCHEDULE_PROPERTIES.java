/*
 * Decodes and re-encodes a fixed-layout schedule record made of four single-byte settings, a list
 * of 64 two-byte entries, two 8-byte maps and three 4-byte ints. The constructor and getByteArray
 * step through the same offsets. Bytes 0 to 3 hold the settings and 4 to 131 the list, then four
 * bytes are skipped. The maps sit at 136 and 144 and the ints at 152, 156 and 160, so a record
 * read from a buffer encodes back to the same positions. Multi-byte values go through
 * NetworkToJavaConverter in both directions.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_CC_SCHEDULE_PROPERTIES {
    private byte     opMode;
    private byte     maxLds;
    private byte     reserved;
    private byte     excludeLdCount;
    private short     excludedLD [] = new short[64];
    private long    curLdMap;
    private long    lastLdMap;
    private int     nextExec;
    private int     execFreq;
    private int     clearFreq;
    
    /**
     * Needs bytes from offset through offset+163. clearFreq, the last field, occupies offset+160
     * to offset+163.
     */
    public MR_CC_SCHEDULE_PROPERTIES(byte[] obj, int offset){
        int pointer = 0;
        this.opMode = obj[offset];
        offset = offset + 1;
        this.maxLds = obj[offset];
        offset = offset + 1;
        this.reserved = obj[offset];
        offset = offset + 1;
        this.excludeLdCount = obj[offset];
        offset = offset + 1;
        // All 64 slots are read whatever excludeLdCount holds. With excludeLdCount 3, slots 3 to
        // 63 still take whatever bytes the buffer had there.
        for(int inc = 0 ; inc < excludedLD.length ; inc++){
            // Slot inc sits at offset + 2 × inc, e.g. slot 10 at offset+20. offset itself stays
            // put until the loop ends.
            this.excludedLD[inc] = NetworkToJavaConverter.byteArrayToShort(obj, offset + (inc * 2));
        }
        // 128 = 64 slots × 2 bytes. With the four skipped bytes after it, the first map starts at
        // offset+136.
        offset = offset + 128;
        offset = offset + 4; //skipped before the 64-bit maps
        this.setcurLdMap(NetworkToJavaConverter.byteArrayToLong(obj, offset));
        offset = offset + 8;
        this.setlastLdMap(NetworkToJavaConverter.byteArrayToLong(obj, offset));
        offset = offset + 8;
        this.setnextExec(NetworkToJavaConverter.byteArrayToInt(obj, offset));
        offset = offset + 4;
        this.setexecFreq(NetworkToJavaConverter.byteArrayToInt(obj, offset));
        offset = offset + 4;
        this.setclearFreq(NetworkToJavaConverter.byteArrayToInt(obj, offset));
        offset = offset + 4;
        
    }
    
    public byte getopMode(){
        return opMode;
    }
    
    public byte getmaxLDs(){
        return maxLds;
    }
    
     public byte getexcludeLdCount(){
        return excludeLdCount;
    }
     
     public short[] getexcludedLD(){
        return excludedLD;
    }
     
      public long getcurLdMap(){
        return curLdMap;
    }
     
      public long getlastLdMap(){
         return lastLdMap;
    }
      
       public int getnextExec(){
        return nextExec;
    }
      
       public int getexecFreq(){
        return execFreq;
    }
       
       public int getclearFreq(){
        return clearFreq;
    }
       
    public byte[] getByteArray(){
        // The fields end at position 163, so positions 164 to 167 keep the zeros of a new array.
        byte[] mr_cc_schedule_properties = new byte[168]; //size of schedule properties is 168
        int pointer = 0;
        mr_cc_schedule_properties[pointer] = this.getopMode();
        pointer = pointer + 1;
        mr_cc_schedule_properties[pointer] = this.getmaxLDs();
        pointer = pointer + 1;
        // Position 2 is skipped, so the reserved byte read by the constructor is written back as
        // zero.
        pointer = pointer + 1;
        mr_cc_schedule_properties[pointer] = this.getexcludeLdCount();
        pointer = pointer + 1;
        for(int inc = 0; inc < this.excludedLD.length ; inc++){
            NetworkToJavaConverter.shortTobyteArray(excludedLD[inc], 
            mr_cc_schedule_properties, pointer + (inc * 2));
        }
        pointer = pointer + 128;
        pointer = pointer + 4; //skipped before the 64-bit maps
        NetworkToJavaConverter.LongToByteArray(curLdMap, 
            mr_cc_schedule_properties, pointer);
        pointer = pointer + 8;
        NetworkToJavaConverter.LongToByteArray(lastLdMap, 
            mr_cc_schedule_properties, pointer);
        pointer = pointer + 8;
        NetworkToJavaConverter.intToByteArray(this.getnextExec(), 
                mr_cc_schedule_properties,pointer);
         pointer = pointer + 4;
         NetworkToJavaConverter.intToByteArray(this.getexecFreq(), 
                mr_cc_schedule_properties,pointer);
         pointer = pointer + 4;
          NetworkToJavaConverter.intToByteArray(this.getclearFreq(), 
                mr_cc_schedule_properties,pointer);
         pointer = pointer + 4;
        return mr_cc_schedule_properties;
    }
    
    public void setopMode(byte opMode){
        this.opMode = opMode;
    }
    
    public void setmaxLds(byte maxLds){
        this.maxLds = maxLds;
    } 
    
    public void setexcludeLdCount(byte excludeLdCount ){
        this.excludeLdCount = excludeLdCount;
    }  
    
    /**
     * getByteArray sets aside 128 bytes for this list, room for exactly 64 shorts, so the layout
     * expects an array of that length.
     */
    public void setexcludedLD(short excludedLD[]){
        this.excludedLD = excludedLD;
    } 
    
    public void setcurLdMap(long curLdMap){
      this.curLdMap = curLdMap;
    }
    
    public void setlastLdMap(long lastLdMap){
      this.lastLdMap = lastLdMap;
    }
    
    public void setnextExec(int nextExec){
      this.nextExec = nextExec;
    }  
    
    public void setexecFreq(int execFreq){
      this.execFreq = execFreq;
    }  
    
    public void setclearFreq(int clearFreq){
      this.clearFreq = clearFreq;
    } 
}
