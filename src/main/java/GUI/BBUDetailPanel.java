package GUI;

import GUIHelper.BBUHelper;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel will be shown if the user selects the battery backup unit node.
 * It will display the properties of the battery and, with full access,
 * its operations.
 * @see GUIHelper.BBUHelper
 * @see DetailPanel
 */
public class BBUDetailPanel extends DetailPanel {

   private CustomTabbedPane tabbedPane = new CustomTabbedPane();
   private JPanel propertiesTab = new JPanel();
   private JPanel operationTab = new JPanel();
   private OperationViewPanel opView;
   private BBUHelper bbu;

   /**
    * Constructor
    *
    * @param bbu - selected battery helper
    * @param parent - main frame
    */
   public BBUDetailPanel(BBUHelper bbu, MainFrame parent) {
      super(bbu, parent);
      this.bbu = bbu;

      tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"),
              null,
              new JScrollPane(propertiesTab),
              Resource.getString("PROPERTY_TAB_TEXT", "Properties"));

      propertiesTab.setLayout(new BorderLayout());
      add(tabbedPane, BorderLayout.CENTER);

      init();
      bbu.addObserver(this);
   }

   /**
    * Fill up the tabs with properties and operations; the Operations tab
    * is shown with full access while the battery has operations
    */
   public void init() {
      propertiesTab.removeAll();
      operationTab.removeAll();

      PropertyViewPanel propertyView = new PropertyViewPanel(bbu.getPropertyList());
      propertiesTab.add(propertyView, BorderLayout.NORTH);

      operationTab.setLayout(new BorderLayout());
      opView = new OperationViewPanel(bbu);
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

      if (bbu.getOperationList().size() == 0) {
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
      bbu.deleteObserver(this);
      return true;
   }

   public void gotoTab(int tabIndex) {
      tabbedPane.setSelectedIndex(tabIndex);
   }

   public int getTabIndex() {
      return tabbedPane.getSelectedIndex();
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
