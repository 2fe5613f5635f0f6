/*
 * Reads two consecutive 16-bit ids through NetworkToJavaConverter: subVendorId at the given offset
 * and subDeviceId two bytes later.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_MFC_PCI {    
    private short subVendorId;
    private short subDeviceId;

    public MR_MFC_PCI(byte[] b, int size) {
       setsubVendorId(NetworkToJavaConverter.byteArrayToShort(b, size));       
       size+=2;
        
       setsubDeviceId(NetworkToJavaConverter.byteArrayToShort(b, size));

       size+=2;
    }

    /**
     * Java's short is signed, so an id of 0xA000 comes back as -24576. Masking with 0xFFFF gives
     * the unsigned value.
     */
    public short getsubVendorId() {
        return this.subVendorId;
    }
    
    public short getsubDeviceId() {
        return this.subDeviceId;
    }
                
    public void setsubVendorId(short subVendorId) {
        this.subVendorId = subVendorId;
    }
    
    public void setsubDeviceId(short subDeviceId) {
        this.subDeviceId = subDeviceId;
    }               
}
