package Utils;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class ResourceTest {
	@Test
	void mnemonicsAreSplitOffInBothSyntaxes() {
		assertArrayEquals(new String[] { "Encrypted Virtual Drives:", "E" },
				Resource.getResourceMnemonic("(E)ncrypted Virtual Drives:"));
		assertArrayEquals(new String[] { "Import: all", "m" }, Resource.getResourceMnemonic("I(m)port: all"));
		assertArrayEquals(new String[] { "Size (in MB) : " }, Resource.getResourceMnemonic("Size (in MB) : "));
		assertArrayEquals(new String[] { "Close", "C" }, Resource.getStringWithMnemonic("Close[C]"));
		assertArrayEquals(new String[] { "Close", "" }, Resource.getStringWithMnemonic("Close"));
	}

	@Test
	void missingKeyGivesNullOrTheDefault() {
		assertNull(Resource.getString("TAB_BKGROUND"));
		assertEquals("Virtual Disk", Resource.getString("NO_SUCH_KEY", "Virtual Disk"));
		assertNotNull(Resource.getString("RECONSTRUCTION_CARD_TITLE"));
	}

	@Test
	void imageKeyLoadsItsPlaceholderInEitherSpelling() {
		ImageIcon upper = Resource.getImage("FAILED_IMAGE", "Failed.jpg");
		ImageIcon lower = Resource.getImage("FAILED_IMAGE", "failed.jpg");
		assertEquals(1, upper.getIconWidth());
		assertEquals(1, lower.getIconWidth());
		assertTrue(upper.getDescription().endsWith("/Failed.jpg"));
	}
}
