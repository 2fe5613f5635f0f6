package Support;

import static org.junit.jupiter.api.Assertions.*;

import GUI.DeviceTree;
import GUI.DeviceTreeNode;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Drives the GUI's windows for the GUI tests: starts the GUI and logs in through its dialog, finds
 * windows and components, works on the event thread and waits for what the GUI shows.
 */
public class GuiDriver
{
	/** Runs the GUI's main as its command does, in a thread of its own (its log-in dialog is modal). */
	public static void startGUI()
	{
		// main blocks on the modal log-in dialog, so it runs here rather than on the test thread.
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
		// Daemon, so a GUI still open never keeps the test JVM alive.
		gui.setDaemon(true);
		gui.start();
	}

	/** Fills in the log-in dialog once it shows and presses Login. */
	public static void logIn(String user, String password, boolean full) throws Exception
	{
		VivaldiStartupDialog dialog = await(() -> showing(VivaldiStartupDialog.class));
		onEdt(() -> {
			// JPasswordField is a JTextField too; it is excluded so the user name goes to the
			// plain field.
			find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
			find(dialog, JPasswordField.class, f -> true).setText(password);
			find(dialog, JRadioButton.class, b -> b.getText().equals(full ? "Full Access" : "View Only")).setSelected(true);
			find(dialog, JButton.class, b -> b.getText().equals("Login")).doClick();
			return null;
		});
	}

	/** The main window once it shows. */
	public static MainFrame mainWindow() throws Exception
	{
		// Null until the main window shows; await polls until then.
		return await(() -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen.isShowing() ? VivaldiStartupDialog.mainScreen : null);
	}

	/** Logs out, then waits until the storage events on their way are handled (their observers use the main window). */
	public static void logOutAndAwaitEvents() throws Exception
	{
		SASServer server = RalviNex.getInstance().getLoggedinServer();
		// Null when no one is logged in; then only the wait is done.
		if (server != null)
			server.logout();
		RunningFramework.awaitEventsDelivered();
	}

	/** Answers the message box or question now showing; returns its message. */
	public static String answer(int option) throws Exception
	{
		JOptionPane pane = await(() -> inShowingWindow(JOptionPane.class));
		return onEdt(() -> {
			// The message is read before answering. Setting the value closes the option pane's
			// dialog.
			String message = String.valueOf(pane.getMessage());
			pane.setValue(option);
			return message;
		});
	}

	/** The first component of a type in a showing window. */
	public static <T extends Component> T inShowingWindow(Class<T> type)
	{
		// The first showing window that holds the type wins; find runs again to return the
		// component.
		for (Window window : Window.getWindows())
			if (window.isShowing() && find(window, type, c -> true) != null)
				return find(window, type, c -> true);
		return null;
	}

	/** The nodes of a type under a node, in tree order. */
	public static List<DeviceTreeNode> nodes(DeviceTreeNode node, int type)
	{
		List<DeviceTreeNode> found = new ArrayList<DeviceTreeNode>();
		if (node.getObjectManager().getType() == type)
			found.add(node);
		for (int i = 0; i < node.getChildCount(); i++)
			found.addAll(nodes((DeviceTreeNode)node.getChild(i), type));
		return found;
	}

	public static void select(DeviceTree tree, DeviceTreeNode node) throws Exception
	{
		List<Object> path = new ArrayList<Object>();
		// Walks up to the root, inserting at the front, so the path runs root first.
		for (Object n = node; n != null; n = ((DeviceTreeNode)n).getParentObject())
			path.add(0, n);
		onEdt(() -> { tree.setSelectionPath(new TreePath(path.toArray())); return null; });
	}

	/** The entry of that text in the menus of the window's menu bar. */
	public static JMenuItem menuItem(MainFrame frame, String text)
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
	public static void click(AbstractButton button)
	{
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	public static <T extends Window> T showing(Class<T> type)
	{
		for (Window window : Window.getWindows())
			if (window.isShowing() && type.isInstance(window))
				return type.cast(window);
		return null;
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test)
	{
		// Depth-first: a matching child is returned before anything inside it.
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

	public static <T extends Component> List<T> all(Container container, Class<T> type, Predicate<T> test)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				found.add(type.cast(child));
			// A match that is a container is searched too, so nested matches are also listed.
			if (child instanceof Container)
				found.addAll(all((Container)child, type, test));
		}
		return found;
	}

	public static <T> T onEdt(Callable<T> action) throws Exception
	{
		// Carries the result out of the lambda; a null result is kept as null.
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.add(action.call());
			}
			catch (Exception e)
			{
				// Surfaces from invokeAndWait wrapped in an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	/** Polls on the event thread until the probe gives a result (not null, not false); fails after 30 s. */
	public static <T> T await(Callable<T> probe) throws Exception
	{
		// 300 tries 100 ms apart: about 30 s, plus the probes' own time.
		for (int tries = 0; tries < 300; tries++)
		{
			T result = onEdt(probe);
			// Boolean.FALSE counts as not yet, so boolean probes work too.
			if (result != null && !Boolean.FALSE.equals(result))
				return result;
			Thread.sleep(100);
		}
		fail("timed out");
		// Unreachable after fail; it satisfies the compiler.
		return null;
	}
}
