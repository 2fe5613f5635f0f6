/*
 * Decodes one event-argument block that starts at index in a byte buffer, picking its layout from
 * the argType tag. The constructor switches on the tag and builds at most one detail record, reads
 * a single int, or copies a fixed run of raw bytes. For tags whose detail record carries a logical
 * or physical drive argument, that inner argument is also copied into ld or pd, so callers can use
 * getld or getpd without knowing which detail type was decoded. Fields the chosen tag does not
 * touch keep their initial values, and the getters hand back the stored objects and arrays
 * directly.
 */
package RalviNex.LibraryAPI.StoreLib;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;

import Services.NetworkToJavaConverter;

public class args_MR_EVT_DETAIL extends MR_EVT_ARGS {

    /**
     * Set only for tag 0x1; its inner drive argument is also copied into pd, so pd and this
     * record's getpd() refer to the same object.
     */
    private cdbSense_args_MR_EVT_DETAIL cdbSense_args_MR_EVT_DETAIL;
    /**
     * Set directly for tag 0x2, and copied from the detail record for tags 0x3 to 0x9 and 0x15;
     * null for every other tag.
     */
    private MR_EVT_ARG_LD ld;
    private ldCount_args_MR_EVT_DETAIL ldCount_args_MR_EVT_DETAIL;
    private ldLba_args_MR_EVT_DETAIL ldLba_args_MR_EVT_DETAIL;
    private ldOwner_args_MR_EVT_DETAIL ldOwner_args_MR_EVT_DETAIL;
    private ldLbaPdLba_args_MR_EVT_DETAIL ldLbaPdLba_args_MR_EVT_DETAIL;
    private ldProg_args_MR_EVT_DETAIL ldProg_args_MR_EVT_DETAIL;
    private ldProp_args_MR_EVT_DETAIL ldProp_args_MR_EVT_DETAIL;
    private ldState_args_MR_EVT_DETAIL ldState_args_MR_EVT_DETAIL;
    private ldStrip_args_MR_EVT_DETAIL ldStrip_args_MR_EVT_DETAIL;
    /**
     * Set directly for tag 0xa, and copied from the detail record for tags 0x1, 0xb to 0xf and
     * 0x17; null for every other tag.
     */
    private MR_EVT_ARG_PD pd;
    /**
     * Filled only for tag 0x1d and kept apart from pd, so getpd() returns null for that tag.
     */
    private MR_PD_ADDRESS pdAddress;
    /**
     * Filled only for tag 0x22; unlike the other pd-prefixed records, nothing from it is copied
     * into pd.
     */
    private pdPath_args_MR_EVT_DETAIL pdPath_args_MR_EVT_DETAIL;
    private pdErr_args_MR_EVT_DETAIL pdErr_args_MR_EVT_DETAIL;
    private pdLba_args_MR_EVT_DETAIL pdLba_args_MR_EVT_DETAIL;
    private pdLbaLd_args_MR_EVT_DETAIL pdLbaLd_args_MR_EVT_DETAIL;
    private pdProg_args_MR_EVT_DETAIL pdProg_args_MR_EVT_DETAIL;
    private pdState_args_MR_EVT_DETAIL pdState_args_MR_EVT_DETAIL;
    private pci_args_MR_EVT_DETAIL pci_args_MR_EVT_DETAIL;
    /**
     * Holds the int read for tag 0x11; it stays 0 for every other tag, so a 0 alone does not show
     * which tag was decoded.
     */
    private int rate;
    /**
     * 0x60 is 96 bytes, filled only for tag 0x12; for other tags the array stays all zero.
     */
    private byte[] strBytes = new byte[0x60];
    private time_args_MR_EVT_DETAIL time_args_MR_EVT_DETAIL;
    private ecc_args_MR_EVT_DETAIL ecc_args_MR_EVT_DETAIL;
    /**
     * The four arrays below each span 96 bytes in total (96 x 1, 48 x 2, 24 x 4, 12 x 8). Inside
     * the constructor the name bytes refers to the parameter, not this field, so the constructor
     * never writes these arrays and they keep their zero contents.
     */
    private byte[] bytes = new byte[96];
    private short[] shorts = new short[48];
    private int[] ints = new int[24];
    private long[] longs = new long[12];
    private pdIndex_args_MR_EVT_DETAIL pdIndex_args_MR_EVT_DETAIL;

