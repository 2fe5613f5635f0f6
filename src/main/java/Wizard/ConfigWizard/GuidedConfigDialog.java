/*
 * First step of the guided configuration wizard: it collects three choices (redundancy, which
 * arrays to use, how many virtual disks) and hands them to the engine. Each combo box item is a
 * GUIData whose flag is an AssistedConfigEngine constant, so next reads the flags straight from
 * the selected items. next and back dispose this dialog and open the neighbouring step, passing on
 * the selected mode, and goToStep maps the wizard's step indicator onto them. The constructor ends
 * by showing the dialog.
 */
package Wizard.ConfigWizard;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/*
 * Guided Configuration Dialog, the first step of the guided configuration.
 * The user chooses the redundancy, the arrays to use and the number of Virtual Disks.
 * Clicking Next hands these options to the Assisted Configuration Engine
 * and displays the Guided Finish Dialog.
 */
public class GuidedConfigDialog extends BaseConfigWizardDialog
{
    /**
     * Scratch array that each addOption call overwrites.
     */
    private String[]        mnemonics;
    private JComboBox       redundancy;
    private JComboBox       arrayOption;
    private JSpinner        ldNumber;

    public GuidedConfigDialog(ConfigEngine engine, int selectedMode)
    {
        super(engine);
        setSelectedMode(selectedMode);
        // Each item's flag is the constant sent to the engine on Next; the text is only for
        // display.
        redundancy = new CustomComboBox(new Object[]{
                new GUIData(Resource.getString("REDUNDANCY_IF_POSSIBLE_TEXT","Redundancy when possible"), AssistedConfigEngine.REDUNDANCY_IF_POSSIBLE),
                new GUIData(Resource.getString("REDUNDANCY_ONLY_TEXT","Redundancy only"), AssistedConfigEngine.REDUNDANCY_ONLY),
                new GUIData(Resource.getString("LABEL_NOREDUNDANCY_TEXT","No Redundancy"), AssistedConfigEngine.NO_REDUNDANCY)});
        arrayOption = new CustomComboBox(new Object[]{
                new GUIData(Resource.getString("ALL_ARRAYS_TEXT","Use existing and new arrays"), AssistedConfigEngine.ALL_ARRAYS),
                new GUIData(Resource.getString("EXISTING_ARRAY_ONLY_TEXT","Use existing arrays only"), AssistedConfigEngine.EXISTING_ARRAY_ONLY),
                new GUIData(Resource.getString("NEW_ARRAY_ONLY_TEXT","Use new arrays only"), AssistedConfigEngine.NEW_ARRAY_ONLY)});
        // The spinner starts at 1 and is capped at the adapter's maximum virtual disk count; a
        // maximum below 1 makes the SpinnerNumberModel constructor throw.
        ldNumber = new JSpinner(new SpinnerNumberModel(1, 1, engine.getCurrentAdapter().getInformation().getmaxLDs(), 1));

        // Three rows of label and input, with 10 pixel gaps.
        JPanel optionPanel = new JPanel(new GridLayout(3, 2, 10, 10));
        optionPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("GUIDED_CONFIG_STEP1","Guided Config")));
        addOption(optionPanel, "LABEL_REDUNDANCY_TEXT", "Redundancy Type :", redundancy);
        addOption(optionPanel, "LABEL_ARRAYOPTION_TEXT", "Arrays :", arrayOption);
        addOption(optionPanel, "LABEL_NUMBER_OF_VD_TEXT", "Number of Virtual Disks :", ldNumber);
        centerPanel.add(optionPanel);

        GUIUtils.addItemListeningToolTip(redundancy);
        GUIUtils.addItemListeningToolTip(arrayOption);
        // Shown only once every panel is in place.
        show();
    }

    private void addOption(JPanel panel, String key, String text, Component input)
    {
        // Example: "Redundancy (T)ype :" becomes the label "Redundancy Type :" with mnemonic T;
        // text without a single bracketed letter gives one element, and no mnemonic is set.
        mnemonics = Resource.getResourceMnemonic(Resource.getString(key, text));
        JLabel label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
        {
          label.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }
        // setLabelFor makes the label's mnemonic move focus to the input.
        label.setLabelFor(input);
        panel.add(label);
        panel.add(input);
    }

    /**
     * When User clicks Next, gives the options to the engine
     * and Goes to the Guided Finish Dialog.
     */
    public void next()
    {
        // The casts assume an AssistedConfigEngine and an Integer spinner value; any exception,
        // including one from the engine, is reported and keeps the user on this step.
        try
        {
            ((AssistedConfigEngine)engine).setAssistedConfigOptions(((GUIData)redundancy.getSelectedItem()).flag,
                    ((GUIData)arrayOption.getSelectedItem()).flag, ((Integer)ldNumber.getValue()).intValue());
        }
        catch (Exception e)
        {
            new CustomMsgBox(this, Resource.getString("MSG_ASSISTEDCONF_FAILED","Assisted Configuration Failed !"));
            e.printStackTrace();
            return;
        }
        // This step is disposed before the finish step is built.
        dispose();
        new GuidedFinishDialog((ConfigEngine)engine, getSelectedMode());
    }

    public void back()
    {
        dispose();
        // Going back drops these choices; only the selected mode is passed on.
        new ModeSelectionDialog(engine, getSelectedMode());
    }

    public void goToStep(int step)
    {
        // Step 0 is Mode Selection and step 2 is Virtual Disk Parameters, in the order of
        // getStepNames; any other step does nothing.
        if (step == 0)
            back();
        else if (step == 2)
            next();
    }

    public int getStep()
    {
        // Index 1, Guided Config, in getStepNames.
        return 1;
    }

    public Object[] getStepNames()
    {
        // Four names on the guided path; the Guided Config string is also the title of this step's
        // option panel.
        return new String[]
        {Resource.getString("MODE_SEL_STEP","Mode Selection"),
            Resource.getString("GUIDED_CONFIG_STEP1","Guided Config"),
            Resource.getString("GUIDED_CONFIG_STEP2","Virtual Disk Parameters"),
            Resource.getString("GUIDED_CONFIG_STEP3","Finish")};
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_GUIDEDCONF","Select the redundancy, the arrays to use and the number of virtual disks and press Next");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
    }

    public boolean warningDialog()
    {
        // Returns true without asking, whereas the IR creation step asks the user first.
        return true;
    }
}
