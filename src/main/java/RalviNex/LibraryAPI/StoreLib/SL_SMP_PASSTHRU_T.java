package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A 24-byte header, then two buffers. sasAddr is at 0, dir 8, connectionStatus 9, timeout 10, 4
 * reserved bytes 12, responseLen 16, requestLen 20, response data at 24, and request data after
 * it.
 */
public class SL_SMP_PASSTHRU_T {
    private long sasAddr;
    /*
    * Transfer direction
    */
    private char dir;
    /*
    * Status of SMP response in SMP passthrough operation
    */
    private char connectionStatus;
    /*
    * Timeout value for the passthrough request
    */
    private short timeout;
    /*
    * Unused Padding
    */
    private int reserved;
    /*
    * SMP response buffer length
    */
    private int responseLen;
    /*
    * SMP request buffer length
    */
    private int requestLen;
    /*
    * SMP response buffer
    */
    private byte responseBuffer[];
    /*
    * SMP request buffer
    */
    private byte requestBuffer[];

    /**
     * The buffer must hold 24 + responseLen + requestLen bytes from start. A negative length
     * throws NegativeArraySizeException.
     */
    public SL_SMP_PASSTHRU_T(byte[] buffer, int start) {
        int index = 0;
        
        setsasAddr(NetworkToJavaConverter.byteArrayToLong(buffer, start));
        start += 8;
        // Casting a byte to char sign-extends, so 0x80 becomes 0xFF80. getByteArray casts back to
        // byte, which keeps the original 8 bits.
        this.dir = (char)buffer[start];
        start += 1;
        this.connectionStatus = (char)buffer[start];
        start += 1;
        
        settimeout((NetworkToJavaConverter.byteArrayToShort(buffer, start)));
        start += 2;
        // The 4 reserved bytes are skipped; the reserved field is never filled from the buffer.
        start += 4;
        setresponseLen(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        setrequestLen(NetworkToJavaConverter.byteArrayToInt(buffer, start));
        start += 4;
        
        responseBuffer = new byte[this.getresponseLen()];
        for (int loop = 0; loop < getresponseLen(); loop++) {
            responseBuffer[loop] = buffer[start + loop];
        }
        
        // Request data follows the response data, not the header.
        start += this.getresponseLen();
        requestBuffer = new byte[this.getrequestLen()];
        for (int loop = 0; loop < getrequestLen(); loop++) {
            requestBuffer[loop] = buffer[start + loop];
        }
        
        start += this.getrequestLen();
    }

    /**
     * Get accessor for the field 'sasAddr'
     * @return sasAddr
     */
    public long getsasAddr()
    {
        return this.sasAddr;
    }

    /**
     * Get accessor for the field 'dir'
     * @return dir
     */
    public char getdir()
    {
        return this.dir;
    }

    
    /**
     * Get accessor for the field 'connectionStatus'
     * @return connectionStatus
     */
    public char getconnectionStatus()
    {
        return this.connectionStatus;
    }

    /**
     * Get accessor for the field 'timeout'
     * @return timeout
     */
    public short gettimeout()
    {
        return this.timeout;
    }

    /**
     * Get accessor for the field 'responseLen'
     * @return responseLen
     */
    public int getresponseLen()
    {
        return this.responseLen;
    }

    /**
     * Get accessor for the field 'requestLen'
     * @return requestLen
     */
    public int getrequestLen()
    {
        return this.requestLen;
    }

    /**
     * Get accessor for the field 'responseBuffer'
     * @return responseBuffer
     */
    public byte[] getresponseBuffer()
    {
        return this.responseBuffer;
    }

    /**
     * Get accessor for the field 'requestBuffer'
     * @return requestBuffer
     */
    public byte[] getrequestBuffer()
    {
        return this.requestBuffer;
    }

    /**
     * Writes the layout the buffer constructor reads, with reserved bytes left zero. With
     * responseLen 16 and requestLen 8 the array is 48 bytes and request data starts at 40. Each
     * buffer must hold at least its length field.
     */
    public byte[] getByteArray()
    {
        byte[] temp = new byte[24 + this.getresponseLen()+this.getrequestLen()];

        int index = 0;
        NetworkToJavaConverter.LongToByteArray(this.getsasAddr(), temp, index);
        index += 8;
        temp[index] = (byte)this.dir;
        index += 1;
        temp[index] = (byte)this.connectionStatus;
        index += 1;
        
        NetworkToJavaConverter.shortTobyteArray(this.gettimeout(), temp, index);
        index += 2;
        index += 4;
        NetworkToJavaConverter.intToByteArray(this.getresponseLen(), temp, index);
        index += 4;
        NetworkToJavaConverter.intToByteArray(this.getrequestLen(), temp, index);
        index += 4;

        for(int loop=0;loop<getresponseLen();loop++)
        {
            temp[index+loop] = this.responseBuffer[loop];
        }

        index += this.getresponseLen();
        for(int loop=0;loop<getrequestLen();loop++)
        {
            temp[index+loop] = this.requestBuffer[loop];
        }

        index += this.getrequestLen();

        return temp;
    }

    /**
     * Set accessor for the field 'sasAddr'
     * @param sasAddr
     */
    public void setsasAddr(long sasAddr)
    {
        this.sasAddr = sasAddr;
    }

    /**
     * Set accessor for the field 'dir'
     * @param dir
     */
    public void setdir(char dir)
    {
        this.dir = dir;
    }

    /**
     * Set accessor for the field 'connectionStatus'
     * @param connectionStatus
     */
    public void setconnectionStatus(char connectionStatus)
    {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Set accessor for the field 'timeout'
     * @param timeout
     */
    public void settimeout(short timeout)
    {
        this.timeout = timeout;
    }

    /**
     * Set accessor for the field 'responseLen'
     * @param responseLen
     */
    public void setresponseLen(int responseLen)
    {
        this.responseLen = responseLen;
    }

    /**
     * Set accessor for the field 'requestLen'
     * @param requestLen
     */
    public void setrequestLen(int requestLen)
    {
        this.requestLen = requestLen;
    }

    /**
     * Set accessor for the field 'responseBuffer'
     * @param responseBuffer
     */
    public void setresponseBuffer(byte[] responseBuffer)
    {
        // Copies the input and updates responseLen to match, so getByteArray sizes the array
        // correctly.
        this.setresponseLen(responseBuffer.length);
        this.responseBuffer = new byte[responseBuffer.length];
        for(int loop=0;loop<responseBuffer.length;loop++)
        {
            this.responseBuffer[loop] = responseBuffer[loop];
        }
    }

    /**
     * Set accessor for the field 'requestBuffer'
     * @param requestBuffer
     */
    public void setrequestBuffer(byte[] requestBuffer)
    {
        // Copies the input and updates requestLen to match.
        this.setrequestLen(requestBuffer.length);
        this.requestBuffer = new byte[requestBuffer.length];
        for(int loop=0;loop<requestBuffer.length;loop++)
        {
            this.requestBuffer[loop] = requestBuffer[loop];
        }
    }
}
