package GUI;

import static org.junit.jupiter.api.Assertions.*;
import static Support.GuiDriver.*;

import Framework.FrameworkManager;

import RalviNex.RalviNex;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASServer;

import Services.LogXMLParser;
import Services.NetworkToJavaConverter;

import Support.KernelSession;
import Support.RunningFramework;
import Support.TestClient;

import stubs.ControllerState;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The GUI started as its users start it (VivaldiStartupDialog.main) against the running framework
 * and the controller stand-in, driven through its windows: log-in, the device trees, a
 * drive's properties, the log panel, About; refused log-ins and view only access.
 */
@Timeout(180)
class StartupAndMainWindowTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// The second account has the user role and is refused with "not an administrator".
		KernelSession.useAccounts("admin:secret:admin\noperator:secret:user\n");
		RunningFramework.start();
	}

	/** Logs out first: the storage events stop, and those on their way are handled, before the main window goes (their observers use it). */
	@AfterEach
	void closeMainWindow() throws Exception
	{
		logOutAndAwaitEvents();
		MainFrame frame = VivaldiStartupDialog.mainScreen;
		// Null when no log-in in the test succeeded.
		if (frame != null)
			onEdt(() -> { frame.dispose(); return null; });
		VivaldiStartupDialog.mainScreen = null;
	}

	@Test
	void logsInShowsTheTreesADrivesPropertiesTheLogAndAbout() throws Exception
	{
		startGUI();
		// the splash screen is as big as its image, with room for its progress messages
		assertTrue(await(() -> SplashScreenWindow.getSplashScreen().getWidth() >= 400 && SplashScreenWindow.getSplashScreen().getHeight() > 250));
		// Each refused log-in must be acknowledged with OK before the next attempt; mainScreen
		// stays null until one succeeds.
		logIn("admin", "wrong", true);
		assertTrue(answer(JOptionPane.OK_OPTION).contains("Invalid user name or password"));
		logIn("operator", "secret", true);
		assertTrue(answer(JOptionPane.OK_OPTION).contains("not an administrator"));
		assertNull(VivaldiStartupDialog.mainScreen);

		logIn("admin", "secret", true);
		MainFrame frame = mainWindow();
		assertTrue(MainFrame.fullAccess);

		// the log-on and the refused log-ins are in the server's log, the log-on first in the log panel
		String client = RalviNex.getInstance().getClientInfo().getWWN().split(":")[0];
		// Newest first: the successful log-on, then the operator's refusal, then the wrong
		// password, the reverse of the attempts.
		List<?> log = RalviNex.getInstance().getLoggedinServer().getLogList();
		assertTrue(((LogXMLParser)log.get(0)).getTagValue("localizedMessage").startsWith("Successful log on to the server User: admin, Client: " + client + ", Access Mode: Full, Client Time: "));
		assertTrue(((LogXMLParser)log.get(1)).getTagValue("localizedMessage").startsWith("Log on to the server denied User: operator, Client: " + client + ","));
		assertTrue(((LogXMLParser)log.get(2)).getTagValue("localizedMessage").startsWith("Log on to the server denied User: admin,"));
		JLogger logger = find(frame, JLogger.class, l -> true);
		// Column 3 of the log panel holds the message, and row 0 is the newest entry.
		await(() -> String.valueOf(logger.getValueAt(0, 3)).startsWith("Successful log on to the server User: admin,"));

		// both trees hold what the stand-in describes
		ControllerState state = ControllerState.get();
		// Totals over every adapter, as each adapter is a child of both tree roots.
		int drives = 0, logicalDrives = 0;
		for (ControllerState.Adapter adapter : state.adapters)
		{
			drives += adapter.drives.size();
			logicalDrives += adapter.logicalDrives.size();
		}
		DeviceTreeNode physical = (DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot();
		DeviceTreeNode logical = (DeviceTreeNode)frame.getLogicalTree().getModel().getRoot();
		assertEquals(state.adapters.size(), physical.getChildCount());
		assertEquals(state.adapters.size(), logical.getChildCount());
		// Drives sit at depth 2 of the physical tree, virtual disks at depth 3 of the logical
		// tree.
		assertEquals(drives, nodes(physical, 2).size());
		assertEquals(logicalDrives, nodes(logical, 3).size());

		// the physical tree is rebuilt when a drive comes and when it goes
		ControllerState.Adapter described = state.adapters.get(0);
		ControllerState.Drive inserted = new ControllerState.Drive();
		inserted.deviceId = 20;
		inserted.enclosure = described.enclosures.get(0);
		inserted.slot = 7;
		// The size in 512-byte blocks: 140014 MB × 2048 = 286748672, the size of the described
		// drives.
		inserted.blocks = 140014L * 2048;
		inserted.vendor = inserted.product = inserted.revision = inserted.serial = "";
		// The drive list is changed under the state's lock, since it is read by other threads
		// while serving the GUI.
		synchronized (state)
		{
			described.drives.add(inserted);
		}
		// The event arguments carry the drive id 20 in their first byte; the same arguments serve
		// the removal.
		byte args[] = new byte[96];
		args[0] = 20;
		state.raise(described, 0x5B, 2, 0, 0x0a, args, "Inserted: PD 20");
		// An effectively final copy for the lambdas.
		int all = drives;
		await(() -> nodes((DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot(), 2).size() == all + 1);
		synchronized (state)
		{
			described.drives.remove(inserted);
		}
		state.raise(described, 0x70, 2, 0, 0x0a, args, "Removed: PD 20");
		await(() -> nodes((DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot(), 2).size() == all);

		// a selected drive shows its properties
		DeviceTreeNode driveNode = nodes((DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot(), 2).get(0);
		select(frame.getPhysicalTree(), driveNode);
		int deviceId = ((SASPhysicalDevice)driveNode.getObjectManager().getDeviceObject()).getDeviceId();
		String product = null;
		// The product name is taken from whichever adapter holds the selected drive's id.
		for (ControllerState.Adapter adapter : state.adapters)
			if (adapter.drive(deviceId) != null)
				product = adapter.drive(deviceId).product;
		PhysicalDriveDetailPanel panel = await(() -> find(frame, PhysicalDriveDetailPanel.class, p -> true));
		String name = product;
		assertNotNull(find(panel, JLabel.class, l -> name.equals(l.getText().trim())));
		// With full access the Operations tab is at index 1; the view only test expects no such
		// tab.
		assertNotNull(find(panel, JTabbedPane.class, t -> t.indexOfTab("Operations") == 1));
		assertTrue(frame.getDynamicMenu().getItemCount() > 0);

		// a new entry of the log service shows in the log panel
		int rows = onEdt(() -> logger.getRowCount());
		addLogEntry("logpaneltest");
		// The new entry must appear as row 0, above the log-on.
		await(() -> logger.getRowCount() == rows + 1 && String.valueOf(logger.getValueAt(0, 3)).contains("User: logpaneltest"));

		// About names the client build, its server information the host and the versions
		click(menuItem(frame, "About"));
		AboutDialog about = await(() -> showing(AboutDialog.class));
		assertNotNull(find(about, JLabel.class, l -> l.getText().contains(VivaldiStartupDialog.FRAME_TITLE)
			&& l.getText().contains(VivaldiStartupDialog.VERSION_INFO)));
		click(find(about, JButton.class, b -> b.getText().equals("Server Info")));
		VersionDetailsDialog versions = await(() -> showing(VersionDetailsDialog.class));
		SASServer server = RalviNex.getInstance().getLoggedinServer();
		String text = onEdt(() -> find(versions, JTextArea.class, a -> true).getText()
			+ find(versions, JTextArea.class, a -> a.getText().contains("Kernel")).getText());
		assertTrue(text.contains(server.getInformation().getHostName()));
		assertTrue(text.contains("Framework Version : 2.06"));
		assertTrue(text.contains("Kernel Version : " + RalviNex.getInstance().getRalviNexVersion()));
		assertTrue(text.contains("Log Service Plugin version: 1.03"));
		click(find(versions, JButton.class, b -> b.getText().equals("OK")));
		click(find(about, JButton.class, b -> b.getText().equals("OK")));
		await(() -> showing(AboutDialog.class) == null);

		// Log / Clear empties the server's log but for the record of its clearing, which the panel shows alone
		click(menuItem(frame, "Clear"));
		// After clearing, only the record of the clearing remains, both in the panel and in the
		// server's log.
		await(() -> logger.getRowCount() == 1 && String.valueOf(logger.getValueAt(0, 3)).startsWith("Event log cleared User: admin,"));
		assertEquals(1, RalviNex.getInstance().getLoggedinServer().getLogList().size());
	}

	@Test
	void fullAccessHeldElsewhereOffersViewOnlyWhichHidesTheOperations() throws Exception
	{
		// Before the GUI logs in, the holder takes full access with command 261; a 0 reply means
		// it was granted.
		TestClient holder = new TestClient("holder");
		try
		{
			byte id[] = new byte[4];
			NetworkToJavaConverter.intToByteArray(holder.id, id, 0);
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(holder.call(261, FrameworkManager.getFrameworkWWN(), id).getDatabuffer()));

			startGUI();
			logIn("admin", "secret", true);
			// The GUI offers view only, naming the holder by its client id; Yes accepts it.
			assertTrue(answer(JOptionPane.YES_OPTION).contains(holder.wwn.split(":")[0]));
			MainFrame frame = mainWindow();
			assertFalse(MainFrame.fullAccess);
			// Access mode 1 is the view access that the log-ins with (byte)1 ask for in the kernel
			// tests.
			assertEquals(1, RalviNex.getInstance().getLoggedinServer().getAccMode());

			select(frame.getPhysicalTree(), nodes((DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot(), 2).get(0));
			PhysicalDriveDetailPanel panel = await(() -> find(frame, PhysicalDriveDetailPanel.class, p -> true));
			assertNull(find(panel, JTabbedPane.class, t -> t.indexOfTab("Operations") >= 0));
			assertEquals(0, frame.getDynamicMenu().getItemCount());
		}
		finally
		{
			holder.stillRequired = 0;
			holder.close();
		}
	}

	/** Another client logs on: it adds its log-on record to the framework's log service (command 1). */
	private static void addLogEntry(String user) throws Exception
	{
		// The four params fill the log-on message: user, address, access mode and client time; the
		// panel is checked for "User: logpaneltest".
		String record = "<logRecord><id>10000</id><class>0</class><paramCount>4</paramCount><param1>" + user
			+ "</param1><param2>127.0.0.1</param2><param3>$FULL_ACCESS</param3><param4>2026-01-02,03:04:05</param4></logRecord>";
		// A 4-byte command number followed by the record. record.length() equals its byte count
		// only while the record is ASCII.
		byte command[] = new byte[4 + record.length()];
		NetworkToJavaConverter.intToByteArray(1, command, 0);
		System.arraycopy(record.getBytes(), 0, command, 4, record.length());
		TestClient other = new TestClient("other client");
		// A 0 reply means the log service accepted the record.
		assertEquals(0, NetworkToJavaConverter.byteArrayToInt(other.call(2, TestClient.pluginWWN(0, 3), command).getDatabuffer()));
		other.close();
	}
}
