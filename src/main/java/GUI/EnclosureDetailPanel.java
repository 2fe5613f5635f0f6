/*
 * Shows the details of one enclosure. The Properties tab is built from the helper's property list.
 * Non-virtual enclosures also get a Graphical View tab, which pairs a left column of temperature
 * sensor, fan and power supply status text with an EnclosureGraphicalView of the slots. The
 * constructor adds the tabs, calls init to fill them, and then registers the panel as an observer
 * of the helper. Each notification reaches update, which re-runs init, refreshes the operation
 * menu and revalidates. init reads a fresh status structure and clears both tabs before
 * rebuilding, so it can run any number of times.
 */
package GUI;

import GUIHelper.EnclosureHelper;
import GUIHelper.PhysicalDriveHelper;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.SASPhysical.SASEnclosure;

import Utils.ColorHash;
import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This is a detail panel for an enclosure.
 */
public class EnclosureDetailPanel extends DetailPanel{

	/**
	 * Helper passed to the superclass, and the source of the property list, the physical drives
	 * and the observer notifications.
	 */
	private EnclosureHelper encl;						// Encl we are viewing
	/**
	 * Status snapshot read again at the start of every init; its counts and status arrays drive
	 * the three sections of the left panel.
	 */
	private SL_ENCL_STATUS_T enclStatus;				// Contents of the encl status info
	/**
	 * Device object behind the helper, used only to read the status information.
	 */
	private SASEnclosure enclosure;						// Enclosure 

	// Tabs
	private CustomTabbedPane tabbedPane 	= new CustomTabbedPane();
	/**
	 * Both tabs are wrapped in scroll panes once, in the constructor; init only replaces what they
	 * contain, so the set of tabs never changes after construction.
	 */
	private JPanel propertiesTab 			= new JPanel();
	private JPanel graphicalTab 			= new JPanel();

		
	/**
	 * Constructor for the view.
	 */
	public EnclosureDetailPanel( EnclosureHelper encl, MainFrame owner ) {
		super( encl, owner );
		this.encl = encl;
		// The cast means the helper must wrap an SASEnclosure, or construction fails with a
		// ClassCastException.
		enclosure = (SASEnclosure) encl.getDeviceObject();

		// Properties view
		tabbedPane.addTab( Resource.getString( "PROPERTY_TAB_TEXT", "Properties" ), null, new JScrollPane( propertiesTab ), Resource.getString( "PROPERTY_TAB_TEXT", "Properties" ) );

		// Graphical view
		if (encl.isVirtual() == false) {
			// A virtual enclosure gets no graphical tab, and init returns before building one for
			// it.
			tabbedPane.addTab( Resource.getString( "GRAPHICALVIEW_TAB_TEXT", "Graphical View" ), null, new JScrollPane( graphicalTab ), Resource.getString( "GRAPHICALVIEW_TAB_TEXT", "Graphical View" ) );
		}
		
		this.add( tabbedPane, BorderLayout.CENTER );

		// The tabs are filled before the panel registers as an observer, so update only ever
		// rebuilds views that already hold content.
		init();					// Show the view

		encl.addObserver( this );	// Start observing.
	} // EnclosureDetailPanel ( EnclosureHelper encl, MainFrame owner )


	/**
	 * Registers this panel on each physical drive helper of the enclosure; an empty drive array
	 * adds nothing.
	 */
	private void addObservers(){
		PhysicalDriveHelper[] pds = encl.getPhysicalDrives();
		int len = pds.length;

		for (int i = 0; i < len; i++ ){
			pds[i].addObserver(this);
		}
	} // addObservers()



