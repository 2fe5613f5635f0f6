/*
 * Modal dialog that lets the user pick the primary disk for an IR configuration from the drives of
 * the first array hole in the given LDData. It builds one radio button per drive, enables it only
 * when the engine lists the drive as an eligible primary disk, and preselects it when it is the
 * engine's current primary disk. Selecting a radio records its device id through itemStateChanged.
 * Pressing OK or closing the window runs performOkButton, which passes the id to the engine if it
 * differs from the current primary and disposes the dialog on success. After that, callers can
 * query isPrimaryDiskChanged.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import KernelExceptions.VKObjectNotPresentException;

import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * This dialog is used for selecting Primary Disk.
 */

public class PrimaryDiskSelectionDialog extends VivaldiBaseDialog implements
        ItemListener {

    IRConfigEngine i_objIRConfigEngine;
    /**
     * Drives the engine reports as eligible; a drive's radio is enabled only when its device id
     * appears here.
     */
    ArrayList i_objPrimaryDiskList;
    /**
     * Every drive of the first array hole, with one radio per entry.
     */
    ArrayList i_objAllDiskList;
    LDData i_objLDData;
    int i_intDeviceType;

    ButtonGroup i_objRadioGroup = new ButtonGroup();
    JRadioButton[] i_objRadioButtons = null;
    JButton i_objOkButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));

    /**
     * Set by the first item event from any radio; while it is false, OK refuses to close the
     * dialog.
     */
    private boolean i_boolSelectPrimaryDisk = false;
    /**
     * Device id of the last radio to fire an item event; stays -1 until one does.
     */
    private short i_shortDeviceId = -1;
    private boolean i_boolPrimaryDiskChanged = false;
    /**
     * 1 (auto), 2 (manual) or 3 (guided) selects the help page; any other value gives the default
     * page.
     */
    private int i_intSelectedMode = 0;

    public PrimaryDiskSelectionDialog(IRConfigEngine adapter, LDData data,
                                      int deviceType, int selectedMode)
            throws VKObjectNotPresentException {
        super();
        i_intSelectedMode = selectedMode;

        // A null adapter is rejected with code 7 before any field is used.
        if (adapter == null) {
            throw new VKObjectNotPresentException(7);
        }

        i_objIRConfigEngine = adapter;

        i_objPrimaryDiskList = adapter.getEligiblePrimaryDisks();
        // Only the first array hole is read, so data must hold at least one; its array's
        // constituent drives become the choices.
        i_objAllDiskList = ((ArrayHoleData) ((LDData) data).
                            constituentArrayHoles().get(0)).getArrayData().
                            getConstituentPDList();

        i_intDeviceType = deviceType;

        init();
        // Scales a 412x280 base meant for a 1024x768 screen. For example, a 1280x1024 screen gives
        // 1280*412/1024 = 515 by 1024*280/768 = 373 pixels.
        setSize(MainFrame.SCREEN_SIZE.width * 412 / 1024,
                MainFrame.SCREEN_SIZE.height * 280 / 768);

        // Centers the dialog on the screen.
        setLocation( (MainFrame.SCREEN_SIZE.width - getWidth()) / 2,
                    (MainFrame.SCREEN_SIZE.height - getHeight()) / 2
                    );

        setResizable(false);
        // Because the dialog is modal, show() blocks the constructor until dispose, so the caller
        // can read isPrimaryDiskChanged once construction returns.
        setModal(true);
        show();
    }

    /**
     * Closing the window goes through the same check as OK and returns its result.
     */
    protected boolean closeWindowFunction(WindowEvent event) {
        return performOkButton();
    }

    private void init() {
        JPanel centerPanel = new JPanel(new GridLayout(0, 1));
        centerPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel bottomPanel = new JPanel();

        // A preselected primary disk has already fired its item event here, so the flag and id are
        // set without any click.
        i_objRadioButtons = createRadioButtons();

        if (i_objRadioButtons.length != 0) {
            for (int index = 0; index < i_objRadioButtons.length; index++) {
                // Row colors alternate: odd indexes get COLOR1 and even indexes get COLOR2.
                if (index % 2 == 1) {
                    i_objRadioButtons[index].setBackground(ColorHash.
                            getColor("PROPERTY_VIEW_COLOR1"));
                } else {
                    i_objRadioButtons[index].setBackground(ColorHash.
                            getColor("PROPERTY_VIEW_COLOR2"));
                }
                centerPanel.add(i_objRadioButtons[index]);
                i_objRadioGroup.add(i_objRadioButtons[index]);
            }
        }

        // The title reads "Select" when no radio is preselected (no current primary, or no drives)
        // and "Change" otherwise.
        if (i_objRadioGroup.getSelection() == null) {
            setTitle(Resource.getString("TITLE_SELECT_PRIMARY_DISK",
                                        "Select Primary Disk"));
        } else {
            setTitle(Resource.getString("BUTTON_SELECTPRIMARYDISK_TEXT",
                                        "Change Primary Disk"));
        }

        i_objOkButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC",
                "OK"));
        i_objOkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performOkButton();
            }
        });

        bottomPanel.add(i_objOkButton);

        contentPane.add(new JScrollPane(centerPanel));
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(i_objOkButton);
    }

    /**
     * With no selection, it shows a prompt and keeps the dialog open; otherwise the dialog closes
     * only if setPrimaryDisk returns true.
     */
    private boolean performOkButton() {
        if (!i_boolSelectPrimaryDisk) {
            new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK",
                    "Please select one disk as Primary Disk !"));
            return false;
        } else {
            if (setPrimaryDisk()) {
                dispose();
                return true;
            }
            return false;
        }
    }

    /**
     * Fires for both deselection and selection. Within the group, the old radio deselects before
     * the new one selects, so the id left here is the newly chosen drive.
     */
    public void itemStateChanged(ItemEvent e) {
        i_boolSelectPrimaryDisk = true;
        if (e.getSource() instanceof PrimaryDiskButton) {
            i_shortDeviceId = ( (PrimaryDiskButton) e.getSource()).getDeviceId();
        }
    }

    public void stateChanged(ChangeEvent e) {
        i_boolSelectPrimaryDisk = true;
        if (e.getSource() instanceof PrimaryDiskButton) {
            i_shortDeviceId = ( (PrimaryDiskButton) e.getSource()).getDeviceId();
        }
    }

    /**
     * The current primary id is -1 when the engine has none. A match skips the engine call; for
     * example, current 5 and chosen 5 returns true with changed set to false.
     */
    private boolean setPrimaryDisk() {
        short l_shortPrimaryDiskDeviceId;
        if (i_objIRConfigEngine.getPrimaryDisk() != null) {
            l_shortPrimaryDiskDeviceId = i_objIRConfigEngine.getPrimaryDisk().
                getDeviceId();
        } else {
            l_shortPrimaryDiskDeviceId = -1;
        }

        if (l_shortPrimaryDiskDeviceId == i_shortDeviceId) {
            i_boolPrimaryDiskChanged = false;
            return true;
        }

        i_boolPrimaryDiskChanged = true;
        // Either engine exception shows the select prompt and returns false, so the dialog stays
        // open.
        try {
            i_objIRConfigEngine.setPrimaryDisk(i_shortDeviceId);
        }
        catch (IlligalConfigOperationException ex) {
            new CustomMsgBox(getContentPane(), Resource.getString(
                    "MSG_SELECT_PRIMARY_DISK",
                    "Please select one disk as Primary Disk !"));
            return false;
        }
        catch (ConfigurationNotAllowedException ex1) {
            new CustomMsgBox(getContentPane(), Resource.getString(
                    "MSG_SELECT_PRIMARY_DISK",
                    "Please select one disk as Primary Disk !"));
            return false;
        }
        return true;
    }

    private JRadioButton[] createRadioButtons() {
        boolean i_boolPrimaryDiskSelected =
                i_objIRConfigEngine.isPrimaryDiskSelected();
        SASPhysicalDrive l_objPrimaryDisk = null;
        // With no drives, the array is empty, init adds nothing, and OK can never pass the
        // selection check.
        if (i_objAllDiskList == null || i_objAllDiskList.size() == 0) {
            return new PrimaryDiskButton[0];
        }

        PrimaryDiskButton[] l_PrimaryDiskButton = new PrimaryDiskButton[
                i_objAllDiskList.size()];
        for (int index = 0; index < i_objAllDiskList.size(); index++) {
            l_PrimaryDiskButton[index] = new PrimaryDiskButton(new GUIData(( (
                    SASPhysicalDrive) i_objAllDiskList.get(index)),
                    i_intDeviceType));
            // The listener is added before setSelected below, so the preselection reaches
            // itemStateChanged.
            l_PrimaryDiskButton[index].addItemListener(this);
            if (isPrimaryDisk( (SASPhysicalDrive) i_objAllDiskList.get(index))) {
                // The && prevents getPrimaryDisk() from being called unless the engine reports a
                // primary disk as selected; only the drive whose id matches is preselected.
                if (i_boolPrimaryDiskSelected &&
                    ( (SASPhysicalDrive) i_objAllDiskList.get(index)).getDeviceId() ==
                    i_objIRConfigEngine.getPrimaryDisk().getDeviceId()) {
                    l_PrimaryDiskButton[index].setSelected(true);
                }
                l_PrimaryDiskButton[index].setEnabled(true);
            } else {
                // Drives not in the eligible list are shown but cannot be chosen.
                l_PrimaryDiskButton[index].setEnabled(false);
            }
        }

        return l_PrimaryDiskButton;
    }

    /**
     * Linear search by device id in the eligible list; true means the drive is eligible, not that
     * it is the current primary.
     */
    private boolean isPrimaryDisk(SASPhysicalDrive i_objAllDisk) {
        for (int index = 0; index < i_objPrimaryDiskList.size(); index++) {
            if ((( (SASPhysicalDrive)i_objPrimaryDiskList.get(index)).
                    getDeviceId() ==
                    i_objAllDisk.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reflects the last setPrimaryDisk run: false when the chosen id matched the current primary.
     */
    public boolean isPrimaryDiskChanged() {
        return i_boolPrimaryDiskChanged;
    }

    public String getHelpPage() {
        switch (i_intSelectedMode) {
            case 1:
               return 	HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
            case 2:
               return 	HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
            case 3:
               return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
           default:
               return 	HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
           
        }
    }

    /**
     * Radio button that carries the device id of the drive it shows; its label comes from
     * GUIData.toString().
     */
    class PrimaryDiskButton extends JRadioButton {
        short i_shortDeviceId;
        GUIData i_objGUIData;

        PrimaryDiskButton(GUIData objGUIData) {
            super(objGUIData.toString());
            i_objGUIData = objGUIData;
            setDeviceId( ( (SASPhysicalDrive) i_objGUIData.value).
                        getDeviceId());
        }

        /**
         * Leaves the device id at its default of 0.
         */
        PrimaryDiskButton(String objString) {
            super(objString);
        }

        private void setDeviceId(short shortDeviceId) {
            i_shortDeviceId = shortDeviceId;
        }

        short getDeviceId() {
            return i_shortDeviceId;
        }
    }
}
