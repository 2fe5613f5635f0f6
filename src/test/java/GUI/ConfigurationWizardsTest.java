package GUI;

import static org.junit.jupiter.api.Assertions.*;
import static Support.GuiDriver.*;

import RalviNex.SASPhysical.SASPhysicalDrive;

import Wizard.ConfigWizard.ArraySelectionDialog;
import Wizard.ConfigWizard.AutoConfigWizardDialog;
import Wizard.ConfigWizard.FinishWizardDialog;
import Wizard.ConfigWizard.GuidedConfigDialog;
import Wizard.ConfigWizard.GuidedFinishDialog;
import Wizard.ConfigWizard.HotspareAffinitySelectionDialog;
import Wizard.ConfigWizard.IRVirtualDiskCreationDialog;
import Wizard.ConfigWizard.ModeSelectionDialog;
import Wizard.ConfigWizard.PrimaryDiskSelectionDialog;
import Wizard.ConfigWizard.VirtualDiskCreationDialog;
import Wizard.ForeignConfigWizard.ForeignConfigDetectedDialog;
import Wizard.ForeignConfigWizard.ImportForeignConfigDialog;
import Wizard.ReconWizard.ReconDriveSelWizardDialog;
import Wizard.ReconWizard.ReconFinishWizardDialog;
import Wizard.ReconWizard.ReconModeSelWizardDialog;

import Support.GuiDriver;
import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The configuration wizards and the configuration menu entries, from the adapter's (or the virtual disk's)
 * Operations menu through the real dialogs to the controller stand-in, whose state is read back.
 */
@Timeout(180)
class ConfigurationWizardsTest
{
	/** An MR adapter with six free drives (and what a test adds to it), and an IR adapter with two. */
	private static final String MR = "adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8\n"
		+ "battery type=iBBU\n"
		+ "enclosure 252 slots=8\n"
		+ "drive 8 encl=252 slot=0 type=SAS size=140014MB\n"
		+ "drive 9 encl=252 slot=1 type=SAS size=140014MB\n"
		+ "drive 10 encl=252 slot=2 type=SAS size=140014MB\n"
		+ "drive 11 encl=252 slot=3 type=SAS size=140014MB\n"
		+ "drive 12 encl=252 slot=4 type=SAS size=140014MB\n"
		+ "drive 13 encl=252 slot=5 type=SAS size=140014MB\n";
	private static final String IR = "adapter 1 kind=IR product=SAS1068E ports=8\n"
		+ "enclosure 8 slots=4\n"
		+ "drive 0 encl=8 slot=0 type=SAS size=70007MB\n"
		+ "drive 1 encl=8 slot=1 type=SAS size=70007MB\n";

	/**
	 * Both adapters start free: the MR wizards use adapter 0, the IR one adapter 1.
	 */
	private static final String FREE = MR + IR;

	/** The MR adapter with a RAID 0 virtual disk on two drives. */
	private static final String CONFIGURED = MR + "array 0 drives=8,9\nld 0 raid=0 arrays=0 size=40000MB name=data\n" + IR;

	/** The MR adapter whose drives 10 and 11 carry a mirror of another controller. */
	private static final String FOREIGN = MR + "foreign 1 name=OTHER\narray 0 drives=10,11\nld 0 raid=1 arrays=0 size=60000MB name=moved\n" + IR;

