package GUI;

import GUIHelper.GUIHelperInterface;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel will be shown if the user selects the server node in the tree
 * It will display the properties of the server.
 * @see DetailPanel 
 * @see GUIHelper.GUIHelperInterface
 */
public class ServerDetailPanel extends DetailPanel {

    /** 'Tabbed Pane' to show 'Properties' */
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private GUIHelperInterface obj;
    /**
     * Constructor for ServerDetailPanel.
     * @param helper GUIHelperInterface
     */
    public ServerDetailPanel(GUIHelperInterface helper, MainFrame mainframe) {
        // obj must be set before init, which reads the property list from it.
        super(helper, mainframe);
        obj = helper;
        init();
    }

    /**
     * To initialize the tab 'Properties'
     */
    public void init() {
        // Clears this panel so init leaves the tabbed pane in it just once.
        this.removeAll();
       PropertyViewPanel pdpl = new PropertyViewPanel(obj.getPropertyList());
        
        JPanel propertiesTab = new JPanel(new BorderLayout());
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT","Properties"),
                       null, new JScrollPane(propertiesTab),
                       Resource.getString("PROPERTY_TAB_TEXT","Properties"));

        
        // Placed NORTH so the property view keeps its preferred height at the top rather than
        // filling the tab.
        propertiesTab.add(pdpl, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
      
    }
    
    /**
     * Can be closed all the time
     * @return true
     */
    public boolean canClose() {
        return true;
    }
        
}
