/*
 * Copies the 8 bytes at the given offset into batteryFRU, the only field it fills or exposes.
 * resv1 and resv2 stay zero and have no accessors.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_MFC_MFG_2 {
    private byte[] batteryFRU = new byte[8];
    private byte[] resv1 = new byte[8];
    private byte[] resv2 = new byte[16];
    
    public MR_MFC_MFG_2(byte[] b, int size) {
        batteryFRU[0] =  b[size+0];        
        batteryFRU[1] =  b[size+1];
        batteryFRU[2] =  b[size+2];        
        batteryFRU[3] =  b[size+3];
        batteryFRU[4] =  b[size+4];        
        batteryFRU[5] =  b[size+5];
        batteryFRU[6] =  b[size+6];        
        batteryFRU[7] =  b[size+7]; 
    }
    
    public byte[] getBatteryFRU() {
        return this.batteryFRU;
    }        
}
