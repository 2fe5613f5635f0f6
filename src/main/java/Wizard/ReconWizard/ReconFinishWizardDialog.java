/*
 * Forms the final wizard step: it stacks a RaidParamPanel summary and preview above a
 * SelectReconstParametersPanel for choosing the new RAID level, and relabels the next button as
 * Finish. The chosen level is read back through getRAIDLevel, and closing always asks for
 * confirmation.
 */
package Wizard.ReconWizard;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import javax.swing.BoxLayout;

public class ReconFinishWizardDialog extends BaseReconWizardDialog
{
    RaidParamPanel informationWindow;
    SelectReconstParametersPanel raidSizeChange;
    private String[] mnemonics;

    public ReconFinishWizardDialog(SASLogicalDrive sasLogicalDrive, boolean isDelete, short selectedMaxSize)
    {
        super(sasLogicalDrive);

        // The summary is added first so it sits above the parameters panel. The drive's getPRL
        // value and selectedMaxSize are passed to the parameters panel.
        informationWindow = new RaidParamPanel(this, sasLogicalDrive,
                                               isDelete);
        raidSizeChange = new SelectReconstParametersPanel(this,
                sasLogicalDrive.getInformation().getldConfig().
                getparams().getPRL(), true, selectedMaxSize);

        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(informationWindow);
        centerPanel.add(raidSizeChange);

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "BUTTON_FINISH_TEXT",
                "Finish"));
        // The next button keeps its action but shows the Finish caption, with a mnemonic only when
        // one is present.
        nextButton.setText(mnemonics[0]);
        if (mnemonics.length == 2)
            nextButton.setMnemonic(mnemonics[1].charAt(0));
    }

    /**
     * The screen ID equals the step number, 2.
     */
    protected int getScreenID()
    {
        return getStep();
    }

    public int getStep()
    {
        return 2;
    }

    /**
     * The parameters panel's selected level is cast to char for the caller.
     */
    public char getRAIDLevel()
    {
        return (char) raidSizeChange.getSelectedRAIDLevel();
    }

    public String
            getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(
                "HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * Unlike the selection step, closing here asks for confirmation no matter what is selected.
     */
    public boolean warningDialog()
    {
        if (CustomMsgBox.confirm(getContentPane(),
                                 Resource.getString("MSG_WARNING_DIALOG",
                "Do you want to close the window ?")))
            return true;
        else
            return false;
    }

}
