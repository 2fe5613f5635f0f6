/*
 * Implements the manual virtual-disk step of the configuration wizard: the user checks free-space
 * holes on one or more arrays, sets RAID level, size and policies, and presses Accept to queue a
 * new virtual disk in the shared BaseConfigEngine. Three views stay in step: the hole rows on the
 * left (parallel chBox/arrayCmb arrays), the property inputs on the right, and the tree of newly
 * created disks below. Checking a row or changing a hole calls refreshParameters, which rebuilds
 * the selected-hole list, the free volume IDs and the possible RAID levels, then re-enables the
 * inputs. Accept and Reclaim change the engine and then refresh all three views in the order
 * holes, parameters, summary.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKObjectNotPresentException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.ConfigurationHelpers.RAIDParameters;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard step 2 (zero-based) between array selection and finish; the constructor builds and shows
 * the dialog itself, and Back, Next and step jumps dispose it and open the neighbouring dialog
 * with the same engine and mode.
 */
public class VirtualDiskCreationDialog extends BaseConfigWizardDialog {
	/**
	 * Scratch result of Resource.getResourceMnemonic, reused for every label: element 0 is the
	 * display text and, when the array has two elements, element 1 starts with the mnemonic
	 * character.
	 */
	private String[] mnemonics;
	/**
	 * One row per array with free space, each row a checkbox plus a hole combo; rebuilt entirely
	 * by refreshArraysWithHoles.
	 */
	private JPanel arrayWithHoles = new JPanel(new GridLayout(0, 1));
	/**
	 * Indexed in parallel with chBox: row i of the UI is chBox[i] and arrayCmb[i], and both arrays
	 * are replaced together on every rebuild.
	 */
	private JComboBox[] arrayCmb = null;
	private JCheckBox[] chBox = null;
	private int selArrayRowNum = -1;
	/**
	 * RAIDLevelAndSize entries from the engine for the current hole selection; the RAID level
	 * listener looks up the size range here by GUI RAID level.
	 */
	private ArrayList possibleRAIDLevelSize = null;
	private JPanel rightPart = new JPanel();
	/**
	 * Holes of the currently checked rows, rebuilt by refreshParameters and passed as-is to the
	 * engine and to the new LDData on Accept.
	 */
	private ArrayList holeData = new ArrayList();

	private JTree ldTreeView = new JTree();
	private JSplitPane split;
	private JComboBox stripeSize;
	private JComboBox readPolicy;
	private JComboBox writePolicy;
	private JComboBox cachePolicy;
	private JComboBox diskCachePolicy;
	private JComboBox accessPolicy;
	private JComboBox initState;
	private JButton acceptButton;
	private JScrollPane arrayHolderScrollPane;
	private JCheckBox bbucheck;
	private boolean bbuPresent = false;

	/**
	 * Static re-entry guard for the row checkbox listener; it is set while one click is being
	 * handled and every exit path of that handler clears it again, and being static it is shared
	 * by all instances of this dialog.
	 */
	private static boolean checkFlag = false;
	private JLabel labelArrays = new JLabel("");
	private JComboBox rdLevel;
	private JSpinner sizeText;
	private JComboBox volumeID;
	private JTextField volumeName;
	/**
	 * Stays 0 (first write policy entry) unless a battery is detected or the defaults allow
	 * caching with a bad battery, in which case it takes the controller's write-back default.
	 */
	private byte defWritePolicy = 0;

	// For change stripeSize on change of rdLevel
	static boolean stripFlag = true;


