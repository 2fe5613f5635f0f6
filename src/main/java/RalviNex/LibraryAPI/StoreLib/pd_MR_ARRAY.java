/*
 * Holds one array member entry: a physical-drive reference plus a 2-byte firmware state. An entry
 * can be built by parsing 8 bytes at an offset, from a SASPhysicalDevice's id, sequence number and
 * state, or empty. getByteArray writes the same 8-byte layout that the parsing constructor reads.
 */
package RalviNex.LibraryAPI.StoreLib;

import RalviNex.SASPhysical.SASPhysicalDevice;

import Services.NetworkToJavaConverter;

public class pd_MR_ARRAY {
    private MR_PD_REF ref;
    private short fwState;
    private byte reserved[] = new byte[2];

    public pd_MR_ARRAY(byte arr[], int offset) {
        int offsetArray = 0;
        ref = new MR_PD_REF(arr, offset);
        offset += 4;
        setfwState(NetworkToJavaConverter.byteArrayToShort(arr, offset));
        offset += 2;
        offset += 2;
    }

    public pd_MR_ARRAY(SASPhysicalDevice pd) {
        setfwState(pd.getState());
        ref = new MR_PD_REF(pd.getDeviceId(), pd.getSeqNum());
    }

    public pd_MR_ARRAY() {
        ref = new MR_PD_REF();
    }

    public MR_PD_REF getref()
    {
        return ref;
    }

    public short getfwState()
    {
        return fwState;
    }

    public byte[] getreserved()
    {
        return reserved;
    }

    public byte[] getByteArray()
    {
        // Bytes 0 to 3 hold the reference and bytes 4 to 5 the state, while bytes 6 to 7 stay zero
        // for the reserved pair.
        byte[] array = new byte[8];
        int offset = 0;
        System.arraycopy(getref().getByteArray(), 0, array, offset, 4);
        offset += 4;
        NetworkToJavaConverter.shortTobyteArray(getfwState(), array, offset);
        return array;
    }

    public void setfwState(short s)
    {
        fwState = s;
    }

    private void setreserved(byte bA[])
    {
        reserved = bA;
    }
}
