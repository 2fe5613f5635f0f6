/*
 * Builds the panel where a consistency-check schedule picks which virtual disks to check and
 * whether to check them one at a time or together. The constructor copies the stored schedule
 * properties (excluded count, excluded drive IDs and mode) into the parent. It lists every logical
 * drive of the adapter as a "name:state" entry and pre-selects all entries except the excluded
 * IDs. OK turns the unselected entries back into drive IDs and the chosen radio button into mode 1
 * or 2, stores both in the parent and closes; Close only closes. Any exception during construction
 * is printed, and the panel stays as far as it got.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.Operations.OperationDetails;

import Utils.ColorHash;
import Utils.MultiSelectList;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Initialization Panel for CC_Schedule
 */

class ScheduleInitTab extends JPanel {
  
  private ArrayList allLogicalDrives = new ArrayList();
  
  
    private JCheckBox[] allCheckBoxes;
    private JCheckBox fastInit;
    private JRadioButton seqButton;
    private JRadioButton concurrentButton;
    private ButtonGroup cbGroup;
    private MultiSelectList listPanel;
    private JButton okButton;
    private JButton cancelButton;
    private AdapterHelper adp;
    private JPanel grid = new JPanel();
    /**
     * Reused for every labelled control: element 0 is the text to show, and when the array has two
     * elements the first character of element 1 becomes the mnemonic.
     */
    private String mnemonics[];
    private JLabel vdsTOCheck;
    
