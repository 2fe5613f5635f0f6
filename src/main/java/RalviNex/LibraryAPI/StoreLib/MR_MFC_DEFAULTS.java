/*
 * Maps a 64-byte controller defaults record to fields and back. The buffer constructor reads an
 * 8-byte SAS address through NetworkToJavaConverter at offset 0, then 25 single bytes at offsets 8
 * to 32, and skips the reserved bytes at 33 to 63. getByteArray writes the same fields at the same
 * offsets into a new 64-byte array. The no-argument constructor starts from zero and applies
 * setDefaults, so that record can be encoded without a source buffer.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_MFC_DEFAULTS {    

   private long sasAddr;
   private byte phyPolarity;
   private byte backgroundRate;
   private byte stripeSize;
   private byte flushTime;
   private byte writeBack;
   private byte readAhead;
   private byte cacheWhenBBUBad;
   private byte cachedIo;
   private byte smartMode;
   private byte alarmDisable;
   private byte coercion;
   private byte zcrConfig; 
   private byte dirtyLedShowsDriveActivity;
   private byte biosContinueOnError;
   private byte spindownMode;
   private byte allowedDeviceTypes; 
   private byte allowMixInEnclosure;  
   private byte allowMixInLD;  
   private byte allowSataInCluster;
   private byte maxChainedEnclosures;                  
   private byte disableCtrlR;                      
   private byte enableWebBios;
   private byte phyPolaritySplit;
   private byte directPdMapping;
   private byte biosEnumerateLds;  
   /**
    * Neither the constructor nor getByteArray reads or writes this array, and it has no accessors.
    * Bytes 33 to 63 of every encoded record stay zero.
    */
   private byte[] resv2 = new byte[31];
   /**
    * Equals the literal 7 that setDefaults passes to setstripeSize, but setDefaults does not read
    * this constant.
    */
   public static final byte STRIPE_SIZE_DEFAULT = 7;
    
    /**
     * Reads up to index size + 32. The reserved tail is not read, so a buffer ending right after
     * that index is long enough.
     */
    public MR_MFC_DEFAULTS(byte[] b, int size) {
    	
    	setsasAddr(NetworkToJavaConverter.byteArrayToLong(b, size));    	
    	size += 8;
    	
    	// From here each field takes one byte in declaration order, from phyPolarity at size + 8
    	// to biosEnumerateLds at size + 32.
    	phyPolarity = b[size];
    	size += 1;
    	
    	backgroundRate = b[size];
    	size += 1;
    	
    	stripeSize = b[size];
    	size += 1;
    	
    	flushTime = b[size];
    	size += 1;
    	
    	// writeBack and readAhead sit at size + 12 and size + 13. Together with stripeSize at size
    	// + 10 and cachedIo at size + 15, these are the four bytes that setDefaults sets.
    	writeBack = b[size];
    	size += 1;
    	
    	readAhead = b[size];
    	size += 1;
    	
    	cacheWhenBBUBad = b[size];
    	size += 1;
    	
    	cachedIo = b[size];
    	size += 1;
    	
    	smartMode = b[size];
    	size += 1;
    	
    	alarmDisable = b[size];
    	size += 1;
    	
    	coercion = b[size];
    	size += 1;
    	
    	zcrConfig = b[size];
    	size += 1;
    	
    	dirtyLedShowsDriveActivity = b[size];
    	size += 1;
    	
    	biosContinueOnError = b[size];
    	size += 1;
    	
    	spindownMode = b[size];
    	size += 1;
    	
    	// allowedDeviceTypes at size + 23 starts the run of mixing fields that ends with
    	// allowSataInCluster at size + 26.
    	allowedDeviceTypes = b[size];
    	size += 1;
    	
    	allowMixInEnclosure = b[size];
    	size += 1;
    	
    	allowMixInLD = b[size];
    	size += 1;
    	
    	allowSataInCluster = b[size];
    	size += 1;
    	
    	maxChainedEnclosures = b[size];
    	size += 1;
    	
    	disableCtrlR = b[size];
    	size += 1;
    	
    	enableWebBios = b[size];
    	size += 1;
    	
    	phyPolaritySplit = b[size];
    	size += 1;
    	
    	directPdMapping = b[size];
    	size += 1;
    	
    	// The last decoded byte, at size + 32. Inserting a field earlier shifts every later
    	// offset, and the change must be matched in getByteArray.
    	biosEnumerateLds = b[size];
    	size += 1;
    	
    	// Only moves the local offset to size + 64. A caller parsing a following record has to add
    	// 64 to its own offset.
    	size += 31;
    }

    /**
     * Builds a new array on every call, so changing the result does not touch this object.
     */
    public byte[] getByteArray() {              
    	int size = 0;        
        byte b[] = new byte[64];
        
		// The long writer fills bytes 0 to 7 before the single-byte fields begin at offset 8.
		NetworkToJavaConverter.LongToByteArray(getsasAddr(), b, size);
		size += 8;
		
		b[size] = getphyPolarity();
		size += 1;
		
		b[size] = getbackgroundRate();
		size += 1;
		
		b[size] = getstripeSize();
		size += 1;
		
		b[size] = getflushTime();
		size += 1;
		
		b[size] = getwriteBack();
		size += 1;
		
		b[size] = getreadAhead();
		size += 1;
		
		b[size] = getcacheWhenBBUBad();
		size += 1;
		
		b[size] = getcachedIo();
		size += 1;
		
		b[size] = getsmartMode();
		size += 1;
		
		b[size] = getalarmDisable();
		size += 1;
		
		b[size] = getcoercion();
		size += 1;
		
		b[size] = getzcrConfig();
		size += 1;
		
		b[size] = getdirtyLedShowsDriveActivity();
		size += 1;
		
		b[size] = getbiosContinueOnError();
		size += 1;
		
		b[size] = getspindownMode();
		size += 1;
		
		b[size] = getallowedDeviceTypes();
		size += 1;
		
		b[size] = getallowMixInEnclosure();
		size += 1;
		
		b[size] = getallowMixInLD();
		size += 1;
		
		b[size] = getallowSataInCluster();
		size += 1;
		
		b[size] = getmaxChainedEnclosures();
		size += 1;
		
		b[size] = getdisableCtrlR();
		size += 1;
		
		b[size] = getenableWebBios();
		size += 1;
		
		b[size] = getphyPolaritySplit();
		size += 1;
		
		b[size] = getdirectPdMapping();
		size += 1;
		
		// The last written byte, at offset 32; the final advance writes nothing.
		b[size] = getbiosEnumerateLds();
		size += 1;
		
		size += 31;
		
        return b;
    }

    /**
     * Fields other than the four set in setDefaults, sasAddr included, keep Java's zero defaults.
     */
    public MR_MFC_DEFAULTS() {
        setDefaults();
    }
    
    /**
     * Overwrites only readAhead, writeBack, cachedIo and stripeSize, so calling it on a parsed
     * record keeps all its other values. Example: after setDefaults, getByteArray puts 7 at offset
     * 10, 1 at offset 12, 4 at offset 13 and 96 at offset 15.
     */
    public void setDefaults() {
    		setreadAhead((byte) 4);
    		setwriteBack((byte) 1);
    		setcachedIo((byte) 96);
    		setstripeSize((byte) 7);
    }
    
    public long getsasAddr() {
        return this.sasAddr;
    }
    
    public byte getphyPolarity() {
        return this.phyPolarity;
    }
    
    public byte getbackgroundRate() {
        return this.backgroundRate;
    }
    
    public byte getstripeSize() {
        return this.stripeSize;
    }
    
    public byte getflushTime() {
        return this.flushTime;
    }
    
    public byte getwriteBack() {
        return this.writeBack;
    }
    
    public byte getreadAhead() {
        return this.readAhead;
    }
    
    public byte getcacheWhenBBUBad() {
        return this.cacheWhenBBUBad;
    }
    
    public byte getcachedIo() {
        return this.cachedIo;
    }
    
    public byte getsmartMode() {
        return this.smartMode;
    }
    
    public byte getalarmDisable() {
        return this.alarmDisable;
    }
    
    public byte getcoercion() {
        return this.coercion;
    }
    
    public byte getzcrConfig() {
        return this.zcrConfig;
    }
    
    public byte getdirtyLedShowsDriveActivity() {
        return this.dirtyLedShowsDriveActivity;
    }
    
    public byte getbiosContinueOnError() {
        return this.biosContinueOnError;
    }
    
    public byte getspindownMode() {
        return this.spindownMode;
    }
    
    public byte getallowedDeviceTypes() {
        return this.allowedDeviceTypes;
    }
    
    public byte getallowMixInEnclosure() {
        return this.allowMixInEnclosure;
    }
    
    public byte getallowMixInLD() {
        return this.allowMixInLD;
    }
    
    public byte getallowSataInCluster() {
        return this.allowSataInCluster;
    }
    
    public byte getmaxChainedEnclosures() {
        return this.maxChainedEnclosures;
    }       
    
    public byte getdisableCtrlR() {
        return this.disableCtrlR;
    }
    
    public byte getenableWebBios() {
        return this.enableWebBios;
    }
    
    public byte getphyPolaritySplit() {
        return this.phyPolaritySplit;
    }
    
    public byte getdirectPdMapping() {
        return this.directPdMapping;
    }
    
    public byte getbiosEnumerateLds() {
        return this.biosEnumerateLds;
    }
    
    /**
     * The setters store values as given, with no range checks. Each byte field becomes one byte of
     * the encoded record.
     */
    public void setsasAddr(long sasAddr) {
        this.sasAddr = sasAddr;
    }
    
    public void setphyPolarity(byte phyPolarity) {
        this.phyPolarity = phyPolarity;
    }
    
    public void setbackgroundRate(byte backgroundRate) {
        this.backgroundRate = backgroundRate;
    }
    
    public void setstripeSize(byte stripeSize) {
        this.stripeSize = stripeSize;
    }
    
    public void setflushTime(byte flushTime) {
        this.flushTime = flushTime;
    }
    
    public void setwriteBack(byte writeBack) {
        this.writeBack = writeBack;
    }
    
    public void setreadAhead(byte readAhead) {
        this.readAhead = readAhead;
    }
    
    public void setcacheWhenBBUBad(byte cacheWhenBBUBad) {
        this.cacheWhenBBUBad = cacheWhenBBUBad;
    }
    
    public void setcachedIo(byte cachedIo) {
        this.cachedIo = cachedIo;
    }
    
    public void setsmartMode(byte smartMode) {
        this.smartMode = smartMode;
    }
    
    public void setalarmDisable(byte alarmDisable) {
        this.alarmDisable = alarmDisable;
    }
    
    public void setcoercion(byte coercion) {
        this.coercion = coercion;
    }
    
    public void setzcrConfig(byte zcrConfig) {
        this.zcrConfig = zcrConfig;
    }
    
    public void setdirtyLedShowsDriveActivity(byte dirtyLedShowsDriveActivity) {
        this.dirtyLedShowsDriveActivity = dirtyLedShowsDriveActivity;
    }
    
    public void setbiosContinueOnError(byte biosContinueOnError) {    	    	
        this.biosContinueOnError = biosContinueOnError;
    }
    
    public void setspindownMode(byte spindownMode) {
        this.spindownMode = spindownMode;
    }
    
    public void setallowedDeviceTypes(byte allowedDeviceTypes) {
        this.allowedDeviceTypes = allowedDeviceTypes;
    }
    
    public void setallowMixInEnclosure(byte allowMixInEnclosure) {
        this.allowMixInEnclosure = allowMixInEnclosure;
    }
    
    public void setallowMixInLD(byte allowMixInLD) {
        this.allowMixInLD = allowMixInLD;
    }
    
    public void setallowSataInCluster(byte allowSataInCluster) {
        this.allowSataInCluster = allowSataInCluster;
    }
    
    public void setmaxChainedEnclosures(byte maxChainedEnclosures) {
        this.maxChainedEnclosures = maxChainedEnclosures;
    }          
    
    public void setdisableCtrlR(byte disableCtrlR) {
        this.disableCtrlR = disableCtrlR;
    }
    
    public void setenableWebBios(byte enableWebBios) {
        this.enableWebBios = enableWebBios;
    }
    
    public void setphyPolaritySplit(byte phyPolaritySplit) {
        this.phyPolaritySplit = phyPolaritySplit;
    }
    
    public void setdirectPdMapping(byte directPdMapping) {
        this.directPdMapping = directPdMapping;
    }
    
    public void setbiosEnumerateLds(byte biosEnumerateLds) {
        this.biosEnumerateLds = biosEnumerateLds;
    }       
}
