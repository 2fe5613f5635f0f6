/*
 * Unpacks a 16-bit date read with NetworkToJavaConverter.byteArrayToShort into day, month and
 * year. There is no encoder, and the caller's offset is not advanced.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_MFC_DATE {    
    private short day;
    private short month;
    private short year;
    
    // packed date: day in bits 0-4, month in bits 5-8, year in bits 9-15
    public MR_MFC_DATE(byte[] b, int size) {
        int currentSize = 0;
        setday(( short)((NetworkToJavaConverter.byteArrayToShort(b, size) >> currentSize) & ((1 << 5) - 1)));
        
        currentSize += 5;
        setmonth(( short)((NetworkToJavaConverter.byteArrayToShort(b, size) >> currentSize) & ((1 << 4) - 1)));
        currentSize += 4;
        
        // Example: a raw value of 10447 gives day 10447 & 31 = 15, month (10447 >> 5) & 15 = 6 and
        // year (10447 >> 9) & 127 = 20. The 7-bit mask also strips the sign bits that a negative
        // short carries after the shift.
        setyear(( short)((NetworkToJavaConverter.byteArrayToShort(b, size) >> currentSize) & ((1 << 7) - 1)));
        currentSize += 7;        
    }

    public short getday() {
        return this.day;
    }
    
    public short getmonth() {
        return this.month;
    }
    
    public short getyear() {
        return this.year;
    }
    
    public void setday(short day) {
        this.day = day;
    }
    
    public void setmonth(short month) {
        this.month = month;
    }
    
    public void setyear(short year) {
        this.year = year;
    }
}
