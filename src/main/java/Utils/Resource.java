package Utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * String table of the GUI (Utils/Strings.properties, localized by the usual
 * Strings_xx.properties), mnemonic splitting and images from the classpath.
 */
public class Resource {
	private static ResourceBundle table = null;

	static {
		try {
			table = ResourceBundle.getBundle("Utils.Strings");
		} catch (MissingResourceException e) {
			// no table: every string falls back to its default
		}
	}

	/**
	 * Get the string for a key, or null when the table has none.
	 */
	public static String getString(String key) {
		if (table == null || !table.containsKey(key))
			return null;
		return table.getString(key);
	}

	public static String getString(String key, String defaultValue) {
		String value = getString(key);
		return (value == null) ? defaultValue : value;
	}

	/**
	 * Split "(E)xample" into {"Example", "E"}; a string without a one
	 * character mnemonic in brackets comes back alone.
	 */
	public static String[] getResourceMnemonic(String text) {
		int start = text.indexOf('(');
		while (start >= 0) {
			if (start + 2 < text.length() && text.charAt(start + 2) == ')')
				return new String[] { text.substring(0, start) + text.charAt(start + 1) + text.substring(start + 3),
						String.valueOf(text.charAt(start + 1)) };
			start = text.indexOf('(', start + 1);
		}
		return new String[] { text };
	}

	/**
	 * Split "Close[C]" into {"Close", "C"}; without a mnemonic the second
	 * part is empty.
	 */
	public static String[] getStringWithMnemonic(String text) {
		int start = text.lastIndexOf('[');
		if (start >= 0 && text.endsWith("]"))
			return new String[] { text.substring(0, start), text.substring(start + 1, text.length() - 1) };
		return new String[] { text, "" };
	}

	/**
	 * The image whose file name the key gives (or the default file name),
	 * loaded from the classpath.
	 */
	public static ImageIcon getImage(String key, String defaultFile) {
		return new ImageIcon(ClassLoader.getSystemResource(getString(key, defaultFile)));
	}

	/**
	 * Names of the controller objects are single byte strings: they can be
	 * typed and shown only in locales that are not written in CJK scripts.
	 */
	public static boolean isLocaleSupportedForOEM() {
		String language = Locale.getDefault().getLanguage();
		return !(language.equals("ja") || language.equals("zh") || language.equals("ko"));
	}

	/**
	 * String of a NUL terminated byte field.
	 */
	public static String zeroTrim(byte[] bytes) {
		int length = 0;
		while (length < bytes.length && bytes[length] != 0)
			length++;
		return new String(bytes, 0, length);
	}
}
