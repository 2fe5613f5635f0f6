/*
 * Decodes the PCI identity block of a controller-info record, which spans 32 bytes from the given
 * offset. Four 2-byte IDs are read in the order vendor, device, sub-vendor, sub-device, and the 24
 * reserved bytes after them are skipped.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pci_MR_CTRL_INFO
{

    public pci_MR_CTRL_INFO(byte arr[], int offset)
    {
        // Sized to match the 24 skipped bytes but not filled from arr, so getreserved hands out
        // this zero-filled array.
        reserved = new byte[24];
        int offsetArray = 0;

        // Each ID is read as a signed short, so an ID of 0xFFFF comes back as -1; mask it with
        // 0xFFFF to get the unsigned value.
        setvendorId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;

        setdevId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;

        setsubVendorId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;

        setsubDevId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;

        offset += 24;
    }

    public short getvendorId()
    {
        return vendorId;
    }

    public short getdevId()
    {
        return devId;
    }

    public short getsubVendorId()
    {
        return subVendorId;
    }

    public short getsubDevId()
    {
        return subDevId;
    }

    public byte[] getreserved()
    {
        return reserved;
    }

    private void setvendorId(short s)
    {
        vendorId = s;
    }

    private void setdevId(short s)
    {
        devId = s;
    }

    private void setsubVendorId(short s)
    {
        subVendorId = s;
    }

    private void setsubDevId(short s)
    {
        subDevId = s;
    }

    private void setreserved(byte bA[])
    {
        reserved = bA;
    }

    private short vendorId;
    private short devId;
    private short subVendorId;
    private short subDevId;
    private byte reserved[];
}
