/*
 * Draws an enclosure as a vertical column of slot images, one for each slot from 0 up to the
 * reported slot count minus one. A slot whose number matches a drive's slot number shows an image
 * chosen by that drive's status; every other slot shows the empty-slot image. Everything is built
 * once in the constructor, and EnclosureDetailPanel creates a new instance on every refresh.
 */
package GUI;

import GUIHelper.EnclosureHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnclosureGraphicalView extends JPanel{
	
	public EnclosureGraphicalView( EnclosureHelper encl ){
		
		setLayout( new BorderLayout() );
		// Off Windows the outer panel gets the property color; on Windows the inner panel is made
		// transparent instead.
		if( !VivaldiStartupDialog.isWindows ) {
			setBackground( ColorHash.getColor( "PROPERTY_VIEW_COLOR1" ) );
		}
		
		SL_ENCL_STATUS_T enclStatus = ( ( SASEnclosure )encl.getDeviceObject() ).getStatusInformation();		

		int slotCount 	= enclStatus.getslotCount();
		JPanel pdPanels = new JPanel();
		if( VivaldiStartupDialog.isWindows ) {
			pdPanels.setOpaque( false );
		}
		pdPanels.setLayout( new BoxLayout( pdPanels, BoxLayout.Y_AXIS ) );
		
		PhysicalDriveHelper[] pdArray = encl.getPhysicalDrives();
		// slotArray[k] holds the slot number of pdArray[k]; the parallel indices let the match at
		// index j pick the drive's status.
		int[] slotArray = new int[pdArray.length];
		for (int count = 0; count < pdArray.length; count++ ) {
			slotArray[count] = ( ( SASPhysicalDrive )( encl.getPhysicalDrives()[count] ).getDeviceObject() ).getInformation().getslotNumber();
		} //for
		
		// For 8 slots with drives in slots 0 and 3, those two rows get status images and the other
		// six get the empty-slot image.
		for (int i = 0; i < slotCount; i++ ) {
			boolean flag = false;
			for (int j = 0; j < slotArray.length; j++) {
				if (i == slotArray[j]) {
					flag = true;
					int statusID = pdArray[j].getStatus();
					// pick the slot image matching the drive status
					switch (statusID) {
						case 2:
							pdPanels.add(new JLabel( Resource.getImage( "HOTSPARE_ENCLPD_IMAGE", "hotsparepd_in_enclosure.jpg" )));
							break;

						case 24:
							pdPanels.add(new JLabel( Resource.getImage( "ONLINE_ENCLPD_IMAGE", "onlinepd_in_enclosure.jpg" ) ));
							break;

						case 20:
							pdPanels.add(new JLabel( Resource.getImage( "REBUILD_ENCLPD_IMAGE", "rebuildpd_in_enclosure.gif" ) ));
							break;

						case 1:
						case 16:
						case 17:
							pdPanels.add(new JLabel( Resource.getImage( "OFFLINE_ENCLPD_IMAGE", "offlinepd_in_enclosure.jpg" ) ));
							break;

						case 0:
						default:
							// Any status code not listed above gets the same image as code 0.
							pdPanels.add(new JLabel( Resource.getImage( "UNCONF_ENCLPD_IMAGE", "enclosurepd.jpg" ) ));
							break;
					} //switch
					// Stops at the first match, so if two drives report the same slot, the earlier
					// one in the array is shown.
					break;
				} //if
			} //for 

			if (flag == false) {
				pdPanels.add(new JLabel( Resource.getImage( "EMPTYSLOT_ENCL_IMAGE", "emptyslot_in_enclosure.jpg" ) ));
			} //if
		} //for
		
		// Taken after every label is added, so the size covers the full column.
		setPreferredSize( pdPanels.getPreferredSize() );
		add( pdPanels );
		validate();
		this.repaint();
		
	} // constructor

} // class
