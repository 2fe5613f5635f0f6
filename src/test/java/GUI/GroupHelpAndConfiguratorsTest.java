/*
 * Drives the Swing GUI through the GuiDriver helpers against the running framework, using a
 * controller described as one MR adapter with two RAID 1 virtual disks. The class setup has to run
 * in order: it registers the account, writes the description to a temp file, copies the
 * HostConfigurator class into the configurators folder and only then starts the framework. Before
 * each test the controller state is reset from that file and an admin logs in. After each test the
 * session logs out and waits for events before any window is disposed. The tests cover group
 * initialisation and consistency check read back through the group progress dialog, F1 help on
 * that dialog, and a configurator launched from the Host menu.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.*;
import static Support.GuiDriver.*;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;

import RalviNex.RalviNex;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import Support.GuiDriver;
import Support.KernelSession;
import Support.RunningFramework;

import configurators.HostConfigurator;

import stubs.ControllerState;
import stubs.LdCommands;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The main window's group operations on the virtual disks, a dialog's help page on F1 and
 * a configurator found in the configurators folder, launched from the main window.
 */
@Timeout(180)
class GroupHelpAndConfiguratorsTest
{
	/** An MR adapter with two RAID 1 virtual disks. */
	private static final String DESCRIPTION = "adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8\n"
		+ "enclosure 252 slots=8 vendor=LSI product=SGPIO\n"
		+ "drive 8 encl=252 slot=0 type=SAS size=140014MB\n"
		+ "drive 9 encl=252 slot=1 type=SAS size=140014MB\n"
		+ "drive 10 encl=252 slot=2 type=SAS size=140014MB\n"
		+ "drive 11 encl=252 slot=3 type=SAS size=140014MB\n"
		+ "array 0 drives=8,9\n"
		+ "array 1 drives=10,11\n"
		+ "ld 0 raid=1 arrays=0 size=50000MB name=first\n"
		+ "ld 1 raid=1 arrays=1 size=50000MB name=second\n";

	/**
	 * Holds DESCRIPTION; its path goes to ControllerState.reset before every test, so each test
	 * starts from the same two virtual disks whatever the previous one changed.
	 */
	private static File description;
	/**
	 * Resolved against the working directory; removeConfigurator deletes the class file before the
	 * folder, because File.delete removes a directory only when it is empty.
	 */
	private static File configurators = new File(System.getProperty("user.dir"), "configurators");

