/*
 * Groups four element-health blocks for one enclosure, parsed back to back as 16-byte
 * SL_ENCL_ELEM_HEALTH_T records in the order power supply, fan, temperature sensor, sim. The
 * 64-byte total is the stride SL_CTRL_HEALTH_T uses.
 */
package RalviNex.LibraryAPI.StoreLib;

public class SL_ENCL_HEALTH_T {
    
    // These are Enclosure common to all Elements like PS, Fan, Temp, Alarm, SIM

    private SL_ENCL_ELEM_HEALTH_T           powerSupply;
    private SL_ENCL_ELEM_HEALTH_T           fan; 
    private SL_ENCL_ELEM_HEALTH_T           tempSensor;
    private SL_ENCL_ELEM_HEALTH_T           sim;
    
    
    /**
     * Only this constructor sets the four members, since the class has no setters.
     */
    public SL_ENCL_HEALTH_T(byte[] input_array , int offset){
        powerSupply = new SL_ENCL_ELEM_HEALTH_T(input_array, offset);
        offset+=16;
        fan = new SL_ENCL_ELEM_HEALTH_T(input_array, offset);
        offset+=16;
        
        tempSensor = new SL_ENCL_ELEM_HEALTH_T(input_array, offset);
        offset+=16;
        sim = new SL_ENCL_ELEM_HEALTH_T(input_array, offset);
        offset+=16;
    }    

    public SL_ENCL_ELEM_HEALTH_T getpowerSupply() {
        return powerSupply;
    }

    public SL_ENCL_ELEM_HEALTH_T getfan() {
        return fan;
    }

    public SL_ENCL_ELEM_HEALTH_T gettempSensor() {
        return tempSensor;
    }

    public SL_ENCL_ELEM_HEALTH_T getsim() {
        return sim;
    }
    
}
