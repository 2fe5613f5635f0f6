/*
 * Opens a modal, fixed-size dialog with one AdapterInitTab for each adapter of the server, each
 * tab titled with the adapter's text. It is sized from a 600 x 500 base for a 1024 x 768 screen
 * and centered. With no adapters it is disposed unseen; otherwise show() blocks the constructor
 * until the dialog closes.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;

public class GroupInitializeDialog extends VivaldiBaseDialog{

	private CustomTabbedPane tabPane = new CustomTabbedPane();
	
	public GroupInitializeDialog( ServerObjectHelper server ){
		setModal( true );
		setResizable( false );
		setTitle( Resource.getString( "GRP_INITDLG_TITLE", "Group Initialization" ) );

		setSize( MainFrame.SCREEN_SIZE.width * 600/1024, MainFrame.SCREEN_SIZE.height * 500/768 );
		// On a 768-high screen the 500-high dialog sits at y = (768-500)/2 = 134.
		setLocation( ( MainFrame.SCREEN_SIZE.width - getWidth() )/2, ( MainFrame.SCREEN_SIZE.height - getHeight() )/2 );
		
		AdapterHelper[] adapterHelpers = server.getAdapterHelpers();
		
		// Null and an empty array are treated alike: no tabs are built and the dialog is never
		// shown.
		if( adapterHelpers == null || adapterHelpers.length <= 0 ) {
			dispose();
			return;
		}
		
		for( int i = 0; i < adapterHelpers.length; i++ ) {
			tabPane.addTab( adapterHelpers[i].getText(), new AdapterInitTab( adapterHelpers[i], this ) );
		}
		
		contentPane.add( tabPane, BorderLayout.CENTER );
		show();
	} //GroupInitializeDialog(ServerObjectHelper)

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName( "HELP_PAGE_GROUP_INITIALIZE_DIALOG" );
	} //getHelpPage

} //GroupInitializeDialog