	private MainFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("admin:secret:admin\n");
		description = File.createTempFile("description", ".txt");
		// The temp file is left to the JVM's exit, since removeConfigurator does not delete it.
		description.deleteOnExit();
		Files.write(description.toPath(), DESCRIPTION.getBytes());
		// a configurator is installed as its class file in the configurators folder
		configurators.mkdir();
		// A relative resource name resolves inside HostConfigurator's own package, so this reads
		// the compiled class from the test classpath; try-with-resources closes the stream.
		try (InputStream in = HostConfigurator.class.getResourceAsStream("HostConfigurator.class"))
		{
			Files.write(new File(configurators, "HostConfigurator.class").toPath(), in.readAllBytes());
		}
		RunningFramework.start();
	}

	@AfterAll
	static void removeConfigurator()
	{
		new File(configurators, "HostConfigurator.class").delete();
		configurators.delete();
	}

	@BeforeEach
	void logIn() throws Exception
	{
		// Restores both virtual disks to the described state, so initialisation done by an earlier
		// test does not carry over.
		ControllerState.reset(description.getPath());
		startGUI();
		GuiDriver.logIn("admin", "secret", true);
		frame = mainWindow();
	}

	/** Logs out first: the storage events stop, and those on their way are handled, before the main window goes (their observers use it). */
	@AfterEach
	void closeMainWindow() throws Exception
	{
		logOutAndAwaitEvents();
		// Disposes every window, including dialogs a failed test left open; onEdt needs a value
		// back, hence the null return.
		onEdt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
			return null;
		});
		// The static field outlives the test instance, so it is cleared here for the next test.
		VivaldiStartupDialog.mainScreen = null;
		// Resets with null, as the other test classes do after each test, so later classes do not
		// see this description.
		ControllerState.reset(null);
	}

	@Test
	void groupInitialisationOfBothVirtualDisksRunsToCompletionShownByGroupProgressThenGroupCheck() throws Exception
	{
		click(menuItem(frame, "Initialize"));
		GroupInitializeDialog init = await(() -> showing(GroupInitializeDialog.class));
		// Counts every check box except Fast Initialization; one per ld line in DESCRIPTION gives
		// 2.
		assertEquals(2, onEdt(() -> all(init, JCheckBox.class, b -> !b.getText().equals("Fast Initialization")).size()));
		onEdt(() -> { find(init, JButton.class, b -> b.getText().equals("Select All")).doClick(); return null; });
		click(find(init, JButton.class, b -> b.getText().equals("Start")));
		// answer presses Yes on the confirmation and returns its message, which has to warn of
		// data loss.
		assertTrue(answer(JOptionPane.YES_OPTION).contains("data loss"));
		click(await(() -> find(init, JButton.class, b -> b.getText().equals("Close"))));
		await(() -> showing(GroupInitializeDialog.class) == null);

		// group progress shows both full initialisations, which run to their end
		List<String> names = new ArrayList<String>();
		// Titles are gathered in the helpers' order, so progressShown must list the bars in that
		// same order.
		for (LogicalDriveHelper ld : frame.getServerHelper().getAdapterHelpers()[0].getLogicalDrives())
			names.add(ld.getText());
		assertEquals(names, progressShown("Foreground Initialize"));
		// Polls each disk until its init state reads FULL_INIT; the loop variable is effectively
		// final, so the lambda can capture it.
		for (LogicalDriveHelper ld : frame.getServerHelper().getAdapterHelpers()[0].getLogicalDrives())
			await(() -> ((SASLogicalDrive)ld.getDeviceObject()).getInformation().getldConfig().getparams().getinitState() == LdCommands.FULL_INIT);

		// a group consistency check of both
		click(menuItem(frame, "Check Consistency"));
		GroupConsistencyCheckDialog check = await(() -> showing(GroupConsistencyCheckDialog.class));
		onEdt(() -> { find(check, JButton.class, b -> b.getText().equals("Select All")).doClick(); return null; });
		// Close is clicked straight after Start, so the check must already be listed in group
		// progress when that dialog opens.
		onEdt(() -> { find(check, JButton.class, b -> b.getText().equals("Start")).doClick(); return null; });
		onEdt(() -> { find(check, JButton.class, b -> b.getText().equals("Close")).doClick(); return null; });
		assertEquals(names, progressShown("Check Consistency"));
	}

	/** Opens group progress, returns the titles of the operations of the kind given it shows on virtual disks, closes it. */
	private List<String> progressShown(String operation) throws Exception
	{
		click(menuItem(frame, "Show Progress"));
		GroupShowProgressDialog progress = await(() -> showing(GroupShowProgressDialog.class));
		List<String> shown = onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			// Only visible bars count; a hidden bar adds no title.
			for (OperationProgressBar bar : all(progress, OperationProgressBar.class, b -> b.isVisible()))
			{
				// Each counted bar must carry a label whose text equals the operation exactly, or
				// the assertion fails inside onEdt.
				assertNotNull(find(bar, JLabel.class, l -> operation.equals(l.getText())));
				// Assumes each bar's border is a TitledBorder; any other border makes this cast
				// throw.
				titles.add(((TitledBorder)bar.getBorder()).getTitle());
			}
			return titles;
		});
		onEdt(() -> { find(progress, JButton.class, b -> b.getText().equals("Close")).doClick(); return null; });
		return shown;
	}

	@Test
	void progressDialogShowsItsHelpPageOnF1() throws Exception
	{
		click(menuItem(frame, "Show Progress"));
		GroupShowProgressDialog progress = await(() -> showing(GroupShowProgressDialog.class));
		onEdt(() -> {
			Component c = progress.getContentPane();
			// A KEY_PRESSED event for F1 with no modifiers, sent straight to the content pane;
			// CHAR_UNDEFINED is the key char a pressed event carries.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		// Returns null until a showing dialog owned by the progress dialog holds the help text, so
		// await keeps retrying.
		JEditorPane page = await(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog && window.getOwner() == progress)
					return find(window, JEditorPane.class, p -> p.getText().contains("Shows the operations running"));
			return null;
		});
		assertTrue(page.getPage().toString().endsWith("help/group_show_progress_dialog.html"));
	}

	@Test
	void configuratorOfTheFolderIsOfferedAndLaunchedOnTheLoggedInServer() throws Exception
	{
		click(menuItem(frame, "Host"));
		String message = answer(JOptionPane.OK_OPTION);
		SASServer server = RalviNex.getInstance().getLoggedinServer();
		// The message must name the host, the client's os.name and the 2 virtual disks of
		// DESCRIPTION, joined exactly as written here.
		assertEquals(server.getInformation().getHostName() + ": " + System.getProperty("os.name") + ", 2 virtual disks", message);
	}
}
