package stubs;

import Services.NetworkToJavaConverter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the operating system sign-in library Authenticate (plug-in
 * AuthenticatePlugIn): the native methods of stubs/native/standin.c hand
 * every call to these static methods.
 *
 * Command 1 checks the user name (bytes 2-257) and password (bytes 258-513),
 * both UTF-16LE, against the accounts file that the setting
 * authenticate.accounts names, read on every call. One account per line,
 * "user:password:admin" or "user:password:user"; '#' starts a comment line.
 * The verdict goes into the buffer as an int @0: 0 accepted, 4122 unknown
 * user or wrong password, 4096 not an administrator. There is no built-in
 * account: without the file everything is refused.
 */
public class AuthenticateStandIn {

	public static final int ACCEPTED = 0;
	public static final int NOT_ADMINISTRATOR = 4096;
	public static final int BAD_USER_OR_PASSWORD = 4122;

	public static boolean processNativeCommand(byte[] buffer) {
		if (NetworkToJavaConverter.byteArrayToShort(buffer, 0) != 1 || buffer.length < 514)
			return false;
		String user = text(buffer, 2);
		String password = text(buffer, 258);
		NetworkToJavaConverter.intToByteArray(verdict(user, password), buffer, 0);
		return true;
	}

	/** The buffer holds UTF-16LE strings as they come from the client. */
	public static boolean isUnicodeSupported() {
		return true;
	}

	public static String getNativeVersion() {
		return "1.01 stand-in";
	}

	static String text(byte[] buffer, int offset) {
		try {
			String s = new String(buffer, offset, 256, "UTF-16LE");
			int end = s.indexOf('\0');
			return end < 0 ? s : s.substring(0, end);
		}
		catch (java.io.UnsupportedEncodingException ex) {
			return "";
		}
	}

	static int verdict(String user, String password) {
		String file = System.getProperty("authenticate.accounts");
		if (file == null || user.length() == 0)
			return BAD_USER_OR_PASSWORD;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				int first = line.indexOf(':');
				int last = line.lastIndexOf(':');
				if (first < 0 || last == first)
					continue;
				if (!line.substring(0, first).equals(user))
					continue;
				if (!line.substring(first + 1, last).equals(password))
					return BAD_USER_OR_PASSWORD;
				return line.substring(last + 1).trim().equals("admin") ? ACCEPTED : NOT_ADMINISTRATOR;
			}
		}
		catch (IOException ex) {
			// no accounts file: nobody signs in
		}
		finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
			}
		}
		return BAD_USER_OR_PASSWORD;
	}
}
