package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * An eight-byte record: the page field at start, then the status value at start + 4.
 */
public class SL_SLOT_STATUS_T {

    private int sesSlotStatusPage;
    private int slotStatusVal;

    /**
     * Both ints are read from the caller's offset. Changing start here stays local, so the caller
     * must step past the 8 bytes itself.
     */
    public SL_SLOT_STATUS_T(byte[] buffer, int start) {
        int index = 0;

        this.setsesSlotStatusPage(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        this.setslotStatusVal(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
    }

    /**
     * Get accessor for the field 'sesSlotStatusPage'
     * @return sesSlotStatusPage
     */
    public int getsesSlotStatusPage() {
        return this.sesSlotStatusPage;
    }

    public int getslotStatusVal() {
        return this.slotStatusVal;
    }

   
    /**
     * Set accessor for the field 'sesSlotStatusPage'
     * @param sesSlotStatusPage
     */
    public void setsesSlotStatusPage(int sesSlotStatusPage) {
        this.sesSlotStatusPage = sesSlotStatusPage;
    }

    /**
     * Set accessor for the field 'slotStatusVal'
     * @param slotStatusVal
     */
    public void setslotStatusVal(int slotStatusVal) {
        this.slotStatusVal = slotStatusVal;
    }
}
