/*
 * Answers command 1 with a fixed 250-byte record about this host. The record holds the OS name,
 * version and architecture, logical drive health counts, a system type byte from the native
 * systype library, and the locale language. processCommand hands the request to
 * getSystemInformation, which fills the fields in order. The health counts come from
 * getSystemHealth, which queries the plugin registered at group 1/2, and setSysHealthDataInBuff
 * writes them into the record.
 */
package plugins;

import Framework.FrameworkInterface;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;
import Framework.PluginManagers.PluginManager;

import RalviNex.LibraryAPI.StoreLib.SL_CTRL_HEALTH_T;
import RalviNex.LibraryAPI.StoreLib.SL_SYSTEM_HEALTH_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;

import Services.CommonConstants;
import Services.NetworkToJavaConverter;

import java.util.Locale;

public class SystemInfo implements PluginInterface, CommonConstants {
    //Defines the class major and minor as related to the command major and command minor.
    private static final int majorGroup = 0;
    private static final int minorGroup = 4;

    //The version of this class
    private static final String version = "1.03";

    //A brief description of the class.
    private static final String description = "SystemInfo Plugin version: " + version;
    
    private PluginInfo pluginInfo;
    private FrameworkInterface framework = null;
        
    /**
     * Read once in the constructor; it is 0 when the native library cannot be loaded.
     */
    byte systemType;
    
    native private static int sysType();

    public SystemInfo() {
    	pluginInfo = new PluginInfo();
    	systemType = getSystemType();
    }

    /**
     * This method will perform the setup this plugin requires to be useable.
     */
    public boolean init(String wwn, FrameworkInterface framework) {
        pluginInfo.setMajorGroup(majorGroup);
        pluginInfo.setMinorGroup(minorGroup);
        pluginInfo.setVersion(version);
        pluginInfo.setWWN(wwn);
        pluginInfo.setDescription(description);

        this.framework = framework;
        return true;
    }

    public void shutdown(){
    }
    
