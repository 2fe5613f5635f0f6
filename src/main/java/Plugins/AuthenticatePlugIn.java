package plugins;

import Framework.FrameworkInterface;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;

import Services.NetworkToJavaConverter;
import Services.StringEncoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;


/**
 * Plugin driven by a 2-byte command at offset 0: 1 authenticates through the native library, 2
 * issues a passkey for a trusted signature, 3 redeems a passkey. Every reply goes back through the
 * same PluginDataInfo buffer.
 */
public class AuthenticatePlugIn implements PluginInterface {
	private static final int majorGroup = 0;
	private static final int minorGroup = 1;
	private static final String version = "1.01";
	private static
	String description = "Authenticate Plugin version: " + version;
	private static final String authenticatelibName = "Authenticate";
	private PluginInfo pluginInfo = new PluginInfo();
	private FrameworkInterface framework = null;
	/**
	 * Maps passkey string to its issue time as a Long in milliseconds. It is static, so a key
	 * issued through one instance can be redeemed through any other. Entries are removed only by
	 * validatePassKey.
	 */
	private static Hashtable hash = new Hashtable();
	private static final SecureRandom random = new SecureRandom();
	public static final long PASS_KEY_TIMEOUT = 5 * 60 * 1000;  // 5 minutes
	public static final int FAILURE_PASSKEY_EXPIRED = 2;
	
	// The first line of EXT_LAUNCH_FILE holds the encrypted name of
	// the trusted signature
	private static final String EXT_LAUNCH_FILE = "paosjhqahd.ashqk";
	private static final String SIGNATURE_ENCRYPTION_PASSWORD = "mso5fjq";


	//Load the native library
	static {
		System.loadLibrary("Authenticate");
	}


	public AuthenticatePlugIn(){
	}

	public boolean init (String wwn, FrameworkInterface framework) {
		pluginInfo.setMajorGroup (majorGroup);
		pluginInfo.setMinorGroup (minorGroup);
		pluginInfo.setVersion (version);
		pluginInfo.setWWN (wwn);
		description = description + "  Native library: " + getNativeVersion ();
		pluginInfo.setDescription (description);
		this.framework = framework;
		return true;
	}

	public PluginInfo getPluginInfo() {
		return pluginInfo;
	}


	public void shutdown() {
	}


	// Native command
	public native boolean processNativeCommand(byte command[]);
	public native boolean isUnicodeSupported ();
	private native String getNativeVersion ();


	/*
	* Authenticate through the native library
	*
	* bytes 2-257 and 258-513 are the file name and 
	* the signature name (both in unicode)
	*
	*/
	private boolean authenticateUser(PluginDataInfo info) {
		try {
			byte buffer[] = info.getBuffer();

			// Check at runtime if the underlying OS supports unicode.
			// If it does not, convert the strings to ASCII
			boolean unicodeSupported = false;
			try {
				unicodeSupported = isUnicodeSupported ();
			}
			catch (UnsatisfiedLinkError ex) {
                // Native library lacks the check, unicodeSupported stays false
            }
			if (!unicodeSupported) {
				//
				// Command buffer format :
				//
				// bytes 0-1: command
				// bytes 2-257: launch filename in unicode
				// bytes 258-513: signature to examine in unicode
				//
				// Unicode -> String -> Ascii bytes
				byte launchfilename[] = new String(buffer, 2, 256, "UTF-16LE").getBytes ();
				byte signatureName[] = new String(buffer, 258, 256, "UTF-16LE").getBytes ();
				// Fill up with 0
				Arrays.fill (buffer, 2, buffer.length, (byte) 0);
				// The buffer needs at least 514 bytes. A shorter one throws, the catch below runs
				// and the command reports false.
				System.arraycopy (launchfilename, 0, buffer, 2, launchfilename.length);
				System.arraycopy (signatureName, 0, buffer, 258, signatureName.length);
				info.setBuffer (buffer);
			}

			return processNativeCommand (info.getBuffer());
		}
		catch (Exception e) {e.printStackTrace ();}
		return false;
	}


	/*
	* 
	* Decrypts the first line of the file referenced by EXT_LAUNCH_FILE
	* and compares it with the given signature name.
	* 
	*/
	private boolean isSignatureTrusted (String signatureNameToExamine) {

		BufferedReader filereader = null;
		try {
			String encryptedSignatureNameToExamine = null;
			// A relative path, resolved against the process working directory.
			filereader = new BufferedReader (new FileReader (EXT_LAUNCH_FILE));
			encryptedSignatureNameToExamine = filereader.readLine ();
			// Any failure opening, reading or decrypting falls into the catch, and the signature
			// counts as untrusted.
			encryptedSignatureNameToExamine = new StringEncoder (SIGNATURE_ENCRYPTION_PASSWORD).decrypt (encryptedSignatureNameToExamine);
			filereader.close ();

			// If the names match, we say that the signature is trusted
			return encryptedSignatureNameToExamine.equals (signatureNameToExamine);
		}
		catch (Exception e) {e.printStackTrace ();}
		return false;
	}


