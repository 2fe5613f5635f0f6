/*
 * Pairs a GUI RAID level byte with a minimum and maximum size, and derives the firmware primary
 * and secondary levels from that byte.
 */
package RalviNex.ConfigurationHelpers;

public class RAIDLevelAndSize {

    /**
     * When bit 0x40 is set, getFWSRL reports 0x03 and getFWPRL strips that bit; for example 0x45
     * gives PRL 0x05 and SRL 0x03.
     */
    private byte RAIDLevel;
    private long minSize,  maxSize;

    public RAIDLevelAndSize(byte _RAIDLevel, long _min, long _max) {
        this.RAIDLevel = _RAIDLevel;
        this.minSize = _min;
        this.maxSize = _max;
    }

    /**
     * Leaves the level and both sizes at zero.
     */
    public RAIDLevelAndSize() {
    }

    public void setRAIDLevel(byte level) {
        RAIDLevel = level;
    }

    public byte getGUIRAIDLevel() {
        return RAIDLevel;
    }

    public byte getFWPRL() {
        return (byte) (RAIDLevel & 0xbf);

    }

    public byte getFWSRL() {
        if ((RAIDLevel & 0x40) != 0) {
            return (byte) 0x03;
        }
        return (byte) 0x00;
    }

    public long getMinSize() {
        return this.minSize;
    }

    public long getMaxSize() {
        return this.maxSize;
    }
}
