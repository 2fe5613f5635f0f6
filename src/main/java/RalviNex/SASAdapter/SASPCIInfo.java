/*
 * Carries four 16-bit PCI identifiers of a SAS adapter: vendorId, devId, subVendorId and subDevId.
 * Only the getters are public and the setters are private, so these values can be changed only
 * from inside this class.
 */
package RalviNex.SASAdapter;

public class SASPCIInfo 
{
    private short vendorId;
    private short devId;
    private short subVendorId;
    private short subDevId;
    
    public SASPCIInfo(byte byteArray[])
    {
    }
    
    public byte[] getByteArray()
    {
    	return new byte[8];
    }

    public short getVendorId() {
        return vendorId;
    }

    private void setVendorId(short vendorId) {
        this.vendorId = vendorId;
    }

    public short getDevId() {
        return devId;
    }

    private void setDevId(short devId) {
        this.devId = devId;
    }

    public short getSubVendorId() {
        return subVendorId;
    }

    private void setSubVendorId(short subVendorId) {
        this.subVendorId = subVendorId;
    }

    public short getSubDevId() {
        return subDevId;
    }

    private void setSubDevId(short subDevId) {
        this.subDevId = subDevId;
    }
}
