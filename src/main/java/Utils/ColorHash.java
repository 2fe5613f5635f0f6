package Utils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class ColorHash {
	/**
	 * Static and shared by every instance, so each constructor overwrites the same table, and the
	 * most recent construction decides what getColor returns.
	 */
	private static Hashtable hash = new Hashtable();

	/**
	 * Sets only a subset of keys and reads no resources. Keys not set here keep values from an
	 * earlier construction, or stay absent.
	 */
	public ColorHash(boolean noData) {
		/* initialize the colors */
		hash.put("SELECTED_HOST_COLOR", new Color(169, 205, 255));
		hash.put("GRAPHICAL_VIEW_USED", Color.blue);
		hash.put("GRAPHICAL_VIEW_UNUSED", Color.white);
		hash.put("GRAPHICAL_VIEW_UNUSABLE", Color.red);
		hash.put("GRAPHICAL_VIEW_HIGHLIGHTED", Color.green);
		hash.put("BORDER_COLOR", Color.black);
		hash.put("LOG_INFO_COLOR", Color.blue);
		hash.put("LOG_ERROR_COLOR", Color.red);
		hash.put("LOG_WARNING_COLOR", Color.magenta);
		hash.put("LOG_FATAL_COLOR", Color.red.darker());
		hash.put("LOG_DEAD_COLOR", Color.red.darker().darker());
	}

	/**
	 * Setup a new instance of the ColorHash. Initialize all possible colors
	 * with default values and overwrite those with values found in the
	 * colors resource (see if they are hex coded).
	 */
	public ColorHash() {
		String color;
		int colorHex;

		/* initialize the colors */
		hash.put("TAB_BKGROUND", new Color(124, 148, 196));
		hash.put("TAB_FRGROUND_SELECTED", Color.white);
		hash.put("TAB_FRGROUND_DEFAULT", Color.black);
		hash.put("GENERAL_BKGROUND", new Color(124, 148, 196));
		hash.put("PROPERTY_VIEW_COLOR1", new Color(241, 244, 250));
		hash.put("PROPERTY_VIEW_COLOR2", new Color(228, 235, 249));
		hash.put("LOG_INFO_COLOR", Color.blue);
		hash.put("LOG_ERROR_COLOR", Color.red);
		hash.put("LOG_WARNING_COLOR", Color.magenta);
		hash.put("LOG_FATAL_COLOR", Color.red.darker());
		hash.put("LOG_DEAD_COLOR", Color.red.darker().darker());
		hash.put("GRAPHICAL_VIEW_USED", Color.blue);
		hash.put("GRAPHICAL_VIEW_UNUSED", Color.white);
		hash.put("GRAPHICAL_VIEW_UNUSABLE", Color.red);
		hash.put("GRAPHICAL_VIEW_HIGHLIGHTED", Color.green);
		hash.put("GRAPHICAL_VIEW_ARRAY", new Color(40, 100, 40));
		hash.put("BUTTON_BACKGROUND", new Color(134, 163, 207));
		hash.put("LIGHT_BACKGROUND", new Color(255, 255, 206));
		hash.put("DEFAULT_HOST_COLOR", new Color(200, 200, 200));
		hash.put("SELECTED_HOST_COLOR", new Color(169, 205, 255));
		hash.put("BORDER_COLOR", Color.black);
		hash.put("LABEL_FRGROUND_ON_BLUE", Color.white);
		hash.put("PROPERTY_VIEW_COLOR3", new Color(203, 216, 240));
		hash.put("DISABLED_TEXT", new Color(180, 180, 180));

		/* overwrite values with ones found in the resources */
		for (Enumeration en = hash.keys(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			color = Resource.getString(key);
			if (color != null) {
				// Hex digits without a prefix, e.g. "FF0000" gives 16711680, which is red. A
				// non-hex string throws NumberFormatException out of the constructor.
				colorHex = Integer.parseInt(color, 16);
				// 16777215 is 0xFFFFFF, so only 24-bit RGB values are kept. A negative value such
				// as "-1" is ignored, and the default stays.
				if ((colorHex >= 0) && (colorHex <= 16777215)) {
					hash.put(key, new Color(colorHex));
				}
			}
		}
	}

	/**
	 * Get the value for a given color key.
	 */
	public static Color getColor(Object key) {
		// Returns null for an unknown key, or when no constructor has run yet.
		return (Color) hash.get(key);
	}

	/**
	 * Brighten a given color by adding the given offset to each RGB value
	 * (a negative offset darkens it).
	 * Limits the RGB values if that offset makes the colors overrun.
	 */
	public static Color brighterColor(Color color, int value) {
		int red = color.getRed() + value;
		int green = color.getGreen() + value;
		int blue = color.getBlue() + value;

		// Each channel is clamped to 0..255. For example, (200,100,30) with +100 gives
		// (255,200,130), and with -120 gives (80,0,0).
		if (red > 255) red = 255;
		if (green > 255) green = 255;
		if (blue > 255) blue = 255;

		if (red < 0) red = 0;
		if (green < 0) green = 0;
		if (blue < 0) blue = 0;
		
		return new Color(red, green, blue);
	}
}
