/*
 * Decodes one fixed 112-byte partition record from a byte buffer and holds its fields. The
 * constructor moves one offset through the record in wire order, filling each field through its
 * setter. The array setters clear their target first and copy no more than its fixed size, so name
 * stays 36 characters long and guid stays 16 bytes long.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

import java.util.Arrays;

public class SL_PARTITION_DETAILS_T {

    /**
     * Known boot indicator values; the constructor stores whatever byte it reads without checking
     * it against them.
     */
    public static final byte BOOT_INDICATOR__NON_BOOT = 0x00;
    public static final byte BOOT_INDICATOR__BOOT = 0x01;
    public static final byte BOOT_INDICATOR__INVALID = (byte) 0xFF;
    /*
    * Unicode partition name as described in the partition tables.
    */
    char name[] = new char[36];
    /*
    * The partition globally unique identifier (GUID) used in the GPT.
    */
    byte guid[] = new byte[16];
    /*
     * A legacy partition type describing the partition.
     */
    byte systemId;
    /*
     * A legacy partition boot indicator flag.
     */
    byte bootIndicator;
    /* 
     * Reserved.
     */
    byte reserved[] = new byte[6];
    /*
     * The number of sectors occupied by the partition.
     */
    long numSectors;
    /*
     * The partition size in MB as represented within the partition tables.
     */
    long sizeInMB;

    /**
     * Layout from start: boot indicator (1 byte), system id (1), 6 reserved bytes that are
     * skipped, sector count (8), size in MB (8), GUID (16), then the name (72 bytes, two per
     * character), 112 bytes in all. The buffer must hold that many bytes past start.
     */
    public SL_PARTITION_DETAILS_T(byte[] buffer, int start) {
        int index = start;

        setBootIndicator(buffer[index++]);
        setSystemId(buffer[index++]);
        index += reserved.length;
        setNumSectors(NetworkToJavaConverter.byteArrayToLong(buffer, index));
        index += 8;

        setSizeInMB(NetworkToJavaConverter.byteArrayToLong(buffer, index));
        index += 8;
        setGUID(buffer, index, 16);
        index += 16;
        // The name is stored as 16-bit little-endian characters
        setName(buffer, index, 36);
    }

    public char[] getName() {
        return name;
    }

    /**
     * Returns only the first byte of the GUID, not a separate field.
     */
    public byte getId() {
        return guid[0];
    }

    public byte[] getGUID() {
        return guid;
    }

    public byte getSystemId() {
        return systemId;
    }

    public byte getBootIndicator() {
        return bootIndicator;
    }

    public long getNumSectors() {
        return numSectors;
    }

    public long getSizeInMB() {
        return sizeInMB;
    }

    /**
     * Shorter input leaves the remaining characters zero, and longer input is cut off at 36.
     */
    public void setName(char[] name) {
        Arrays.fill(this.name, (char) 0);
        System.arraycopy(name, 0, this.name, 0, Math.min(name.length, this.name.length));
    }

    /**
     * length counts characters, and each character takes two bytes, low byte first: the bytes
     * 0x41, 0x00 give 'A'. The low byte is masked so that a negative byte cannot fill the upper
     * bits. The high byte needs no mask because the final char cast keeps only 16 bits.
     */
    public void setName(byte[] name, int start, int length) {
        Arrays.fill(this.name, (char) 0);
        for (int index = 0; index < Math.min(this.name.length, length); index++) {
            char temp1 = (char) (name[start + (index * 2)] & 0xFF);
            char temp2 = (char) name[start + ((index * 2) + 1)];

            this.name[index] = (char) (temp2 << 8 | temp1);
        }
    }

    public void setGUID(byte[] guid) {
        Arrays.fill(this.guid, (byte) 0);
        System.arraycopy(guid, 0, this.guid, 0, Math.min(guid.length, this.guid.length));
    }

    /**
     * length is capped at 16, and any bytes past it stay zero.
     */
    public void setGUID(byte[] guid, int start, int length) {
        Arrays.fill(this.guid, (byte) 0);
        System.arraycopy(guid, start, this.guid, 0, Math.min(length, this.guid.length));
    }

    public void setSystemId(byte systemId) {
        this.systemId = systemId;
    }

    public void setBootIndicator(byte bootIndicator) {
        this.bootIndicator = bootIndicator;
    }

    public void setNumSectors(long numSectors) {
        this.numSectors = numSectors;
    }

    public void setSizeInMB(long sizeInMB) {
        this.sizeInMB = sizeInMB;
    }
}
