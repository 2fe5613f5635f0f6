package GUI;

import GUIHelper.BBUHelper;

/**
 * This panel will be shown if the user selects the battery backup unit node.
 * It will display the properties of the battery and, with full access,
 * its operations.
 * @see GUIHelper.BBUHelper
 * @see DetailPanel
 */
public class BBUDetailPanel extends DetailPanel {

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
      addTabs();
   }

   /**
    * Deregister the observer prior to closing
    */
   public boolean canClose() {
      bbu.deleteObserver(this);
      return true;
   }
}
