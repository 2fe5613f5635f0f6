/*
 * Base dialog for the foreign configuration wizard. It sizes and centres a modal window, asks the
 * adapter for the foreign configuration GUIDs and for the configuration an import would produce,
 * and turns a configuration into a Swing tree. createTreeStructure puts virtual drives under an
 * adapter root, arrays under each virtual drive, and member and dedicated spare drives under each
 * array, then adds global spares at the root. Each node carries a GUIData flag, and the renderer
 * reads that flag to choose an icon. getPdType, isForeignDrive and getForeignDrives each rescan
 * the adapter's physical drive list to refine those flags by foreign state and by SAS or SATA
 * type.
 */
package Wizard.ForeignConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class BaseForeignConfigDialog extends VivaldiBaseDialog {
	
	/**
	 * Node flags are stored in GUIData.flag and switched on by the renderer; a flag with no case
	 * there, such as INVALID_NODE or -1, keeps the default tree icon.
	 */
	protected static final int ARRAY_NODE        = 1;
	protected static final int PHDRIVE_NODE      = 2;
	protected static final int LDRIVE_NODE       = 3;
	protected static final int INVALID_NODE      = 0;
	protected static final int HOTSPARE_NODE     = 4;
	protected static final int ADAPTER_NODE      = 5;
	protected static final int PHDRIVE_NODE_OFFLINE = 6;
    /**
     * A virtual drive with this target id and state 0 is treated as a placeholder, both in
     * createTreeStructure and in validMergedData.
     */
    protected static final int TARGET_ID = 255;

    /**
     * The generic rebuild, foreign and orphan flags are only passed into getPdType, which returns
     * the SAS or SATA variants that the renderer draws.
     */
    protected static final int PHDRIVE_NODE_REBUILD = 7;
    protected static final int PHDRIVE_NODE_FOREIGN = 8;
    protected static final int LDRIVE_NODE_INVALID = 9;   
    protected static final int PHDRIVE_NODE_ORPHAN = 10;
    
    //More image added for icons
    protected static final int PHDRIVE_NODE_REBUILD_SAS = 11;
    protected static final int PHDRIVE_NODE_REBUILD_SATA = 12;    
    protected static final int PHDRIVE_NODE_ORPHAN_SAS = 13 ;
    protected static final int PHDRIVE_NODE_ORPHAN_SATA = 14;
    protected static final int PHDRIVE_NODE_FOREIGN_SATA = 15;
    protected static final int PHDRIVE_NODE_FOREIGN_SAS = 16;    
    protected static final int GLOBAL_HOTSPARE_NODE = 17;    
    
	protected SASAdapter adapter;

	/**
	 * Stays null until getGUIDList succeeds, and a failed read leaves it unchanged.
	 */
	protected MR_FOREIGN_CFG_GUIDS guidList=null;

	public BaseForeignConfigDialog(SASAdapter adapter) {

		this.adapter = adapter;

		setTitle(Resource.getString("FOREIGN_CONFIG_WIZARD","Foreign Configuration Wizard"));

		setModal(true);

		setResizable(false);
		// The window is sized at the 640x480 share of a 1024x768 screen; for example, a 1280x1024
		// screen gives 800x640, and the next line centres it.
		setSize( MainFrame.SCREEN_SIZE.width * 640/1024, MainFrame.SCREEN_SIZE.height * 480/768);
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2 , (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);

	}

	public void getGUIDList() {

		try {

			// operation 3: read the list of foreign configuration GUIDs
			OperationDetails details = new OperationDetails(3, null);
			// The adapter stores the operation result in the details object, and the next line
			// reads it from there.
			adapter.fireConfigOperation(details);
			guidList = (MR_FOREIGN_CFG_GUIDS)details.getParam();

		} catch(VKOperationFailedException vKE) {
			
			vKE.printStackTrace();
			// Operation failures are shown to the user; any other exception is only printed.
			CustomMsgBox.errorMsg(vKE);
            
        }  
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
        public Component getTreeCellRendererComponent(  JTree tree,
                                                        Object value,
                                                        boolean sel,
                                                        boolean expanded,
                                                        boolean leaf,
                                                        int row,
                                                        boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

            Object o = node.getUserObject();

            // Nodes without a GUIData user object keep whatever the default renderer set up in the
            // call above.
            if (o == null)
                return this;

            if ( ! (o instanceof GUIData))
                return this;

            GUIData data = (GUIData)o;

            switch (data.flag) {
                case ARRAY_NODE:
                    setIcon(Resource.getImage("ARRAY_IMAGE", "array.jpg"));
                    break;

                case PHDRIVE_NODE:
                    setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
                    break;

                case LDRIVE_NODE:
                    setIcon(Resource.getImage("VOLUME_IMAGE", "volume.jpg"));
                    break;
               case LDRIVE_NODE_INVALID:
                    setIcon(Resource.getImage("VIRTUAL_DISK_NOIMP","VirtualDisk_noimp.png"));
                 break;

                case HOTSPARE_NODE:
                setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg"));
                    break;
                case ADAPTER_NODE:
                setIcon(Resource.getImage("ADAPTER_IMAGE", "controller_standard.jpg"));
                	break;
                case PHDRIVE_NODE_OFFLINE:
                setIcon(Resource.getImage("FAILED_HOST_IMAGE", "failed.jpg"));
                	break;
                case PHDRIVE_NODE_REBUILD_SAS:
                setIcon(Resource.getImage("REBUILDDRV_SAS", "RebuildDrv_sas.png"));
                	break;
                case PHDRIVE_NODE_REBUILD_SATA:
                setIcon(Resource.getImage("REBUILDDRV_SATA", "RebuildDrv_sata.png"));
                	break;
                case PHDRIVE_NODE_ORPHAN_SAS:
                setIcon(Resource.getImage("PHYSICAL_DISK_NOIMP_SAS", "NoImpDrive_sas.png"));
                	break;
                case PHDRIVE_NODE_ORPHAN_SATA:
                setIcon(Resource.getImage("PHYSICAL_DISK_NOIMP_SATA", "NoImpDrive_sata.png"));
                	break;
                case PHDRIVE_NODE_FOREIGN_SATA:
                setIcon(Resource.getImage("FOREIGN_DRV_SATA", "Foreign_Drv_sata.png"));
                	break;
                case PHDRIVE_NODE_FOREIGN_SAS:
                setIcon(Resource.getImage("FOREIGN_DRV_SAS", "Foreign_Drv_sas.png"));
                	break;
                case GLOBAL_HOTSPARE_NODE:
                setIcon(Resource.getImage("GLOBAL_HOTSPARE_IMAGE", "Global_Drv_hotspr.jpg"));
                	break;  
            }

            return this;
        }
    };


    protected DefaultMutableTreeNode createTreeStructure(MR_CONFIG_DATA ncd) {

        MR_LD_CONFIG mldc = null;
        pd_MR_ARRAY mpd = null;
        DefaultMutableTreeNode ldrive = null;
        DefaultMutableTreeNode array = null;
        // The root node carries the adapter itself with the ADAPTER_NODE flag.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(adapter, ADAPTER_NODE));
        // Fetched once per call; drives found inside arrays are removed from this list as the
        // loops go.
        ArrayList foreignDrives = getForeignDrives(); // Get list of foreign drives.

        //
        // create Logical drives
        //

        MR_LD_CONFIG[] ldc = ncd.getld();
        MR_SPARE[] mSpare = ncd.getspare();
        // Iterates up to the reported virtual drive count rather than the array length, so the
        // count must not exceed the number of entries returned.
        for (int i = 0; i < ncd.getlogDrvCount(); i++) {
            mldc = ldc[i];
            // target id 255 with state 0 marks a virtual drive that cannot be imported
            if (mldc.getproperties().getldRef().gettargetId() == TARGET_ID && mldc.getparams().getstate() == 0) {
                ldrive = new DefaultMutableTreeNode(new GUIData(mldc, LDRIVE_NODE_INVALID));
            } else {
                ldrive = new DefaultMutableTreeNode(new GUIData(mldc, LDRIVE_NODE));
            }

            MR_ARRAY[] mArray = ncd.getarray();

            short refArrayCount = ncd.getarrayCount();

            //
            // create spans and its arrays
            //
            char spanDepth = mldc.getparams().getspanDepth();
            // The span depth char is used as a count of spans, and each span names one array by
            // its reference.
            for (int j = 0; j < spanDepth; j++) {   // span Depth 
                short arrayRef = mldc.getspan()[j].getarrayRef();

                for (int k = 0; k < refArrayCount; k++) {  // for each array

                    // Arrays are matched by reference, and the break after the first match means
                    // each span produces at most one array node.
                    if (mArray[k].getarrayRef() == arrayRef) {

                        array = new DefaultMutableTreeNode(new GUIData(mArray[k], ARRAY_NODE));
                        
                        for (int l = 0; l < mArray[k].getnumDrives(); l++) {  // for each drive in array  

                            //
                            // see if drive has a foreign configuration and remove from dangling drives list
                            //

                            mpd = mArray[k].getpd_MR_ARRAY1()[l];

                            for (int p = 0; p < foreignDrives.size(); p++) { // already has a foreign configuration

                                // A drive that appears in an array is dropped from the
                                // dangling-drive list.
                                if (mpd.getref().getdeviceId() == ((SASPhysicalDrive)foreignDrives.get(p)).getDeviceId()) {
                                    foreignDrives.remove(p);
                                }

                            }

                            // firmware state 20: drive is rebuilding
                            if ((mArray[k].getpd_MR_ARRAY1())[l].getfwState() == 20) {
                                
                                // Firmware state is checked first, so a rebuilding drive gets the
                                // rebuild icon even if it is also foreign.
                                DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mpd, getPdType(mpd.getref().getdeviceId(), PHDRIVE_NODE_REBUILD)));
                                array.add(phydrive);
                                
                            } else {
                                // A device id of -1 is shown as offline; getPdType returns the
                                // offline flag even when no drive with that id is found.
                                if (mArray[k].getpd_MR_ARRAY1()[l].getref().getdeviceId() == -1) {
                                    
                                    DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mpd, getPdType(mpd.getref().getdeviceId(), PHDRIVE_NODE_OFFLINE)));
                                    array.add(phydrive);
                                    
                                } else {
                                    // isForeignDrive rescans the adapter's drive list each time,
                                    // once per member drive.
                                    if (isForeignDrive(mpd.getref().getdeviceId())) {
                                        
                                        DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mpd, getPdType(mpd.getref().getdeviceId(), PHDRIVE_NODE_FOREIGN)));
                                        array.add(phydrive);
                                    } else {
                                        
                                        DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mpd, getPdType(mpd.getref().getdeviceId(), PHDRIVE_NODE)));
                                        array.add(phydrive);
                                    }
                                }
                            }
                        }
                        //
                        // nodes for the remaining dangling drives are built but not added to the tree
                        //
                        for (int p = 0; p < foreignDrives.size(); p++) {
                            
                            DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(((SASPhysicalDrive)foreignDrives.get(p)).getInformation().getref(), getPdType(((SASPhysicalDrive)foreignDrives.get(p)).getDeviceId(), PHDRIVE_NODE_ORPHAN)));
                        }
                        
                        //
                        // 'for' loop for HotSpare drives here.
                        //
                        
                        for (int l = 0; l < ncd.getsparesCount(); l++) {  
                            // A dedicated spare can list several arrays, so it is added under
                            // every array it names as each of those arrays is built.
                            for (int m=0; m<mSpare[l].getarrayCount(); m++) {
                                if ((mSpare[l].getarrayRef())[m] == arrayRef){
                                    // Only dedicated spares go here; spares with isDedicated 0 are
                                    // added at the root after all virtual drives.
                                    if (mSpare[l].getspareType_MR_SPARE1().getisDedicated() == (char)0x1) {
                                        
                                        MR_PD_REF mr = mSpare[l].getref();
                                        
                                        DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mr, HOTSPARE_NODE));
                                        array.add(phydrive);
                                    }
                                }
                            }

                        }
                        
                        ldrive.add(array);
                        break;            // if Array of required ArrayId found.
                    }
                }
            }
            
            // The virtual drive node is added even if none of its spans matched an array.
            root.add(ldrive);
        }

        //
        // End of logical volumes
        //

        //
        // And GLOBAL hotspares at the end;
        //
        
        for (int l = 0; l < ncd.getsparesCount(); l++) {
            // Global spares are added after every virtual drive, so they appear last under the
            // root.
            if (mSpare[l].getspareType_MR_SPARE1().getisDedicated() ==(char)0x0) {
                //Global HotSpare detected
                MR_PD_REF mr = mSpare[l].getref();
                                        
                DefaultMutableTreeNode phydrive = new DefaultMutableTreeNode(new GUIData(mr, GLOBAL_HOTSPARE_NODE));
                root.add(phydrive);
            }
        }
        
    return root;
}
    //
    // Method to search for a drive in the Foreign Drives list.
    //