    /**
     * This method is called by the plugin manager in order to get basic informaion about a plugin.
     */
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }
    
    public boolean getSystemInformation(PluginDataInfo pluginDataInfo) {
	boolean retVal = true;
	
	String osName = System.getProperty("os.name");
	String osVer = System.getProperty("os.version");
	String osArch = System.getProperty("os.arch");
	
	// Layout: bytes 0-1 a zero short, 2-129 OS name, 130-161 OS version, 162-193 architecture,
	// 194-209 four health ints, 210 system type, 211-212 language; the remaining bytes stay zero.
	int index = 0;
	byte [] buffer = new byte[250];
	short valLength = 0;
	
	NetworkToJavaConverter.shortTobyteArray((short)0, buffer, index);
	index += 2;
	
	//copy osName
	if(osName == null){
	    valLength = 0;
	    // A null property leaves a zero short at the start of its field; a value that is present
	    // is copied without a length prefix.
	    NetworkToJavaConverter.shortTobyteArray(valLength, buffer, index);
	}
	else{
	    byte [] tmp = osName.getBytes();
	    // Text is cut to the field width, so a 140-byte OS name keeps its first 128 bytes; the
	    // bytes come from the platform default charset.
	    if(tmp.length >= 128)
		valLength = 128;
	    else
		valLength = (short)(tmp.length);
	
	    System.arraycopy(tmp, 0, buffer, index, valLength);
	}
	// The index always moves by the full field width, however many bytes were copied.
	index += 128;
      
	//copy osVersion
	if(osVer == null){
	    valLength = 0;
	    NetworkToJavaConverter.shortTobyteArray(valLength, buffer, index);
	}
	else{
	    byte [] tmp = osVer.getBytes();
	    if(tmp.length >= 32)
		valLength = 32;
	    else
		valLength = (short)(tmp.length);
	    
	    System.arraycopy(tmp, 0, buffer, index, valLength);
	}
	index += 32;
	
	//copy osArchitecture
	if(osArch == null){
	    valLength = 0;
	    NetworkToJavaConverter.shortTobyteArray(valLength, buffer, index);
	}else{
	    byte [] tmp = osArch.getBytes();
	    if(tmp.length >= 32)
		valLength = 32;
	    else
		valLength = (short)(tmp.length);
	    
	    System.arraycopy(tmp, 0, buffer, index, valLength);
	}
	index += 32;

	// When health is unavailable, the sixteen counter bytes stay zero.
	SL_SYSTEM_HEALTH_T sysHealth = getSystemHealth();

	//copy system health info in to buffer
	setSysHealthDataInBuff(sysHealth,buffer,194);

	//skip the four health counters
	int dataOffset = 194 + 16;
	
	buffer[dataOffset] = systemType;
	dataOffset++;
		
	byte [] tmp = Locale.getDefault().getLanguage().getBytes();
	
	// Copies the first two bytes of the default locale's language code, for example en.
	System.arraycopy(tmp,0,buffer,dataOffset,2);
	dataOffset += 2;
	pluginDataInfo.setBuffer(buffer);
	return retVal;
    }

    private void setSysHealthDataInBuff(SL_SYSTEM_HEALTH_T sysHealth,byte[] buff,int offset) {
	// A null health value leaves the counters as zero bytes.
	if(sysHealth == null) {
	    return;
	}
	int ldTotalCount = 0;
	int ldDegradedCount = 0;
	int ldCurrentOfflineCount = 0;
	int ldCurrentFailedCount = 0;
	
	SL_CTRL_HEALTH_T [] tmp_head = sysHealth.getctrlHealth();
	// Sums over all controllers: the optimal count goes into the second counter, offline into the
	// third and critical into the fourth, and the first counter is their total. Two controllers
	// with optimal 3 and 1, offline 0 and 2, critical 1 and 0 give 7, 4, 2, 1.
	for(int i = 0; i < (int)sysHealth.getctrlCount(); i++) {
	    ldDegradedCount += (int)tmp_head[i].getldOptimalCount();
	    ldCurrentOfflineCount += (int)tmp_head[i].getldOfflineCount();
	    ldCurrentFailedCount += (int)tmp_head[i].getldCriticalCount();
	}
	ldTotalCount = ldDegradedCount + ldCurrentOfflineCount + ldCurrentFailedCount;
	
	NetworkToJavaConverter.intToByteArray(ldTotalCount,buff,offset);
	offset += 4;
	NetworkToJavaConverter.intToByteArray(ldDegradedCount,buff,offset);
	offset += 4;
	NetworkToJavaConverter.intToByteArray(ldCurrentOfflineCount,buff,offset);
	offset += 4;
	NetworkToJavaConverter.intToByteArray(ldCurrentFailedCount,buff,offset);
    
    }

    private SL_SYSTEM_HEALTH_T getSystemHealth() {
	// Looks up the plugin at group 1/2, which StorelibPlugin declares, and calls it directly on
	// this thread.
	PluginInfo pInfo = PluginManager.getPluginInfo(1,2);
	PluginInterface pInterface = PluginManager.getPluginInterface(1,2);
	if(pInfo == null || pInterface == null)
	    return null;
	PluginDataInfo pData = new PluginDataInfo();
	pData.setSenderWWN(pluginInfo.getWWN());
	pData.setReceiverWWN(pInfo.getWWN());
	pData.setBuffer(new SimpleCommandPacket((byte)0x00,(byte)0x05,0x00,33124).getByteArray());
	boolean processed = pInterface.processCommand(pData); //Call Sync call
	byte [] output = pData.getBuffer();
	// The first four bytes of the reply are its error code; the health structure is parsed from
	// offset 44, and only on success.
	int errCode = (int)NetworkToJavaConverter.byteArrayToInt(output);
	if(processed && errCode == 0) {
	    return new SL_SYSTEM_HEALTH_T(output,44);
	}
	else
	    return null;
    }
    /**
     * This method will be called by the top level manager in order to pass a command to the plugin for processing
     */
    public boolean processCommand(PluginDataInfo pluginDataInfo) {
	
	boolean retVal = false;
	byte[] buffer = pluginDataInfo.getBuffer();
		
	// Only code 1 is handled; other codes return false and leave the buffer as it is.
	int commandCode = (int)NetworkToJavaConverter.byteArrayToInt(buffer);

	switch(commandCode) {
	
	// client command for systeminfo 
	case 1:{
	    retVal = getSystemInformation(pluginDataInfo);
	}
		break;
	default:
	    ;
	}
	return retVal;
    }
    
    private byte getSystemType() {
	try{
	    // The library load is attempted again on each construction; a link failure gives type 0
	    // instead of an error.
	    System.loadLibrary("systype");
	    return (byte)sysType();
	}
	catch(UnsatisfiedLinkError ex){
	    ex.printStackTrace();
	    return (byte)0;
	}
    }
}
