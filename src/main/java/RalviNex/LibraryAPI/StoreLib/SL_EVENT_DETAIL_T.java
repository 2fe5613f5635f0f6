/*
 * Decodes an event notification header: a two-byte status, two reserved bytes and two four-byte
 * ids. It then hands the bytes from relative offset 12 onward to MR_EVT_DETAIL. All setters are
 * private, so outside code cannot replace any field after construction.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_EVENT_DETAIL_T {
     private short          status;
     private byte[]         reserved = new byte[2];
     private int            ctrlId;
     private int            registrationId;
     private MR_EVT_DETAIL  evtDetail;
    
    
    
    public SL_EVENT_DETAIL_T(byte[] input_array , int offset){
        this.setstatus(NetworkToJavaConverter.byteArrayToShort(input_array, offset));    
        offset+=2;
        // The two reserved bytes are copied into this object's own array rather than shared with
        // input_array.
        reserved[0] = input_array[offset+0];
        reserved[1] = input_array[offset+1];
        offset+=2;
        this.setctrlId(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
        offset+=4;
        this.setregistrationId(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
        offset+=4;

        
        // MR_EVT_DETAIL receives the cursor at relative offset 12 and parses the rest of the
        // record from there.
        evtDetail = new MR_EVT_DETAIL(input_array,offset);
    }    

    public short getstatus() {
        return status;
    }

    public byte[] getreserved() {
        return reserved;
    }

    public int getctrlId() {
        return ctrlId;
    }

    public int getregistrationId() {
        return registrationId;
    }

    public MR_EVT_DETAIL getevtDetail() {
        return evtDetail;
    }
    
    private void setstatus(short status) {
        this.status = status;
    }

    private void setreserved(byte[] reserved) {
        this.reserved = reserved;
    }

    private void setctrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    private void setregistrationId(int registrationId) {
        this.registrationId = registrationId;
    }
    
}
