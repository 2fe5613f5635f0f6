package GUI;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;

/**
 * DeviceTree is a JTree subclass showing the device nodes.
 */
public class DeviceTree
	extends JTree
{

	private MainFrame mainScreen;

	private DeviceTreeRenderer deviceRend;

	/**
	 * DeviceTree constructor comment.
	 * @param newModel model
	 * @param mainScreen main screen
	 */
	public DeviceTree( DeviceTreeModel newModel, MainFrame mainScreen )
	{
		super(newModel);
		// Swing shows tooltips only for components registered with the ToolTipManager; the
		// renderer supplies per-node text.
		ToolTipManager.sharedInstance().registerComponent(this);
		deviceRend = new DeviceTreeRenderer();
		setCellRenderer(deviceRend);

		this.mainScreen = mainScreen;

		// now expand...
		int i = 0;
		// getRowCount() grows as rows expand, so this loop reaches nested rows and expands the
		// whole tree. Row 0 is always attempted, and JTree ignores out-of-range rows.
		do
		{
			expandRow(i);
			i++;
		}
		while (i < getRowCount());
	}

	/**
	 * getSelectedNode.
	 * @return getSelectedNode
	 */
	public DeviceTreeNode getSelectedNode()
	{
		// Null when nothing is selected.
		if (getSelectionPath() != null)
		{
			return (DeviceTreeNode)getSelectionPath().getLastPathComponent();
		}
		else
			return null;
	}

	/**
	 * getMainScreen.
	 * @return mainScreen
	 */
	public MainFrame getMainScreen()
	{
		return mainScreen;
	}

	/**
	 * setDividerObj.
	 * @param pane split pane
	 */
	public void setDividerObj( JSplitPane pane )
	{
		deviceRend.setDividerObj(pane);
	}
}
