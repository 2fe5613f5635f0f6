/*
 * Wraps one logical drive (virtual disk) for the GUI. It builds the tree label, description,
 * status icon, property rows and popup operation list from the drive's cached info records, and
 * forwards the operations the user picks back to the drive. The helper observes the drive:
 * update() reloads the cached info, parameter and property records, redraws both trees for some
 * events, and passes each event on to its own observers. getOperationList must run before
 * addOperation or getAllowedOperations can see allowed operations, because it is what fills
 * allowedOps. isOperationAllowed puts confirmation dialogs in front of delete, set-properties and
 * initialization before issueOperation is called.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Class to help general functionality of a Logical Drive for the GUI
 *
 */
public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

    /**
     * Parent helper whose device object is cast to SASAdapter in getRAIDLevel and
     * getOperationList, so it must wrap the adapter that owns this drive.
     */
    private GUIHelperInterface parent;
    /**
     * Wrapped drive; set once in the constructor, which also registers this helper as one of its
     * observers.
     */
    private SASLogicalDrive ldrive;
    /**
     * Cached info record for the drive, with its properties and parameters below. All three are
     * read in the constructor and replaced together only in update(), so the getters show the
     * values from the last notification, not live values.
     */
    private MR_LD_INFO ldInfo;
    private MR_LD_PROPERTIES ldProp;
    private MR_LD_PARAMETERS ldParam;
    /**
     * Allowed-operation set from the last successful getOperationList call; null until then.
     */
    SASLogicalDriveOperationsAllowed allowedOps;
    /**
     * Scratch array reused for each operation label: element 0 is the display text, and an
     * optional element 1 supplies the mnemonic in its first character.
     */
    private String[] mnemonics;
    private char mnemonicChar = ' ';
    /**
     * Scratch reference to the operation being built in getOperationList; it is reassigned for
     * each entry.
     */
    private OperationDetails tempOPD = null;

    //Resource keys and default labels for the stripe size, indexed by the stripe size code
    private static String[][] STRIPE_SIZE_ARR = {
        {"LD_STRIPE_SIZE_512","512 Byte"},
        {"LD_STRIPE_SIZE_1K","1 KB"},
        {"LD_STRIPE_SIZE_2K","2 KB"},
        {"LD_STRIPE_SIZE_4K","4 KB"},
        {"LD_STRIPE_SIZE_8K","8 KB"},
        {"LD_STRIPE_SIZE_16K","16 KB"},
        {"LD_STRIPE_SIZE_32K","32 KB"},
        {"LD_STRIPE_SIZE_64K","64 KB"},
        {"LD_STRIPE_SIZE_128K","128 KB"},
        {"LD_STRIPE_SIZE_256K","256 KB"},
        {"LD_STRIPE_SIZE_512K","512 KB"},
        {"LD_STRIPE_SIZE_1M","1 MB"},
        {"LD_STRIPE_SIZE_2M","2 MB"},
        {"LD_STRIPE_SIZE_4M","4 MB"}
    };

    /**
     * Constructor
     */
    public LogicalDriveHelper(SASLogicalDrive ld, GUIHelperInterface parent) {
        // Both ldProp and ldParam come from the same ldConfig of this one info record, so the
        // three cached objects agree with each other.
        this.ldrive = ld;
        this.ldInfo = ld.getInformation();
        this.ldProp = ldInfo.getldConfig().getproperties();
        this.ldParam = ldInfo.getldConfig().getparams();
        this.parent = parent;

        //Add the GUIHelper (Current) as an observer to the SASLogicalDrive object
        ld.addObserver(this);
    }

    /**
     * Returns the SASLogicalDrive object represented by this helper instance
     */
    public ISASObject getDeviceObject() {
        return ldrive;
    }

    /**
     * Returns the Text to be displayed for this Logical Drive on the Logical Tree
     *
     * @return name of the LogicalDrive
     */
    public String getText() {
        // Label format is "<Virtual Disk> <id> : [name : ]<RAID >level : size". The name is
        // included only when it is non-empty and the OEM locale check passes. For example, ID 2
        // named "Data" gives "Virtual Disk 2 : Data : RAID <level> : <GB>". The size is converted
        // from blocks to MB and then to GB with KernelConstants.
        String ldrTxt = "";
        // getName() must not return null, because length() is called on the result in the next
        // step.
        ldrTxt = ldrive.getName();
        if( ldrTxt.length()>0 && Resource.isLocaleSupportedForOEM() ) {
            ldrTxt = Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ldrive.getID() + " : "+ldrTxt
                                      + " : " + Resource.getString("RAID_LEVEL_TEXT", "RAID ") + getRAIDLevel() + " : "
                                      + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldrive.getSize()));
        } else {
            ldrTxt = Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ldrive.getID() + " : "
                                      + Resource.getString("RAID_LEVEL_TEXT", "RAID ") + getRAIDLevel() + " : "
                                      + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldrive.getSize()));
        }
        return ldrTxt;
    }

    public String toString() {
        // Delegates to getText so that any component rendering this helper with toString shows the
        // tree label.
        return getText();
    }

    /**
     * Returns a description for the Logical Drive that is represented by this instance
     *
     * @return description
     */
    public String getDescription() {
        // Wrapped in HTML so that a Swing label shows the tree text and the state on two lines.
        return "<html>" + getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
    }

    /**
     * State of the LogicalDrive
     */
    public String getState(){
     	
        // Maps the cached state code: 0 Offline, 1 Partially Degraded, 2 Degraded, 3 Optimal. Any
        // other code returns null.
        char driveState = ldParam.getstate();
        
        if(driveState == 2)
           return Resource.getString("LDRIVE_STATE_DEGRADED", "Degraded");
        else if(driveState == 0)
           return Resource.getString("LDRIVE_STATE_OFFLINE", "Offline");
        else if(driveState == 1)
           return Resource.getString("LDRIVE_STATE_PARTDERGRADED", "Partially Degraded");
        else if(driveState == 3)
           return Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
        else 
           return null;        
    }

    /**
     * Returns the type of the Logical Drive.
     *
     * @return the type of the drive
     */
    public byte getType() {
        // Always 3, whatever the drive's data.
        return 3;
    }

    /**
     * Returns the complete path (as a String) for the Icon to be displayed (for this Logical Drive) in the Logical Tree.
     *
     * @return the path (resource string key) to the image file that is used for representing this Logical Drive object
     */
    public String getIcon() {
        // Resource key lookup, with the file name as the fallback when the key is absent.
        return Resource.getString("LDRIVE_IMAGE", "volume.jpg");
    }

    /**
     * Returns the operation list for this Logical Drive
     * This list is obtained by querying the Kernel for the supported operations and adding them to this list.
     *
     * @return the List of operations supported for this Logical Drive.
     */
    public ArrayList getOperationList() {
        //for operations list
        ArrayList ret = new ArrayList();
        // Allowed operations are fetched first. If the fetch fails, an empty list is returned and
        // allowedOps keeps whatever an earlier call left, which may be null.
        try {
            allowedOps = ldrive.getAllAllowedOperations();
        } catch (Exception ex) {
            System.out.println("Allowed Operation is not available !");
            ex.printStackTrace();
            return ret;
        }
        //Locate Virtual Disk
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_2", "Locate Virtual Disk"));
        // Each block follows the same pattern: split the localized label, create OperationDetails
        // with opcode, text, description and a flag (Boolean.TRUE only for opcodes 9 and 2), add
        // it only if it is allowed, then set the mnemonic. Setting the mnemonic after the add
        // still reaches the listed entry, because the list holds the same object.
        tempOPD = new OperationDetails(4, mnemonics[0], Resource.getString("LDRIVE_OPERATION_2_DESC", "Identifies virtual disk members by blinking the associated physical disk(s) activity LED"),null);
        addOperation(ret,tempOPD);
        // The mnemonic is applied only when the resource label produced exactly two parts.
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }
        // Stop Locating Virtual Disk
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_3", "Stop Locating Virtual Disk"));
        // Opcode 5, the stop-locate operation.
        tempOPD = new OperationDetails(5, mnemonics[0], Resource.getString("LDRIVE_OPERATION_3_DESC", "Aborts the Locate Virtual Disk operation"),null);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }
        //Check Consistency
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_4", "Check Consistency"));
        // Opcode 6 is the check consistency operation that issueOperation guards with an extra
        // prompt on drives that are not yet initialized.
        tempOPD = new OperationDetails(6, mnemonics[0], Resource.getString("LDRIVE_OPERATION_4_DESC", "Starts a check consistency operation on the selected virtual disk"),null);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }
        // Cancel Check Consistency
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_5", "Cancel Check Consistency"));
        // Opcode 7, the cancel check consistency operation.
        tempOPD = new OperationDetails(7, mnemonics[0], Resource.getString("LDRIVE_OPERATION_5_DESC", "Cancels the current check consistency operation on the selected virtual disk"),null);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }
        // Start Initialization
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_6", "Start Initialization"));
        // Opcode 9, start initialization; isOperationAllowed refuses it on OS drives and asks for
        // a data-loss confirmation on others.
        tempOPD = new OperationDetails(9, mnemonics[0], Resource.getString("LDRIVE_OPERATION_6_DESC", "Starts an initialization operation on the selected virtual disk"), Boolean.TRUE);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }
        // Abort Initialization
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_7", "Abort Initialization"));
        // Opcode 10, abort initialization; it is also the abort opcode that getProgressInfo
        // reports for foreground initialization.
        tempOPD = new OperationDetails(10, mnemonics[0], Resource.getString("LDRIVE_OPERATION_7_DESC", "Cancels the current initialization operation on the selected virtual disk"),null);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        // This cast requires the parent helper's device object to be a SASAdapter, otherwise a
        // ClassCastException is thrown.
        SASAdapter adapter = (SASAdapter) getParent().getDeviceObject();

        //Set Virtual Disk Properties
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_8", "Set Virtual Disk Properties"));
        // Opcode 2, set properties, is gated by a confirmation dialog in isOperationAllowed.
        tempOPD = new OperationDetails(2, mnemonics[0], Resource.getString("LDRIVE_OPERATION_8_DESC", "Defines virtual disk operation parameters"), Boolean.TRUE);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        //Delete Virtual Disk
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_1", "Delete Virtual Disk"));
        // Opcode 3, delete, is gated by the OS-drive check and two confirmations in
        // isOperationAllowed.
        tempOPD = new OperationDetails(3, mnemonics[0], Resource.getString("LDRIVE_OPERATION_1_DESC", "Deletes the specified virtual disk"), null);
        addOperation(ret,tempOPD);
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        // Entry order is the menu order: locate, stop locate, check consistency, cancel it, start
        // initialization, abort it, set properties, delete. Entries the drive does not allow are
        // left out.
        return ret;
    }

    private void addOperation(ArrayList ret, OperationDetails opd) {
        try {
            // Any exception from the check, including a null allowedOps, is swallowed, so that
            // operation is simply left out of the list.
            if (allowedOps.isOperationAllowed((short)opd.getOpcode())) {
                ret.add(opd);
            }
        } catch (Exception ce) {}
    }

    /**
     * Added the functionality that returns 'true'/'false' if an operation with a given opcode is allowed
     * or not for this Logical Drive.
     *
     * This is used if the operation invocation should happen from a place other than the JPopupMenu (For eg, through a toolbar)
     *
     * @param opCode
     * @return boolean
     */
    public boolean isOperationAllowed(int opCode) {
        // Does not consult allowedOps. It only runs user dialogs for opcodes 3, 2 and 9, and every
        // other opcode returns true. For delete, an OS drive is refused outright; otherwise two
        // confirmations run in sequence, and declining either one returns false.
        if(opCode == 3){
            /* If it is an OS drive, we shouldnt allow deletion of it */
            if(isOSDrive()){
                // A message box is built with the OS-drive text and the delete is refused without
                // any confirmation.
                new CustomMsgBox(Resource.getString("MSG_OS_LD", "This is an OS drive. This virtual drive cannot be deleted."));
                return false;
            }

            /* Proceed with the delete */
            if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DELETELD_CONFIRM", "Warning : This will delete the Virtual Disk ! Are you sure ?")))
                        return false;
            // Reached only after the first warning was accepted; declining this data-loss prompt
            // still cancels the delete.
            if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDDELETE_DATA_LOST", "Data contained in the virtual drive will be lost. Do you want to continue ?")))
                        return false;
        }else if(opCode == 2){
            /* Give them a message anyway !! */
            if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_SETLDPROP_CONFIRM", "Warning : This will set Virtual Disk properties ! Are you sure ?")))
                        return false;
        }else if(opCode == 9){
            /* If it is an OS drive, we shouldnt allow initialization of it */
            if(isOSDrive()){
                // Same OS-drive check as for delete, with the initialization message.
                new CustomMsgBox(Resource.getString("MSG_OS_LD_INIT", "This is an OS drive. This virtual drive cannot be initialized."));
                return false;
            }

            /* Proceed with the initialization */
            if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?")))
                        return false;
        }

        // Reached when every dialog for the gated opcode was accepted, or when the opcode is not
        // gated.
        return true;
    }

    /**
     * Called by the GUI classes, when some Operation is invoked on this Logical Drive through the GUI.
     * The operation will be delegated to one of the supporting classes to handle the Operation.
     *
     * The parameter op will be set with the flags and values read from the GUI components
     *
     * @param opd
     */
    public void issueOperation(OperationDetails opd) {
        try {
            // Busy is set before anything else, and the finally block resets it to ready. This
            // also covers the early return when the user declines and any exception.
            VivaldiStartupDialog.mainScreen.busy();
            // Re-reads the drive's info instead of the cached ldParam. A consistency check on a
            // drive whose consistent flag is 0 needs an extra confirmation; both branches then
            // fire the same operation.
            if(opd.getOpcode() == 6 && ((SASLogicalDrive)this.getDeviceObject()).getInformation().getldConfig().getparams().getISConsistent() == 0){
                if(!CustomMsgBox.confirm(Resource.getString("MSG_LDCC_NOT_INIT", "<html>The virtual disk has not been initialized.  Running a consistency check may result in<br> inconsistent messages in the log.  Are you sure you want to continue?<html>"))){
                    return;
                }
                ldrive.fireOperation(opd);
            }else{
                ldrive.fireOperation(opd);
            }
        } catch(VKOperationFailedException vkoex) {
            // Operation failures from the kernel are shown to the user; any other exception is
            // only printed.
            CustomMsgBox.errorMsg(vkoex);
            vkoex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            
        } finally {
            VivaldiStartupDialog.mainScreen.ready();
        }
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // Cached progress record, read before the query and used only for the mismatch printout in
        // the background initialization case.
        MR_LD_PROGRESS tempInfo = ldrive.getInformation().getprogInfo();
        // Opcode 8 is fired with a null parameter; the drive puts the progress record into the
        // same OperationDetails, which the next lines read back.
        OperationDetails opd = new OperationDetails(8, null);
        ldrive.fireOperation(opd);
        MR_LD_PROGRESS progInfo = (MR_LD_PROGRESS) opd.getParam();
        ProgressInfo pInfo = new ProgressInfo();
        double progressValue = 0.0;

        //Checking for Background Initialization
        if(progInfo.getactive_MR_LD_PROGRESS1().getbgi() == true) {
            // Progress is copied as reported, with no scaling, into a double.
            progressValue = (double) progInfo.getbgi().getprogress();

            // POPULATE OperationInfo
            pInfo.opCode = 9;
            pInfo.value = progressValue;
            pInfo.text = Resource.getString("OPERATION_BGI_TEXT", "Background Initialize");
            pInfo.abortOpCode = 7;
            pInfo.elapsedSecs = progInfo.getbgi().getelapsedSecs();
            pInfo.estimatedSecs = progInfo.getbgi().getEstimatedSecs();

            //Verify the elapsed time & progress value against the cached ones (debug purpose)
            if((tempInfo.getbgi().getelapsedSecs() == pInfo.elapsedSecs) && (tempInfo.getbgi().getprogress() == pInfo.value)) {
                //Values match the cached ones
            } else {
                System.out.println("ATTENTION : progressInfo value differs from cached one !");
                System.out.println("Cached progress value & Elapsed Sec = "+tempInfo.getbgi().getprogress()+","+tempInfo.getbgi().getelapsedSecs());
                System.out.println("Current progress value & Elapsed Sec = "+pInfo.value+","+pInfo.elapsedSecs);
            }

            return pInfo;
        }

        //Checking for Consistency Check
        if(progInfo.getactive_MR_LD_PROGRESS1().getcc() == true) {
            progressValue = (double) progInfo.getcc().getprogress();

            // POPULATE OperationInfo
            pInfo.opCode = 6;
            pInfo.value = progressValue;
            pInfo.text = Resource.getString("OPERATION_CC_TEXT", "Check Consistency");
            pInfo.abortOpCode = 7;
            pInfo.elapsedSecs = progInfo.getcc().getelapsedSecs();
            pInfo.estimatedSecs = progInfo.getcc().getEstimatedSecs();
            return pInfo;
        }

        //Checking for Reconstruction ongoing
        if(progInfo.getactive_MR_LD_PROGRESS1().getrecon() == true) {
            progressValue = (double) progInfo.getrecon().getprogress();

            // POPULATE OperationInfo
            pInfo.opCode = 12;
            pInfo.value = progressValue;
            pInfo.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
            // -1 marks that no abort operation is offered for reconstruction.
            pInfo.abortOpCode = -1;
            pInfo.elapsedSecs = progInfo.getrecon().getelapsedSecs();
            pInfo.estimatedSecs = progInfo.getrecon().getEstimatedSecs();
            return pInfo;
        }


        //Checking for Foreground Initialization
        if(progInfo.getactive_MR_LD_PROGRESS1().getfgi() == true) {
            progressValue = (double) progInfo.getfgi().getprogress();

            // POPULATE OperationInfo
            pInfo.opCode = 9;
            pInfo.value = progressValue;
            pInfo.text = Resource.getString("OPERATION_FGI_TEXT", "Foreground Initialize");
            pInfo.abortOpCode = 10;
            pInfo.elapsedSecs = progInfo.getfgi().getelapsedSecs();
            pInfo.estimatedSecs = progInfo.getfgi().getEstimatedSecs();
             return pInfo;
        }

        // No active operation is reported as an exception, so callers must treat it as "nothing
        // running" rather than as an error.
        throw new Exception("No Progress");
    }

    /**
     * RAID Level of a LD object
     *
     * @return the 'RAID level' ((Primary)(Secondary) without separation)
     */
    private String getRAIDLevel() {

        // Adapter RAID capability record; only its SRL_03 field is read below.
        raidLevels_MR_CTRL_INFO raidLevels =  ((SASAdapter) parent.getDeviceObject()).getInformation().getraidLevels_MR_CTRL_INFO();
        char noOfDrives = ldParam.getnumDrives();
        /*
         * A RAID 1 drive with more than two disks is shown as RAID 1E
         */
        if(ldParam.getPRL() == 1 && noOfDrives > 2)
           return "1E";

        // Primary level 0 returns here: the level followed by "0" when the drive spans more than
        // one array, otherwise the level alone.
        if (ldParam.getPRL() == 0 && ldrive.getArrayCount() > 1)
            return ldParam.getPRL() + "0";
        else if(ldParam.getPRL() == 0)
            return ldParam.getPRL() + "";

        // With more than one array the result is the primary level followed by "0", whatever
        // SRL_03 holds, except that primary level 17 shows "10".
        if ((raidLevels.getSRL_03()) != 0 && (ldrive.getArrayCount() > 1)) {
            if (ldParam.getPRL() == 17) {
                return "10";
            }
            return ldParam.getPRL() + "0";
        } else if((raidLevels.getSRL_03()) == 0 && (ldrive.getArrayCount() > 1)) {
            if (ldParam.getPRL() == 17) {
                return "10";
            }
            return ldParam.getPRL() + "0";
        } else if (ldParam.getSRL() == 1) {
            return ldParam.getPRL() + "1";
        } else {
            if (ldParam.getPRL() == 17) {
                return "1";
            }
            return ldParam.getPRL() + "";
        }


    }

    public ArrayList getPropertyList() {
        // Rows are added in fixed order: RAID level, name, size, state, stripe size, access, disk
        // cache, read, current write, default write, battery write-through, IO policy. Codes with
        // no mapping mostly show an empty string.
        ArrayList retVal = new ArrayList();

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        pInfo.value = getRAIDLevel();
        pInfo.description = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        retVal.add(pInfo);

        PropertyInfo pName = new PropertyInfo();
        pName.name = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
        pName.value = ldrive.getName();
        pName.description = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
        retVal.add(pName);

        PropertyInfo pInfo2 = new PropertyInfo();
        pInfo2.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        // Size comes from the cached info record here, while getText uses the drive's own
        // getSize().
        pInfo2.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldInfo.getsize() ));        
        pInfo2.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        retVal.add(pInfo2);

        PropertyInfo pInfo3 = new PropertyInfo();
        pInfo3.name = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        pInfo3.value = getState();
        pInfo3.description = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        retVal.add(pInfo3);

        PropertyInfo pInfo4 = new PropertyInfo();
        pInfo4.name = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        // The stripe code is used directly as an index into STRIPE_SIZE_ARR, so only codes 0 to 13
        // are valid; for example code 7 selects the 64 KB row.
        pInfo4.value = getFormattedStripeSize((byte) ldParam.getstripeSize());
        pInfo4.description = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        retVal.add(pInfo4);

        PropertyInfo pInfo5 = new PropertyInfo();
        pInfo5.name = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        // Access codes 0, 2 and 3 are named; code 1 and any others give an empty value.
        switch (ldProp.getaccessPolicy()) {
            case 0 :
                pInfo5.value = Resource.getString("LD_ACCESS_RDWRITE", "Read Write");
                break;
            case 2 :
                pInfo5.value = Resource.getString("LD_ACCESS_RDONLY", "Read Only");
                break;
            case 3 :
                pInfo5.value = Resource.getString("LD_ACCESS_BLOCKED", "Blocked");
                break;
            default :
                pInfo5.value = "";
                break;
        }
        pInfo5.description = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        retVal.add(pInfo5);

        PropertyInfo pInfo6 = new PropertyInfo();
        pInfo6.name = Resource.getString("PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy");
        
        // On adapter type 2 the cache policy is shown only when every drive is SAS or every drive
        // is SATA; in those cases code 0 gives an empty value. A mixed or empty drive list leaves
        // pInfo6.value unassigned. Other adapters also map code 0 to "Unchanged".
        if(((SASAdapter)ldrive.parent()).getAdapterType() == 2){
        	if(isVDCompriseOfSASDrives()){
        		   switch (ldProp.getdiskCachePolicy()) {

                           case 1 :
                               pInfo6.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                               break;
                           case 2 :
                               pInfo6.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                               break;
                           default :
                               pInfo6.value = "";
                               break;

                 }
        	}else if(isVDCompriseOfSATADrives()){
        		  switch (ldProp.getdiskCachePolicy()) {

                          case 1 :
                              pInfo6.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                              break;
                          case 2 :
                              pInfo6.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                              break;
                          default :
                              pInfo6.value = "";
                              break;

                         }
        		
        	}
        }else{//For rest of the controllers
        	
        	 switch (ldProp.getdiskCachePolicy()) {
             case 0 :
                 pInfo6.value = Resource.getString("PD_CACHE_UNCHANGED", "Unchanged");
                 break;
             case 1 :
                 pInfo6.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                 break;
             case 2 :
                 pInfo6.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                 break;
             default :
                 pInfo6.value = "";
                 break;

        	 }
        	   
           }
        
        // Description reuses the name already looked up for this row.
        pInfo6.description = pInfo6.name;
        retVal.add(pInfo6);

        PropertyInfo pInfo7 = new PropertyInfo();
        pInfo7.name = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        // Read policy 12 is adaptive and 4 is always; every other code, including unknown ones,
        // shows "No Read Ahead" rather than an empty value.
        switch (ldrive.getReadPolicy()) {
            case 12 :
                pInfo7.value = Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead");
                break;
            case 4 :
                pInfo7.value = Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always");
                break;
            default :
                pInfo7.value = Resource.getString("READ_AHEAD_NONE", "No Read Ahead");
                break;
        }
        pInfo7.description = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        retVal.add(pInfo7);

        PropertyInfo pInfo8 = new PropertyInfo();
        pInfo8.name = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        // Current write policy: 0 through, 1 back, 2 adaptive, 16 write cache; others give an
        // empty value.
        switch (ldrive.getWritePolicy()) {
            case 2:
                pInfo8.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            case 1 :
                pInfo8.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            case 0 :
                pInfo8.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            case 16 :
                pInfo8.value = Resource.getString("WRITEPOLICY_WRITE_CACHE", "Write Cache");
                break;
            default :
                pInfo8.value = "";
                break;
        }
        pInfo8.description = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        retVal.add(pInfo8);

        PropertyInfo pInfo9 = new PropertyInfo();
        pInfo9.name = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
        // Default write policy uses the same codes, except that 16 is folded into Write Back as
        // the inline note says.
        switch (ldrive.getDefaultWritePolicy()) {
            case 2:
                pInfo9.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            case 1 :
            case 16: // a bad BBU write cache policy is shown as write back default write policy
                pInfo9.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            case 0 :
                pInfo9.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            default :
                pInfo9.value = "";
                break;
        }
        pInfo9.description = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
        retVal.add(pInfo9);

        PropertyInfo pInfo10 = new PropertyInfo();
        pInfo10.name = Resource.getString("PROPERTY_BADBBUPOLICY_TEXT", "Write Through for failed/missing battery");
        // Only cache policy 1 shows Yes. This row gets no description, unlike the others.
        if(ldrive.getDefaultCachePolicy()==1){
            pInfo10.value = Resource.getString("BADBBU_PRE", "Yes");
        }else{
            pInfo10.value = Resource.getString("BADBBU_ABS", "No");
        }
        retVal.add(pInfo10);

        /* Adding IO Policy*/
        PropertyInfo pInfo11 = new PropertyInfo();
        pInfo11.name = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        // IO policy 0 is direct and 96 is cached; any other code gives an empty value.
        switch(ldrive.getIOCachePolicy()){
            case 0:
                pInfo11.value = Resource.getString("IOPOLICY_DIRECT", "Direct IO");
                break;
            case 96:
                pInfo11.value = Resource.getString("IOPOLICY_CACHED", "Cached IO");
                break;
            default:
                pInfo11.value = "";
                break;
        }
        pInfo11.description = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        retVal.add(pInfo11);

        return retVal;
    }

    /**
     * This update method gets called whenever the kernel sends a notification for this Logical Drive object.
     * The respective GUI components that depend on this Logical Drive's information will be refreshed accordingly
     *
     * @param eventObj is the event information object sent by the kernel.
     */
    public void update(Observable obj, Object eventObj) {
        // Every notification from the drive must carry a NotifyObject, otherwise this cast throws.
        // The event number is the notify code minus a fixed base.
        NotifyObject no = (NotifyObject) eventObj;
        int event = no.getNotifyCode() - 1056768;

        MR_EVT_DETAIL aen = (MR_EVT_DETAIL)no.getNotifyObject();

        // Log the received event
        MR_EVT_DETAIL evtDetail = (MR_EVT_DETAIL)no.getNotifyObject();
        // The event description is converted to a String, trimmed of padding and printed; events
        // without a detail object are not logged.
        if(evtDetail != null){
            String msg = new String(evtDetail.getdescription());
            System.out.println("LDHelper Received AEN : "+msg.trim());
        }

                //Update
        ldInfo = ldrive.getInformation();
        // All three cached records are replaced together from one fresh info object, so the
        // getters never mix old and new data.
        ldProp= ldInfo.getldConfig().getproperties();
        ldParam=ldInfo.getldConfig().getparams();

        // Should the tree's be redrawn only in certain cases??
        // Lets keep it simple for the time being...
        switch (event) {
            // Only events 73 and 81 (after the base is subtracted) redraw the trees; every event
            // is still passed on to observers below.
            case 73:
            case 81:
                updateTrees();
                break;
            default:
                break;
        }

        // setChanged must come first, or Observable.notifyObservers does nothing. The original
        // event object is forwarded unchanged.
        setChanged();
        notifyObservers(eventObj);
    }

    private void updateTrees(){
        // Swing components must be updated on the event dispatch thread, so both tree redraws are
        // queued there whatever thread delivered the event.
        Runnable r = new Runnable(){
                                    public void run(){
                                            VivaldiStartupDialog.mainScreen.getPhysicalTree().updateUI();
                                            VivaldiStartupDialog.mainScreen.getLogicalTree().updateUI();
                                    }
                          };

        SwingUtilities.invokeLater(r);
    }

    public GUIHelperInterface getParent(){
        return parent;
    }

    /**
     * Returns helpers for the SASArray objects this Logical Drive object wraps
     *
     * @return array of ArrayHelper objects
     */

     public ArrayHelper[] getArrays(){
        // A new ArrayHelper is built on each call, in the drive's list order. Each one gets this
        // helper's parent, the adapter helper, not this drive helper.
        ArrayList list=ldrive.getSASArrayList();
        ArrayHelper[] arr=new ArrayHelper[list.size()];
        for(int i=0;i<list.size();i++){
            arr[i]=new ArrayHelper((SASArray)list.get(i),getParent());
        }
        return arr;
    }

    /**
     * Returns the vector of SASPhysicalDrive objects muliplied with their span count
     * if any exists. This is useful so that the logical tree layout can be generated properly.
     *
     * @return Vector of SASPhysicalDrive objects
     */
    public Vector getDiskDetails(){
          // Delegates to the drive for its tree layout vector.
          return ldrive.getGraphicalLayoutInformation();

        }


    public String getStatusIcon() {
	    // Uses the same state codes as getState; Optimal (3) and unknown codes return null,
	    // meaning no status overlay.
	    char driveState = ldParam.getstate();
	    if(driveState == 2)
	       return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
	    else if(driveState == 0)
	       return Resource.getString("FAILED_IMAGE", "failed.jpg");
	    else if(driveState == 1)
		   return Resource.getString("PARTIAL_DEGRADED_IMAGE", "partialdegraded.png");      
	    else 
	       return null;        
    }
    
    public int getStatus(){
    	// Raw cached state code, without the text mapping that getState applies.
    	return ldParam.getstate();
    } 

    public void setStatus(int status){
    }

    /**
       Returns the allowed operations for this drive, as last fetched by the getOperationList method.
     */
    public SASLogicalDriveOperationsAllowed getAllowedOperations(){
    	// Reflects the last successful getOperationList call; null if it has never succeeded.
    	return this.allowedOps;
    }

    /**
     * Helper method to retrieve the string array for a given Stripe Size
     * @param stripeSize
     * @return the corresponding String to be shown in the property panel
     */
    public static String getFormattedStripeSize(byte stripeSize){
        // Looks up the resource key for the stripe code and uses the default label when the key is
        // missing; see getPropertyList for the valid range.
        return Resource.getString(STRIPE_SIZE_ARR[stripeSize][0], STRIPE_SIZE_ARR[stripeSize][1]);
    }

    public boolean isOSDrive(){
    	// True as soon as one of the drive's partitions has boot indicator 1. Any exception while
    	// reading the partition table is printed and the result is false.
    	boolean retVal = false;
    	try{
    		SL_PARTITION_INFO_T partitionInfo = ldrive.getPartitionInfo();
			SL_PARTITION_DETAILS_T[] partitions = partitionInfo.getPartitionDetails();
			
			// The loop is bounded by the reported partition count, not by the array length.
			for(int i=0; i<partitionInfo.getPartitionCount(); i++){
				if(partitions[i].getBootIndicator() == 1){
					return true;
				}
			}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
		return retVal;
    	
    }
    /**Checks whether any OS drive mapped to this Logical Drive has a boot partition.*/
    public boolean isOSDrive(SL_DRIVE_DISTRIBUTION_T driveDistributionInfo){
    	
    	// Scans the mapped devices for entries whose drive ID equals this drive's. For each match
    	// it reads that OS drive's partition table from the server through the adapter's receiver
    	// WWN, and returns true at the first boot partition.
    	boolean retVal = false;

    	for(int i=0; i<driveDistributionInfo.getmappedDevicesCount(); i++){
    		
    		if(driveDistributionInfo.getmappedDriveInfo()[i].getdriveId() == ldrive.getID()){
    			int osDriveNumber = driveDistributionInfo.getmappedDriveInfo()[i].getosDriveNumber();
    			
    			try{
    	    		
    	    		// The drive's parent is the adapter, and the adapter's parent is the server
    	    		// that can read OS partition tables.
    	    		SASServer server = (SASServer)((SASServer)ldrive.parent().parent());
    	    		
    	    		// An exception for one mapping is swallowed and the scan moves on to the next
    	    		// mapped device.
    	    		SL_PARTITION_INFO_T partitionInfo = server.getPartitionInfo(((SASAdapter)ldrive.parent()).getReceiverWWN(), osDriveNumber);
    				SL_PARTITION_DETAILS_T[] partitions = partitionInfo.getPartitionDetails();
    				
    				for(int p=0; p<partitionInfo.getPartitionCount(); p++){
    					if(partitions[p].getBootIndicator() == 1){
    						return true;
    					}
    				}
    	    	}catch(Exception ex){
    	    	}
    		}
    		
    	}
    	
		// False when no mapping matched or no matched drive had a boot partition.
		return retVal;
    }
    
    private boolean isVDCompriseOfSASDrives(){
    	System.out.println("isVDCompriseOfSASDrives");
    	// True only for a non-empty list in which every non-null drive has type 2. Null entries
    	// are skipped, the first drive of another type returns false, and a null or empty list
    	// returns false.
    	boolean isPDSAS = false;
		ArrayList pds = ldrive.getConstituentPDList();
		System.out.println("pds: "+pds);
        if(pds != null && pds.size() > 0){
          isPDSAS = true;
          for(int i=0; i<pds.size(); i++){
              SASPhysicalDrive sasPD = (SASPhysicalDrive)pds.get(i);
              System.out.println("sasPD: "+sasPD);
              if(sasPD != null){
            	 if(sasPD.getDriveType() == 2)
            		  isPDSAS = true;
            	 else{
            		 isPDSAS = false ;
            		 break;
            	 }
            		  
              }
          }
            
        }
    	 return isPDSAS ;
    }
    
private boolean isVDCompriseOfSATADrives(){
    	
	System.out.println("isVDCompriseOfSATADrives");
	// Same rule as the SAS check but for drive type 3, so a virtual disk mixing types fails both
	// checks.
	boolean isPDSATA = false;
		ArrayList pds = ldrive.getConstituentPDList();
		System.out.println("pds: "+pds);
        if(pds != null && pds.size() > 0){
          isPDSATA = true;
          for(int i=0; i<pds.size(); i++){
              SASPhysicalDrive sasPD = (SASPhysicalDrive)pds.get(i);
              System.out.println("sasPD: "+sasPD);
              if(sasPD != null){
            	 if(sasPD.getDriveType() == 3)
            		  isPDSATA = true;
            	 else{
    					
            		 isPDSATA = false;
            		 break;
            	 }
            		  
              }
          }
            
        }
	  
    	return isPDSATA;
    }


}
