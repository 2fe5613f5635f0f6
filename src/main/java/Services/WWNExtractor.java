/*
 * Parses a WWN string into four IP parts, a port and an id, all in the constructor.
 */
package Services;

/**
 * Splits a WWN string ip:port:id into its parts.
 */
public class WWNExtractor implements CommonConstants
{
	private int[] ip = new int[4];
	private int port;
	private int id;

	public WWNExtractor(String wwn)
	{
		String[] tokens = wwn.split(WWNSeperator);
		// The separator is escaped because split takes a regular expression. Too few tokens or
		// parts throws ArrayIndexOutOfBoundsException.
		String[] ipparts = tokens[0].split("\\" + IPSeperator);

		for (int i = 0; i < ip.length; i++)
		{
			ip[i] = Integer.parseInt(ipparts[i]);
		}
		port = Integer.parseInt(tokens[1]);
		id = Integer.parseInt(tokens[2]);
	}

	public int[] getIP()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public int getID()
	{
		return id;
	}
}
