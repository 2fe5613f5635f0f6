package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.Resource;

import Wizard.ReconWizard.BaseReconWizardDialog;
import Wizard.ReconWizard.GUIData;
import Wizard.ReconWizard.ReconModeSelWizardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This panel will be shown if the user selects a virtual disk node.
 * It will display the properties of the virtual disk and, with full access,
 * its operations.
 * @see GUIHelper.LogicalDriveHelper
 * @see DetailPanel
 */
public class LogicalDriveDetailPanel extends DetailPanel {

   private LogicalDriveHelper ld;

   /**
    * Constructor
    *
    * @param ld - selected logical drive helper
    * @param parent - main frame
    */
   public LogicalDriveDetailPanel(LogicalDriveHelper ld, MainFrame parent) {
      super(ld, parent);
      this.ld = ld;
      addTabs();
   }

   /**
    * Deregister the observer prior to closing
    */
   public boolean canClose() {
      ld.deleteObserver(this);
      return true;
   }

   /**
    * Adds the reconstruction wizard to the Operations menu when the virtual disk allows it
    */
   public void populateOperationMenu(JMenu menu) {
      if (!ld.getAllowedOperations().isOperationAllowed(12))
         return;
      String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_RECONWIZARD_TEXT", "Reconstruction Wizard"));
      JMenuItem reconItem = new JMenuItem(mnemonics[0]);
      if (mnemonics.length == 2) {
         reconItem.setMnemonic(mnemonics[1].charAt(0));
      }
      reconItem.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent ae) {
            GUIData.setAdapterHelper((AdapterHelper) ld.getParent());
            BaseReconWizardDialog.reconModeWizardDialog = new ReconModeSelWizardDialog((SASLogicalDrive) ld.getDeviceObject(), -1);
            BaseReconWizardDialog.reconModeWizardDialog.show();
         }
      });
      menu.addSeparator();
      menu.add(reconItem);
   }
}
