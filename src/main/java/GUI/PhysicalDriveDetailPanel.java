/*
 * Builds the detail view for one physical drive. It has a Properties tab, an Operations tab (only
 * with full access and a non-empty operation list) and a Graphical View tab. The Graphical View
 * tab holds a usage cylinder, a color legend and a virtual-disk selector that highlights one
 * disk's region. The constructor adds the tabs, calls init to fill them and registers the panel as
 * an observer of the drive helper. After that, update reruns init for most notifications, and
 * canClose removes the registration. init clears and refills the same tab panels each time, so it
 * can run repeatedly without duplicating content.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.Operations.OperationDetails;

import Utils.ColorHash;
import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Physical drive details Panel
 */
public class PhysicalDriveDetailPanel extends DetailPanel {

   /**
    * The Operations tab, when present, sits at index 1 between Properties and Graphical View. init
    * uses a tab count of 3 to tell whether it is currently shown.
    */
   private CustomTabbedPane tabbedPane = new CustomTabbedPane();
   private JPanel propertiesTab = new JPanel();
   private JPanel operationTab = new JPanel();
   private JPanel graphicalTab = new JPanel();

   /**
    * Recreated on every init; the combo listener reads this field when an event fires, so it
    * always reaches the most recently built view.
    */
   private PhysicalDriveGraphicalView graphicalView;

   /**
    * Replaced with a new combo box by populateLogicalDriveCombo on every init. Index 0 holds a
    * prompt string and the drive helpers follow from index 1.
    */
   private JComboBox logicalDriveSel = null;
   private OperationViewPanel opView;

   private PhysicalDriveHelper phy;
   /**
    * Reused for each getResourceMnemonic result. Element 0 is the display text, and only when the
    * array has two elements is the first char of element 1 used as the mnemonic key.
    */
   private String[] mnemonics;

   /**
    * Constructor
    *
    * @param phy - selected physical device helper
    * @param parent - JFrame : main frame
    */
   public PhysicalDriveDetailPanel(PhysicalDriveHelper phy, MainFrame parent) {
      super(phy, parent);

      this.phy = phy;

      // Physical drive tabs 
      tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"),
              null,
              new JScrollPane(propertiesTab),
              Resource.getString("PROPERTY_TAB_TEXT", "Properties"));

