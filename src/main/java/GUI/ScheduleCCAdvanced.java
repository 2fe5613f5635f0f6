/*
 * Shows a modal dialog for consistency-check scheduling options, with an initialization tab placed
 * in the content pane. Each setter stores the value in three places: the schedule properties taken
 * from the operation's param, an instance field, and a static field. Instance getters return this
 * dialog's values. Static getters return the values from the latest setter call on any instance.
 */
package GUI;

import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.Operations.OperationDetails;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;

/**
 * The Schedule Consistency Check - Advanced dialog
 *
 */
public class ScheduleCCAdvanced extends VivaldiBaseDialog {

   private LogicalDriveHelper[] ldHelper;
   private CustomTabbedPane tabPane = new CustomTabbedPane();
   /**
    * Taken from the operation's param; every setter below writes the new value to this object
    * first.
    */
   MR_CC_SCHEDULE_PROPERTIES ccProp;
   private byte opMode;
   private byte excludeLdCount;
   /**
    * Holds a 64-element array until setexcludedLD replaces it with the caller's array.
    */
   private short[] excludedLD = new short[64];
   /**
    * Static copies shared by all instances; each setter call overwrites them.
    */
   static short[] exclude = new short[64];
   static byte excludeCount;
   static byte mode;


   public ScheduleCCAdvanced(GUIHelperInterface helper, OperationDetails opObject) {
      this.ldHelper = this.ldHelper;

      // The operation's param must be an MR_CC_SCHEDULE_PROPERTIES, or the cast throws
      // ClassCastException.
      ccProp = (MR_CC_SCHEDULE_PROPERTIES) opObject.getParam();

      
      setModal(true);
      setResizable(true);
      setTitle(Resource.getString("SCHEDULE_CC_ADVANCED","Schedule Consistency Check - Advanced"));
      setSize(MainFrame.SCREEN_SIZE.width * 600 / 1024, MainFrame.SCREEN_SIZE.height * 600 / 768);
      setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);

      // The tab is given this dialog as well as the helper and the operation details.
      ScheduleInitTab initializationTab = new ScheduleInitTab(helper, opObject,this);
      

      tabPane.addTab(Resource.getString("MSG_CCDRIVE_TEXT", "Virtual Disks "), initializationTab);

      contentPane.add(initializationTab, BorderLayout.CENTER);

      // Because the dialog is modal, show blocks the constructor until the dialog is closed.
      show();
   }
   
   /**
    * Set parameters for OpMode.
    */

    public void setopMode(byte opM){
        ccProp.setopMode(opM);
        this.opMode = opM;
        this.setMode(opM);
    }

   /*
    * Set parameters for excludeLdCount 
    */
    public void setexcludeLdCount(byte excludeLdC){
        ccProp.setexcludeLdCount(excludeLdC);
        this.excludeLdCount = (byte)excludeLdC;
        this.setexcludeCount(excludeLdC);
    }

    public void setexcludedLD(short[] excludedLD){
        ccProp.setexcludedLD(excludedLD);
        // The array is stored by reference in both fields, so later changes to the caller's array
        // show through both getters.
        this.excludedLD = excludedLD;
        this.setexclude(excludedLD);
    }

   /*
    * Set values static
    */
    public static void setexclude(short [] e){
        exclude = e;
    }
    public static void setexcludeCount(byte c){
        excludeCount = c;
    }

    public static void setMode(byte c){
        mode =c;
    }

    /*
     * Get the values 
     */
    public byte getopMode(){
        return this.opMode;
    }

    public byte getexcludeLdCount(){
        return this.excludeLdCount;
    }

    public short[] getexcludedLD(){
        return this.excludedLD;
    }
   /*
    * Static get values
    */
    public static byte getOpMode(){
        return mode;
    }
    
    public static byte getexcludedLDCount(){
        return excludeCount;
    }

    public static short[] getexcluded(){
        return exclude;
    }
    
    
    
}
