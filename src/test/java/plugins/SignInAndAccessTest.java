/*
 * Sends sign-in, access and pass-key requests over SSL to the running framework, some from the
 * unregistered address and some from registered TestClients. The authenticate plug-in (0,1) is
 * looked up once with request 263 and reached with request type 2; the first int of each reply is
 * its verdict. Request types 261, 266 and 267 go to the framework itself. In the full-access test,
 * the framework asks the current holder with request 4097, and that client's stillRequired field
 * decides the outcome.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;

import Framework.FrameworkManager;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Support.RunningFramework;
import Support.TestClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sign-in, access and pass keys, sent over SSL to the running framework as a client sends them.
 */
class SignInAndAccessTest
{
	private static String framework;
	private static String authenticate;

	@BeforeAll
	static void startFramework() throws Exception
	{
		RunningFramework.start();
		framework = FrameworkManager.getFrameworkWWN();
		authenticate = TestClient.pluginWWN(0, 1);
	}

	/**
	 * Layout: short 1 at 0, then the user name at 2 and the password at 258, both UTF-16LE in
	 * zero-padded 256-byte fields, 514 bytes in all; each field fits up to 128 characters.
	 */
	private static byte[] signInRequest(String user, String password)
	{
		byte[] buffer = new byte[514];
		NetworkToJavaConverter.shortTobyteArray((short)1, buffer, 0);
		byte[] u = user.getBytes(StandardCharsets.UTF_16LE);
		byte[] p = password.getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(u, 0, buffer, 2, u.length);
		System.arraycopy(p, 0, buffer, 258, p.length);
		return buffer;
	}

	private static int signIn(String user, String password) throws Exception
	{
		// Sent from UNREGISTERED, so signing in needs no registered client.
		return NetworkToJavaConverter.byteArrayToInt(TestClient.call(2, TestClient.UNREGISTERED, authenticate, signInRequest(user, password)).getDatabuffer());
	}

