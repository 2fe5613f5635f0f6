/*
 * A modal dialog that shows one AdapterShowProgressTab per adapter of the server while it observes
 * every adapter helper. refresh reads the adapter list, rebuilds all tabs and then subscribes.
 * update prints any event description. When a type-1 source sends notify code 1056769 or 1056770,
 * update unsubscribes, cleans up the old tabs and refreshes. dispose always unsubscribes and
 * cleans up before closing, and an empty adapter list disposes the dialog.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.ServerObjectHelper;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;

import Utils.CustomTabbedPane;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;

public class GroupShowProgressDialog extends VivaldiBaseDialog implements Observer{
	
	private AdapterHelper[] adap;
	private ServerObjectHelper server;
	private CustomTabbedPane tabpane = new CustomTabbedPane();
	private AdapterShowProgressTab[] adapterTabs;
	
	public GroupShowProgressDialog( ServerObjectHelper server ){
		this.server = server;
		setModal( true );
		setResizable( false );
		
		setTitle( Resource.getString( "GRP_SHOWPROGRESS_TITLE", "Group Show Progress" ) );
		
		setSize( MainFrame.SCREEN_SIZE.width * 640/1024, MainFrame.SCREEN_SIZE.height * 480/768 );
		setLocation( ( MainFrame.SCREEN_SIZE.width - getWidth() )/2, ( MainFrame.SCREEN_SIZE.height - getHeight() )/2 );
		
		// Closing the window goes through the overridden dispose, which stops observation.
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
		contentPane.add( tabpane, BorderLayout.CENTER );
		// Tabs are built before show, which blocks while the modal dialog is open.
		refresh();
		show();
		
	} //constructor

	/**
	 * This method is called when we close this dialog box.
	 */
	public void dispose() {
		stopObserving();
		super.dispose();
	} //dispose
	
	
	/**
	 * Rebuilds the adapter tabs when an adapter reports notify code 1056769 or 1056770.
	 */
	public void update( Observable o, Object arg ) {
		GUIHelperInterface p = ( GUIHelperInterface )o;
		NotifyObject notifyObj = ( NotifyObject )arg;
		// The payload is cast to MR_EVT_DETAIL; a null payload only skips the printout.
		MR_EVT_DETAIL description = ( MR_EVT_DETAIL )notifyObj.getNotifyObject();
		if (description != null) {
			System.out.println("GroupShowProgress Received AEN : " + new String(description.getdescription()).trim());
		} //if
		
		if( p.getType() == 1
		&&( notifyObj.getNotifyCode() == 1056769 
		||  notifyObj.getNotifyCode() == 1056770 )) {
			// The old adapters are dropped and the old tabs cleaned up before refresh reads the
			// list again, which may now hold a different set of adapters.
			stopObserving();
			refresh();
			return;
		}
	} //update(Observable, Object)
	
	
	private void stopObserving(){
		// adap is null until the first refresh has run.
		if( adap != null ) {
			for( int i = 0; i < adap.length; i++ ) {
				adap[i].deleteObserver( this );
			}
		}
		
		// adapterTabs is still null when the first refresh found no adapters and returned before
		// creating tabs.
		if( adapterTabs == null ) {
			return;
		}
		
		for( int i = 0; i < adapterTabs.length; i++ ) {
			adapterTabs[i].cleanUp();
		}
	}

	private void refresh(){
		adap = server.getAdapterHelpers();
		if( adap == null || adap.length <= 0 ) {
			// dispose calls stopObserving, which cleans up any tabs left from an earlier refresh.
			dispose();
			return;
		}
		tabpane.removeAll();
		adapterTabs = new AdapterShowProgressTab[adap.length];
		for( int i = 0; i < adap.length; i++ ) {
			adapterTabs[i] = new AdapterShowProgressTab( adap[i], this );
			adapterTabs[i].setToolTipText( adap[i].getText() );
			tabpane.addTab( adap[i].getText(), adapterTabs[i] );
		}
		validate();
		repaint();
		
		// Observers are added only after every tab exists.
		for( int i = 0; i < adap.length; i++ ) {
			adap[i].addObserver( this );
		}
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName( "HELP_PAGE_GROUP_SHOW_PROGRESS_DIALOG" );
	} //getHelpPage
	
} //class
