package GUI;

import GUIHelper.ArrayHelper;

import Utils.CustomTabbedPane;

import javax.swing.JPanel;

public class ArrayDetailPanel extends DetailPanel
{
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private JPanel graphicalTab = new JPanel();

    public ArrayDetailPanel(ArrayHelper parent, MainFrame mainscreen)
    {
        super(parent,mainscreen);
    }

    public boolean canClose()
    {
        return true;
    }
}
