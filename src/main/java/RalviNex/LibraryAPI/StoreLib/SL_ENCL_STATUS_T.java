/*
 * Decodes an enclosure status record: a size word and six element counts of four bytes each,
 * followed by six arrays of 8-byte status entries in the order slot, power supply, fan,
 * temperature sensor, alarm, sim. checkedCount validates each count against the remaining buffer
 * before its array is allocated. The cursor then runs straight from one array into the next. An
 * MR_ENCL_INFO supplied by the caller is stored alongside and answers the enclosure position and
 * connector queries. The array setters keep size and the matching count in step when an array is
 * replaced.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_ENCL_STATUS_T {
    
    // size of this structure

    private int                 size;


    // Count for single element types

    private int                 slotCount;
    private int                 psCount;
    private int                 fanCount;
    private int                 tsCount;
    private int                 alarmCount;
    private int                 simCount;


    // Element status arrays

       private SL_SLOT_STATUS_T[]                 slotStatus;
       private SL_POWER_SUPPLY_STATUS_T[]         psStatus;
       private SL_FAN_STATUS_T[]                  fanStatus;
       private SL_TEMP_SENSOR_STATUS_T[]          tsStatus;
       private SL_ALARM_STATUS_T[]                alarmStatus;
       private SL_SIM_STATUS_T[]                  simStatus;

       private MR_ENCL_INFO enclInfo;
       
       
       
        /**
         * evt_minfo is stored as given. getenclPosition and getenclConnectorIndex dereference it,
         * so a null here throws NullPointerException only when one of those is called.
         */
        public SL_ENCL_STATUS_T(byte[] input_array , int offset,MR_ENCL_INFO evt_minfo){
            this.setsize(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            this.setslotCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            this.setpsCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            this.setfanCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset)); 
            offset+=4;        
            this.settsCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            this.setalarmCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            this.setsimCount(NetworkToJavaConverter.byteArrayToInt(input_array, offset));    
            offset+=4;
            
        // The element arrays start at relative offset 28, after the seven header ints. For
        // example, with 2 slots and 1 power supply, the power supply array begins at 28 + 16 = 44.
        int index = offset;
        // Each array is sized by checkedCount at the current index, so the check accounts for
        // every earlier array already consumed.
        slotStatus = new SL_SLOT_STATUS_T[checkedCount(this.getslotCount(), input_array, index)];
        for(int i=0; i<slotStatus.length;i++){
            slotStatus[i] = new SL_SLOT_STATUS_T(input_array, index);
            index+=8;
        }
        
        psStatus = new SL_POWER_SUPPLY_STATUS_T[checkedCount(this.getpsCount(), input_array, index)];
        for(int i=0; i<psStatus.length;i++){
            psStatus[i] = new SL_POWER_SUPPLY_STATUS_T(input_array, index);
            index+=8;
        }
        
        fanStatus = new SL_FAN_STATUS_T[checkedCount(this.getfanCount(), input_array, index)];
        for(int i=0; i<fanStatus.length;i++){
            fanStatus[i] = new SL_FAN_STATUS_T(input_array, index);
            index+=8;
        }        

        tsStatus = new SL_TEMP_SENSOR_STATUS_T[checkedCount(this.gettsCount(), input_array, index)];
        for(int i=0; i<tsStatus.length;i++){
            tsStatus[i] = new SL_TEMP_SENSOR_STATUS_T(input_array, index);
            index+=8;
        }        
        
        alarmStatus = new SL_ALARM_STATUS_T[checkedCount(this.getalarmCount(), input_array, index)];
        for(int i=0; i<alarmStatus.length;i++){
            alarmStatus[i] = new SL_ALARM_STATUS_T(input_array, index);
            index+=8;
        }        

        simStatus= new SL_SIM_STATUS_T[checkedCount(this.getsimCount(), input_array, index)];
        for(int i=0; i<simStatus.length;i++){
            simStatus[i] = new SL_SIM_STATUS_T(input_array, index);
            index+=8;
        }           
        
        
        enclInfo = evt_minfo;
    }    

    /**
     * Throws IllegalArgumentException for a negative count, or for one whose 8-byte entries would
     * run past the end of the buffer. The long arithmetic stops a count near Integer.MAX_VALUE
     * from wrapping. A count of 0 passes and gives an empty array.
     */
    private static int checkedCount(int count, byte[] input_array, int index) {
        if (count < 0 || (long) count * 8 > (long) input_array.length - index) {
            throw new IllegalArgumentException("Element count " + count + " exceeds buffer size");
        }
        return count;
    }

    public int getsize() {
        return size;
    }

    public int getslotCount() {
        return slotCount;
    }

    public int getpsCount() {
        return psCount;
    }

    public int getfanCount() {
        return fanCount;
    }

    public int gettsCount() {
        return tsCount;
    }

    public int getalarmCount() {
        return alarmCount;
    }

    public int getsimCount() {
        return simCount;
    }

    
    public SL_SLOT_STATUS_T[] getslotStatus() {
        return slotStatus;
    }

    public SL_POWER_SUPPLY_STATUS_T[] getpsStatus() {
        return psStatus;
    }

    public SL_FAN_STATUS_T[] getfanStatus() {
        return fanStatus;
    }

    public SL_TEMP_SENSOR_STATUS_T[] gettsStatus() {
        return tsStatus;
    }

    public SL_ALARM_STATUS_T[] getalarmStatus() {
        return alarmStatus;
    }

    public SL_SIM_STATUS_T[] getsimStatus() {
        return simStatus;
    }

    public char getenclPosition() {
        return enclInfo.getenclPosition();
    }
    
    public char getenclConnectorIndex() {
       return enclInfo.getenclConnectorIndex();
    }    
    
    public MR_ENCL_INFO getMR_ENCL_INFO() {
       return enclInfo;
    }    
    
    /**
     * Private, so size changes only through the constructor and the array setters.
     */
    private  void setsize(int size) {
        this.size = size;
    }

    /**
     * Unlike the array setters, the count setters change only the count and leave size and the
     * array as they are.
     */
    public  void setslotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public  void setpsCount(int psCount) {
        this.psCount = psCount;
    }

    public  void setfanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public  void settsCount(int tsCount) {
        this.tsCount = tsCount;
    }

    public  void setalarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public  void setsimCount(int simCount) {
        this.simCount = simCount;
    }    
   
    
    /**
     * Adds 8 to size for each element gained, subtracts 8 for each element lost, then records the
     * new count. For example, size 60 with 2 slots, replaced by a 5-element array, becomes 60 + 3
     * * 8 = 84. Size must be adjusted before the count is overwritten, because the difference uses
     * the old count. A null array throws before any field changes.
     */
    public void setslotStatus(SL_SLOT_STATUS_T[] slotStatus) {
       setsize(getsize()+(slotStatus.length-getslotCount())*8);
       setslotCount(slotStatus.length);
        
       this.slotStatus = slotStatus;
    }

    /**
     * Same size and count bookkeeping as setslotStatus, applied to the power supply array.
     */
    public void setpsStatus(SL_POWER_SUPPLY_STATUS_T[] psStatus) {
       setsize(getsize()+(psStatus.length-getpsCount())*8);
       setpsCount(psStatus.length);
       
        this.psStatus = psStatus;
    }

    public void setfanStatus(SL_FAN_STATUS_T[] fanStatus) {
       setsize(getsize()+(fanStatus.length-getfanCount())*8);
       setfanCount(fanStatus.length);
        
       this.fanStatus = fanStatus;
    }

    public void settsStatus(SL_TEMP_SENSOR_STATUS_T[] tsStatus) {
       setsize(getsize()+(tsStatus.length-gettsCount())*8);
       settsCount(tsStatus.length);        
        
       this.tsStatus = tsStatus;
    }

    public void setalarmStatus(SL_ALARM_STATUS_T[] alarmStatus) {
       setsize(getsize()+(alarmStatus.length-getalarmCount())*8);
       setalarmCount(alarmStatus.length);        
       
       this.alarmStatus = alarmStatus;
    }

    /**
     * Same bookkeeping as above. The array is stored by reference, so later changes to it show
     * through this object.
     */
    public void setsimStatus(SL_SIM_STATUS_T[] simStatus) {
       setsize(getsize()+(simStatus.length-getsimCount())*8);
       setsimCount(simStatus.length);        
        
       this.simStatus = simStatus;
    }   
    
}
