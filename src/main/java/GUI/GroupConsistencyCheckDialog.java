/*
 * Opens a modal, fixed-size dialog with one AdapterCCTab for each adapter of the server, each tab
 * titled with the adapter's text. The size scales from 600 x 500 on a 1024 x 768 screen, and the
 * dialog is centered. If the server reports no adapters, the dialog is disposed without being
 * shown. Otherwise show() blocks inside the constructor until the modal dialog closes.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;

public class GroupConsistencyCheckDialog extends VivaldiBaseDialog{

	private CustomTabbedPane tabPane = new CustomTabbedPane();
	private String[] mnemonics;
	
	public GroupConsistencyCheckDialog( ServerObjectHelper server ){

		setModal( true );
		setResizable( false );
		setTitle( Resource.getString( "GRP_CONCHECK_TITLE", "Group Consistency Check" ) );

		setSize( MainFrame.SCREEN_SIZE.width * 600/1024, MainFrame.SCREEN_SIZE.height * 500/768 );
		// Centers on the screen: on a 1024-wide screen the 600-wide dialog sits at x =
		// (1024-600)/2 = 212.
		setLocation( ( MainFrame.SCREEN_SIZE.width - getWidth() )/2, ( MainFrame.SCREEN_SIZE.height - getHeight() )/2 );
		
		AdapterHelper[] adapterHelpers = server.getAdapterHelpers();
		
		// A null or empty adapter list ends construction before any tab is built.
		if( adapterHelpers == null || adapterHelpers.length <= 0 ) {
			dispose();
			return;
		}
		
		for( int i = 0; i < adapterHelpers.length; i++ ) {
			tabPane.addTab( adapterHelpers[i].getText(), new AdapterCCTab( adapterHelpers[i], this ) );
		}
		
		contentPane.add( tabPane, BorderLayout.CENTER );
		// The dialog is modal, so this call returns only after the dialog closes.
		show();
		
	} //constructor

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName( "HELP_PAGE_GROUP_CONSISTENCY_CHECK_DIALOG" );
	} //getHelpPage

}
