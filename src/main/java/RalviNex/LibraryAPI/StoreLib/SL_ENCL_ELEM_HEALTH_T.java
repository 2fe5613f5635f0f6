/*
 * Decodes one 16-byte block of eight two-byte counters, read in a fixed order through
 * NetworkToJavaConverter. Each counter holds how many elements of a single enclosure element type
 * are in one state. SL_ENCL_HEALTH_T builds four of these blocks back to back, which is why it
 * steps 16 bytes between them. The getters and setters only read and replace single counts, and
 * nothing checks the counts against any total.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_ENCL_ELEM_HEALTH_T{
    // These are Enclosure common to all Elements like PS, Fan, Temp, Alarm, SIM

    private short           optimalCount;
    private short           criticalCount;

    private short           nonCriticalCount;
    private short           unrecoverableCount;

    private short           notInstalledCount;
    private short           unknownCount;

    private short           notAvailableCount;
    /**
     * Occupies the last two bytes of the block, at relative offset 14, and is stored exactly as
     * read.
     */
    private short           reserved;
    
    /**
     * Fields are read at relative offsets 0, 2, 4 and so on up to 14, in declaration order.
     * Advancing the local offset has no effect on the caller, which steps 16 bytes itself.
     */
    public SL_ENCL_ELEM_HEALTH_T(byte[] input_array , int offset){
        this.setoptimalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setcriticalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setnonCriticalCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setunrecoverableCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;        
        this.setnotInstalledCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setunknownCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setnotAvailableCount(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
        this.setreserved(NetworkToJavaConverter.byteArrayToShort(input_array, offset));
        offset+=2;
    }

    public short getoptimalCount() {
        return optimalCount;
    }

    public short getcriticalCount() {
        return criticalCount;
    }

    public short getnonCriticalCount() {
        return nonCriticalCount;
    }

    public short getunrecoverableCount() {
        return unrecoverableCount;
    }

    public short getnotInstalledCount() {
        return notInstalledCount;
    }

    public short getunknownCount() {
        return unknownCount;
    }

    public short getnotAvailableCount() {
        return notAvailableCount;
    }

    public short getreserved() {
        return reserved;
    }

    
    
    public void setoptimalCount(short optimalCount) {
        this.optimalCount = optimalCount;
    }

    public void setcriticalCount(short criticalCount) {
        this.criticalCount = criticalCount;
    }

    public void setnonCriticalCount(short nonCriticalCount) {
        this.nonCriticalCount = nonCriticalCount;
    }

    public void setunrecoverableCount(short unrecoverableCount) {
        this.unrecoverableCount = unrecoverableCount;
    }

    public void setnotInstalledCount(short notInstalledCount) {
        this.notInstalledCount = notInstalledCount;
    }

    public void setunknownCount(short unknownCount) {
        this.unknownCount = unknownCount;
    }

    public void setnotAvailableCount(short notAvailableCount) {
        this.notAvailableCount = notAvailableCount;
    }

    public void setreserved(short reserved) {
        this.reserved = reserved;
    }    
    
}
