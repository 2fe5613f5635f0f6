/*
 * Holds a SAS device's interface description: a port count, an address array and a type byte whose
 * bits 7 to 4 are separate flags. Each flag getter shifts its bit down and masks it to 0 or 1, and
 * each setter clears only its own bit before ORing in the argument's low bit, so the other flags
 * are kept.
 */
package RalviNex.SASAdapter;

public class SASDeviceInterfaceInfo 
{
    private char  	portCount;
    private byte	type;
    private char 	reserved1[];
    private long	addr[];
    
    public SASDeviceInterfaceInfo(byte byteArray[])
    {
    }
    
    public byte[] getByteArray()
    {
    	return new byte[40];
    }
    
    public char getPortCount() {
        return portCount;
    }

    public void setPortCount(char portCount) {
        this.portCount = portCount;
    }

    public byte getSPI() {
    	// The mask after the shift matters because type is signed: for type 0xA0 the shift gives
    	// -1, and & 0x01 turns it into 1.
    	return (byte) ((type >> 7) & 0x01);
    }
    
    public byte getSAS_3G() {
    	return (byte) ((type >> 6) & 0x01);
    }

    public byte getSATA_1_5G() {
        return (byte) ((type >> 5) & 0x01);
    }
    
    public byte getSATA_3G() {
        return (byte) ((type >> 4) & 0x01);
    }
    
    public void setSPI(byte spi) {
        // Only the argument's low bit is used, so setSPI(3) sets the flag to 1 and setSPI(2)
        // clears it.
        type = (byte) ((type & ~0x80) | ((spi & 0x01) << 7));
    }
    
    public void setSAS_3G(byte sas_3g) {
        type = (byte) ((type & ~0x40) | ((sas_3g & 0x01) << 6));
    }

    public void setSATA_1_5G(byte sata_1_5g) {
        type = (byte) ((type & ~0x20) | ((sata_1_5g & 0x01) << 5)); 
    }
    
    public void setSATA_3G(byte sata_3g) {
        type = (byte) ((type & ~0x10) | ((sata_3g & 0x01) << 4));
    }

    public long[] getAddr() {
        return addr;
    }

    public void setAddr(long[] addr) {
        this.addr = addr;
    }
}