	/*
	*
	* Generate a random numeric key and store it
	* along with the time value
	*
	* Do not generate same numeric codes
	*
	* bytes 4-7 are the length of the signature name,
	* followed by the signature name
	*
	*/
	private boolean generatePassKey (PluginDataInfo info) {

		byte buffer[] = info.getBuffer ();
		// Request layout: bytes 4-7 give the name length, and the name starts at byte 8, decoded
		// with the default charset. A negative or oversized length throws here, and nothing in
		// this class catches it.
		int signatureStringLength = NetworkToJavaConverter.byteArrayToInt (buffer, 4);

		if (!isSignatureTrusted (new String (buffer, 8, signatureStringLength))) {
			// Signature is not trusted
			buffer = new byte[4];
			NetworkToJavaConverter.intToByteArray (1, buffer);
			info.setBuffer (buffer);
			return false;
		}

		boolean stillLooking = true;
		String passkey = "";
		while (stillLooking) {
			// The result lies between 0 and 100000 inclusive, so a key has 1 to 6 digits; for
			// example 0.123456 gives 12346. The loop retries until the key is not in the table.
			passkey = (new Long (Math.round (random.nextDouble () * 100000))).toString ();
			if (!hash.containsKey (passkey))
				stillLooking = false;
		}
		Long keyGenTime = new Long (System.currentTimeMillis ());
		// Reply layout: a 4-byte length followed by the digits, so "12346" takes 9 bytes.
		byte ret[] = new byte[4 + passkey.length ()];
		// Copy the int length of the passkey
		NetworkToJavaConverter.intToByteArray (passkey.length (), ret);
		// System.arraycopy - bytes into buffer
		System.arraycopy (passkey.getBytes (), 0, ret, 4, passkey.length ());

		hash.put (passkey, keyGenTime);

		info.setBuffer (ret);
		return true;
	}



	/*
	* 
	* Create a string from the byte[] and use it as
	* the key to the hash, remove it and get the
	* Long object holding its creation time.
	* 
	* Possible results:
	*   unknown passkey: 1 in the buffer
	*   Current Time - Creation Time > PASS_KEY_TIMEOUT:
	*     FAILURE_PASSKEY_EXPIRED in the buffer
	*   otherwise 0 in the buffer
	* 
	* bytes 4-7 are the length of the passkey, followed by the passkey
	* 
	*/
	private boolean validatePassKey (PluginDataInfo info) {

		long curTime = System.currentTimeMillis ();

		byte buffer[] = info.getBuffer ();
		int length = NetworkToJavaConverter.byteArrayToInt (buffer, 4);
		String passkey = new String (buffer, 8, length);

		// Removing the key on lookup makes it single-use. A second redeem, even of an expired key,
		// replies 1.
		Long timesIssued = (Long) hash.remove (passkey);

		byte ret[] = new byte[4];
		if (timesIssued == null) {
			NetworkToJavaConverter.intToByteArray (1, ret);
		}
		else if (curTime - timesIssued.longValue () > PASS_KEY_TIMEOUT) {
			// The comparison is strict, so a key redeemed exactly 300000 ms after issue still
			// succeeds.
			NetworkToJavaConverter.intToByteArray (FAILURE_PASSKEY_EXPIRED, ret);
		}

		// A successful validation will have 4 bytes of 0 inserted into the buffer

		info.setBuffer (ret);
		// Always true; the outcome travels in the 4-byte status.
		return true;
	}


	/**
	* Parse the command and call necessary method
	* @param dataInfo processCommand data info
	*/
	public boolean processCommand (PluginDataInfo dataInfo) {
		boolean ret = false;

		byte buffer[] = dataInfo.getBuffer ();
		// Reads a 2-byte command. An unknown value returns false and leaves the buffer untouched.
		int cmd = NetworkToJavaConverter.byteArrayToShort (buffer, 0);

		switch (cmd) {
		case 1: // authenticate user
			ret = authenticateUser (dataInfo);
			break;

		case 2: // generate passkey
			ret = generatePassKey (dataInfo);
			break;

		case 3: // validate passkey
			ret = validatePassKey (dataInfo);
			break;

		default:
			break;
		}
		return ret;
	}


}
