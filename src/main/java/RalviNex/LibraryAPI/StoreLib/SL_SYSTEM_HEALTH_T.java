package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A four-byte header of ctrlCount and reserved, then 16 controller records of 2070 bytes each: 4 +
 * 16 * 2070 = 33124 bytes from start.
 */
public class SL_SYSTEM_HEALTH_T {

    private short ctrlCount;
    private short reserved;
    private SL_CTRL_HEALTH_T ctrlHealth[] = new SL_CTRL_HEALTH_T[16];

    public SL_SYSTEM_HEALTH_T(byte[] buffer, int start) {
        this.setctrlCount(NetworkToJavaConverter.byteArrayToShort(buffer, start));
        start += 2;
        this.setreserved(NetworkToJavaConverter.byteArrayToShort(buffer, start));
        start += 2;
        // Each controller health record occupies 2070 bytes
        for (int loop = 0; loop < ctrlHealth.length; loop++) {
            // All 16 records are parsed whatever ctrlCount holds, so the buffer must cover the
            // full 33124 bytes.
            this.ctrlHealth[loop] = new SL_CTRL_HEALTH_T(buffer, start);
            start += 2070;
        }
    }

    /**
     * Get accessor for the field 'ctrlCount'
     * @return ctrlCount
     */
    public short getctrlCount() {
        return this.ctrlCount;
    }

    /**
     * Get accessor for the field 'reserved'
     * @return reserved
     */
    public short getreserved() {
        return this.reserved;
    }

    /**
     * Get accessor for the field 'ctrlHealth'
     * @return ctrlHealth
     */
    public SL_CTRL_HEALTH_T[] getctrlHealth() {
        return this.ctrlHealth;
    }

    /**
     * Set accessor for the field 'ctrlCount'
     * @param ctrlCount
     */
    public void setctrlCount(short ctrlCount) {
        this.ctrlCount = ctrlCount;
    }

    /**
     * Set accessor for the field 'reserved'
     * @param reserved
     */
    public void setreserved(short reserved) {
        this.reserved = reserved;
    }
}
