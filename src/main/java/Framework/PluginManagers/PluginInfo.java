/*
 * Carries a plugin's major and minor group, version, WWN and description, set through setters, and
 * packs them into a fixed 480-byte record.
 */
package Framework.PluginManagers;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

/**
 * Describes a plugin to callers of the PluginManager.
 */

public class PluginInfo 
{
    private int majorGroup; 
    private int minorGroup; 
	private String version;
    private String WWN,description;

    public PluginInfo()
    {
    	
    }
    
    public void setMajorGroup(int major)
    {
    	this.majorGroup = major;
    }
    
    public int getMajorGroup()
    {
    	return this.majorGroup;
    }
    
    public void setMinorGroup(int minor)
    {
    	this.minorGroup = minor;
    }
    
    public int getMinorGroup()
    {
    	return this.minorGroup;
    }
    
	public void setVersion(String ver)
	{
        this.version=ver;
    }

	public String getVersion()
    {
        return this.version;
    }
    
	public void setDescription(String desc)
	{
        this.description=desc;
	}
	
	public String getDescription()
    {
        return this.description;
    }
	
    public void setWWN(String wwn)
    {
        this.WWN=wwn;
    }

    public String getWWN()
    {
        return this.WWN;
    }
    
    /**
     * Fields sit at fixed offsets: major group 0-3, minor group 4-7, version 8-71, WWN 72-95 and
     * description 96-351; bytes 352-479 stay zero. Version and description must be non-null, since
     * getBytes is called on them.
     */
    public byte[] converToBytetArray()
    {
    	byte[] arr = new byte[480];
    	int counter = 0;
    	
    	//major group
    	NetworkToJavaConverter.intToByteArray(majorGroup, arr);
    	counter += 4;
    	
    	//Minor Group
    	NetworkToJavaConverter.intToByteArray(minorGroup, arr, counter);
    	counter += 4;
    	
    	//version
    	byte[] verBytes = version.getBytes();
    	// Version bytes in the default charset are cut to 64. A 5-byte version fills offsets 8-12
    	// and leaves 13-71 zero from the fresh array.
    	System.arraycopy(verBytes, 0, arr, counter, (verBytes.length >= 64 ? 64 : verBytes.length));
    	counter += 64;

    	//WWN
    	byte[] WWNbytes = NetworkPacket.convertWWNStringToByteArray(WWN);
    	System.arraycopy(WWNbytes, 0, arr, counter, WWNbytes.length);
    	counter += 24;
    	
    	//Description
    	byte[] desBytes = description.getBytes();
    	// Description is cut at 256 bytes. counter is not advanced afterwards because this is the
    	// last field.
    	System.arraycopy(desBytes, 0, arr, counter, (desBytes.length >= 256 ? 256 : desBytes.length));

    	return arr;
    }

}
