package GUI;

import GUIHelper.TapeHelper;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.JPanel;

/**
 * This panel will be shown if the user selects a tape drive node.
 * It will display the properties of the tape drive.
 * @see GUIHelper.GUIHelperInterface
 * @see DetailPanel
 */

public class TapeDetailPanel extends DetailPanel {

    /** 'Tabbed Pane' to show 'Properties' */
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private JPanel propertiesTab = new JPanel();
    /** Operations Tab */
    private JPanel operationTab = new JPanel();
    /** Graphical Representation Tab */
    private JPanel graphicalTab = new JPanel();
    private OperationViewPanel opView;
    private TapeHelper tape;

    /**
     * Constructor for TapeDetailPanel.
     * @param tape TapeHelper
     */
    public TapeDetailPanel(TapeHelper tape, MainFrame frame) {
        super(tape, frame);
        this.tape =  tape;
        // The BorderLayout must be set before init adds the property view at NORTH.
        propertiesTab.setLayout(new BorderLayout());
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"), null, propertiesTab, Resource.getString("PROPERTY_TAB_TEXT", "Properties"));
        add(tabbedPane, BorderLayout.CENTER);
        init();
        // Registered after init; canClose removes the registration so a closed panel stops
        // receiving tape updates.
        tape.addObserver(this);
        return ;
    }

    /**
       * Initialize the tab 'Properties'
       */    
    public void init() {
        // Clearing first lets init be called again without stacking property views; validate and
        // repaint then show the change.
        propertiesTab.removeAll();
        PropertyViewPanel pdpl = new PropertyViewPanel(tape.getPropertyList());
        propertiesTab.add(pdpl, BorderLayout.NORTH);
        
        this.validate();
        this.repaint();
    }
  
    /**
     * Stops observing the tape and can be closed all the time
     */    
    public boolean canClose() {
        tape.deleteObserver(this);
        return true;
    }

    /**
     * Only the Properties tab is added, so index 0 is the only valid tab.
     */
    public void gotoTab(int index) {
      tabbedPane.setSelectedIndex(index);
    }

    public int getTabIndex() {
      return tabbedPane.getSelectedIndex();
    }
    
    public void update(Observable observable, Object obj) {
    }

}
