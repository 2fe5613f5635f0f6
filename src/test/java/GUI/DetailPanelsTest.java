package GUI;

import static org.junit.jupiter.api.Assertions.*;
import static Support.GuiDriver.*;

import GUIHelper.OperationProgressBar;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import Services.UsageInfo;

import Utils.MultiSelectList;

import Support.GuiDriver;
import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The detail panels of the tree nodes and the operations of their Operations tabs, driven through
 * the GUI's windows against the running framework and the controller stand-in.
 */
@Timeout(180)
class DetailPanelsTest
{
	/**
	 * An MR adapter with a battery, an enclosure, a RAID 1 virtual disk on two drives (array 3), a RAID 0 one
	 * on one drive (array 4), a free drive, a tape in the enclosure and a CD-ROM outside it; an IR adapter with a drive behind
	 * its backplane (a virtual enclosure).
	 */
	private static final String DESCRIPTION = "adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8\n"
		+ "battery type=iBBU\n"
		+ "enclosure 252 slots=8 vendor=LSI product=SASX28\n"
		+ "drive 8 encl=252 slot=0 type=SAS size=140014MB\n"
		+ "drive 9 encl=252 slot=1 type=SAS size=140014MB\n"
		+ "drive 10 encl=252 slot=2 type=SAS size=140014MB\n"
		+ "drive 11 encl=252 slot=3 type=SAS size=70007MB\n"
		+ "drive 12 encl=252 slot=4 type=TAPE size=0 vendor=HP product=Ultrium\n"
		+ "drive 13 type=CDROM size=0 vendor=TEAC product=DV-28E\n"
		+ "array 3 drives=8,9\n"
		+ "array 4 drives=11\n"
		+ "ld 0 raid=1 arrays=3 size=50000MB name=data\n"
		+ "ld 1 raid=0 arrays=4 size=20000MB name=scratch\n"
		+ "adapter 1 kind=IR product=SAS1068E ports=8\n"
		+ "enclosure 1 slots=4 vendor=LSI product=SGPIO\n"
		+ "drive 0 encl=1 slot=0 type=SATA size=152627MB\n";

