/*
 * Wraps one device helper as a node of the device tree and builds the tree below it: init asks the
 * helper for its child helpers according to its type code, wraps each non-null one in a new node
 * that points back to this one, and recurses. DeviceTreeModel reads the structure through
 * getChild, getChildCount, getIndexOfChild and isLeaf, while DeviceTreeRenderer takes text,
 * tooltip and icons from toString and the icon getters. The constructor picks the detail panel
 * class name from the same type code. The multipath and enclosure flags are static, so all nodes
 * share one copy.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.CDROMHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;
import GUIHelper.TapeHelper;

import RalviNex.SASPhysical.SASEnclosure;

import Services.NetworkToJavaConverter;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * DeviceTreeNode
 * 
 */
public class DeviceTreeNode
	implements Observer
{

	/**
	 * Child nodes in display order, rebuilt by init; an empty list makes the node a leaf.
	 */
	private ArrayList m_childComponentList = new ArrayList();

	/**
	 * parent object.
	 */
	private Object m_parent;

	/**
	 * Fully qualified detail panel class name; stays null for a null helper or a type code with no
	 * case in the constructor.
	 */
	private String detailClassName;

	private GUIHelperInterface objectMgr;
	
	/**
	 * Passed to every child so the whole subtree uses the same view; only the adapter case of init
	 * reads it.
	 */
	private boolean logicalView;
	/**
	 * Static, so each adapter's physical-view init overwrites it and afterwards it holds the value
	 * from the last adapter built.
	 */
	static int supportsMultiPath;
	static boolean enclosureAdded;
	static boolean enclosureIndexEqual;
	public static int deviceId;

	/** DeviceTreeNode constructor.
	 * @param objectMgr object mgr
	 * @param logicalView if true, construct logical tree, if false, construct physical tree.
	 **/
	public DeviceTreeNode( GUIHelperInterface objectMgr , boolean logicalView)
	{
		this.objectMgr = objectMgr;
		this.logicalView = logicalView;
		// A null helper returns here, leaving the detail class name null.
		if (objectMgr == null)
			return;
		// The type code picks the detail panel, e.g. code 3 gives GUI.LogicalDriveDetailPanel;
		// codes with no case leave it null.
		switch (objectMgr.getType())
		{

			case 0:
				setDetailClassName("GUI.ServerDetailPanel");
				break;

			case 1:
				setDetailClassName("GUI.AdapterDetailPanel");
				break;

			case 6:
				setDetailClassName("GUI.EnclosureDetailPanel");
				break;

			case 2:
				setDetailClassName("GUI.PhysicalDriveDetailPanel");
				break;

			case 3:
				setDetailClassName("GUI.LogicalDriveDetailPanel");
				break;

			case 4:
				setDetailClassName("GUI.ArrayDetailPanel");
				break;
			
			case 7:
				setDetailClassName("GUI.BBUDetailPanel");
				break;

			case 9:
				setDetailClassName("GUI.CDROMDetailPanel");
				break;

			case 10:
				setDetailClassName("GUI.TapeDetailPanel");
				break;
		
		}
	}

	/**
	 * toString.
	 * @return String
	 */
	public String toString()
	{
		// physical drive under an array node
		if (this.objectMgr.getType() == 2)
		{
			// The cast needs a parent node; init sets one on every child it creates, and only the
			// root has none.
			DeviceTreeNode parentNode = (DeviceTreeNode)m_parent;
			if(parentNode.getObjectManager().getType() == 4)
			{
				PhysicalDriveHelper pd = ((PhysicalDriveHelper)this.objectMgr);
				short state = pd.getDeviceObject().getState();
				// Only for a drive in state 2 under an array node is the array helper handed over
				// before the text is read; any other state or parent falls through to the plain
				// text.
				if (state == 2)
				{
					pd.setArrayHelper((ArrayHelper)parentNode.getObjectManager());
					return pd.getText();
				}
			}
		}
		return this.objectMgr.getText();
	}

	/**
	 * getToolTipText. 
	 * @return String
	 */
	public String getToolTipText()
	{
		return objectMgr.getDescription();
	}

	/**
	 * getIcon.
	 * @return ImageIcon
	 */
	public ImageIcon getIcon()
	{
		if (objectMgr.getIcon() == null)
			return null;

		try
		{
			// The helper's icon value is treated as a resource path resolved through the system
			// class loader; a null path or any exception while loading gives null, and the default
			// renderer then draws no icon.
			return new ImageIcon(( ( Toolkit.getDefaultToolkit()).getImage(( ClassLoader.getSystemResource(objectMgr.getIcon())))));
		}
		catch (Exception ae)
		{
			return null;
		}

	}

	/**
	 * getStatusIcon gets the icon which reflects the status of node.
	 * @return ImageIcon status icon
	 */
	public ImageIcon getStatusIcon()
	{
		if (objectMgr.getStatusIcon() == null)
			return null;

		try
		{
			// Same loading as getIcon but with the status icon path; a null result makes the
			// renderer fall back to getIcon.
			return new ImageIcon(( ( Toolkit.getDefaultToolkit()).getImage(( ClassLoader.getSystemResource(objectMgr.getStatusIcon())))));
		}
		catch (Exception ae)
		{
			return null;
		}
	}

	/**
	 * setParentObject.
	 * @param parent parent node.
	 */
	public void setParentObject( Object parent )
	{
		m_parent = parent;
	}

	/**
	 * getParentObject.
	 * @return Object
	 */
	public Object getParentObject()
	{
		return m_parent;
	}

	/** getChild. 
	 * @param index child index 
	 * @return the child node at "index".
	 */
	public Object getChild( int index )
	{
		// An out-of-range index returns null instead of throwing.
		if ( (index < 0) || (index >= m_childComponentList.size()))
			return null;
		else
			return m_childComponentList.get(index);
	}

	/**
	 * getChildCount
	 * @return int
	 */
	public int getChildCount()
	{
		return m_childComponentList.size();
	}

	/**
	 * getIndexOfChild
	 * @param child child node.
	 * @return int index of child.
	 */
	public int getIndexOfChild( Object child )
	{
		return m_childComponentList.indexOf(child);
	}

	/**
	 * isLeaf if not child.
	 * @return boolean.
	 */
	public boolean isLeaf()
	{
		if (m_childComponentList.size() > 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Accessor to the name of corresponding detail panel
	 * @param name detail panel class name.
	 */
	public void setDetailClassName( String name )
	{
		detailClassName = name;
	}

	/**
	 * Accessor to the name of corresponding detail panel
	 * @return detail panel name
	 */
	public String getDetailClassName()
	{
		return detailClassName;
	}

	/**
	 * getObjectManager
	 * @return GUIHelperInterface
	 */
	public GUIHelperInterface getObjectManager()
	{
		return objectMgr;
	}
	/**
	 * Accessor to supportsMultiPath
	 * @param supportMultipath multipath support value
	 */
	public void setsupportMultiPath(int supportMultipath)
	{
		supportsMultiPath=supportMultipath;
	}
	/**
	 * Accessor to supportsMultiPath
	 * @return int
	 */
	public int getsupportMultiPath()
	{
		return supportsMultiPath ;
	}
	/**
	 * Accessor to enclosureIndexEqual
	 * @param equal enclosureIndex equal
	 */
	public void setenclosureIndexEqual(boolean equal)
	{
		enclosureIndexEqual = equal;
	}
	/**
	 * Accessor to enclosureIndexEqual
	 * @return boolean
	 */
	public boolean getenclosureIndexEqual()
	{
		return enclosureIndexEqual;
	}
	/**
	 * init, it constructs the structure of the Tree.
	 */
	public void init()
	{
		// Next free slot in children, used by the adapter physical view.
		int pos = 0;
		GUIHelperInterface[] children = null;
		// Type codes with no case here, such as 2, 7, 9 and 10, leave children null, so their
		// nodes end up as leaves.
		switch (objectMgr.getType())
		{
			case 0:
				children = ( (ServerObjectHelper)objectMgr).getAdapterHelpers();
				break;

			case 1:
			{
				// The logical view shows the adapter's logical drives; the physical view gathers
				// enclosures, drives, CD-ROMs, tapes, their ghost and virtual forms, and the BBU.
				if(logicalView)
					children = ( (AdapterHelper)objectMgr).getLogicalDrives();
				else
				{
					
					ArrayList<EnclosureHelper> remoteVisibleEncl = new ArrayList<EnclosureHelper>();
					int getsupportMultipath = ((AdapterHelper) objectMgr).getAdapterInfo()
							.getadapterOperations_MR_CTRL_INFO().getsupportMultipath();
					// Writes the shared static value, which any node then returns from
					// getsupportMultiPath.
					setsupportMultiPath(getsupportMultipath);
					BBUHelper bbu = ((AdapterHelper) objectMgr).getBBU();
					EnclosureHelper[] remoteEnclosuresHelper = ((AdapterHelper) objectMgr).getEnclosures();
					// Ascending device ID order, so when partners are removed below the lower ID
					// of each pair is the one kept.
					sort(remoteEnclosuresHelper);
					if(remoteEnclosuresHelper!= null)
					{
						for(int i=0;i<remoteEnclosuresHelper.length;i++)
						{
							// Drops helpers that are already in the list as judged by equals,
							// keeping the first occurrence.
							if(!remoteVisibleEncl.contains(remoteEnclosuresHelper[i]) )
							{
								remoteVisibleEncl.add(remoteEnclosuresHelper[i]);
							}
						}
					}
					// Visible enclosures lose their partners only when multipath support is
					// non-zero, whereas the ghost list further down is pruned in every case.
					if(getsupportMultipath != 0x0)
					{
						//removing the partner enclosures
							removePartnerEnclosure(remoteVisibleEncl);
					}
					EnclosureHelper[] remoteEnclosures = new EnclosureHelper[remoteVisibleEncl.size()];
					for (int index=0;index<remoteVisibleEncl.size();index++)
					{
						remoteEnclosures[index]=(EnclosureHelper)remoteVisibleEncl.get(index);
					}
					
					
					PhysicalDriveHelper[] physicalDrives = ((AdapterHelper) objectMgr)
							.getPhysicalDrives();
					CDROMHelper[] cdroms = ((AdapterHelper) objectMgr).getCDROMs();
					TapeHelper[] tapes = ((AdapterHelper) objectMgr).getTapes();
					PhysicalDriveHelper[] ghostPhysicalDrives = ((AdapterHelper) objectMgr).getGhostPhysicalDrives();
					CDROMHelper[] ghostCDROMs = ((AdapterHelper) objectMgr).getGhostCDROMs();
					TapeHelper[] ghostTapes = ((AdapterHelper) objectMgr).getGhostTapes();	
					EnclosureHelper[] virtualEnclosures =((AdapterHelper) objectMgr).getVirtualEnclosures();
					EnclosureHelper[] contributingEnclosures = ((AdapterHelper) objectMgr).getGhostEnclosures();
					ArrayList enclList = new ArrayList();
					if(contributingEnclosures.length > 0)
					{
						for(int contrEnclIndex=0;contrEnclIndex<contributingEnclosures.length;contrEnclIndex++)
						{
							if(!enclList.contains((contributingEnclosures[contrEnclIndex]))) 
								enclList.add(contributingEnclosures[contrEnclIndex]);
						}
					}
					removePartnerEnclosure(enclList);
					
					EnclosureHelper[] ghostEnclosures = new EnclosureHelper[enclList.size()];
					for(int x = 0; x < enclList.size() ; x++)
					{
						ghostEnclosures[x] = (EnclosureHelper) enclList.get(x);
					}
					
					pos = 0;
					// Upper bound on slots: every array length counts even though drives, CD-ROMs
					// and tapes are placed only when their enclosure ID is 65535, so unused slots
					// stay null and the final loop skips them.
					int numOfChildren = virtualEnclosures.length + ghostPhysicalDrives.length + ghostCDROMs.length+ ghostTapes.length;

					if (bbu != null)
						numOfChildren++;

					if (remoteEnclosures != null)
						numOfChildren += remoteEnclosures.length;

					if (physicalDrives != null)
						numOfChildren += physicalDrives.length;

					if (cdroms != null)
						numOfChildren += cdroms.length;

					if (tapes != null)
						numOfChildren += tapes.length;

					children = new GUIHelperInterface[numOfChildren];
					
					// Fill order is virtual enclosures, ghost drives, ghost CD-ROMs, ghost tapes,
					// devices with enclosure ID 65535, then remote enclosures.
					for(int enclID = 0; enclID < virtualEnclosures.length; enclID++)
					{
						children[pos++] = virtualEnclosures[enclID];
					}
					for(int ghostPdID = 0; ghostPdID < ghostPhysicalDrives.length; ghostPdID++)
					{
						children[pos++] = ghostPhysicalDrives[ghostPdID];
					}
					for(int ghostCdromID = 0; ghostCdromID < ghostCDROMs.length; ghostCdromID++)
					{
						children[pos++] = ghostCDROMs[ghostCdromID];
					}
					for(int ghostTapeID = 0; ghostTapeID < ghostTapes.length; ghostTapeID++)
					{
						children[pos++] = ghostTapes[ghostTapeID];
					}
					
					// devices without an enclosure hang directly under the adapter
					if (physicalDrives != null)
					{
						for (int j = 0; j < physicalDrives.length; j++)
						{
							if (NetworkToJavaConverter.unsignedShortToLong(physicalDrives[j].getEnclosureID()) == 65535L)
								children[pos++] = physicalDrives[j];
						}
					}

					if (cdroms != null)
					{
						for (int j = 0; j < cdroms.length; j++)
						{
							if (NetworkToJavaConverter.unsignedShortToLong(cdroms[j].getEnclosureID()) == 65535L)
								children[pos++] = cdroms[j];
						}
					}

					if (tapes != null)
					{
						for (int j = 0; j < tapes.length; j++)
						{
							if (NetworkToJavaConverter.unsignedShortToLong(tapes[j].getEnclosureID()) == 65535L)
								children[pos++] = tapes[j];
						}
					}

					if (remoteEnclosures != null)
					{
						for (int j = 0; j < remoteEnclosures.length; j++)
							children[pos++] = remoteEnclosures[j];
					}

					// The BBU takes the last slot reserved for it; with 3 drives of which one has
					// enclosure ID 65535, one remote enclosure and a BBU, 5 slots hold drive,
					// enclosure, null, null, BBU and the node gets three children.
					if (bbu != null)
						children[children.length - 1] = bbu;
				}
					break;
			}
			case 4:
			{
				PhysicalDriveHelper[] phyDrivesHelpers = ((ArrayHelper) objectMgr)
						.getPhysicalDrives();
				PhysicalDriveHelper[] spareHelpers = ((ArrayHelper) objectMgr)
						.getSpares();

				// Member drives fill the first slots and spares follow right after them; a null
				// spare array adds no slots.
				children = new GUIHelperInterface[phyDrivesHelpers.length
						+ (spareHelpers == null ? 0 : spareHelpers.length)];

				for (int i = 0; i < phyDrivesHelpers.length; i++)
				{
					children[i] = phyDrivesHelpers[i];
				}
				if (spareHelpers != null)
					for (int i = 0; i < spareHelpers.length; i++)
					{
						children[phyDrivesHelpers.length + i] = spareHelpers[i];
					}
			}
				break;

			case 3:
			{
				children = ( (LogicalDriveHelper)objectMgr).getArrays();
			}
				break;

			case 6:
			{
				PhysicalDriveHelper[] phyDrivesHelpers = ((EnclosureHelper) objectMgr).getPhysicalDrives();
				CDROMHelper[] cdromHelpers = ((EnclosureHelper) objectMgr).getCDROMs();
				TapeHelper[] tapeHelpers = ((EnclosureHelper) objectMgr).getTapes();

				ArrayList virtualPdLists = new ArrayList();
				// The helper's device object is cast to SASEnclosure to read its device ID and
				// partner ID.
				SASEnclosure currentEncl = ((SASEnclosure) objectMgr.getDeviceObject());
				if(phyDrivesHelpers != null)
				{
					for(int enclPdHelperIndex=0;enclPdHelperIndex<phyDrivesHelpers.length;enclPdHelperIndex++)
					{
						// A drive is kept when its enclosure ID matches this enclosure's device ID
						// or its partner's ID and is not 65535, so drives of both enclosures of a
						// pair can appear under one node.
						if((NetworkToJavaConverter.unsignedShortToLong(phyDrivesHelpers[enclPdHelperIndex].getEnclosureID())==currentEncl.getDeviceId()
								||phyDrivesHelpers[enclPdHelperIndex].getEnclosureID()==currentEncl.getInformation().getenclPartnerDeviceId())
								&&NetworkToJavaConverter.unsignedShortToLong(phyDrivesHelpers[enclPdHelperIndex].getEnclosureID()) != 65535L)
						{
							virtualPdLists.add(phyDrivesHelpers[enclPdHelperIndex]);	
						}
					}
				}

				if (cdromHelpers != null)
				{				
					for (int i = 0; i < cdromHelpers.length; i++)
					{
						// CD-ROMs and tapes are kept on the 65535 test alone, with no match
						// against this enclosure's IDs.
						if(NetworkToJavaConverter.unsignedShortToLong(cdromHelpers[i].getEnclosureID()) != 65535L)
							virtualPdLists.add(cdromHelpers[i]);
					}
				}

				if (tapeHelpers != null)
				{
					for (int i = 0; i < tapeHelpers.length; i++)
					{
						if(NetworkToJavaConverter.unsignedShortToLong(tapeHelpers[i].getEnclosureID()) != 65535L)
							virtualPdLists.add(tapeHelpers[i]);
					}
				}
				
				children = new GUIHelperInterface[virtualPdLists.size()];

				for (int i = 0; i < virtualPdLists.size(); i++)
					children[i] = (GUIHelperInterface) virtualPdLists.get(i);
				
			}
				break;
			
		}

		// Clearing first lets init run again on the same node without duplicating children.
		m_childComponentList.clear();
		if (children != null && children.length > 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] != null)
				{
					// Each child inherits the view flag, gets its parent before its own init, and
					// then builds its subtree depth first.
					DeviceTreeNode node = new DeviceTreeNode(children[i], logicalView);
					node.setParentObject(this);
					m_childComponentList.add(node);
					node.init();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update( Observable o, Object arg )
	{
	}

	/**
	 * getRowIndex.
	 * @return row index
	 */
	public int getRowIndex()
	{
		if (getParentObject() == null)
			return 0;

		DeviceTreeNode parentNode = ( (DeviceTreeNode)getParentObject());
		// The root is row 0 and each node adds one plus its parent's row plus its index among
		// siblings, so the second child of the root gives 1 + 0 + 1 = 2.
		return 1 + parentNode.getRowIndex() + parentNode.getIndexOfChild(this);
	}
	
	/***
	* removePartnerEnclosure()
	* @param list
	* removing the partner enclosure from the enclosure list
	*/
	public void removePartnerEnclosure(ArrayList list) {
		// For each enclosure, removes every list entry whose partner ID equals that enclosure's
		// device ID; with A (ID 10, partner 11) before B (ID 11, partner 10), the pass for A
		// removes B and A remains.
		for(int index = 0; index < list.size(); index++) {
			int currentEnclID = ((SASEnclosure) ((EnclosureHelper)list.get(index)).getDeviceObject()).getDeviceId();
			for(int index2 = 0 ; index2 < list.size(); index2++) {
				EnclosureHelper enclH = (EnclosureHelper) list.get(index2);
				int remoteEnclID = ((SASEnclosure)enclH.getDeviceObject()).getInformation().getenclPartnerDeviceId();
				if(currentEnclID == remoteEnclID){
					list.remove(enclH);
				}
			}
		}
	}
	
	/**
	* sort()
	* @param objEnclHelper 
	* carry out the sorting based upon the id of the enclosures
	*/ 
	public void sort(EnclosureHelper[] objEnclHelper) {
	    
		// In-place ascending sort by device ID: each position swaps with any later entry smaller
		// than its current value, so IDs 5, 2, 1 become 2, 5, 1, then 1, 5, 2, then 1, 2, 5.
		for(int i=0;i<objEnclHelper.length;i++) 
		{
			// Starting value
			int startValue =((SASEnclosure)objEnclHelper[i].getDeviceObject()).getDeviceId();
		
			for(int j=i+1; j<objEnclHelper.length;j++) 
			{
				// Swap if startValue is larger
				if( ((SASEnclosure)objEnclHelper[j].getDeviceObject()).getDeviceId()<startValue) 
				{
					 EnclosureHelper temp = objEnclHelper[i];
					 objEnclHelper[i] = objEnclHelper[j];
					 objEnclHelper[j] = temp;
					 startValue = ((SASEnclosure)objEnclHelper[i].getDeviceObject()).getDeviceId();
				}
			}
		}
	}
}
