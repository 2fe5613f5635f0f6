package Services;

/**
 * Makes the WWN strings ip:port:id the framework hands out to its plugins and clients.
 */
public class WWNManager implements CommonConstants
{
	/**
	 * WWN of a client on this machine, listening on port.
	 */
	public static String createWWNForClient(int port, int clientID)
	{
		return createWWNForClient(FrameworkUtilities.getLocalHostAddress(), port, clientID);
	}

	/**
	 * WWN of a client at ipAddress, listening on port.
	 */
	public static String createWWNForClient(String ipAddress, int port, int clientID)
	{
		return ipAddress + WWNSeperator + port + WWNSeperator + clientID;
	}

	/**
	 * WWN of a plugin: the framework's address and port, the plugin id.
	 */
	public static String generateWWNfromPluginID(int pluginID)
	{
		return createWWNForClient(FrameworkUtilities.getLocalHostAddress(), KernelConstants.FRAMEWORK_PORT_NO, pluginID);
	}
}
