/*
 * Decodes PCI location data from a byte array: a 32-bit bus number read by NetworkToJavaConverter
 * at relative offset 0, then the device, function and interrupt-vector bytes at offsets 4, 5 and
 * 6. Only getters are public, so the values are fixed once the object is constructed.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_DRV_PCI_INFORMATION {

    private int busNumber;
    private char deviceNumber;
    private char functionNumber;
    private char interruptVector;
    private char reserved;
    private byte[] reserved2 = new byte[32];

    public MR_DRV_PCI_INFORMATION(byte[] data, int offset) {

        setbusNumber(NetworkToJavaConverter.byteArrayToInt(data, offset));
        offset += 4;

        // Each byte is widened to char with sign extension, so a function-number byte of 0x81
        // reads back as 65409, not 129.
        deviceNumber = (char) data[offset];
        offset += 1;

        functionNumber = (char) data[offset];
        offset += 1;

        interruptVector = (char) data[offset];

        offset += 106;

    }

    /********************Accessor Methods********************/
    public int getbusNumber() {

        return this.busNumber;
    }

    public char getdeviceNumber() {

        return this.deviceNumber;
    }

    public char getfunctionNumber() {

        return this.functionNumber;
    }

    public char getinterruptVector() {

        return this.interruptVector;
    }

    /*********************Mutator Methods********************/
    private void setbusNumber(int busNumber) {

        this.busNumber = busNumber;
    }

    private void setdeviceNumber(char deviceNumber) {

        this.deviceNumber = deviceNumber;
    }

    private void setfunctionNumber(char functionNumber) {

        this.functionNumber = functionNumber;
    }

    private void setinterruptVector(char interruptVector) {

        this.interruptVector = interruptVector;
    }
}
