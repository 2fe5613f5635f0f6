/*
 * Builds the last editable step of the guided configuration wizard and turns the assisted engine's
 * suggestions into virtual disks. The constructor calls refresh(), which adds one VolumeParamPanel
 * per suggestion from the assisted engine and then one shared panel of virtual disk parameter
 * combo boxes. The defaults for those combo boxes come from the controller limits and from the
 * first suggestion's RAID defaults. next() checks the total disk count, asks the engine to create
 * the disks for each panel, and applies the shared parameters to every newly created disk before
 * opening FinishWizardDialog. back() and goToStep(1) discard the pending configuration before
 * reopening GuidedConfigDialog.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKObjectNotPresentException;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDParameters;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * Guided Configuration Finish Dialog, shown after the Guided Configuration Dialog.
 * It displays one VolumeParamPanel for each suggestion of the Assisted Configuration Engine
 * together with the common Virtual Disk Parameters.
 * Clicking Next creates the Virtual Disks, sets the Virtual Disk Parameters
 * and displays the Finish Wizard Dialog.
 */
public class GuidedFinishDialog extends BaseConfigWizardDialog{

	/**
	 * The same engine object as the inherited engine, cast once so the assisted calls
	 * (getRAIDLevelAndSize, createLogicalDrives, checkDDFParitition) are available.
	 */
	private AssistedConfigEngine assistedEngine;
	/**
	 * One entry per suggestion, in list order; set to an empty array when there are no
	 * suggestions, so next() and the layout code can use its length.
	 */
	private VolumeParamPanel[] volumePanels;
	/**
	 * Scratch result reused for every label: element 0 is the display text, and element 1, when
	 * the array has length 2, supplies the mnemonic character.
	 */
	private String[] mnemonics;

    private JComboBox stripeSize;
    private JComboBox readPolicy;
    private JComboBox writePolicy;
    private JComboBox cachePolicy;
    private JComboBox diskCachePolicy;
    private JComboBox accessPolicy;
    private JComboBox initState;
    private JCheckBox bbucheck;
    /**
     * Kept in a field so the write policy listener can detach it while that listener changes the
     * checkbox itself, which keeps the battery warning from showing for those changes.
     */
    private ItemListener bbuCheckListener;
    /**
     * Set in refresh() only to pick the default write policy; next() never reads it.
     */
    boolean bbuPresent = false;
	public GuidedFinishDialog(ConfigEngine engine,int selMode){

		super(engine);
		setSelectedMode(selMode);
		// Throws ClassCastException unless the engine passed in is an AssistedConfigEngine; the
		// cast must happen before refresh(), which uses assistedEngine.
		assistedEngine = (AssistedConfigEngine)engine;
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// refresh() must run before show() so that all panels and combo boxes exist when the
		// dialog is shown.
		refresh();
		show();
	}
	/**
     * When User clicks Back, discards the pending configuration
     * and Goes back to Guided Configuration Dialog
     */
	public void back(){

		// The dialog is closed first, and a failure while deleting is only printed, so the guided
		// dialog opens either way.
		dispose();
		try{
			engine.deleteEveryThing();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		// The selected mode is carried over so that the earlier dialog and the help pages stay in
		// the same mode.
		new GuidedConfigDialog((ConfigEngine)engine,getSelectedMode());
	}
	/**
	 * When User clicks Next, creates the Pending Virtual Disks, sets their parameters
	 * and Goes to Finish Dialog to Show all Created Configuration.
	 */
	public void next(){

		int size;
		int ldNumber = 0;

		// Sums the disk counts requested in every suggestion panel.
		for(int i = 0;i < volumePanels.length;i++)
			ldNumber += volumePanels[i].getLDNumber();

		// With no suggestions, volumePanels is empty and the sum stays 0, so this return happens
		// before any combo box is read.
		if(ldNumber <= 0){

			new CustomMsgBox(this,Resource.getString("MSG_LD_ZERO",
					"Total Number of Virtual Disks must be greater than 0 !"));
			return;
		}
		try{
			// number of virtual disks already present on the adapter
			size = engine.getCurrentAdapter().getSASObjectsArrayList((short) 8192).size();
		}
		catch(Exception ex){
			size = 0;
			ex.printStackTrace();
		}
		// Counts disks already on the adapter, disks created earlier in this wizard and the new
		// request against the controller maximum; for example, with a maximum of 64, 60 existing,
		// 0 pending and 5 requested, 65 is over the limit and nothing is created.
		if(engine.getNewlyCreatedLDs().size()+ldNumber+size >
			assistedEngine.getCurrentAdapter().getInformation().getmaxLDs()){

			new CustomMsgBox(this,Resource.getString("MSG_MAXLDNUM_EXCEEDED",
				"Total number of Virtual Disks must not exceed ")+
				(int) assistedEngine.getCurrentAdapter().getInformation().getmaxLDs());
			return;
		}

		for(int i = 0;i < volumePanels.length;i++){

			AssistedConfigRAIDLevelAndSizeInfo info = volumePanels[i].getVolumeInfo();

			// A panel that returns null info creates nothing, and the loop moves on to the next
			// panel.
			if(info != null)
			try{
				// The stripe size flag is the index built in refresh(), which runs from the
				// controller's minimum to its maximum, so it is passed to the engine unchanged.
				int ss = ((GUIData)stripeSize.getSelectedItem()).flag;
				assistedEngine.createLogicalDrives(info,ss);
				// The check runs after each panel's disks are created, so the count it asks about
				// includes them.
				if (assistedEngine.checkDDFParitition(info)) {
					if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("CONFIRM_64_VDS_DDF_PARTITION",
							"Following this operation, your storage configuration \nwill contain more than 16 virtual disks.While supported \n" +
									"by your system, the configuration ay not be compatible \nwith other systems that support a maximum of 16 virtual \n" +
									"disks per array.Proceeding with this operation may prevent \nyou from moving your configuration to an incompatible system\n" +
									"Are you sure you want to continue?"))) {
						// Declining removes every pending disk and keeps this dialog open, so the
						// user can change the counts and press Next again.
						engine.deleteEveryThing();
						return;
					}
				}
			}
			catch(Exception ex){
				// An exception stops the loop at that panel and leaves the dialog open; no
				// parameters are set.
				new CustomMsgBox(this,Resource.getString("MSG_ASSISTEDCONF_FAILED",
					"Assisted Configuration Failed !"));
				ex.printStackTrace();
				return;
			}
		}
		// All disks created in this wizard session are included, not only those from this call.
		ArrayList ldList = engine.getNewlyCreatedLDs();

