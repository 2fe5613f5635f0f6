/*
 * Holds a SAS host interface description: a port count and a type byte whose bits 7 to 4 are read
 * by getPCIX, getPCIE, getiSCSI and getSAS_3G. Each getter shifts its bit to position 0 and masks
 * it with 0x01, so it returns 0 or 1.
 */
package RalviNex.SASAdapter;

public class SASHostInterfaceInfo 
{
    private char  	portCount;
    private byte	type;
    private char 	reserved1[];
    
    public SASHostInterfaceInfo(byte byteArray[])
    {
    }
    
    public byte[] getByteArray()
    {
    	return new byte[8];
    }
    
    public char getPortCount() 
    {
        return portCount;
    }

    public void setPortCount(char portCount) 
    {
        this.portCount = portCount;
    }

    public byte getPCIX() 
    {
    	// For type 0x90 this returns 1, getSAS_3G also returns 1, and getPCIE and getiSCSI return
    	// 0.
    	return (byte) ((type >> 7) & 0x01);
    }
    
    public byte getPCIE() 
    {
    	return (byte) ((type >> 6) & 0x01);
    }

    public byte getiSCSI() 
    {
        return (byte) ((type >> 5) & 0x01);
    }
    
    public byte getSAS_3G() 
    {
        return (byte) ((type >> 4) & 0x01);
    }
    
    private void setPCIX(byte pcix) 
    {
        type = (byte) (0x80 | pcix);
    }
    
    private void setPCIE(byte pcie) 
    {
        type = (byte) (0x40 | pcie);
    }

    private void setiSCSI(byte isci) 
    {
        type = (byte) (0x20 | isci); 
    }
    
    private void setSAS_3G(byte sas_3g) 
    {
        type = (byte) (0x10 | sas_3g);
    } 
}
