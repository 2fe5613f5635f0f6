/*
 * Builds a Swing panel that collects extra input for one device operation, then packs that input
 * into the operation's parameter. The constructor picks a branch from the pair of helper type and
 * opcode, adds that branch's controls and, in several branches, fills them from current device or
 * controller state. Some branches first issue a read operation through the helper by swapping the
 * opcode and then restore it. isReady uses the same pairing to read the controls kept in fields,
 * validate them and call setParameter; on bad input it shows a message box and returns false. Both
 * methods must run on the same instance, because isReady reads fields that only the matching
 * constructor branch creates.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATE;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.spareType_MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.NetworkToJavaConverter;

import Utils.ColorHash;
import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.MultiSelectList;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Detailed Panel that will be used to get the more information from the
 * user for executing some operations. Based on the Type of the Device,
 * This class will show some related options to the User to make additional
 * selection before invoking the operation.
 */

public class OperationDetailPanel extends JPanel {    
    /**
     * Operation being configured. The constructor reads its opcode and name, and some branches
     * swap the opcode for a read and then restore it. isReady stores the collected input through
     * setParameter and, for the hot spare branches, replaces the opcode.
     */
    private OperationDetails 		opDetails;
    /**
     * Device helper whose getType value, together with the opcode, selects the branch. Depending
     * on the branch it is cast to AdapterHelper, PhysicalDriveHelper or BBUHelper, and getParent
     * supplies the owning adapter helper for drive branches.
     */
    private GUIHelperInterface 		guiHelper;
    /**
     * Firmware path, typed by the user or filled from the Browse chooser. isReady checks that the
     * path exists and prefixes it with "0" or "1" before storing it.
     */
    private JTextField 			fwFileName;
    /**
     * Fast initialization choice. isReady stores its negation as a Boolean, so a ticked box is
     * stored as false.
     */
    private JCheckBox			quickInit;
    /**
     * Lists the arrays this drive is large enough for. Selecting one refills phDriveCmb with that
     * array's empty rows.
     */
    private JComboBox 			arrayCmb;
    private JComboBox 			phDriveCmb;
    private JSpinner			maxPD;
    /**
     * Each rate spinner stays null unless the adapter reports that rate as non-zero in its adapter
     * operations. isReady writes only the non-null ones into its copy of propold, so a hidden rate
     * keeps its current value.
     */
    private JSpinner 			rebuildRate, prRate, bgiRate, ccRate, reconRate;
    /**
     * Execution interval split into hours, minutes and seconds. isReady joins them into seconds: 1
     * h, 2 min and 3 s give 3723.
     */
    private JSpinner			freqHour, freqMin, freqSec;
    /**
     * When selected, execFreq is stored as -1 and the three frequency spinners are disabled.
     */
    private JCheckBox			freqContinuous;
    private JComboBox 			opMode;
    /**
     * Multi-select list shared by three branches: arrays eligible for a dedicated hot spare (drive
     * opcodes 11 and 21) and logical drives to exclude from patrol read.
     */
    private MultiSelectList 		listPanel;
    /**
     * Logical drive name, limited to MAX_LDNAME_LENGTH characters both while typing and again in
     * isReady.
     */
    private JTextField			ldName;
    private JComboBox 			readPolicy, writePolicy;
    private JComboBox 			accessPolicy, diskCachePolicy, cachePolicy, bgInit; 
    /**
     * Tied to the write policy combo. With Write Back chosen, a cleared box makes isReady store 17
     * instead of 1.
     */
    private JCheckBox 			bbucheck;
	/**
	 * Set in the logical drive branch. It becomes true only when asking the parent adapter for its
	 * battery device object returns without throwing.
	 */
	boolean bbuPresent = false;
	/**
	 * Scratch array reused for every control. Resource.getResourceMnemonic puts the display text
	 * at index 0 and, when the array has length 2, the mnemonic character's source at index 1.
	 */
	String[] mnemonics;
	/**
	 * Upper bound of the hour spinner. With 59 minutes and 59 seconds, the total that isReady
	 * computes is 596522*3600+3599 = 2,147,482,799, just below Integer.MAX_VALUE.
	 */
	private int EXE_FREQ_HOUR_MAX_VAL = 596522;
	private int EXE_FREQ_MIN_MAX_VAL = 59;
	private int EXE_FREQ_SEC_MAX_VAL = 59;
    /**
     * Affinity radio buttons exist only after the opcode 20 or 21 branches build them. isReady
     * tests noAffinityOption for null and skips the affinity check when it is null.
     */
    private JRadioButton               withAffinityOption;
    private JRadioButton               noAffinityOption;
    /**
     * Stored by isReady as AbortCCOnError 0 when selected, and 1 otherwise.
     */
    private JRadioButton               ccFixError;
    private JRadioButton               ccOnError;
    /**
     * Same role as mnemonics, used only by the consistency check schedule branch.
     */
    private String[] mnemonicStr;
 
    /**
     * Index 0 to 4 stands for Hourly, Daily, Weekly, Monthly and Disable. isReady maps 0 to 3 onto
     * 3600, 86400, 604800 and 2592000 seconds, and maps 4 onto op mode 0.
     */
    private JComboBox                  ccOption;
    /**
     * While selected, its listener disables ccOption and isReady stores execFreq -1.
     */
    private JCheckBox                  ccContinuous;	
    /**
     * Index 0 to 11 matches Calendar.MONTH, so isReady uses the index directly as the month.
     */
    private JComboBox 			ccMonth;
    /**
     * Holds day strings "1" up to the length of the selected month, so selected index + 1 is the
     * day of the month.
     */
    private JComboBox 			ccDay;
    /**
     * 24 entries, the twelve AM times first and then the twelve PM times. isReady uses index > 11
     * to detect PM.
     */
    private JComboBox 			ccTime;
	private JButton ccAdvanced;
	/**
	 * Holds the current year and the next ten as Integer items, so no earlier year can be chosen.
	 */
	private JComboBox ccYear;
	/**
	 * A new instance replaces it each time Advanced is pressed. The opMode and exclusion list
	 * travel through ScheduleCCAdvanced's static setters and getters, not through this field.
	 */
	private ScheduleCCAdvanced scheduleAdvanced;
	
	// Listeners of the CC scheduling controls
	private ItemListener ccMonthListener = null;
	private ItemListener ccContinuousListener = null;
	private ItemListener ccOptionListener = null;
	private ActionListener ccAdvancedListener = null;
	
    /**
     * Row i of this list shows element i of vecPhysicalDrives, so the selected index picks the
     * matching helper in isReady.
     */
    private JList physicalDrivesList = null;
    /**
     * Copy back candidates returned by the drive helper. It stays null when the copy back branch
     * was not built.
     */
    private Vector vecPhysicalDrives = null; 
    /**
     * Adapter properties read by the rates branch. isReady copies their bytes into a new
     * MR_CTRL_PROP so that every field not edited here keeps its value.
     */
    private MR_CTRL_PROP propold;
	/**
	 * Serves as the column count of the name field, the typing limit and the final length check in
	 * isReady.
	 */
	private static final int MAX_LDNAME_LENGTH = 15;
	/**
	 * Kept in a field so the write policy listener can detach it while it changes bbucheck itself,
	 * and reattach it afterwards.
	 */
	private ItemListener bbuCheckListener = null;

	/**
	 * Battery learn controls, created only by the battery branch. Their listeners enable and
	 * disable each other.
	 */
	JLabel objNextLearnLabel;
	JLabel objNextLearnTime;
	JRadioButton enableAutoLearn;
	JRadioButton disableAutoLearn;
	JSpinner delayLearnCycle;
	JLabel objDelayLearnLabel;
	JCheckBox remindLearnCycle;
	/**
	 * Created only for adapter type 2. They are not in a ButtonGroup; each one's listener clears
	 * the other when it becomes selected.
	 */
	JRadioButton objControllerFirmware;
	JRadioButton objBIOS;
	
    /**
     * Builds the panel for the given operation. The name and the description of the
     * operation are shown at North; some operations also get controls for additional input.
     *
     * @param opDetails Operation for which the details to be shown
     * @param guiHelper underlying Object.
     */