	/**
	 * Order matters: the hole rows are built first because populateNewLDInputs reads chBox when
	 * choosing the disk cache default, and chBox is still null before refreshArraysWithHoles runs.
	 */
	public VirtualDiskCreationDialog(BaseConfigEngine engine, int mode) {
		super(engine);

		setSelectedMode(mode);
		ldTreeView.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// setting the components of centerPanel
		refreshArraysWithHoles();
		JPanel arrayPanel = new JPanel(new BorderLayout());
		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"VDC_LABEL_ARRAY_TEXT", "Arrays"));
		labelArrays.setText(mnemonics[0]);
		if (mnemonics.length == 2)
			labelArrays.setDisplayedMnemonic(mnemonics[1].charAt(0));
		arrayPanel.add(labelArrays, BorderLayout.NORTH);
		// Widths and heights are scaled from a 1024x768 reference, so on a 1280-wide screen the
		// array column gets 1280 * 250 / 1024 = 312 pixels.
		arrayPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width
				* (int) 250 / 1024, 0));

		rightPart.setBorder(BorderFactory.createTitledBorder(Resource
				.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
		rightPart.setLayout(new FlowLayout(FlowLayout.LEFT, 5
				* MainFrame.SCREEN_SIZE.width / 1024, 5
				* MainFrame.SCREEN_SIZE.height / 768));
		populateNewLDInputs(rightPart);
		// All property inputs start disabled; they are enabled only when refreshParameters finds
		// at least one checked hole.
		initRightPart(false);

		// new virtual disks summary panel
		ldTreeView.setCellRenderer(renderer);

		JPanel ldPanel = new JPanel();
		ldPanel.setPreferredSize(new Dimension(0,
				MainFrame.SCREEN_SIZE.height * 160 / 768));

		// Fills the tree from disks already queued in the engine, which also sets the Next button
		// state.
		refreshLDSummary();

		ldPanel.setLayout(new BorderLayout());

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_NEWVIRTUALDISK_TEXT", " New Virtual Disks"));
		JLabel ldLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			ldLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		ldPanel.add(new JScrollPane(ldTreeView), BorderLayout.CENTER);
		ldLabel.setLabelFor(ldTreeView);
		ldPanel.add(ldLabel, BorderLayout.NORTH);

		JButton reclaim;

		JPanel reclaimPanel = new JPanel(new FlowLayout());

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"BUTTON_RECLAIM_TEXT", "Reclaim"));

		reclaim = new JButton(mnemonics[0]);
		if (mnemonics.length == 2)
			reclaim.setMnemonic(mnemonics[1].charAt(0));
		reclaim.setToolTipText(Resource.getString("BUTTON_RECLAIM_DSC",
				"Reclaim"));
		// Reclaim is enabled only by the tree selection listener below, and only while a virtual
		// disk node is selected.
		reclaim.setEnabled(false);
		reclaim.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Only nodes with flag 3 hold an LDData (see refreshLDSummary); root and array
				// nodes are ignored, and the user must confirm before the queued disk is removed
				// from the engine.
				GUIData data = (GUIData) ((DefaultMutableTreeNode) ldTreeView
						.getLastSelectedPathComponent()).getUserObject();
				if (data.flag == 3) {
					if (CustomMsgBox
							.confirm(
									getContentPane(),
									Resource
											.getString(
													"MSG_CONFIRM_LDRECLAIM",
													"This will delete the newly created Virtual Disk! Are you sure?"))) {
						try {
							((LDData) data.value).deleteNewLD();
							// Deleting a queued disk frees its hole space, so the hole rows, the
							// parameter inputs and the summary are all rebuilt in that order.
							refreshArraysWithHoles();
							refreshParameters();
							refreshLDSummary();
						} catch (Exception e) {
							new CustomMsgBox(
									getContentPane(),
									Resource
											.getString(
													"MSG_DELETLD_FAILED",
													"Can not delete newly created Virtual Disk : Unknown Exception !"));
							e.printStackTrace();
						}
					}
				}
			}
		});

		reclaimPanel.add(reclaim);
		ldPanel.add(reclaimPanel, BorderLayout.SOUTH);

		JPanel holesPanel = new JPanel();
		holesPanel.add(arrayWithHoles);

		arrayHolderScrollPane = new JScrollPane(holesPanel);

		arrayHolderScrollPane.setMinimumSize(new Dimension(holesPanel
				.getWidth(), MainFrame.SCREEN_SIZE.height * 60 / 768));

		// The vertical split puts the hole rows above the summary tree; its divider is reset by
		// refreshSplitPane whenever the rows change.
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				arrayHolderScrollPane, new JScrollPane(ldPanel));
		arrayPanel.add(split, BorderLayout.CENTER);

		// adding them to the centerPanel
		centerPanel.setLayout(new BorderLayout(5, 5));
		centerPanel.add(arrayPanel, BorderLayout.WEST);

		centerPanel.add(rightPart, BorderLayout.CENTER);
		// Simulates a user click on the first row so that, when any array has free space, the
		// dialog opens with one hole checked and the inputs already enabled through
		// refreshParameters.
		if (chBox.length > 0)
			chBox[0].doClick();

		GUIUtils.addItemListeningToolTip(rdLevel);
		GUIUtils.addItemListeningToolTip(volumeID);
		GUIUtils.addItemListeningToolTip(stripeSize);
		GUIUtils.addItemListeningToolTip(readPolicy);
		GUIUtils.addItemListeningToolTip(writePolicy);
		GUIUtils.addItemListeningToolTip(cachePolicy);
		GUIUtils.addItemListeningToolTip(diskCachePolicy);
		GUIUtils.addItemListeningToolTip(accessPolicy);
		GUIUtils.addItemListeningToolTip(initState);

		// Reclaim is first disabled on every selection change and re-enabled only when the new
		// selection is a flag 3 virtual disk node.
		ldTreeView.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				reclaim.setEnabled(false);
				if (ldTreeView.getSelectionCount() <= 0)
					return;
				Object obj = ((DefaultMutableTreeNode) ldTreeView
						.getSelectionPath().getLastPathComponent())
						.getUserObject();
				if (obj instanceof GUIData)
					if (((GUIData) obj).flag == 3) {
						reclaim.setEnabled(true);

					}
			}
		});

		pack();
		setSize(MainFrame.SCREEN_SIZE.width * (int) 800 / 1024,
				MainFrame.SCREEN_SIZE.height * (int) 600 / 768);
		show();

		// Runs after show so the divider is placed using realized component sizes;
		// setDividerLocation(-1) restores the preferred-size split.
		refreshSplitPane();

	}

	/**
	 * Rebuilds the hole rows from engine.getArraysWithFreeSpaceRemaining: one row per array, one
	 * combo item per free hole, and listeners that keep the right-hand inputs in step with the
	 * selection. Any previous row selection is lost, so callers follow it with refreshParameters.
	 */
	private void refreshArraysWithHoles() {
		selArrayRowNum = -1;
		arrayWithHoles.removeAll();

		ArrayList arraysWithFreeSpaceRemaining = engine
				.getArraysWithFreeSpaceRemaining();
		arrayCmb = new JComboBox[arraysWithFreeSpaceRemaining.size()];
		chBox = new JCheckBox[arraysWithFreeSpaceRemaining.size()];
		for (int i = 0; i < arraysWithFreeSpaceRemaining.size(); i++) {
			ArrayData arr = (ArrayData) arraysWithFreeSpaceRemaining.get(i);
			// The free count decides how many holes the combo lists; with zero the combo is empty
			// and getSelectedItem returns null, which the checkbox handler checks for.
			int num = arr.getSLArrayInfoT().getfreeCount();
			Object[] holes = new Object[num];
			for (int j = 0; j < num; j++) {
				// Each hole is an ArrayHoleData whose toString gives the combo text, for example
				// "Array 2 : Hole 0 : " followed by the size from KernelConstants.MBtoGB, with
				// "New Array" used for arrays that are not old.
				holes[j] = new ArrayHoleData(arr, j) {
					public String toString() {
						long size;
						String number, holeNumber;
						String typeOfArray;
						if (super.getArrayData().isOld()) {
							typeOfArray = Resource.getString("ARRAY_TEXT",
									"Array");
						} else {
							typeOfArray = Resource.getString("NEW_ARRAY_TEXT",
									"New Array");
						}
						number = typeOfArray + " "
								+ super.getArrayData().getSLArrayInfoT()
										.getarray().getarrayRef()
								+ " : ";
						holeNumber = Resource.getString("HOLE_TEXT", "Hole")
								+ " " + super.getFreeIndex() + " : ";
						// Hole size goes from blocks to MB with BLK2MB and then to the GB text
						// with MBtoGB.
						size = KernelConstants.BLK2MB(super
								.getFreeSpaceTotalSizeInBlocks());
						final String LD = number + holeNumber
								+ KernelConstants.MBtoGB(size);

						return LD;
					}
				};
			}

			chBox[i] = new JCheckBox();
			arrayCmb[i] = new CustomComboBox(holes);

			arrayCmb[i].setEnabled(true);

			// Choosing another hole changes the space and RAID levels on offer, so the parameters
			// are recomputed on every item state change.
			arrayCmb[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					refreshParameters();
				}
			});

			// Handles one row being checked or unchecked: it decides which other rows may be
			// combined with the chosen array, enforces the limit on combined rows, and then
			// recomputes the parameters.
			chBox[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Returns at once while another click is being handled; otherwise takes the
					// guard for the duration of this call.
					if (checkFlag)
						return;
					else
						checkFlag = true;
					JCheckBox src = (JCheckBox) e.getSource();
					int row = -1;
					for (int i = 0; i < chBox.length; i++) {
						if (chBox[i] == src) {
							row = i;
							break;
						}
					}
					// Locates the clicked row by identity in chBox; a source not in the current
					// array (for example from rows replaced by a rebuild) is ignored.
					if (row < 0) {
						checkFlag = false;
						return;
					}

					// A newly checked row is undone with a message when the engine reports that no
					// further virtual disk can be added.
					if (src.isSelected() && !engine.newLDCanBeAdded()) {
						src.setSelected(false);
						new CustomMsgBox(Resource.getString("MSG_NO_MORE_VD",
								"No more virtual disk can be added"));
						checkFlag = false;
						return;
					}

					ArrayHoleData holeData = (ArrayHoleData) arrayCmb[row]
							.getSelectedItem();
					// An empty hole combo gives no array to compare against, so the click is
					// dropped with the guard released.
					if (holeData == null) {
						checkFlag = false;
						return;
					}

					ArrayData selArray = holeData.getArrayData();
					// Checked: rows whose array cannot span with the chosen array are unchecked
					// and disabled; all others are enabled and counted.
					if (src.isSelected()) {
						arrayCmb[row].setEnabled(true);
						int numChecked = 0;
						for (int i = 0; i < chBox.length; i++) {
							if (i != row) {
								ArrayHoleData temp = (ArrayHoleData) arrayCmb[i]
										.getSelectedItem();
								ArrayData composingArr = temp.getArrayData();
								// The row being clicked is never tested against itself, so it
								// always stays enabled.
								if (!composingArr.canSpan(selArray)) {
									chBox[i].setSelected(false);
									chBox[i].setEnabled(false);
									arrayCmb[i].setEnabled(false);
									continue;
								}
							}
							if (chBox[i].isSelected())
								numChecked++;
							chBox[i].setEnabled(true);
							arrayCmb[i].setEnabled(true);

							// Rows whose array already carries logical drives are checked
							// automatically once they are compatible.
							if (((ArrayHoleData) arrayCmb[i].getSelectedItem())
									.getArrayData().getLogicalDriveCount() > 0)
								chBox[i].setSelected(true);

							// After 8 checked rows are counted, every unchecked row is disabled so
							// no more can be added, and the scan stops.
							if (numChecked >= 8) {
								for (i = 0; i < chBox.length; i++) {
									if (!chBox[i].isSelected()) {
										chBox[i].setSelected(false);
										chBox[i].setEnabled(false);
										arrayCmb[i].setEnabled(false);
									}
								}
								break;
							}
						}
					} else {
						// Unchecked: the row itself and every compatible row are re-enabled, and
						// rows whose array already has logical drives are unchecked along with it.
						arrayCmb[row].setEnabled(true);
						for (int i = 0; i < chBox.length; i++) {
							ArrayHoleData temp = (ArrayHoleData) arrayCmb[i]
									.getSelectedItem();
							ArrayData composingArr = temp.getArrayData();
							if (i == row || composingArr.canSpan(selArray)) {
								chBox[i].setEnabled(true);
								arrayCmb[i].setEnabled(true);

								if (((ArrayHoleData) arrayCmb[i]
										.getSelectedItem()).getArrayData()
										.getLogicalDriveCount() > 0)
									chBox[i].setSelected(false);
							}
						}
						int numChecked = 0;
						for (int i = 0; i < chBox.length; i++) {
							if (chBox[i].isSelected())
								numChecked++;
						}
						// When nothing is left checked, every row is enabled again so any array
						// can start a new selection.
						if (numChecked <= 0) {
							for (int i = 0; i < chBox.length; i++) {
								chBox[i].setEnabled(true);
								arrayCmb[i].setEnabled(true);
							}
						}
					}
					// The available RAID levels, sizes and volume IDs depend on the new checked
					// set.
					refreshParameters();
					checkFlag = false;
				}
			});

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(chBox[i]);
			// The "Arrays" label's mnemonic is put on the first row's checkbox so that key reaches
			// the first hole row.
			if (i == 0) {
				mnemonics = Resource.getResourceMnemonic(Resource.getString(
						"VDC_LABEL_ARRAY_TEXT", "Arrays"));
				if (mnemonics.length == 2)
					chBox[i].setMnemonic(mnemonics[1].charAt(0));
			}
			panel.add(arrayCmb[i]);
			chBox[i].setOpaque(false);
			arrayCmb[i].setOpaque(false);
			panel.setOpaque(false);
			arrayWithHoles.add(panel);
		}
		// Rows were replaced, so the panel, split pane and dialog are revalidated to lay out the
		// new components.
		arrayWithHoles.validate();
		refreshSplitPane();
		validate();
	}

	/**
	 * Creates every right-hand input with its label, seeds defaults from the controller
	 * information and engine defaults, and wires the Accept button that builds the new LDData.
	 */
	private void populateNewLDInputs(JPanel rightPart) {
		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_RAIDLEVEL_TEXT", "RAID Level : "));
		JLabel raidLevelLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			raidLevelLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		rdLevel = new CustomComboBox();
		raidLevelLabel.setLabelFor(rdLevel);
		rdLevel.requestFocusInWindow();
		rightPart.add(raidLevelLabel);
		rightPart.add(rdLevel);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_SIZE_TEXT", "Size (in MB) : "));
		JLabel sizeLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			sizeLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		sizeText = new JSpinner();
		sizeLabel.setLabelFor(sizeText);
		rightPart.add(sizeLabel);
		rightPart.add(sizeText);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_VOLUMEID_TEXT", "Volume ID : "));
		JLabel volumeIDLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			volumeIDLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		volumeID = new CustomComboBox();
		volumeIDLabel.setLabelFor(volumeID);
		rightPart.add(volumeIDLabel);
		rightPart.add(volumeID);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_VOLUMENAME_TEXT", "Volume Name : "));
		JLabel volumeNameLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			volumeNameLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		volumeName = new JTextField();
		volumeName.setToolTipText(Resource.getString("VOLUMENAME_DSC",
				"Volume Name"));
		volumeNameLabel.setLabelFor(volumeName);

		// When the locale is not supported for OEM naming the name field stays empty and disabled,
		// and initRightPart never enables it.
		if (Resource.isLocaleSupportedForOEM() == false) {
			volumeName.setEnabled(false);
			volumeName.setText("");
		} else {
			volumeName.addKeyListener(new KeyAdapter() {

				public void keyTyped(KeyEvent arg) {

					// Backspace must always get through, otherwise a full 15-character name could
					// not be shortened.
					if (arg.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
						return;
					}
					// volume names are limited to 15 characters
					if (volumeName.getText().length() >= 15) {
						arg.consume();
					}
				}
			});
		}

		rightPart.add(volumeNameLabel);
		rightPart.add(volumeName);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_STRIPESIZE_TEXT", "Stripe Size : "));
		JLabel stripeSizeLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			stripeSizeLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		// Stripe sizes offered are the controller's min..max codes; code 0 is 512 bytes, codes 1
		// to 10 are 2^(code-1) KB and higher codes are 2^(code-11) MB.
		SASAdapter sas = engine.getCurrentAdapter();
		char min = sas.getInformation().getstripeSizeOptions_MR_CTRL_INFO()
				.getmin();
		char max = sas.getInformation().getstripeSizeOptions_MR_CTRL_INFO()
				.getmax();
		DefaultComboBoxModel stripeSizeModel = new DefaultComboBoxModel();
		// For example code 4 gives 2^3 = "8 K", code 7 gives "64 K" and code 11 gives "1 MB"; each
		// GUIData keeps its code as the flag.
		for (int i = min; i <= max; i++) {
			if (i == 0)
				stripeSizeModel.addElement(new GUIData("512 Byte", i));
			else if (i < 11)
				stripeSizeModel.addElement(new GUIData(((int) Math.pow(2,
						(i - 1)))
						+ " K", i));
			else
				stripeSizeModel.addElement(new GUIData(((int) Math.pow(2,
						(i - 11)))
						+ " MB", i));
		}
		stripeSize = new CustomComboBox(stripeSizeModel);
		stripeSizeLabel.setLabelFor(stripeSize);
		stripeSize
				.setToolTipText(Resource.getString("STRIPE_SIZE_DSC",
						"Stripe Size"));
		byte defStripeSize = engine.getmfcDefaults().getstripeSize();
		// The list starts at code min, so the default code maps to index default - min; with min 1
		// and default 7 index 6 ("64 K") is chosen, and an out-of-range default leaves the
		// selection unchanged.
		if ((min <= defStripeSize) && (max >= defStripeSize)) {
			stripeSize.setSelectedIndex(defStripeSize - min);
		}

		rightPart.add(stripeSizeLabel);
		rightPart.add(stripeSize);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"VDC_LABEL_READPOLICY_TEXT", "Read Policy : "));
		JLabel readPolicyLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			readPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		// Each GUIData pairs the display text with the policy value that is passed to setPolicy,
		// and the engine default is selected by matching that value.
		readPolicy = new CustomComboBox(new Object[] {
				new GUIData(Resource.getString("READ_AHEAD_NONE",
						"No Read Ahead"), 0),
				new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE",
						"Adaptive Read Ahead"), 12),
				new GUIData(Resource.getString("READ_AHEAD_ALWAYS",
						"Always Read Ahead"), 4) });

		byte defReadAhead = engine.getmfcDefaults().getreadAhead();
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy,
				defReadAhead);
		readPolicyLabel.setLabelFor(readPolicy);
		readPolicy.setToolTipText(Resource.getString("READ_POLICY_DSC",
				"Read Policy"));
		rightPart.add(readPolicyLabel);
		rightPart.add(readPolicy);
		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : "));
		JLabel writePolicyLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			writePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		// Battery presence is decided only by whether getBBUObject throws
		// VKObjectNotPresentException.
		try {
			sas.getBBUObject();
			bbuPresent = true;
		} catch (VKObjectNotPresentException e1) {
			bbuPresent = false;
		}

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"VDC_VD_WR_POLICY_BAD_BBU",
				"Use Write Through for failed or missing battery"));
		bbucheck = new JCheckBox(mnemonics[0], true);
		if (mnemonics.length == 2)
			bbucheck.setMnemonic(mnemonics[1].charAt(0));

		bbucheck.setToolTipText(Resource.getString("BBU_DSC",
				"Battary Backup Unit Check"));

		// Unchecking the battery option while it is on screen shows a warning; programmatic
		// changes while hidden stay silent.
		bbucheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (bbucheck.isShowing() && !bbucheck.isSelected()) {
					new CustomMsgBox(
							getContentPane(),
							Resource.getString("MSG_WRITE_BACK_WARN",
									"Write-through is recommended for maximum data integrity when no battery is present !"));
				}
			}
		});

		writePolicy = new JComboBox(new Object[] {
				new GUIData(Resource.getString("WRITE_THROUGH",
						"Write Through"), 0),
				new GUIData(Resource.getString("WRITE_BACK", "Write Back"),
						1) });
		writePolicy.setToolTipText(Resource.getString("WRITE_POLICY_DSC",
				"Write Policy"));

		// The controller's write-back default is applied only when a battery is present or the
		// defaults allow caching with a bad battery; otherwise the first entry stays selected.
		if ((bbuPresent == true)
				|| (engine.getmfcDefaults().getcacheWhenBBUBad() != 0)) {
			defWritePolicy = engine.getmfcDefaults().getwriteBack();
		}

		// Selecting the second write policy entry checks the battery option and selecting the
		// first unchecks it; deselect events are skipped so each change acts once.
		writePolicy.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ae) {
				if (ae.getStateChange() == ItemEvent.DESELECTED) {
					return;
				} else if (writePolicy.getSelectedIndex() == 1) {

					GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,
							true);
				} else {
					GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,
							false);
				}
			}
		});
		// The listener is attached before the default is applied so that setting the default also
		// sets the battery checkbox.
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy,
				defWritePolicy);
		// If the first entry was already selected no item event fires, so the battery option is
		// cleared explicitly here.
		if (writePolicy.getSelectedIndex() == 0)
			GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);

		writePolicyLabel.setLabelFor(writePolicy);
		rightPart.add(writePolicyLabel);
		rightPart.add(writePolicy);
		rightPart.add(bbucheck);
		bbucheck.setBackground(rightPart.getBackground());

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_IOPOLICY_TEXT", "IO Policy"));

		JLabel ioPolicyLabel = new JLabel(mnemonics[0] + " : ");
		if (mnemonics.length == 2)
			ioPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		cachePolicy = new JComboBox(new Object[] {
				new GUIData(Resource.getString("DIRECT_IO", "Direct IO"),
						0),
				new GUIData(Resource.getString("CACHED_IO", "Cached IO"),
						96) });
		cachePolicy.setToolTipText(Resource.getString("CACHE_POLICY_DSC",
				"Cache Policy"));

		byte defIO = engine.getmfcDefaults().getcachedIo();
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(cachePolicy, defIO);
		ioPolicyLabel.setLabelFor(cachePolicy);

		rightPart.add(ioPolicyLabel);
		rightPart.add(cachePolicy);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"VDC_LABEL_ACCESSPOLICY_TEXT", "Access Policy : "));
		JLabel accessPolicyLabel = new JLabel(mnemonics[0]);

		if (mnemonics.length == 2)
			accessPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		accessPolicy = new CustomComboBox(new Object[] {
				new GUIData(Resource
						.getString("ACCESS_READ_WRITE", "Read Write"),
						0),
				new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"),
						2),
				new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"),
						3),

		});
		accessPolicyLabel.setLabelFor(accessPolicy);
		accessPolicy.setToolTipText(Resource.getString("ACCESSPOLICY_DSC",
				"Access Policy"));
		rightPart.add(accessPolicyLabel);
		rightPart.add(accessPolicy);

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : "));
		JLabel diskPolicyLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			diskPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		Object[] objArray = null;
		// Adapters of type 2 get only the two explicit disk cache choices; others also offer the
		// value 0 entry first.
		if (engine.getCurrentAdapter().getAdapterType() == 2) 
		{
			objArray = new Object[] {				
				new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 
				1),
						
				new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"),
				2)};			
		}
		else
		{
			objArray = new Object[] {
				new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 
				0),

				new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 
				1),
						
				new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"),
				2)};					
		}
		
		diskCachePolicy = new CustomComboBox(objArray);			
		diskCachePolicy.setToolTipText(Resource.getString(
				"DISK_CACHEPOLICY_DSC", "Disk Cache Policy"));
		
		// At this point no row is checked yet, so isVDCompriseOfSASDrives returns true and index 1
		// (value 2) is selected on type 2 adapters.
		if (engine.getCurrentAdapter().getAdapterType() == 2) {
			if (isVDCompriseOfSASDrives()) {
				diskCachePolicy
						.setSelectedIndex(1);
			} else if (isVDCompriseOfSATADrives()) {
				diskCachePolicy
						.setSelectedIndex(0);
			}
		}

		// The disk cache input is placed on the panel only when the controller reports a non-zero
		// diskCachePolicy capability; the combo still exists and its value is read on Accept.
		if (engine.getCurrentAdapter().getInformation()
				.getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0) {
			diskPolicyLabel.setLabelFor(diskCachePolicy);

			rightPart.add(diskPolicyLabel);
			rightPart.add(diskCachePolicy);
		}

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"LABEL_INITSTATE_TEXT", "Init State : "));
		JLabel initialStateLabel = new JLabel(mnemonics[0]);
		if (mnemonics.length == 2)
			initialStateLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

		// The selected flag is stored through LDData.setInitState when the disk is accepted.
		initState = new CustomComboBox(new Object[] {
				new GUIData(Resource.getString("NO_INIT_TEXT",
						"No Initialization"), 0),
				new GUIData(Resource.getString("QUICK_INIT_TEXT",
						"Fast Initialization"), 1),
				new GUIData(Resource.getString("FULL_INIT_TEXT",
						"Full Initialization"), 2) });
		initialStateLabel.setLabelFor(initState);
		initState.setToolTipText(Resource.getString("INITSTATE_DSC",
				"Initialization state"));
		rightPart.add(initialStateLabel);
		rightPart.add(initState);

		// d1 sizes the inputs and d2 the labels, both scaled from the 1024x768 reference; the
		// battery checkbox spans both widths.
		Dimension d1 = new Dimension(MainFrame.SCREEN_SIZE.width * (int) 160
				/ 1024, MainFrame.SCREEN_SIZE.height * (int) 25 / 768);
		Dimension d2 = new Dimension(MainFrame.SCREEN_SIZE.width * (int) 150
				/ 1024, MainFrame.SCREEN_SIZE.height * (int) 25 / 768);

		raidLevelLabel.setPreferredSize(d2);
		raidLevelLabel.setToolTipText(raidLevelLabel.getText());
		rdLevel.setPreferredSize(d1);
		stripeSizeLabel.setPreferredSize(d2);
		stripeSizeLabel.setToolTipText(stripeSizeLabel.getText());
		stripeSize.setPreferredSize(d1);
		readPolicyLabel.setPreferredSize(d2);
		readPolicyLabel.setToolTipText(readPolicyLabel.getText());
		readPolicy.setPreferredSize(d1);
		writePolicyLabel.setPreferredSize(d2);
		writePolicyLabel.setToolTipText(writePolicyLabel.getText());
		writePolicy.setPreferredSize(d1);

		ioPolicyLabel.setPreferredSize(d2);
		ioPolicyLabel.setToolTipText(ioPolicyLabel.getText());
		cachePolicy.setPreferredSize(d1);
		sizeLabel.setPreferredSize(d2);
		sizeLabel.setToolTipText(sizeLabel.getText());
		sizeText.setPreferredSize(d1);
		volumeNameLabel.setPreferredSize(d2);
		volumeNameLabel.setToolTipText(volumeNameLabel.getText());
		volumeName.setPreferredSize(d1);
		volumeIDLabel.setPreferredSize(d2);
		volumeIDLabel.setToolTipText(volumeIDLabel.getText());
		volumeID.setPreferredSize(d1);
		accessPolicyLabel.setPreferredSize(d2);
		accessPolicyLabel.setToolTipText(accessPolicyLabel.getText());
		accessPolicy.setPreferredSize(d1);
		diskPolicyLabel.setPreferredSize(d2);
		diskPolicyLabel.setToolTipText(diskPolicyLabel.getText());
		diskCachePolicy.setPreferredSize(d1);
		initialStateLabel.setPreferredSize(d2);
		initialStateLabel.setToolTipText(initialStateLabel.getText());
		initState.setPreferredSize(d1);
		bbucheck.setPreferredSize(new Dimension((int) (d2.getWidth() + d1
				.getWidth()), (int) d2.getHeight()));

		bbucheck.setToolTipText(bbucheck.getText());

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"BUTTON_ACCEPT_TEXT", "Accept"));

		acceptButton = new JButton(mnemonics[0]);
		if (mnemonics.length == 2)
			acceptButton.setMnemonic(mnemonics[1].charAt(0));
		acceptButton.setToolTipText(Resource.getString("BUTTON_ACCEPT_DSC",
				"Accept"));

		// Validates the selection, asks for confirmation on DDF count and rejects RAID 0/00 with
		// dedicated spares, then builds the LDData from the inputs and adds it to the engine; any
		// exception from building or adding shows the invalid-parameter message.
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ArrayData tempad = null;
				// The RAID level combo is disabled exactly when no hole is checked, so it doubles
				// as the "nothing selected" test.
				if (rdLevel.isEnabled() == false) {
					new CustomMsgBox(
							getContentPane(),
							Resource.getString("MSG_SELECT_ARRAY",
									"Please select one or more arrays !"));
					return;
				}

				int level = ((GUIData) rdLevel.getSelectedItem()).flag;

				// confirm before the configuration exceeds the DDF virtual disk count
				for (int c = 0; c < holeData.size(); c++) {
					// Each checked array is tested with engine.checkForDDFValue; declining any one
					// confirmation cancels the whole Accept.
					tempad = ((ArrayHoleData) holeData.get(c)).getArrayData();
					tempad.getOldDedicatedSpares();

					if (engine.checkForDDFValue(tempad)) {
						if (!CustomMsgBox
								.confirm(
										getContentPane(),
										Resource
												.getString(
														"CONFIRM_64_VDS_DDF_PARTITION",
														"Following this operation, your storage configuration \nwill contain more than 16 virtual disks."
																+ "While supported \nby your system, the configuration ay not be compatible \nwith other systems that support a maximum of 16 virtual \ndisks per array."
																+ "Proceeding with this operation may prevent \nyou from moving your configuration to an incompatible system"
																+ "\nAre you sure you want to continue?"))) {
							return;
						}
					}
				}

				// Check if any dedicated hotspare present for raid0, if yes
				// show ERROR

				if ((level == 0)
						|| (level == 64)) {
					// Levels 0 and 64 render as RAID 0 and RAID 00; they are refused when any
					// chosen array has newly dedicated or existing dedicated hot spares.
					for (int ind = 0; ind < holeData.size(); ind++) {
						tempad = ((ArrayHoleData) holeData.get(ind))
								.getArrayData();
						ArrayList oldDedSpr = tempad.getOldDedicatedSpares();
						if (tempad.getHotSparesNewlyDedicatedToThisArray()
								.size() > 0
								|| (oldDedSpr != null && oldDedSpr.size() > 0)) {
							new CustomMsgBox(
									getContentPane(),
									Resource
											.getString(
													"MSG_RAID0_NOTPOSSIBLE",
													"This RAID level is not possible as there is dedicated hotspare for the specified arrays"));
							return;
						}
					}
				}

				// Volume IDs are stored as decimal strings by refreshParameters, so the selected
				// item is parsed back into a byte.
				final byte vd_id = Byte.parseByte(volumeID.getSelectedItem()
						+ "");
				// The spinner value is a Double from its number model; it is parsed and truncated
				// to whole MB.
				final long size = (long) Double.parseDouble(sizeText.getValue()
						+ "");
				GUIData stripe;
				try {
					stripe = (GUIData) stripeSize.getSelectedItem();
					LDData ld = new LDData(holeData, (byte) level, size,
							engine, vd_id, (byte) stripe.flag);
					ld.setName(volumeName.getText());
					ld.setStripeSize((byte) stripe.flag);

					ld.setInitState((byte) ((GUIData) initState
							.getSelectedItem()).flag);

					int rdPolVal = ((GUIData) readPolicy.getSelectedItem()).flag;
					int wrPolVal = ((GUIData) writePolicy.getSelectedItem()).flag;

					// Write-back (1) with the battery option unchecked is sent as 17; every other
					// choice is passed through unchanged.
					if (wrPolVal == 1) {
						if (bbucheck.isSelected()) {
							wrPolVal = 1;
						} else {
							wrPolVal = 17;
						}

					}

					ld.setPolicy(
							(byte) rdPolVal,
							(byte) wrPolVal,
							(byte) ((GUIData) cachePolicy.getSelectedItem()).flag,
							(byte) ((GUIData) accessPolicy.getSelectedItem()).flag,
							(byte) ((GUIData) diskCachePolicy.getSelectedItem()).flag);
					// After the engine accepts the disk the hole space it used is gone, so rows,
					// parameters and summary are rebuilt in that order.
					engine.addNewLD(ld);
					refreshArraysWithHoles();
					refreshParameters();
					refreshLDSummary();
				} catch (Exception e) {
					new CustomMsgBox(
							getContentPane(),
							Resource
									.getString(
											"MSG_INVALID_LDOPTION",
											"Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
					e.printStackTrace();
				}
			}

		});

		buttonPanel.add(acceptButton);
		rightPart.add(buttonPanel);
		buttonPanel.setPreferredSize(new Dimension(
				MainFrame.SCREEN_SIZE.width * (int) 300 / 1024,
				MainFrame.SCREEN_SIZE.height * (int) 40 / 768));
	}

	/**
	 * Moves on only when the engine holds at least one newly created virtual disk; otherwise a
	 * message is shown and the dialog stays open.
	 */
	public void next() {
		if (engine.getNewlyCreatedLDs().size() <= 0) {
			new CustomMsgBox(
					this,
					Resource
							.getString("MSG_NOLD_TEXT",
									"Please create at least one virtual disk and then proceed to next step !"));
			return;
		}
		this.dispose();
		new FinishWizardDialog(engine, false, this.getSelectedMode());
	}

	/**
	 * Returns to array selection, keeping the engine so arrays and disks created so far carry
	 * over.
	 */
	public void back() {

		this.dispose();
		new ArraySelectionDialog(engine, this.getSelectedMode());
	}

	/**
	 * Step names in wizard order; getStep returns 2, the index of "Virtual Disk Creation".
	 */
	public Object[] getStepNames() {
		String[] strs = { Resource.getString("MODE_SEL_STEP",
				"Mode Selection"), Resource.getString("MANUAL_MODE_ARRAY",
				"Array Selection"), Resource.getString(
				"MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"),
				Resource.getString("MANUAL_MODE_FINISH", "Finish") };
		return strs;
	}

	public int getStep() {
		return 2;
	}

	/**
	 * Step 0 opens mode selection, 1 goes back and 3 goes forward through next, which keeps its
	 * check for created disks; any other value, including the current step 2, does nothing.
	 */
	public void goToStep(int nStep) {
		if (nStep == 0) {
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		} else if (nStep == 1) {
			back();
		}
		else if (nStep == 3) {
			next();
		}
	}

	/**
	 * Rebuilds holeData from the checked rows, then fills the volume ID and RAID level combos from
	 * the engine and re-enables the inputs; an engine failure shows a message and leaves the
	 * inputs as they were.
	 */
	private void refreshParameters() {
		holeData.clear();
		for (int i = 0; i < chBox.length; i++) {
			if (chBox[i].isSelected()) {
				holeData.add(arrayCmb[i].getSelectedItem());
			}
		}

		// With no checked rows there is nothing to size, so the inputs are disabled and the combos
		// keep their old models.
		if (holeData.size() <= 0) {
			initRightPart(false);
			return;
		}

		try {
			// collect the unoccupied ld ids
			byte[] ldIDs = engine.getOccupiedLDIDList();

			Vector vector = new Vector();

			// getOccupiedLDIDList marks each ID by index, and only zero entries are free; for {1,
			// 0, 1, 0} the combo offers "1" and "3".
			for (int i = 0; i < ldIDs.length; i++) {
				if (ldIDs[i] == 0) {
					vector.add(i + "");
				}
			}
			volumeID.setModel(new DefaultComboBoxModel(vector));

			// Levels are listed in the order the engine returns them, each shown through
			// RAIDLevelString with its GUI level as the flag.
			possibleRAIDLevelSize = engine
					.getPossibleRAIDLevelAndSize(holeData);

			Vector vec = new Vector();

			for (int i = 0; i < possibleRAIDLevelSize.size(); i++) {
				byte level = ((RAIDLevelAndSize) possibleRAIDLevelSize.get(i))
						.getGUIRAIDLevel();
				vec.add(new GUIData(RAIDLevelString(level), level));
			}
			rdLevel.setModel(new DefaultComboBoxModel(vec));

			// On each RAID level change this adjusts the stripe list, sets the size spinner range
			// for that level and re-applies default policies.
			rdLevel.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					boolean rdLevelFlag = false;
					// rdLevelFlag ends true only if every checked array has at most 3 constituent
					// drives; the first array with more stops the scan with false.
					for (int i = 0; i < chBox.length; i++) {
						if (chBox[i].isSelected()) {

							// physical drives of the selected array
							ArrayList list = ((ArrayHoleData) arrayCmb[i]
									.getSelectedItem()).getArrayData()
									.getConstituentPDList();
							System.out.println("pd ArrayList size :"
									+ list.size());
							if (list.size() <= 3) {
								rdLevelFlag = true;
							} else {

								rdLevelFlag = false;
								break;
							}
						}
					}
					if (rdLevel.getSelectedIndex() < 0)
						return;
					GUIData data = (GUIData) rdLevel.getSelectedItem();
					int level = data.flag;

					// For levels 6 and 70 (RAID 6 and 60) on such small arrays the stripe entry
					// with code 4 ("8 K") is removed, and stripFlag records that it may need to
					// come back.
					if (rdLevelFlag && (level == 6 || level == 70)) {

						for (int jj = 0; jj < stripeSize.getItemCount(); jj++) {
							if (((GUIData) stripeSize.getItemAt(jj)).flag == 0x04) {
								stripeSize.removeItemAt(jj);
								stripFlag = true;
							}
						}

					} else if (stripFlag) {
						// Otherwise, after a removal, the code 4 entry is put back at index 0
						// unless it is already present, and stripFlag is cleared so this runs
						// once.
						int k =0;
						boolean insertflag = false;
						for (k = 0; k < stripeSize.getItemCount(); k++) {
							if (((GUIData) stripeSize.getItemAt(k)).flag == 0x04) {
								insertflag = true;

							}
						}
						if (!insertflag)
							stripeSize.insertItemAt(new GUIData("8 K",
									(byte) 0x04), 0);
						stripFlag = false;
					}
					// The spinner starts at the maximum size for the chosen level, ranges from its
					// minimum to maximum and steps by 100 MB.
					for (int i = 0; i < possibleRAIDLevelSize.size(); i++) {
						RAIDLevelAndSize size = (RAIDLevelAndSize) possibleRAIDLevelSize
								.get(i);
						if (size.getGUIRAIDLevel() == level) {
							SpinnerNumberModel sizeModel = new SpinnerNumberModel(size
									.getMaxSize(), size.getMinSize(), size.getMaxSize(),
									100.0);
							sizeText.setModel(sizeModel);
						}
					}
					setDefaultPolicies();

				}

			});

			initRightPart(true);
		}

		catch (Exception e) {
			new CustomMsgBox(
					this,
					Resource
							.getString("MSG_GETRDLEVELSIZE_FAILED",
									"Can not get possible RAID level and size : Unknown Exception !"));
			e.printStackTrace();
		}
	}

	/**
	 * Maps GUI RAID level codes to display text; several codes share a label (1 and 17 show "1",
	 * 65 and 81 show "10"), and an unknown code yields just the "RAID " prefix.
	 */
	private String RAIDLevelString(int level) {
		String raid = Resource.getString("RAID_TEXT", "RAID") + " ";
		switch (level) {
		case 0:
			raid += "0";
			break;
		case 64:
			raid += "00";
			break;
		case 1:
			raid += "1";
			break;
		case 17:
			raid += "1";
			break;
		case 65:
			raid += "10";
			break;
		case 81:
			raid += "10";
			break;
		case 5:
			raid += "5";
			break;
		case 69:
			raid += "50";
			break;
		case 6:
			raid += "6";
			break;
		case 70:
			raid += "60";
			break;
		}
		return raid;
	}

	/**
	 * Enables or disables every property input together; enabling also resets the RAID level,
	 * volume ID and name so the listeners run for the new selection.
	 */
	private void initRightPart(boolean b) {
		rdLevel.setEnabled(b);
		volumeID.setEnabled(b);
		sizeText.setEnabled(b);

		if (Resource.isLocaleSupportedForOEM()) {
			volumeName.setEnabled(b);
		}
		stripeSize.setEnabled(b);
		readPolicy.setEnabled(b);
		writePolicy.setEnabled(b);
		initState.setEnabled(b);
		diskCachePolicy.setEnabled(b);
		cachePolicy.setEnabled(b);
		accessPolicy.setEnabled(b);
		acceptButton.setEnabled(b);
		// The battery option follows the enabled state only while write-back is the selected
		// policy.
		if (writePolicy.getSelectedIndex() == 1) {

			bbucheck.setEnabled(b);
		}
		// The RAID level is cleared to -1 before the default is chosen, so selecting the default
		// always counts as a change and fires the RAID level listener even when the same index
		// comes back.
		if (b) {
			rdLevel.setSelectedIndex(-1);
			volumeID.setSelectedIndex(-1);
			setDefaultRAIDLevel(rdLevel);
			volumeID.setSelectedIndex(0);
			volumeName.setText("");
		}
	}

	/**
	 * Selects the write, read and IO policies that RAIDParameters gives for the OEM type,
	 * controller and chosen RAID level, and sets the battery option from battery presence and the
	 * write default.
	 */
	private void setDefaultPolicies() {
		if (rdLevel.getItemCount() <= 0)
			return;
		RAIDParameters rp = RAIDParameters.getDefaultParams(VivaldiStartupDialog.OEM_TYPE,
				engine.getmfcDefaults(), engine.getCurrentAdapter(),
				((GUIData) rdLevel.getItemAt(rdLevel.getSelectedIndex())).flag);
		GUIUtils
				.setDefaultValueToJComboBoxFromGUIData(writePolicy, rp
						.getWritePolicy());
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy, rp
				.getReadPolicy());
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(cachePolicy, rp
				.getIoPolicy());
		// The battery option ends checked only when a battery exists and defWritePolicy is 1.
		GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, bbuPresent
				&& (defWritePolicy == 1));
	}

	/**
	 * Rebuilds the tree: a root with flag 0, one flag 3 node per newly created LDData (the flag
	 * Reclaim looks for), and beneath each the nodes for the arrays its holes come from.
	 */
	private void refreshLDSummary() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(
				Resource.getString("NEWLD_TEXT", "New Virtual Disks"), 0));
		ArrayList arr = engine.getNewlyCreatedLDs();
		DefaultMutableTreeNode ldNode;
		for (int i = 0; i < arr.size(); i++) {
			LDData ld = (LDData) arr.get(i);
			ldNode = new DefaultMutableTreeNode(new GUIData(ld,
					3));
			ArrayList holesList = ld.constituentArrayHoles();
			for (int j = 0; j < holesList.size(); j++)
				ldNode
						.add(populateArrayNode(((ArrayHoleData) holesList
								.get(j)).getArrayData()));

			root.add(ldNode);
		}

		ldTreeView.setModel(new DefaultTreeModel(root));

		// Next is usable exactly when at least one new virtual disk exists, matching the check in
		// next.
		if (arr.size() > 0) {
			nextButton.setEnabled(true);
		} else
			nextButton.setEnabled(false);

		expandTree(ldTreeView);
	}

	/**
	 * Callable before the split exists: the validate calls need rows and the split, and the
	 * divider is reset whenever the split exists.
	 */
	public void refreshSplitPane() {
		if (chBox != null && chBox.length > 0 && split != null) {
			arrayHolderScrollPane.validate();
			split.validate();
		}
		if (split != null)
			split.setDividerLocation(-1);

	}

	/**
	 * Selects the first level, then prefers the first later entry with flag 5 or 1; for levels [0,
	 * 1, 5] index 1 is chosen and the search stops there.
	 */
	public void setDefaultRAIDLevel(JComboBox rdLevel) {
		if (rdLevel.getItemCount() > 0)
			rdLevel.setSelectedIndex(0);
		for (int i = 1; i < rdLevel.getItemCount(); i++) {
			GUIData data = (GUIData) rdLevel.getItemAt(i);
			if ((data.flag == 5)
					|| (data.flag == 1)) {
				rdLevel.setSelectedIndex(i);
				break;
			}
		}
	}

	public String getStatus() {
		return Resource
				.getString("MSG_STATUS_MANUALVDCREATE",
						"<html>Check one or more Array holes from the top left panel, change the various properties and press accept to create a virtual disk."
								+ "To undo creation of virtual disk, select the virtual disk and press reclaim</html>");
	}

	/**
	 * Selected modes 1, 2 and 3 map to their own help pages; any other mode uses the default page.
	 */
	public String getHelpPage() {
		switch (getSelectedMode()) {
		case 1:
			return HelpContextResourse
					.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
		case 2:
			return HelpContextResourse
					.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
		case 3:
			return HelpContextResourse
					.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
		}
		return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
	}

	/**
	 * Closing needs confirmation only when the engine holds new virtual disks or new arrays; with
	 * neither it returns true without asking.
	 */
	public boolean warningDialog() {
		if (engine.getNewlyCreatedLDs().size() <= 0
				&& engine.getNewArraysCreated().size() <= 0)
			return true;
		if (!CustomMsgBox.confirm(this.getContentPane(), Resource.getString(
				"MSG_WARNING_DIALOG", "Do you want to close the window ?")))
			return false;
		return true;
	}

	/**
	 * Returns false as soon as a checked row's array fails isAllSASDrives; checked rows with no
	 * hole are skipped, so with nothing checked the result is true.
	 */
	public boolean isVDCompriseOfSASDrives() {
		ArrayHoleData holeData = null;
		ArrayData tempad = null;
		boolean bRetVal = true;
		for (int i = 0; i < chBox.length; i++) {
			if (chBox[i].isSelected()) {
				holeData = (ArrayHoleData) arrayCmb[i].getSelectedItem();
				if (holeData != null) {
					tempad = holeData.getArrayData();
					bRetVal = isAllSASDrives(tempad.getConstituentPDList());
					if (!bRetVal) {
						break;
					}
				}
			}
		}
		return bRetVal;
	}

	public boolean isVDCompriseOfSATADrives() {
		ArrayHoleData holeData = null;
		ArrayData tempad = null;
		boolean bRetVal = true;
		for (int i = 0; i < chBox.length; i++) {
			if (chBox[i].isSelected()) {
				holeData = (ArrayHoleData) arrayCmb[i].getSelectedItem();
				if (holeData != null) {
					tempad = holeData.getArrayData();
					bRetVal = isAllSATADrives(tempad.getConstituentPDList());
					if (!bRetVal) {
						break;
					}
				}
			}
		}
		return bRetVal;
	}

	/**
	 * True only for a non-empty list where every drive reports type 3; a null or empty list gives
	 * false.
	 */
	public boolean isAllSATADrives(List pdList) {
		if (pdList != null && pdList.size() > 0) {
			for (int i = 0; i < pdList.size(); i++) {
				if (((SASPhysicalDrive) pdList.get(i)).getDriveType() != 3) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * True only for a non-empty list where every drive reports type 2; a null or empty list gives
	 * false.
	 */
	public boolean isAllSASDrives(List pdList) {
		if (pdList != null && pdList.size() > 0) {
			for (int i = 0; i < pdList.size(); i++) {
				if (((SASPhysicalDrive) pdList.get(i)).getDriveType() != 2) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
