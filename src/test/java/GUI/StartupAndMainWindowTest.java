package GUI;

import static org.junit.jupiter.api.Assertions.*;

import Framework.FrameworkManager;

import RalviNex.RalviNex;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASServer;

import Services.LogXMLParser;
import Services.NetworkToJavaConverter;

import Support.RunningFramework;
import Support.TestClient;

import stubs.ControllerState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The GUI started as its users start it (VivaldiStartupDialog.main) against the running framework
 * and the controller stand-in, driven through its windows: log-in (G1), the device trees (G2), a
 * drive's properties, the log panel (G13), About (G14); refused log-ins and view only access.
 */
@Timeout(180)
class StartupAndMainWindowTest
{
	@BeforeAll
	static void start() throws Exception
	{
		File accounts = File.createTempFile("accounts", ".txt");
		accounts.deleteOnExit();
		Files.write(accounts.toPath(), "admin:secret:admin\noperator:secret:user\n".getBytes());
		System.setProperty("authenticate.accounts", accounts.getPath());
		RunningFramework.start();
	}

	/** Logs out first: the storage events stop, and those on their way are handled, before the main window goes (their observers use it). */
	@AfterEach
	void closeMainWindow() throws Exception
	{
		SASServer server = RalviNex.getInstance().getLoggedinServer();
		if (server != null)
			server.logout();
		RunningFramework.awaitEventsDelivered();
		MainFrame frame = VivaldiStartupDialog.mainScreen;
		if (frame != null)
			onEdt(() -> { frame.dispose(); return null; });
		VivaldiStartupDialog.mainScreen = null;
	}

	@Test
	void logsInShowsTheTreesADrivesPropertiesTheLogAndAbout() throws Exception
	{
		startGUI();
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
		List<?> log = RalviNex.getInstance().getLoggedinServer().getLogList();
		assertTrue(((LogXMLParser)log.get(0)).getTagValue("localizedMessage").startsWith("Successful log on to the server User: admin, Client: " + client + ", Access Mode: Full, Client Time: "));
		assertTrue(((LogXMLParser)log.get(1)).getTagValue("localizedMessage").startsWith("Log on to the server denied User: operator, Client: " + client + ","));
		assertTrue(((LogXMLParser)log.get(2)).getTagValue("localizedMessage").startsWith("Log on to the server denied User: admin,"));
		JLogger logger = find(frame, JLogger.class, l -> true);
		await(() -> String.valueOf(logger.getValueAt(0, 3)).startsWith("Successful log on to the server User: admin,"));

		// both trees hold what the stand-in describes
		ControllerState state = ControllerState.get();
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
		assertEquals(drives, nodes(physical, 2).size());
		assertEquals(logicalDrives, nodes(logical, 3).size());

		// the physical tree is rebuilt when a drive comes and when it goes
		ControllerState.Adapter described = state.adapters.get(0);
		ControllerState.Drive inserted = new ControllerState.Drive();
		inserted.deviceId = 20;
		inserted.enclosure = described.enclosures.get(0);
		inserted.slot = 7;
		inserted.blocks = 140014L * 2048;
		inserted.vendor = inserted.product = inserted.revision = inserted.serial = "";
		synchronized (state)
		{
			described.drives.add(inserted);
		}
		byte args[] = new byte[96];
		args[0] = 20;
		state.raise(described, 0x5B, 2, 0, 0x0a, args, "Inserted: PD 20");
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
		for (ControllerState.Adapter adapter : state.adapters)
			if (adapter.drive(deviceId) != null)
				product = adapter.drive(deviceId).product;
		PhysicalDriveDetailPanel panel = await(() -> find(frame, PhysicalDriveDetailPanel.class, p -> true));
		String name = product;
		assertNotNull(find(panel, JLabel.class, l -> name.equals(l.getText().trim())));
		assertNotNull(find(panel, JTabbedPane.class, t -> t.indexOfTab("Operations") == 1));
		assertTrue(frame.getDynamicMenu().getItemCount() > 0);

		// a new entry of the log service shows in the log panel
		int rows = onEdt(() -> logger.getRowCount());
		addLogEntry("logpaneltest");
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
		await(() -> logger.getRowCount() == 1 && String.valueOf(logger.getValueAt(0, 3)).startsWith("Event log cleared User: admin,"));
		assertEquals(1, RalviNex.getInstance().getLoggedinServer().getLogList().size());
	}

