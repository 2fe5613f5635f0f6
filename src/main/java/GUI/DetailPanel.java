package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.Operations.OperationDetails;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Base of the panels shown on the right of the device trees for the
 * selected node. A panel observes its device (helper) and gives the main
 * frame's Operations menu its entries.
 * @see MainFrame#updateDetailsPanel(DeviceTreeNode)
 */
public abstract class DetailPanel extends JPanel implements Observer {

    /** Device shown in this panel */
    protected GUIHelperInterface helper;

    /** Main frame holding the panel */
    protected MainFrame mainFrame;

    public DetailPanel(GUIHelperInterface helper, MainFrame mainFrame) {
        super(new BorderLayout());
        this.helper = helper;
        this.mainFrame = mainFrame;
    }

    /**
     * Called before the panel is replaced: stops observing the device.
     * @return true if the panel may be closed
     */
    public abstract boolean canClose();

    /**
     * Fills the main frame's Operations menu: with full access, one entry
     * per operation of the device, each opening the Operations tab (1), then
     * the panel's own entries.
     */
    public void setOperationMenu() {
        JMenu menu = mainFrame.getDynamicMenu();
        menu.removeAll();
        ArrayList operations = helper.getOperationList();
        if (!MainFrame.fullAccess || operations == null)
            return;
        for (int i = 0; i < operations.size(); i++) {
            OperationDetails op = (OperationDetails) operations.get(i);
            JMenuItem item = new JMenuItem(op.getName());
            item.setEnabled(!op.isDisabled());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    gotoTab(1);
                }
            });
            menu.add(item);
        }
        populateOperationMenu(menu);
    }

    /** Adds the panel's own entries to the Operations menu */
    public void populateOperationMenu(JMenu menu) {
    }

    /** Selects a tab of the panel */
    public void gotoTab(int index) {
    }

    /** @return the index of the selected tab */
    public int getTabIndex() {
        return 0;
    }

    /** Builds the contents of the panel */
    public void init() {
    }

    public void update(Observable o, Object arg) {
    }
}
