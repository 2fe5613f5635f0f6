package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A 40-byte header, then two buffers. targetId is at 0, dir 1, timeout 2, stpFlags 4, ten 2-byte
 * FIS words 8 to 27, 4 reserved bytes 28, fisResponseLen 32, dataLen 36, the FIS response from 40,
 * and data after it.
 */
public class SL_STP_PASSTHRU_T {

    /*
     * SATA target ID
     */
    private char targetId;
    /*
     * STP transfer direction
     */
    private char dir;
    /*
     * Timeout value for the passthrough request.
     */
    private short timeout;
    /*
     * Flags for the STP request
     */
    private int stpFlags;
    /*
     * FIS contents
     */
    private short fis[] = new short[10];
    /*
     * unused
     */
    private int reserved;
    /*
     * Length (in bytes) of the FisResponse buffer
     */
    private int fisResponseLen;
    /*
     * Length (in bytes) of the data buffer
     */
    private int dataLen;
    /*
     * FIS response buffer
     */
    private byte fisResponseBuffer[];
    /*
     * Data buffer
     */
    private byte data[];

    /**
     * The buffer must hold 40 + fisResponseLen + dataLen bytes from start.
     */
    public SL_STP_PASSTHRU_T(byte[] buffer, int start) {
        int index = 0;

        // The byte is sign-extended into the char; the cast back to byte in getByteArray restores
        // it.
        this.targetId = (char)buffer[start];
        start += 1;
        this.dir = (char)buffer[start];
        start += 1;
        this.settimeout(NetworkToJavaConverter.byteArrayToShort(buffer, start));
        start += 2;
        this.setstpFlags(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;

        // Ten FIS entries at 2 bytes each fill offsets 8 to 27.
        for (int loop = 0; loop < this.fis.length; loop++) {
            this.fis[loop] = NetworkToJavaConverter.byteArrayToShort(buffer, start + (loop * 2));
        }
        start += this.fis.length*2;
        // Skips the 4 reserved bytes; the reserved field is never set from the buffer.
        start += 4;
        this.setfisResponseLen(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        this.setdataLen(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        // A negative length yields an empty array instead of an exception, and the copy loop runs
        // zero times.
        this.fisResponseBuffer = new byte[Math.max(0, this.getfisResponseLen())];
        for (int loop = 0; loop < this.getfisResponseLen(); loop++) {
            this.fisResponseBuffer[loop] = buffer[start + loop];
        }
        start += this.getfisResponseLen();
        this.data = new byte[Math.max(0, this.getdataLen())];
        for (int loop = 0; loop < this.getdataLen(); loop++) {
            this.data[loop] = buffer[start + loop];
        }
        start += this.getdataLen();
    }

    /**
     * Get accessor for the field 'targetId'
     * @return targetId
     */
    public char gettargetId() {
        return this.targetId;
    }

    /**
     * Get accessor for the field 'dir'
     * @return dir
     */
    public char getdir() {
        return this.dir;
    }

    /**
     * Get accessor for the field 'timeout'
     * @return timeout
     */
    public short gettimeout() {
        return this.timeout;
    }

    /**
     * Get accessor for the field 'stpFlags'
     * @return stpFlags
     */
    public int getstpFlags() {
        return this.stpFlags;
    }

    /**
     * Get accessor for the field 'fis'
     * @return fis
     */
    public short[] getfis() {
        return this.fis;
    }

    /**
     * Get accessor for the field 'fisResponseLen'
     * @return fisResponseLen
     */
    public int getfisResponseLen() {
        return this.fisResponseLen;
    }

    /**
     * Get accessor for the field 'dataLen'
     * @return dataLen
     */
    public int getdataLen() {
        return this.dataLen;
    }

    /**
     * Get accessor for the field 'fisResponseBuffer'
     * @return fisResponseBuffer
     */
    public byte[] getfisResponseBuffer() {
        return this.fisResponseBuffer;
    }

    /**
     * Get accessor for the field 'data'
     * @return data
     */
    public byte[] getdata() {
        return this.data;
    }

    public byte[] getByteArray() {
        // Writes the layout the buffer constructor reads, leaving reserved bytes zero. With
        // fisResponseLen 20 and dataLen 512 the array is 572 bytes and data starts at 60. Each
        // buffer must hold at least its length field.
        byte[] temp = new byte[40 + this.getfisResponseLen() + this.getdataLen()];

        int index = 0;
        temp[index] = (byte)this.targetId;
        index += 1;
        temp[index] = (byte)this.dir;
        index += 1;
        NetworkToJavaConverter.shortTobyteArray(this.gettimeout(), temp, index);
        index += 2;
        NetworkToJavaConverter.intToByteArray(this.getstpFlags(), temp, index);
        index += 4;

        for (int loop = 0; loop < this.fis.length; loop++) {
            NetworkToJavaConverter.shortTobyteArray(this.fis[loop], temp, index + (loop * 2));
        }
        
        index += this.fis.length*2;
        index += 4;
        NetworkToJavaConverter.intToByteArray(this.getfisResponseLen(), temp, index);
        index += 4;
        NetworkToJavaConverter.intToByteArray(this.getdataLen(), temp, index);
        index += 4;

        for (int loop = 0; loop < this.getfisResponseLen(); loop++) {
            temp[index + loop] = this.fisResponseBuffer[loop];
        }
        index += this.getfisResponseLen();
        for (int loop = 0; loop < this.getdataLen(); loop++) {
            temp[index + loop] = this.data[loop];
        }

        index += this.getdataLen();
        return temp;
    }

    /**
     * Set accessor for the field 'targetId'
     * @param targetId
     */
    public void settargetId(char targetId) {
        this.targetId = targetId;
    }

    /**
     * Set accessor for the field 'dir'
     * @param dir
     */
    public void setdir(char dir) {
        this.dir = dir;
    }

    /**
     * Set accessor for the field 'timeout'
     * @param timeout
     */
    public void settimeout(short timeout) {
        this.timeout = timeout;
    }

    /**
     * Set accessor for the field 'stpFlags'
     * @param stpFlags
     */
    public void setstpFlags(int stpFlags) {
        this.stpFlags = stpFlags;
    }

    /**
     * Set accessor for the field 'fis'
     * @param fis
     */
    public void setfis(short[] fis) {
        // The array must keep exactly 10 entries, because getByteArray writes fis.length * 2 bytes
        // into a 20-byte slot of the fixed 40-byte header.
        this.fis = fis;
    }

    /**
     * Set accessor for the field 'fisResponseLen'
     * @param fisResponseLen
     */
    public void setfisResponseLen(int fisResponseLen) {
        this.fisResponseLen = fisResponseLen;
    }

    /**
     * Set accessor for the field 'dataLen'
     * @param dataLen
     */
    public void setdataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    /**
     * Set accessor for the field 'fisResponseBuffer'
     * @param fisResponseBuffer
     */
    public void setfisResponseBuffer(byte[] fisResponseBuffer) {
        // Copies the input and sets fisResponseLen to its length.
        this.setfisResponseLen(fisResponseBuffer.length);
        this.fisResponseBuffer = new byte[fisResponseBuffer.length];
        for (int loop = 0; loop < fisResponseBuffer.length; loop++) {
            this.fisResponseBuffer[loop] = fisResponseBuffer[loop];
        }
    }

    /**
     * Set accessor for the field 'data'
     * @param data
     */
    public void setdata(byte[] data) {
        // Copies the input and sets dataLen to its length.
        this.setdataLen(data.length);
        this.data = new byte[data.length];
        for (int loop = 0; loop < data.length; loop++) {
            this.data[loop] = data[loop];
        }
    }
}