	private static byte[] intBytes(int value)
	{
		byte[] bytes = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, bytes);
		return bytes;
	}

	@Test
	void signsInOnlyAccountsOfTheAccountsFile() throws Exception
	{
		// One account line with the admin role and one with the user role, in user:password:role
		// form.
		Path accounts = Files.createTempFile("accounts", ".txt");
		Files.write(accounts, "admin:s3cret:admin\noperator:op:user\n".getBytes());
		try
		{
			System.setProperty("authenticate.accounts", accounts.toString());
			assertEquals(0, signIn("admin", "s3cret"));
			// A wrong password and an unknown user both give 4122; a valid account without the
			// admin role gives 4096.
			assertEquals(4122, signIn("admin", "wrong"));
			assertEquals(4122, signIn("nobody", "s3cret"));
			assertEquals(4096, signIn("operator", "op"));
			// Once the property is cleared, the same valid credentials are refused, so the
			// accounts file is not cached between calls.
			System.clearProperty("authenticate.accounts");
			assertEquals(4122, signIn("admin", "s3cret"));
		}
		finally
		{
			System.clearProperty("authenticate.accounts");
			Files.delete(accounts);
		}
	}

	@Test
	void fullAccessGoesToTheNextClientOnlyWhenTheHolderLetsGo() throws Exception
	{
		TestClient first = new TestClient("first");
		TestClient second = new TestClient("second");
		try
		{
			// Request 261 carries the caller's id; the reply has status 0 when access is granted,
			// followed by the holder's WWN at 4.
			byte[] reply = first.call(261, framework, intBytes(first.id)).getDatabuffer();
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
			assertEquals(first.wwn, NetworkPacket.convertByteArrayToWWNString(reply, 4));

			// While first holds access, second's request makes the framework send 4097 to first's
			// listener, carrying first's id and second's WWN. First answers with stillRequired, 1
			// by default, so second gets status 1 and the holder's WWN.
			reply = second.call(261, framework, intBytes(second.id)).getDatabuffer();
			NetworkPacket asked = first.nextRequest();
			assertEquals(4097, asked.getRequestType());
			assertEquals(first.id, NetworkToJavaConverter.byteArrayToInt(asked.getDatabuffer()));
			assertEquals(second.wwn, NetworkPacket.convertByteArrayToWWNString(asked.getDatabuffer(), 4));
			assertEquals(1, NetworkToJavaConverter.byteArrayToInt(reply));
			assertEquals(first.wwn, NetworkPacket.convertByteArrayToWWNString(reply, 4));

			// Once first answers 0, the same request from second succeeds and names second as
			// holder.
			first.stillRequired = 0;
			reply = second.call(261, framework, intBytes(second.id)).getDatabuffer();
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
			assertEquals(second.wwn, NetworkPacket.convertByteArrayToWWNString(reply, 4));
		}
		finally
		{
			first.close();
			second.close();
		}
	}

	@Test
	void accessCheckedCallsNeedViewOrFullAccess() throws Exception
	{
		TestClient client = new TestClient("viewer");
		try
		{
			// Before request 266, check 267 answers 1 and a type 6 call to the plug-in is stopped
			// with framework error 2.
			assertEquals(1, NetworkToJavaConverter.byteArrayToInt(client.call(267, framework, null).getDatabuffer()));
			// Plug-in calls with both passthrough bits (2 | 4) are checked against the registered senders
			assertEquals(2, client.call(6, authenticate, signInRequest("admin", "s3cret")).getFrameworkError());

			// After 266, check 267 answers 0 and the type 6 call reaches the plug-in: no framework
			// error, and the plug-in's own verdict, 4122, comes back in the data.
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(client.call(266, framework, null).getDatabuffer()));
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(client.call(267, framework, null).getDatabuffer()));
			NetworkPacket call = client.call(6, authenticate, signInRequest("admin", "s3cret"));
			assertEquals(0, call.getFrameworkError());
			assertEquals(4122, NetworkToJavaConverter.byteArrayToInt(call.getDatabuffer()));
		}
		finally
		{
			client.close();
		}
	}

	private static byte[] passKeyRequest(int command, String text)
	{
		// Command as a short at 0, text length as an int at 4, text from 8; text.length() counts
		// characters, so the bytes fit only when each character encodes as one byte.
		byte[] buffer = new byte[8 + text.length()];
		NetworkToJavaConverter.shortTobyteArray((short)command, buffer, 0);
		NetworkToJavaConverter.intToByteArray(text.length(), buffer, 4);
		System.arraycopy(text.getBytes(), 0, buffer, 8, text.length());
		return buffer;
	}

	@Test
	void passKeysAreIssuedToTheTrustedNameAndValidOnce() throws Exception
	{
		// The key file as the README makes it: each character of the name XORed with the key's, as four hex digits
		String name = "ExternalLauncher", key = "mso5fjq";
		// Each name character is XORed with the key character at index i modulo the key length and
		// written as four lowercase hex digits; the line ends with a newline.
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < name.length(); i++)
			encoded.append(String.format("%04x", name.charAt(i) ^ key.charAt(i % key.length())));
		// A relative path, so the file lands in the current working directory; finally deletes it.
		Path file = Paths.get("paosjhqahd.ashqk");
		Files.write(file, (encoded + "\n").getBytes());
		try
		{
			// Command 2 issues a key for the name; the reply holds its length at 0 and its
			// characters from 4, expected to be one to six digits.
			byte[] reply = TestClient.call(2, TestClient.UNREGISTERED, authenticate, passKeyRequest(2, name)).getDatabuffer();
			String passKey = new String(reply, 4, NetworkToJavaConverter.byteArrayToInt(reply));
			assertTrue(passKey.matches("[0-9]{1,6}"), passKey);

			// Command 3 checks a key: 0 the first time, 1 on reuse. A key request for a name not
			// in the file also gives 1.
			assertArrayEquals(intBytes(0), TestClient.call(2, TestClient.UNREGISTERED, authenticate, passKeyRequest(3, passKey)).getDatabuffer());
			assertArrayEquals(intBytes(1), TestClient.call(2, TestClient.UNREGISTERED, authenticate, passKeyRequest(3, passKey)).getDatabuffer());
			assertArrayEquals(intBytes(1), TestClient.call(2, TestClient.UNREGISTERED, authenticate, passKeyRequest(2, "Intruder")).getDatabuffer());
		}
		finally
		{
			Files.delete(file);
		}
	}
}
