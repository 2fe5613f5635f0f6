package Services;

/**
 * Reversible encoding of a string, keyed by a password: each character is
 * XORed with the password character at the same position (repeating the
 * password) and written as four hex digits.
 */
public class StringEncoder
{
	private String password;

	public StringEncoder(String password)
	{
		this.password = password;
	}

	public String decrypt(String encoded)
	{
		StringBuffer decoded = new StringBuffer();
		for (int i = 0; i < encoded.length() / 4; i++)
		{
			int c = Integer.parseInt(encoded.substring(i * 4, i * 4 + 4), 16);
			decoded.append((char)(c ^ password.charAt(i % password.length())));
		}
		return decoded.toString();
	}
}
