/*
 * Drives the framework's own request handling over the network path: each test builds packets from
 * a fixed local sender and reads the reply back from the same packet object after it is forwarded.
 * A shared framework is started once before all tests. Replies are parsed by hand as a leading
 * 4-byte count followed by fixed-size records.
 */
package Framework;

import static org.junit.jupiter.api.Assertions.*;

import Framework.Network.NetworkManager;
import Framework.PluginManagers.PluginDataInfo;

import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Support.RunningFramework;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Framework requests, sent over SSL to the running framework.
 */
class FrameworkRequestsTest
{
	/**
	 * Sender WWN for every request: the local host address with both trailing fields zero.
	 */
	private static final String CLIENT = FrameworkUtilities.getLocalHostAddress() + ":0:0";

	@BeforeAll
	static void startFramework() throws Exception
	{
		RunningFramework.start();
	}

	private static NetworkPacket call(int type, String receiver, byte[] data) throws Exception
	{
		NetworkPacket packet = new NetworkPacket(type, new PluginDataInfo(CLIENT, receiver, data));
		NetworkManager.forwardCallToDestination(packet);
		return packet;
	}

	/**
	 * Sends to the framework itself and fails the test on any nonzero framework error, so the
	 * tests below need not check it.
	 */
	private static NetworkPacket call(int type, byte[] data) throws Exception
	{
		NetworkPacket packet = call(type, FrameworkManager.getFrameworkWWN(), data);
		assertEquals(0, packet.getFrameworkError());
		return packet;
	}

	private static List<String> clientWWNs() throws Exception
	{
		byte[] list = call(260, null).getDatabuffer();
		List<String> wwns = new ArrayList<String>();
		// The count is the reply's first 4 bytes; record i starts at 4 + i * 512, and its WWN sits
		// 12 bytes in, e.g. record 1 at 528.
		for (int i = 0; i < NetworkToJavaConverter.byteArrayToInt(list); i++)
			wwns.add(NetworkPacket.convertByteArrayToWWNString(list, 4 + i * 512 + 12));
		return wwns;
	}

	@Test
	void registersListsAndUnregistersAClient() throws Exception
	{
		// A 512-byte block holding the int 1 at offset 40 and an 11-byte name from offset 44; the
		// reply buffer is the new WWN.
		byte[] info = new byte[512];
		NetworkToJavaConverter.intToByteArray(1, info, 40);
		System.arraycopy("test client".getBytes(), 0, info, 44, 11);
		byte[] wwn = call(257, info).getDatabuffer();
		String client = NetworkPacket.convertByteArrayToWWNString(wwn);
		assertTrue(client.startsWith(FrameworkUtilities.getLocalHostAddress() + ":1:"), client);
		assertTrue(clientWWNs().contains(client));

		// Sending the same WWN back with type 258 must drop it from the list.
		call(258, wwn);
		assertFalse(clientWWNs().contains(client));
	}

	@Test
	void listsPluginsAndFindsEachOne() throws Exception
	{
		byte[] list = call(259, null).getDatabuffer();
		int count = NetworkToJavaConverter.byteArrayToInt(list);
		assertTrue(count >= 2, "plug-ins loaded: " + count);
		for (int i = 0; i < count; i++)
		{
			// Records are 480 bytes after the count: record 2 spans bytes 964 to 1444.
			byte[] plugin = Arrays.copyOfRange(list, 4 + i * 480, 4 + (i + 1) * 480);
			// The record's first 8 bytes are sent back; the reply is a zero status int followed by
			// the identical record.
			byte[] reply = call(263, Arrays.copyOf(plugin, 8)).getDatabuffer();
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
			assertArrayEquals(plugin, Arrays.copyOfRange(reply, 4, reply.length));
		}
		byte[] megalib = new byte[8];
		NetworkToJavaConverter.intToByteArray(1, megalib);
		NetworkToJavaConverter.intToByteArray(1, megalib, 4);
		// This key gets a 4-byte reply holding only the status 1.
		assertArrayEquals(new byte[] {1, 0, 0, 0}, call(263, megalib).getDatabuffer());
	}

	@Test
	void answersVersionAndAFreePort() throws Exception
	{
		byte[] version = call(265, null).getDatabuffer();
		assertEquals(32, version.length);
		assertEquals("2.06", new String(version).trim());

		int port = NetworkToJavaConverter.byteArrayToInt(call(264, null).getDatabuffer());
		assertTrue(port > 49257, "port " + port);
		// Binding a socket to the reported port must succeed, showing it is free; closing releases
		// it again.
		new ServerSocket(port).close();
	}

	@Test
	void answersUnknownRequestsWithProtocolError() throws Exception
	{
		assertEquals(1, call(0x1FF, FrameworkManager.getFrameworkWWN(), null).getFrameworkError());
		String noPlugin = FrameworkUtilities.getLocalHostAddress() + ":" + NetworkManager.getPort() + ":99";
		assertEquals(1, call(2, noPlugin, new byte[4]).getFrameworkError());
		// A valid request after the failed ones still succeeds, so an error does not persist.
		assertEquals(0, call(265, null).getFrameworkError());
	}
}