      // The tab is added only when the user has full access and the drive currently offers at
      // least one operation. init later adds or removes it as the operation list changes.
      if (MainFrame.fullAccess && phy.getOperationList().size() > 0) {
         // Only the text part of the mnemonic split becomes the tab title, so no mnemonic key is
         // set on this tab.
         tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"))[0],
                 null,
                 operationTab,
                 Resource.getString("OPERATIONS_TAB_TEXT", "Operations"));
      }

      tabbedPane.addTab(Resource.getString("GRAPHICALVIEW_TAB_TEXT", "Graphical View"), null,
              new JScrollPane(graphicalTab),
              Resource.getString("GRAPHICALVIEW_TAB_TEXT", "Graphical View"));

      // Registration follows the first build; from here on, update rebuilds the panel when the
      // helper notifies its observers.
      init();
      phy.addObserver(this);
   }

   /**
    * Fill up the tabs with operation and properties
    */
   public void init() {

      // Clear the tabs before they are rebuilt
      propertiesTab.removeAll();
      operationTab.removeAll();
      graphicalTab.removeAll();

      // Lists the virtual disks of the parent adapter, not only those on this drive. The drive
      // helper's parent must be an AdapterHelper, or the cast throws ClassCastException.
      populateLogicalDriveCombo(((AdapterHelper) phy.getParent()).getLogicalDrives());

      propertiesTab.setLayout(new BorderLayout());
      // Re-adding the same tabbedPane on each rebuild does not duplicate it, because Swing removes
      // a component from its current parent before adding it again.
      add(tabbedPane, BorderLayout.CENTER);

      PropertyViewPanel propertyView;
      propertyView = new PropertyViewPanel(phy.getPropertyList());
      propertiesTab.add(propertyView, BorderLayout.NORTH);

      graphicalView = new PhysicalDriveGraphicalView(phy);
      // Gaps scale with the screen. On a 1280x1024 screen the horizontal gap is 1280*40/1024 = 50
      // px and the vertical gap 1024*20/768 = 26 px, after integer division.
      graphicalTab.setLayout(new FlowLayout(FlowLayout.CENTER, 
          MainFrame.SCREEN_SIZE.width * 40 / 1024, MainFrame.SCREEN_SIZE.height * 20 / 768));
      graphicalTab.add(graphicalView);

      // Colors and legend texts are parallel arrays matched by index. The swatch for available
      // space is passed through brighterColor with -30, while the cylinder itself fills free space
      // with the unadjusted color.
      Color[] colors = {ColorHash.getColor("GRAPHICAL_VIEW_USED"),
                        ColorHash.brighterColor(ColorHash.getColor("GRAPHICAL_VIEW_UNUSED"), -30),
                        ColorHash.getColor("GRAPHICAL_VIEW_UNUSABLE"),
                        ColorHash.getColor("GRAPHICAL_VIEW_HIGHLIGHTED")};
      String legends[] = {Resource.getString("LEGEND_USED_TEXT", "Configured"),
                          Resource.getString("LEGEND_UNUSED_TEXT", "Available"),
                          Resource.getString("LEGEND_UNUSABLE_TEXT", "Reserved"),
                          Resource.getString("LEGEND_HIGHLIGHTED_TEXT", "Selected VD")};

      JPanel legend = new JPanel(new BorderLayout(0, 20));
      legend.add(new GraphicalViewColorCodes(colors, legends), BorderLayout.NORTH);

      //label
      mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_VIRTUAL_DISK_TEXT", "Select Virtual Disk"));
      JLabel comboLabel = new JLabel(mnemonics[0]);
      if (mnemonics.length == 2) {
         comboLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
      }
      // Ties the label's mnemonic key to the combo box, so pressing it moves focus to the
      // selector.
      comboLabel.setLabelFor(logicalDriveSel);

      JPanel comboPanel = new JPanel(new BorderLayout());
      comboPanel.add(comboLabel, BorderLayout.NORTH);
      comboPanel.add(logicalDriveSel, BorderLayout.CENTER);

      legend.add(comboPanel, BorderLayout.CENTER);
      graphicalTab.add(legend);

      // Index 0 (the prompt) or no selection (-1) clears the highlight. Any other index passes
      // that disk's helper to the graphical view, which then repaints.
      logicalDriveSel.addItemListener(new ItemListener() {

         public void itemStateChanged(ItemEvent ie) {
            if (logicalDriveSel.getSelectedIndex() <= 0) {
               graphicalView.highLightLogicalDrive(null);
            } else {
               graphicalView.highLightLogicalDrive((LogicalDriveHelper)logicalDriveSel.getSelectedItem());
            }
         }
      });

      operationTab.setLayout(new BorderLayout());
      opView = new OperationViewPanel(phy, 15);

      JPanel combinedPanel = new JPanel();
      combinedPanel.setLayout(new BorderLayout());
      combinedPanel.add(opView, BorderLayout.CENTER);

      operationTab.add(combinedPanel, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel(new FlowLayout());

      mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO", "Go"));
      JButton goButton = new JButton(mnemonics[0]);


      if (mnemonics.length == 2) {
         goButton.setMnemonic(mnemonics[1].charAt(0));
      }
      goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120 / 1024,
              MainFrame.SCREEN_SIZE.height * 30 / 768));
      goButton.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC", "Go"));
      goButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent ae) {
            // The details object is read before the call. The param checked below is whatever it
            // holds after invokeOperation returns.
            OperationDetails opDetail = opView.getSelectedOperation();
            opView.invokeOperation();

            // Replace physical drive operation
            if (opDetail.getOpcode() == 34275584) {
               // For this opcode, the param is either a VKOperationFailedException, in which case
               // nothing more is done, or an ArrayList describing the replacement.
               Object result = opDetail.getParam();
               if (result instanceof VKOperationFailedException) {
               } else if (result instanceof ArrayList) {
                  PhysicalDriveHelper destPDHelper = null;
                  ArrayList dList = (ArrayList) opDetail.getParam();
                  if (dList != null && dList.size() > 0) {
                     // Element 2 of the result list carries the destination drive helper. The
                     // message is built from the getCopyBackPDText of both the source and
                     // destination drives.
                     destPDHelper = (PhysicalDriveHelper) dList.get(2);
                     if (destPDHelper != null) {
                        System.out.println("destPDHelper: " + destPDHelper);
                        String msg = phy.getCopyBackPDText() + " " + Resource.getString("MSG_REPLACE_BY", "will be\nreplaced by") + " " + destPDHelper.getCopyBackPDText();
                        msg += ".\n\n";
                        msg += "This may take some time. Go to the show\nprogress option to view the progress of this\nreplacement or abort the operation.";


                        new CustomMsgBox(VivaldiStartupDialog.mainScreen, msg, Resource.getString("MSG_REPLACE_PHYSICAL_DISK_INFO_TITLE", "Replace Physical Drive"), 1);

                        // After the message box, the selected entry is disabled and the selection
                        // moves back to the first entry of the operation list.
                        opView.disableSelectedOperation();
                        opView.setSelectedOperation(0);
                     }
                  }

               }

            }


         }
      });

      buttonPanel.add(goButton);
      operationTab.add(buttonPanel, BorderLayout.SOUTH);
      // Keeps the Operations tab in step with the current operation list. An empty list removes
      // tab 1 and selects Properties; a non-empty list reinserts it at index 1 when it is missing.
      // Both checks require full access, matching the constructor's rule.
      if (phy.getOperationList().size() == 0) {
         if (tabbedPane.getTabCount() == 3 && MainFrame.fullAccess) {
            tabbedPane.removeTabAt(1);
            tabbedPane.setSelectedIndex(0);
         }

      } else {
         if (tabbedPane.getTabCount() != 3 && MainFrame.fullAccess) {
            tabbedPane.insertTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"))[0],
                    null,
                    operationTab,
                    Resource.getString("OPERATIONS_TAB_TEXT", "Operations"),
                    1);
         }
      }
      // Makes Swing lay out the children added during this rebuild and redraw them.
      validate();
      repaint();
   }

   /**
    * Create a combo box of logical drive helpers
    *
    * @param phyDrvList : logical drive helpers to list
    */
   private void populateLogicalDriveCombo(LogicalDriveHelper[] phyDrvList) {
      Vector ldrvs = new Vector();
      ldrvs.add(Resource.getString("COMBO_SELECTLDRIVE_TEXT", "-- Select Virtual Disk (VD) --"));
      for (int i = 0; i < phyDrvList.length; i++) {
         ldrvs.add(phyDrvList[i]);
      }
      logicalDriveSel = new CustomComboBox(ldrvs);
      logicalDriveSel.setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
      // Width scales with screen width (120 px on a 1024-wide screen); height stays fixed at 20
      // px.
      logicalDriveSel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120 / 1024, 20));
      logicalDriveSel.setToolTipText(Resource.getString("LOGICAL_DRIVE_DSC", "Logical Drive"));

   }

   /**
    * Deregister the observer prior to closing
    */
   public boolean canClose() {
      // Always returns true. Removing the observer stops update from rebuilding a panel that is
      // being closed.
      phy.deleteObserver(this);
      return true;
   }

   /**
    * sets the selected tab
    */
   public void gotoTab(int tabIndex) {
      tabbedPane.setSelectedIndex(tabIndex);
   }

   /**
    * returns the index of the selected tab
    */
   public int getTabIndex() {
      return tabbedPane.getSelectedIndex();
   }

   /**
    * Observer update method : rebuilds the panel except for some notify codes.
    */
   public void update(Observable o, Object arg) {
      // The notify code is shifted by a fixed base, and a fixed set of offsets is ignored. Every
      // other code rebuilds the tabs and refreshes the inherited operation menu. A
      // non-NotifyObject argument makes the cast throw ClassCastException.
      int code = ((NotifyObject) arg).getNotifyCode();
      switch (code - 1056768) {
         case 84:
         case 94:
         case 103:
         case 113:
         case 276:
         case 279:
            break;
         default:
            init();
            this.setOperationMenu();
            this.validate();
            this.repaint();
      }
   }
}
