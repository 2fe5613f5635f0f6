/*
 * Describes a server from its WWN and a status-prefixed info record. The IP and host name come
 * from the WWN; the OS strings, logical drive counts and system type come from the record. All
 * values are set in the constructor and only read afterwards.
 */
package RalviNex;

import Services.NetworkToJavaConverter;
import Services.WWNExtractor;

import java.net.InetAddress;

public class SASServerInfo
{
    private String	hostname  = null;
	private String	IP 		= null;
    private String	OSName 	= null;
    private String	OSVersion	= null;
	private String  OSArch		= null;

	private int TotalLD			= 0;
	private int TotalLDOnline	= 0;
	private int TotalLDFailed	= 0;
	private int TotalLDDegraded	= 0;

	private byte systemType;

    public SASServerInfo(String serverWWN, byte serverInfo[])
    {
        WWNExtractor wwnExtractor = new WWNExtractor(serverWWN);

		int IPArray[] = wwnExtractor.getIP();

		IP = IPArray[0]+"."+IPArray[1]+"."+IPArray[2]+"."+IPArray[3];

		try
		{
			hostname = InetAddress.getByName(IP).getHostName();
		}
		catch(Exception e)
		{
			// Any lookup failure leaves a single space rather than null.
			hostname = " ";
		}

		// A nonzero leading short ends parsing: the OS fields stay null and the counts and
		// systemType stay 0, so both drive checks report false.
		if(0 != NetworkToJavaConverter.byteArrayToShort(serverInfo,0))
			return;

		// Fixed-width text fields are name 2 to 129, version 130 to 161 and arch 162 to 193; trim
		// drops padding. With status 0 the record must reach byte 210.
		OSName = new String(serverInfo,2,128).trim();
		OSVersion = new String(serverInfo,130,32).trim();
		OSArch = new String(serverInfo,162,32).trim();

		TotalLD = NetworkToJavaConverter.byteArrayToInt(serverInfo,194);
		TotalLDOnline = NetworkToJavaConverter.byteArrayToInt(serverInfo,198);
		TotalLDFailed = NetworkToJavaConverter.byteArrayToInt(serverInfo,202);
		TotalLDDegraded = NetworkToJavaConverter.byteArrayToInt(serverInfo,206);

		systemType = serverInfo[210];
	}

	public String getHostName()
	{
		return hostname;
	}

    public String getIP()
    {
        return IP;
    }

    public String OperatingSystemName()
    {
        return OSName;
    }

    public String OperatingSystemVersion()
    {
        return OSVersion;
    }

	public String OperatingSystemArch()
	{
		return OSArch;
	}

	public boolean isFailedLogicalDrivePresent()
	{
		return (TotalLDFailed > 0);
	}

    public boolean isDegradedLogicalDrivePresent()
	{
		return (TotalLDDegraded > 0);
	}

    public int getLogicalDriveCount()
	{
		return TotalLD;
	}

    public int getLogicalDriveOnlineCount()
	{
		return TotalLDOnline;
	}

    public int getLogicalDriveFailedCount()
	{
		return TotalLDFailed;
	}

    public int getLogicalDriveDegradedCount()
	{
		return TotalLDDegraded;
	}

    public byte getSystemType()
	{
		return systemType;
	}
}