    public OperationDetailPanel(OperationDetails opDetails, GUIHelperInterface guiHelper) {
	this.opDetails	= opDetails;
	this.guiHelper = guiHelper;
	// The font starts as the panel's own font. Outside Windows it is replaced: Arial bold 12 for
	// English, or a GUIUtils default otherwise, and a smaller size of 10 when the screen width is
	// 800 or less.
	Font font = getFont();
	if(!VivaldiStartupDialog.isWindows) { 
		if(Locale.getDefault().getLanguage()==java.util.Locale.ENGLISH.getLanguage())
		font = new Font("Arial",Font.BOLD,12);
		else
		font = GUIUtils.getDefaultFont(15,getFont().getFontName(getLocale()),12,this); 
			if (MainFrame.SCREEN_SIZE.width <= 800){
				if(Locale.getDefault().getLanguage()==java.util.Locale.ENGLISH.getLanguage())
				font = new Font("Arial",Font.BOLD,10);
				else
				font = GUIUtils.getDefaultFont(13,getFont().getFontName(),10,this); 
			}
		// Font and background are set only inside the non-Windows block, so on Windows the panel
		// keeps its default look and font stays getFont().
		setFont(font);
		setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		}

	setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5,5,5,5)));
	setLayout(new BorderLayout());
	// Sizes scale from a 1024x768 reference. On a 1280x1024 screen this gives 300*1280/1024 = 375
	// by 450*1024/768 = 600.
	setPreferredSize(new Dimension((300*MainFrame.SCREEN_SIZE.width)/1024,(450*MainFrame.SCREEN_SIZE.height)/768));

	// With no operation only the instruction text is shown and the constructor returns, so none of
	// the input fields exist.
	if(opDetails == null) {
	    JPanel jp = new JPanel(new GridLayout(2,1,0,5));
	    jp.setOpaque(false);
	    JLabel lblInstruction = new JLabel(Resource.getString("OPERATION_INSTRUCTION_TEXT","<html>Select an operation from the left and press go to<br>invoke the selected Operation !</html>"),SwingConstants.CENTER);
	    lblInstruction.setFont(font);
	    jp.add(lblInstruction);
	    add(jp, BorderLayout.NORTH);
	    return;
	}
	//first part of this panel ... just a text.
	GridLayout gl = new GridLayout(2,1,5,5);
	gl.setHgap(10);
	gl.setVgap(0);

	JPanel jp = new JPanel(gl);
	jp.setOpaque(false);

	// A non-editable, borderless, transparent text area looks like a label but wraps a long
	// operation name or description over several lines.
	JTextArea jtaSelectedOperation = new JTextArea(Resource.getString("OPERATION_SELECTION_TEXT","Selected Operation : ")+this.opDetails.getName());
	jtaSelectedOperation.setFont(font);
	jtaSelectedOperation.setWrapStyleWord(true);
	jtaSelectedOperation.setLineWrap(true);
	jtaSelectedOperation.setOpaque(false);
	jtaSelectedOperation.setBorder(BorderFactory.createEmptyBorder());
	jtaSelectedOperation.setEditable(false);

	JTextArea jtaSelectedOperationDescription = new JTextArea(Resource.getString("OPERATION_DESC_TEXT","Description : ")+this.opDetails.getDescription());
	jtaSelectedOperationDescription.setFont(jtaSelectedOperation.getFont());
	jtaSelectedOperationDescription.setWrapStyleWord(true);
	jtaSelectedOperationDescription.setLineWrap(true);
	jtaSelectedOperationDescription.setOpaque(false);
	jtaSelectedOperationDescription.setBorder(BorderFactory.createEmptyBorder());
	jtaSelectedOperationDescription.setEditable(false);

	jp.add(jtaSelectedOperation);
	jp.add(jtaSelectedOperationDescription);

	add(jp, BorderLayout.NORTH);

	// Adapter opcode 3 builds the firmware file input. Adapter type 2 additionally gets controller
	// or BIOS choice buttons and the current versions.
	if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 3)) { 
//for download firmware.
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_BROWSE_TEXT", "Browse"));
	    	final JButton jbtnBrowse = new JButton(mnemonics[0]);
		jbtnBrowse.setToolTipText(Resource.getString("BUTTON_BROWSE_TEXT_DSC", "Browse"));
		if(mnemonics.length == 2) {
			jbtnBrowse.setMnemonic(mnemonics[1].charAt(0));
		}
	    fwFileName = new JTextField(20);
	    fwFileName.setToolTipText(Resource.getString("FILE_NAME_DSC", "Enter Or Select File Name"));

	    // Only an approved choice copies the path, so cancelling keeps any text already typed.
	    jbtnBrowse.addActionListener(new ActionListener() { 
	    public void actionPerformed(ActionEvent e) { 
		    JFileChooser fileChooser = new JFileChooser();
		    fileChooser.setFileFilter(new FileFilter(){
		       public boolean accept(File f){
			    // Directories are accepted so the user can navigate. Files pass when the path ends
			    // in .ROM or .FW in any letter case.
			    if(f.isDirectory() || f.getPath().toUpperCase().endsWith(".ROM") || f.getPath().toUpperCase().endsWith(".FW")){
			    return true;
			}return false;
		      }
		      public String getDescription(){
			  return Resource.getString("LABEL_FILETYPE_FWFLASH","Firmware Flash Files(*.rom,*.fw)");
			}
		    });
	    if(fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	    	fwFileName.setText(fileChooser.getSelectedFile().getPath());
	    }
	    }
	    });

	// The label gets a mnemonic and is linked to the text field, so the mnemonic moves focus into
	// the field.
	mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_FILE_TEXT", "File:"));		
	    JLabel jlabel = new JLabel(mnemonics[0]);
	    	if(mnemonics.length == 2) {
			jlabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
	    jlabel.setLabelFor(fwFileName);
	AdapterHelper ctrlhelper = (AdapterHelper) this.guiHelper;
		JPanel firmwarePanel = new JPanel();
		setFont(font);
		firmwarePanel.setOpaque(false);
	    // Adapter type 2 gets the grid layout with version rows. Any other type gets a single flow
	    // row.
	    if (((SASAdapter) guiHelper.getDeviceObject()).getAdapterType() == 2){
		MR_CTRL_INFO adapterInfo = ctrlhelper.getAdapterInfo();
		String appVersion = "";
		String biosVersion = "";
		MR_FLASH_COMP_INFO[] imageComponent = adapterInfo.getimageComponent_MR_CTRL_INFO();
		// Taking the smaller of the array length and the reported count keeps the loop inside the
		// array: 4 entries with a count of 6 loop 4 times.
		int len = Math.min(imageComponent.length, adapterInfo.getimageComponentCount());
		for(int i=0; i<len; i++) {
			// Names are compared after zeroTrim. If several entries match, the last one wins; if
			// none match, the version text stays empty.
			if (Resource.zeroTrim(imageComponent[i].getname()).equals("APP"))
				appVersion = Resource.zeroTrim(imageComponent[i].getversion());
			else if (Resource.zeroTrim(imageComponent[i].getname()).equals("BIOS"))
				biosVersion = Resource.zeroTrim(imageComponent[i].getversion());
		}

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		firmwarePanel.setLayout(grid);
	
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		firmwarePanel.add(new JLabel(Resource.getString("FIRMWARE_UPDATE_TEXT", "Firmware to update:")),gbc);	
		mnemonics	= Resource.getResourceMnemonic(Resource.getString("CONTROLLER_FIRMWARE_TEXT", "Controller firmware"));
		objControllerFirmware		= new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2) {
			objControllerFirmware.setMnemonic(mnemonics[1].charAt(0));
		}
		// Controller firmware starts selected, so isReady begins with one of the two choices set.
		objControllerFirmware.setSelected(true);
		objControllerFirmware.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));

		gbc.gridy = 1;
		firmwarePanel.add(objControllerFirmware,gbc);
		// Without a ButtonGroup these listeners keep at most one choice selected. If the user
		// clears both, isReady leaves type at 1 and rejects the file.
		objControllerFirmware.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if ( objControllerFirmware.isSelected() ) {
					objBIOS.setSelected(false);
				}
			}
			});
		// The current controller firmware version appears indented by 10 pixels under its radio
		// button.
		StringBuffer controllerTxt = new StringBuffer(Resource.getString("CURRENT_VERSION_TEXT", "Current version: "));
        	controllerTxt.append(appVersion);
		JLabel controllerVersion = new JLabel(controllerTxt.toString());
		gbc.gridy = 2;
		gbc.insets = new Insets(0,10,0,0); 
		firmwarePanel.add(controllerVersion,gbc);
		
		mnemonics	= Resource.getResourceMnemonic(Resource.getString("BIOS_TEXT", "BIOS"));
		objBIOS		= new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2) {
	   		objBIOS.setMnemonic(mnemonics[1].charAt(0));
		}

		objBIOS.setSelected(false);
		objBIOS.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		gbc.gridy = 3;
		gbc.insets = new Insets(0,0,0,0); 
		firmwarePanel.add(objBIOS, gbc);

		objBIOS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if( objBIOS.isSelected()){
					objControllerFirmware.setSelected(false);
				}
			}
		});

			// The BIOS version row mirrors the controller row and uses the same indent.
			StringBuffer biosTxt = new StringBuffer(Resource.getString("CURRENT_VERSION_TEXT", "Current version: "));
			biosTxt.append(biosVersion);
			JLabel biosVersionLabel = new JLabel(biosTxt.toString());
			gbc.gridy = 4;
			gbc.insets = new Insets(0,10,0,0);  
			firmwarePanel.add(biosVersionLabel,gbc);

		// Rows 5 and 6 hold the file label, the text field and, at column 1 of row 6, the Browse
		// button.
		gbc.gridy = 5;
		gbc.insets = new Insets(0,0,0,0); 
		firmwarePanel.add(jlabel,gbc);
		gbc.gridy = 6;
		firmwarePanel.add(fwFileName, gbc);
		gbc.gridx = 1;
		firmwarePanel.add(jbtnBrowse, gbc);			
		add(firmwarePanel, BorderLayout.WEST);
	    } else {
		// Other adapter types put label, field and button in the panel's default flow layout.
		firmwarePanel.add(jlabel);
		firmwarePanel.add(fwFileName);
		firmwarePanel.add(jbtnBrowse);
		add(firmwarePanel, BorderLayout.WEST);
	    }
	        // The firmware branch replaces the preferred size set earlier with a wider, shorter
	        // one.
	        setPreferredSize(new Dimension((450*MainFrame.SCREEN_SIZE.width)/1024,(200*MainFrame.SCREEN_SIZE.height)/768));

	} else if ((guiHelper.getType() == 1) && (opDetails.getOpcode() == 2)) {

	  //add all the fields.
	 JPanel opPanel = new JPanel();
         // Adapter opcode 2 shows one spinner per rebuild, patrol, BGI, consistency check or
         // reconstruction rate that the adapter allows changing.
         GridBagLayout gbl = new GridBagLayout();
         GridBagConstraints gbc = new GridBagConstraints();
         opPanel.setLayout(gbl);

         // Each spinner's width and height scale from 60x20 at 1024x768.
         Dimension dim = new Dimension((MainFrame.SCREEN_SIZE.width*60)/1024,(MainFrame.SCREEN_SIZE.height*20)/768);

	 // count advances only for rates that are shown, so rows stay contiguous: with only rebuild
	 // and consistency check shown, they take rows 0 and 1.
	 int count = 0;
        gbc.gridx = count;
        gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
	    gbc.insets = new Insets(0,0,0,0);
	AdapterHelper helper = (AdapterHelper)guiHelper; 
	// the current properties supply the initial value of every rate below
	propold = helper.getAdapterProperties();
	// A zero in the adapter operations hides this rate and leaves rebuildRate null. isReady then
	// skips it.
	if(helper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getrbldRate() != 0){
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_REBUILDRATE_TEXT", "Rebuild Rate"));
	    
	    JLabel jlRebuildRate = new JLabel(mnemonics[0]+" (%)  "); 
	    if(mnemonics.length == 2) {
		jlRebuildRate.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    	jlRebuildRate.setFont(font);
	    // The current value must lie within 0..100, because SpinnerNumberModel throws
	    // IllegalArgumentException for a value outside its bounds.
	    rebuildRate = new JSpinner(new SpinnerNumberModel(propold.getrebuildRate(),0,100,1));
	    jlRebuildRate.setLabelFor(rebuildRate);
	    rebuildRate.setPreferredSize(dim);
	    rebuildRate.setToolTipText(Resource.getString("REBUIL_DRATE_DSC", "Rebuild Rate"));

		gbc.gridx = 0;
		gbc.gridy = count++;
		gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(jlRebuildRate, gbc);
	    gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(rebuildRate, gbc);    
	}
	
	// Patrol rate follows the same pattern: shown only when allowed, preset from propold,
	// otherwise left null.
	if(helper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getpatrolRate() != 0){
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_PATROLREADRATE_TEXT", "Patrol Rate"));

	    JLabel jlPatrolReadRate = new JLabel(mnemonics[0]+" (%)   ");
	    if(mnemonics.length == 2) {
		jlPatrolReadRate.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    jlPatrolReadRate.setFont(font);
	    prRate = new JSpinner(new SpinnerNumberModel(propold.getpatrolReadRate(),0,100,1));
	    jlPatrolReadRate.setLabelFor(prRate);
	    prRate.setPreferredSize(dim);
	    prRate.setToolTipText(Resource.getString("PATROL_READRATE_DSC", "Patrol Rate"));
 
	   gbc.gridx = 0;
	   gbc.gridy = count++;
	   gbc.anchor = GridBagConstraints.EAST;
       opPanel.add(jlPatrolReadRate, gbc);
       gbc.gridx = 1;
	   gbc.anchor = GridBagConstraints.WEST;
       opPanel.add(prRate, gbc);    
	}
	// BGI rate follows the same show-or-null pattern as the rates above.
	if(helper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getbgiRate() != 0){
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_BGIRATE_TEXT", "BGI Rate"));
	    JLabel jlBackgroundInitRate = new JLabel(mnemonics[0]+" (%)   ");
	    if(mnemonics.length == 2) {
		jlBackgroundInitRate.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    jlBackgroundInitRate.setFont(font);
	    bgiRate = new JSpinner(new SpinnerNumberModel(propold.getbgiRate(),0,100,1));
	    jlBackgroundInitRate.setLabelFor(bgiRate);	
	    bgiRate.setPreferredSize(dim);
	    bgiRate.setToolTipText(Resource.getString("BGI_RATE_DSC", "BGI Rate"));

	   gbc.gridx = 0;
	   gbc.gridy = count++;
	   gbc.anchor = GridBagConstraints.EAST;
       opPanel.add(jlBackgroundInitRate, gbc);
	   gbc.gridx = 1;
	   gbc.anchor = GridBagConstraints.WEST;
       opPanel.add(bgiRate, gbc);
	}
 
	// Consistency check rate follows the same show-or-null pattern.
	if(helper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getccRate() != 0){
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_CCRATE_TEXT", "Check Consistency Rate"));

	    JLabel jlCheckConsistencyRate = new JLabel(mnemonics[0]+" (%)   ");
	    if(mnemonics.length == 2) {
		jlCheckConsistencyRate.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    jlCheckConsistencyRate.setFont(font);
	    ccRate = new JSpinner(new SpinnerNumberModel(propold.getccRate(),0,100,1));
	    jlCheckConsistencyRate.setLabelFor(ccRate);
	    ccRate.setPreferredSize(dim);
	    ccRate.setToolTipText(Resource.getString("CC_RATE_DSC", "Check Consistency Rate"));
	   gbc.gridx = 0;
	   gbc.gridy = count++;
	   gbc.anchor = GridBagConstraints.EAST;
       opPanel.add(jlCheckConsistencyRate, gbc);
	   gbc.gridx = 1;
	   gbc.anchor = GridBagConstraints.WEST;
       opPanel.add(ccRate, gbc);
	}
 
	// Reconstruction rate follows the same show-or-null pattern.
	if(helper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getreconRate() != 0){
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_RECONRATE_TEXT", "Reconstruction Rate"));

	    JLabel jlReconstructionRate = new JLabel(mnemonics[0]+" (%)   ");
	    if(mnemonics.length == 2) {
		jlReconstructionRate.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    jlReconstructionRate.setFont(font);
	    reconRate =  new JSpinner(new SpinnerNumberModel(propold.getreconRate(),0,100,1));
	    jlReconstructionRate.setLabelFor(reconRate);
	    reconRate.setPreferredSize(dim);
	    reconRate.setToolTipText(Resource.getString("RECON_RATE_DSC", "Reconstruction Rate"));
	   gbc.gridx = 0;
	   gbc.gridy = count++;
	   gbc.anchor = GridBagConstraints.EAST;
       opPanel.add(jlReconstructionRate, gbc);
	   gbc.gridx = 1;
	   gbc.anchor = GridBagConstraints.WEST;
       opPanel.add(reconRate, gbc);
	}

        setPreferredSize(new Dimension((300*MainFrame.SCREEN_SIZE.width)/1024,(200*MainFrame.SCREEN_SIZE.height)/768));
	opPanel.setOpaque(false);
	add (opPanel, BorderLayout.CENTER);

    } else if ((guiHelper.getType() == 2) && (opDetails.getOpcode() == 11)) { 

        // Drive opcode 11 lists the arrays of the owning adapter that accept this drive as a
        // dedicated hot spare, as decided by isPDEligibleforDHSP.
        ArrayHelper arrays[] = ((AdapterHelper)this.guiHelper.getParent()).getArrays();
        ArrayList arr = new ArrayList();
      
        for(int icnt=0; icnt < arrays.length; icnt ++){
            if(arrays[icnt].isPDEligibleforDHSP((PhysicalDriveHelper)guiHelper)){
               arr.add(arrays[icnt]);
            }
        }

	listPanel = new MultiSelectList(arr);
	listPanel.setTitle(Resource.getString("SELARRAY_DEDICATEDHSP_TEXT", "Select arrays"));
	JPanel arrayPanel = new JPanel();
	JScrollPane sc = new JScrollPane(arrayPanel,  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     
      GridBagLayout grid = new GridBagLayout();

     GridBagConstraints gbc = new GridBagConstraints();
     arrayPanel.setLayout(grid);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;
		
		// The list is created even when no array qualifies, but it is only added to the panel when
		// at least one does.
		if( arr.size() > 0 ) {
			arrayPanel.add(listPanel,gbc);
		}
	// Height grows with the list: a 16 pixel line height and 3 arrays give 16*3+200 = 248.
	int height = (getFontMetrics(getFont())).getHeight()*listPanel.getListCount() +200;

      add(sc, BorderLayout.CENTER);
      setPreferredSize(new Dimension(this.getPreferredSize().width,height));

    } else if ((guiHelper.getType() == 1) && (opDetails.getOpcode() == 16)) {	
		// Opcode 15 is issued first, and its parameter is then read as MR_PR_PROPERTIES to preset
		// the controls. The original opcode 16 is set back at the end of this branch.
		this.opDetails.setOpcode(15);
		guiHelper.issueOperation(this.opDetails);
	    MR_PR_PROPERTIES param = (MR_PR_PROPERTIES)this.opDetails.getParam();

	    JPanel opPanel = new JPanel();
         GridBagLayout gbl = new GridBagLayout();
         GridBagConstraints gbc = new GridBagConstraints();
         opPanel.setLayout(gbl);

        gbc.gridx = 0;
        gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
	    gbc.insets = new Insets(0,0,0,0);

	    mnemonics = Resource.getResourceMnemonic(Resource.getString("OPERATION_MODE_TEXT", "Operation Mode :"));
	    JLabel jlOperationMode = new JLabel(mnemonics[0]);
	    if(mnemonics.length == 2) {
		jlOperationMode.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    	jlOperationMode.setFont(font);

	    String opModes[] = {Resource.getString("OPMODE_AUTO", "Auto") , Resource.getString("OPMODE_MANUAL", "Manual"), Resource.getString("OPMODE_DISABLED", "Disabled")};
	    opMode = new CustomComboBox(opModes);
	    opMode.setToolTipText(Resource.getString("OPMODE_DSC", "Operation Mode"));
	    // The stored mode is used directly as the index and isReady writes the index back, so the
	    // order Auto, Manual, Disabled must not change.
	    opMode.setSelectedIndex(param.getopMode());
	    jlOperationMode.setLabelFor(opMode);

	   gbc.gridx = 0;
	   gbc.gridy = 0;
	   gbc.anchor = GridBagConstraints.EAST;
	   opPanel.add(jlOperationMode, gbc);
	   gbc.gridx = 1;
	   gbc.anchor = GridBagConstraints.WEST;
	   opPanel.add(opMode, gbc);

	    mnemonics	= Resource.getResourceMnemonic(Resource.getString("MAXPD_COUNT_TEXT", "Maximum PD Count for patrolling :"));
		JLabel jlMaxPD		= new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			jlMaxPD.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
	    	jlMaxPD.setFont(font);
		// The byte is read as unsigned, so -1 shows as 255. isReady writes byteValue back, which
		// turns 255 into -1 again.
		int maxPdCnt		= NetworkToJavaConverter.unsignedByteToInt(param.getmaxPD());
	    maxPD=new JSpinner(new SpinnerNumberModel(maxPdCnt,0,255,1));
	    jlMaxPD.setLabelFor(maxPD);

	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(jlMaxPD , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(maxPD, gbc);
	    maxPD.setToolTipText(Resource.getString("MAXPD_COUNT_DSC", "Maximum PD Count for patrolling"));

       // A drive is preselected when its ID equals one of the first getexcludeLdCount entries of
       // excludedLDs. Entries past that count are ignored.
       final LogicalDriveHelper ldHelpers[] = ((AdapterHelper)this.guiHelper).getLogicalDrives();
       	   short[] excludedLDs = param.getexcludedLD();
	       listPanel = new MultiSelectList(ldHelpers);
		   for(int i=0; i<ldHelpers.length; i++) {
			for(int exCount=0; exCount<param.getexcludeLdCount(); exCount++) {
				if( ldHelpers[i].getDeviceObject().getID() == excludedLDs[exCount])
				{
					listPanel.setSelectedIndex(i,true);
				}
			}
			}
		listPanel.setTitle(Resource.getString("LABEL_SELECTLD_TEXT", "Select Excluded Virtual Disks :"));	
		JScrollPane sp = new JScrollPane(listPanel);
		// The scroll pane's preferred, minimum and maximum sizes are all set to one scaled value,
		// so the layout cannot stretch or squeeze it.
		sp.setPreferredSize(new Dimension((250*MainFrame.SCREEN_SIZE.width)/1024,(150*MainFrame.SCREEN_SIZE.height)/768));
		sp.setMaximumSize(sp.getPreferredSize());
		sp.setMinimumSize(sp.getPreferredSize());
		gbc.gridx = 0;
        gbc.gridy = 2;
	    gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.CENTER;
		opPanel.add(sp, gbc);
		listPanel.setToolTipText(Resource.getString("LABEL_SELECTLD_DSC", "Select Excluded Virtual Disks"));

	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_PATROL_CONTINUOUS", "Continuous Patrolling"));
		freqContinuous = new JCheckBox(mnemonics[0]);
		if(mnemonics.length == 2) {
			freqContinuous.setMnemonic(mnemonics[1].charAt(0));
		}
	    freqContinuous.setToolTipText(Resource.getString("CHECKBOX_PATROL_CONTINUOUS_DCS", "Continuous Patrolling"));
	    freqContinuous.setOpaque(false);
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.CENTER;
	    opPanel.add(freqContinuous, gbc);

		mnemonics	= Resource.getResourceMnemonic(Resource.getString("FREQUENCY_TEXT", "Execution Frequency :"));
		JLabel frequencyLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			frequencyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		frequencyLabel.setFont(font);
		// Hours and minutes start at 0 and seconds at 1, so a schedule that is never edited still
		// passes isReady's non-zero check.
		freqHour	= new JSpinner(new SpinnerNumberModel(0,0,EXE_FREQ_HOUR_MAX_VAL,1));
	    frequencyLabel.setLabelFor(freqHour);
	    freqMin		= new JSpinner(new SpinnerNumberModel(0,0,EXE_FREQ_MIN_MAX_VAL,1));
	    freqSec		= new JSpinner(new SpinnerNumberModel(1,0,EXE_FREQ_SEC_MAX_VAL,1));
	    freqHour.setToolTipText(Resource.getString("FREQUENCY_HOUR_DSC", "Execution Frequency Hours"));
	    freqMin.setToolTipText(Resource.getString("FREQUENCY_MIN_DSC", "Execution Frequency Minutes"));
	    freqSec.setToolTipText(Resource.getString("FREQUENCY_SEC_DSC", "Execution Frequency Seconds"));

	    // Only digits and backspace pass. Any other typed character is consumed before the spinner
	    // sees it.
	    freqHour.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent ke) {
		if((ke.getKeyChar() >= '0' && ke.getKeyChar() <= '9') || ke.getKeyChar() == KeyEvent.VK_BACK_SPACE)
		    return;
		else {
		    ke.consume();
		    return;
		}
	    }
	    });
	    freqMin.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent ke) {
		if((ke.getKeyChar() >= '0' && ke.getKeyChar() <= '9') || ke.getKeyChar() == KeyEvent.VK_BACK_SPACE)
		    return;
		else {
		    ke.consume();
		    return;
		}
	    }
	    });
	    freqSec.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent ke) {
		if((ke.getKeyChar() >= '0' && ke.getKeyChar() <= '9') || ke.getKeyChar() == KeyEvent.VK_BACK_SPACE)
		    return;
		else {
		    ke.consume();
		    return;
		}
	    }
	    });

	    // Ticking continuous disables the interval spinners, and unticking enables them again.
	    freqContinuous.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		freqHour.setEnabled(!freqContinuous.isSelected());
		freqMin.setEnabled(!freqContinuous.isSelected());
		freqSec.setEnabled(!freqContinuous.isSelected());
	    }
	    });

	    // A positive interval is split into spinner values: 3723 gives 1 h, then 3723 % 3600 = 123
	    // gives 2 min, leaving 3 s. An interval of 45 sets only seconds.
	    int exV = param.getexecFreq();
	    if(exV > 0) {
		    int hand = exV;

		    if(hand >= 3600) {
			freqHour.setValue(new Integer(hand/3600));
			hand %= 3600;
		    }
		    if(hand >= 60) {
			freqMin.setValue(new Integer(hand/60));
			hand %= 60;
		    }
		    freqSec.setValue(new Integer(hand));
	    } else if(param.getexecFreq() == -1) {
		freqContinuous.setSelected(true);
		freqHour.setEnabled(false);
		freqMin.setEnabled(false);
		freqSec.setEnabled(false);
	    }

	    gbc.gridwidth = 1;
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(frequencyLabel, gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;

	    // The hour, minute and second spinners, each followed by its unit label, sit in one flow
	    // row in column 1.
	    JPanel freqPanel = new JPanel();
	    freqPanel.setLayout(new FlowLayout());
	    freqPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));

	    freqPanel.add(freqHour);
		freqPanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_HOUR", "Hour")));

	    freqPanel.add(freqMin);
		freqPanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_MINUTE", "Minute")));

	    freqPanel.add(freqSec);
		freqPanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_SEC", "Second")));
	    opPanel.add(freqPanel, gbc);

        setPreferredSize(new Dimension((700*MainFrame.SCREEN_SIZE.width)/1024,(350*MainFrame.SCREEN_SIZE.height)/768));
		opPanel.setOpaque(false);
		add(opPanel, BorderLayout.CENTER);

	// Restores the opcode that was swapped to 15 at the start of this branch, so the caller still
	// sees opcode 16.
	this.opDetails.setOpcode(16);

    } else if ((guiHelper.getType() == 1) && (opDetails.getOpcode() == 18088704)) {	
		// Opcode 18088448 is issued first and its parameter is read as MR_CC_SCHEDULE_PROPERTIES
		// to preset the schedule. The original 18088704 is restored at the end of the branch.
		this.opDetails.setOpcode(18088448);
		guiHelper.issueOperation(this.opDetails);
	    MR_CC_SCHEDULE_PROPERTIES param = (MR_CC_SCHEDULE_PROPERTIES)this.opDetails.getParam();
	    JPanel opPanel = new JPanel();
         GridBagLayout gbl = new GridBagLayout();
         GridBagConstraints gbc = new GridBagConstraints();
         opPanel.setLayout(gbl);
    	// Scaled control sizes: 100x20 for combos and buttons, 50x20 for the day and 70x20 for the
    	// year at 1024x768.
    	Dimension dimOPTION = new Dimension((MainFrame.SCREEN_SIZE.width*100)/1024,(MainFrame.SCREEN_SIZE.height*20)/768);
    	Dimension dimDAY = new Dimension((MainFrame.SCREEN_SIZE.width*50)/1024,(MainFrame.SCREEN_SIZE.height*20)/768);
    	Dimension dimYEAR = new Dimension((MainFrame.SCREEN_SIZE.width*70)/1024,(MainFrame.SCREEN_SIZE.height*20)/768);
        gbc.gridx = 0;
        gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0,0,0,0);
	
	mnemonicStr	= Resource.getResourceMnemonic(Resource.getString("CTRL_OP_CC_RUN_TEXT", "Run consistency check:"));
	JLabel ccRun = new JLabel(mnemonicStr[0]);
	ccRun.setFont(font);