    /**
     * The caller must pass a buffer holding enough bytes after index for the layout that argType
     * selects; the raw-copy case, for instance, reads 96 bytes starting at index.
     */
    public args_MR_EVT_DETAIL(byte[] bytes, int index, int argType) {
        int counter = 0;
        // No default branch: a tag with no case here, such as 0x16, 0x18 or 0x1e, leaves every
        // field at its initial value and throws nothing.
        switch (argType) {
            // The cdb/sense record parses its own drive argument first, at the start of the block,
            // and this case then exposes that argument through pd.
            case (0x1): {
                cdbSense_args_MR_EVT_DETAIL = new cdbSense_args_MR_EVT_DETAIL(bytes, index);
                pd = cdbSense_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0x2): {
                ld = new MR_EVT_ARG_LD(bytes, index);
                break;
            }
            // Cases 0x3 to 0x9 follow one pattern: build the detail record at index, then lift its
            // ld up to this object so getld() works the same for every logical-drive tag.
            case (0x3): {
                ldCount_args_MR_EVT_DETAIL = new ldCount_args_MR_EVT_DETAIL(bytes, index);
                ld = ldCount_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x4): {
                ldLba_args_MR_EVT_DETAIL = new ldLba_args_MR_EVT_DETAIL(bytes, index);
                ld = ldLba_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x5): {
                ldOwner_args_MR_EVT_DETAIL = new ldOwner_args_MR_EVT_DETAIL(bytes, index);
                ld = ldOwner_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x6): {
                ldLbaPdLba_args_MR_EVT_DETAIL = new ldLbaPdLba_args_MR_EVT_DETAIL(bytes, index);
                ld = ldLbaPdLba_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x7): {
                ldProg_args_MR_EVT_DETAIL = new ldProg_args_MR_EVT_DETAIL(bytes, index);
                ld = ldProg_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x8): {
                ldState_args_MR_EVT_DETAIL = new ldState_args_MR_EVT_DETAIL(bytes, index);
                ld = ldState_args_MR_EVT_DETAIL.getld();
                break;
            }
            case (0x9): {
                ldStrip_args_MR_EVT_DETAIL = new ldStrip_args_MR_EVT_DETAIL(bytes, index);
                ld = ldStrip_args_MR_EVT_DETAIL.getld();
                break;
            }
            // Here the whole block is a bare physical-drive argument, so no detail record is built
            // and only pd is set.
            case (0xa): {
                pd = new MR_EVT_ARG_PD(bytes, index);
                break;
            }
            case (0xb): {
                pdErr_args_MR_EVT_DETAIL = new pdErr_args_MR_EVT_DETAIL(bytes, index);
                pd = pdErr_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0xc): {
                pdLba_args_MR_EVT_DETAIL = new pdLba_args_MR_EVT_DETAIL(bytes, index);
                pd = pdLba_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0xd): {
                pdLbaLd_args_MR_EVT_DETAIL = new pdLbaLd_args_MR_EVT_DETAIL(bytes, index);
                pd = pdLbaLd_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0xe): {
                pdProg_args_MR_EVT_DETAIL = new pdProg_args_MR_EVT_DETAIL(bytes, index);
                pd = pdProg_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0xf): {
                pdState_args_MR_EVT_DETAIL = new pdState_args_MR_EVT_DETAIL(bytes, index);
                pd = pdState_args_MR_EVT_DETAIL.getpd();
                break;
            }
            case (0x10): {
                pci_args_MR_EVT_DETAIL = new pci_args_MR_EVT_DETAIL(bytes, index);
                break;
            }
            case (0x11): {
                // Only case that fills rate; the int is read at index by the shared converter
                // rather than through a detail record.
                setrate(NetworkToJavaConverter.byteArrayToInt(bytes, index));
                break;
            }
            case (0x12): {
                // Copies the 96 bytes unchanged, with no terminator search or character decoding.
                // The read needs index + 0x5F to be a valid position; with index 16, for example,
                // bytes must be at least 112 long, or the loop throws
                // ArrayIndexOutOfBoundsException.
                for (int k = 0; k < 0x60; k++) {
                    strBytes[k] = bytes[index + k];
                }
                break;
            }
            case (0x13): {
                time_args_MR_EVT_DETAIL = new time_args_MR_EVT_DETAIL(bytes, index);
                break;
            }
            case (0x14): {
                ecc_args_MR_EVT_DETAIL = new ecc_args_MR_EVT_DETAIL(bytes, index);
                break;
            }
            case (0x15): {
                ldProp_args_MR_EVT_DETAIL = new ldProp_args_MR_EVT_DETAIL(bytes, index);
                ld = ldProp_args_MR_EVT_DETAIL.getld();
                break;
            }
            // The physical-drive argument is read through getPd(), with a capital P, on this
            // record type.
            case (0x17): {
                pdIndex_args_MR_EVT_DETAIL = new pdIndex_args_MR_EVT_DETAIL(bytes, index);
                pd = pdIndex_args_MR_EVT_DETAIL.getPd();
                break;
            }
            // The address goes into pdAddress, not pd, so code that only checks getpd() sees null
            // for this tag.
            case (0x1d): {
                pdAddress = new MR_PD_ADDRESS(bytes, index);
                break;
            }
            case (0x22): {
                pdPath_args_MR_EVT_DETAIL = new pdPath_args_MR_EVT_DETAIL(bytes, index);
                break;
            }

        }

    }

