/*
 * Builds a tab that lists the adapter's virtual disks eligible for initialization as checkboxes
 * and starts initialization on the checked ones. refresh() rebuilds the checkbox list from
 * adp.getLogicalDrives(), keeping allLogicalDrives and allCheckBoxes index-aligned, and registers
 * the tab as observer on each drive. update() rebuilds the list whenever a helper of type 3
 * notifies. The Start handler stops observing, confirms that the checked drives still exist and
 * that data loss is accepted, issues operation 9 on each checked drive, then calls refresh() to
 * subscribe again.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

class AdapterInitTab extends JPanel implements Observer
{
	/**
	 * Drives shown in the grid; index i matches allCheckBoxes[i], and Start relies on that
	 * alignment to map a checked box back to its drive.
	 */
	private	ArrayList allLogicalDrives = new ArrayList();
	/**
	 * Replaced by every refresh(); the Select All, Deselect All and Start handlers read this field
	 * at click time, so they act on the current list.
	 */
	private	JCheckBox []allCheckBoxes;
	private	JCheckBox fastInit;
	private	AdapterHelper adp;
	private	JPanel grid = new JPanel();
	/**
	 * Reused for each label: element 0 is the text, and a second element, when present, supplies
	 * the mnemonic character.
	 */
	private	String[] mnemonics;

	private final GroupInitializeDialog parent;

	public AdapterInitTab(AdapterHelper i_adp, GroupInitializeDialog i_parent)
	{
		adp = i_adp;
		parent = i_parent;

		// create new panel with BorderLayout for the center part of the tab
		JPanel p = new JPanel(new BorderLayout());

		grid.setLayout(new BoxLayout(grid, BoxLayout.PAGE_AXIS));

		TitledBorder title = BorderFactory.createTitledBorder(Resource.getString("MSG_SELCCLDRIVE_TEXT", "Select Virtual Disks :"));
		grid.setBorder(title);

		// set LIGHT_BACKGROUND color for grid panel.
		grid.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		setLayout(new BorderLayout());
		// add grid scrolled panel into the center

		p.add(new JScrollPane(grid), BorderLayout.CENTER);
		// refresh() needs only adp and grid, both set above, and it fills allCheckBoxes before any
		// button handler can read it.
		refresh();
		JPanel itype = new JPanel();
		itype.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		title = BorderFactory.createTitledBorder(Resource.getString("MSG_INITTYPE_TEXT", "Initialization Type :"));
		itype.setBorder(title);

		mnemonics= Resource.getResourceMnemonic(Resource.getString("GRPINIT_CHECKBOX_FASTINIT_TEXT", "Fast Initialization"));
		fastInit = new JCheckBox(mnemonics[0]);

		//fast init check - box tooltip
		fastInit.setToolTipText(Resource.getString("GRPINIT_CHECKBOX_FASTINIT_DSC", "Fast Initialization"));

		if(mnemonics.length == 2)
		{
			fastInit.setMnemonic(mnemonics[1].charAt(0));
		}
		// transparent so the panel background shows through
		fastInit.setOpaque(false);

		itype.add(fastInit);

		p.add(itype, BorderLayout.SOUTH);

		add(p, BorderLayout.CENTER);

		JPanel bpanel = new JPanel();

		mnemonics= Resource.getResourceMnemonic(Resource.getString("BUTTON_SELECTALL_TEXT", "Select All"));
		JButton selectAll = new JButton(mnemonics[0]);

		if(mnemonics.length == 2)
		{
			selectAll.setMnemonic(mnemonics[1].charAt(0));
		}
		selectAll.setToolTipText(Resource.getString("BUTTON_SELECTALL_DSC", "Select All"));

		selectAll.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				for(int i = 0; i < allCheckBoxes.length; i++)
					allCheckBoxes[i].setSelected(true);
			}
		});

		mnemonics= Resource.getResourceMnemonic(Resource.getString("BUTTON_DESELECTALL_TEXT", "Deselect All"));
		JButton deselectAll = new JButton(mnemonics[0]);

		if(mnemonics.length == 2)
		{
			deselectAll.setMnemonic(mnemonics[1].charAt(0));
		}
		deselectAll.setToolTipText(Resource.getString("BUTTON_DESELECTALL_DSC", "Deselect All"));
		deselectAll.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				for(int i = 0; i < allCheckBoxes.length; i++)
					allCheckBoxes[i].setSelected(false);
			}
		});

		mnemonics= Resource.getResourceMnemonic(Resource.getString("BUTTON_START", "Start"));
		JButton init = new JButton(mnemonics[0]);

		if(mnemonics.length == 2)
		{
			init.setMnemonic(mnemonics[1].charAt(0));
		}
		//initialization tooltip
		init.setToolTipText(Resource.getString("BUTTON_INIT_START_DSC", "Intialization Start"));

		init.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// check that every selected virtual disk is still present on the adapter
				LogicalDriveHelper[] logis = adp.getLogicalDrives();

				// stop receiving LD notifications while the operation is issued
				stopObserving();

				// Ends true only when no drive in logis has the checked drive's ID.
				boolean mismatch = false;
				for (int i=0; i < allCheckBoxes.length; i++)
				{
					if( allCheckBoxes[i] != null && allCheckBoxes[i].isSelected() )
					{
						LogicalDriveHelper thisLD = (LogicalDriveHelper) allLogicalDrives.get(i);
						for (int j=0; j<logis.length; j++)
						{
							// Drives are compared by SASLogicalDrive ID, not by helper reference.
							if (((SASLogicalDrive)logis[j].getDeviceObject()).getID() == ((SASLogicalDrive)thisLD.getDeviceObject()).getID())
							{
								mismatch = false;
								break;
							}
							mismatch = true;
						}
						if(mismatch)
						{
							if (!CustomMsgBox.confirm
								(Resource.getString("MSG_LDINIT_REFRSH_VD", "VD list is not updated! Do you want to update?")))
							{
								// don't want to confirm, return
								return;
							}
							//yes, refresh the view
							refresh();
							// Either answer ends the click without issuing anything; after a
							// refresh the boxes are new and unchecked, so the user must select
							// again and press Start.
							return;
						}
					}
				}

				// The data-loss prompt appears only when at least one box is checked; with none
				// checked the issue loop below does nothing.
				if(getNumSelected() > 0)
				{
					if (!CustomMsgBox.confirm(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?"), 2))
						return;
				}

				// Each checked drive gets operation 9 with a Boolean that is the inverse of the
				// Fast Initialization box, so a checked fast init passes false.
				for (int i=0; i < allCheckBoxes.length; i++)
				{
					if( allCheckBoxes[i] != null && allCheckBoxes[i].isSelected() )
						((LogicalDriveHelper)allLogicalDrives.get(i)).issueOperation(new OperationDetails(9, new Boolean(!fastInit.isSelected())));
				}
				// Rebuilding also re-adds the observers that stopObserving() removed at the start
				// of this handler.
				refresh();
			}
		});

		mnemonics=Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE","Close"));
		JButton close = new JButton(mnemonics[0]);

		if(mnemonics.length == 2)
		{
			close.setMnemonic(mnemonics[1].charAt(0));
		}
		//closing the initializing dialog
		close.setToolTipText(Resource.getString("BUTTON_CLOSE_DSC_1", "Close Intialization Operation"));

		close.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent a)
			{
				parent.closeOpt();
			}
		});

		bpanel.add(selectAll);
		bpanel.add(deselectAll);
		bpanel.add(init);
		bpanel.add(close);

		add(bpanel, BorderLayout.SOUTH);
	}

	/**
	 * Counts non-null checked boxes; returns 0 for an empty list.
	 */
	private int getNumSelected()
	{
		int numSelected = 0;
		for(int i = 0; i < allCheckBoxes.length; i++)
			if(allCheckBoxes[i] != null && allCheckBoxes[i].isSelected() )
				numSelected++;
		return numSelected;
	}

	private void refresh()
	{
		// Both containers are emptied first so they stay index-aligned with the boxes created
		// below.
		grid.removeAll();
		allLogicalDrives.clear();

		LogicalDriveHelper []temp = adp.getLogicalDrives();

		for(int i = 0; i < temp.length; i++)
		{
			// A drive whose check throws is skipped rather than aborting the whole rebuild.
			try
			{
				SASLogicalDrive ld = (SASLogicalDrive) temp[i].getDeviceObject();

				// only non-OS drives that allow initialization (operation 9) are listed
				if (ld.getAllAllowedOperations().isOperationAllowed((short) 9) && !temp[i].isOSDrive())
					allLogicalDrives.add(temp[i]);
			}
			catch(Exception ex)
			{
				continue;
			}
		}

		// Sized from the filtered list, so an adapter with no eligible drives gives an empty array
		// and an empty grid.
		allCheckBoxes = new JCheckBox[allLogicalDrives.size()];

		for(int i = 0; i < allCheckBoxes.length; i++)
		{
			LogicalDriveHelper h = (LogicalDriveHelper)allLogicalDrives.get(i);
			allCheckBoxes[i] = new JCheckBox(h.getText());

			//opaque as false for all checkboxes.
			allCheckBoxes[i].setOpaque(false);
			grid.add(allCheckBoxes[i]);
		}

		// Components were replaced after layout, so the tab is laid out and painted again.
		validate();
		repaint();

		// Subscribes to every adapter drive, including the filtered-out ones, so a change to any
		// of them reaches update().
		for(int i = 0; i < adp.getLogicalDrives().length; i++)
			adp.getLogicalDrives()[i].addObserver(this);
	}

	public void update(Observable o, Object obj)
	{
		GUIHelperInterface oo = (GUIHelperInterface) o;

		// The event detail is optional; when present its description is only printed.
		MR_EVT_DETAIL evt = (MR_EVT_DETAIL ) ((NotifyObject) (obj)).getNotifyObject();
		if(evt != null)
			System.out.println("GroupInit Received AEN : " + new String(evt.getdescription()).trim());

		// a logical drive changed: rebuild the list and subscribe again
		if( oo.getType() == 3 )
		{
			// Observers are removed before refresh() adds them again; notifications of any other
			// type change nothing.
			stopObserving();
			refresh();

			return;
		}
	}

	/**
	 * Detaches this tab from every drive adp currently returns, undoing the registrations made in
	 * refresh().
	 */
	private void stopObserving()
	{
		for(int i = 0; i < adp.getLogicalDrives().length; i++)
			adp.getLogicalDrives()[i].deleteObserver(this);
	}
}
