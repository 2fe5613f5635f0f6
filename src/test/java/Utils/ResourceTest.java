/*
 * Checks Resource lookups: splitting mnemonics in the parenthesised and the bracketed forms, and
 * the result for a missing key with and without a default.
 */
package Utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ResourceTest {
	@Test
	void mnemonicsAreSplitOffInBothSyntaxes() {
		assertArrayEquals(new String[] { "Encrypted Virtual Drives:", "E" },
				Resource.getResourceMnemonic("(E)ncrypted Virtual Drives:"));
		assertArrayEquals(new String[] { "Import: all", "m" }, Resource.getResourceMnemonic("I(m)port: all"));
		// Parentheses around more than one character stay as text, and the array has no mnemonic
		// entry.
		assertArrayEquals(new String[] { "Size (in MB) : " }, Resource.getResourceMnemonic("Size (in MB) : "));
		assertArrayEquals(new String[] { "Close", "C" }, Resource.getStringWithMnemonic("Close[C]"));
		assertArrayEquals(new String[] { "Close", "" }, Resource.getStringWithMnemonic("Close"));
	}

	@Test
	void missingKeyGivesNullOrTheDefault() {
		// An absent key gives null rather than throwing.
		assertNull(Resource.getString("TAB_BKGROUND"));
		assertEquals("Virtual Disk", Resource.getString("NO_SUCH_KEY", "Virtual Disk"));
		assertNotNull(Resource.getString("RECONSTRUCTION_CARD_TITLE"));
	}
}
