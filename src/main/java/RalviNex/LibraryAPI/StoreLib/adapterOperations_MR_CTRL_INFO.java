package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Capability flags decoded from one int. Each getter returns its flag's bit still in its bit
 * position, so zero means clear and any nonzero value means set. The setters are private, so the
 * values are fixed once the object is built.
 */
public class adapterOperations_MR_CTRL_INFO {

    private int rbldRate;
    private int ccRate;
    private int bgiRate;
    private int reconRate;
    private int patrolRate;
    private int alarmControl;
    private int clusterSupported;
    private int bbu;
    private int spanningAllowed;
    private int dedicatedHotSpares;
    private int revertibleHotSpares;
    private int foreignConfigImport;
    private int selfDiagnostic;
    private int allowMixedRedundancyOnArray;
    private int globalHotSpares;
    private int reserved;
    private int denySCSIPassthrough;
    private int denySMPPassthrough;
    private int denySTPPassthrough;
    private int supportMoreThan8Phys;
    private int fwAndEventTimeInGMT;
    private int supportEnhForeignImport;
    private int supportEnclEnumeration;
    private int abortCCOnError;
    private int supportMultipath;

    /**
     * The int at index is read again for every flag and index is never advanced, so all flags come
     * from the same word. counter holds the bit number: rbldRate takes bit 0, and each following
     * flag takes the next bit, up to supportEnclEnumeration at bit 21.
     */
    public adapterOperations_MR_CTRL_INFO(byte[] bytes, int index) {
        // Each flag keeps its bit masked in place, not shifted down to 0/1
        int counter = 0;
        setrbldRate(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setccRate(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setbgiRate(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setreconRate(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setpatrolRate(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setalarmControl(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setclusterSupported(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setbbu(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setspanningAllowed(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setdedicatedHotSpares(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setrevertibleHotSpares(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setforeignConfigImport(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setselfDiagnostic(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setallowMixedRedundancyOnArray(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setglobalHotSpares(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setDenySCSIPassthrough(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setDenySMPPassthrough(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setDenySTPPassthrough(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setSupportMoreThan8Phys(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setfwAndEventTimeInGMT(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setsupportEnhForeignImport(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setsupportEnclEnumeration(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        // Steps over bit 22, which no field takes, so abortCCOnError reads bit 23 and
        // supportMultipath reads bit 24. Without the extra step both would move down one bit.
        counter += 2;
        setAbortCCOnError(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;
        setsupportMultipath(NetworkToJavaConverter.byteArrayToInt(bytes, index) & (1 << counter));
        counter++;

    }

    /**
     * @return the rbldRate
     */
    public int getrbldRate() {
        // Bit 0: 1 when set, else 0.
        return rbldRate;
    }

    /**
     * @return the ccRate
     */
    public int getccRate() {
        // Bit 1: 2 when set.
        return ccRate;
    }

    /**
     * @return the bgiRate
     */
    public int getbgiRate() {
        // Bit 2: 4 when set.
        return bgiRate;
    }

    /**
     * @return the reconRate
     */
    public int getreconRate() {
        // Bit 3: 8 when set.
        return reconRate;
    }

    /**
     * @return the patrolRate
     */
    public int getpatrolRate() {
        // Bit 4: 0x10 when set.
        return patrolRate;
    }

    /**
     * @return the alarmControl
     */
    public int getalarmControl() {
        // Bit 5: 0x20 when set.
        return alarmControl;
    }

    /**
     * @return the clusterSupported
     */
    public int getclusterSupported() {
        // Bit 6: 0x40 when set.
        return clusterSupported;
    }

    /**
     * @return the bbu
     */
    public int getbbu() {
        // Bit 7: 0x80 when set.
        return bbu;
    }

    /**
     * @return the spanningAllowed
     */
    public int getspanningAllowed() {
        // Bit 8: 0x100 (256) when set, so test against zero, not against 1.
        return spanningAllowed;
    }

    /**
     * @return the dedicatedHotSpares
     */
    public int getdedicatedHotSpares() {
        // Bit 9: 0x200 when set.
        return dedicatedHotSpares;
    }

    /**
     * @return the revertibleHotSpares
     */
    public int getrevertibleHotSpares() {
        // Bit 10: 0x400 when set.
        return revertibleHotSpares;
    }

    /**
     * @return the foreignConfigImport
     */
    public int getforeignConfigImport() {
        // Bit 11: 0x800 when set.
        return foreignConfigImport;
    }

    /**
     * @return the selfDiagnostic
     */
    public int getselfDiagnostic() {
        // Bit 12: 0x1000 when set.
        return selfDiagnostic;
    }

    /**
     * @return the allowMixedRedundancyOnArray
     */
    public int getallowMixedRedundancyOnArray() {
        // Bit 13: 0x2000 when set.
        return allowMixedRedundancyOnArray;
    }

    /**
     * @return the globalHotSpares
     */
    public int getglobalHotSpares() {
        // Bit 14: 0x4000 when set.
        return globalHotSpares;
    }

    /**
     * @return the denySCSIPassthrough
     */
    public int getDenySCSIPassthrough() {
        // Bit 15: 0x8000 when set.
        return denySCSIPassthrough;
    }

    /**
     * @return the denySMPPassthrough
     */
    public int getDenySMPPassthrough() {
        // Bit 16: 0x10000 when set.
        return denySMPPassthrough;
    }

    /**
     * @return the denySTPPassthrough
     */
    public int getDenySTPPassthrough() {
        // Bit 17: 0x20000 when set.
        return denySTPPassthrough;
    }

    /**
     * @return the supportMoreThan8Phys
     */
    public int getSupportMoreThan8Phys() {
        // Bit 18: 0x40000 when set.
        return supportMoreThan8Phys;
    }

    /**
     * @return the fwAndEventTimeInGMT
     */
    public int getfwAndEventTimeInGMT() {
        // Bit 19: 0x80000 when set.
        return fwAndEventTimeInGMT;
    }

    /**
     * @return the supportEnhForeignImport
     */
    public int getsupportEnhForeignImport() {
        // Bit 20: 0x100000 when set.
        return supportEnhForeignImport;
    }

    /**
     * @return the supportEnclEnumeration
     */
    public int getsupportEnclEnumeration() {
        // Bit 21: 0x200000 when set.
        return supportEnclEnumeration;
    }

    /**
     * @return the reserved
     */
    public int getreserved() {
        return reserved;
    }

    /**
     * @return the abortCCOnError
     */
    public int getAbortCCOnError() {
        // Bit 23: 0x800000 when set.
        return abortCCOnError;
    }

    /**
     * @return the supportMultipath
     */
    public int getsupportMultipath() {
        // Bit 24: 0x1000000 (16777216) when set. No flag here reaches bit 31, so no value is
        // negative.
        return supportMultipath;
    }

    /**
     * @param rbldRate the rbldRate to set
     */
    private void setrbldRate(int rbldRate) {
        this.rbldRate = rbldRate;
    }

    /**
     * @param ccRate the ccRate to set
     */
    private void setccRate(int ccRate) {
        this.ccRate = ccRate;
    }

    /**
     * @param bgiRate the bgiRate to set
     */
    private void setbgiRate(int bgiRate) {
        this.bgiRate = bgiRate;
    }

    /**
     * @param reconRate the reconRate to set
     */
    private void setreconRate(int reconRate) {
        this.reconRate = reconRate;
    }

    /**
     * @param patrolRate the patrolRate to set
     */
    private void setpatrolRate(int patrolRate) {
        this.patrolRate = patrolRate;
    }

    /**
     * @param alarmControl the alarmControl to set
     */
    private void setalarmControl(int alarmControl) {
        this.alarmControl = alarmControl;
    }

    /**
     * @param clusterSupported the clusterSupported to set
     */
    private void setclusterSupported(int clusterSupported) {
        this.clusterSupported = clusterSupported;
    }

    /**
     * @param bbu the bbu to set
     */
    private void setbbu(int bbu) {
        this.bbu = bbu;
    }

    /**
     * @param spanningAllowed the spanningAllowed to set
     */
    private void setspanningAllowed(int spanningAllowed) {
        this.spanningAllowed = spanningAllowed;
    }

    /**
     * @param dedicatedHotSpares the dedicatedHotSpares to set
     */
    private void setdedicatedHotSpares(int dedicatedHotSpares) {
        this.dedicatedHotSpares = dedicatedHotSpares;
    }

    /**
     * @param revertibleHotSpares the revertibleHotSpares to set
     */
    private void setrevertibleHotSpares(int revertibleHotSpares) {
        this.revertibleHotSpares = revertibleHotSpares;
    }

    /**
     * @param foreignConfigImport the foreignConfigImport to set
     */
    private void setforeignConfigImport(int foreignConfigImport) {
        this.foreignConfigImport = foreignConfigImport;
    }

    /**
     * @param selfDiagnostic the selfDiagnostic to set
     */
    private void setselfDiagnostic(int selfDiagnostic) {
        this.selfDiagnostic = selfDiagnostic;
    }

    /**
     * @param allowMixedRedundancyOnArray the allowMixedRedundancyOnArray to set
     */
    private void setallowMixedRedundancyOnArray(int allowMixedRedundancyOnArray) {
        this.allowMixedRedundancyOnArray = allowMixedRedundancyOnArray;
    }

    /**
     * @param globalHotSpares the globalHotSpares to set
     */
    private void setglobalHotSpares(int globalHotSpares) {
        this.globalHotSpares = globalHotSpares;
    }

    /**
     * @param denySCSIPassthrough the denySCSIPassthrough to set
     */
    private void setDenySCSIPassthrough(int denySCSIPassthrough) {
        this.denySCSIPassthrough = denySCSIPassthrough;
    }

    /**
     * @param denySMPPassthrough the denySMPPassthrough to set
     */
    private void setDenySMPPassthrough(int denySMPPassthrough) {
        this.denySMPPassthrough = denySMPPassthrough;
    }

    /**
     * @param denySTPPassthrough the denySTPPassthrough to set
     */
    private void setDenySTPPassthrough(int denySTPPassthrough) {
        this.denySTPPassthrough = denySTPPassthrough;
    }

    /**
     * @param supportMoreThan8Phys the supportMoreThan8Phys to set
     */
    private void setSupportMoreThan8Phys(int supportMoreThan8Phys) {
        this.supportMoreThan8Phys = supportMoreThan8Phys;
    }

    /**
     * @param fwAndEventTimeInGMT the fwAndEventTimeInGMT to set
     */
    private void setfwAndEventTimeInGMT(int fwAndEventTimeInGMT) {
        this.fwAndEventTimeInGMT = fwAndEventTimeInGMT;
    }

    /**
     * @param supportEnhForeignImport the supportEnhForeignImport to set
     */
    private void setsupportEnhForeignImport(int supportEnhForeignImport) {
        this.supportEnhForeignImport = supportEnhForeignImport;
    }

    /**
     * @param supportEnclEnumeration the supportEnclEnumeration to set
     */
    private void setsupportEnclEnumeration(int supportEnclEnumeration) {
        this.supportEnclEnumeration = supportEnclEnumeration;
    }

    /**
     * @param reserved the reserved to set
     */
    private void setreserved(int reserved) {
        this.reserved = reserved;
    }

    /**
     * @param abortCCOnError the abortCCOnError to set
     */
    private void setAbortCCOnError(int abortCCOnError) {
        this.abortCCOnError = abortCCOnError;
    }

    /**
     * @param supportMultipath the supportMultipath to set
     */
    private void setsupportMultipath(int supportMultipath) {
        this.supportMultipath = supportMultipath;
    }

}