    /**
     * @return the cdbSense_args_MR_EVT_DETAIL
     */
    public cdbSense_args_MR_EVT_DETAIL getcdbSense_args_MR_EVT_DETAIL1() {
        return cdbSense_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ld
     */
    public MR_EVT_ARG_LD getld() {
        return ld;
    }

    /**
     * @return the ldCount_args_MR_EVT_DETAIL
     */
    public ldCount_args_MR_EVT_DETAIL getldCount_args_MR_EVT_DETAIL1() {
        return ldCount_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldLba_args_MR_EVT_DETAIL
     */
    public ldLba_args_MR_EVT_DETAIL getldLba_args_MR_EVT_DETAIL1() {
        return ldLba_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldOwner_args_MR_EVT_DETAIL
     */
    public ldOwner_args_MR_EVT_DETAIL getldOwner_args_MR_EVT_DETAIL1() {
        return ldOwner_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldLbaPdLba_args_MR_EVT_DETAIL
     */
    public ldLbaPdLba_args_MR_EVT_DETAIL getldLbaPdLba_args_MR_EVT_DETAIL1() {
        return ldLbaPdLba_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldProg_args_MR_EVT_DETAIL
     */
    public ldProg_args_MR_EVT_DETAIL getldProg_args_MR_EVT_DETAIL1() {
        return ldProg_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldProp_args_MR_EVT_DETAIL
     */
    public ldProp_args_MR_EVT_DETAIL getldProp_args_MR_EVT_DETAIL1() {
        return ldProp_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldState_args_MR_EVT_DETAIL
     */
    public ldState_args_MR_EVT_DETAIL getldState_args_MR_EVT_DETAIL1() {
        return ldState_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ldStrip_args_MR_EVT_DETAIL
     */
    public ldStrip_args_MR_EVT_DETAIL getldStrip_args_MR_EVT_DETAIL1() {
        return ldStrip_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pd
     */
    public MR_EVT_ARG_PD getpd() {
        return pd;
    }

    /**
     * @return the pdAddress
     */
    public MR_PD_ADDRESS getpdAddress() {
        return pdAddress;
    }

    /**
     * @return the pdErr_args_MR_EVT_DETAIL
     */
    public pdErr_args_MR_EVT_DETAIL getpdErr_args_MR_EVT_DETAIL1() {
        return pdErr_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pdLba_args_MR_EVT_DETAIL
     */
    public pdLba_args_MR_EVT_DETAIL getpdLba_args_MR_EVT_DETAIL1() {
        return pdLba_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pdLbaLd_args_MR_EVT_DETAIL
     */
    public pdLbaLd_args_MR_EVT_DETAIL getpdLbaLd_args_MR_EVT_DETAIL1() {
        return pdLbaLd_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pdProg_args_MR_EVT_DETAIL
     */
    public pdProg_args_MR_EVT_DETAIL getpdProg_args_MR_EVT_DETAIL1() {
        return pdProg_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pdState_args_MR_EVT_DETAIL
     */
    public pdState_args_MR_EVT_DETAIL getpdState_args_MR_EVT_DETAIL1() {
        return pdState_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pci_args_MR_EVT_DETAIL
     */
    public pci_args_MR_EVT_DETAIL getpci_args_MR_EVT_DETAIL1() {
        return pci_args_MR_EVT_DETAIL;
    }

    /**
     * @return the rate
     */
    public int getrate() {
        return rate;
    }

    /**
     * @return the strBytes
     */
    public byte[] getstr() {
        // Returns the internal array itself, so changes made by a caller show up in later calls.
        return strBytes;
    }

    /**
     * @return the time_args_MR_EVT_DETAIL
     */
    public time_args_MR_EVT_DETAIL gettime_args_MR_EVT_DETAIL1() {
        return time_args_MR_EVT_DETAIL;
    }

    /**
     * @return the ecc_args_MR_EVT_DETAIL
     */
    public ecc_args_MR_EVT_DETAIL getecc_args_MR_EVT_DETAIL1() {
        return ecc_args_MR_EVT_DETAIL;
    }

    /**
     * @return the bytes
     */
    public byte[] getb() {
        // Returns this object's zero-filled 96-byte array, not the buffer passed to the
        // constructor.
        return bytes;
    }

    /**
     * @return the shorts
     */
    public short[] gets() {
        return shorts;
    }

    /**
     * @return the ints
     */
    public int[] getw() {
        return ints;
    }

    /**
     * @return the longs
     */
    public long[] getd() {
        return longs;
    }

    /**
     * @return the pdIndex_args_MR_EVT_DETAIL
     */
    public pdIndex_args_MR_EVT_DETAIL getPdIndex_args_MR_EVT_DETAIL1() {
        return pdIndex_args_MR_EVT_DETAIL;
    }

    /**
     * @return the pdPath_args_MR_EVT_DETAIL
     */
    public pdPath_args_MR_EVT_DETAIL getPdPath_args_MR_EVT_DETAIL1() {
        return pdPath_args_MR_EVT_DETAIL;
    }

    /**
     * @param rate the rate to set
     */
    private void setrate(int rate) {
        this.rate = rate;
    }

    /**
     * @param strBytes the strBytes to set
     */
    private void setStrBytes(byte[] strBytes) {
        this.strBytes = strBytes;
    }

    /**
     * @param bytes the bytes to set
     */
    private void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @param shorts the shorts to set
     */
    private void setShorts(short[] shorts) {
        this.shorts = shorts;
    }

    /**
     * @param ints the ints to set
     */
    private void setInts(int[] ints) {
        this.ints = ints;
    }

    /**
     * @param longs the longs to set
     */
    private void setLongs(long[] longs) {
        this.longs = longs;
    }

}
