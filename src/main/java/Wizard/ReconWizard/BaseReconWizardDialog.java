/*
 * Runs a three-page wizard that reconstructs a logical drive by adding drives, removing drives or
 * changing only the RAID level. The mode, the step and one dialog per page are kept in static
 * fields shared by every page. Whichever page is showing, its back() and next() read currentMode
 * and currentStep, hide that page, and then show, build or dispose the page next to it. On the
 * last page next() asks for confirmation, packs the selected drives and the chosen RAID level into
 * an MR_RECON record, fires it on the logical drive, and drops the cached pages. A tree renderer
 * gives physical and logical drive nodes their icons and colours.
 */
package Wizard.ReconWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ReconstructionEngine;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class BaseReconWizardDialog extends BaseWizardDialog
{

    /**
     * Mode codes held in currentMode. The insert and delete codes are also cast to char and sent
     * as the operation field of the request. The no-change mode sends 0 in that field instead of
     * its own code.
     */
    protected static final  int RECON_NONE_MODE      = -1;
    protected static final  int RECON_INSE_MODE      =  1;
    protected static final  int RECON_DELE_MODE      =  2;
    protected static final  int RECON_NOCH_MODE      =  3;


    /**
     * Step indices held in currentStep, in the same order as the names returned by getStepNames.
     * The no-change mode never uses RECON_DRIVE_SEL: it goes straight from mode selection to the
     * finish page.
     */
    protected static final  int RECON_MODE_SEL       =  0;
    protected static final  int RECON_DRIVE_SEL      =  1;
    protected static final  int RECON_FINISH_SEL     =  2;


    /**
     * Values of GUIData.flag that the renderer checks. Nodes with any other flag keep the default
     * look from DefaultTreeCellRenderer.
     */
    protected static final  int PHDRIVE_NODE = 2;
    protected static final  int LDRIVE_NODE = 3;

    /**
     * Set once in the constructor from the subclass's getScreenID.
     */
    private int screenID;
    /**
     * Static wizard state shared by every page of a run. currentMode picks the branch in back and
     * next. currentStep is refreshed from getStep on construction and on every show, so it always
     * names the page most recently built or shown. currentPDCount holds the drive count of the
     * logical drive last passed to a constructor.
     */
    public  static  int   currentMode = 0;
    public  static  int   currentStep = 0;
    public  static  int   currentPDCount  = 0;

    /**
     * One cached dialog per page, kept in static fields so a page can be shown again with its
     * earlier selections. next() on the last page disposes the drive-selection and finish pages
     * and sets them to null, so the next run builds them again. A changed mode selection only sets
     * them to null.
     */
    public static  ReconDriveSelWizardDialog reconDriveSelWizardDialog = null;
    public static  ReconFinishWizardDialog reconFinishWizardDialog = null;
    public static  ReconModeSelWizardDialog reconModeWizardDialog = null;

    /**
     * The logical drive being reconstructed. Every page built by back and next is given this same
     * drive.
     */
    protected SASLogicalDrive ld;
    protected ReconstructionEngine engine;
    protected Dimension centerPanelSize;

     /**
      * Reused for every visible tree cell. It first lets the default renderer set text, selection
      * colours and so on, then changes only the foreground and icon for GUIData nodes.
      */
     protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, selected,
                                               expanded, leaf, row, hasFocus);
            // The cast assumes the tree model is built from DefaultMutableTreeNode objects; any
            // other node type throws ClassCastException here. Nodes with no user object, or a
            // non-GUIData user object, keep the default rendering.
            Object obj = ((DefaultMutableTreeNode) value).getUserObject();
            if(obj == null)
            {
                return this;
            }
            if(!(obj instanceof GUIData))
            {
                return this;
            }
            switch(((GUIData)obj).flag)
            {
                case PHDRIVE_NODE : {
                                        // New drives are drawn red and existing drives black, but
                                        // only when not on Windows. On Windows the foreground
                                        // chosen by the default renderer is left as it is, and
                                        // only the icon changes.
                                        if(((GUIData)obj).isNew)
                                        {
                                            if(!(VivaldiStartupDialog.isWindows))
                                            {
                                                setForeground(Color.red );
                                            }
                                        }
                                        else
                                        {
                                            if(!(VivaldiStartupDialog.isWindows))
                                            {
                                                setForeground(Color.black );
                                            }
                                        }
                                        // The image is looked up by key, with the file name as the
                                        // second argument to Resource.getImage.
                                        setIcon (
                                                 Resource.getImage(
                                                                   "PHDRIVE_IMAGE",
                                                                   "phdrive.png"));
                                    }break;
                // Logical drive nodes always get the volume icon, and black text on non-Windows
                // platforms.
                case LDRIVE_NODE  : {
                                        if(!(VivaldiStartupDialog.isWindows))
                                        {
                                            setForeground(Color.black );
                                        }
                                        setIcon (Resource.getImage(
                                                                   "VOLUME_IMAGE",
                                                                   "volume.jpg"));
                                    }break;
            }
            return this;
        }

    };



    /**
     * Builds the common frame for every page: it sizes the panels, sets the title and screen id,
     * centres the dialog, and binds it to the logical drive. getStep and getScreenID are virtual
     * calls made during construction, so they run in the subclass before the subclass's own field
     * initialisers.
     */
    public BaseReconWizardDialog(SASLogicalDrive ld) 
    {
        super();

        currentStep = getStep();
        // Computes the preferred sizes of the inherited navigation, bottom and centre panels
        // before the dialog is positioned.
        setDialogSize(800, 520);
        setTitle(VivaldiStartupDialog.FRAME_TITLE + " " + Resource.getString("RECONWIZARD_TEXT", " Reconstruction Wizard"));
        setScreenID(getScreenID());
        // Centres the fixed 800x520 dialog. For example, a 1024x768 screen gives x = (1024-800)/2
        // = 112 and y = (768-520)/2 = 124.
        setLocation( (MainFrame.SCREEN_SIZE.width - 800) / 2,
                    (MainFrame.SCREEN_SIZE.height - 520) / 2);
       this.ld = ld;
        // Takes the number of drives from the logical drive's current configuration parameters.
        // Because the field is static, each new page overwrites it.
        currentPDCount = this.ld.getInformation().getldConfig().getparams().getnumDrives();
        // Each page gets its own ReconstructionEngine for this drive.
        engine = new ReconstructionEngine(ld);
    }

    /**
     * Steps one page back. It hides this page first, then uses the shared mode and step to choose
     * which page to show. Any mode and step pair not handled below only hides this page.
     */
    public void back()
    {
        setVisible(false);
        switch(currentMode)
        {
            case RECON_INSE_MODE :  {
                                        switch(currentStep)
                                        {
                                            // From drive selection back to mode selection. When
                                            // the drive page exists it is disposed and the cached
                                            // mode page is shown again; that branch expects
                                            // reconModeWizardDialog to be non-null. Otherwise a
                                            // new mode page is built for the insert mode.
                                            case RECON_DRIVE_SEL    : {
                                                                        if(reconDriveSelWizardDialog != null)
                                                                        {
                                                                            reconDriveSelWizardDialog.dispose();
                                                                            reconModeWizardDialog.show();
                                                                        }
                                                                        else
                                                                        {
                                                                            reconModeWizardDialog = new ReconModeSelWizardDialog(ld,RECON_INSE_MODE);
                                                                            reconModeWizardDialog.show();
                                                                        }

                                                                      }break;
                                            // From the finish page back to drive selection. If no
                                            // drive page is cached, a new one is built with true,
                                            // the same flag next() uses for insert. Otherwise the
                                            // finish page, if any, is disposed and the cached
                                            // drive page is shown, keeping its selection.
                                            case RECON_FINISH_SEL   : {
                                                                        if(reconDriveSelWizardDialog == null)
                                                                        {
                                                                            reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ld,true);
                                                                            reconDriveSelWizardDialog.show();
                                                                        }
                                                                        else
                                                                        {
                                                                            if(reconFinishWizardDialog != null)
                                                                            {
                                                                                reconFinishWizardDialog.dispose();
                                                                            }
                                                                            reconDriveSelWizardDialog.show();
                                                                        }

                                                                      }break;
                                        }
                                    }break;
            case RECON_DELE_MODE :  {
                                        switch(currentStep)
                                        {
                                            // Same path as the insert branch, but a new mode page
                                            // is built with the delete mode.
                                            case RECON_DRIVE_SEL    : {
                                                                        if(reconDriveSelWizardDialog != null)
                                                                        {
                                                                            reconDriveSelWizardDialog.dispose();
                                                                            reconModeWizardDialog.show();
                                                                        }
                                                                        else
                                                                        {
                                                                            reconModeWizardDialog = new ReconModeSelWizardDialog(ld,RECON_DELE_MODE);
                                                                            reconModeWizardDialog.show();
                                                                        }

                                                                      }break;
                                            case RECON_FINISH_SEL   : {
                                                                        // A new drive page here is built with false,
                                                                        // matching the flag next() uses for delete.
                                                                        if(reconDriveSelWizardDialog == null)
                                                                        {
                                                                            reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ld,false);
                                                                            reconDriveSelWizardDialog.show();
                                                                        }
                                                                        else
                                                                        {
                                                                            if(reconFinishWizardDialog != null)
                                                                            {
                                                                                reconFinishWizardDialog.dispose();
                                                                            }
                                                                            reconDriveSelWizardDialog.show();
                                                                        }
                                                                      }break;
                                        }
                                    }break;
            case RECON_NOCH_MODE :  {
                                        switch(currentStep)
                                        {
                                            // The no-change mode has no drive-selection page, so
                                            // the finish page goes straight back to mode
                                            // selection.
                                            case RECON_FINISH_SEL   : {
                                                                        if(reconFinishWizardDialog != null)
                                                                        {
                                                                            reconFinishWizardDialog.dispose();
                                                                            reconModeWizardDialog.show();
                                                                        }
                                                                        else
                                                                        {
                                                                            reconModeWizardDialog = new ReconModeSelWizardDialog(ld,RECON_NOCH_MODE);
                                                                            reconModeWizardDialog.show();
                                                                        }

                                                                      }break;
                                        }

                                    }break;
        }
    }

    /**
     * Moves one page forward, or on the last page starts the reconstruction. This page is hidden
     * first. If the user declines the confirmation on the finish page, nothing is shown afterwards
     * and the cached pages stay as they are.
     */
    public void next()
    {
        setVisible(false);
        switch(currentMode)
        {
            case RECON_INSE_MODE :  {
                                        switch(currentStep)
                                        {
                                            case RECON_MODE_SEL     : {
                                                                        // A changed mode selection makes the cached drive
                                                                        // and finish pages stale. Setting them to null
                                                                        // forces a new drive page below. They are not
                                                                        // disposed here.
                                                                        if(reconModeWizardDialog.isSelUpdated())
                                                                        {
                                                                            reconDriveSelWizardDialog = null;
                                                                            reconFinishWizardDialog = null;
                                                                        }
                                                                        if(reconDriveSelWizardDialog == null)
                                                                        {
                                                                            // true marks the drive page as working in insert
                                                                            // mode; the delete branch passes false.
                                                                            reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ld,true);
                                                                        }
                                                                        reconDriveSelWizardDialog.show();
                                                                      }break;
                                            case RECON_DRIVE_SEL    : {
                                                                        // The projected drive count is the sum of the drives
                                                                        // in every array of the logical drive plus the
                                                                        // drives now selected. For example, arrays of 3 and
                                                                        // 2 drives with 2 selected give 5 + 2 = 7.
                                                                        SASArray[] arrayList = ld.getArrayList();
                                                                        short totalPds = 0;
                                                                        for(int arrayCnt = 0;arrayCnt < arrayList.length;arrayCnt++)
                                                                        {
                                                                            totalPds += arrayList[arrayCnt].getPhysicalDriveList().length;

                                                                        }
                                                                        totalPds += (short)reconDriveSelWizardDialog.getSelectedPhysicalDrives().size();
                                                                        // The finish page is always built again, so it
                                                                        // reflects the current selection; the boolean is
                                                                        // false for insert and true for delete.
                                                                        reconFinishWizardDialog = new ReconFinishWizardDialog(
                                                                                                                              ld,
                                                                                                                              false,
                                                                                                                              totalPds);
                                                                        reconFinishWizardDialog.show();
                                                                      }break;
                                            case RECON_FINISH_SEL   : {
                                                                        // Asks for confirmation before the request is sent;
                                                                        // everything below runs only if the user agrees.
                                                                        if(CustomMsgBox.confirm(
                                                                                                Resource.getString(
                                                                                                                   "MSG_RECON_CHGRL",
                                                                                                                   "This operation can not be aborted . Do you want to continue ?")))
                                                                        {
                                                                            ArrayList physicalDrives = reconDriveSelWizardDialog.getSelectedPhysicalDrives();
                                                                            // The request carries a fixed table of 32 drive
                                                                            // references. Only the first size() slots are filled
                                                                            // and the rest stay null, so at most 32 drives can
                                                                            // be selected here without the loop going past the
                                                                            // table.
                                                                            MR_PD_REF[] newPd = new MR_PD_REF[32];
                                                                            for(int pdCnt = 0;pdCnt < physicalDrives.size();pdCnt++)
                                                                            {
                                                                                newPd[pdCnt] = ((SASPhysicalDrive)physicalDrives.get(pdCnt)).getInformation().getref();
                                                                            }
                                                                            char raidLevel = reconFinishWizardDialog.getRAIDLevel();

                                                                            MR_RECON inputValue = new MR_RECON();
                                                                            inputValue.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
                                                                            // The count goes through byte to char. Any count
                                                                            // that fits the 32-slot table keeps its value: for
                                                                            // example, 3 becomes byte 3 and then char 3.
                                                                            inputValue.setnewPdCount ((char)(byte)physicalDrives.size());
                                                                            inputValue.setnewPd(newPd);
                                                                            inputValue.setnewRaidLevel(raidLevel);
                                                                            // The operation field is the mode code itself, 1 for
                                                                            // insert.
                                                                            inputValue.setoperation ((char)RECON_INSE_MODE);

                                                                            // Wraps the record in an OperationDetails with the
                                                                            // operation code 12, the same code used in all three
                                                                            // modes, and fires it on the logical drive.
                                                                            OperationDetails operDetails = new OperationDetails(12,inputValue);
                                                                            try
                                                                            {
                                                                                ld.fireOperation(operDetails);
                                                                            }
                                                                            catch(VKOperationFailedException e)
                                                                            {
                                                                                System.out.println( "VKOperationFailedException during insertion of disk(s) .....");
                                                                                CustomMsgBox.errorMsg(e);
                                                                                e.printStackTrace();
                                                                            }
                                                                            catch(Exception e)
                                                                            {
                                                                                System.out.println( "Unknown Exception during insertion of disk(s) .....");
                                                                                new CustomMsgBox(Resource.getString("MSG_RECONS_ERR_UNKNOWN", "Reconstruction failed : Unknown error"));
                                                                                e.printStackTrace();
                                                                            }
                                                                            // Disposes and clears the cached drive and finish
                                                                            // pages whether or not the operation succeeded, so a
                                                                            // later run of the wizard builds them again. The
                                                                            // mode page is kept.
                                                                            if(reconDriveSelWizardDialog != null)
                                                                            {
                                                                                reconDriveSelWizardDialog.dispose();
                                                                                reconDriveSelWizardDialog = null;
                                                                            }
                                                                            if(reconFinishWizardDialog != null)
                                                                            {
                                                                                reconFinishWizardDialog.dispose();
                                                                                reconFinishWizardDialog = null;
                                                                            }

                                                                            System.out.println("Reconstructions started");
                                                                        }
                                                                      }break;
                                        }
                                    }break;
            case RECON_DELE_MODE :  {
                                        switch(currentStep)
                                        {
                                            case RECON_MODE_SEL     : {
                                                                        // Same page logic as the insert branch, except the
                                                                        // drive page is built with false.
                                                                        if(reconModeWizardDialog.isSelUpdated())
                                                                        {
                                                                            reconDriveSelWizardDialog = null;
                                                                            reconFinishWizardDialog = null;
                                                                        }
                                                                        if(reconDriveSelWizardDialog == null)
                                                                        {
                                                                            reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ld,false);
                                                                        }
                                                                        reconDriveSelWizardDialog.show();
                                                                      }break;
                                            case RECON_DRIVE_SEL    : {
                                                                        SASArray[] arrayList = ld.getArrayList();
                                                                        short totalPds = 0;
                                                                        for(int arrayCnt = 0;arrayCnt < arrayList.length;arrayCnt++)
                                                                        {
                                                                            totalPds += arrayList[arrayCnt].getPhysicalDriveList().length;

                                                                        }
                                                                        // For delete, the selected drives are subtracted
                                                                        // from the current total. For example, arrays of 3
                                                                        // and 2 drives with 2 selected give 5 - 2 = 3.
                                                                        totalPds -= (short)reconDriveSelWizardDialog.getSelectedPhysicalDrives().size();
                                                                        reconFinishWizardDialog = new ReconFinishWizardDialog(
                                                                                                              ld,
                                                                                                              true,
                                                                                                              totalPds);
                                                                        reconFinishWizardDialog.show();
                                                                      }break;
                                            case RECON_FINISH_SEL   : {
                                                                        if(CustomMsgBox.confirm(
                                                                                                Resource.getString(
                                                                                                                   "MSG_RECON_CHGRL",
                                                                                                                   "This operation can not be aborted . Do you want to continue ?")))
                                                                        {
                                                                            ArrayList physicalDrives = reconDriveSelWizardDialog.getSelectedPhysicalDrives();
                                                                            MR_PD_REF[] newPd = new MR_PD_REF[32];
                                                                            for(int pdCnt = 0;pdCnt < physicalDrives.size();pdCnt++)
                                                                            {
                                                                               // Same request layout as insert, but here the
                                                                               // selected drives are the ones to remove.
                                                                               newPd[pdCnt] = ((SASPhysicalDrive)physicalDrives.get(pdCnt)).getInformation().getref();
                                                                            }
                                                                            char raidLevel = reconFinishWizardDialog.getRAIDLevel();

                                                                            MR_RECON inputValue = new MR_RECON();
                                                                            inputValue.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
                                                                            inputValue.setnewPdCount ((char)(byte)physicalDrives.size());
                                                                            inputValue.setnewPd(newPd);
                                                                            inputValue.setnewRaidLevel(raidLevel);
                                                                            // Operation code 2 marks a removal.
                                                                            inputValue.setoperation ((char)RECON_DELE_MODE);

                                                                            OperationDetails operDetails = new OperationDetails(12,inputValue);
                                                                            try
                                                                            {
                                                                                ld.fireOperation(operDetails);
                                                                            }
                                                                            catch(VKOperationFailedException e)
                                                                            {
                                                                                System.out.println( "VKOperationFailedException during insertion of disk(s) .....");
                                                                                CustomMsgBox.errorMsg(e);
                                                                                e.printStackTrace();
                                                                            }
                                                                            catch(Exception e)
                                                                            {
                                                                                System.out.println( "Unknown Exception during insertion of disk(s) .....");
                                                                                new CustomMsgBox(Resource.getString("MSG_RECONS_ERR_UNKNOWN", "Reconstruction failed : Unknown error"));
                                                                                e.printStackTrace();
                                                                            }
                                                                            if(reconDriveSelWizardDialog != null)
                                                                            {
                                                                                reconDriveSelWizardDialog.dispose();
                                                                                reconDriveSelWizardDialog = null;
                                                                            }
                                                                            if(reconFinishWizardDialog != null)
                                                                            {
                                                                                reconFinishWizardDialog.dispose();
                                                                                reconFinishWizardDialog = null;
                                                                            }

                                                                            System.out.println("Reconstructions started");
                                                                        }

                                                                      }break;
                                        }
                                    }break;
            case RECON_NOCH_MODE :  {
                                        switch(currentStep)
                                        {
                                            // The no-change mode skips drive selection. The finish
                                            // page is built at once with the current drive total,
                                            // because no drives are added or removed.
                                            case RECON_MODE_SEL     : {   if(reconModeWizardDialog.isSelUpdated())
                                                                        {
                                                                            reconDriveSelWizardDialog = null;
                                                                            reconFinishWizardDialog = null;
                                                                        }
                                                                        SASArray[] arrayList = ld.getArrayList();
                                                                        short totalPds = 0;
                                                                        for(int arrayCnt = 0;arrayCnt < arrayList.length;arrayCnt++)
                                                                        {
                                                                            totalPds += arrayList[arrayCnt].getPhysicalDriveList().length;

                                                                        }

                                                                        // The finish page is rebuilt on every forward move
                                                                        // from mode selection, replacing any cached one
                                                                        // without disposing it.
                                                                        reconFinishWizardDialog = new ReconFinishWizardDialog(
                                                                                                                              ld,
                                                                                                                              false,
                                                                                                                              totalPds);
                                                                        reconFinishWizardDialog.show();
                                                                      }break;
                                            case RECON_FINISH_SEL   : {
                                                                        if(CustomMsgBox.confirm(
                                                                                                Resource.getString(
                                                                                                                   "MSG_RECON_CHGRL",
                                                                                                                   "This operation can not be aborted . Do you want to continue ?")))
                                                                        {
                                                                            // Only the RAID level changes. The request has a
                                                                            // drive count of 0, an empty 32-slot table and
                                                                            // operation 0 rather than RECON_NOCH_MODE.
                                                                            char raidLevel = reconFinishWizardDialog.getRAIDLevel();
                                                                            MR_PD_REF[] newPd = new MR_PD_REF[32];
                                                                            MR_RECON inputValue = new MR_RECON();
                                                                            inputValue.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
                                                                            inputValue.setnewPdCount ((char)0);
                                                                            inputValue.setnewPd(newPd);
                                                                            inputValue.setnewRaidLevel(raidLevel);
                                                                            inputValue.setoperation ((char)0);
                                                                            
                                                                            OperationDetails operDetails = new OperationDetails(12,inputValue);
                                                                            try
                                                                            {
                                                                                ld.fireOperation(operDetails);
                                                                            }
                                                                            catch(VKOperationFailedException e)
                                                                            {
                                                                                System.out.println( "VKOperationFailedException during insertion of disk(s) .....");
                                                                                CustomMsgBox.errorMsg(e);
                                                                                e.printStackTrace();
                                                                            }
                                                                            catch(Exception e)
                                                                            {
                                                                                System.out.println( "Unknown Exception during insertion of disk(s) .....");
                                                                                new CustomMsgBox(Resource.getString("MSG_RECONS_ERR_UNKNOWN", "Reconstruction failed : Unknown error"));
                                                                                e.printStackTrace();
                                                                            }
                                                                            // In this mode the drive page is usually null, so
                                                                            // only the finish page is normally disposed.
                                                                            if(reconDriveSelWizardDialog != null)
                                                                            {
                                                                                reconDriveSelWizardDialog.dispose();
                                                                                reconDriveSelWizardDialog = null;
                                                                            }
                                                                            if(reconFinishWizardDialog != null)
                                                                            {
                                                                                reconFinishWizardDialog.dispose();
                                                                                reconFinishWizardDialog = null;
                                                                            }

                                                                            System.out.println("Reconstructions started");
                                                                        }                                                                      }break;
                                        }
                                    }break;
        }
    }

    /**
     * Names for the navigation panel, indexed by the RECON_*_SEL step constants.
     */
    public Object[] getStepNames()
    {
        return new String[] {
                    Resource.getString("RECON_MODE_SEL", "Reconstruction Mode"),
                    Resource.getString("RECON_DRIVE_SEL", "Drive Selection"),
                    Resource.getString("RECON_FINISH_SEL", "Finish")
                    };
    }

    /**
     * Supplied by each page. The constructor stores it in screenID.
     */
    abstract protected int getScreenID();

    private void setScreenID(int id)
    {
        screenID = id;
    }

    public void goToStep(int i)
    {
    }

    /**
     * Splits the dialog among the inherited panels, scaling against a 1024x768 reference. For
     * example, on a 1024x768 screen with 800x520: the navigation panel is 180 wide and 520-50=470
     * high, the bottom panel is 800x50, and the centre panel is 620x470. centerPanelSize keeps
     * that centre size for the subclasses.
     */
    private void setDialogSize(int width, int height)
    {
        int navPanelX = 0, navPanelY = 0, navPanelWidth, navPanelHeight;
        navPanelWidth = (MainFrame.SCREEN_SIZE.width * 180) / 1024;
        navPanelHeight = height - (MainFrame.SCREEN_SIZE.height * 50) / 768;
        navigatePanel.setPreferredSize(new Dimension(navPanelWidth, navPanelHeight));

        int bottomPanelX = 0, bottomPanelY = 0, bottomPanelWidth, bottomPanelHeight;
        bottomPanelWidth = width;
        bottomPanelHeight = (MainFrame.SCREEN_SIZE.height * 50) / 768;
        bottomPanel.setPreferredSize(new Dimension(bottomPanelWidth, bottomPanelHeight));

        int mainPanelX = 0, mainPanelY = 0, mainPanelWidth, mainPanelHeight;

        mainPanelWidth = width - navPanelWidth;
        mainPanelHeight = height - bottomPanelHeight;
        centerPanelSize = new Dimension(mainPanelWidth, mainPanelHeight);
        centerPanel.setPreferredSize(centerPanelSize);

        setSize(new Dimension(width, height));
    }

    /**
     * Refreshes the shared step before showing, so back and next, which read currentStep, act on
     * the page now on screen and not on the page constructed last.
     */
    public void show()
    {
        currentStep = getStep();
        super.show();
    }

    /**
     * Lets a page switch the inherited Next button off until its input is complete.
     */
    public  void setNextButtonEnable(boolean enable)
    {
        nextButton.setEnabled(enable);
    }

    /**
     * Looks up the help page by key.
     */
    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }



}
