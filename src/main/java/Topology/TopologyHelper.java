package Topology;

import GUIHelper.GUIHelperInterface;

import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;

import java.util.ArrayList;
import java.util.Collection;

/**
 * TopologyHelper used to build a data structure of objects on a given host.
 * It utilizes a tree structure so every node has a parent and children.
 */
public class TopologyHelper {
	private GUIHelperInterface helper = null;
	private SL_TOPOLOGY_GENERIC_NODE node = null;
	
	private ArrayList parents = new ArrayList();
	private ArrayList children = new ArrayList();

	/**
	 * Creates a TopologyHelper with given GUI Helper and CLI/API GenericNode
	 */
	public TopologyHelper(GUIHelperInterface helper, SL_TOPOLOGY_GENERIC_NODE node) {
		this.helper = helper;
		this.node = node;
	}
	
	/**
	 * Get the GUI Helper object.
	 */
	public GUIHelperInterface getObjectHelper() {
		return helper;
	}
	
	/**
	 * Get the API GenericNode
	 */
	public SL_TOPOLOGY_GENERIC_NODE getTopologyNode() {
		return node;
	}
	
	/**
	 * Get a list of parent objects. 
	 * NOTE: Parents are not contained in the children list.
	 */
	public ArrayList getParentList() {
		// This is the live list, not a copy, so changes made by the caller change this helper.
		return parents;
	}
	
	/**
	 * Set the list of parents.
	 */
	public void setParentList(ArrayList parentList) {
		parents = parentList;
	}
	
	/**
	 * Set the list of children.
	 */ 
	public void setChildren(ArrayList childList) {
		children = childList;
	}
	
	/**
	 * Get a list of children. Each child will be a TopologyHelper object.
	 */
	public ArrayList getChildren() {
		return children;
	}
	
	/**
	 * Return a flat collection of this element and the whole children tree
	 * below it.
	 */
	public ArrayList getObjectCollection() {
		ArrayList collection = new ArrayList();
		// Depth-first pre-order, so this helper is always the first element.
		populateCollection(collection, this);
		return collection;
	}
	
	/**
	 * Return if the obj is equal to the object helper.
	 */
	public boolean equals(Object obj) {
		/* helper types 8 and 2 have a topology node, so compare these
		 * instead of the objects */
		if ((helper.getType() == 8)
	    	|| (helper.getType() == 2)) {
			// Distinct helpers for types 8 and 2 count as equal when their topology nodes are
			// equal. The argument is cast to TopologyHelper without a type check.
			return node.equals(((TopologyHelper) obj).getTopologyNode());
		}
		// Helpers of all other types are equal only to the same object.
		return super.equals(obj);
	}
	
	/**
	 * Fills a collection with the helper's own objects. It recursively gets
	 * the children of each object.
	 */
	private void populateCollection(Collection collection, TopologyHelper helper) {
		// Null entries in a child list are skipped.
		if (helper == null) return;
		// contains() uses equals(), so for types 8 and 2 a second helper with an equal node is not
		// added again. Its children are still walked, so the tree must have no cycles.
		if (! collection.contains(helper)) collection.add(helper);
		
		ArrayList children = helper.getChildren();
		for (int i=0; i<children.size(); i++) {
			populateCollection(collection, (TopologyHelper) children.get(i));
		}
	}
}
