package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.Operations.OperationDetails;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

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

    /** Properties and Operations tabs made by addTabs(); null in panels that build their own */
    private CustomTabbedPane tabbedPane;
    private JPanel propertiesTab;
    private JPanel operationTab;
    private OperationViewPanel opView;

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
     * per operation of the device, each opening the Operations tab (1) with
     * that operation chosen, then the panel's own entries.
     */
    public void setOperationMenu() {
        JMenu menu = mainFrame.getDynamicMenu();
        menu.removeAll();
        ArrayList operations = helper.getOperationList();
        if (!MainFrame.fullAccess || operations == null)
            return;
        for (int i = 0; i < operations.size(); i++) {
            OperationDetails op = (OperationDetails) operations.get(i);
            final int index = i;
            JMenuItem item = new JMenuItem(op.getName());
            item.setEnabled(!op.isDisabled());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    gotoTab(1);
                    selectOperation(DetailPanel.this, index);
                }
            });
            menu.add(item);
        }
        populateOperationMenu(menu);
    }

    /** Selects the operation at the index in the panel's OperationViewPanel, wherever the panel put it */
    private static void selectOperation(Container container, int index) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (c instanceof OperationViewPanel)
                ((OperationViewPanel) c).setSelectedOperation(index);
            else if (c instanceof Container)
                selectOperation((Container) c, index);
        }
    }

    /** Adds the panel's own entries to the Operations menu */
    public void populateOperationMenu(JMenu menu) {
    }

    /**
     * Shows the device in a Properties tab and, with full access while the
     * device has operations, an Operations tab; the panel then observes the
     * device and is rebuilt on each of its changes.
     */
    protected void addTabs() {
        tabbedPane = new CustomTabbedPane();
        propertiesTab = new JPanel(new BorderLayout());
        operationTab = new JPanel();
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"),
                null,
                new JScrollPane(propertiesTab),
                Resource.getString("PROPERTY_TAB_TEXT", "Properties"));
        add(tabbedPane, BorderLayout.CENTER);

        init();
        ((Observable) helper).addObserver(this);
    }

    /** Selects a tab of the panel */
    public void gotoTab(int index) {
        if (tabbedPane != null)
            tabbedPane.setSelectedIndex(index);
    }

    /** @return the index of the selected tab */
    public int getTabIndex() {
        if (tabbedPane == null)
            return 0;
        return tabbedPane.getSelectedIndex();
    }

    /**
     * Builds the contents of the panel: fills up the tabs made by addTabs()
     * with properties and operations
     */
    public void init() {
        if (tabbedPane == null)
            return;
        propertiesTab.removeAll();
        operationTab.removeAll();

        PropertyViewPanel propertyView = new PropertyViewPanel(helper.getPropertyList());
        propertiesTab.add(propertyView, BorderLayout.NORTH);

        operationTab.setLayout(new BorderLayout());
        opView = new OperationViewPanel(helper);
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

        if (helper.getOperationList().size() == 0) {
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
     * Observer update method: rebuilds the tabs made by addTabs()
     */
    public void update(Observable o, Object arg) {
        if (tabbedPane == null)
            return;
        init();
        this.setOperationMenu();
        this.validate();
        this.repaint();
    }
}
