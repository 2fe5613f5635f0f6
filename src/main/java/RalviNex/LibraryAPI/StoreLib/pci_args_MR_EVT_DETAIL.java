/*
 * Decodes the PCI-identity argument of an event detail: four consecutive 2-byte values (vendor,
 * device, sub-vendor and sub-device) read from the given offset, 8 bytes in all. Only the
 * constructor sets the fields, through private setters, so an instance cannot be changed once it
 * is built.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class pci_args_MR_EVT_DETAIL
{

    public pci_args_MR_EVT_DETAIL(byte arr[], int offset)
    {
        int offsetArray = 0;
        // The values are signed shorts, so an ID with the top bit set, such as 0xFFFF, reads back
        // as -1.
        setvendorId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;
        setdeviceId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;
        setsubVendorId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;
        setsubDeviceId(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;
    }

    public short getvendorId()
    {
        return vendorId;
    }

    public short getdeviceId()
    {
        return deviceId;
    }

    public short getsubVendorId()
    {
        return subVendorId;
    }

    public short getsubDeviceId()
    {
        return subDeviceId;
    }

    private void setvendorId(short s)
    {
        vendorId = s;
    }

    private void setdeviceId(short s)
    {
        deviceId = s;
    }

    private void setsubVendorId(short s)
    {
        subVendorId = s;
    }

    private void setsubDeviceId(short s)
    {
        subDeviceId = s;
    }

    private short vendorId;
    private short deviceId;
    private short subVendorId;
    private short subDeviceId;
}