	private MainFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("admin:secret:admin\n");
		RunningFramework.start();
	}

	@AfterEach
	void logOut() throws Exception
	{
		// logged out first, no more controller events come to the windows, and those on their way are handled
		logOutAndAwaitEvents();
		VivaldiStartupDialog.mainScreen = null;
		// Null when a test failed before logging in.
		if (frame != null)
			onEdt(() -> { frame.dispose(); return null; });
		ControllerState.reset(null);
	}

	@Test
	void automaticConfiguration() throws Exception
	{
		Window wizard = wizard(FREE, "Auto Configuration");
		press(wizard, "Next");
		press(await(() -> showing(AutoConfigWizardDialog.class)), "Finish");
		ControllerState.Adapter adapter = await(() -> configured(0));
		for (ControllerState.Drive drive : adapter.drives)
			assertEquals(ControllerState.PD_ONLINE, drive.state);
		shown();
	}

	@Test
	void manualConfigurationWithASpannedVirtualDiskAndADedicatedSpare() throws Exception
	{
		Window wizard = wizard(FREE, "Manual Configuration");
		press(wizard, "Next");
		ArraySelectionDialog arrays = await(() -> showing(ArraySelectionDialog.class));
		// no drive chosen yet: the wizard does not go on
		assertFalse(onEdt(() -> button(arrays, "Next").isEnabled()));
		// These are two arrays of two drives each; the RAID 10 disk spans both, hence the two
		// spans asserted below.
		for (int[] drives : new int[][] { { 8, 9 }, { 10, 11 } })
		{
			selectDrives(arrays, drives);
			press(arrays, "Add");
			press(arrays, "Accept");
		}
		selectDrives(arrays, 12);
		JComboBox spareTo = onEdt(() -> find(arrays, JComboBox.class, c -> c.isEnabled()));
		// This is posted without waiting, since choosing a target opens the affinity dialog that
		// the next lines find and answer.
		SwingUtilities.invokeLater(() -> spareTo.setSelectedIndex(1));
		HotspareAffinitySelectionDialog affinity = await(() -> showing(HotspareAffinitySelectionDialog.class));
		onEdt(() -> { find(affinity, JRadioButton.class, b -> b.getText().equals("No Affinity")).setSelected(true); return null; });
		press(affinity, "OK");
		press(arrays, "Next");

		VirtualDiskCreationDialog disks = await(() -> showing(VirtualDiskCreationDialog.class));
		// both arrays' holes: the first is checked as the dialog opens
		click(onEdt(() -> find(disks, JCheckBox.class, b -> b.getText().isEmpty() && !b.isSelected())));
		choose(disks, "RAID 10");
		press(disks, "Accept");
		press(disks, "Next");
		press(await(() -> showing(FinishWizardDialog.class)), "Finish");

		ControllerState.Adapter adapter = await(() -> configured(0));
		ControllerState.LogicalDrive ld = adapter.logicalDrives.get(0);
		assertEquals(1, ld.prl);
		assertEquals(2, ld.spans.size());
		// Drive 12, selected alone above, has become the spare.
		assertEquals(12, adapter.spares.get(0).drive.deviceId);
		// Even with No Affinity chosen, the spare is dedicated to exactly one array.
		assertEquals(1, adapter.spares.get(0).arrays.size());
		shown();
	}

	@Test
	void guidedConfiguration() throws Exception
	{
		Window wizard = wizard(FREE, "Guided Configuration");
		press(wizard, "Next");
		press(await(() -> showing(GuidedConfigDialog.class)), "Next");
		GuidedFinishDialog finish = await(() -> showing(GuidedFinishDialog.class));
		// the size follows the percent, and its arrows still step it
		JSpinner percent = onEdt(() -> find(finish, JSpinner.class, s -> Integer.valueOf(100).equals(((SpinnerNumberModel)s.getModel()).getMaximum())));
		// Told apart from the percent spinner by its Double value.
		JSpinner size = onEdt(() -> find(finish, JSpinner.class, s -> s.getValue() instanceof Double));
		onEdt(() -> { percent.setValue(50); return null; });
		assertEquals(50, onEdt(() -> percent.getValue()));
		assertNotNull(onEdt(() -> size.getNextValue()));
		press(finish, "Next");
		press(await(() -> showing(FinishWizardDialog.class)), "Finish");
		assertTrue(await(() -> configured(0)).logicalDrives.get(0).name.startsWith("Guided VD"));
		shown();
	}

	@Test
	void irMirrorWithItsPrimaryDisk() throws Exception
	{
		logIn(FREE);
		openAdapter(1);
		menu("Configuration Wizard");
		ArraySelectionDialog arrays = await(() -> showing(ArraySelectionDialog.class));
		selectDrives(arrays, 0, 1);
		press(arrays, "Add");
		press(arrays, "Accept");
		press(arrays, "Next");
		IRVirtualDiskCreationDialog disk = await(() -> showing(IRVirtualDiskCreationDialog.class));
		// The trailing space matters: choose matches by prefix, so "RAID 1" alone would also take
		// an entry such as "RAID 10".
		choose(disk, "RAID 1 ");
		press(disk, "Next");
		PrimaryDiskSelectionDialog primary = await(() -> showing(PrimaryDiskSelectionDialog.class));
		onEdt(() -> { find(primary, JRadioButton.class, b -> b.getText().contains(":1:UNCONFIGURED")).doClick(); return null; });
		press(primary, "OK");
		press(await(() -> showing(FinishWizardDialog.class)), "Finish");

		ControllerState.LogicalDrive ld = await(() -> configured(1)).logicalDrives.get(0);
		assertEquals(1, ld.prl);
		// The drive picked as primary is the first of the mirror's array.
		assertEquals(1, ld.spans.get(0).array.drives.get(0).deviceId);
		shown();
	}

	@Test
	void configurationSavedClearedAndLoadedBack() throws Exception
	{
		logIn(CONFIGURED);
		openAdapter(0);
		File file = File.createTempFile("config", ".cfg");
		file.deleteOnExit();
		menu("Save Configuration to file");
		choose(file);
		// Waits until the save has written the file before the configuration is cleared.
		await(() -> file.length() > 0);

		menu("Clear Configuration");
		// Clearing asks first, and its question warns that virtual disks are destroyed.
		assertTrue(answer("Yes").contains("destroy virtual disks"));
		await(() -> ControllerState.get().adapters.get(0).logicalDrives.isEmpty());
		shown();

		// the trees were rebuilt: the adapter is chosen again
		openAdapter(0);
		menu("Add Configuration from file");
		choose(file);
		ControllerState.LogicalDrive ld = await(() -> configured(0)).logicalDrives.get(0);
		assertEquals("data", ld.name);
		assertEquals(2, ld.spans.get(0).array.drives.size());
		shown();
	}

	@Test
	void foreignConfigurationImported() throws Exception
	{
		logIn(FOREIGN);
		openAdapter(0);
		menu("Scan For Foreign Configuration");
		press(await(() -> showing(ForeignConfigDetectedDialog.class)), "Ok");
		press(await(() -> showing(ImportForeignConfigDialog.class)), "Accept");
		answer("Yes");
		assertTrue(answer("OK").contains("imported successfully"));
		assertEquals("moved", await(() -> configured(0)).logicalDrives.get(0).name);
		// Importing also removes the foreign configuration from the adapter.
		assertTrue(ControllerState.get().adapters.get(0).foreignConfigs.isEmpty());
		shown();
	}

	@Test
	void reconstructionAddsADrive() throws Exception
	{
		logIn(CONFIGURED);
		DeviceTree tree = frame.getLogicalTree();
		// This is the first virtual disk's node; once its detail panel shows, the Operations menu
		// offers that disk's entries.
		select(tree, nodes((DeviceTreeNode)tree.getModel().getRoot(), 3).get(0));
		await(() -> find(frame, LogicalDriveDetailPanel.class, p -> true));
		menu("Reconstruction Wizard");
		ReconModeSelWizardDialog mode = await(() -> showing(ReconModeSelWizardDialog.class));
		onEdt(() -> { find(mode, JRadioButton.class, b -> b.getText().equals("Add Drive")).doClick(); return null; });
		press(mode, "Next");

		ReconDriveSelWizardDialog drives = await(() -> showing(ReconDriveSelWizardDialog.class));
		// Next stays disabled until a drive is added.
		assertFalse(onEdt(() -> button(drives, "Next").isEnabled()));
		onEdt(() -> { find(drives, JTable.class, t -> t.getRowCount() > 0).setRowSelectionInterval(0, 0); return null; });
		press(drives, "Add");
		press(drives, "Next");
		press(await(() -> showing(ReconFinishWizardDialog.class)), "Finish");
		answer("Yes");

		ControllerState.Adapter adapter = ControllerState.get().adapters.get(0);
		// The array of drives 8 and 9 grows to three drives.
		await(() -> adapter.logicalDrives.get(0).spans.get(0).array.drives.size() == 3);
		shown();
		// the array's node lists the drive it has taken in
		await(() -> nodes((DeviceTreeNode)frame.getLogicalTree().getModel().getRoot(), 4).get(0).getChildCount() == 3);
	}

	/** Logs in on the given controllers and opens the configuration wizard of the MR adapter at a mode. */
	private Window wizard(String description, String mode) throws Exception
	{
		logIn(description);
		openAdapter(0);
		menu("Configuration Wizard");
		ModeSelectionDialog wizard = await(() -> showing(ModeSelectionDialog.class));
		onEdt(() -> { find(wizard, JRadioButton.class, b -> b.getText().equals(mode)).doClick(); return null; });
		return wizard;
	}

	/** Waits until the trees show the stand-in's virtual disks and drive states: the GUI has taken in the controller's events. */
	private void shown() throws Exception
	{
		// Counts ControllerState's virtual disks over all adapters, to compare with the logical
		// tree's nodes.
		await(() -> {
			int lds = 0;
			for (ControllerState.Adapter adapter : ControllerState.get().adapters)
				lds += adapter.logicalDrives.size();
			// Stays false while any drive in the physical tree shows a state other than
			// ControllerState's.
			for (DeviceTreeNode node : nodes((DeviceTreeNode)frame.getPhysicalTree().getModel().getRoot(), 2))
			{
				SASPhysicalDrive drive = (SASPhysicalDrive)node.getObjectManager().getDeviceObject();
				for (ControllerState.Adapter adapter : ControllerState.get().adapters)
					if (adapter.drive(drive.getDeviceId()) != null && adapter.drive(drive.getDeviceId()).state != drive.getState())
						return false;
			}
			return nodes((DeviceTreeNode)frame.getLogicalTree().getModel().getRoot(), 3).size() == lds;
		});
	}

	/** The stand-in's adapter once it holds a virtual disk. */
	private static ControllerState.Adapter configured(int adapter)
	{
		ControllerState.Adapter a = ControllerState.get().adapters.get(adapter);
		// Null until a virtual disk exists, so await keeps polling.
		return a.logicalDrives.isEmpty() ? null : a;
	}

	private void logIn(String description) throws Exception
	{
		// The description is set before the GUI starts, so the session reports these controllers.
		KernelSession.describe(description);
		startGUI();
		GuiDriver.logIn("admin", "secret", true);
		// Kept for logOut, which disposes it.
		frame = mainWindow();
	}

	/**
	 * The adapter is selected first because the Operations menu offers the entries of the chosen
	 * node.
	 */
	private void openAdapter(int index) throws Exception
	{
		DeviceTree tree = frame.getPhysicalTree();
		select(tree, nodes((DeviceTreeNode)tree.getModel().getRoot(), 1).get(index));
		await(() -> find(frame, AdapterDetailPanel.class, p -> true));
	}

	/** Clicks an entry of the Operations menu or of its submenus. */
	private void menu(String text) throws Exception
	{
		// Polled, since the menu may not hold the entry yet.
		click(await(() -> item(frame.getDynamicMenu(), text)));
	}

	private static JMenuItem item(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			JMenuItem item = menu.getItem(i);
			// getItem yields null for a separator; instanceof is false for null, and the null
			// check below keeps getText off it. A submenu's own text is matched before anything
			// found inside it.
			JMenuItem found = item instanceof JMenu ? item((JMenu)item, text) : null;
			if (item != null && item.getText().equals(text))
				return item;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Selects the given drives in the wizard's tree of unconfigured drives. */
	private static void selectDrives(Window wizard, int... deviceIds) throws Exception
	{
		onEdt(() -> {
			// The tree of unconfigured drives is told apart by its visible root.
			JTree tree = find(wizard, JTree.class, t -> t.isRootVisible());
			List<TreePath> paths = new ArrayList<TreePath>();
			// getRowCount is read again on every pass, so rows added by expandRow are visited too
			// and drives under collapsed nodes are reached.
			for (int row = 0; row < tree.getRowCount(); row++)
			{
				tree.expandRow(row);
				TreePath path = tree.getPathForRow(row);
				Object value = ((Wizard.ConfigWizard.GUIData)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject()).value;
				for (int id : deviceIds)
					if (value instanceof SASPhysicalDrive && ((SASPhysicalDrive)value).getDeviceId() == id)
						paths.add(path);
			}
			// Replaces any earlier selection with all the given drives at once.
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			return null;
		});
	}

	/** Selects the first item of the window's combo boxes that starts with the text. */
	private static void choose(Window window, String text) throws Exception
	{
		onEdt(() -> {
			// The predicate selects while it searches, so the first box holding a matching item
			// gets the selection.
			JComboBox box = find(window, JComboBox.class, c -> {
				for (int i = 0; i < c.getItemCount(); i++)
					if (String.valueOf(c.getItemAt(i)).startsWith(text))
					{
						c.setSelectedIndex(i);
						return true;
					}
				return false;
			});
			// Fails, naming the text, when no box has such an item.
			assertNotNull(box, text);
			return null;
		});
	}

	/** Picks the file in the file chooser now showing. */
	private static void choose(File file) throws Exception
	{
		JFileChooser chooser = await(() -> inShowingWindow(JFileChooser.class));
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** Answers the message box or question now showing with the button (ticking its confirm box if it has one); returns its message. */
	private static String answer(String button) throws Exception
	{
		JOptionPane pane = await(() -> inShowingWindow(JOptionPane.class));
		return onEdt(() -> {
			JCheckBox check = find(pane, JCheckBox.class, b -> true);
			if (check != null)
				check.doClick();
			String message = String.valueOf(pane.getMessage() instanceof Object[] ? ((Object[])pane.getMessage())[0] : pane.getMessage());
			click(find(pane, JButton.class, b -> b.getText().equals(button)));
			return message;
		});
	}

	/** Presses the window's button of that text once it is enabled. */
	private static void press(Window window, String text) throws Exception
	{
		click(await(() -> button(window, text).isEnabled() ? button(window, text) : null));
	}

	/** The window's button of that text (the last one: the wizard's own buttons come after its step names). */
	private static JButton button(Window window, String text)
	{
		JButton found = null;
		for (JButton button : all(window, JButton.class, b -> true))
			if (button.getText().equals(text) && button.isShowing())
				found = button;
		return found;
	}
}
