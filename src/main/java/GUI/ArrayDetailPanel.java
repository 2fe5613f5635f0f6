/*
 * Detail view for an array: a tabbed pane with a property table built from the helper's property
 * list and a graphical tab holding an ArrayGraphicalView.
 */
package GUI;

import GUIHelper.ArrayHelper;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ArrayDetailPanel extends DetailPanel
{
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private JPanel graphicalTab = new JPanel();

    public ArrayDetailPanel(ArrayHelper parent, MainFrame mainscreen)
    {
        super(parent,mainscreen);
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"), new PropertyViewPanel(parent.getPropertyList()));
        graphicalTab.add(new ArrayGraphicalView(parent));
        tabbedPane.addTab(Resource.getString("GRAPHICALVIEW_TAB_TEXT", "Graphical View"), graphicalTab);
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Always returns true, so this panel never blocks closing.
     */
    public boolean canClose()
    {
        return true;
    }
}
