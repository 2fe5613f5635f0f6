/*
 * Base class for the topology parse. It carries each node's children array plus static state
 * shared by every node class: the buffer start position and the table of expanders keyed by SAS
 * address.
 */
package RalviNex.LibraryAPI.StoreLib;

import java.util.Hashtable;

public abstract class SL_TOPOLOGY_GENERIC_NODE {
  protected SL_TOPOLOGY_GENERIC_NODE[] children; 
  public SL_TOPOLOGY_GENERIC_NODE[] getChildren() {
	return children;
  }
  
  /**
   * Both fields are static, so a new parse overwrites them for every node. cleanUp empties the
   * table no matter which instance calls it.
   */
  protected static int startpos;
  protected static Hashtable sasAddrList = new Hashtable();
  public void cleanUp() {
	sasAddrList.clear();  
  }
  
}
