/*
 * Lists, as check boxes, the logical drives of one adapter that permit operation 6, and lets the
 * user start that operation on the checked ones. refresh rebuilds two parallel structures, the
 * filtered drive list and the check box array, so box i always belongs to list entry i. The Start
 * handler relies on that pairing and calls refresh afterwards, which clears every selection. Close
 * hands control back to the owning dialog through closeOpt.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class AdapterCCTab extends JPanel
{
    private String[]       mnemonics;
	private ArrayList allLogicalDrives = new ArrayList();
	/**
	 * Same length and order as allLogicalDrives; it is replaced, not resized, on each refresh.
	 */
	private JCheckBox[] allCheckBoxes;
	private JPanel grid = new JPanel();
	private AdapterHelper adp;

    public AdapterCCTab(AdapterHelper adp, final GroupConsistencyCheckDialog parentPanel)
    {
	this.adp = adp;
	grid.setLayout(new BoxLayout(grid, BoxLayout.Y_AXIS));
	grid.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_SELCCLDRIVE_TEXT", "Select Virtual Disks :")));
	grid.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

	this.setLayout(new BorderLayout());
	this.add(new JScrollPane(grid), BorderLayout.CENTER);

	// Runs before the buttons exist, so the grid is filled as soon as the panel is built.
	refresh();

	JPanel buttonPanel = new JPanel();

	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_SELECTALL_TEXT", "Select All"));
	JButton selectAllButton = new JButton(mnemonics[0]);
	if(mnemonics.length==2)
	    selectAllButton.setMnemonic(mnemonics[1].charAt(0));
	selectAllButton.setToolTipText(Resource.getString("BUTTON_SELECTALL_DSC", "Select All"));
	selectAllButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// Reads the array from the latest refresh, so it only touches boxes that are currently
		// shown.
		for(int i = 0;i < allCheckBoxes.length; i++)
		    allCheckBoxes[i].setSelected(true);
	    }

	});

	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_DESELECTALL_TEXT", "Deselect All"));
	JButton deSelectAllButton = new JButton(mnemonics[0]);
	if(mnemonics.length==2)
	    deSelectAllButton.setMnemonic(mnemonics[1].charAt(0));
	deSelectAllButton.setToolTipText(Resource.getString("BUTTON_DESELECTALL_DSC", "Deselect All"));
	deSelectAllButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		for(int i = 0;i < allCheckBoxes.length; i++)
		    allCheckBoxes[i].setSelected(false);
	    }

	});

	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_START", "Start"));
	JButton startButton = new JButton(mnemonics[0]);
	if(mnemonics.length==2)
	    startButton.setMnemonic(mnemonics[1].charAt(0));
	startButton.setToolTipText(Resource.getString("BUTTON_CC_START_DSC", "Consistency Check Start"));
	startButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// operation 6 starts a consistency check
		for(int i = 0;i < allCheckBoxes.length; i++)
		    if(allCheckBoxes[i] != null && allCheckBoxes[i].isSelected())
			((LogicalDriveHelper) allLogicalDrives.get(i)).issueOperation(new OperationDetails(6, null));
		// Rebuilding re-reads which drives allow the operation and leaves every box unchecked.
		AdapterCCTab.this.refresh();
	    }

	});

	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Close"));
	JButton closeButton = new JButton(mnemonics[0]);
	if(mnemonics.length==2)
	    closeButton.setMnemonic(mnemonics[1].charAt(0));
	closeButton.setToolTipText(Resource.getString("BUTTON_CLOSE_DSC", "Close Consistency Check Operation"));
	closeButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		parentPanel.closeOpt();
	    }

	});

	buttonPanel.add(selectAllButton);
	buttonPanel.add(deSelectAllButton);
	buttonPanel.add(startButton);
	buttonPanel.add(closeButton);

	this.add(buttonPanel, BorderLayout.SOUTH);

    }

    private void refresh()
    {
	// Both containers are emptied first, so repeated calls do not append duplicate boxes or
	// drives.
	grid.removeAll();
	allLogicalDrives.clear();

	// keep only drives on which a consistency check (operation 6) is allowed
	LogicalDriveHelper[] helpers = adp.getLogicalDrives();
	// A drive whose device object is not a SASLogicalDrive, or whose allowed-operation query
	// throws, is skipped silently and does not abort the list.
	for(int i=0; i < helpers.length; i++)
	    try { if(((SASLogicalDrive)helpers[i].getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short) 6))allLogicalDrives.add(helpers[i]); }
	    catch(Exception ex){}

	// With no qualifying drives this is an empty array, and the select, deselect and start loops
	// simply do nothing.
	allCheckBoxes = new JCheckBox[allLogicalDrives.size()];

	for(int i = 0; i < allCheckBoxes.length; i++)
	{
	    LogicalDriveHelper h = (LogicalDriveHelper) allLogicalDrives.get(i);
	    allCheckBoxes[i] = new JCheckBox(h.getText());
	    allCheckBoxes[i].setOpaque(false);
	    grid.add(allCheckBoxes[i]);
	}

	// validate and repaint make the rebuilt grid show up after its components were swapped.
	validate();
	repaint();
    }


}
