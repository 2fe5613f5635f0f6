package GUI;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * DevicePanel
 *
 */
public abstract class DevicePanel
	extends JPanel
{
	/**
	 * main tree.
	 */
	protected DeviceTree tree;
	/**
	 * main detail panel.
	 */
	protected DetailPanel detail;
	/**
	 * main frame.
	 */
	protected MainFrame mainScreen;
	/**
	 * split area for Tree and detail.
	 */
	private JSplitPane splitPane;
	/**
	 * treeModel.
	 */
	private DeviceTreeModel treeModel;
	/**
	 * root node.
	 */
	protected DeviceTreeNode rootNode;
	/**
	 * scroll area for Tree, put in splitArea.
	 */
	private JScrollPane leftScrollPane;
	/**
	 * put detail in it, put it in splitArea.
	 */
	private JPanel rightPane;

	/**
	 * Builds the tree on the left and the detail area on the right.
	 * @param mainScreen main frame
	 */
	public DevicePanel( MainFrame mainScreen )
	{
		// Set before constructTree() runs, because that abstract method executes from this
		// constructor, before any subclass field initializers, and can only rely on state assigned
		// here.
		this.mainScreen = mainScreen;

		DeviceTreeNode node = constructTree();

		treeModel = new DeviceTreeModel(node);
		tree = new DeviceTree(treeModel, mainScreen);
		// Every panel registers the same static MainFrame.allNodeListener for both selection and
		// mouse events.
		tree.addTreeSelectionListener(MainFrame.allNodeListener);
		tree.addMouseListener(MainFrame.allNodeListener);

		leftScrollPane = new JScrollPane(tree);

		rightPane = new JPanel(new BorderLayout());

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftScrollPane, rightPane);
		splitPane.setOneTouchExpandable(true);
		// Matches the 300 px fallback the renderer uses when it has no split pane.
		splitPane.setDividerLocation(300);
		splitPane.setDividerSize(10);

		// Lets the tree's renderer read the divider location.
		tree.setDividerObj(splitPane);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * abstraction method
	 * @return root node
	 */
	public abstract DeviceTreeNode constructTree();

	/**
	 * Accessor to the rightPanel.
	 * @return right panel
	 */
	public Container getRightPane()
	{
		// The detail panel for a selected node is placed in this BorderLayout panel.
		return rightPane;
	}

	/**
	 * getTree.
	 * @return tree
	 */
	public DeviceTree getTree()
	{
		return tree;
	}
}
