package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Parses 16 bytes: an int, two single bytes, then 10 bytes skipped. The reserved array is not
 * filled from arr and stays zero unless setreserved replaces it.
 */
public class MR_PR_STATUS {
    public MR_PR_STATUS(final byte[] arr, int offSet)
    {

        this.setnumIteration(NetworkToJavaConverter.byteArrayToInt(arr, offSet));//number of iterations completed from EPOCH
        offSet = offSet + 4;

        this.state = (char)arr[offSet];
        offSet = offSet + 1;

        this.numPdDone = (char)arr[offSet];
        offSet = offSet + 1;

        // Passes over the 10 reserved bytes.
        offSet = offSet + 10;


    }
    public int getnumIteration()
    {
        return this.numIteration;
    }
    public char getstate()
    {
        return this.state;
    }
    public char getnumPdDone()
    {
        return this.numPdDone;
    }
    public byte[] getreserved()
    {
        return this.reserved;
    }
    public void setnumIteration(int numIteration)
    {
        this.numIteration = numIteration;
    }
    public void setstate(char state)
    {
        this.state = state;
    }
    public void setnumPdDone(char numPdDone)
    {
        this.numPdDone = numPdDone;
    }
    public void setreserved(byte[] reserved)
    {
        this.reserved = reserved;
    }

    private int numIteration;//!<number of iterations completed from EPOCH
    private char state;//! Current state
    private char numPdDone;//! Total number of PDs that have been checked in this iteration.
    private byte reserved[] = new byte[10]; //! reserved

}
