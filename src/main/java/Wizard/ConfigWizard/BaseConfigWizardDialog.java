/*
 * Supplies the shared pieces of the configuration wizard dialogs. These are a tree cell renderer
 * that picks an icon from each node's GUIData flag, a helper that turns an array into a subtree of
 * its drives and new hot spares, and storage for the engine and the mode chosen at the start.
 * Subclasses build their summary trees with populateArrayNode and install renderer on them, so the
 * node type constants here decide the icons.
 */
package Wizard.ConfigWizard;

import GUI.VivaldiStartupDialog;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 *  BaseConfigWizardDialog provides the common methods required to
 *  display any type of configuration.
 */

public abstract class BaseConfigWizardDialog extends BaseWizardDialog
{
  /**
   * Shared by every tree a subclass builds; it reads the GUIData flag, so a node needs one of the
   * node type constants below to get an icon.
   */
  protected DefaultTreeCellRenderer	renderer;
  protected BaseConfigEngine          engine;

  /**
   * Node type flags stored in GUIData; INVALID_NODE, like any other unmatched value, falls to the
   * renderer's default case and keeps the default icon.
   */
  protected static final int ARRAY_NODE    =  1;
  protected static final int PHDRIVE_NODE  =  2;
  protected static final int LDRIVE_NODE   =  3;
  protected static final int INVALID_NODE  =  0;
  protected static final int HOTSPARE_NODE =  4;

  /**
   * Mode values passed between the wizard dialogs and matched when a help page is chosen.
   */
  public static final int   c_intMODE_NONE = -1;
  public static final int   c_intMODE_AUTO = 1;
  public static final int   c_intMODE_MANUAL = 2;
  public static final int   c_intMODE_GUIDED = 3;
   /**
    * Starts at 0, which is none of the mode constants, until setSelectedMode is called.
    */
   private int i_intModeSelected = 0;
  public BaseConfigWizardDialog(BaseConfigEngine engine)
  {
    renderer    = new DefaultTreeCellRenderer()
		{
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		            boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);

        // The cast requires every tree using this renderer to hold DefaultMutableTreeNode values;
        // a user object that is null or not a GUIData keeps the look set by the superclass call.
        Object o = ((DefaultMutableTreeNode)value).getUserObject();
        if (o == null) // root null object
        {
          return this;
        }
        else if (!(o instanceof GUIData))
        {
          return this;
        }

        GUIData guiData = (GUIData)o;

        // pick the icon by node type; the foreground is forced only on non-Windows systems
        switch (guiData.flag)
    		{
          case ARRAY_NODE :
          if(!VivaldiStartupDialog.isWindows)
              setForeground(Color.black);
            setIcon(Resource.getImage("ARRAY_IMAGE", "array.jpg"));
          break;

          case PHDRIVE_NODE :
           if(!VivaldiStartupDialog.isWindows)
              setForeground(Color.black);
            setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
    			break;

          case LDRIVE_NODE :
           if(!VivaldiStartupDialog.isWindows)
              setForeground(Color.black);
    			  setIcon(Resource.getImage("VOLUME_IMAGE", "volume.jpg"));
    			break;
          case HOTSPARE_NODE :
           if(!VivaldiStartupDialog.isWindows)
              setForeground(Color.black);
            setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg"));
          break;
          default :
          break;
        }

    		return this;
	    }
    };

    this.engine = engine;
    setTitle(VivaldiStartupDialog.FRAME_TITLE + " " + Resource.getString("CONFIGWIZARD_TEXT", "Configuration Wizard"));
  }

  /**
   * Builds an array node with one child per non-null physical drive in the array's constituent
   * list, followed by one child per hot spare newly dedicated to it. For example, an array listing
   * drives A, null and B plus one new spare yields three children in that order. The returned node
   * is not yet attached to any tree.
   */
  protected DefaultMutableTreeNode populateArrayNode(ArrayData arrayData)
  {
      DefaultMutableTreeNode arrayNode = new DefaultMutableTreeNode(new GUIData(arrayData, ARRAY_NODE));
      for (int i=0; i < arrayData.getConstituentPDList().size(); i++)
      {
          SASPhysicalDrive phDrive = (SASPhysicalDrive)arrayData.getConstituentPDList().get(i);
          if (phDrive != null)
          {
              DefaultMutableTreeNode phDriveNode = new DefaultMutableTreeNode(new GUIData(phDrive, PHDRIVE_NODE));
              arrayNode.add(phDriveNode);
          }
      }

      for (int i=0; i<arrayData.getHotSparesNewlyDedicatedToThisArray().size(); i++)
      {
          SpareData spareData = (SpareData)arrayData.getHotSparesNewlyDedicatedToThisArray().get(i);
          DefaultMutableTreeNode spareNode = new DefaultMutableTreeNode(new GUIData(spareData, HOTSPARE_NODE));
          arrayNode.add(spareNode);
      }

      return arrayNode;
  }

  /**
  *   Sets the Mode selected in the Mode Selection Dialog
  *   @param pintModeSelected Mode selected in the Mode Selection Dialog
  */
  protected void setSelectedMode(int pintModeSelected)
  {
    i_intModeSelected = pintModeSelected;
  }

   /**
  *   Returns the Mode selected in the Mode Selection Dialog
  *   @return Mode selected in the Mode Selection Dialog
  */

  protected int getSelectedMode()
  {
    return i_intModeSelected;
  }
}
