/*
 * Handles mouse clicks and selection changes on a DeviceTree. Clicks act only in full-access mode
 * and only for the left or right button: the node under the pointer becomes the selection, and a
 * right click pops up the main frame's dynamic menu at that point when the menu has items. Each
 * selection change passes the selected node to the main frame's details panel.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeNodeListener extends MouseAdapter implements TreeSelectionListener  { 

    private GUIHelperInterface helper;
    private MainFrame mainFrame;
    
    /** Listens if a node is clicked */    
    public void mouseClicked(MouseEvent e) {
        if(!MainFrame.fullAccess)
            return ;
        if((e.getButton() != MouseEvent.BUTTON1) &&
           (e.getButton() != MouseEvent.BUTTON3))
          return;
        DeviceTree tree = (DeviceTree) e.getSource();
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if(path == null)
            return; 
        // Setting the selection fires valueChanged when it changes, so the details panel also
        // follows a right click.
        tree.setSelectionPath(path);
        mainFrame = tree.getMainScreen();
        DeviceTreeNode selectedNode = 
            (DeviceTreeNode)path.getLastPathComponent();
        if(selectedNode==null)
          return;
        JMenu dynamicMenu = mainFrame.getDynamicMenu(); 
        if( dynamicMenu.getItemCount() == 0) return ;
        if(e.getButton() == MouseEvent.BUTTON3)
          {
           dynamicMenu.getPopupMenu().show(tree,e.getX(), e.getY());
           dynamicMenu.getPopupMenu().setInvoker(dynamicMenu);
          }
          
        return ;
    }

    public void valueChanged(TreeSelectionEvent tse) {
        DeviceTree tree = (DeviceTree)tse.getSource();
        DeviceTreeNode selectedNode = tree.getSelectedNode();
        tree.getMainScreen().updateDetailsPanel(selectedNode);
        return ;
    }

}
