/*
 * Holds the learn settings of this record as typed fields. It fills them from a byte buffer at a
 * given offset and writes them back out as a 32-byte image. The constructor moves a cursor over
 * two 4-byte ints and two single bytes, and getByteArray puts the same values at the same
 * positions 0, 4, 8 and 9.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_BBU_PROPERTIES  { 
    private int      autoLearnPeriod; 
    private int      nextLeanTime; 
    private byte      learnDelayInterval; 
    private byte      autoLearnMode; 
    private byte      reserved[] = new byte[22]; 
    
    /**
     * Reads ten bytes, offset through offset+9. The two single-byte fields index obj directly, so
     * the buffer must reach offset+9.
     */
    public MR_BBU_PROPERTIES(byte[] obj , int offset){
        int pointer = 0;
        this.setautoLearnPeriod(NetworkToJavaConverter.byteArrayToInt(obj, offset));
        offset = offset + 4;
        this.setnextLeanTime(NetworkToJavaConverter.byteArrayToInt(obj, offset));
        offset = offset + 4;
        this.setLearnDelayInterval(obj[offset]);
        offset = offset + 1;
        this.setautoLearnMode(obj [offset]);
        
    }
    
    
    public int getautoLearnPeriod(){
        return autoLearnPeriod;
    }
    
    public int getnextLeanTime(){
        return nextLeanTime;
    }
    
    public byte getLeanDelayInterval(){
        return learnDelayInterval;
    }
    
     public byte getautoLearnMode(){
        return autoLearnMode;
    }
    
    public byte[] getreserved(){
        return reserved;
    }
    
    public void setautoLearnPeriod(int autoLearnPeriod){
        this.autoLearnPeriod = autoLearnPeriod;
    }
    
    public void setnextLeanTime(int nextLeanTime){
        this.nextLeanTime = nextLeanTime;
    }
    
    public void setreserved(byte[] reserved){
        this.reserved = reserved;
    }
    
    public void setLearnDelayInterval(byte learnDelayInterval){
        this.learnDelayInterval = learnDelayInterval;
    }
    
    public void setautoLearnMode(byte autoLearnMode ){
        this.autoLearnMode = autoLearnMode;
    }

     public byte[] getByteArray() {
		// 32 = 4 + 4 + 1 + 1 + 22. Positions 10 to 31 keep the zeros of a new array, so the
		// reserved field is not part of the image.
		byte[] mr_bbu_array = new byte[32];  // size of bbu property.
		NetworkToJavaConverter.intToByteArray(this.getautoLearnPeriod(), mr_bbu_array, 0);
		NetworkToJavaConverter.intToByteArray(this.getnextLeanTime(), mr_bbu_array, 4);
		mr_bbu_array[8] = this.getLeanDelayInterval();
		mr_bbu_array[9] = this.getautoLearnMode();
		
		return mr_bbu_array;
	}
    
   
 
}
