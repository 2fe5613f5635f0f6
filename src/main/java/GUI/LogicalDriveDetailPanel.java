package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomTabbedPane;
import Utils.Resource;

import Wizard.ReconWizard.BaseReconWizardDialog;
import Wizard.ReconWizard.GUIData;
import Wizard.ReconWizard.ReconModeSelWizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel will be shown if the user selects a virtual disk node.
 * It will display the properties of the virtual disk and, with full access,
 * its operations.
 * @see GUIHelper.LogicalDriveHelper
 * @see DetailPanel
 */
public class LogicalDriveDetailPanel extends DetailPanel {

   private CustomTabbedPane tabbedPane = new CustomTabbedPane();
   private JPanel propertiesTab = new JPanel();
   private JPanel operationTab = new JPanel();
   private OperationViewPanel opView;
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

      tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"),
              null,
              new JScrollPane(propertiesTab),
              Resource.getString("PROPERTY_TAB_TEXT", "Properties"));

      propertiesTab.setLayout(new BorderLayout());
      add(tabbedPane, BorderLayout.CENTER);

      init();
      ld.addObserver(this);
   }

   /**
    * Fill up the tabs with properties and operations; the Operations tab
    * is shown with full access while the virtual disk has operations
    */
   public void init() {
      propertiesTab.removeAll();
      operationTab.removeAll();

      PropertyViewPanel propertyView = new PropertyViewPanel(ld.getPropertyList());
      propertiesTab.add(propertyView, BorderLayout.NORTH);

      operationTab.setLayout(new BorderLayout());
      opView = new OperationViewPanel(ld);
      operationTab.add(opView, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel(new FlowLayout());
      String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO", "Go"));
      JButton goButton = new JButton(mnemonics[0]);
      if (mnemonics.length == 2) {
         goButton.setMnemonic(mnemonics[1].charAt(0));
      }
      goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120 / 1024,
              MainFrame.SCREEN_SIZE.height * 30 / 768));
      goButton.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC", "Go"));
      goButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent ae) {
            opView.invokeOperation();
         }
      });
      buttonPanel.add(goButton);
      operationTab.add(buttonPanel, BorderLayout.SOUTH);

      if (ld.getOperationList().size() == 0) {
         if (tabbedPane.getTabCount() == 2 && MainFrame.fullAccess) {
            tabbedPane.removeTabAt(1);
            tabbedPane.setSelectedIndex(0);
         }
      } else {
         if (tabbedPane.getTabCount() != 2 && MainFrame.fullAccess) {
            tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"))[0],
                    null,
                    operationTab,
                    Resource.getString("OPERATIONS_TAB_TEXT", "Operations"));
         }
      }
      validate();
      repaint();
   }

   /**
    * Deregister the observer prior to closing
    */
   public boolean canClose() {
      ld.deleteObserver(this);
      return true;
   }

   public void gotoTab(int tabIndex) {
      tabbedPane.setSelectedIndex(tabIndex);
   }

   public int getTabIndex() {
      return tabbedPane.getSelectedIndex();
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

   /**
    * Observer update method : rebuilds the panel
    */
   public void update(Observable o, Object arg) {
      init();
      this.setOperationMenu();
      this.validate();
      this.repaint();
   }
}