	/**
	 * Gets the enclosure info and rebuilds all views.
	 */
	public void init(){

		// Fetched before anything is removed, so a whole rebuild draws from a single snapshot.
		enclStatus = enclosure.getStatusInformation();

		// Refresh properties view
		propertiesTab.removeAll();
		// Cleared even for a virtual enclosure, whose graphical tab is never added.
		graphicalTab.removeAll();
		
		propertiesTab.setLayout( new BorderLayout() );
		PropertyViewPanel propertyViewPanel = new PropertyViewPanel( encl.getPropertyList() );
		propertiesTab.add( propertyViewPanel, BorderLayout.NORTH );

		if (encl.isVirtual()) {
			return;
		}

		// refresh graphical view
		graphicalTab.setLayout(new FlowLayout( FlowLayout.CENTER, MainFrame.SCREEN_SIZE.width * 20/1024, MainFrame.SCREEN_SIZE.height * 20/768));
		JPanel leftPanel = new JPanel();	
		// Three rows, filled below in order: temperature, fans, power supplies.
		leftPanel.setLayout( new GridLayout( 3, 1 ) );
		// A provisional size whose width is used by the section headers below; the final size
		// replaces it after all three sections are added.
		leftPanel.setPreferredSize( new Dimension( MainFrame.SCREEN_SIZE.width * 300/1024, MainFrame.SCREEN_SIZE.height * 380/768) );
		leftPanel.setBorder( BorderFactory.createEtchedBorder());

		EnclosureGraphicalView enclosureGraphicalView = new EnclosureGraphicalView( encl );
		enclosureGraphicalView.setBorder( BorderFactory.createEtchedBorder() );

		graphicalTab.add(leftPanel);
		graphicalTab.add(enclosureGraphicalView);
		
		JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		tempPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		JLabel tempLabel =  new JLabel(Resource.getString("LABEL_TEMPERATURE_TEXT","Temperature"),Resource.getImage("LABEL_TEMPERATURE_ICON","temperature.jpg"),SwingConstants.LEFT);
		tempLabel.setOpaque(true);
		tempLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR3"));
		tempLabel.setBorder(BorderFactory.createEmptyBorder(0,40,0,0));
		tempLabel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, MainFrame.SCREEN_SIZE.height * 30/768));
		tempPanel.add(tempLabel);			
		int getTemperatureSensorCount = enclStatus.gettsCount();
		// The text starts as HTML so that each appended <br> begins a new line; the closing tag is
		// added after the loop.
		JLabel height = new JLabel("<html>" + Resource.getString("LABEL_SENSORS_TEXT","Sensors : ")+getTemperatureSensorCount);
		
		JPanel tempPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		tempPanel1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		
		for(int j = 0;j<getTemperatureSensorCount;j++){
			// Expects the sensor status array to hold at least gettsCount() entries; a shorter
			// array throws ArrayIndexOutOfBoundsException.
			String tempSensorStatus = getEnclosureElementStatus( enclStatus.gettsStatus()[j].gettempSensorStatusVal());
			
			// With the default strings and two sensors, the text becomes "<html>Sensors :
			// 2<br>Sensor 1 : OK<br>Sensor 2 : Critical" before it is closed.
			height.setText(height.getText()+"<br>" + Resource.getString("LABEL_SENSOR_TEXT","Sensor") + " " + (j+1) + " : " + tempSensorStatus );
		}
		// Allows 35 scaled units per sensor plus one for the header; multiplying before dividing
		// keeps precision. With 2 sensors on a 768-high screen this gives 35*768*3/768 = 105.
		tempPanel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, 35*MainFrame.SCREEN_SIZE.height * (getTemperatureSensorCount+1)/768));
		height.setText(height.getText()+"</html>");
		
		tempPanel1.add(height);
		tempPanel.add(tempPanel1);
		leftPanel.add(tempPanel);
		
		JPanel fanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		fanPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		JLabel fanlabel =  new JLabel(Resource.getString("LABEL_FANS_TEXT","Fans"),Resource.getImage("LABEL_FAN_ICON","fan.jpg"),SwingConstants.LEFT);
		fanlabel.setOpaque(true);
		fanlabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR3"));
		fanlabel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, MainFrame.SCREEN_SIZE.height * 30/768));
		fanlabel.setBorder(BorderFactory.createEmptyBorder(0,40,0,0));
		fanPanel.add(fanlabel);			
		int getFANCount = enclStatus.getfanCount();
		JLabel height1 = new JLabel("<html>" + Resource.getString("LABEL_FANS_TEXT","Fans") + " : " +getFANCount);
		
		JPanel tempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		tempPanel2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		
		for(int i = 0;i<getFANCount;i++){
			// Each fan's status value is mapped to its display text in the same way as the
			// sensors.
			String FAN1 = getEnclosureElementStatus(enclStatus.getfanStatus()[i].getfanStatusVal());
			
			height1.setText(height1.getText()+"<br>" + Resource.getString("LABEL_FAN_TEXT","Fan") + " " + (i+1) + " : " + FAN1 );
		}
		height1.setText(height1.getText()+"</html>");
		// Fans reserve two extra rows instead of one: 3 fans on a 768-high screen give
		// 35*768*5/768 = 175.
		fanPanel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, 35*MainFrame.SCREEN_SIZE.height * (getFANCount+2)/768));
		tempPanel2.add(height1);
		fanPanel.add(tempPanel2);
		leftPanel.add(fanPanel);
		
		JPanel powerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		powerPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		JLabel powerlabel =  new JLabel(Resource.getString("LABEL_POWERS_TEXT","Power Supplies"),Resource.getImage("LABEL_POWER_ICON","powersupply.jpg"),SwingConstants.LEFT);
		powerlabel.setOpaque(true);
		powerlabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR3"));
		powerlabel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, MainFrame.SCREEN_SIZE.height * 30/768));
		powerlabel.setBorder(BorderFactory.createEmptyBorder(0,40,0,0));
		powerPanel.add(powerlabel);			
		int getPSCount = enclStatus.getpsCount();
		JLabel height2 = new JLabel("<html>" + Resource.getString("LABEL_POWERS_TEXT","Power Supplies") +" : " + getPSCount);
		
		JPanel tempPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		tempPanel3.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		tempPanel3.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, 35*MainFrame.SCREEN_SIZE.height * (getPSCount+2)/768));
		// Power supply lines are appended in the same "<br>Label n : status" form, numbered from
		// 1.
		for( int i = 0; i < getPSCount; i++) {
 			String POWER = getEnclosureElementStatus(enclStatus. getpsStatus()[i].getpsStatusVal());
			height2.setText(height2.getText()+ "<br>" +Resource.getString("LABEL_POWER_TEXT","Power Supply") + " " + (i+1) + " : " + POWER );
		} 
		height2.setText(height2.getText()+"</html>");
		// Uses the same count-plus-two rule as the fans.
		powerPanel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, 35 * MainFrame.SCREEN_SIZE.height * (getPSCount+2)/768));
		tempPanel3.add(height2);
		powerPanel.add(tempPanel3);
		leftPanel.add(powerPanel);
		
		int totalHeight = 0;
		int width = 0;
		Component childComponent = null;
		// With children preferred at 300x105, 300x175 and 300x140, the loop ends with width 300
		// and totalHeight 420.
		for(int i = 0; i < leftPanel.getComponentCount(); i++){
			 int tempHeight = 0;
			 int tempWidth  = 0;
			 
			 childComponent = leftPanel.getComponent(i);
			 
			 tempWidth  = (int)childComponent.getPreferredSize().getWidth();
			 tempHeight = (int)childComponent.getPreferredSize().getHeight();
			 
			 if ( tempWidth > width ) {    width = tempWidth;  }
			 totalHeight += tempHeight;
		}
		
		// Size the left panel to the widest child and the sum of the children's heights.
		leftPanel.setPreferredSize(new Dimension(width, totalHeight));
	}

		
	/**
	 * Never blocks closing this panel.
	 */
	public boolean canClose(){
		return true;
	}
	
	/** 
	 * Returns the display text for an enclosure element status value. 
	 */ 
	 private String getEnclosureElementStatus(int val) {	
	 	// Values outside 1 to 7 return an empty string, so that line shows only the label and its
	 	// number, such as "Fan 2 : ".
	 	switch( val ) {
	 		case 1: return Resource.getString( "ENCL_ELEMSTATUS_OK", "OK" );
	 		case 2: return Resource.getString( "ENCL_ELEMSTATUS_CRITICAL", "Critical" );
	 		case 3: return Resource.getString( "ENCL_ELEMSTATUS_NONCRITICAL", "Non Critical" );
	 		case 4: return Resource.getString( "ENCL_ELEMSTATUS_UNRECOVERABLE", "Unrecoverable" );
	 		case 5: return Resource.getString( "ENCL_ELEMSTATUS_NOT_INSTALLED", "Not Installed" );
	 		case 6: return Resource.getString( "ENCL_ELEMSTATUS_UNKNOWN", "Unknown" );
	 		case 7: return Resource.getString( "ENCL_ELEMSTATUS_NOT_AVAILABLE", "Not Available" );
	 	}
	 	return "";
	 } //getEnclosureElementStatus

		

	/**
	 * Update method.
	 */
 	public void update( Observable object, Object notifyObj ) {

 		// The argument must be a NotifyObject or the cast throws; the whole view is rebuilt
 		// whatever the notify code is.
 		NotifyObject n = (NotifyObject)notifyObj;
 		int message = n.getNotifyCode() - 1056768;

		init();
		setOperationMenu();

		/* Repaint the tree */
		this.validate();
		this.repaint();
 	} //update

} // class EnclosureDetailPanel
