/*
 * Decodes a count-prefixed list of mapped drive entries from a byte array: a four-byte count,
 * followed by that many 36-byte mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T records parsed one after
 * another.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_DRIVE_DISTRIBUTION_T {
     private int    mappedDevicesCount;

    //  mappedDrives array of size mappedDevicesCount
            
    private mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[] 	mappedDriveInfo=null;
    

    public SL_DRIVE_DISTRIBUTION_T(byte[] input_array , int offset){
        // dummy_offset serves as the moving cursor, while offset keeps the record start for the
        // count read.
        int dummy_offset = offset;
        this.setmappedDevicesCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));  
        dummy_offset+=4;
        
        // Checks the count against the bytes left after it, widening to long so that a huge count
        // cannot overflow the multiplication. For example, 3 entries need 108 bytes, and a count
        // of 0 gives an empty array.
        if (this.mappedDevicesCount < 0
                || (long) this.mappedDevicesCount * 36 > (long) input_array.length - dummy_offset) {
            throw new IllegalArgumentException("Mapped device count " + this.mappedDevicesCount
                    + " exceeds buffer size");
        }
        mappedDriveInfo = new mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[this.mappedDevicesCount];
        
        for(int i=0;i<mappedDriveInfo.length;i++){
             mappedDriveInfo[i] = new mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T(input_array,dummy_offset);
            dummy_offset+=36;
        }
    }               

    public int getmappedDevicesCount() {
        return mappedDevicesCount;
    }
    
    public void setmappedDevicesCount(int mappedDevicesCount) {
        this.mappedDevicesCount = mappedDevicesCount;
    }
    
    public  mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[] getmappedDriveInfo() {
        return mappedDriveInfo;
    }  
    
}
