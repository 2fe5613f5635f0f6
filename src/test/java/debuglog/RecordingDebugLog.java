/*
 * DebugLog plug-in that turns every input kind into one line of medium, method and message. Each
 * line is appended to a static list that tests can read.
 */
package debuglog;

import Framework.debuglogger.DebugLoggerInterface;

import java.util.ArrayList;
import java.util.List;

/** A DebugLog plug-in that keeps what it is given. */
public class RecordingDebugLog implements DebugLoggerInterface
{
	/**
	 * Shared by every instance and thread; nothing here clears it.
	 */
	public static final List<String> logged = new ArrayList<String>();

	public boolean log(String message, String medium, String method)
	{
		return logged.add(medium + " " + method + " " + message);
	}

	public boolean log(char[] array, String medium, String method)
	{
		return log(new String(array), medium, method);
	}

	public boolean log(byte[] array, String medium, String method)
	{
		return log(new String(array), medium, method);
	}

	/**
	 * Only the message is kept; a null message becomes "null" through string concatenation.
	 */
	public boolean log(Throwable object, String medium, String method)
	{
		return log(object.getMessage(), medium, method);
	}

	public boolean logObject(Object object, String method)
	{
		// The medium is always "object", and String.valueOf turns a null object into "null".
		return log(String.valueOf(object), "object", method);
	}

	public boolean isFeatureEnable()
	{
		return true;
	}
}