public boolean isForeignDrive(short deviceId) {
     boolean status = false;
     try {
       // Requests the same physical drive list that getPdType and getForeignDrives use.
       ArrayList drives = adapter.getSASObjectsArrayList((short) 4096);
                for (int i = 0; i < drives.size(); i++ ) {
                SASPhysicalDrive pd = (SASPhysicalDrive)drives.get(i);
                if(pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()==1) {
                 if (pd.getDeviceId() == deviceId)      {
                        status = true;
                        break;
                    }
                }
            }
        } catch(Exception exception) {
        exception.printStackTrace();
     }
     return status;
    }
/**
 * Turns a generic node flag into the icon flag for a drive, using the drive's type to pick the SAS
 * or SATA variant where one exists. It returns -1 when the id is not found or the type is neither
 * 2 nor 3, except for the offline flag. For example, the rebuild flag on a type 3 drive returns
 * PHDRIVE_NODE_REBUILD_SATA.
 */
public int getPdType(short deviceId, int Property) {
    int status = -1;
    try {
        ArrayList drives = adapter.getSASObjectsArrayList((short) 4096);
        for (int i = 0; i < drives.size(); i++ ) {
            // drive type 2 is SAS, 3 is SATA
            if(((SASPhysicalDrive)drives.get(i)).getDeviceId()==deviceId) {                
                if(Property==PHDRIVE_NODE_REBUILD) {
                    if(((SASPhysicalDrive)drives.get(i)).getDriveType()==2)                   
                        return PHDRIVE_NODE_REBUILD_SAS;
                    else if(((SASPhysicalDrive)drives.get(i)).getDriveType()==3)
                        return PHDRIVE_NODE_REBUILD_SATA;
                }
                else if(Property==PHDRIVE_NODE_ORPHAN) {
                    if(((SASPhysicalDrive)drives.get(i)).getDriveType()==2)                   
                        return PHDRIVE_NODE_ORPHAN_SAS;
                    else if(((SASPhysicalDrive)drives.get(i)).getDriveType()==3)
                        return PHDRIVE_NODE_ORPHAN_SATA;
                } else if(Property==PHDRIVE_NODE_FOREIGN) {
                    if(((SASPhysicalDrive)drives.get(i)).getDriveType()==2)                   
                        return PHDRIVE_NODE_FOREIGN_SAS;
                    else if(((SASPhysicalDrive)drives.get(i)).getDriveType()==3)
                        return PHDRIVE_NODE_FOREIGN_SATA;
                } else if (Property==PHDRIVE_NODE_OFFLINE) {
                    // An offline or plain drive that is found keeps its flag, whatever its type.
                    return PHDRIVE_NODE_OFFLINE;
                }else if (Property==PHDRIVE_NODE) {
                    return PHDRIVE_NODE; 
                }
            }           
        }
    } catch(Exception exception) {
        exception.printStackTrace();
    }
     // The offline flag is returned even when no drive matches, which covers the -1 device ids
     // used for empty slots.
     if(Property==PHDRIVE_NODE_OFFLINE)
        return PHDRIVE_NODE_OFFLINE;
     else{
        return status;
     }  
}
    //
    // Returns list of SASPhysicalDrives that are foreign.
    //
    public ArrayList getForeignDrives() {

        // Get Complete list, and then weed out foreign drives.
        ArrayList foreignDrives = new ArrayList();

        try {

            ArrayList drives = adapter.getSASObjectsArrayList((short) 4096);

            for (int i = 0; i < drives.size(); i++ ) {  // Get the Foreign drives and store them.

                // Only drives whose foreign flag equals 1 are kept; a failed read returns whatever
                // was collected before the exception.
                if ( ((SASPhysicalDrive)drives.get(i)).getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()==1)  // Check if it is a foreign drive.
                    foreignDrives.add(drives.get(i));

            }

        } catch(Exception exception) {
            exception.printStackTrace();
        }

        return foreignDrives;
    }
    
   
    
	/**
	 * Reads the configuration an import of the given foreign configuration would produce; the int
	 * is cast to short before it is wrapped as the operation parameter.
	 */
	protected MR_CONFIG_DATA readConfigAfterImport(int guid) throws Exception {
			// operation 5: read the configuration that results from importing the given foreign config
			OperationDetails details = new OperationDetails(5, new Short((short)guid));
			adapter.fireConfigOperation(details);
			return (MR_CONFIG_DATA)details.getParam();
	}

    /** Checks that the merged data has at least one virtual drive that is not an offline placeholder.
     *   @param mergedData - the config details after import operation is performed.     
     */
    public boolean validMergedData(MR_CONFIG_DATA mergedData) throws Exception {
       // Example: one placeholder drive (target 255, state 0) plus one normal drive gives true;
       // placeholders only, an empty array, a null array or null data give false.
       if (mergedData != null) {
           MR_LD_CONFIG[]  ldcArray = null;
           ldcArray = mergedData.getld();
               if (ldcArray != null && ldcArray.length > 0 ){
                    for (int arrayIndex=0;arrayIndex< ldcArray.length; arrayIndex++){
                            // Placeholder entries fall into the empty branch and are skipped, so
                            // the method returns true on the first virtual drive that is not a
                            // placeholder.
                            if ((ldcArray[arrayIndex].getproperties().getldRef().gettargetId() == TARGET_ID)&& 
                               (ldcArray[arrayIndex].getparams().getstate() == 0)){
                            }else{
                                return true;
                            }
                    }
                }
       }
        return false;
    }
}
