/*
 * Forms the first wizard step, a dialog hosting a SelectPhysicalDrivesPanel for choosing drives to
 * add to or remove from a logical drive. The add flag picks both the instruction message and the
 * panel mode: 0 for add, 1 for remove. RaidParamPanel reads the choice through
 * getSelectedPhysicalDrives via the static reference in BaseReconWizardDialog, and warningDialog
 * asks before closing once anything is chosen.
 */
package Wizard.ReconWizard;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.util.ArrayList;

public class ReconDriveSelWizardDialog extends BaseReconWizardDialog
{

    /**
     * Instruction HTML chosen by the add flag; {0,number} is a MessageFormat-style placeholder for
     * the maximum drive count.
     */
    protected String message = new String("");
    protected SelectPhysicalDrivesPanel physicalDrives;

    public ReconDriveSelWizardDialog(SASLogicalDrive sasLogicalDrive,
                                     boolean isAdd)
    {
        super(sasLogicalDrive);
        if (isAdd)
        {
            message = Resource.getString("RECON_DRIVE_ADD_MESSAGE",
                                         "<HTML>Select drive(s) that you want to add to the volume.<BR>" +
                                         "You may select a maximum of {0,number} drives</HTML>");
            physicalDrives = new SelectPhysicalDrivesPanel(this, (byte) 0); //Mode=0 for add
        }
        else
        {
            message = Resource.getString("RECON_DRIVE_REMOVE_MESSAGE",
                                         "<HTML>Select drive that you want to remove to the volume.<BR>" +
                                         "You may select a maximum of {0,number} drive</HTML>");
            physicalDrives = new SelectPhysicalDrivesPanel(this, (byte) 1); //Mode=1 for remove
        }
        centerPanel.add(physicalDrives);
    }

    /**
     * The screen ID equals the step number, 1.
     */
    protected int getScreenID()
    {
        return getStep();
    }

    public int getStep()
    {
        return 1;
    }

    /**
     * Package-private so RaidParamPanel can read the current selection when building its preview.
     */
    ArrayList getSelectedPhysicalDrives()
    {
        return physicalDrives.getSelectedPhysicalDrivesList();
    }

    public String
            getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(
                "HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * Returns true to allow closing; a null or empty selection closes without asking, otherwise
     * the user's answer decides.
     */
    public boolean warningDialog()
    {
        //Checking for the list of selected physical drives
        // if list is null means no choise is made.  hence simply close(return)
        if ((getSelectedPhysicalDrives() != null) &&
            (getSelectedPhysicalDrives().size() > 0))
        {
            if (CustomMsgBox.confirm(getContentPane(),
                                     Resource.getString("MSG_WARNING_DIALOG",
                    "Do you want to close the window ?")))
                return true;
            else
                return false;
        }
        return true;
    }

}
