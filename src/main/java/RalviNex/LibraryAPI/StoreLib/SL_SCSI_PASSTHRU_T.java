package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A fixed 64-byte header, then dataSize bytes of data. targetId is at 0, cmd 2, lun 3, dir 4, 3
 * reserved bytes, timeout 8, scsiStatus 10, cdbLength 11, cdb 12 to 27, sense data 28 to 59,
 * dataSize 60, and data from 64.
 */
public class SL_SCSI_PASSTHRU_T {

    /*
     * Target ID to send the command.
     */
    private short targetId;
    /*
     * SCSI CDB command.
     */
    private byte cmd;
    /*
     * LUN
     */
    private byte lun;
    /*
     * Transfer direction
     */
    private byte dir;
    /*
     * Reserved field
     */
    private byte reserved[] = new byte[3];
    /*
     * Time out for the command.
     */
    private short timeout;
    /*
     * Command SCSI status
     */
    private byte scsiStatus;
    /*
     * Length of CDB in the 'cdb' field below.
     */
    private byte cdbLength;
    /*
     * Array for the first 16 bytes of CDB
     */
    private byte cdb[] = new byte[16];
    /*
     * Buffer contents for the sense data
     */
    private byte pRequestSenseData[] = new byte[32];
    /*
     * Data transfer length.
     */
    private int dataSize;
    /*
     * Buffer holding the data to be sent.
     */
    private byte data[];

