package Framework.Network;

/**
 * Thrown when a framework request or its reply breaks the framework protocol;
 * the framework answers such a request with FRAMEWORK_PROTOCOL_ERROR.
 */
public class VivaldiFrameworkProtocolErrorException extends Exception
{
	public VivaldiFrameworkProtocolErrorException()
	{
	}
}
