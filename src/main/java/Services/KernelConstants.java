package Services;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Common constants shared among different components
 */
public class KernelConstants
{

    /**
     * Port at which MSM Service is listening for any commands
     */
    public static final int FRAMEWORK_PORT_NO = 3071;

    public static final int UNIT_OF_PRECESSION = 3;


    public static byte getBitValue(int controllerValue, int bitPosition)
    {
        // A negative position returns the whole value cast to byte instead of one bit. Example:
        // for 0x1A, position 1 gives 1 and position 2 gives 0.
        return (byte)((bitPosition < 0)? controllerValue : (controllerValue >> bitPosition) & 0x01);
    }

    /**
     * @param value Value from the firmware
     * @return Position of the lowest set bit, or 100 if no bit is set
     */
    public static byte getBitPosition(int value)
    {
        // 100 lies outside 0 to 31, so callers can tell "no bit set" apart from any real position.
        for(int index = 0;index < 32;index++)
        {
            if(getBitValue(value, index) != 0)
            {
                return ((byte)index);
            }
        }
        return 100;
    }

    public static long BLK2MB(long block)
    {
      // 2048 blocks per MB means 512-byte blocks (2048 × 512 = 1048576, the divisor in BYTES2MB).
      // Division truncates, so 3000 blocks gives 1.
      return block / 2048;
    }

    /**
     * Converts MB to Block
     */
    public static long MB2BLK(long blocks)
    {
      return blocks *2048;
    }

    /**
     * Get the MBs from given bytes
     */
    public static long BYTES2MB(long size)
    {
      return size/1048576;
    }


    public static void dumpByteArrayToFile(byte[] array)
    {
        String fname = "easytofind.bin";
    try
    {
        // The fixed file name is resolved in the working directory, so each dump replaces the
        // previous one.
        FileOutputStream out = new FileOutputStream(fname);
        DataOutputStream dis = new DataOutputStream(out);
        dis.write(array, 0 , array.length);
        dis.close();
        out.close();
    }
    catch(Exception e)
    {
        System.out.println("Could not dump byte array");
    }
    }

    /**
     * Aligns the given block number to stripe size
     */
    public static long alignBlockToStripeSize(long blocks)
    {
        // Rounds down to a multiple of 8192 blocks. Example: 20000 becomes 16384.
        return ((blocks / 8192)*8192);
    }


    /**
     * No conversion is done; the value is only formatted with an " MB" suffix.
     */
    public static String MBtoGB(double megaBytesSize)
    {
      return (megaBytesSize + " MB");
    }

    public static String KBtoGB(double kiloBytesSize)
    {
      return (kiloBytesSize + " KB");
    }
}
