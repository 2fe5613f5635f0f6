/*
 * Shows a progress bar for each virtual disk and physical drive of an adapter that has an ongoing
 * operation, in two scrolled panels side by side. refresh() snapshots the drive arrays, builds
 * bars for drives that already report progress, and subscribes the tab to every drive. update()
 * then adds a bar when a start-type event code arrives and removes it on a completion-type code.
 * progHash maps each device to its bar and feeds Abort All. cleanUp() detaches the tab and every
 * bar from their devices.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.SASAdapter.SASAdapter;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class AdapterShowProgressTab extends JPanel implements Observer
{
	/**
	 * A single column; GridLayout gives every row the same height, with 20 pixels between rows.
	 */
	private JPanel physicalPart = new JPanel(new GridLayout(0,1,0,20));
	private JPanel virtualPart = new JPanel(new GridLayout(0,1,0,20));

	private LogicalDriveHelper []logi;
	private PhysicalDriveHelper []phys;
	private AdapterHelper adapter;

	/**
	 * Maps an observed helper to its OperationProgressBar. A present key means a bar is shown, so
	 * update() adds at most one bar per device.
	 */
	private Hashtable progHash = new Hashtable();
    private VivaldiBaseDialog iGroupprogressDialog = null;

	public AdapterShowProgressTab(AdapterHelper i_adapter, VivaldiBaseDialog parent)
	{
        iGroupprogressDialog = parent;
      	adapter = i_adapter;
		setLayout(new BorderLayout());

		virtualPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_LDPROGRESS_TEXT", "Ongoing Operations on Virtual Disks")));
		physicalPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_PDPROGRESS_TEXT", "Ongoing Operations on Physical Drives")));

		// set LIGHT_BACKGROUND color for the panel.
		physicalPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		// set LIGHT_BACKGROUND color for the panel.
		virtualPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		JSplitPane temp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, (new JScrollPane(virtualPart)), (new JScrollPane(physicalPart)));
		// The divider scales with screen width: 320 at 1024 wide, 400 at 1280.
		temp.setDividerLocation( 320 * MainFrame.SCREEN_SIZE.width / 1024);
		add(temp, BorderLayout.CENTER);

		// Fills both panels and subscribes to the drives before the buttons are built.
		refresh();

		JPanel buttonPanel = new JPanel();

		//Close [mnemonic]
		String[] s = Resource.getStringWithMnemonic(Resource.getString("BUTTON_CLOSE_TEXT", "Close[C]"));

		JButton close = new JButton(s[0]);

		// The mnemonic is set only when the parsed mnemonic part is exactly one character.
		if(s[1].length() == 1)
			close.setMnemonic(s[1].charAt(0));

		//closing the progress window tooltip
		close.setToolTipText(Resource.getString("BUTTON_CLOSE_DSC", "Close progress window"));

		close.addActionListener(new ActionListener() {
			// The cast requires the parent passed to the constructor to be a
			// GroupShowProgressDialog.
			public void actionPerformed(ActionEvent e)
			{
				// this operation closes the progress window
			    ((GroupShowProgressDialog) iGroupprogressDialog).closeOpt();
			}
		});

		//Abort All [mnemonic]
		s = Resource.getStringWithMnemonic(Resource.getString("BUTTON_ABORTALL_TEXT", "Abort All[A]"));

		JButton abort = new JButton(s[0]);

		if(s[1].length() == 1)
			abort.setMnemonic(s[1].charAt(0));

		// only users with full access get this button.
		abort.setVisible(MainFrame.fullAccess);

		//tooltip for abort button
		abort.setToolTipText(Resource.getString("BUTTON_ABORTALL_DSC", "Abort All"));

		abort.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Iterates over an array copy of the bars, not over progHash itself; with no bars
				// the confirmation is skipped and the loop does nothing.
				Object[] affected = progHash.values().toArray();

				if (affected.length > 0)
				{
					// get the confirmation from the user
					if (!CustomMsgBox.confirm(Resource.getString("MSG_ABORTALL_CONFIRM", "This will abort all the operations shown above ! Are you sure ?")))
						return;
				}

				for( int i = 0; i < affected.length; i++ )
					((OperationProgressBar)affected[i]).kill();
			}
		});

		buttonPanel.add( close );
        
        // adapter type 2 gets no abort button
        if(((SASAdapter)adapter.getDeviceObject()).getAdapterType() != 2)
        {
		    // The abort button is still built, but it is not added for adapter type 2.
		    buttonPanel.add( abort );
        }

		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds virtualPart from logi, creating a bar for each drive whose progress info is
	 * non-null; a drive that throws is skipped.
	 */
	private void updateLDProgress()
	{
		int count = 0;

		virtualPart.removeAll();

		for(int i = 0; i < logi.length; i++)
		{
			try
			{
				if(logi[i].getProgressInfo() != null)
				{
					OperationProgressBar prog= new OperationProgressBar(logi[i]);
					// Recording the bar here makes a later start event for the same drive a no-op.
					progHash.put( logi[i], prog );
					virtualPart.add(prog);
					count++;

					// Minimum width is 320 at a 1024 screen width; height is (preferred + 30)
					// scaled by height/768, e.g. preferred 20 at 1024 high gives 50*1024/768 = 66.
					prog.setMinimumSize(new Dimension(320 * MainFrame.SCREEN_SIZE.width / 1024, ((int)prog.getPreferredSize().getHeight() + 30) * MainFrame.SCREEN_SIZE.height / 768));
				}
			}catch (Exception excep) {}
		}
		// pad with empty panels so the logical drive progress bars stay aligned
		for(int j=count;j < 3;j++)
		{
			// Fillers bring the column to at least three equal rows: one bar gets two fillers,
			// three or more bars get none.
			JPanel jPanel = new JPanel();
			jPanel.setOpaque(false);
			virtualPart.add(jPanel);
		}
		virtualPart.validate();
		virtualPart.repaint();
	}

	/**
	 * Mirror of updateLDProgress() for phys, writing into physicalPart and the same progHash.
	 */
	private void updatePDProgress()
	{
		int count = 0;
		physicalPart.removeAll();

		for(int i=0; i < phys.length; i++)
		{
			try
			{
				if(phys[i].getProgressInfo() != null)
				{
					OperationProgressBar prog = new OperationProgressBar(phys[i]);
					progHash.put(phys[i], prog );

					physicalPart.add(prog);
					count++;

					prog.setMinimumSize(new Dimension(320 * MainFrame.SCREEN_SIZE.width / 1024, ((int)prog.getPreferredSize().getHeight() + 30) * MainFrame.SCREEN_SIZE.height / 768));
				}
			}catch(Exception excep){}
		}
		// pad with empty panels so the physical drive progress bars stay aligned
		for(int j=count;j < 3;j++)
		{
			JPanel jPanel = new JPanel();
			jPanel.setOpaque(false);
			physicalPart.add(jPanel);
		}

		physicalPart.validate();
		physicalPart.repaint();
	}

	public void update(Observable o, Object obj)
	{
		NotifyObject notifyObject = (NotifyObject)obj;

		int value = notifyObject.getNotifyCode();
		// Codes are offset before matching; a notify code of 0x102035 becomes 53, which is a start
		// case.
		value -= 0x102000;

		GUIHelperInterface oo = (GUIHelperInterface ) o;

		MR_EVT_DETAIL evt = (MR_EVT_DETAIL ) ((NotifyObject) (obj)).getNotifyObject();
		if(evt != null)
			System.out.println("AdapterShowProgressTab Received AEN : " + new String(evt.getdescription()).trim());

		try
		{
			// UI should be updated .
			switch( value )
			{
				// AEN codes that denote a started or progressing operation
				case 53:
				case 66:
				case 71:
				case 80:
				case 105:
				case 106:
				case 276:
				case 279:
				case 280:
				case 281:
				{
					// A start event for a device with no progress info adds nothing.
					if( oo.getProgressInfo() != null )
					{
						// The bar is created before the duplicate check and dropped when the
						// device already has one.
						OperationProgressBar prog= new OperationProgressBar(oo);

						// skip if a progress bar is already shown for this device
						if( progHash.containsKey( o ) ) return;

						// add in hash
						progHash.put( o, prog );

						// A device of neither helper type is still recorded in progHash but shown
						// in no panel.
						if( oo instanceof LogicalDriveHelper)
						{
							virtualPart.add( prog );
							prog.setMinimumSize(new Dimension(320 * MainFrame.SCREEN_SIZE.width / 1024, ((int)prog.getPreferredSize().getHeight() + 30) * MainFrame.SCREEN_SIZE.height / 768));
							virtualPart.validate();
							virtualPart.repaint();
						}
						else
						{
							if( oo instanceof PhysicalDriveHelper)
							{
								physicalPart.add( prog );
								prog.setMinimumSize(new Dimension(320 * MainFrame.SCREEN_SIZE.width / 1024, ((int)prog.getPreferredSize().getHeight() + 30) * MainFrame.SCREEN_SIZE.height / 768));
								physicalPart.validate();
								physicalPart.repaint();
							}
						}
					}
					break;
				}
				//AEN codes that denote the completion of the operation and hence, deletion of progress bar is to be taken care of.
				case 46:
				case 48:
				case 49:
				case 51:
				case 56:
				case 58:
				case 59:
				case 61:
				case 62:
				case 67:
				case 68:
				case 72:
				case 74:
				case 75:
				case 98:
				case 100:
				case 101:
				case 102:
				case 107:
				case 277:
				case 278:
				case 282:
				case 293:
				case 294:
				case 295:
				{
					// check if it is present in the progress list.
					if( progHash.containsKey( o ) )
					{
						// fetch the progress bar from hash
						OperationProgressBar prog = (OperationProgressBar)progHash.get( o );
						// The bar's own remove() runs before it leaves its panel and progHash.
						prog.remove();

						// now remove from the particular panel
						if(oo instanceof LogicalDriveHelper)
						{
							virtualPart.remove( prog );
						}
						else
						{
							if(oo instanceof PhysicalDriveHelper)
							{
								physicalPart.remove( prog );
							}
						}
						// Removing the key lets a later start event for this device add a fresh
						// bar.
						progHash.remove( o );
						validate();
						repaint();
					}
					break;
				}
				// Any other code is ignored.
				default: return;
			}
		}
		catch(Exception e)
		{
			// An exception while handling an event drops that event without changing the view.
			return;
		}
	}//end of update

	/**
	 * Unsubscribes the tab, then detaches each stored bar, used here as an Observer, from its
	 * device, and empties progHash.
	 */
	public void cleanUp()
	{
		stopObserving();

		for(Enumeration e = progHash.keys(); e.hasMoreElements();)
		{
			Observable o = (Observable)e.nextElement();
			Observer ob = (Observer)progHash.get(o);
			if( ob == null ) continue;
			// delete as a observer
			o.deleteObserver( ob );
		}

		// clear the hash table
		progHash.clear();
	}

	/**
	 * progHash is cleared first because both panels are rebuilt and filled again from the current
	 * drive arrays.
	 */
	private void refresh()
	{
		// clear the progress hashtable.
		progHash.clear();

		logi = adapter.getLogicalDrives();
		phys = adapter.getPhysicalDrives();

		updateLDProgress();
		updatePDProgress();

		// Subscribes only after the initial bars exist, to the same arrays that stopObserving()
		// later walks.
		for(int i = 0; i < logi.length; i++)
			logi[i].addObserver(this);
		for(int i = 0; i < phys.length; i++)
			phys[i].addObserver(this);
	}

	private void stopObserving()
	{
		// The null checks cover calls made before refresh() has assigned the arrays.
		if( logi != null )
		for(int i = 0; i < logi.length; i++)
			logi[i].deleteObserver(this);
		if( phys != null )
		for(int i = 0; i < phys.length; i++)
			phys[i].deleteObserver(this);
	}
}//end
