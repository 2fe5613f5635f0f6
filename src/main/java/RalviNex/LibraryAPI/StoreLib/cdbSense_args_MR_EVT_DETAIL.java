package RalviNex.LibraryAPI.StoreLib;

public class cdbSense_args_MR_EVT_DETAIL {

    private MR_EVT_ARG_PD pd;
    private char cdbLength;
    private char senseLength;
    private byte[] reserved = new byte[2];
    private byte[] cdb = new byte[16];
    private byte[] sense = new byte[64];

    /**
     * Layout from index: pd in the first 4 bytes, cdbLength at +4, senseLength at +5, 2 reserved
     * bytes, 16 cdb bytes at +8 and 64 sense bytes at +24, 88 bytes in all. index is a local copy,
     * so the caller's position does not move.
     */
    public cdbSense_args_MR_EVT_DETAIL(byte[] bytes, int index) {
        int counter = 0;
        pd = new MR_EVT_ARG_PD(bytes, index);
        index += 4;
        // The byte is sign-extended: 0x7F stays 127, but 0x80 becomes 0xFF80.
        cdbLength = (char) bytes[index];
        index += 1;
        senseLength = (char) bytes[index];
        index += 1;
        reserved[0] = bytes[index + 0];
        reserved[1] = bytes[index + 1];
        index += 2;
        // All 16 cdb bytes and all 64 sense bytes are copied, whatever the two lengths say.
        for (int k = 0; k < 16; k++) {
            cdb[k] = bytes[index + k];
        }
        index += 16;
        for (int k = 0; k < 64; k++) {
            sense[k] = bytes[index + k];
        }
        index += 64;

    }

    /**
     * @return the pd
     */
    public MR_EVT_ARG_PD getpd() {
        return pd;
    }

    /**
     * @return the cdbLength
     */
    public char getcdbLength() {
        return cdbLength;
    }

    /**
     * @return the senseLength
     */
    public char getsenseLength() {
        return senseLength;
    }

    /**
     * @return the reserved
     */
    public byte[] getreserved() {
        return reserved;
    }

    /**
     * @return the cdb
     */
    public byte[] getcdb() {
        return cdb;
    }

    /**
     * @return the sense
     */
    public byte[] getsense() {
        return sense;
    }

    /**
     * @param cdbLength the cdbLength to set
     */
    private void setcdbLength(char cdbLength) {
        this.cdbLength = cdbLength;
    }

    /**
     * @param senseLength the senseLength to set
     */
    private void setsenseLength(char senseLength) {
        this.senseLength = senseLength;
    }

    /**
     * @param reserved the reserved to set
     */
    private void setreserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * @param cdb the cdb to set
     */
    private void setcdb(byte[] cdb) {
        this.cdb = cdb;
    }

    /**
     * @param sense the sense to set
     */
    private void setsense(byte[] sense) {
        this.sense = sense;
    }

}