	/**
	 * Written once; every test resets ControllerState from it.
	 */
	private static File description;

	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("admin:secret:admin\n");
		description = File.createTempFile("description", ".txt");
		description.deleteOnExit();
		Files.write(description.toPath(), DESCRIPTION.getBytes());
		RunningFramework.start();
	}

	private MainFrame frame;

	@BeforeEach
	void logIn() throws Exception
	{
		// Each test starts from the same description, whatever the previous test changed.
		ControllerState.reset(description.getPath());
		VivaldiStartupDialog.mainScreen = null;
		startGUI();
		GuiDriver.logIn("admin", "secret", true);
		frame = mainWindow();
	}

	/** Logs out first: the storage events stop, and those on their way are handled, before the main window goes (their observers use it). */
	@AfterEach
	void logOut() throws Exception
	{
		logOutAndAwaitEvents();
		onEdt(() -> { frame.dispose(); return null; });
		VivaldiStartupDialog.mainScreen = null;
		ControllerState.reset(null);
	}

	@Test
	void everyNodeOpensItsPanel() throws Exception
	{
		for (DeviceTree tree : new DeviceTree[] { frame.getPhysicalTree(), frame.getLogicalTree() })
			for (DeviceTreeNode node : nodes((DeviceTreeNode)tree.getModel().getRoot()))
			{
				DetailPanel panel = open(tree, node);
				// Each node's detail panel is of the class that the node names.
				assertEquals(node.getDetailClassName(), panel.getClass().getName());
				assertNotNull(find(panel, PropertyViewPanel.class, p -> p.getComponentCount() > 0), node.toString());
			}
		// the graphical views: a drive's usage with its virtual disk, the enclosure's slots
		DetailPanel drive = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 2, ":1:0:"));
		assertNotNull(find(drive, PhysicalDriveGraphicalView.class, v -> true));
		Vector usage = ((GUIHelper.PhysicalDriveHelper)drive.helper).getUsageDetails();
		assertEquals(0, ((ISASObject)((UsageInfo)usage.get(0)).getSASObject()).getID());
		// An empty text matches every node, so the first node of that type is taken, here the
		// enclosure.
		DetailPanel enclosure = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 6, ""));
		assertNotNull(find(enclosure, EnclosureGraphicalView.class, v -> true));
		// the tape and the CD-ROM with their SCSI device types
		assertEquals("TAPE", property(open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 10, "Ultrium")), "SCSI Device Type"));
		assertEquals("CDROM", property(open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 9, "DV-28E")), "SCSI Device Type"));
	}

	@Test
	void driveMadeDedicatedHotSpareOfAnArrayAndRemoved() throws Exception
	{
		DetailPanel panel = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 2, ":1:2:"));
		run(panel, "Make Dedicated Hotspare", detail -> {
			// Index 0 is array 3, as the assertion below checks.
			find(detail, MultiSelectList.class, l -> true).setSelectedIndex(0, true);
			find(detail, JRadioButton.class, b -> b.getText().equals("No Affinity")).setSelected(true);
		});
		await(() -> property(panel, "Physical Drive State").contains("Hot Spare"));
		assertEquals(List.of(3), ControllerState.get().adapters.get(0).spares.get(0).arrays.stream().map(a -> a.ref).toList());
		run(panel, "Remove Hotspare", null);
		assertTrue(answer().contains("remove the hotspare"));
		await(() -> property(panel, "Physical Drive State").equals("Unconfigured & Good"));
	}

	@Test
	void driveTakenOfflineAndRebuiltToOnline() throws Exception
	{
		DetailPanel panel = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 2, ":1:1:"));
		run(panel, "Make Drive Offline", null);
		// Taking a drive offline asks twice.
		answer();
		answer();
		await(() -> property(panel, "Physical Drive State").equals("Offline"));
		run(panel, "Rebuild", null);
		assertTrue(answer().contains("rebuild"));
		await(() -> property(panel, "Physical Drive State").equals("Rebuild"));
		// the group progress shows the rebuild's bar, which moves on while it is shown
		click(menuItem(frame, "Show Progress"));
		GroupShowProgressDialog progress = await(() -> showing(GroupShowProgressDialog.class));
		// The rebuild's bar is the one whose parent also holds a Rebuild label.
		JProgressBar bar = await(() -> find(progress, JProgressBar.class, p -> p.isShowing()
			&& find(p.getParent(), JLabel.class, l -> l.getText().equals("Rebuild")) != null));
		int first = onEdt(() -> bar.getValue());
		// Waits for a value above the first one read, showing the bar moves while it is shown.
		await(() -> bar.getValue() > first);
		onEdt(() -> { progress.dispose(); return null; });
		await(() -> property(panel, "Physical Drive State").equals("Online"));
	}

	@Test
	void virtualDiskFastInitialisedThenItsPropertiesChanged() throws Exception
	{
		DetailPanel panel = open(frame.getLogicalTree(), node(frame.getLogicalTree(), 3, "data"));
		ControllerState.LogicalDrive ld = ControllerState.get().adapters.get(0).logicalDrive(0);
		// a fast initialisation ends at its first step; a full one shows its progress bar until its end
		for (boolean fast : new boolean[] { true, false })
		{
			run(panel, "Start Initialization", detail -> find(detail, JCheckBox.class, b -> b.getText().equals("Fast Initialization")).setSelected(fast));
			assertTrue(answer().contains("data loss"));
			if (!fast)
			{
				click(menuItem(frame, "Show Progress"));
				GroupShowProgressDialog progress = await(() -> showing(GroupShowProgressDialog.class));
				await(() -> find(progress, OperationProgressBar.class, b -> b.isVisible()
					&& find(b, JLabel.class, l -> l.getText().equals("Foreground Initialize")) != null
					&& find(b, JProgressBar.class, p -> p.getValue() > 0) != null) != null);
				onEdt(() -> { progress.dispose(); return null; });
			}
			await(() -> (fast ? "1" : "2").equals(ld.attrs.get("initState")));
		}

		run(panel, "Set Virtual Disk Properties", detail -> find(detail, JTextField.class, f -> true).setText("renamed"));
		assertTrue(answer().contains("set Virtual Disk properties"));
		await(() -> property(panel, "Name").equals("renamed"));
	}

	@Test
	void adapterRebuildRateChangedAndAPatrolReadStartedFromItsMenu() throws Exception
	{
		DetailPanel panel = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 1, ""));
		// The rebuild-rate spinner is reached through its label.
		run(panel, "Set Adapter Properties", detail -> ((JSpinner)find(detail, JLabel.class, l -> l.getText().startsWith("Rebuild Rate")).getLabelFor()).setValue(55));
		await(() -> property(panel, "Rebuild Rate").equals("55"));
		// the Operations menu's entry opens the Operations tab with that operation chosen
		click(menuItem(frame, "Start Patrol Read"));
		await(() -> {
			OperationViewPanel view = find(panel, OperationViewPanel.class, v -> v.isShowing());
			return view != null && view.getSelectedOperation() != null && view.getSelectedOperation().getName().equals("Start Patrol Read");
		});
		click(find(panel, JButton.class, b -> b.getText().equals("Go")));
		// One patrol read has run, so the counter has left its default of "0".
		await(() -> "1".equals(ControllerState.get().adapters.get(0).attr("prIterations", "0")));
	}

	@Test
	void batteryLearnSettingsChanged() throws Exception
	{
		DetailPanel panel = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 7, ""));
		run(panel, "Set Learn Cycle Properties", detail -> {
			find(detail, JRadioButton.class, b -> b.getText().equals("Enable automatic learn cycles")).doClick();
			find(detail, JSpinner.class, s -> true).setValue(48);
		});
		await(() -> property(panel, "Auto Learn Mode").equals("Auto") && property(panel, "Learn Delay Interval").equals("48 Hours"));
	}

	@Test
	void refusedOperationShowsItsMessage() throws Exception
	{
		// a drive of the RAID 0 virtual disk taken offline can not be rebuilt: the controller refuses
		DetailPanel panel = open(frame.getPhysicalTree(), node(frame.getPhysicalTree(), 2, ":1:3:"));
		run(panel, "Make Drive Offline", null);
		answer();
		answer();
		await(() -> property(panel, "Physical Drive State").equals("Offline"));
		run(panel, "Rebuild", null);
		answer();
		// The refusal comes as a second message, after the confirmation.
		assertTrue(answer().startsWith("Operation failed : Error Code : 0x"));
		// The drive keeps its state after the refusal.
		assertEquals("Offline", onEdt(() -> property(panel, "Physical Drive State")));
	}

	/** Selects the node and waits for its detail panel. */
	private DetailPanel open(DeviceTree tree, DeviceTreeNode node) throws Exception
	{
		select(tree, node);
		// The panel must belong to this node's object manager and be showing, so a panel of
		// another node does not match.
		return await(() -> find(frame, DetailPanel.class, p -> p.helper == node.getObjectManager() && p.isShowing()));
	}

	/** The first node of a type whose text holds the given text. */
	private static DeviceTreeNode node(DeviceTree tree, int type, String text)
	{
		for (DeviceTreeNode node : nodes((DeviceTreeNode)tree.getModel().getRoot()))
			if (node.getObjectManager().getType() == type && node.toString().contains(text))
				return node;
		return null;
	}

	/**
	 * Picks the operation in the panel's Operations tab, gives its input, and presses Go (later: Go may
	 * open a modal dialog).
	 */
	private static void run(DetailPanel panel, String operation, Consumer<OperationDetailPanel> input) throws Exception
	{
		// the panel is rebuilt when its device reports a change: wait until it offers the operation
		await(() -> {
			JTabbedPane tabs = find(panel, JTabbedPane.class, t -> true);
			tabs.setSelectedIndex(tabs.indexOfTab("Operations"));
			// A JList in a scroll pane sits three parents below the OperationViewPanel (viewport,
			// scroll pane, then the panel), which keeps lists of other tabs out.
			JList list = find(panel, JList.class, l -> l.getParent().getParent().getParent() instanceof OperationViewPanel);
			// The list is null until the rebuilt panel shows it; once the operation is selected
			// the await ends, otherwise it tries again.
			for (int i = 0; list != null && i < list.getModel().getSize(); i++)
				if (((OperationDetails)list.getModel().getElementAt(i)).getName().equals(operation))
					list.setSelectedIndex(i);
			return list != null && list.getSelectedIndex() >= 0;
		});
		if (input != null)
			onEdt(() -> { input.accept(find(panel, OperationDetailPanel.class, p -> true)); return null; });
		click(find(panel, JButton.class, b -> b.getText().equals("Go")));
	}

	/** Answers the message box or question now showing with OK or Yes (ticking its check box first); returns its message. */
	private static String answer() throws Exception
	{
		JOptionPane pane = await(() -> inShowingWindow(JOptionPane.class));
		return onEdt(() -> {
			JCheckBox check = find(pane, JCheckBox.class, c -> true);
			Object message = pane.getMessage();
			if (check != null)
			{
				// With a confirm box, the box is ticked and then Yes is pressed; the message is
				// then an array whose first element is the text.
				check.setSelected(true);
				find(pane, JButton.class, b -> b.getText().equals("Yes")).doClick();
				return String.valueOf(((Object[])message)[0]);
			}
			// setValue closes the pane as its button would: Yes for a yes/no question, OK
			// otherwise.
			pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
			return String.valueOf(message);
		});
	}

	/** The value shown for a property in the panel's Properties tab. */
	private static String property(DetailPanel panel, String name)
	{
		// The same parent check is made for the Properties tab; the value is the second component
		// of the label's parent.
		JLabel label = find(panel, JLabel.class, l -> name.equals(l.getText()) && l.getParent().getParent().getParent() instanceof PropertyViewPanel);
		// Gives an empty string while the label is missing, so polled comparisons never meet null.
		return label == null ? "" : ((JLabel)label.getParent().getComponent(1)).getText();
	}

	/** The nodes under a node, the node first, in tree order. */
	private static List<DeviceTreeNode> nodes(DeviceTreeNode node)
	{
		// Depth-first, with each node ahead of its children.
		List<DeviceTreeNode> found = new ArrayList<DeviceTreeNode>();
		found.add(node);
		for (int i = 0; i < node.getChildCount(); i++)
			found.addAll(nodes((DeviceTreeNode)node.getChild(i)));
		return found;
	}
}
