/*
 * Exercises the log service plug-in (0,3) through the running framework. start hands an account to
 * KernelSession, starts the framework once and registers one TestClient. Every command travels as
 * request type 2: a 4-byte command number followed by its text. get decodes the paged reply of
 * command 2 into LogXMLParser entries. New entries pushed to subscribers are checked two ways: on
 * a raw TestClient listener as request 4099, and as NOTIFYCODE_NEWLOG notifications on the
 * kernel's observer after login.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;

import LorvoTec.NotifyObject;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import Services.LogCallBackPacket;
import Services.LogXMLParser;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Support.KernelSession;
import Support.RunningFramework;
import Support.TestClient;

import java.net.BindException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The log service (0,3) through the running framework: add, add remotely, get by pages, clear,
 * and the new entries pushed to a logged-in kernel until it logs out.
 */
class LogServiceTest
{
	private static TestClient client;
	private static String logService;

	@BeforeAll
	static void start() throws Exception
	{
		// The account is set before the framework starts; stop clears the authenticate.accounts
		// property again.
		KernelSession.useAccounts("admin:secret:admin\n");
		RunningFramework.start();
		client = new TestClient("log test");
		logService = TestClient.pluginWWN(0, 3);
	}

	@AfterAll
	static void stop() throws Exception
	{
		client.close();
		System.clearProperty("authenticate.accounts");
	}

	/** A log-on record as the GUI builds it: user, client, access mode, client time. */
	private static String record(String user, String time)
	{
		// A null time drops every date and time tag, so the service's own stamp can be checked;
		// otherwise the seconds tag carries the given value.
		String date = time == null ? "" : "<yyyy>2026</yyyy><month>01</month><dd>02</dd><hh>03</hh><mm>04</mm><ss>" + time + "</ss>";
		return "<logRecord><id>10000</id><class>0</class>" + date + "<paramCount>4</paramCount><param1>" + user
			+ "</param1><param2>127.0.0.1</param2><param3>$VIEW_ACCESS</param3><param4>2026-01-02,03:04:05</param4></logRecord>";
	}

	/**
	 * Command as an int at 0, then the text's bytes in the platform charset, with no length field
	 * or terminator; an empty text gives a 4-byte buffer.
	 */
	private static byte[] command(int command, String text)
	{
		byte bytes[] = text.getBytes();
		byte buffer[] = new byte[4 + bytes.length];
		NetworkToJavaConverter.intToByteArray(command, buffer, 0);
		System.arraycopy(bytes, 0, buffer, 4, bytes.length);
		return buffer;
	}

	/**
	 * Every reply starts with the status int; 0 means success in the assertions below.
	 */
	private static int status(byte reply[])
	{
		return NetworkToJavaConverter.byteArrayToInt(reply);
	}

	private static int call(int command, String record) throws Exception
	{
		return status(client.call(2, logService, command(command, record)).getDatabuffer());
	}

	/** The entries of command 2, newest first. */
	private static List<LogXMLParser> get(int skipBack, int count) throws Exception
	{
		// Command 2 request: skip-back count at 4, entry count at 8 and a four-byte locale code at
		// 12, 16 bytes in all.
		byte buffer[] = new byte[16];
		NetworkToJavaConverter.intToByteArray(2, buffer, 0);
		NetworkToJavaConverter.intToByteArray(skipBack, buffer, 4);
		NetworkToJavaConverter.intToByteArray(count, buffer, 8);
		System.arraycopy("enUS".getBytes(), 0, buffer, 12, 4);
		byte reply[] = client.call(2, logService, buffer).getDatabuffer();
		assertEquals(0, status(reply));
		List<LogXMLParser> entries = new ArrayList<LogXMLParser>();
		// Reply layout: status at 0, entry count at 8, then from 12 each entry as an int length
		// followed by that many XML bytes. For entries of 100 and 80 bytes, the first is read at
		// 16, the second's length at 116 and its data at 120.
		for (int i = 0, offset = 12; i < NetworkToJavaConverter.byteArrayToInt(reply, 8); i++)
		{
			int length = NetworkToJavaConverter.byteArrayToInt(reply, offset);
			entries.add(new LogXMLParser(reply, offset + 4, length));
			offset += 4 + length;
		}
		return entries;
	}

	private static String users(List<LogXMLParser> entries)
	{
		// param1 of each entry joined by spaces, so the list order reads like "third second
		// first".
		String users = "";
		for (LogXMLParser entry : entries)
			users += entry.getTagValue("param1") + " ";
		return users.trim();
	}

