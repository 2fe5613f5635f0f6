/*
 * Draws one physical drive as a 3D cylinder, with bands for the sector ranges in the drive's usage
 * details. Ranges without a SAS object get the unusable color. The range of the disk chosen
 * through highLightLogicalDrive gets the highlight color, and other ranges the used color. Sizes
 * and usage data are taken once in the constructor.
 */
package GUI;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ISASObject;

import Services.UsageInfo;

import Utils.ColorHash;
import Utils.Cylinder3D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Class used to give the graphical view of a physical device
 *
 */
public class PhysicalDriveGraphicalView extends JPanel {

   /**
    * Read once at construction and never refreshed here. The detail panel creates a new view on
    * each rebuild.
    */
   private Vector usageList;
   private LogicalDriveHelper logicalDrvSel = null;
   private long totalSector;
   private int MAXWIDTH;
   private int MAXHEIGHT;
   private int CAPHEIGHT;

   /**
    * Constructor
    *
    * @param phyHelper - physical device helper
    */
   public PhysicalDriveGraphicalView(PhysicalDriveHelper phyHelper) {
      this.usageList = phyHelper.getUsageDetails();
      // On a 1024x768 screen these come to 160, 255 and 30 px. The preferred size adds 30 px of
      // width and three cap heights of height.
      MAXWIDTH = 160 * MainFrame.SCREEN_SIZE.width / 1024;
      MAXHEIGHT = 255 * MainFrame.SCREEN_SIZE.height / 768;
      CAPHEIGHT = 30 * MainFrame.SCREEN_SIZE.height / 768;
      this.totalSector = phyHelper.getDeviceObject().getSize();
      setPreferredSize(new Dimension(MAXWIDTH + 30, MAXHEIGHT + CAPHEIGHT * 3));
   }

   /**
    * Highlight by changing the color of a logical drive object
    *
    * @param logicalDrv - logical drive helper object
    */
   public void highLightLogicalDrive(LogicalDriveHelper logicalDrv) {
      // Paint reads this field to choose the highlight color; null means no band is highlighted.
      this.logicalDrvSel = logicalDrv;
      getParent().validate();
      getParent().repaint();
   }

   /**
    * Override of JComponent.paint() : Paints the drive usage as a cylinder
    *
    * @param gc - Graphics Object
    */
   public void paint(Graphics gc) {
      // Centers the cylinder in whatever space the layout gives this panel.
      int startX = (getWidth() - MAXWIDTH) / 2;
      int startY = (getHeight() - MAXHEIGHT) / 2;

      Cylinder3D cylinder = new Cylinder3D(gc,
              startX, // start x
              startY, // start y
              MAXWIDTH, MAXHEIGHT, 30,
              ColorHash.getColor("BORDER_COLOR"),
              ColorHash.getColor("GRAPHICAL_VIEW_UNUSED"),
              Color.white);


      // Without usage details only the base cylinder is drawn.
      if (usageList == null) {
         return;
      }

      for (int i = 0; i < usageList.size(); i++) {
         UsageInfo usage = (UsageInfo) usageList.get(i);
         // Sectors map linearly onto the cylinder height. With 1000 total sectors and MAXHEIGHT
         // 255, a range from 200 to 600 becomes 200*255/1000 = 51 up to 600*255/1000 = 153.
         startY = (int) (usage.getStartSector() * MAXHEIGHT / totalSector);
         int endy = (int) (usage.getEndSector() * MAXHEIGHT / totalSector);
         Color color = null;
         if (usage.getSASObject() == null) {
            color = ColorHash.getColor("GRAPHICAL_VIEW_UNUSABLE");
         } else if (logicalDrvSel != null
                 && logicalDrvSel.getDeviceObject().getID() == ((ISASObject) usage.getSASObject()).getID()) {
            color = ColorHash.getColor("GRAPHICAL_VIEW_HIGHLIGHTED");
         } else {
            color = ColorHash.getColor("GRAPHICAL_VIEW_USED");
         }
         cylinder.fillCylinder(startY, endy, color);
         
      }
   }
   
}
