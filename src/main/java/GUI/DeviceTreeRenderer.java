/*
 * Draws each device tree node with its status icon when one loads, otherwise its type icon, and
 * uses the helper description as tooltip; the text comes from the node's toString through the
 * default renderer.
 */
package GUI;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * DeviceTreeRenderer
 * 
 */
public class DeviceTreeRenderer
	extends DefaultTreeCellRenderer
{
	private JSplitPane split;

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent( JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DeviceTreeNode deviceNode = ( (DeviceTreeNode)value);

		int dividerLocation = (split != null ? split.getDividerLocation()
				: 300);
		// no path for this row, nothing more to set
		if(tree.getPathForRow(row) == null)
			return this;
			
		tree.getPathForRow(row).getPathCount();
												  
		// The status icon wins over the type icon; each getStatusIcon call loads the image again.
		if (deviceNode.getStatusIcon() != null){
			setIcon(deviceNode.getStatusIcon());
			
			setToolTipText(deviceNode.getToolTipText());
			return this;
		}

		setIcon(deviceNode.getIcon());
		setToolTipText(deviceNode.getToolTipText());

		return this;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		Dimension temp = super.getPreferredSize();
		// Adds 15 pixels scaled by screen width over 1024 in integer math, e.g. a 1280 wide screen
		// gives 15 * 1280 / 1024 = 18.
		return new Dimension(temp.width + 15 * MainFrame.SCREEN_SIZE.width / 1024, temp.height);
	}
	/**
	 * setDividerObj.
	 * @param pane split pane
	 */
	public void setDividerObj( JSplitPane pane )
	{
		// Set through DeviceTree.setDividerObj; while null the divider location falls back to 300.
		split = pane;
	}
}