	@Test
	void fullAccessHeldElsewhereOffersViewOnlyWhichHidesTheOperations() throws Exception
	{
		TestClient holder = new TestClient("holder");
		try
		{
			byte id[] = new byte[4];
			NetworkToJavaConverter.intToByteArray(holder.id, id, 0);
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(holder.call(261, FrameworkManager.getFrameworkWWN(), id).getDatabuffer()));

			startGUI();
			logIn("admin", "secret", true);
			assertTrue(answer(JOptionPane.YES_OPTION).contains(holder.wwn.split(":")[0]));
			MainFrame frame = mainWindow();
			assertFalse(MainFrame.fullAccess);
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

	/** Runs the GUI's main as its command does, in a thread of its own (its log-in dialog is modal). */
	private static void startGUI()
	{
		Thread gui = new Thread(() -> {
			try
			{
				VivaldiStartupDialog.main(new String[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}, "GUI main");
		gui.setDaemon(true);
		gui.start();
	}

	private static void logIn(String user, String password, boolean full) throws Exception
	{
		VivaldiStartupDialog dialog = await(() -> showing(VivaldiStartupDialog.class));
		onEdt(() -> {
			find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
			find(dialog, JPasswordField.class, f -> true).setText(password);
			find(dialog, JRadioButton.class, b -> b.getText().equals(full ? "Full Access" : "View Only")).setSelected(true);
			find(dialog, JButton.class, b -> b.getText().equals("Login")).doClick();
			return null;
		});
	}

	/** Answers the message box or question now showing; returns its message. */
	private static String answer(int option) throws Exception
	{
		JOptionPane pane = await(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && find(window, JOptionPane.class, p -> true) != null)
					return find(window, JOptionPane.class, p -> true);
			return null;
		});
		return onEdt(() -> {
			String message = String.valueOf(pane.getMessage());
			pane.setValue(option);
			return message;
		});
	}

	private static MainFrame mainWindow() throws Exception
	{
		return await(() -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen.isShowing() ? VivaldiStartupDialog.mainScreen : null);
	}

	/** The nodes of a type under a node, in tree order. */
	private static List<DeviceTreeNode> nodes(DeviceTreeNode node, int type)
	{
		List<DeviceTreeNode> found = new ArrayList<DeviceTreeNode>();
		if (node.getObjectManager().getType() == type)
			found.add(node);
		for (int i = 0; i < node.getChildCount(); i++)
			found.addAll(nodes((DeviceTreeNode)node.getChild(i), type));
		return found;
	}

	private static void select(DeviceTree tree, DeviceTreeNode node) throws Exception
	{
		List<Object> path = new ArrayList<Object>();
		for (Object n = node; n != null; n = ((DeviceTreeNode)n).getParentObject())
			path.add(0, n);
		onEdt(() -> { tree.setSelectionPath(new TreePath(path.toArray())); return null; });
	}

	private static JMenuItem menuItem(MainFrame frame, String text)
	{
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text))
					return menu.getItem(j);
		}
		return null;
	}

	/** Clicks later on the event thread: the click may open a modal dialog. */
	private static void click(AbstractButton button)
	{
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	/** Another client logs on: it adds its log-on record to the framework's log service (command 1). */
	private static void addLogEntry(String user) throws Exception
	{
		String record = "<logRecord><id>10000</id><class>0</class><paramCount>4</paramCount><param1>" + user
			+ "</param1><param2>127.0.0.1</param2><param3>$FULL_ACCESS</param3><param4>2026-01-02,03:04:05</param4></logRecord>";
		byte command[] = new byte[4 + record.length()];
		NetworkToJavaConverter.intToByteArray(1, command, 0);
		System.arraycopy(record.getBytes(), 0, command, 4, record.length());
		TestClient other = new TestClient("other client");
		assertEquals(0, NetworkToJavaConverter.byteArrayToInt(other.call(2, TestClient.pluginWWN(0, 3), command).getDatabuffer()));
		other.close();
	}

	private static <T extends Window> T showing(Class<T> type)
	{
		for (Window window : Window.getWindows())
			if (window.isShowing() && type.isInstance(window))
				return type.cast(window);
		return null;
	}

	private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static <T> T onEdt(Callable<T> action) throws Exception
	{
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.add(action.call());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	/** Polls on the event thread until the probe gives a result (not null, not false); fails after 30 s. */
	private static <T> T await(Callable<T> probe) throws Exception
	{
		for (int tries = 0; tries < 300; tries++)
		{
			T result = onEdt(probe);
			if (result != null && !Boolean.FALSE.equals(result))
				return result;
			Thread.sleep(100);
		}
		fail("timed out");
		return null;
	}
}