	@Test
	void addsEntriesLocallyAndRemotelyGetsThemByPagesAndClears() throws Exception
	{
		// Command 4 clears the log first, because every test shares one framework and one log.
		call(4, "");
		assertEquals(0, call(1, record("first", "01")));
		assertEquals(0, call(1, record("second", "02")));
		// The remote add (command 5) stamps its own date, so the call is bracketed by today's date
		// before and after; the stamp may match either if midnight passes.
		LocalDate before = LocalDate.now();
		assertEquals(0, call(5, record("third", null)));
		LocalDate after = LocalDate.now();

		List<LogXMLParser> all = get(0, 10);
		assertEquals("third second first", users(all));
		assertEquals("Successful log on to the server User: first, Client: 127.0.0.1, Access Mode: View Only, Client Time: 2026-01-02,03:04:05",
			all.get(2).getTagValue("localizedMessage"));
		assertEquals("en", all.get(2).getTagValue("languageCode"));
		assertEquals("Information", all.get(2).getMessageType());
		assertEquals("01", all.get(2).getTagValue("ss"));
		String stamped = all.get(0).getTagValue("yyyy") + "-" + all.get(0).getTagValue("month") + "-" + all.get(0).getTagValue("dd");
		assertTrue(stamped.equals(before.toString()) || stamped.equals(after.toString()), stamped);
		assertNotNull(all.get(0).getTagValue("ss"));

		// Paging counts back from the newest: skipping 1 and taking 1 gives the middle entry, and
		// asking for 5 after skipping 2 returns only the one left.
		assertEquals("third second", users(get(0, 2)));
		assertEquals("second", users(get(1, 1)));
		assertEquals("first", users(get(2, 5)));

		// An unknown command must give a non-zero status.
		assertNotEquals(0, call(99, ""));
		call(4, "");
		assertEquals(0, get(0, 10).size());
	}

	@Test
	void entriesWithAccentsComeBackWhole() throws Exception
	{
		call(4, "");
		call(1, record("Jos\u00e9", "01"));
		call(5, record("Zo\u00eb", null));
		// as the platform's character set carries them
		assertEquals(new String("Zo\u00eb Jos\u00e9".getBytes()), users(get(0, 10)));
	}

	@Test
	void aClientListeningOnThePortOfOneThatLeftGetsTheNewEntries() throws Exception
	{
		// a port below the range the system gives outgoing connections: none of them takes it between the two clients
		TestClient first = null;
		// Tries ports upward from 20000 until one binds; a BindException only means that port is
		// taken.
		for (int port = 20000; first == null; port++)
			try
			{
				first = new TestClient("first", port);
			}
			catch (BindException e)
			{}
		// After command 3 (four zero bytes, then a locale code), the next local add reaches this
		// client's listener as request 4099.
		assertEquals(0, status(first.call(2, logService, command(3, "\0\0\0\0enUS")).getDatabuffer()));
		call(1, record("before", "08"));
		assertEquals(4099, first.nextRequest().getRequestType());
		// Command 6 is sent to the service before the client unregisters and frees its port.
		first.call(2, logService, command(6, ""));
		first.close();

		// a client restarted on the same port: the framework's connection to the one that left is gone
		TestClient restarted = new TestClient("restarted", first.port());
		try
		{
			restarted.call(2, logService, command(3, "\0\0\0\0enUS"));
			call(1, record("after", "09"));
			// nextRequest gives null after 10 seconds, so a missing push fails the assertion
			// instead of hanging.
			NetworkPacket pushed = restarted.nextRequest();
			assertNotNull(pushed);
			assertEquals(4099, pushed.getRequestType());
		}
		finally
		{
			restarted.close();
		}
	}

	@Test
	void loggedInKernelGetsNewEntriesLiveAndOnRequestUntilLogout() throws Exception
	{
		// Uses the kernel singleton and the first server in its list; the observer keeps only
		// NOTIFYCODE_NEWLOG payloads, cast to LogCallBackPacket.
		RalviNex kernel = RalviNex.getInstance();
		SASServer server = kernel.queryServerList()[0];
		kernel.updateSasServerArrayListFromCache();
		BlockingQueue<LogCallBackPacket> pushed = new LinkedBlockingQueue<LogCallBackPacket>();
		Observer observer = (o, arg) -> {
			if (((NotifyObject)arg).getNotifyCode() == NotifyObject.NOTIFYCODE_NEWLOG)
				pushed.add((LogCallBackPacket)((NotifyObject)arg).getNotifyObject());
		};
		kernel.addObserver(observer);
		try
		{
			// Logs in with the account given to KernelSession in start.
			server.login("admin", "secret", (byte)1);
			call(1, record("live", "06"));
			LogCallBackPacket packet = pushed.poll(10, TimeUnit.SECONDS);
			assertNotNull(packet);
			LogXMLParser entry = new LogXMLParser(packet.getLogRecord());
			assertEquals("live", entry.getTagValue("param1"));
			assertTrue(entry.getTagValue("localizedMessage").startsWith("Successful log on to the server User: live,"));
			// The server's own log list also holds the new entry first.
			assertEquals("live", ((LogXMLParser)server.getLogList().get(0)).getTagValue("param1"));

			server.logout();
			call(1, record("after logout", "07"));
			// After logout, no entry may be pushed within 2 seconds.
			assertNull(pushed.poll(2, TimeUnit.SECONDS));
		}
		finally
		{
			// Removing the observer in finally keeps a failed assertion from leaving it on the
			// singleton kernel for later tests.
			kernel.deleteObserver(observer);
		}
	}
}