if(mnemonicStr.length == 2) 
	ccRun.setDisplayedMnemonic(mnemonicStr[1].charAt(0));
	
	String[] option = {Resource.getString("CTRL_OP_CC_OPTION_HOURLY", "Hourly"),
	      Resource.getString("CTRL_OP_CC_OPTION_DAILY", "Daily"),
	      Resource.getString("CTRL_OP_CC_OPTION_WEEKLY", "Weekly"),
	      Resource.getString("CTRL_OP_CC_OPTION_MONTHLY", "Monthly"),
	      Resource.getString("CTRL_OP_CC_OPTION_DISABLE", "Disable")};	
	this.ccOption = new CustomComboBox(option);
	mnemonicStr	= Resource.getResourceMnemonic(Resource.getString("ABOUT_CC_ADVANCED_BUTTON_TEXT", "Advanced"));
	this.ccAdvanced	= new JButton(mnemonicStr[0]);
 	JButton ccAdvanced = this.ccAdvanced;
 	if(mnemonicStr.length == 2) 
		ccAdvanced.setMnemonic(mnemonicStr[1].charAt(0));
 	ccAdvanced.setToolTipText(Resource.getString("CTRL_BUTTON_CC_ADVANCED_DSC", "Consistency Check Advanced Window"));
 	ccAdvanced.setPreferredSize(dimOPTION);
	((AdapterHelper)this.guiHelper).getLogicalDrives();
	// Seeds ScheduleCCAdvanced's static state with the current mode and exclusions, so isReady
	// reads them back even if Advanced is never opened.
	ScheduleCCAdvanced.setMode(param.getopMode());
	ScheduleCCAdvanced.setexcludeCount(param.getexcludeLdCount());
	ScheduleCCAdvanced.setexclude(param.getexcludedLD());
	ccAdvancedListener = new ActionListener() 
		{
		public void actionPerformed(ActionEvent ae) 
			{
			// Each press builds a new advanced window from the same helper and operation. Its
			// choices reach isReady through ScheduleCCAdvanced's static getters.
			scheduleAdvanced = new ScheduleCCAdvanced(OperationDetailPanel.this.guiHelper, OperationDetailPanel.this.opDetails);
			}		
		};

	this.ccAdvanced.addActionListener(this.ccAdvancedListener);

	this.ccOption.setPreferredSize(dimOPTION);
	this.ccOption.setToolTipText(Resource.getString("CTRL_OP_CC_OPTION_DSC", "Consistency Check Opertaion Mode"));
	ccRun.setLabelFor(this.ccOption);
	
	// "Disable" turns off all other scheduling controls
	this.ccOptionListener = new ItemListener()
			{
			public void itemStateChanged(ItemEvent ie)
				{
            	// Any exception, for example a control not yet created, stops the toggling
            	// silently and is swallowed.
            	try {
            		if (ccOption.getSelectedIndex() == 4) {
            			ccContinuous.setEnabled(false);
            			ccMonth.setEnabled(false);
            			ccDay.setEnabled(false);
            			ccYear.setEnabled(false);
            			ccTime.setEnabled(false);
            			OperationDetailPanel.this.ccAdvanced.setEnabled(false);
            			}
            		else {
            			ccContinuous.setEnabled(true);
            			ccMonth.setEnabled(true);
            			ccDay.setEnabled(true);
            			ccYear.setEnabled(true);
            			ccTime.setEnabled(true);
            			OperationDetailPanel.this.ccAdvanced.setEnabled(true);
            		}               
            	}
            	catch(Exception ex) {
                }                                        
				}
			};                 
              
	gbc.gridx = 0;
	gbc.gridy = 0;
	opPanel.add(ccRun, gbc);

	gbc.gridy = 1;
	this.ccOption.addItemListener(this.ccOptionListener);
	JPanel ccSelect = new JPanel();
	ccAdvanced.setBounds(20, 20, 50, 50);
	ccSelect.add(ccOption);
	ccSelect.add(Box.createRigidArea(new Dimension(5,0)));
	ccSelect.add(ccAdvanced);
	ccSelect.setOpaque(false);
	opPanel.add(ccSelect, gbc);
            
   		mnemonicStr	= Resource.getResourceMnemonic(Resource.getString("CTRL_OP_CC_RUN_CONTINUOUS_TEXT", "Run consistency check continuously"));
		this.ccContinuous = new JCheckBox(mnemonicStr[0]);
    	JCheckBox ccContinuous = this.ccContinuous;
		if(mnemonicStr.length == 2)
    		ccContinuous.setMnemonic(mnemonicStr[1].charAt(0));
    	ccContinuous.setToolTipText(Resource.getString("CHECKBOX_CC_RUN_CONTINUOUS_DSC", "consistency check continuously"));
    		// Continuous runs ignore the interval, so only ccOption is disabled. The start date
    		// and time stay editable.
    		this.ccContinuousListener = new ItemListener()
    		{
    		public void itemStateChanged(ItemEvent ie)
	    		{
	        	try {
	        		if (OperationDetailPanel.this.ccContinuous.isSelected())
	        			ccOption.setEnabled(false);
	        		else
	        			ccOption.setEnabled(true);
	        	}
	        	catch(Exception ex) {
	            }          	
	    		}                
            	};
        	ccContinuous.addItemListener(this.ccContinuousListener);
		gbc.gridx = 0;
		gbc.gridy = 2;
        opPanel.add(ccContinuous, gbc);
            
	mnemonicStr	= Resource.getResourceMnemonic(Resource.getString("CTRL_OP_CC_START_DATE_TEXT", "Start on:"));
	JLabel ccDate = new JLabel(mnemonicStr[0]);
	ccDate.setFont(font);
	if(mnemonicStr.length == 2) 
		ccDate.setDisplayedMnemonic(mnemonicStr[1].charAt(0));
	
	gbc.gridy = 3;
	// A right inset of 60 shifts the label left relative to the narrower date row below it.
	gbc.insets = new Insets(0,0,0,60);
	opPanel.add(ccDate, gbc);
	
	String[] month = {Resource.getString("MONTH_JANUARY_TEXT", "January"),
	      Resource.getString("MONTH_FEBRUARY_TEXT", "February"),
	      Resource.getString("MONTH_MARCH_TEXT", "March"),
	      Resource.getString("MONTH_APRIL_TEXT", "April"),
	      Resource.getString("MONTH_MAY_TEXT", "May"),
	      Resource.getString("MONTH_JUNE_TEXT", "June"),
	      Resource.getString("MONTH_JULY_TEXT", "July"),
	      Resource.getString("MONTH_AUGUST_TEXT", "August"),
	      Resource.getString("MONTH_SEPTEMBER_TEXT", "September"),
	      Resource.getString("MONTH_OCTOBER_TEXT", "October"),
	      Resource.getString("MONTH_NOVEMBER_TEXT", "November"),
	      Resource.getString("MONTH_DECEMBER_TEXT", "December"),
	};
      
	this.ccMonth = new JComboBox(month);
	JLabel jlabel = ccDate;
	jlabel.setLabelFor(this.ccMonth);
	    
	this.ccMonth.setPreferredSize(dimOPTION);
	// refills the day list with the number of days of the selected month
	this.ccMonthListener = new ItemListener()
            		{
                    public void itemStateChanged(ItemEvent ie)
                    	{
                        	try {
                        		// The calendar is set to day 1 before the month is changed, so a
                        		// current date of the 31st does not roll February into March. For
                        		// February 2028, getActualMaximum returns 29.
                        		int month = ccMonth.getSelectedIndex();
                                Calendar cd = new GregorianCalendar();
                                cd.set(Calendar.DAY_OF_MONTH, 1);
				    			cd.set(Calendar.YEAR, ((Integer)ccYear.getSelectedItem()).intValue());
                                cd.set(Calendar.MONTH, month);

                                int maxDay = cd.getActualMaximum(Calendar.DATE);
                                            	// The day list is rebuilt from "1" to maxDay each
                                            	// time the month changes.
                                            	ccDay.removeAllItems();
                                          	for(int day=1; day <= maxDay; day++)
                                          	ccDay.addItem((new Integer(day)).toString());
                        	}catch(Exception ex) {
                            	ex.printStackTrace();
                        	}
                		}
            		};                
	this.ccMonth.addItemListener(this.ccMonthListener);
	gbc.gridy = 4;
	gbc.insets = new Insets(0,0,0,0);

	this.ccDay=new JComboBox();
	this.ccDay.setPreferredSize(dimDAY);
	gbc.fill = GridBagConstraints.NONE;
	this.ccYear = new JComboBox();
	this.ccYear.setPreferredSize(dimYEAR);
	// The year list starts at the current year and adds the next ten, boxed as Integer items.
	Calendar now = new GregorianCalendar();
	int yearStart = now.get(Calendar.YEAR);
	this.ccYear.addItem(yearStart);
	for(int i=1; i <= 10; i++)
		this.ccYear.addItem(yearStart+i);
	JPanel panelDum = new JPanel();
	panelDum.add(this.ccMonth);
	panelDum.add(this.ccDay);
	panelDum.add(this.ccYear);
	panelDum.setOpaque(false);
	opPanel.add(panelDum, gbc);

	// Labels run 12:00, 01:00 … 11:00 and are added once with AM and once with PM. Index 0 is
	// 12:00 AM (midnight) and index 12 is 12:00 PM (noon).
	String[] timing = {"12:00","01:00","02:00","03:00","04:00","05:00",
	"06:00","07:00","08:00","09:00","10:00","11:00"};
	mnemonicStr	= Resource.getResourceMnemonic(Resource.getString("CTRL_OP_CC_START_TIME_TEXT", "Start time:"));
	JLabel ccTimeLabel = new JLabel(mnemonicStr[0]);
	ccTimeLabel.setFont(font);
	if(mnemonicStr.length == 2)
		ccTimeLabel.setDisplayedMnemonic(mnemonicStr[1].charAt(0));
	gbc.gridx = 0;
	gbc.gridy = 5;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,50);
	opPanel.add(ccTimeLabel, gbc);
	this.ccTime = new JComboBox();
    for(int i=0; i < timing.length; i++)
    	this.ccTime.addItem(timing[i] +" "+ Resource.getString("TIME_AM_TEXT", "AM"));
    for(int i=0; i < timing.length; i++)
    	this.ccTime.addItem(timing[i] +" "+ Resource.getString("TIME_PM_TEXT", "PM"));

    this.ccTime.setPreferredSize(dimOPTION);
	ccTimeLabel.setLabelFor(this.ccTime);
	gbc.gridy = 6;
	gbc.insets = new Insets(0,0,0,0);
	opPanel.add(ccTime, gbc);
        setPreferredSize(new Dimension((300*MainFrame.SCREEN_SIZE.width)/1024,(200*MainFrame.SCREEN_SIZE.height)/768));
	opPanel.setOpaque(false);
	add (opPanel, BorderLayout.CENTER);
		
	// A combo created from an array already selects index 0, so selecting 1 first makes choosing 0
	// a real change. That change fires the month listener, which fills the day list for January.
	this.ccMonth.setSelectedIndex(1);
	this.ccMonth.setSelectedIndex(0);
            
	// The stored interval picks the option: 3600, 86400 and 604800 match exactly, while 2419200 to
	// 2678400 (28 to 31 days) counts as monthly. -1 ticks continuous, whose listener disables
	// ccOption.
	int hand	= param.getexecFreq();
	if(hand == 3600)
		ccOption.setSelectedIndex(0);
	else if(hand == 86400)
		ccOption.setSelectedIndex(1);
	else if(hand == 604800)
		ccOption.setSelectedIndex(2);
	//There are 28 to 31 days in a month
	else if(hand >= 2419200 && hand <= 2678400)
		ccOption.setSelectedIndex(3);
	else if(hand == -1)
		ccContinuous.setSelected(true);

		// next execution time is counted in seconds from 1 Jan 2000
		Calendar calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
		// The base is 1 Jan 2000 local midnight, and nextExec seconds are added as milliseconds. A
		// nextExec of 86400 lands on 2 Jan 2000 00:00.
		long currentTime = calendar.getTimeInMillis();
		long nextExecTime = ((long)param.getnextExec())*1000;

		TimeZone  tz = TimeZone.getDefault();
		calendar.setTimeInMillis(currentTime+nextExecTime);
		int curMonth = calendar.get(Calendar.MONTH);
		// Day index is day - 1 because the list starts at "1". The month is set first, since a
		// month change rebuilds the day list and would drop a day chosen earlier.
		int curDay = calendar.get(Calendar.DAY_OF_MONTH) -1 ;
		int curYear = calendar.get(Calendar.YEAR);

		ccMonth.setSelectedIndex(curMonth);
		ccDay.setSelectedIndex(curDay);
		// Items are Integer, so the autoboxed year matches. A year outside the eleven listed
		// leaves the selection unchanged.
		ccYear.setSelectedItem(curYear);
		
		// Inside daylight time the DST savings are subtracted. This mirrors isReady, which adds
		// them when it stores the time.
		if(tz.inDaylightTime( calendar.getTime()))
		    calendar.setTimeInMillis(currentTime+nextExecTime-tz.getDSTSavings());
		else
		    calendar.setTimeInMillis(currentTime+nextExecTime); 
		    // Calendar.HOUR runs 0..11 and is padded to two digits, so 3 PM becomes "03:00 PM".
		    // Noon yields "00:00 PM", which the next check rewrites to match the list entry "12:00
		    // PM".
		    String timeStr = (calendar.get(Calendar.HOUR)<10?"0":"") +(new Integer(calendar.get(Calendar.HOUR))).toString() + ":00 "+ (calendar.get(Calendar.AM_PM)==0?Resource.getString("TIME_AM_TEXT", "AM"):Resource.getString("TIME_PM_TEXT", "PM"));
	    
		if(timeStr.equals("00:00 PM"))
			timeStr = "12:00 PM";
		ccTime.setSelectedItem(timeStr);
		// Op mode 0 overrides the interval choice and selects Disable, whose listener then
		// disables the other scheduling controls.
		if(param.getopMode() == 0)
			{
			ccOption.setSelectedIndex(4);
			}	

		// Restores the opcode that was swapped to 18088448 at the start of this branch.
		this.opDetails.setOpcode(18088704);
	} else if ((guiHelper.getType() == 1) && (opDetails.getOpcode() == 16908800)) {
		JPanel errorPanel = new JPanel(new GridLayout(2,1));
		errorPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		ButtonGroup group = new ButtonGroup();
		ccOnError = new JRadioButton(Resource.getString("MSG_CC_ON_ERROR", "Stop Consistency Check on Error"), false);
		ccFixError = new JRadioButton(Resource.getString("MSG_CC_FIX_ERROR", "Continue Consistency Check and Fix Errors"), false);
		ccOnError.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		ccFixError.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		ccFixError.setToolTipText(Resource.getString("MSG_CC_FIX_ERROR_DSC", "Continue Consistency Check and Fix Errors"));
		ccOnError.setToolTipText(Resource.getString("MSG_CC_ON_ERROR_DSC", "Stop Consistency Check on Error"));
		if(((AdapterHelper)guiHelper).getAdapterProperties().getAbortCCOnError() == 1)
			ccOnError.setSelected(true);
		else if(((AdapterHelper)guiHelper).getAdapterProperties().getAbortCCOnError() == 0)
			ccFixError.setSelected(true);

		JPanel jp_error = new JPanel();
		jp_error.setOpaque(false);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		jp_error.setLayout(grid);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;

		group.add(ccOnError);
		group.add(ccFixError);
		errorPanel.add(ccOnError);
		errorPanel.add(ccFixError);
		// The panel is made as wide as the longer label plus 60 pixels, so neither radio text is
		// cut off.
		int w = (getFontMetrics(getFont())).stringWidth(Resource.getString("MSG_CC_FIX_ERROR", "Continue Consistency Check and Fix Errors"));
		errorPanel.setPreferredSize(new Dimension(w+60, (int)errorPanel.getPreferredSize().getHeight()));
		jp_error.add(errorPanel,gbc);
		// Height is two text lines plus 200: a 16 pixel line gives 232.
		int height = (getFontMetrics(getFont())).getHeight()*2 +200;
		add(jp_error, BorderLayout.CENTER);
		setPreferredSize(new Dimension(this.getPreferredSize().width,height));
	} else if((guiHelper.getType() == 3) && (opDetails.getOpcode() == 2)) {

        // Logical drive opcode 2 edits drive properties. Adapters of type other than 2 get name,
        // read, write, IO and access policies, plus background init; type 2 gets only disk cache,
        // and only when supported.
        setPreferredSize(new Dimension((450*MainFrame.SCREEN_SIZE.width)/1024,(400*MainFrame.SCREEN_SIZE.height)/768));
	    JPanel opPanel = new JPanel();
         GridBagLayout gbl = new GridBagLayout();
         GridBagConstraints gbc = new GridBagConstraints();
         opPanel.setLayout(gbl);
	    opPanel.setOpaque(false);
	int count = 0;
        gbc.gridx = 0;
        gbc.gridy = count;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
	    gbc.insets = new Insets(0,0,0,0);

	// The properties object read here supplies the access, disk cache and background init presets.
	// isReady fetches it again from the drive before writing.
	final SASLogicalDrive logicalDrive = (SASLogicalDrive)guiHelper.getDeviceObject();
		MR_LD_PROPERTIES param = logicalDrive.getInformation().getldConfig().getproperties();
	if(((SASAdapter)logicalDrive.parent()).getAdapterType() != 2) {
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_LDNAME_TEXT", "Name : "));
	    JLabel jlName = new JLabel(mnemonics[0]);
	    if(mnemonics.length == 2) {
		jlName.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    	jlName.setFont(font);

	    ldName = new JTextField(MAX_LDNAME_LENGTH);
	    ldName.setToolTipText(Resource.getString("LD_NAME_DSC", "Logical Drive Name"));
	    jlName.setLabelFor(ldName);
		ldName.setFont(font);

		// For an unsupported locale the name field is disabled and blank, and isReady then leaves
		// the stored name untouched.
		if(!Resource.isLocaleSupportedForOEM()) 
		{
			ldName.setEnabled(false);
			ldName.setText("");
		}
	 else{
	    // Typing stops at MAX_LDNAME_LENGTH characters, while backspace always passes. Text that
	    // arrives without key typing, such as a paste, is caught by the length check in isReady.
	    ldName.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    if(e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
			return;
			    if(ldName.getText().length() >= MAX_LDNAME_LENGTH) {
				e.consume();
				return;
			    }
		}
	    });
	
		if(logicalDrive.getName() != null){
				ldName.setText(logicalDrive.getName().trim());
		}
	 }
	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(jlName , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(ldName, gbc);

/* READ POLICY */
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_READPOLICY_TEXT", "Read Policy : "));
		JLabel readPolicyLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			readPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		readPolicyLabel.setFont(font);
	    // Each GUIData pairs a label with the flag isReady ORs into the cache policy byte. The
	    // loop selects the entry whose flag equals the drive's read policy; if none matches, the
	    // loop sets no index.
	    readPolicy = new CustomComboBox(new Object[] { new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"), 0),
				    new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"), 12),
				    new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 4)});
	    readPolicyLabel.setLabelFor(this.readPolicy);
		readPolicy.setFont(font);
	    readPolicy.setToolTipText(Resource.getString("READ_POLICY_DSC", "Read Policy"));
	    byte readPolicyValue = logicalDrive.getReadPolicy();
	    for(int nCnt = 0; nCnt < readPolicy.getItemCount(); nCnt ++) {
		if(((GUIData)readPolicy.getItemAt(nCnt)).flag == readPolicyValue) {
		    readPolicy.setSelectedIndex(nCnt);
		    break;
		}
	    }
	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(readPolicyLabel , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(readPolicy, gbc);

/* WRITE POLICY */
		bbuPresent = false;
		// Any exception while reaching the battery, including a null result, leaves bbuPresent
		// false.
		try{
		((AdapterHelper)this.guiHelper.getParent()).getBBU().getDeviceObject();
		bbuPresent = true;		
		}catch(Exception e){
		}

		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : "));
		JLabel writePolicyLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			writePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		writePolicyLabel.setFont(font);
		mnemonics	= Resource.getResourceMnemonic(Resource.getString("VD_WR_POLICY_BAD_BBU", "Use Write Through for failed or missing battery"));
		// The box starts ticked; the write policy preset below can change it.
		bbucheck           = new JCheckBox(mnemonics[0],true);
		if(mnemonics.length == 2) {
			bbucheck.setMnemonic(mnemonics[1].charAt(0));
		}
		bbucheck.setToolTipText(Resource.getString("CHECKBOX_BAD_BBU_DSC", "Bttary Backup Unit"));

		// warns when the user clears the write-through fallback
		this.bbuCheckListener = new ItemListener()
		{
		public void itemStateChanged(ItemEvent ie)
			{
        	    try {
        		// isShowing keeps the warning off while the panel is being built, because the
        		// preset code below clears the box while this listener is already attached.
        		if(bbucheck.isShowing() && !bbucheck.isSelected()) {
        		  new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_WRITE_BACK_WARN", "Write-through is recommended for maximum data integrity when no battery is present !"));
        		  }
        	    }
        	   catch(Exception ex) {
                    }                	
			}
            	};
        	bbucheck.addItemListener(this.bbuCheckListener);
        
		bbucheck.setBackground(this.getBackground());

	    writePolicy = new JComboBox( new Object[] { new GUIData(Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through"),0), new GUIData(Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back"),1)});
	    writePolicy.setFont(font);
	    writePolicy.setToolTipText(Resource.getString("DEFWRITE_POLICY_DSC", "Default Write Policy"));
	    writePolicyLabel.setLabelFor(this.writePolicy);
	    byte writePolicyValue = logicalDrive.getDefaultCachePolicy();
	    // Zero selects Write Through and every other value selects Write Back, including 17.
	    if(writePolicyValue == 0) {
		writePolicy.setSelectedIndex(0);
	    } else {
		writePolicy.setSelectedIndex(1);
	    }

	    		if(writePolicyValue == 0) {
					GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
   	 			}
   	 		else if(writePolicyValue == 1) {
					GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, true);
   	 			}	
   			else if(writePolicyValue == 17) {
    				bbucheck.setEnabled(true);
					bbucheck.setSelected(false);					
   			}
	// The BBU listener is removed while the box is changed in code, so switching the policy shows
	// no warning, and it is added back afterwards.
	writePolicy.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			
				bbucheck.removeItemListener(bbuCheckListener);
				      if(writePolicy.getSelectedIndex() == 1) {
							GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, true);
				}
				else{
						GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
				}
			bbucheck.addItemListener(bbuCheckListener);
	}
	});

		gbc.gridx = 0;
		gbc.gridy = count++;
		gbc.anchor = GridBagConstraints.EAST;
		opPanel.add(writePolicyLabel , gbc);

		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		opPanel.add(writePolicy, gbc);
		gbc.gridx = 0;
		gbc.gridy = count++;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the checkbox spans the rest of
		// its row. The width is reset to 1 right after.
		gbc.gridwidth = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		opPanel.add(bbucheck, gbc);
		gbc.gridwidth = 1;

