/*
 * Shows a modal choice dialog when foreign drives are found on a controller, and carries out the
 * chosen option when OK is pressed. The constructor stores the adapter helper and builds the panel
 * at once. buildUI counts the drives whose foreign flag is 1, puts that count in the heading, and
 * adds three grouped radio buttons with Import preselected. onOkAction checks which button is
 * selected: Import and Advanced each open a follow-up dialog on the same adapter helper. Clear
 * asks for confirmation, fires a config operation, then re-queries the foreign configuration GUIDs
 * to decide whether to report success.
 */
package Wizard.ForeignConfigWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class ForeignConfigDetectedDialog extends VivaldiBaseOptionDialog {

    private ButtonGroup m_buttonGroup = null;
    private JRadioButton m_rdBtnImport = null;
    private JRadioButton m_rdBtnClear = null;
    private JRadioButton m_rdBtnAdvanced = null;

    private AdapterHelper m_adapterHelper = null;

    /**
     * The adapter helper must be stored before buildUI runs, since buildUI reads its physical
     * drives and onOkAction passes it on to the next dialog.
     */
    public ForeignConfigDetectedDialog(AdapterHelper adapterHelper) {
        super(VivaldiStartupDialog.mainScreen);
        m_adapterHelper = adapterHelper;
        this.buildUI();
    }

    public void buildUI() {
        initUI(Resource.getString("TITLE_FOREIGN_CONFIG_DETECTED",
                "Foreign Configuration Detected"), 2, 1);

        //make the dialog modal
        setModalProperty(true);

        // Each label string marks its mnemonic letter in parentheses. getResourceMnemonic is used
        // here as returning the display text at index 0 and the mnemonic at index 1, and index 1
        // is read without a length check.
        String[] mnemonic = null;
        mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_IMPORT_LABEL",
                "I(m)port: Import logical configuration from all foreign drives."));
        m_rdBtnImport = new JRadioButton(mnemonic[0]);
        m_rdBtnImport.setMnemonic(mnemonic[1].charAt(0));
        // Import starts selected, so pressing OK without changing anything takes the import path.
        m_rdBtnImport.setSelected(true);

        mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLEAR_LABEL",
                "(C)lear: Remove logical configuration from all foreign drives."));
        m_rdBtnClear = new JRadioButton(mnemonic[0]);
        m_rdBtnClear.setMnemonic(mnemonic[1].charAt(0));

        mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADVANCED_LABEL",
                "(A)dvanced: Preview, import and clear specific foreign configurations."));
        m_rdBtnAdvanced = new JRadioButton(mnemonic[0]);
        m_rdBtnAdvanced.setMnemonic(mnemonic[1].charAt(0));

        // Grouping the three buttons makes them mutually exclusive, so at most one branch of
        // onOkAction runs.
        m_buttonGroup = new ButtonGroup();

        m_buttonGroup.add(m_rdBtnImport);
        m_buttonGroup.add(m_rdBtnClear);
        m_buttonGroup.add(m_rdBtnAdvanced);


        m_panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every row and only gridy changes, so each component
        // sits in column 0, anchored left, with 5 pixels above and below.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 0, 5, 0);
        gbc.anchor = GridBagConstraints.WEST;

        //Find no. of foreign drives
        PhysicalDriveHelper pdHelpers[] = m_adapterHelper.getPhysicalDrives();
        // Counts only drives whose foreign flag equals exactly 1; each device object is expected
        // to be a SASPhysicalDrive.
        int foreignDrivesCount = 0;

        for (int i = 0; i < pdHelpers.length; ++i) {
            int isForeign = ((SASPhysicalDrive) (pdHelpers[i].getDeviceObject())).
                    getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign();
            if (isForeign == 1) {
                ++foreignDrivesCount;
            }
        }

        StringBuffer sbImportSection = new StringBuffer();

        // The count is prefixed to the localized message, so 3 foreign drives give "<html>3
        // Foreign drives were detected...". The html wrapper lets the label honour the br line
        // breaks.
        sbImportSection.append("<html>").append(foreignDrivesCount + " ").append(
                Resource.getString("MESSAGE_FOREIGN_CONFIG_DETECTED",
                "Foreign drives were detected. You must import or clear these<br>drives before they can be used.")).
                append("<br><br></html>");

        JLabel labelForeignDetected = new JLabel(sbImportSection.toString());
        m_panel.add(labelForeignDetected, gbc);

        gbc.gridy = 1;
        m_panel.add(new JLabel(Resource.getString("LABEL_CHOOSE_AN_OPTION",
                "Choose an option:")), gbc);

        gbc.gridy = 2;
        m_panel.add(m_rdBtnImport, gbc);
        gbc.gridy = 3;
        m_panel.add(m_rdBtnClear, gbc);
        gbc.gridy = 4;
        m_panel.add(m_rdBtnAdvanced, gbc);

        this.setResizable(false);
        // The base class build runs last, after m_panel holds all five rows.
        super.buildUI();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(m_rdBtnImport)) {
        } else if (source.equals(m_rdBtnClear)) {
        } else if (source.equals(m_rdBtnAdvanced)) {
        }
    }

    public void onOkAction() {
        super.onOkAction();

        // The import dialog receives index 0xff unchanged and reads and shows the configuration
        // for that index.
        if (m_rdBtnImport.isSelected()) {
            //import foreign drives.
            new ImportForeignConfigDialog(m_adapterHelper, 0xff);
        } else if (m_rdBtnClear.isSelected()) {
             //clear foreign config drives

             //Give warning before clearing
            if (!CustomMsgBox.confirmWithCheck(
                    Resource.getString("MSG_CLEAR_FOREIGN_CONFIG",
                    "<html>This operation will remove the foreign configuration.<br>Are you sure you want to continue? </html>"))) {
                // Declining the warning returns without firing any operation.
                return;
            }

            // The operation code and its Short parameter are passed as given to
            // fireConfigOperation on the adapter's SASAdapter device object.
            OperationDetails clearAllCfgDetails = new OperationDetails(7, new Short((short) 0xff));
            try {
                SASAdapter adp =
                        (SASAdapter) m_adapterHelper.getDeviceObject();
                adp.fireConfigOperation(clearAllCfgDetails);

                // update foreign configs
                OperationDetails updateCfgDetails = new OperationDetails(3, null);
                adp.fireConfigOperation(updateCfgDetails);
				MR_FOREIGN_CFG_GUIDS guidList = (MR_FOREIGN_CFG_GUIDS) updateCfgDetails.getParam();
				
				if (guidList != null) {
					System.out.println("guidList.getcount(): "+guidList.getcount());
				}
				
				// Success is reported only when no foreign configurations remain: either the list
				// is null or its count is zero or less. If any remain, no message is shown.
				if (guidList == null || guidList.getcount() <= 0) {
	                JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen, 
	                    Resource.getString("MSG_FOREIGN_CONFIG_CLEARED", "The foreign configuration was cleared successfully."),
	                    Resource.getString("TITLE_FOREIGN_CONFIG_CLEARED", "Clear Successful"), JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (VKOperationFailedException vkofe) {
                vkofe.printStackTrace();
                // Operation failures are printed and shown to the user; any other exception leaves
                // the branch with no message.
                CustomMsgBox.errorMsg(vkofe);
            } catch (Exception ex) {
            }
        } else if (m_rdBtnAdvanced.isSelected()) {
            //Show advanced options
            new FoundForeignConfig(m_adapterHelper);
        }
    }


    /**
     * Sets the Windows look and feel and ignores any failure to load it.
     */
    public static void main(String arg[]) {
        try {
            UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
        }
    }
}
