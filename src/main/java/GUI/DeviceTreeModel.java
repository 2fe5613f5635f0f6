package GUI;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * DeviceTreeModel
 * 
 */
public class DeviceTreeModel
	implements TreeModel
{
	/**
	 * root. 
	 */
	private DeviceTreeNode root;

	/**
	 * Vector of listeners.
	 */
	private Vector m_treeModelListeners = new Vector();

	/**
	 * DeviceTreeModel constructor.
	 * @param root the root node.
	 */
	public DeviceTreeModel( DeviceTreeNode root )
	{
		// Read-only model over DeviceTreeNode. Every Object passed to this class must be a
		// DeviceTreeNode, or the casts throw ClassCastException.
		this.root = root;
	}

	/**
	 * getRoot.
	 * @return Object
	 */
	public Object getRoot()
	{
		return root;
	}

	/**
	 * getChild.
	 * @param parent parent node.
	 * @param index child index
	 * @return the child node at "index"
	 */
	public Object getChild( Object parent, int index )
	{
		// An out-of-range index yields null rather than an exception.
		return ( (DeviceTreeNode)parent).getChild(index);
	}

	/**
	 * getChildCount.
	 * @param parent parent node
	 * @return  int
	 */
	public int getChildCount( Object parent )
	{
		return ( (DeviceTreeNode)parent).getChildCount();
	}

	/**
	 * isLeaf.
	 * @param node parent node
	 * @return boolean
	 */
	public boolean isLeaf( Object node )
	{
		return ( (DeviceTreeNode)node).isLeaf();
	}

	/**
	 * getIndexOfChild. 
	 * @param parent parent node
	 * @param child child node
	 * @return int 
	 */
	public int getIndexOfChild( Object parent, Object child )
	{
		// -1 when child is not a direct child of parent.
		return ( (DeviceTreeNode)parent).getIndexOfChild(child);
	}

	/**
	 * valueForPathChanged.
	 * @param path path
	 * @param newValue object
	 */
	public void valueForPathChanged( TreePath path, Object newValue )
	{
	}

	/**
	 * addTreeModelListener.
	 * @param l listener
	 */
	public void addTreeModelListener( TreeModelListener l )
	{
		// Vector accepts the same listener twice; remove drops only the first occurrence.
		m_treeModelListeners.add(l);
	}

	/**
	 * removeTreeModelListener.
	 * @param l listener.
	 */
	public void removeTreeModelListener( TreeModelListener l )
	{
		m_treeModelListeners.remove(l);
	}
}
