/*
 * Finds this machine's IP addresses by walking the NetworkInterface and InetAddress enumerations.
 * getLocalHostAddress picks the first non-loopback IPv4 address. checkIfLocalAddress compares a
 * given address string against every interface address. It also records a non-loopback address in
 * the static HOST_IP_ADDRESS, which is shared by all callers and kept between calls.
 */
package Services;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class FrameworkUtilities
{
    /**
     * Local host address.
     */
    private static final String LOOP_BACK_ADDRESS = "127.0.0.1";

    /**
     * Helper to get the ip address of client / server.
     * Returns the first non-loopback IPv4 address, the loopback
     * address if there is none, or null on error.
     */
    public static String getLocalHostAddress()
    {
        String hostAddress = null;
        try
        {
            Enumeration ni = NetworkInterface.getNetworkInterfaces();
            // The label lets the inner break leave both loops at the first match.
            niLoop:
                while(ni.hasMoreElements())
                {
                    NetworkInterface networkInterface = (NetworkInterface) ni.nextElement();
                    Enumeration ia = networkInterface.getInetAddresses();
                    while (ia.hasMoreElements())
                    {
                        InetAddress address = (InetAddress) ia.nextElement();
                        if (!address.isLoopbackAddress())
                        {
                            // IPv6 addresses are skipped, so a host with only IPv6 falls back to
                            // the loopback string.
                            if (address instanceof Inet4Address)
                            {
                                hostAddress = address.getHostAddress();
                                break niLoop;
                            }
                        }
                    }
                }
        }
        catch (Exception uhe)
        {
            // An enumeration failure yields null rather than the loopback fallback below.
            return null;
        }

        if (hostAddress == null)
        {
            hostAddress = LOOP_BACK_ADDRESS;
        }

        return hostAddress;
    }

    /**
     * Starts empty and is overwritten by each checkIfLocalAddress call. It ends holding the last
     * non-loopback address seen.
     */
    private static  String HOST_IP_ADDRESS = "";

    /**
     * Checks whether the given IP address belongs to one of the local
     * interfaces, falling back to the last non-loopback address seen.
     */
    public static boolean checkIfLocalAddress(String iPAddress)
    {
        try
        {
            Enumeration ni = NetworkInterface.getNetworkInterfaces();
            while(ni.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface) ni.nextElement();
                Enumeration ia = networkInterface.getInetAddresses();
                while (ia.hasMoreElements())
                {
                    InetAddress address = (InetAddress) ia.nextElement();
                    String ip = address.getHostAddress();
                    // The match is textual against the IPv4 loopback string, so other loopback
                    // forms, such as IPv6, can still be stored.
                    if(!ip.equals(LOOP_BACK_ADDRESS))
                    {
                        HOST_IP_ADDRESS = ip;
                    }
                    if (ip.equals(iPAddress))
                    {
                        return true;
                    }
                }
            }

        }
        catch(Exception e)
        {

        }
        // Also reached after an exception, in which case the comparison may use an address stored
        // by an earlier call.
        if(HOST_IP_ADDRESS.equals(iPAddress))
        {
            return true;
        }
        return false;
    }
}
