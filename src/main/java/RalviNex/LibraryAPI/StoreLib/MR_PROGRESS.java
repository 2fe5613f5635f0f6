/*
 * Decodes a 4-byte progress record: an unsigned 16-bit progress scaled to a percentage, and a
 * 16-bit elapsed-seconds count from which getEstimatedSecs projects the remaining time.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PROGRESS {
    public MR_PROGRESS(byte [] arr,int offSet)
    {

        this.setprogress(NetworkToJavaConverter.byteArrayToUnsignedShort(arr,offSet));
        offSet = offSet + 2;

        this.setelapsedSecs(NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;
    }
    public float getprogress()
    {
        return this.progress;
    }   
    public short getelapsedSecs()
    {
        return this.elapsedSecs;
    }

    public short getEstimatedSecs()
    {
        /*
        * Get estimated remaining time in seconds
        */
        if (getprogress() > 0)
        {
            // Example: progress 20.0 with 60 elapsed seconds gives (100-20)*(60/20) = 240 seconds
            // left. The 0xFFFF mask reads elapsedSecs as unsigned, and the result is capped at
            // Short.MAX_VALUE before the cast.
            float estimated = (100 - getprogress()) * ((getelapsedSecs() & 0xFFFF) / getprogress());//in secs
            return (short) Math.min(estimated, Short.MAX_VALUE);
        }
        else
        {
            return -1;
        }
    }

    public void setprogress(int progress)
    {
        // Maps the raw 0..65535 value linearly onto 0..100; for example, 13107 becomes 20.0.
        this.progress = progress * 100.0f / 65535.0f;
    }

    public void setelapsedSecs(short elapsedSecs)
    {
        this.elapsedSecs = elapsedSecs;
    }

    private float progress; /*5% = 5.0f, 49.56 = 49.56f*/
    private short elapsedSecs; /*Elapsed secs*/
}
