/*
 * Decodes a fixed-layout controller health record from a byte array, starting at an offset the
 * caller supplies, and reads each field in turn through NetworkToJavaConverter. Logical and
 * physical drive counts come first as two-byte values. They are followed by thirty-two nested
 * enclosure health records of 64 bytes each, then a battery presence value, a nested
 * SL_BBU_HEALTH_T and an error count. The constructor fills every field once and the getters
 * expose them. The setters replace only the scalar fields and never touch the enclosure array or
 * the nested battery record.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_CTRL_HEALTH_T {
    
    // Logical Device related

    private short           ldOptimalCount;
    private short           ldCriticalCount; 
    private short           ldOfflineCount;

    private short   reserved;


    // Physical Drive related

    private short           pdOptimalCount;
    private short           pdPredFailCount;
    private short           pdFailedCount;

    // Enclosure Information related

    private short                           enclCount;
    /**
     * The array length, not enclCount, decides how many enclosure records the constructor parses,
     * so all 32 slots are filled whatever count the record reports.
     */
    private SL_ENCL_HEALTH_T[]  enclHealth = new SL_ENCL_HEALTH_T[32];

    // BBU related

    private short           bbuPresent;
    private SL_BBU_HEALTH_T bbuHealth;

    // NVRAM uncorrectable error count
    private short           nvramUnCorrectableErrorCount;   
    
    /**
     * The offset parameter is advanced only locally as fields are read. Java passes ints by value,
     * so the caller's offset is unchanged and the caller must step past this record on its own.
     */
    public SL_CTRL_HEALTH_T(byte[] input_array , int offset){
        int local_offset = 0;
        // Each scalar takes two bytes. The trailing comments give the offset from the record
        // start, so after the eight leading shorts the enclosure block begins at relative offset
        // 16.
        this.setldOptimalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 0
        offset+=2;
        this.setldCriticalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 2
        offset+=2;
        this.setldOfflineCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 4
        offset+=2;
        this.setreserved(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 6
        offset+=2;
        this.setpdOptimalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 8
        offset+=2;
        this.setpdPredFailCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 10 
        offset+=2;
        this.setpdFailedCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 12
        offset+=2;
        this.setenclCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));  // offset // 14
        offset+=2;
        
        // SL_ENCL_HEALTH_T
        for(int i=0; i<enclHealth.length;i++)
        {
            // Each SL_ENCL_HEALTH_T covers four 16-byte element blocks, hence the 64-byte stride.
            // The 32 entries cover relative bytes 16 through 2063 (16 + 32 * 64 = 2064).
            enclHealth[i] = new SL_ENCL_HEALTH_T(input_array, offset );
            offset+=64;
        }
        
        // bbuPresent sits directly after the enclosure block, at relative offset 2064, and the
        // battery record starts two bytes later, at 2066.
        this.setbbuPresent(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        
        // SL_BBU_HEALTH_T
        bbuHealth = new SL_BBU_HEALTH_T(input_array, offset );
        // The cursor moves two bytes past the start of the battery record, so the error count
        // below is read at relative offset 2068.
        offset += 2;
        
        this.setnvramUnCorrectableErrorCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        
        
        
        
    }

    public short getldOptimalCount() {
        return ldOptimalCount;
    }

    public short getldCriticalCount() {
        return ldCriticalCount;
    }

    public short getldOfflineCount() {
        return ldOfflineCount;
    }

    public short getreserved() {
        return reserved;
    }

    public short getpdOptimalCount() {
        return pdOptimalCount;
    }

    public short getpdPredFailCount() {
        return pdPredFailCount;
    }

    public short getpdFailedCount() {
        return pdFailedCount;
    }

    public short getenclCount() {
        return enclCount;
    }
    
    /**
     * Returns the internal array itself, so changes made through it alter this object.
     */
    public SL_ENCL_HEALTH_T[] getenclHealth() {
        return enclHealth;
    }

    public short getbbuPresent() {
        return bbuPresent;
    }

    public SL_BBU_HEALTH_T getbbuHealth() {
        return bbuHealth;
    }    
    
    public short getnvramUnCorrectableErrorCount() {
        return nvramUnCorrectableErrorCount;
    }
    
    
    
    public void setldOptimalCount(short ldOptimalCount) {
        this.ldOptimalCount = ldOptimalCount;
    }

    public void setldCriticalCount(short ldCriticalCount) {
        this.ldCriticalCount = ldCriticalCount;
    }

    public void setldOfflineCount(short ldOfflineCount) {
        this.ldOfflineCount = ldOfflineCount;
    }

    public void setreserved(short reserved) {
        this.reserved = reserved;
    }

    public void setpdOptimalCount(short pdOptimalCount) {
        this.pdOptimalCount = pdOptimalCount;
    }

    public void setpdPredFailCount(short pdPredFailCount) {
        this.pdPredFailCount = pdPredFailCount;
    }

    public void setpdFailedCount(short pdFailedCount) {
        this.pdFailedCount = pdFailedCount;
    }

    public void setenclCount(short enclCount) {
        this.enclCount = enclCount;
    }
  
    public void setbbuPresent(short bbuPresent) {
        this.bbuPresent = bbuPresent;
    }    
    
    public void setnvramUnCorrectableErrorCount(short nvramUnCorrectableErrorCount) {
        this.nvramUnCorrectableErrorCount = nvramUnCorrectableErrorCount;
    }    
    
}
