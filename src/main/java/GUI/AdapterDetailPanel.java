/*
 * Shows one adapter as a tabbed detail view and supplies that adapter's entries for an operations
 * menu. init builds a properties tab from the adapter's property list, and an operations tab whose
 * Go button runs the selected operation through OperationViewPanel. The panel observes the
 * adapter, so every notification rebuilds both tabs, and canClose removes the observer.
 * populateOperationMenu asks the adapter for a bit mask of allowed configuration operations. From
 * it, it adds a Configuration submenu whose items start the configuration wizard or load, save or
 * clear a configuration, plus an optional foreign configuration scan.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import Wizard.ConfigWizard.ArraySelectionDialog;
import Wizard.ConfigWizard.GUIData;
import Wizard.ConfigWizard.ModeSelectionDialog;
import Wizard.ForeignConfigWizard.ForeignConfigDetectedDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdapterDetailPanel extends DetailPanel
{
  private CustomTabbedPane tabbedPane = new CustomTabbedPane();
  private JPanel propertiesTab = new JPanel();
  private JPanel operationTab = new JPanel();
  private OperationViewPanel opView;
  private AdapterHelper adapter;
  /**
   * Used only as the title of the message box shown when a scan finds no foreign configuration.
   */
  private static String FRAME_TITLE = "No Foreign Config";

  public AdapterDetailPanel(AdapterHelper adp, MainFrame parent)
  {
    super(adp,parent);
    adapter = adp;
    tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"),
                      null,
                      new JScrollPane(propertiesTab),
                      Resource.getString("PROPERTY_TAB_TEXT",
                                         "Properties")
        );

    // The operations tab is added only with full access and a non-empty operation list; init still
    // fills it either way.
    if(MainFrame.fullAccess && adapter.getOperationList().size() > 0){
    	tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"))[0],
                      null,
                      operationTab,
                      Resource.getString("OPERATIONS_TAB_TEXT",
                                         "Operations")
        );
    }
    this.add(tabbedPane, BorderLayout.CENTER);

    propertiesTab.setLayout(new BorderLayout());

    init();
	adapter.addObserver(this);
  }

  public void init(){

	// Both tabs are cleared first because update calls init again; without this, each notification
	// would stack another copy of the views.
	propertiesTab.removeAll();
	operationTab.removeAll();
	ArrayList propertyList = adapter.getPropertyList();
	// The property grid gets at least 40 rows, and longer lists get their own size rounded up to
	// an even count. For example, 30 properties give 40 rows, 41 give 42 and 44 give 44.
	int propertyRows = 40;
	if(propertyList.size()>40){
		if ((propertyList.size()%2)==1) {
			propertyRows = propertyList.size()+1;
		}
		else{
			propertyRows = propertyList.size();	
		}
	}
    PropertyViewPanel propView = new PropertyViewPanel(adapter.getPropertyList(),propertyRows);
    propertiesTab.add(propView, BorderLayout.NORTH);

    operationTab.setLayout(new BorderLayout());
    // opView is kept in a field because the Go listener calls invokeOperation on whichever view
    // the latest init created.
    opView = new OperationViewPanel(adapter);
    JPanel temp = new JPanel();
    temp.setLayout(new BorderLayout());

    temp.add(opView, BorderLayout.CENTER);
    operationTab.add(temp,BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO", "Go"));

    JButton goButton = new JButton(mnemonics[0]);
    goButton.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC", "Go"));
    if(mnemonics.length==2)
		goButton.setMnemonic(mnemonics[1].charAt(0));
	// Button size is given for a 1024x768 screen and scaled; on 1280x1024 it becomes 150 by 40.
	goButton.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width*120)/1024, (MainFrame.SCREEN_SIZE.height*30)/768));

    goButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
		opView.invokeOperation();
      }
    });

    buttonPanel.add(goButton);
    operationTab.add(buttonPanel, BorderLayout.SOUTH);
    }

  public void update(Observable o, Object arg){
	init();
	validate();
	repaint();
  }

  /**
   * Always allows closing; it only detaches the panel from the adapter, so later changes no longer
   * rebuild it.
   */
  public boolean canClose() {
  	adapter.deleteObserver(this);
  	return true;
  }

  /**
   * Index 0 is Properties; index 1 exists only when the constructor added the Operations tab.
   */
  public void gotoTab(int index){
  	tabbedPane.setSelectedIndex(index);
  }

  public int getTabIndex(){
  	return tabbedPane.getSelectedIndex();
  }

 public void populateOperationMenu(JMenu menu){
 	if(menu==null)
		return;
	// Adapters flagged as incompatible with this API get no extra entries, not even the separator.
	if(((SASAdapter)(adapter.getDeviceObject())).isMRApiIncompatible())
		return;
	menu.addSeparator();
	// operation 9 returns a bit mask of the configuration operations the adapter allows
	OperationDetails opD= new OperationDetails(9,null);
	// If the query throws or yields no Integer, config stays 0, so no wizard, file or clear items
	// are offered, though the empty Configuration submenu is still added.
	int config = 0;
	try{
		((SASAdapter)(adapter.getDeviceObject())).fireConfigOperation(opD);
		config = ((Integer)(opD.getParam())).intValue();
	}
	catch(Exception e){
	}
	String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIG_TEXT", "Configuration"));

	JMenu configMenu = new JMenu(mnemonics[0]);
	if(mnemonics.length == 2)
	configMenu.setMnemonic(mnemonics[1].charAt(0));
	mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIGWIZARD_TEXT", "Configuration Wizard"));

	JMenuItem configWizardItem = new JMenuItem(mnemonics[0]);
	if(mnemonics.length == 2)
	configWizardItem.setMnemonic(mnemonics[1].charAt(0));
	// bit 0: new configuration allowed
	if((config & 1)==1){
		configWizardItem.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	                try
	                {
	                    // The engine decides whether another virtual disk fits; if not, a message
	                    // is shown and no dialog opens.
	                    BaseConfigEngine configEngine = adapter.getConfigEngine();

	                       if(configEngine.newLDCanBeAdded())
	                       {
	                        // The adapter is stored in the wizard's shared GUIData before either
	                        // dialog is created.
	                        GUIData.setAdapterHelper(adapter);
	                            // IR engines start at array selection and other engines at mode
	                            // selection; the new dialog objects are not kept in any variable.
	                            if(configEngine instanceof IRConfigEngine)
	                                new ArraySelectionDialog(configEngine, 2);
	                            else
	                            {
	                                new ModeSelectionDialog(configEngine, -1);
	                            }

	                       }
	                       else

	                               new CustomMsgBox(Resource.getString("MSG_NOCONFIG_POSSIBLE", "No new Virtual Disk can be added to the configuration !"));
	                }
	                catch(Exception ex)
	                {
	                    // Any exception, including one from getConfigEngine, is reported as
	                    // configuration not allowed.
	                    new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !"));
	                    ex.printStackTrace();
	                }
	            }

	        });
            configMenu.add(configWizardItem);
            mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_ADD_CONFIG", "Add Configuration from file"));
	        JMenuItem addConfigItem = new JMenuItem(mnemonics[0]);
	        if (mnemonics.length==2)
	        		addConfigItem.setMnemonic(mnemonics[1].charAt(0));
	        addConfigItem.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	        		// ConfigFileManager signals failure by returning false, and a new manager is
	        		// made for each click.
	        		if(new ConfigFileManager().loadConfig(adapter)==false){
					new CustomMsgBox(Resource.getString("MSG_FAIL_ADD_CONFIG","Add configuration failed"));
				}
	        }
	        	});
	        	configMenu.add(addConfigItem);
    	}
     	// bit 1: clearing the configuration allowed
     	if((config & 2) == 2){
    		// Scans for any drive in transition; one such drive is enough to hide the save item,
    		// while clear is still offered.
    		PhysicalDriveHelper [] physicalDrives = adapter.getPhysicalDrives();
    		boolean transitionFound = false ;
    		// status 20: drive in transition
    		for(int i=0;i<physicalDrives.length;i++)
    			if((physicalDrives[i].getStatus()==20)){
    				transitionFound = true;
    				break;
				}
    			if(transitionFound == false){    
 		 			mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_SAVE_CONFIG", "Save Configuration to file"));
	      			JMenuItem saveConfigItem = new JMenuItem(mnemonics[0]);
	      			if(mnemonics.length==2)
	      				saveConfigItem.setMnemonic(mnemonics[1].charAt(0));
	      			saveConfigItem.addActionListener(new ActionListener() {
				      public void actionPerformed(ActionEvent e){
				      		if(new ConfigFileManager().saveConfig(adapter)==false){
						new CustomMsgBox(Resource.getString("MSG_FAIL_SAVE_CONFIG","Save configuration failed"));
					}
				 	}
			      
	      			});
		      		configMenu.add(saveConfigItem);
    			}
		      	mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_CLEAR_CONFIG", "Clear Configuration"));
		        JMenuItem clearConfigItem = new JMenuItem(mnemonics[0]);
		        if(mnemonics.length==2)
		        	clearConfigItem.setMnemonic(mnemonics[1].charAt(0));
            clearConfigItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){

               // operation 12 returns the boot drive distribution
               OperationDetails opD = new OperationDetails(12,null);
               // An OS drive among the logical drives blocks clearing before the user is even
               // asked to confirm. If this check throws, it is skipped and the flow continues to
               // the confirmation.
               try{
               ((SASAdapter)(adapter.getDeviceObject())).fireOperation(opD);
               SL_DRIVE_DISTRIBUTION_T driveSet = (SL_DRIVE_DISTRIBUTION_T)(opD.getParam());
               LogicalDriveHelper[] lds = adapter.getLogicalDrives();
               for(int i=0;i<lds.length;i++){
               	if(lds[i].isOSDrive(driveSet)){
               		new CustomMsgBox(Resource.getString("MSG_CONFIG_OS_DRIVE_PRESENT" ,"This configuration contains atleast one OS drive. Configuration can not be cleared."));
               		return;
               	}
               }
               }catch (Exception ex) {
                   // do nothing
               }
               // Declining the confirmation returns without touching the adapter.
               if(CustomMsgBox.confirmWithCheck(Resource.getString("MSG_CLEARCONFIG_CONFIRM", "Clearing the configuration will destroy virtual disks and result in data loss on the selected controller. "+"Proceed ?"))==false)
                   return;
                               SASAdapter sA = (SASAdapter)adapter.getDeviceObject();
                                try{
                                          // The clear request goes through fireConfigOperation. A
                                          // VKOperationFailedException is shown with its own
                                          // details, and any other exception with a generic
                                          // failure message.
                                          sA.fireConfigOperation(new OperationDetails(2, null));
                                }
                                catch(VKOperationFailedException vke){
                                          CustomMsgBox.errorMsg(vke);
                                          vke.printStackTrace();
                                }
                                catch(Exception ex){
                                          new CustomMsgBox(Resource.getString("MSG_CLEARCONFIG_FAILED", "Clear Configuration failed : Unknown Exception"));
                                          ex.printStackTrace();
                                }

            }});
            configMenu.add(clearConfigItem);
    }
    menu.add(configMenu);

    mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_FOREIGN_CONFIG", "Scan For Foreign Configuration"));
    JMenuItem foreignConfigItem = new JMenuItem(mnemonics[0]);
    if(mnemonics.length==2)
    	foreignConfigItem.setMnemonic(mnemonics[1].charAt(0));
    // The scan item is added to the menu only when the controller info has a non-zero
    // foreignConfigImport value; the listener below is attached either way.
    if(adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getforeignConfigImport() != 0){
    	menu.add(foreignConfigItem);
    }
    foreignConfigItem.addActionListener(new ActionListener(){

    public void actionPerformed(ActionEvent e){
    	try{
    		// operation 3 returns the foreign configuration preview
    		OperationDetails opD = new OperationDetails(3,null);
    		((SASAdapter)(adapter.getDeviceObject())).fireConfigOperation(opD);
    		MR_FOREIGN_CFG_GUIDS foreignCfg = (MR_FOREIGN_CFG_GUIDS)(((OperationDetails)opD).getParam());
    		// A null result and a zero count both lead to the no-foreign-configuration message.
    		if((foreignCfg!=null)&&(((MR_FOREIGN_CFG_GUIDS)foreignCfg).getcount()>0)){
				// The adapter goes into the foreign configuration wizard's own GUIData class,
				// distinct from the configuration wizard's, before the detected dialog is created.
				Wizard.ForeignConfigWizard.GUIData.setSASAdapter((SASAdapter)(adapter.getDeviceObject()));
				new ForeignConfigDetectedDialog(adapter);
			} 
			else{
				new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_NO_FOREIGN_CONFIG","No Foreign Configuration is found !"),FRAME_TITLE,0);
			}
    	}
    	catch(VKOperationFailedException vkof){
    			// Operation failures are shown to the user, while other exceptions are only
    			// printed to the error stream.
    			CustomMsgBox.errorMsg(vkof);
    	}
    	catch(Exception exc){
    		exc.printStackTrace();
    	}
    	
    }
    		});
    }

}
