package Wizard.ReconWizard;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.Resource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * First step of the reconstruction wizard: the user chooses to add drives to the
 * virtual disk, to remove drives from it or to change only its RAID level.
 */
public class ReconModeSelWizardDialog extends BaseReconWizardDialog implements ActionListener
{
    private JRadioButton[] modeButtons = new JRadioButton[3];
    private ButtonGroup modeGroup = new ButtonGroup();
    private int stepsMode; // the mode the following steps were made for

    public ReconModeSelWizardDialog(SASLogicalDrive sasLogicalDrive, int mode)
    {
        super(sasLogicalDrive);
        String[] texts = {
            Resource.getString("RECON_MODE_ADD_TEXT", "Add Drive"),
            Resource.getString("RECON_MODE_REMOVE_TEXT", "Remove Drive"),
            Resource.getString("RECON_MODE_NOCH_TEXT", "Change RAID Level")};
        centerPanel.setLayout(new GridLayout(3, 1));
        // button i selects mode i + 1: RECON_INSE_MODE, RECON_DELE_MODE, RECON_NOCH_MODE
        for (int i = 0; i < modeButtons.length; i++)
        {
            String[] mnemonics = Resource.getResourceMnemonic(texts[i]);
            modeButtons[i] = new JRadioButton(mnemonics[0], mode == i + 1);
            if (mnemonics.length == 2)
                modeButtons[i].setMnemonic(mnemonics[1].charAt(0));
            modeButtons[i].addActionListener(this);
            modeGroup.add(modeButtons[i]);
            centerPanel.add(modeButtons[i]);
        }
        currentMode = stepsMode = mode;
        backButton.setEnabled(false);
        setNextButtonEnable(mode != RECON_NONE_MODE);
    }

    public void actionPerformed(ActionEvent e)
    {
        for (int i = 0; i < modeButtons.length; i++)
            if (modeButtons[i].isSelected())
                currentMode = i + 1;
        setNextButtonEnable(true);
    }

    /**
     * @return true if the mode changed since the following steps were made
     */
    public boolean isSelUpdated()
    {
        boolean updated = (stepsMode != currentMode);
        stepsMode = currentMode;
        return updated;
    }

    protected int getScreenID()
    {
        return getStep();
    }

    public int getStep()
    {
        return 0;
    }
}
