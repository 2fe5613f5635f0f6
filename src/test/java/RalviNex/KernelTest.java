/*
 * Checks that the singleton kernel discovers this machine's server through the running framework
 * and registers with it as a client. It also checks that discovery progress reaches the kernel's
 * observers, that full and view access log-ins behave against a second client, and that storage
 * events reach the server only while logged in. The framework is started once with one account,
 * and every test shares the kernel from RalviNex.getInstance() and the server returned by
 * localServer.
 */
package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import Framework.FrameworkManager;

import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;
import LorvoTec.SimpleStatusNotification;

import RalviNex.LibraryAPI.StoreLib.SL_EVENT_DETAIL_T;

import Services.FrameworkUtilities;
import Services.NetworkDataPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Support.KernelSession;
import Support.RunningFramework;
import Support.TestClient;

import stubs.ControllerState;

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
 * The client kernel against the running framework and its stand-ins: connect and discover,
 * log in and out, storage events.
 */
class KernelTest
{
	/**
	 * The account is written before the framework starts, so its sign-in knows admin with password
	 * secret in group admin.
	 */
	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("admin:secret:admin\n");
		RunningFramework.start();
	}

	@AfterAll
	static void stop()
	{
		// Drops the accounts path that useAccounts set, so it does not outlast this class.
		System.clearProperty("authenticate.accounts");
	}

	/** This machine's server, once the discovery plug-in has found its framework; the kernel keeps the list. */
	private static SASServer localServer() throws Exception
	{
		RalviNex kernel = RalviNex.getInstance();
		// Tries up to 101 times, 200 ms apart (about 20 s), until command 262 reports one
		// framework. On the last try it asserts anyway, so a timeout fails instead of looping
		// forever.
		for (int tries = 0; ; tries++)
		{
			SASServer servers[] = kernel.queryServerList();
			assertEquals(1, servers.length);
			NetworkDataPacket frameworks = new NetworkDataPacket();
			// The reply's first 4 bytes are read as a count, and a WWN is read from offset 4.
			servers[0].processCommand(servers[0].getSvrWWN(), frameworks, 262);
			if (NetworkToJavaConverter.byteArrayToInt(frameworks.getDataBuffer()) == 1 || tries == 100)
			{
				assertEquals(servers[0].getSvrWWN(), NetworkPacket.convertByteArrayToWWNString(frameworks.getDataBuffer(), 4));
				// The cached server list is refreshed before the server is returned, as
				// KernelSession.logIn also does.
				kernel.updateSasServerArrayListFromCache();
				return servers[0];
			}
			Thread.sleep(200);
		}
	}

	@Test
	void registersDiscoversThisServerAndTellsTheSplash() throws Exception
	{
		RalviNex kernel = RalviNex.getInstance();
		List<SimpleStatusNotification> splash = new ArrayList<SimpleStatusNotification>();
		// Only NEWSTATUS notifications are kept; localServer fills the list while it polls.
		Observer observer = (o, arg) -> {
			if (((NotifyObject)arg).getNotifyCode() == NotifyObject.NOTIFYCODE_NEWSTATUS)
				splash.add((SimpleStatusNotification)((NotifyObject)arg).getNotifyObject());
		};
		kernel.addObserver(observer);
		SASServer server = localServer();
		// Removing the observer stops later tests' notifications from landing in this list.
		kernel.deleteObserver(observer);

		assertTrue(FrameworkUtilities.checkIfLocalAddress(server.getInformation().getIP()));
		assertEquals(System.getProperty("os.name"), server.getInformation().OperatingSystemName());
		assertEquals(6, server.getPluginList().length);
		assertEquals("2.06", server.getFrameworkVersion().trim());
		boolean registered = false;
		// The kernel counts as registered if any client entry matches both its WWN and the port of
		// its listening connection.
		for (ClientInfo client : server.getClientList())
			registered |= client.getWWN().equals(kernel.getClientInfo().getWWN())
				&& client.getListenPort() == kernel.getNetworkManager().getServerConnectionInstance().getPort();
		assertTrue(registered);

		// The last eight notifications are checked, counted from the end so that earlier ones do
		// not matter. They are 4097 with the server WWN, the six plug-ins in order, then the
		// server information. With 10 entries, last is 2 and indices 2 to 9 are checked.
		int last = splash.size() - 8;
		assertEquals(4097, splash.get(last).getStatusNotificationType());
		assertEquals(server.getSvrWWN(), splash.get(last).getStatusNotificationObject());
		for (int i = 1; i <= 6; i++)
			assertSame(server.getPluginList()[i - 1], splash.get(last + i).getStatusNotificationObject());
		assertSame(server.getInformation(), splash.get(last + 7).getStatusNotificationObject());
	}

	@Test
	void logsInWithFullOrViewAccessAndGivesFullAccessUp() throws Exception
	{
		RalviNex kernel = RalviNex.getInstance();
		SASServer server = localServer();

		// The second client's id is packed into 4 bytes as the argument to command 261.
		TestClient other = new TestClient("second kernel");
		byte id[] = new byte[4];
		NetworkToJavaConverter.intToByteArray(other.id, id, 0);
		try
		{
			server.login("admin", "secret", (byte)0);
			assertTrue(server.isLoggedin());
			assertEquals(0, server.getAccMode());
			assertSame(server, kernel.getLoggedinServer());
			// While this kernel holds full access, command 261 answers 1, followed at offset 4 by
			// this kernel's client WWN.
			byte denied[] = other.call(261, FrameworkManager.getFrameworkWWN(), id).getDatabuffer();
			assertEquals(1, NetworkToJavaConverter.byteArrayToInt(denied));
			assertEquals(kernel.getClientInfo().getWWN(), NetworkPacket.convertByteArrayToWWNString(denied, 4));

			server.logout();
			assertFalse(server.isLoggedin());
			assertNull(kernel.getLoggedinServer());
			// logged in again with view access only, the kernel lets the full access go
			server.login("admin", "secret", (byte)1);
			// After a view-access log-in, the same command answers 0.
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(other.call(261, FrameworkManager.getFrameworkWWN(), id).getDatabuffer()));
			server.logout();

			// A full-access log-in now fails with code 4101, carries the other client's WWN and
			// leaves the server logged out. A view-access log-in still works and reports access
			// mode 1.
			VKOperationFailedException held = assertThrows(VKOperationFailedException.class, () -> server.login("admin", "secret", (byte)0));
			assertEquals(4101, held.GetErrorCode());
			assertEquals(other.wwn, held.GetObject());
			assertFalse(server.isLoggedin());
			server.login("admin", "secret", (byte)1);
			assertEquals(1, server.getAccMode());
			server.logout();
		}
		finally
		{
			// Closing in finally releases the second client even when an assertion fails.
			other.close();
		}
	}

	@Test
	void storageEventReachesTheLoggedInServer() throws Exception
	{
		SASServer server = localServer();
		BlockingQueue<SL_EVENT_DETAIL_T> events = new LinkedBlockingQueue<SL_EVENT_DETAIL_T>();
		// Only EXTERNAL notifications are queued, and their object is the event detail.
		server.addObserver((o, arg) -> {
			if (((NotifyObject)arg).getNotifyCode() == NotifyObject.NOTIFYCODE_EXTERNAL)
				events.add((SL_EVENT_DETAIL_T)((NotifyObject)arg).getNotifyObject());
		});
		ControllerState state = ControllerState.get();
		server.login("admin", "secret", (byte)1);
		// Each adapter gets its own event with a text naming its id, and each is awaited for up to
		// 10 s before the next one is raised. trim drops the padding and NUL characters of the
		// fixed-size description buffer.
		for (ControllerState.Adapter adapter : state.adapters)
		{
			state.raise(adapter, 0x1F, 0, 0, 0, null, "kernel test " + adapter.ctrlId);
			SL_EVENT_DETAIL_T event = events.poll(10, TimeUnit.SECONDS);
			assertNotNull(event);
			assertEquals(adapter.ctrlId, event.getctrlId());
			assertEquals("kernel test " + adapter.ctrlId, new String(event.getevtDetail().getdescription()).trim());
		}
		server.logout();
		// Once logged out, a raised event must not arrive within 2 s.
		state.raise(state.adapters.get(0), 0x1F, 0, 0, 0, null, "after logout");
		assertNull(events.poll(2, TimeUnit.SECONDS));
	}
}