		if (ldList.size() <= 0)
			return;

		int ss = ((GUIData)stripeSize.getSelectedItem()).flag;
		int ini = ((GUIData)initState.getSelectedItem()).flag;
		int rp = ((GUIData)readPolicy.getSelectedItem()).flag;
		int wp = ((GUIData)writePolicy.getSelectedItem()).flag;
		// Every selected flag is read once here, so each new disk gets the same values.
		wp = ((GUIData)writePolicy.getSelectedItem()).flag;
		// write back: keep it also with a bad battery unless write through was requested for that case
		if(wp==1) {
			// Example: Write Back (flag 1) with the checkbox cleared is sent as 17; with it
			// checked it stays 1; Write Through stays 0.
			if (bbucheck.isSelected())
				wp = 1;
			else
				wp = 17;
		}
		int cp = ((GUIData)cachePolicy.getSelectedItem()).flag;
		int ap = ((GUIData)accessPolicy.getSelectedItem()).flag;
		int dc = ((GUIData)diskCachePolicy.getSelectedItem()).flag;

		// If one disk fails, a message is shown and the loop carries on with the rest, and the
		// finish dialog still opens afterwards.
		for(int i = 0;i < ldList.size();i++){

			try{
				LDData ld = (LDData)ldList.get(i);
				ld.setStripeSize((byte)ss);
				ld.setInitState((byte)ini);
				// The int flags are cast to byte; the largest flag offered (96) fits, so its value
				// is kept.
				ld.setPolicy((byte)rp,(byte)wp,(byte)cp,(byte)ap,(byte)dc);
			}
			catch(Exception ex){

				new CustomMsgBox(this,Resource.getString("MSG_SETLDPARAM_FAILED",
					"Can not set virtual disk parameters !"));
				ex.printStackTrace();
			}
		}
		dispose();
		new FinishWizardDialog(engine,true, getSelectedMode());
	}
	/**
	 * Creates Panels for all Suggestions from Assisted Configuration Engine
	 * and the Virtual Disk Parameters panel
	 */
	private void refresh(){


		try{
			// Each element is an AssistedConfigRAIDLevelAndSizeInfo that drives one panel.
			ArrayList list = assistedEngine.getRAIDLevelAndSize();

			if (list == null || list.size() <= 0) {

				new CustomMsgBox(this, Resource.getString("MSG_NOASSISTED_POSSIBLE",
						"No configuration possible for the given parameters !"));
				volumePanels = new VolumeParamPanel[0];
				// This return exits refresh() entirely, so the parameter panel and its combo boxes
				// are not built; next() stops at its zero-count check before it would read them.
				return;
			}
			volumePanels = new VolumeParamPanel[list.size()];

			// Each panel gets what is left of the hint after the counts of earlier panels are
			// subtracted; for example, a hint of 4 with a first panel of 3 leaves 1 for the
			// second.
			int hint = assistedEngine.getHintLDNumber();
			for (int i = 0; i < volumePanels.length; i++) {

				AssistedConfigRAIDLevelAndSizeInfo info =
						(AssistedConfigRAIDLevelAndSizeInfo) list.get(i);
				volumePanels[i] = new VolumeParamPanel(info, hint,
						assistedEngine.getCurrentAdapter().getInformation().getmaxLDs());
				hint -= volumePanels[i].getLDNumber();
				centerPanel.add(volumePanels[i]);
			}

			if(volumePanels.length >= 0){
				// The message is wrapped in HTML so that the break tag in its text wraps the line
				// inside the label.
				JLabel msgLabel = new JLabel("<html>"+
						Resource.getString("GUIDED_MSG_TEXT",
						"The capacity mentioned will be used as a hint while creating the virtual disks."+
						"<br>Actual capacity will depend upon current configuration.")+"</html>");
				msgLabel.setFont(msgLabel.getFont().deriveFont(9f));
				msgLabel.setPreferredSize(new Dimension(400,35));
				centerPanel.add(msgLabel);
			}
		}
		catch(Exception ex){
			new CustomMsgBox(this,Resource.getString("MSG_ASSISTEDCONF_FAILED",
				"Assisted Configuration Failed !"));
			ex.printStackTrace();
		}
		JPanel vdParamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		vdParamPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString(
			"LABEL_VOLUMEPROP_TEXT","Virtual Disk Parameters")));

		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("GUIDED_LABEL_STRIPESIZE_TEXT","Stripe Size : "));
        JLabel ssLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2)
			ssLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		SASAdapter currentAdapter = engine.getCurrentAdapter();
		// The min and max are read as chars but used as plain integers to bound the index loop
		// below.
		char stripeMin = currentAdapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin();
		char stripeMax = currentAdapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();

        DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
        // The item index maps to a size: 0 is 512 bytes, 1 to 10 give 2^(i-1) K (7 gives 64 K),
        // and 11 and up give 2^(i-11) MB (11 gives 1 MB); each item's flag is its index.
        for (int i = stripeMin; i <= stripeMax; i++){
	        if (i == 0)
		        comboModel.addElement(new GUIData("512 Byte", i));
	        else if(i < 11) {
		        int size = (int) Math.pow(2, i - 1);
		        comboModel.addElement(new GUIData(size + " K", i));
	        }
	        else{
		        int size = (int) Math.pow(2, i - 11);
		        comboModel.addElement(new GUIData(size + " MB", i));
	        }
        }
        stripeSize = new CustomComboBox(comboModel);
        byte defaultStripeSize = engine.getmfcDefaults().getstripeSize();
        // Items start at stripeMin, so the list position is default minus min; for example, min 1
        // and default 7 select position 6, which is 64 K. A default outside the range leaves the
        // first item selected.
        if (stripeMin <= defaultStripeSize && stripeMax >= defaultStripeSize)
	        stripeSize.setSelectedIndex(defaultStripeSize - stripeMin);
		ssLabel.setLabelFor(stripeSize);
        stripeSize.setToolTipText(Resource.getString("STRIPE_SIZE_DSC", "Stripe Size"));
		vdParamPanel.add(ssLabel);
	  vdParamPanel.add(stripeSize);

	  mnemonics = Resource.getResourceMnemonic(
			Resource.getString("GUIDED_LABEL_READPOLICY_TEXT","Read Policy : "));
			JLabel rpLabel = new JLabel(mnemonics[0]);
	  if(mnemonics.length == 2)
		  rpLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		// Per-panel defaults for each suggestion's RAID level; the read, write and IO combo boxes
		// take their defaults from these.
		RAIDParameters[] params = new RAIDParameters[volumePanels.length];

		for(int i = 0;i < params.length;i++)
			params[i] = RAIDParameters.getDefaultParams(VivaldiStartupDialog.OEM_TYPE,
				engine.getmfcDefaults(),engine.getCurrentAdapter(),volumePanels[i].getData().getRaidLevel());

	  Object[] readAhead = {
		  new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"),0),
		  new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"), 0xC),
		  new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 4)
	  };
	  readPolicy = new CustomComboBox(readAhead);
	  // Only the first suggestion's read policy is used; if no item has that flag, the combo box
	  // keeps its first item.
	  byte defaultReadPolicy = params[0].getReadPolicy();
	  for(int i = 0; i < readPolicy.getItemCount(); i++){

          if(((GUIData)readPolicy.getItemAt(i)).flag == defaultReadPolicy){

              readPolicy.setSelectedIndex(i);
              break;
          }
	  }
	  rpLabel.setLabelFor(readPolicy);
	  vdParamPanel.add(rpLabel);

	  this.readPolicy.setToolTipText(Resource.getString("READ_POLICY_DSC", "Read Policy"));
	  vdParamPanel.add(readPolicy);

	  mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_DEFWRITEPOLICY_TEXT","Default Write Policy : "));
	  JLabel wpLabel = new JLabel(mnemonics[0]);
	  if(mnemonics.length == 2)
		  wpLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

    bbuPresent = false;
    try {

      // The return value is not used; the call only tests for a battery, and
      // VKObjectNotPresentException leaves bbuPresent false.
      currentAdapter.getBBUObject();
	    bbuPresent = true;
    }
    catch(VKObjectNotPresentException e){
    }

	  Object[] cacheOpts = {
                new GUIData(Resource.getString("WRITE_THROUGH", "Write Through"),0),
                new GUIData(Resource.getString("WRITE_BACK", "Write Back"), 1),
        };
	  writePolicy = new CustomComboBox(cacheOpts);
	  writePolicy.setToolTipText(Resource.getString("WRITE_POLICY_DSC", "Write Policy"));

    mnemonics = Resource.getResourceMnemonic(Resource.getString("GUIDED_VD_WR_POLICY_BAD_BBU", "Use Write Through for failed or missing battery"));

    // Starts checked; the default write policy code below may clear it.
    bbucheck = new JCheckBox(mnemonics[0], true);
    if (mnemonics.length == 2)
      bbucheck.setMnemonic(mnemonics[1].charAt(0));

    bbuCheckListener = new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {

        // The warning appears only for a user uncheck while the box is on screen, not for changes
        // made in code before the dialog is shown.
        if (bbucheck.isShowing() && !bbucheck.isSelected()) {
          new CustomMsgBox(getContentPane(), Resource.getString("MSG_WRITE_BACK_WARN",
            "Write-through is recommended for maximum data integrity when no battery is present !"
          ));
        }
      }
    };

    bbucheck.setToolTipText(Resource.getString("BBU_DSC", "Battary Backup Unit Check"));
    bbucheck.addItemListener(bbuCheckListener);

    byte defaultWritePolicy = 0;

    // Without a battery, and when the defaults disable caching with a bad battery, the default
    // stays 0 (Write Through).
    if (bbuPresent || engine.getmfcDefaults().getcacheWhenBBUBad() != 0) {

        // Starts from the first suggestion, or from the adapter's writeBack default if there are
        // none; the loop then switches to 0 as soon as any later suggestion defaults to 0.
        defaultWritePolicy = (params.length > 0 ? params[0].getWritePolicy() : engine.getmfcDefaults().getwriteBack());
        // write through as soon as one of the volumes defaults to it
        for (int i = 1; i < params.length; i++){
            if (defaultWritePolicy == 0)
                break;
            if (params[i].getWritePolicy() == 0)
                defaultWritePolicy = params[i].getWritePolicy();
        }
    }

    GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy, defaultWritePolicy);

    // A Write Through default also clears the battery checkbox, so the two start out consistent.
    if (defaultWritePolicy == 0)
      GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);

	  writePolicy.addItemListener(new ItemListener() {

		               public void itemStateChanged(ItemEvent ev) {

                             // Detaching the warning listener keeps the checkbox changes below
                             // from showing the battery warning.
                             bbucheck.removeItemListener(bbuCheckListener);
                           //check for deselection
                             if (ev.getStateChange() == ItemEvent.DESELECTED) {
                                return;
                             }
				             else {
			                     // Index 1 is Write Back, which checks the battery box; Write
			                     // Through clears it.
			                     if (writePolicy.getSelectedIndex() == 1)
				                     GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, true);
			                     else
								 GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
				             }

                             bbucheck.addItemListener(bbuCheckListener);
		               }
	    });

	  wpLabel.setLabelFor(writePolicy);
	  vdParamPanel.add(wpLabel);

	  vdParamPanel.add(writePolicy);

    vdParamPanel.add(bbucheck);
    bbucheck.setBackground(vdParamPanel.getBackground());

	  mnemonics = Resource.getResourceMnemonic(
			Resource.getString("GUIDED_LABEL_IOPOLICY_TEXT","IO Policy"));
	  JLabel cachePolLabel = new JLabel(mnemonics[0]+" : ");
	  if(mnemonics.length == 2)
		  cachePolLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
	  Object[] cachePolicies = {
                new GUIData(Resource.getString("DIRECT_IO", "Direct IO"),0),
                new GUIData(Resource.getString("CACHED_IO", "Cached IO"), 96),
        };
	  cachePolicy = new CustomComboBox(cachePolicies);
	  cachePolicy.setToolTipText(Resource.getString("CACHE_POLICY_DSC", "Cache Policy"));
	  // Only the first suggestion's IO policy is used; flag 96 is Cached IO and 0 is Direct IO.
	  byte ioPolicy = params[0].getIoPolicy();
	  for(int i = 0; i < cachePolicy.getItemCount(); i++){
		  if(((GUIData)cachePolicy.getItemAt(i)).flag == ioPolicy){
			  cachePolicy.setSelectedIndex(i);
			  break;
		  }
	  }
	  cachePolLabel.setLabelFor(cachePolicy);
	  vdParamPanel.add(cachePolLabel);
	  vdParamPanel.add(cachePolicy);

	   mnemonics = Resource.getResourceMnemonic(
			Resource.getString("GUIDED_LABEL_ACCESSPOLICY_TEXT","Access Policy : "));
	   JLabel accessPolLabel = new JLabel(mnemonics[0]);
	   if(mnemonics.length == 2)
		   accessPolLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));

	   Object[] accessPolicies = {
		                    new GUIData(Resource.getString("ACCESS_READ_WRITE", "Read Write"),0),
                            new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"), 2),
		                    new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"), 3) };
	   accessPolicy = new CustomComboBox(accessPolicies);
	   accessPolLabel.setLabelFor(accessPolicy);
	   accessPolicy.setToolTipText(Resource.getString("ACCESSPOLICY_DSC", "Access Policy"));
	   vdParamPanel.add(accessPolLabel);
	   vdParamPanel.add(accessPolicy);

	     mnemonics = Resource.getResourceMnemonic(
			Resource.getString("GUIDED_LABEL_DISKCACHEPOLICY_TEXT","Disk Cache Policy : "));
		JLabel diskCachePolLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2)
			diskCachePolLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		
		Object[] diskCachePolicies = {
				new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 0),
				new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
                new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2) };

		// Always created, even when the controller does not support it; next() reads it, and the
		// default item is Unchanged (flag 0).
		diskCachePolicy = new CustomComboBox(diskCachePolicies);			
		diskCachePolicy.setToolTipText(Resource.getString("DISK_CACHEPOLICY_DSC", "Disk Cache Policy"));
		
		// shown only when the controller supports a disk cache policy
		if(engine.getCurrentAdapter().getInformation().getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0){
			diskCachePolLabel.setLabelFor(diskCachePolicy);
			vdParamPanel.add(diskCachePolLabel);
			vdParamPanel.add(diskCachePolicy);
		}
		
	    mnemonics = Resource.getResourceMnemonic(
			 Resource.getString("GUIDED_LABEL_INITSTATE_TEXT","Init State : "));
	     JLabel isLabel = new JLabel(mnemonics[0]);
	     if(mnemonics.length == 2)
		     isLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
	     Object[] initStates = {
                new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"),0),
                new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
                new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2)
        };
	     initState = new CustomComboBox(initStates);
		 isLabel.setLabelFor(initState);
		 initState.setToolTipText(Resource.getString("INITSTATE_DSC", "Initialization state"));
	     vdParamPanel.add(isLabel);
	     vdParamPanel.add(initState);

  	  JScrollPane scrolPane = new JScrollPane(vdParamPanel,
	    		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	    		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		centerPanel.add(scrolPane);

		// Sizes scale from a 1024x768 base; for example, on a 1280-wide screen a label is
		// 1280*310/1024 = 387 pixels wide.
		Dimension labelDim = new Dimension(
                                                (MainFrame.SCREEN_SIZE.width * 310)/1024,
                                                (MainFrame.SCREEN_SIZE.height * 25)/768);
	    Dimension comboBoxDim = new Dimension(
                                                (MainFrame.SCREEN_SIZE.width * 170) /1024,
                                                (MainFrame.SCREEN_SIZE.height * 25)/768);

          ssLabel.setPreferredSize(labelDim);
          ssLabel.setToolTipText(ssLabel.getText());
          stripeSize.setPreferredSize(comboBoxDim);

          rpLabel.setPreferredSize(labelDim);
          rpLabel.setToolTipText(rpLabel.getText());
          readPolicy.setPreferredSize(comboBoxDim);

          wpLabel.setPreferredSize(labelDim);
          wpLabel.setToolTipText(wpLabel.getText());
          writePolicy.setPreferredSize(comboBoxDim);

          cachePolLabel.setPreferredSize(labelDim);
          cachePolLabel.setToolTipText(cachePolLabel.getText());
          cachePolicy.setPreferredSize(comboBoxDim);

          accessPolLabel.setPreferredSize(labelDim);
          accessPolLabel.setToolTipText(accessPolLabel.getText());
          accessPolicy.setPreferredSize(comboBoxDim);

	      diskCachePolLabel.setPreferredSize(labelDim);
	      diskCachePolLabel.setToolTipText(diskCachePolLabel.getText());
	      diskCachePolicy.setPreferredSize(comboBoxDim);
	      
	      isLabel.setPreferredSize(labelDim);
          isLabel.setToolTipText(isLabel.getText());
          initState.setPreferredSize(comboBoxDim);

          // The checkbox is as wide as a label and a combo box together, so it takes a full row in
          // the flow layout.
          bbucheck.setPreferredSize(new Dimension((int)(labelDim.getWidth()+comboBoxDim.getWidth()), (int)labelDim.getHeight()));
          bbucheck.setToolTipText(bbucheck.getText());

    // These tooltips follow the selected item; the label tooltips above repeat the label text so
    // that cut-off labels can still be read.
    GUIUtils.addItemListeningToolTip(stripeSize);
    GUIUtils.addItemListeningToolTip(readPolicy);
    GUIUtils.addItemListeningToolTip(writePolicy);
    GUIUtils.addItemListeningToolTip(cachePolicy);
    GUIUtils.addItemListeningToolTip(diskCachePolicy);
    GUIUtils.addItemListeningToolTip(accessPolicy);
    GUIUtils.addItemListeningToolTip(initState);

	int height;

	vdParamPanel.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 600)/1024,
		(MainFrame.SCREEN_SIZE.height * 270)/768));

	// Screens 700 pixels high or less get a smaller base height for the scroll pane.
	height = (MainFrame.SCREEN_SIZE.height <= 700) ? 270 : 370;

	// Each panel after the first takes 90 base pixels from the scroll pane; for example, on a
	// 768-high screen with two panels, 768*(370-90)/768 gives 280.
	scrolPane.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 600)/1024,
		(MainFrame.SCREEN_SIZE.height * (height - (volumePanels.length - 1) * 90))/768));
	}

	public Object[] getStepNames(){

		return new String[]
		{Resource.getString("MODE_SEL_STEP","Mode Selection"),
            Resource.getString("GUIDED_CONFIG_STEP1","Guided Config"),
            Resource.getString("GUIDED_CONFIG_STEP2","Virtual Disk Parameters"),
            Resource.getString("GUIDED_CONFIG_STEP3","Finish")};

	}
	/**
	 * Index into getStepNames(), which marks this dialog as the Virtual Disk Parameters step.
	 */
	public int getStep(){
		return 2;
	}
	public void goToStep(int step){
		// Step 0 closes the dialog without deleting anything, step 1 discards the pending disks,
		// step 3 runs the same checks as Next, and any other value does nothing.
		if(step == 0){
			dispose();
			new ModeSelectionDialog(engine,getSelectedMode());
		}
		else if(step == 1){
			back();
		}
		else if(step == 3){
			next();
		}
	}

	public String getHelpPage() {
		
		// 1 = auto, 2 = manual, 3 = guided mode
		switch(getSelectedMode()) {
		    // Any mode other than 1, 2 or 3 falls back to the default help page.
		    case 1 : return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
		    case 2 : return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
		    case 3 : return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
		    default : return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
		}
	}
}
