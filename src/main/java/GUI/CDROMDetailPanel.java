package GUI;

import GUIHelper.CDROMHelper;

/**
 * This panel will be shown if the user selects a CD-ROM node.
 * It will display the properties of the CD-ROM and, with full access,
 * its operations.
 * @see GUIHelper.CDROMHelper
 * @see DetailPanel
 */
public class CDROMDetailPanel extends DetailPanel {

   private CDROMHelper cdrom;

   /**
    * Constructor
    *
    * @param cdrom - selected CD-ROM helper
    * @param parent - main frame
    */
   public CDROMDetailPanel(CDROMHelper cdrom, MainFrame parent) {
      super(cdrom, parent);
      this.cdrom = cdrom;
      addTabs();
   }

   /**
    * Deregister the observer prior to closing
    */
   public boolean canClose() {
      cdrom.deleteObserver(this);
      return true;
   }
}