    /**
     * Constructor for ScheduleInitTab
     * @param guiObject GUIHelper object for this controller
     * @param opDetails OperationDetails object for this operation
     * @param parent ScheduleCCAdvanced object that created this panel
     */
    public ScheduleInitTab(GUIHelperInterface guiObject, OperationDetails opDetails, ScheduleCCAdvanced parent) {
   

    try {
        
        // opDetails must carry a MR_CC_SCHEDULE_PROPERTIES parameter; any other type makes this
        // cast throw, and the catch at the end only prints the trace.
        MR_CC_SCHEDULE_PROPERTIES  ccProp = (MR_CC_SCHEDULE_PROPERTIES  )opDetails.getParam();
        parent.setexcludeLdCount(ccProp.getexcludeLdCount());
  
        parent.setexcludedLD(ccProp.getexcludedLD());
        
        System.out.println("ccProp.getopMode()  :" + ccProp.getopMode());
        
        parent.setopMode( ccProp.getopMode());
        
        
 
        JPanel jPanel = new JPanel(new BorderLayout());
        grid.setLayout(new BoxLayout(grid, BoxLayout.PAGE_AXIS));
      
      grid.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_CCDRIVE_TEXT","Virtual Disks ")));
      grid.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
      
      setLayout(new BorderLayout());
      
      JScrollPane jsp = new JScrollPane(grid);
      
      jPanel.add(jsp,BorderLayout.CENTER);
      mnemonics= Resource.getResourceMnemonic(Resource.getString("CCADVANCED_VDSTOCHECK_TEXT","Select (v)irtual disks to check:"));
      vdsTOCheck= new JLabel(mnemonics[0]);
      if(mnemonics.length==2) { vdsTOCheck.setDisplayedMnemonic(mnemonics[1].charAt(0));
      }
      vdsTOCheck.setOpaque(false);
        
        JPanel selVDPanel = new JPanel(new GridLayout(1,2));
        selVDPanel.add(vdsTOCheck);
        
        selVDPanel.setOpaque(false);
        grid.add(selVDPanel, BorderLayout.NORTH);
        
       
       
        // guiObject must be an AdapterHelper for this cast; the order of this array fixes the list
        // order, which the OK handler depends on.
        LogicalDriveHelper[] LDs = ((AdapterHelper)guiObject).getLogicalDrives();
       System.out.println("LD's Lenght is  :" +LDs.length); 
      
        ArrayList LDList = new ArrayList();
        
        for (int i =0; i < LDs.length; i++) {
         
          // Each entry is the drive's text, a colon and its state; entry i of LDList always
          // belongs to LDs[i].
          LDList.add(LDs[i].toString()+":"+LDs[i].getState());
          
          }
        
       listPanel = new MultiSelectList(LDList);
       
       short[] excLDs = parent.getexcludedLD();
      
       // Select every virtual disk first, then deselect the excluded ones
       for(int i=0;i<LDs.length;i++) {
       if(ScheduleCCAdvanced.getexcludedLDCount()>0) {
         for(int j=0; j<ScheduleCCAdvanced.getexcludedLDCount();j++)
           listPanel.setSelectedIndex(i,true);
         }
       else
        listPanel.setSelectedIndex(i,true);
       }
       
       // Only the first getexcludedLDCount() entries of excLDs are compared, and the count comes
       // from ScheduleCCAdvanced's static getter. Example: drives with IDs 0, 1 and 2, a count of
       // 1 and excLDs {1} leave entries 0 and 2 selected and clear entry 1.
       for (int i =0; i < LDs.length; i++) {
       if(ScheduleCCAdvanced.getexcludedLDCount()>0) {
       for (int j=0;j<ScheduleCCAdvanced.getexcludedLDCount();j++) {
         if ( LDs[i].getDeviceObject().getID() == excLDs[j]) {
           
             listPanel.setSelectedIndex(i,false);
           }
         }
       }
    }  
        
       
        
        JScrollPane pane = new JScrollPane(listPanel);
        listPanel.setRequestFocusEnabled(true);
        listPanel.setFocusTraversalKeysEnabled(true);
        vdsTOCheck.setLabelFor(listPanel);
        // Scales a 450 by 300 size laid out for a 1024 by 768 screen, multiplying before dividing
        // so integer division does not collapse it to zero; a 1280 by 1024 screen gives 562 by
        // 400. Equal minimum and maximum sizes keep the box layout from stretching or shrinking
        // the list.
        pane.setPreferredSize(new Dimension(450*MainFrame.SCREEN_SIZE.width/1024,
                300*MainFrame.SCREEN_SIZE.height/768));
        pane.setMaximumSize(pane.getPreferredSize());
        pane.setMinimumSize(pane.getPreferredSize());
       
        grid.add(pane);
        // Three rows: the prompt label, then the sequential and concurrent choices.
        JPanel modePanel = new JPanel(new GridLayout(3,1));
        modePanel.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
        modePanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_CCMODE_TEXT","Mode ")));
     mnemonics= Resource.getResourceMnemonic(Resource.getString("CCADVANCED_CHECK_MODE_TEXT","Consistency check (m)ode:"));
     JLabel commentLabel = new JLabel(mnemonics[0]);
     if(mnemonics.length==2) { commentLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
     }
      
        modePanel.add(commentLabel);
        modePanel.setBounds(0,0,0,40);
        
        mnemonics= Resource.getResourceMnemonic(Resource.getString("CCADVANCED_SEQUENTIAL_MODE_TEXT","(S)equential: Check virtual disks one at a time (slower but less performance impact)."));
        cbGroup = new ButtonGroup();
    
        seqButton = new JRadioButton(mnemonics[0]);
        if(mnemonics.length==2) { seqButton.setMnemonic(mnemonics[1].charAt(0));
        }
        commentLabel.setLabelFor(seqButton);
        // Sequential is the default and is cleared below only when the stored mode is 2; both
        // selections are settled before the buttons join the group, so exactly one of them is
        // selected.
        seqButton.setSelected(true);
        seqButton.setOpaque(false);
    
        mnemonics= Resource.getResourceMnemonic(Resource.getString("CCADVANCED_CONCURRENT_MODE_TEXT","(C)oncurrent: Check all selected virtual disks at once (faster but lowers performance)."));
        concurrentButton = new JRadioButton(mnemonics[0]);
        if(mnemonics.length==2) { concurrentButton.setMnemonic(mnemonics[1].charAt(0));
        }
        concurrentButton.setOpaque(false);
        
        if(ScheduleCCAdvanced.getOpMode()== 2) { // concurrent mode
          System.out.println("am in MR_CC_SCHEDULE_MODE");
          seqButton.setSelected(false);
          concurrentButton.setSelected(true);
       }
        
        cbGroup.add(seqButton);
        System.out.println("Before adding cncButton");
        cbGroup.add(concurrentButton);
        System.out.println("After adding cncButton");
        modePanel.add(seqButton);
        modePanel.add(concurrentButton);
            // The width is the default concurrent text measured in this panel's font plus 60
            // pixels, and the height keeps the panel's own preferred height; a 500-pixel text
            // gives a 560-pixel-wide panel.
            int widthConcModePanel = getFontMetrics(
                    getFont()).stringWidth(Resource.getString(
                            "CCADVANCED_CONCURRENT_MODE_TEXT",
                            "Concurrent: Check all selected virtual disks at once (faster but lowers performance)."));
        modePanel.setPreferredSize(new Dimension(widthConcModePanel+60,
                (int)modePanel.getPreferredSize().getHeight()));
        jPanel.add(modePanel,BorderLayout.SOUTH);
        add(jPanel,BorderLayout.CENTER);

 
        JPanel bPanel = new JPanel();
      
       mnemonics= Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT","OK"));
       okButton = new JButton(mnemonics[0]);
        
        mnemonics= Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE","Close"));
        cancelButton = new JButton(mnemonics[0]);
        
        bPanel.add(okButton);
        bPanel.add(cancelButton);
    
        add(bPanel, BorderLayout.SOUTH);
    
    okButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ae) {
 
     if(listPanel != null) {
       // Unselected entries are the drives to exclude; their number goes to the parent as a byte,
       // so an empty array stores a count of 0 and an empty ID list.
       Object[] selChks = listPanel.getUnSelectedObjects();
       parent.setexcludeLdCount((byte)selChks.length);
 
       short[] excLDsIDs = new short[selChks.length];
       System.out.println("IDS LEnght is  :" + excLDsIDs.length);
       
       for(int i=0; i<excLDsIDs.length;i++) {
         String subString = (String)selChks[i];
         System.out.println("The String is  :" +subString);
         
         // The drive ID is taken from the virtual disk the label was built from
         int begin = LDList.indexOf(selChks[i]);
 
         System.out.println("List index is :" + begin);       
           
         excLDsIDs[i] = (short)LDs[begin].getDeviceObject().getID();
         System.out.println("after SubString ID is  :" + excLDsIDs[i]);

        System.out.println("LD ID IS  :" +excLDsIDs[i]);       
     
       }
      parent.setexcludedLD(excLDsIDs);
    } 
         
      System.out.println("cbGroup lenght is  :" +cbGroup.getButtonCount());      
         
      // Mode 1 is stored for sequential and 2 for concurrent; if getSelection finds no selected
      // button, the parent's mode keeps its earlier value.
      JRadioButton radioButton = getSelection(cbGroup);
     
     if(radioButton == seqButton ){
       System.out.println("SeqMode is Seleced");
       parent.setopMode((byte)1);
     }
      
      if(radioButton == concurrentButton ){
        System.out.println("ConcMode is Seleced");
       parent.setopMode((byte)2);
       
      }
    
        // closeOpt runs only after the exclusions and the mode have been stored.
        parent.closeOpt(); 
      }
    });
    cancelButton.addActionListener(new ActionListener() {
        	
    	public void actionPerformed(ActionEvent ae) {
               
        	parent.closeOpt();
    	}
    	});
    }
    catch(Exception se) {
      se.printStackTrace();
    }
  }
   
    /**
     * Walks the group's buttons and returns the one whose model is the group's selected model, or
     * null when nothing is selected; each element is cast to JRadioButton, so the group must hold
     * only radio buttons.
     */
    public JRadioButton getSelection(ButtonGroup group) {
     
    for (Enumeration e=group.getElements(); e.hasMoreElements(); ) {
           System.out.println("am in getSelection Method");
           
            JRadioButton b = (JRadioButton)e.nextElement();
            
            if (b.getModel() == group.getSelection()) {
                return b;
            }
            
        }
         
   return null ;
}
 
  
}