    /**
     * The buffer must hold 64 + dataSize bytes from start. A negative dataSize throws
     * NegativeArraySizeException; zero gives an empty data array.
     */
    public SL_SCSI_PASSTHRU_T(byte[] buffer, int start) {
        int index = 0;

        this.settargetId(NetworkToJavaConverter.byteArrayToShort(buffer, start));
        start += 2;
        this.cmd = buffer[start];
        start += 1;
        this.lun = buffer[start];
        start += 1;
        this.dir = buffer[start];
        start += 1;
        start += this.reserved.length;

        this.settimeout(NetworkToJavaConverter.byteArrayToShort(buffer, start));
        start += 2;
        this.scsiStatus = buffer[start];
        start += 1;
        this.cdbLength = buffer[start];
        start += 1;

        // All 16 CDB bytes are copied, whatever cdbLength says.
        for (int loop = 0; loop < cdb.length; loop++) {
            this.cdb[loop] = buffer[start + loop];
        }

        start += cdb.length;
        for (int loop = 0; loop < this.pRequestSenseData.length; loop++) {
            this.pRequestSenseData[loop] = buffer[start + loop];
        }
        
        start += this.pRequestSenseData.length;

        this.setdataSize(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;

        this.data = new byte[this.getdataSize()];
        for (int loop = 0; loop < this.getdataSize(); loop++) {
            this.data[loop] = buffer[start + loop];
        }

        start += this.getdataSize();
    }

    /**
     * Get accessor for the field 'targetId'
     * @return targetId
     */
    public short gettargetId() {
        return this.targetId;
    }

    /**
     * Get accessor for the field 'cmd'
     * @return cmd
     */
    public byte getcmd() {
        return this.cmd;
    }

    /**
     * Get accessor for the field 'lun'
     * @return lun
     */
    public byte getlun() {
        return this.lun;
    }

    /**
     * Get accessor for the field 'dir'
     * @return dir
     */
    public byte getdir() {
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
     * Get accessor for the field 'scsiStatus'
     * @return scsiStatus
     */
    public byte getscsiStatus() {
        return this.scsiStatus;
    }

    /**
     * Get accessor for the field 'cdbLength'
     * @return cdbLength
     */
    public byte getcdbLength() {
        return this.cdbLength;
    }

    /**
     * Get accessor for the field 'cdb'
     * @return cdb
     */
    public byte[] getcdb() {
        return this.cdb;
    }

    /**
     * Get accessor for the field 'pRequestSenseData'
     * @return pRequestSenseData
     */
    public byte[] getpRequestSenseData() {
        return this.pRequestSenseData;
    }

    /**
     * Get accessor for the field 'dataSize'
     * @return dataSize
     */
    public int getdataSize() {
        return this.dataSize;
    }

    /**
     * Get accessor for the field 'data'
     * @return data
     */
    public byte[] getdata() {
        return this.data;
    }

    /**
     * Writes the layout the buffer constructor reads. With dataSize 512 the result is 576 bytes
     * and data starts at 64. data must hold at least dataSize bytes.
     */
    public byte[] getByteArray() {
        byte[] temp = new byte[64 + this.getdataSize()];

        int index = 0;

        NetworkToJavaConverter.shortTobyteArray(this.gettargetId(), temp, index);
        index += 2;
        temp[index] = this.cmd;
        index += 1;
        temp[index] = this.lun;
        index += 1;
        temp[index] = this.dir;
        index += 1;
        // Reserved bytes stay zero from the freshly allocated array.
        index += this.reserved.length;
        NetworkToJavaConverter.shortTobyteArray(this.timeout, temp, index);
        index += 2;
        temp[index] = this.scsiStatus;
        index += 1;
        temp[index] = this.cdbLength;
        index += 1;
        for (int loop = 0; loop < this.cdb.length; loop++) {
            temp[index + loop] = this.cdb[loop];
        }
        index += this.cdb.length;
        for (int loop = 0; loop < this.pRequestSenseData.length; loop++) {
            temp[index + loop] = this.pRequestSenseData[loop];
        }
        index += this.pRequestSenseData.length;
        NetworkToJavaConverter.intToByteArray(this.getdataSize(), temp, index);
        index += 4;
        for (int loop = 0; loop < this.getdataSize(); loop++) {
            temp[index + loop] = this.data[loop];
        }
        index += this.getdataSize();
        return temp;
    }

    /**
     * cdbBytes may hold at most 16 bytes, or the copy throws. data is kept by reference, and
     * dataSize is taken as given, not from data.length. scsiStatus and sense data stay zero.
     */
    public SL_SCSI_PASSTHRU_T(short targetId, byte cmd, byte lun, byte dir, short timeout, byte[] cdbBytes, int dataSize, byte[] data) {
        this.settargetId(targetId);
        this.setcmd(cmd);
        this.setlun(lun);
        this.setdir(dir);
        this.settimeout(timeout);
        this.setcdbLength((byte) cdbBytes.length);
        System.arraycopy(cdbBytes, 0, this.cdb, 0, this.getcdbLength());
        this.setdataSize(dataSize);
        this.data = data;
    }

    /**
     * Set accessor for the field 'targetId'
     * @param targetId
     */
    public void settargetId(short targetId) {
        this.targetId = targetId;
    }

    /**
     * Set accessor for the field 'cmd'
     * @param cmd
     */
    public void setcmd(byte cmd) {
        this.cmd = cmd;
    }

    /**
     * Set accessor for the field 'lun'
     * @param lun
     */
    public void setlun(byte lun) {
        this.lun = lun;
    }

    /**
     * Set accessor for the field 'dir'
     * @param dir
     */
    public void setdir(byte dir) {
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
     * Set accessor for the field 'scsiStatus'
     * @param scsiStatus
     */
    public void setscsiStatus(byte scsiStatus) {
        this.scsiStatus = scsiStatus;
    }

    /**
     * Set accessor for the field 'cdbLength'
     * @param cdbLength
     */
    public void setcdbLength(byte cdbLength) {
        this.cdbLength = cdbLength;
    }

    /**
     * Set accessor for the field 'cdb'
     * @param cdb
     */
    public void setcdb(byte[] cdb) {
        // The array must stay 16 bytes long. getByteArray writes cdb.length bytes into the header,
        // so any other length moves every later field.
        this.cdb = cdb;
    }

    /**
     * Set accessor for the field 'pRequestSenseData'
     * @param pRequestSenseData
     */
    public void setpRequestSenseData(byte[] pRequestSenseData) {
        // Must stay 32 bytes long, for the same reason as cdb.
        this.pRequestSenseData = pRequestSenseData;
    }

    /**
     * Set accessor for the field 'dataSize'
     * @param dataSize
     */
    public void setdataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Set accessor for the field 'data'
     * @param data
     */
    public void setdata(byte[] data) {
        // Copies the input and sets dataSize to its length, so the two stay in step for
        // getByteArray.
        this.setdataSize(data.length);
        this.data = new byte[this.getdataSize()];
        for (int loop = 0; loop < this.getdataSize(); loop++) {
            this.data[loop] = data[loop];
        }
    }
}