/* IO POLICY */
	    	    mnemonics = Resource.getResourceMnemonic(Resource.getString("PROPERTY_IOPOLICY_TEXT", "IO Policy"));
	    	    JLabel ioPolicyLabel = new JLabel(mnemonics[0]+" : ");	
                    if(mnemonics.length == 2) {
                        ioPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
	            }
	    	    ioPolicyLabel.setFont(font);

	    // Direct IO has flag 0 and Cached IO has flag 96. The drive's IO cache policy preselects
	    // the entry with the equal flag.
	    cachePolicy = new CustomComboBox( new Object[] { new GUIData(Resource.getString("DIRECT_IO", "Direct IO"),0), new GUIData(Resource.getString("CACHED_IO", "Cached IO"),96)});
		ioPolicyLabel.setLabelFor(this.cachePolicy);
	    cachePolicy.setFont(font);

	    cachePolicy.setToolTipText(Resource.getString("IO_POLICY_DSC", "IO Policy"));
		byte cachePolicyValue = logicalDrive.getIOCachePolicy();
	    for(int nCnt = 0; nCnt < cachePolicy.getItemCount(); nCnt ++) {
		if(((GUIData)cachePolicy.getItemAt(nCnt)).flag == cachePolicyValue) {
		    cachePolicy.setSelectedIndex(nCnt);
		    break;
		}
	    }

	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(ioPolicyLabel , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(cachePolicy, gbc);

/* ACCESS POLICY */
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_ACCESSPOLICY_TEXT", "Access Policy : "));
		JLabel accessPolicyLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			accessPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		accessPolicyLabel.setFont(font);
	    accessPolicy = new CustomComboBox(new Object[] { new GUIData(Resource.getString("ACCESS_READ_WRITE", "Read Write"), 0), 
														new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"), 2), 
														new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"), 3)});
		accessPolicyLabel.setLabelFor(this.accessPolicy);
	    accessPolicy.setFont(font);

	    accessPolicy.setToolTipText(Resource.getString("ACCESS_POLICY_DSC", "Access Policy"));

	    // The char from the properties is compared numerically with each int flag: 0, 2 or 3.
	    char accessPolicyValue = param.getaccessPolicy();
	    for(int nCnt = 0; nCnt < accessPolicy.getItemCount(); nCnt ++) {
		if(((GUIData)accessPolicy.getItemAt(nCnt)).flag == accessPolicyValue) {
		    accessPolicy.setSelectedIndex(nCnt);
		    break;
		}
	    }
	    
	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(accessPolicyLabel , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(accessPolicy, gbc);
	}
/* DISK CACHE POLICY */

	if(((AdapterHelper)this.guiHelper.getParent()).getAdapterInfo().getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0) {
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : "));
	    JLabel diskCachePolicyLabel = new JLabel(mnemonics[0]);
	    if(mnemonics.length == 2) {
		diskCachePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    	diskCachePolicyLabel.setFont(font);

	    // Adapter type 2 omits the Unchanged entry, so its choice is always enabled or disabled.
	    if(((SASAdapter)logicalDrive.parent()).getAdapterType() == 2)
	    diskCachePolicy = new CustomComboBox(new Object[] {new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
					       new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2)});
	    else
	    diskCachePolicy = new CustomComboBox(new Object[] {new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 0),
					       new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
					       new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2)} );
	    diskCachePolicyLabel.setLabelFor(this.diskCachePolicy);
		diskCachePolicy.setFont(font);
	    diskCachePolicy.setToolTipText(Resource.getString("DISKCACHE_POLICY_DSC", "Disk Cache Policy : "));
	    char diskCachePolicyValue = param.getdiskCachePolicy();
	    for(int nCnt = 0; nCnt < diskCachePolicy.getItemCount(); nCnt ++) {
		if(((GUIData)diskCachePolicy.getItemAt(nCnt)).flag == diskCachePolicyValue) {
		    diskCachePolicy.setSelectedIndex(nCnt);
		    break;
		}
	    }
	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(diskCachePolicyLabel , gbc);
	    gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(diskCachePolicy, gbc);
	}

/* BACKGROUND INIT. */ 
	    if(((SASAdapter)logicalDrive.parent()).getAdapterType() != 2) {
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_BACKGROUNDINIT_TEXT", "Background Initialization :"));
	    JLabel bgiLabel = new JLabel(mnemonics[0]);
	    if(mnemonics.length == 2) {
		bgiLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
	    }
	    	bgiLabel.setFont(font);

	    // The property is a no-BGI flag, so Disabled carries 1 and Enabled carries 0.
	    bgInit = new CustomComboBox(new Object[]{new GUIData(Resource.getString("BGINIT_DISABLE", "Disabled"), 1), new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"),0)});
	    bgiLabel.setLabelFor(this.bgInit);
	    bgInit.setFont(font);

	    bgInit.setToolTipText(Resource.getString("BACK_GROUNDINIT_DSC", "Background Initialization"));
	    char noBGIValue = param.getnoBGI();
		
	    for(int nCnt = 0; nCnt < bgInit.getItemCount(); nCnt ++) {
			if(((GUIData)bgInit.getItemAt(nCnt)).flag == noBGIValue) {
		    bgInit.setSelectedIndex(nCnt);
		    break;
				}
		}
	    gbc.gridx = 0;
	    gbc.gridy = count++;
	    gbc.anchor = GridBagConstraints.EAST;
	    opPanel.add(bgiLabel , gbc);
	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    opPanel.add(bgInit, gbc);
    }
	add(opPanel, BorderLayout.CENTER);

  } else if((guiHelper.getType() == 3) && (opDetails.getOpcode() == 9)) {
	//for Quick init.
		    mnemonics = Resource.getResourceMnemonic(Resource.getString("CHECKBOX_FASTINIT_TEXT", "Fast Initialization"));
            // Logical drive opcode 9 shows one checkbox. Adding it without a constraint places it
            // in the BorderLayout center.
            quickInit = new JCheckBox(mnemonics[0]);
            if(mnemonics.length == 2) {
              quickInit.setMnemonic(mnemonics[1].charAt(0));
		}
		quickInit.setFont(font);
	quickInit.setToolTipText(Resource.getString("CHECKBOX_FASTINIT_DSC", "Fast Initialization"));
	quickInit.setOpaque(false);
      JPanel qiPanel = new JPanel();
      qiPanel.add(quickInit);
      qiPanel.setOpaque(false);
      add(qiPanel);
  } else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 3)) {
	  // only arrays not larger than this drive can take it
	  ArrayHelper arrays[] = ((AdapterHelper)this.guiHelper.getParent()).getArrays();
	  // Array sizes are compared with this physical drive's size, and each array that fits is kept
	  // in order.
	  Vector eligibleArrays = new Vector();
	  for(int nCnt=0; nCnt < arrays.length; nCnt ++) {
		  if(((SASPhysicalDrive)guiHelper.getDeviceObject()).getSize() >= arrays[nCnt].getDeviceObject().getSize()) {
			  eligibleArrays.add(arrays[nCnt]);
		  }
	  }
          arrayCmb = new CustomComboBox(eligibleArrays);
	arrayCmb.setFont(font);	
	   arrayCmb.setToolTipText(Resource.getString("ARRAY_LIST_DSC", "Array List"));

	  phDriveCmb = new CustomComboBox();
	phDriveCmb.setFont(font);
	phDriveCmb.setToolTipText(Resource.getString("PHYSICAL_DRIVE_DSC", "PHYSICAL DRIVE"));
	// The index is cleared before the listener is attached. Selecting index 0 afterwards then
	// fires the listener and fills the row list for the first array.
	arrayCmb.setSelectedIndex(-1);
	// lists the empty rows of the selected array
	arrayCmb.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent ie) {
		// The listener runs for both the deselect and the select event of one change. Calling
		// removeAllItems first keeps the row list from growing.
		ArrayHelper helper = (ArrayHelper)arrayCmb.getSelectedItem();
	        phDriveCmb.removeAllItems();
		PhysicalDriveHelper drHelpers[] = helper.getPhysicalDrives();
		for (int nCnt=0; nCnt < drHelpers.length; nCnt ++) {
			// A null slot is an empty row, and its GUIData flag holds the row index: slots [d,
			// null, d, null] give "Row Index 1" and "Row Index 3".
			if(drHelpers[nCnt] == null){
		    	phDriveCmb.addItem(new GUIData(Resource.getString("TEXT_ARRAY_ROW", "Row Index ")+nCnt,nCnt));
			}
		}
		if(phDriveCmb.getItemCount() > 0){
		    phDriveCmb.setSelectedIndex(0);
			}	
	    }
	});
	  // With no eligible array both combos stay empty, and isReady then asks the user to pick an
	  // array.
	  if(arrayCmb.getItemCount() > 0){
		arrayCmb.setSelectedIndex(0);		
		}	
	JPanel jparr = new JPanel();
	jparr.setOpaque(false);
	  jparr.add(arrayCmb);
	jparr.add(phDriveCmb);
	add(jparr);

  } else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 20)
		  && ((SASAdapter)((SASPhysicalDrive)((PhysicalDriveHelper)guiHelper).getDeviceObject()).parent()).getAdapterType() != 2) {
		// Drive opcode 20 on adapters other than type 2 offers a grouped affinity choice with
		// nothing preselected, so isReady forces a choice.
		JPanel panel = new JPanel(new GridLayout(2,1));
		panel.setOpaque(true);
		panel.setBackground((Color)UIManager.get("Button.background"));
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY", "Select affinity option")));
		ButtonGroup group = new ButtonGroup();
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_NO_AFFINITY_OPTION", "(N)o Affinity"));
		noAffinityOption = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			noAffinityOption.setMnemonic(mnemonics[1].charAt(0));
		}
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_WITH_AFFINITY_OPTION", "(W)ith Affinity"));
		withAffinityOption = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			withAffinityOption.setMnemonic(mnemonics[1].charAt(0));
		}
		withAffinityOption.setToolTipText(Resource.getString("MSG_WITH_AFFINITY_DSC", "With Affinity"));
		noAffinityOption.setToolTipText(Resource.getString("MSG_NO_AFFINITY_DSC", "No Affinity"));
		noAffinityOption.setBackground((Color)UIManager.get("Button.background"));
		withAffinityOption.setBackground((Color)UIManager.get("Button.background"));

		JPanel jp_affinity = new JPanel();
		jp_affinity.setOpaque(false);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		jp_affinity.setLayout(grid);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;

		group.add(this.noAffinityOption);
		group.add(this.withAffinityOption);
		panel.add(this.noAffinityOption);
		panel.add(this.withAffinityOption);
		// The panel is sized from its title width plus 20 pixels, so the titled border is not cut
		// off.
		int w = (getFontMetrics(getFont())).stringWidth(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY", "Select affinity option"));
		panel.setPreferredSize(new Dimension(w+20, (int)panel.getPreferredSize().getHeight()));
		jp_affinity.add(panel,gbc);
		int height = (getFontMetrics(getFont())).getHeight()*2 +200;
		add(jp_affinity, BorderLayout.CENTER);
		setPreferredSize(new Dimension(this.getPreferredSize().width,height));
  } else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 21)) {
        ArrayHelper arrays[] = ((AdapterHelper)this.guiHelper.getParent()).getArrays();
        ArrayList arr = new ArrayList();
        for(int icnt=0; icnt < arrays.length; icnt ++){
            if(arrays[icnt].isPDEligibleforDHSP((PhysicalDriveHelper)guiHelper)){
               arr.add(arrays[icnt]);
            }
        }

		listPanel = new MultiSelectList(arr);
		listPanel.setTitle(Resource.getString("SELARRAY_DEDICATEDHSP_TEXT", "Select arrays"));
		JPanel arrayPanel = new JPanel();
		JScrollPane sc = new JScrollPane(arrayPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sc.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		arrayPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		arrayPanel.setLayout(grid);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;

		JPanel panel = new JPanel(new GridLayout(2,1));
		panel.setOpaque(true);
		panel.setBackground((Color)UIManager.get("Button.background"));
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY", "Select affinity option")));
		ButtonGroup group = new ButtonGroup();
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_NO_AFFINITY_OPTION", "No Affinity"));
		noAffinityOption = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			noAffinityOption.setMnemonic(mnemonics[1].charAt(0));
		}
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_WITH_AFFINITY_OPTION", "With Affinity"));
		withAffinityOption = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			withAffinityOption.setMnemonic(mnemonics[1].charAt(0));
		}
		noAffinityOption.setBackground((Color)UIManager.get("Button.background"));
		withAffinityOption.setBackground((Color)UIManager.get("Button.background"));
		noAffinityOption.setToolTipText(Resource.getString("MSG_NO_AFFINITY_DSC", "No Affinity"));
		withAffinityOption.setToolTipText(Resource.getString("MSG_WITH_AFFINITY_DSC", "With Affinity"));
		group.add(this.noAffinityOption);
		group.add(this.withAffinityOption);
		panel.add(this.noAffinityOption);
		panel.add(this.withAffinityOption);
		int w = (getFontMetrics(getFont())).stringWidth(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY", "Select affinity option"));
		panel.setPreferredSize(new Dimension(w+20, (int)panel.getPreferredSize().getHeight()));
		if( arr.size() > 0 ) {
			arrayPanel.add(listPanel,gbc);
			gbc.gridy = 1;
			arrayPanel.add(panel,gbc);
		}
		// Height grows with the number of listed arrays, using the same rule as opcode 11.
		int height = (getFontMetrics(getFont())).getHeight()*listPanel.getListCount() +200;
		add(sc, BorderLayout.CENTER);
		setPreferredSize(new Dimension(this.getPreferredSize().width,height));
  } else if((guiHelper.getType() == 7) && (opDetails.getOpcode() == 5)) {
		setPreferredSize(new Dimension((450*MainFrame.SCREEN_SIZE.width)/1024,(150*MainFrame.SCREEN_SIZE.height)/768));
		JPanel learnPanel = new JPanel();
		learnPanel.setOpaque(false);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		learnPanel.setLayout(grid);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		BBUHelper bbuHelper = (BBUHelper)this.guiHelper;
		MR_BBU_STATE bbuState = null;
		// A failed status read is ignored and bbuState stays null, in which case the full set of
		// learn controls is still built.
		try {
			bbuState = ((SASBatteryBackUp)guiHelper.getDeviceObject()).getStatus().getMr_bbu_status_detail().getMR_BBU_STATE();
		} catch(VKInvalidOperationException | VKOperationFailedException | VKNotRespondingException e) {
		}
		// nothing to configure when the battery has no automatic learn mode
		if(bbuState != null && bbuState.getAutoLearnModeSupport() == '\0') {
			add(learnPanel, BorderLayout.CENTER);
			return;
		}
		JLabel autoLearnLabel = new JLabel(Resource.getString("AUTO_LEARN_TEXT", "Automatic Learn Cycles:"));
		autoLearnLabel.setFont(font);
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		learnPanel.add(autoLearnLabel, gbc);

		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_ENABLE_AUTO_LEARN", "Enable automatic learn cycles"));
		enableAutoLearn = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			enableAutoLearn.setMnemonic(mnemonics[1].charAt(0));
		}
		enableAutoLearn.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		learnPanel.add(enableAutoLearn, gbc);
		// Auto learn mode 0 is the only mode for which the next learn time is shown. Neither radio
		// button is preselected from it.
		byte autoLearnMode = ((SASBatteryBackUp)guiHelper.getDeviceObject()).getInformation().getProperties().getautoLearnMode();
		enableAutoLearn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if(enableAutoLearn.isSelected()) {
					disableAutoLearn.setSelected(false);
					remindLearnCycle.setEnabled(false);
					delayLearnCycle.setEnabled(true);
					objDelayLearnLabel.setEnabled(true);
				} else {
					remindLearnCycle.setEnabled(true);
				}
			}
		});

		String nextLearnText = Resource.getString("NEXT_LEARN_TEXT", "Next Learn Cycle:");
		String nextLearnTime = "None";
		// The value counts seconds from 1 Jan 2000 local time. 3600 formats as "Jan 01 2000
		// 01:00:00", and "None" remains when the mode is not 0 or the value is 0.
		long nextLearn = ((SASBatteryBackUp)guiHelper.getDeviceObject()).getInformation().getProperties().getnextLeanTime();
		try {
			// the next learn time is counted in seconds from 1 Jan 2000
			Calendar calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
			long baseTime = calendar.getTimeInMillis();
			long nextLearnMillis = nextLearn * 1000L;
			if(autoLearnMode == 0 && nextLearnMillis != 0L) {
				calendar.setTimeInMillis(baseTime + nextLearnMillis);
				Date time = calendar.getTime();
				nextLearnTime = new SimpleDateFormat("MMM dd yyyy kk:mm:ss").format(time);
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		objNextLearnLabel = new JLabel(Resource.getString("NEXT_LEARN_TEXT", nextLearnText));
		objNextLearnLabel.setFont(font);
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,23,0,0);
		learnPanel.add(objNextLearnLabel, gbc);
		objNextLearnTime = new JLabel(nextLearnTime);
		objNextLearnTime.setFont(font);
		gbc.anchor = GridBagConstraints.CENTER;
		learnPanel.add(objNextLearnTime, gbc);

		// The delay is read as unsigned. The spinner allows 0 to 168 hours, the 7 days that
		// isReady enforces, and a starting value outside that range would make the model throw.
		short delayInterval = NetworkToJavaConverter.getUnsignedVal(((SASBatteryBackUp)guiHelper.getDeviceObject()).getInformation().getProperties().getLeanDelayInterval());
		mnemonics = Resource.getResourceMnemonic(Resource.getString("DELAY_NEXT_CYCLE", "Delay next learn cycle:"));
		objDelayLearnLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2) {
			objDelayLearnLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		delayLearnCycle = new JSpinner(new SpinnerNumberModel(delayInterval, 0, 168, 1));
		objDelayLearnLabel.setFont(font);
		objDelayLearnLabel.setLabelFor(delayLearnCycle);
		delayLearnCycle.setEnabled(true);
		delayLearnCycle.setValue((int)delayInterval);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		learnPanel.add(objDelayLearnLabel, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		learnPanel.add(delayLearnCycle, gbc);

		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_DISABLE_AUTO_LEARN", "Disable automatic learn cycles"));
		disableAutoLearn = new JRadioButton(mnemonics[0], false);
		if(mnemonics.length == 2) {
			disableAutoLearn.setMnemonic(mnemonics[1].charAt(0));
		}
		disableAutoLearn.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		learnPanel.add(disableAutoLearn, gbc);
		// Disabling greys out the delay and its label and offers the reminder. Enabling, in its
		// own listener, reverses this.
		disableAutoLearn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if(disableAutoLearn.isSelected()) {
					enableAutoLearn.setSelected(false);
					delayLearnCycle.setEnabled(false);
					objDelayLearnLabel.setEnabled(false);
					remindLearnCycle.setEnabled(true);
				} else {
					delayLearnCycle.setEnabled(true);
					objDelayLearnLabel.setEnabled(true);
				}
			}
		});

		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_REMIND_LEARN", "Remind me when to start a learn cycle"));
		remindLearnCycle = new JCheckBox(mnemonics[0]);
		if(mnemonics.length == 2) {
			remindLearnCycle.setMnemonic(mnemonics[1].charAt(0));
		}
		// The reminder starts enabled and unticked; choosing enable disables it.
		remindLearnCycle.setEnabled(true);
		remindLearnCycle.setSelected(false);
		remindLearnCycle.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.insets = new Insets(0,18,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		learnPanel.add(remindLearnCycle, gbc);
		add(learnPanel, BorderLayout.CENTER);
		return;
  } else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 34275584)) {
		PhysicalDriveHelper helper = (PhysicalDriveHelper)guiHelper;
		JPanel copyBackPanel = new JPanel();
		copyBackPanel.setOpaque(false);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		copyBackPanel.setLayout(grid);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.WEST;
		copyBackPanel.add(new JLabel("Select Replacement:"), gbc);
		gbc.gridy = 1;
		vecPhysicalDrives = helper.getEligibleCopyBackDrives();
		// With no eligible drive nothing is added and physicalDrivesList stays null, so isReady
		// reports that no destination is selected.
		if(vecPhysicalDrives != null && vecPhysicalDrives.size() > 0) {
			Vector driveNames = new Vector();
			for(int i=0; i<vecPhysicalDrives.size(); i++) {
				PhysicalDriveHelper driveHelper = (PhysicalDriveHelper)vecPhysicalDrives.get(i);
				// Each row shows the helper text followed by its state in parentheses, in the same
				// order as vecPhysicalDrives.
				driveNames.add(driveHelper.toString() + " (" + driveHelper.getState() + ")");
			}
			physicalDrivesList = new JList(driveNames);
			physicalDrivesList.setSelectedIndex(0);
			physicalDrivesList.setVisibleRowCount(10);
			physicalDrivesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			copyBackPanel.add(new JScrollPane(physicalDrivesList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbc);
			add(copyBackPanel, BorderLayout.WEST);
		}
  }
  }

    /**
     * Collects the input needed by the current operation and stores it as the
     * parameter of the operation.
     *
     * @return True if the required information gathered sucessfully without any errors.
     */
    public boolean isReady() {

	// type starts at 1, meaning rejected. Adapter type 1 accepts only .ROM files; adapter type 2
	// accepts any file for controller firmware but only .ROM for BIOS. An existing directory is
	// rejected.
	if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 3)) { 

	    File checkFile = new File(fwFileName.getText());
		int type 	= 1;
	    if(checkFile.exists()) {
			String stype = "controller firmware";
			String stype1 = "0";
			if(checkFile.isFile()) {
		    	SASAdapter adapter = (SASAdapter)guiHelper.getDeviceObject();

		    	if(adapter.getAdapterType() == 1) {
		    		if( (checkFile.getPath().toUpperCase().endsWith(".ROM")))
						type = 0;
		    	}
		    	else if(adapter.getAdapterType() == 2) {
					if(objControllerFirmware.isSelected()) {
						type = 0;
					}
		    		else if (objBIOS.isSelected()) {
						stype = "BIOS";
						stype1 ="1";
						if(checkFile.getPath().toUpperCase().endsWith(".ROM")) {
							type = 0;
						}
					}
				}	
			} 

		if(type != 0) {
			// The default message names the rejected kind, "controller firmware" or "BIOS", from
			// stype.
			new CustomMsgBox(this, Resource.getString("NO_FIRMWARE_FILE", "The specified file is not a valid "+stype+" file."+
			 	"\n Please check the file path and try again."));
		    return false;
		}
		// the leading digit tells the firmware (0) from the BIOS (1) image
		opDetails.setParameter(stype1+fwFileName.getText());
		return true;
	    } else {
			new CustomMsgBox(this, Resource.getString("FIRMWARE_FILE_NOT_FOUND", "The specified file could not be found. \n Please check the file path and try again."));
			return false;
	    }
	} else if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 2)) {
	    // The rate values are cast to char and written over a byte copy of propold, so the
	    // controller fields this panel does not show keep their values.
	    try {
		    MR_CTRL_PROP pr = new MR_CTRL_PROP(this.propold.getByteArray(),0);
		    if(this.rebuildRate != null){
			pr.setrebuildRate((char)((Integer)this.rebuildRate.getValue()).intValue());
		    }
		    if(this.bgiRate != null)
			pr.setbgiRate((char)((Integer)this.bgiRate.getValue()).intValue());
		    if(this.ccRate != null)
			pr.setccRate((char)((Integer)this.ccRate.getValue()).intValue());
		    if(this.prRate != null)
				pr.setpatrolReadRate((char) ((Integer)this.prRate.getValue()).intValue());
		    if(this.reconRate != null)
		    	pr.setreconRate((char)((Integer)this.reconRate.getValue()).intValue());
		    opDetails.setParameter(pr);
 		} catch(Exception e) {
		// Any failure shows a generic message. On success this branch falls through to the final
		// return true.
		new CustomMsgBox(Resource.getString("MSG_INVALID_INPUT", "Invalid input specified !"));
		    return false;
		}
	} else if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 16)) {	

	    // Fresh patrol properties are fetched through opcode 15 before the user's values overwrite
	    // them, and opcode 16 is restored. If opcode 15 is not allowed, nothing is stored and true
	    // is returned.
	    try {
	    	if(guiHelper.isOperationAllowed(15))
	    		{	    
	    		opDetails.setOpcode(15);
	    		guiHelper.issueOperation(opDetails);
			MR_PR_PROPERTIES param = (MR_PR_PROPERTIES)opDetails.getParam();
			opDetails.setOpcode(16);
			param.setopMode((char)opMode.getSelectedIndex());
	    // byteValue keeps the low 8 bits, so 255 is stored as -1 and matches the unsigned read in
	    // the constructor.
	    param.setmaxPD(((Integer)this.maxPD.getValue()).byteValue());
		if(this.listPanel != null) {
	    Object[] ob = listPanel.getSelectedObjects();
	    // The selected drives' IDs become the exclusion list, and its length is stored as the
	    // count.
	    param.setexcludeLdCount((char)ob.length);
	    short[] arrExcludedLDs = new short[ob.length];
	    for(int i=0; i<arrExcludedLDs.length; i++) {
			arrExcludedLDs[i] = ((LogicalDriveHelper)ob[i]).getDeviceObject().getID();
	    }
	    param.setexcludedLD(arrExcludedLDs);
		}
				if(freqContinuous.isSelected())
					param.setexecFreq(-1);
				else
				{
					// A 0:0:0 interval is refused. Otherwise hours, minutes and seconds are
					// summed: 1:2:3 gives 3723 seconds.
					if (((Integer)freqHour.getValue()).intValue() == 0
		    					&&
		    					((Integer)freqMin.getValue()).intValue() == 0
		    					&&
		    					((Integer)freqSec.getValue()).intValue() == 0) {
						new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_EXECUTION_FRE_NOZERO_VAL","Execution frequency can't be zero second!"));
						return false;
					}
					param.setexecFreq((((Integer)freqHour.getValue()).intValue()*3600+((Integer)freqMin.getValue()).intValue()*60+((Integer)freqSec.getValue()).intValue()));
				}
		opDetails.setParameter(param);
	    }
	    return true;
	    } catch(Exception e) {
			// Any exception, including a missing control, returns false without a message.
			return false;
	    }
	} else if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 18088704)) {	
		    // Current schedule properties are fetched through opcode 18088448 and 18088704 is
		    // restored. dummyCreation becomes 1 for Disable, which skips the date checks and every
		    // later write apart from the mode.
		    try {
    		int dummyCreation 	= 0;
    		opDetails.setOpcode(18088448);	    
		    guiHelper.issueOperation(opDetails);
		    MR_CC_SCHEDULE_PROPERTIES param = (MR_CC_SCHEDULE_PROPERTIES)opDetails.getParam();
		    opDetails.setOpcode(18088704);

			if(ccContinuous.isSelected())
				param.setexecFreq(-1);
			else
			{
				// Continuous sets -1 and ignores the option. Index 3 always stores 30 days,
				// although the constructor accepts 28 to 31 days as monthly.
				switch(ccOption.getSelectedIndex())
				{
					case 0 : param.setexecFreq(3600);
					break;
					case 1 : param.setexecFreq(86400);
					break;
					case 2 : param.setexecFreq(604800);
					break;
					//30 days - 30*24*60*60
					case 3 : param.setexecFreq(2592000);
					break;
					case 4 : param.setopMode((byte)0); dummyCreation = 1;
						ScheduleCCAdvanced.setMode(param.getopMode());
					break;
					default :
					break;
				}
			}
                	    int val = ccMonth.getSelectedIndex();
                	    int dayIx = ccDay.getSelectedIndex()+1;
                	    String yearString = ccYear.getSelectedItem().toString();
                    		String cmbString = ccTime.getSelectedItem().toString();
	        		int timeInt = new Integer(yearString).intValue();
	        		// The first two characters give the hour. PM adds 12 except at 12, and 12 AM
	        		// becomes 0: "03:00 PM" at index 15 gives 15, and "12:00 AM" at index 0 gives
	        		// 0.
	        		int hr = new Integer(cmbString.substring(0,2)).intValue();
		 		int ampm = ccTime.getSelectedIndex() > 11 ? 1:0;
				if(ampm == 1 && hr != 12) hr = hr + 12;
				if(ampm == 0 && hr ==12) hr = hr - 12; 
				Calendar calendr = new GregorianCalendar();
				if(dummyCreation == 0) {
					// Only a date in the current year can be in the past, since the year list
					// starts there. An earlier month, an earlier day of the same month, or the
					// same day at or before the current hour is refused.
					if(calendr.get( Calendar.YEAR) == timeInt){
						if(val < calendr.get(Calendar.MONTH))
						    {
								new CustomMsgBox(this, Resource.getString("MSG_CCSCHEDULE_DATE", "The specified date occurs in the past"), 1);
								return false;
						    }
						if((val == calendr.get(Calendar.MONTH)) && (dayIx < calendr.get(Calendar.DAY_OF_MONTH)) ) {
								new CustomMsgBox(this, Resource.getString("MSG_CCSCHEDULE_DATE", "The specified date occurs in the past"), 1);
								return false;
						    	}
						if(((val == calendr.get(Calendar.MONTH)) && (dayIx == calendr.get(Calendar.DAY_OF_MONTH))) && (hr <= calendr.get(Calendar.HOUR_OF_DAY))){
								new CustomMsgBox(this, Resource.getString("MSG_CCSCHEDULE_DATE", "The specified date occurs in the past"), 1);
						        return false;
						    }
					}
				// The chosen moment is built at minute and second 0, on a calendar that otherwise
				// carries the current time.
				calendr.set(Calendar.YEAR, timeInt);
				calendr.set(Calendar.MONTH, val);
				calendr.set(Calendar.DAY_OF_MONTH, dayIx);
				calendr.set(Calendar.HOUR_OF_DAY, hr);
				calendr.set(Calendar.MINUTE, 0);
				calendr.set(Calendar.SECOND, 0);
				// next execution time is counted in seconds from 1 Jan 2000
				Calendar calendarLow = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
				TimeZone tz = TimeZone.getDefault();
				Date calTime = calendr.getTime();
				// nextExec is the number of whole seconds since 1 Jan 2000 local midnight, plus
				// the DST savings when the target lies in daylight time: 2 Jan 2000 00:00 outside
				// DST gives 86400.
				long lowSeconds = calendarLow.getTimeInMillis()/1000;
				long nextSeconds = calendr.getTimeInMillis()/1000;
				if(tz.inDaylightTime(calTime))
				    param.setnextExec((int)(nextSeconds - lowSeconds + tz.getDSTSavings()/1000));
				else
				    param.setnextExec((int)(nextSeconds - lowSeconds)); 

		// Exclusions come from ScheduleCCAdvanced, seeded by the constructor or changed in the
		// Advanced window. A mode of 0, which the constructor shows as Disable, is replaced by 2
		// for an enabled schedule.
		param.setexcludeLdCount((ScheduleCCAdvanced.getexcludedLDCount()));
		param.setexcludedLD(ScheduleCCAdvanced.getexcluded());
		if(ScheduleCCAdvanced.getOpMode() == 0)
            ScheduleCCAdvanced.setMode((byte)2);
	param.setopMode(ScheduleCCAdvanced.getOpMode());
				}
	
		opDetails.setParameter(param);
		return true;
	    } catch(Exception e) {
			return false;
	    }
	
	} else if((guiHelper.getType() == 3) && (opDetails.getOpcode() == 2)) {	
	    // The properties are fetched again from the drive and changed in place before they are
	    // stored as the parameter.
	    MR_LD_PROPERTIES prop = ((SASLogicalDrive)guiHelper.getDeviceObject()).getInformation().getldConfig().getproperties();

	    // Adapter type 2 returns here, before any control that only the other adapter types create
	    // is read. Enabling disk cache there needs a confirmation, and declining returns false.
	    if(((SASAdapter)((SASLogicalDrive)guiHelper.getDeviceObject()).parent() ).getAdapterType() == 2) {

	   	if(diskCachePolicy != null) {
	   	int flag = ((GUIData)diskCachePolicy.getSelectedItem()).flag;
			if(flag == 1) {
			 if(!CustomMsgBox.confirm(Resource.getString("MSG_WRITE_CACHE_ENABLE_WARNING", 
			"<html>You have elected to enable caching for the virtual disk. Data may<br>"+
			"be lost or corrupted in the event of a sudden power lost when<br>"+
			"caching is enabled on a volume with mirroring properties.<br>"+
			"Are you sure you want to enable caching?</html>")))
			return false;
			}

        prop.setdiskCachePolicy((char)flag);
	   	}
		opDetails.setParameter(prop);
		return true;
	    }
	    // Text that bypassed the typing limit is refused here.
	    if(ldName.getText().length() > MAX_LDNAME_LENGTH) {
		new CustomMsgBox(this, Resource.getString("MSG_BIG_LDNAME", "Virtual Disk Name is too big !"));
		return false;
	    }
	    if(ldName.isEnabled())
	    prop.setname(ldName.getText().getBytes());

	    int rp = ((GUIData)readPolicy.getSelectedItem()).flag;
	    int wp = ((GUIData)writePolicy.getSelectedItem()).flag;
	/*
	Write back falls back to write through on a failed or missing battery
	when the "Use Write Through for failed or missing battery" checkbox is cleared */
	    if( wp == 1 ){
			if(bbucheck.isSelected()){
	    	wp = 1;
			}
	    	else 
	    	wp = 17;
	    }

	    // Read, write and IO flags are ORed into one byte: adaptive 12 | write back 1 | cached 96
	    // = 109, or 12 | 17 | 96 = 125 with the box cleared.
	    prop.setdefaultCachePolicy((char)(((byte)( rp | wp | (((GUIData)cachePolicy.getSelectedItem()).flag))))); 
        
	    prop.setaccessPolicy((char)((GUIData)accessPolicy.getSelectedItem()).flag);
		
	    // Disk cache is written only when its combo exists, that is, when the adapter supports
	    // changing it.
	    if(diskCachePolicy != null)	 
			prop.setdiskCachePolicy((char)((GUIData)diskCachePolicy.getSelectedItem()).flag);

	    prop.setnoBGI((char)((GUIData)bgInit.getSelectedItem()).flag);

	    opDetails.setParameter(prop);
	} else if((guiHelper.getType() == 3) && (opDetails.getOpcode() == 9)) {
	    opDetails.setParameter(new Boolean(!quickInit.isSelected()));
	} else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 3)) { 

	    // The parameter is a list of two bytes: the chosen array's ID and the empty row index held
	    // in the row entry's flag.
	    if(arrayCmb.getSelectedIndex() >=0 && phDriveCmb.getSelectedIndex() >= 0) {
	    ArrayList opStuff = new ArrayList();
	    opStuff.add(new Byte((byte)((ArrayHelper)arrayCmb.getSelectedItem()).getDeviceObject().getID()));
	    opStuff.add(new Byte((byte)((GUIData)phDriveCmb.getSelectedItem()).flag));
	    opDetails.setParameter(opStuff);
	    return true;
	    } else {
			new CustomMsgBox(this, Resource.getString("MSG_NOARRAY_SELECTED", "Please specify an array !"));
			return false;
	    }
	} else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 20 || opDetails.getOpcode() == 21)) {
		Object objectOfArr[] = null;
		short arrayIds[] = null;
		if(opDetails.getOpcode() == 21) {
			if(listPanel.getSelectedIndices().length <= 0) {
				new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_NOARRAY_SELECTED", "Please specify an array !"));
				return false;
			}
			if(listPanel.getSelectedIndices().length > 16) {
				new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_MAX_SELECTED_ARRAYS", "Dedicated Hotspare can't be created for more than 16 arrays !"));
				return false;
			}
			objectOfArr = listPanel.getSelectedObjects();
			arrayIds = new short[objectOfArr.length];
			for(int ix =0;ix<objectOfArr.length;ix++){
				arrayIds[ix] = ((ArrayHelper)objectOfArr[ix]).getDeviceObject().getID();
			}
		}
	
		if(noAffinityOption != null && noAffinityOption.isSelected() == false && withAffinityOption.isSelected() == false)
		{
			new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_SELECT_AFFINITY_OPTION", "Please select affinity option !"));
			return false;
		}
			char enclAffinity = (char)((withAffinityOption != null && withAffinityOption.isSelected())?1:0);
			char isDedicated = (char)(opDetails.getOpcode() == 20 ?0:1);
			// The spare refers to this drive by device ID and sequence number.
			MR_SPARE spareObj = new MR_SPARE(new MR_PD_REF(((SASPhysicalDrive)((PhysicalDriveHelper)guiHelper).getDeviceObject()).getDeviceId(),((SASPhysicalDrive)((PhysicalDriveHelper)guiHelper).getDeviceObject()).getSeqNum() ));
			if(objectOfArr != null && arrayIds != null) {
				spareObj.setarrayRef(arrayIds, (byte)objectOfArr.length);
			}
			spareType_MR_SPARE spe = spareObj.getspareType_MR_SPARE1();
			spe.setisDedicated(isDedicated);
			spe.setisEnclAffinity(enclAffinity);
			// The opcode is replaced and not restored, so the caller issues 67371008 with the
			// spare as its parameter.
			opDetails.setOpcode(67371008);
			opDetails.setParameter(spareObj);
	} else if((guiHelper.getType() == 7) && (opDetails.getOpcode() == 5)) {
		MR_BBU_PROPERTIES properties = ((SASBatteryBackUp)guiHelper.getDeviceObject()).getInformation().getProperties();
		MR_BBU_STATE bbuState = null;
		try {
			bbuState = ((SASBatteryBackUp)guiHelper.getDeviceObject()).getStatus().getMr_bbu_status_detail().getMR_BBU_STATE();
		} catch(VKInvalidOperationException | VKOperationFailedException | VKNotRespondingException e) {
		}
		if(bbuState != null && bbuState.getAutoLearnModeSupport() == '\0') {
			return false;
		}
		if(enableAutoLearn.isSelected()) {
			properties.setautoLearnMode((byte)0);
			int delay = 0;
			if(delayLearnCycle.getValue() != null) {
				delay = Integer.parseInt(delayLearnCycle.getValue().toString());
				if(delay > 168) {
					new CustomMsgBox(this, Resource.getString("MSG_MAX_LEARN_DELAY_EXCEEDED", "Learn Delay Interval must not be greater than 7 Days !"));
					return false;
				}
				if(delay < 1) {
					new CustomMsgBox(this, Resource.getString("MSG_MAX_LEARN_DELAY_INVALID_NUMBER", "Invalid Learn Delay. Postpone Learn Delay Interval cannot be negative or zero."));
					return false;
				}
			}
			// 168 as a Java byte is -88; the constructor reads it back through
			// NetworkToJavaConverter.getUnsignedVal.
			properties.setLearnDelayInterval((byte)delay);
		} else {
			if(disableAutoLearn.isSelected()) {
				properties.setautoLearnMode((byte)1);
			}
			if(remindLearnCycle.isSelected()) {
				properties.setautoLearnMode((byte)2);
			}
		}
		opDetails.setParameter(properties);
	} else if((guiHelper.getType() == 1) && (opDetails.getOpcode() == 16908800)) {
		// Current controller properties are read under opcode 16908544 and 16908800 is restored.
		// Only the abort flag is changed before they are stored.
		opDetails.setOpcode(16908544);
		MR_CTRL_PROP ctrlProperties = ((AdapterHelper)guiHelper).getCtrlProperties(opDetails);
		opDetails.setOpcode(16908800);
		ctrlProperties.setAbortCCOnError((byte)(ccFixError.isSelected() ? 0 : 1));
		opDetails.setParameter(ctrlProperties);
	} else if((guiHelper.getType() == 2) && (opDetails.getOpcode() == 34275584)) {
		// With no list or no selection a message is shown. Otherwise the parameter is the list of
		// destination drive, source drive and destination helper, in that order.
		int selectedIndex = physicalDrivesList == null ? -1 : physicalDrivesList.getSelectedIndex();
		if(selectedIndex == -1) {
			new CustomMsgBox(this, Resource.getString("MSG_SELECT_DESTINATION_COPYBACK_DRIVE", "Please select atleast one destination drive to copyback."));
			return false;
		}
		PhysicalDriveHelper helper = (PhysicalDriveHelper)vecPhysicalDrives.get(selectedIndex);
		SASPhysicalDrive sourceDrive = (SASPhysicalDrive)guiHelper.getDeviceObject();
		SASPhysicalDrive destinationDrive = (SASPhysicalDrive)helper.getDeviceObject();
		ArrayList opStuff = new ArrayList();
		opStuff.add(destinationDrive);
		opStuff.add(sourceDrive);
		opStuff.add(helper);
		opDetails.setParameter(opStuff);
	}

	 // Branches without their own return end here, including a successful rate update and
	 // operations that need no input.
	 return true;

    }
}
