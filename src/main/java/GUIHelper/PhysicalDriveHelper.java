/*
 * Wraps one SAS physical drive for the management GUI: it builds the drive's tree label, state
 * text, icon, property rows and menu of permitted operations, and passes chosen operations and
 * progress queries on to the drive object. The constructor registers the helper as an observer of
 * the drive. On each event, update re-reads the cached drive information, asks the owning
 * AdapterHelper and both trees to refresh for a fixed set of event codes, and then passes the
 * event on to its own observers. Connector and position text come from matching the drive's
 * enclosure device id against the adapter's enclosures, then its virtual enclosures. Copyback
 * pairs are found by scanning the adapter's peer helpers for a drive whose copyback partner id
 * equals this drive's device id.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASPhysicalDriveOperationsAllowed;
import RalviNex.SASServer;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

/**
 * 
 * Class which acts as a helper for physical disks in the main application. This
 * class acts as a bridge between the physical device and tree structure as well
 * as a bridge between the device and operations
 * 
 * 
 */
public class PhysicalDriveHelper extends Observable implements GUIHelperInterface{

	/**
	 * Value of getID captured once at construction; it is not refreshed when events arrive.
	 */
	private int ph_id;

	/**
	 * Device id captured at construction; the methods below call phDevice.getDeviceId() directly
	 * rather than reading this copy.
	 */
	private short deviceID;
	private char mnemonicChar=' ';
	private AdapterHelper parent;

	/**
	 * Cached drive information, replaced with a fresh read at the start of every update call; raw
	 * size, coerced size, path info and copyback partner are read from it.
	 */
	private MR_PD_INFO pdInfo;

	/**
	 * Enclosure device id taken from the information snapshot at construction; update does not
	 * refresh it, so every enclosure lookup uses the construction-time value.
	 */
	private int enclosureID;

	private SASPhysicalDrive phDevice;

	/**
	 * Loaded by getOperationList before any candidate is filtered; addOperation and the copyback
	 * check read it, so they depend on that load having happened first.
	 */
	private SASPhysicalDriveOperationsAllowed allowedOp;

	/**
	 * Scratch reference to the OperationDetails most recently built, kept so its mnemonic can be
	 * set after addOperation has decided whether to keep it.
	 */
	private OperationDetails tempOPD = null;
	/**
	 * Supplied through setArrayHelper; getHotspareState reads its minimum size when it checks a
	 * global spare in view 1.
	 */
	private ArrayHelper m_arrayHelper=null;
	/**
	 * Constructor which initializes the physical disk helper object to the
	 * various members given as arguments
	 * 
	 * @param phDevice -
	 *            The physical disk device corresponding to this object
	 * @param par -
	 *            The helper object corresponding to the adapter to which this
	 *            physical disk is attached
	 */
	public PhysicalDriveHelper(SASPhysicalDrive phDevice, AdapterHelper par) {
		this.phDevice = phDevice;
		this.ph_id = phDevice.getID();
		this.deviceID = phDevice.getDeviceId();
		this.parent = par;
		this.pdInfo = phDevice.getInformation();
		// The enclosure id comes from the same information snapshot that pdInfo holds.
		this.enclosureID = pdInfo.getenclDeviceId();
		// Registering here is what makes the drive call update on this helper for its events.
		phDevice.addObserver(this);

	}

	/**
	 * This method returns the Device Object corresponding to this helper class
	 */
	public ISASObject getDeviceObject() {
		return phDevice;
	}

	//This method returns the connector index of the given physical disk
     public int getConnectorIndex()
    {
            // Without multipath support the index comes from the enclosure that holds the drive,
            // checking physical enclosures first, then virtual enclosures, and falling back to 0
            // when neither list has a match.
            if(parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportMultipath()==0)
            {
                char connectorIndex=0;
                SASEnclosure devc=null;
                boolean enclFound=false;
                for(int i=0;i<parent.getEnclosures().length;i++)
                   {
                       devc=(SASEnclosure)parent.getEnclosures()[i].getDeviceObject() ;
                       if(devc.getDeviceId() == enclosureID)
                       {
                           // The connector index is narrowed to char, so only its low 16 bits are
                           // kept, and it is widened back to int on return.
                           connectorIndex=(char)devc.getStatusInformation().getenclConnectorIndex();
                           enclFound=true;
                           break;
                       }
                   }
                   if(!enclFound)
                   {
                       for(int i=0;i<parent.getVirtualEnclosures().length;i++)
                       {
                           devc=(SASEnclosure)parent.getVirtualEnclosures()[i].getDeviceObject() ;
                           if(devc.getDeviceId() == enclosureID)
                           {
                               // A match among virtual enclosures returns the enclosure's
                               // connector index directly, without the char narrowing used for
                               // physical enclosures.
                               return devc.getStatusInformation().getenclConnectorIndex();
                               
                           }
                       }
                       
                   }
                   
                   return (int)connectorIndex;                 
            }
            else
            {
                int connectorIndex=0;
                // With multipath support the index is read instead from the drive's own two-entry
                // path connector array.
                byte connectorIndex1[]=(phDevice.getInformation()).getpathInfo_MR_PD_INFO1().getconnectorIndex();
                // The pair {1,-1} or {-1,1} gives 0 and the pair {0,-1} or {-1,0} gives 1; any
                // other pair, such as {0,1}, keeps the initial 0.
                if((connectorIndex1[0]==1 && connectorIndex1[1]== -1)||(connectorIndex1[0]==-1 && connectorIndex1[1]==1))
                    connectorIndex=0;
                else 
                    if((connectorIndex1[0]==0 && connectorIndex1[1]== -1)||(connectorIndex1[0]==-1 && connectorIndex1[1]==0))
                        connectorIndex=1;
                
                return connectorIndex;
            }
    }
	public String getConnectorname()
    {
        String connectorname=null;
        // Adapters of type 2 have no connector name and always show "--".
        if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 2)
        {
            connectorname="--";
        }
        else {
            // The index is looked up in the adapter's connector table; the result stays null when
            // the adapter has no connector table or the table has no entries array.
            int connectorIndex=getConnectorIndex();
            MR_SAS_CONNECTORS connector=((SASAdapter)parent.getDeviceObject()).getConnector();
            if(connector!=null){
                MR_SAS_CONNECTOR_INFO[] conn=connector.getConnectors();
                if(conn!=null){
                    // An index inside the table picks that connector's name after
                    // Resource.zeroTrim; 0xFFFF gives the Internal text, and any other
                    // out-of-range index gives Unknown. For example, with two connectors, index 1
                    // shows the second name and index 5 shows Unknown.
                    if(connectorIndex < conn.length  )
                        connectorname=Resource.zeroTrim(conn[connectorIndex].getName());
                    
                    else if(connectorIndex== 0xFFFF)
                        connectorname=Resource.getString("PROPERTY_MUXMODE_INT_TEXT","Internal");
                    else
                        connectorname=Resource.getString("PDTYPE_UNKNOWN","Unknown");
                }
            }
        }
        return connectorname;
    }
    public String getPosition()
    {
        String position=null;
        // The position is the enclosure's position as a decimal string, "--" for adapter type 2,
        // and null when neither enclosure list holds a match.
        if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 2)
            position="--";
        else
        {
            SASEnclosure devc=null;
            boolean enclFound=false;
            // Physical enclosures are searched before virtual ones, and the first device id match
            // wins in each list.
            for(int i=0;i<parent.getEnclosures().length;i++)
            {
                devc=(SASEnclosure)parent.getEnclosures()[i].getDeviceObject() ;
                if(devc.getDeviceId() == enclosureID)
                {
                    position=""+(int)devc.getStatusInformation().getenclPosition();
                    enclFound=true;
                    break;
                }
            }
            if(!enclFound)
            {
                for(int i=0;i<parent.getVirtualEnclosures().length;i++)
                {
                    devc=(SASEnclosure)parent.getVirtualEnclosures()[i].getDeviceObject() ;
                    if(devc.getDeviceId() == enclosureID)
                    {
                        return ""+(int)devc.getStatusInformation().getenclPosition();
                    }
                }
                
            }
        }
        return position;
    }
    
    
    public String getText()
    {
            // Builds the label "Physical Drive <connector>:<position>:<slot>" followed by state
            // and size parts; for example, connector "C0", position 1, slot 3 in state 0 gives
            // "Physical Drive C0:1:3:UNCONFIGURED & GOOD:<size>".
            StringBuffer textBuf = new StringBuffer();
            String vendor = null, id = null;
            String position = null;
            String connectorName=null;
            char slot;
            // An enclosure device id of -1 skips both enclosure lookups and shows "--" for
            // connector and position.
            if (this.phDevice.getInformation().getenclDeviceId() == -1)
            {
                position = "--";            
                connectorName="--";
             }
             
             else
             {
                 position=getPosition();
                connectorName=getConnectorname();
            }
                slot = this.phDevice.getInformation().getslotNumber();
                textBuf.append(Resource.getString("PHDRIVE_TEXT", "Physical Drive"));
                textBuf.append(" ");
                textBuf.append(connectorName);
                textBuf.append(":");
                textBuf.append(position);
                textBuf.append(":");
                textBuf.append((int) slot);
                // The foreign suffix is appended only for drives without an enclosure (id -1).
                if(this.phDevice.getInformation().getenclDeviceId() == -1)
                textBuf.append(stateInfo());
                textBuf.append(":");
                // State 32 puts the size before the copyback text, and state 24 always shows
                // ONLINE here, even though getState would give copyback text for that state.
                if (this.phDevice.getState() == 32)
                {
                    // Raw size is converted from blocks to MB and then to the GB text by
                    // KernelConstants.
                    textBuf.append(KernelConstants.MBtoGB(KernelConstants
                            .BLK2MB(pdInfo.getrawSize())));
                    textBuf.append(" ");
                    textBuf.append(getCopyBackState());
                } else if (this.phDevice.getState() == 24)
                {
                    textBuf.append(Resource.getString("PD_STATE_ONLINE",
                            "Online").toUpperCase());
                    textBuf.append(":");
                    textBuf.append(KernelConstants.MBtoGB(KernelConstants
                            .BLK2MB(pdInfo.getrawSize())));
                } else
                {
                    // Every other state shows getState's text in upper case, then the size.
                    textBuf.append(getState().toUpperCase());
                    textBuf.append(":");
                    textBuf.append(KernelConstants.MBtoGB(KernelConstants
                            .BLK2MB(pdInfo.getrawSize())));
                }

            return textBuf.toString();

    }
    public String stateInfo()
    {
        // Returns " (Foreign)" with a leading space when the drive's foreign flag is 1, and an
        // empty string otherwise, so the result can be appended directly to a label.
        if(phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()==1)
            return " ("+Resource.getString("LABEL_FOREIGN_STATE_TEXT", "Foreign")+")";
        else
            return "";
    }

    public String toString()
    {
    	// Uses the same label as getText.
    	return getText();
    }
    public String getDescription()
    {
        // The label and a "State :" line are wrapped in HTML markup with a line break between
        // them, so both appear on separate lines.
        return "<html>"+getText()+"<br>"+Resource.getString("LABEL_STATE_TEXT","State : ") + getState() +"</html>";
    }

	/**
	 * This method returns the state of the physical disk in a string format so
	 * that it can be displayed in the tables & trees
	 * 
	 */
	public String getState()
	{
		String state;

		// Each known state code maps to one text; for example, 17 gives Failed and 0 gives
		// Unconfigured & Good. Codes 24 and 32 use the copyback text, code 2 builds the hot spare
		// text, and any unlisted code returns null, which callers must allow for.
		short arrState = phDevice.getState();
		if (arrState == 17)
			state = Resource.getString("PD_STATE_FAILED", "Failed");
		else if (arrState == 2)
			state = getHotspareState();
		else if (arrState == 16)
			state = Resource.getString("PD_STATE_OFFLINE", "Offline");
		else if (arrState == 24)
			state = getCopyBackState();
		else if (arrState == 20)
			state = Resource.getString("PD_STATE_REBUILD", "Rebuild");
		else if (arrState == 1)
			state = Resource.getString("PD_STATE_UNCONFBAD",
					"Unconfigured & Bad");
		else if (arrState == 0)
			state = Resource.getString("PD_STATE_UNCONFGOOD",
					"Unconfigured & Good");
		else if(arrState == 32)
			state = getCopyBackState();
		else
			state = null;

		return state;
	}

	/**
	 * This private method returns the hotspare state along with its type as a
	 * string
	 * 
	 */
	private String getHotspareState()
	{
		// Builds "<Dedicated|Global> Hot Spare <Unusable> <(Affinity)>" joined by single spaces;
		// parts that stay empty still leave their separating spaces in the result.
		String state = Resource.getString("PD_STATE_HOTSPARE", "Hot Spare");
		String dedicatedOrGlobal = "";
		String isHotspareEnclosureAffinity = "";
	        String isUnusable="";
                if(parent != null)
                    parent.getArrays();

		try
		{
			// The spare list is read from the adapter on every call and matched to this drive by
			// device id.
			MR_SPARE[] spares = ((SASAdapter) phDevice.parent()).readSpareInfo();
			int spareCount = spares.length;

			for (int i = 0; i < spareCount; i++)
			{
				if (spares[i].getref().getdeviceId() == phDevice
						.getDeviceId())
				{
					dedicatedOrGlobal = spares[i].getspareType_MR_SPARE1().getisDedicated() == 1 ? Resource.getString(
							"PD_STATE_HOTSPARE_DEDICATED", "Dedicated")
							: Resource.getString("PD_STATE_HOTSPARE_GLOBAL",
									"Global");
					// The affinity tag is added whenever the spare's enclosure-affinity flag is
					// non-zero.
					isHotspareEnclosureAffinity  = spares[i].getspareType_MR_SPARE1().getisEnclAffinity() != 0 ? "("
							+ Resource.getString("PD_STATE_HOTSPARE_AFFINITY",
									"Affinity") + ")" : "";
                                     int selectedView=0;
													
										// When no main screen exists, view 0 is assumed and the
										// size comparison below is skipped.
										if(VivaldiStartupDialog.mainScreen!=null)
										{						
									                 selectedView = VivaldiStartupDialog.mainScreen.getSelectedView();
										}
                                                      // Only for a non-dedicated spare while view 1 is
                                                      // selected: the drive's raw size is compared with
                                                      // the array helper's minimum size. For example, 900
                                                      // blocks against a minimum of 1000 marks the spare
                                                      // Unusable.
                                                      if (spares[i].getspareType_MR_SPARE1().getisDedicated() != 1&&selectedView==1) {
                                       long rawSize = m_arrayHelper.getMinSize(); //Minimum size needed by the array
									    ((SASArray)(m_arrayHelper.getDeviceObject())).getInformation();
									    long spareSize = pdInfo.getrawSize();
                                       if(spareSize < rawSize)
                                    	  isUnusable = Resource.getString("PD_STATE_HOTSPARE_UNUSABLE", "Unusable");  
                                    }
                                  
				} // End of spare == given device.
			} // End of no of spares.

		} catch (VKOperationFailedException e)
		{
			// A failure to read spares only prints the trace; the method then returns whatever
			// parts were set, for example just the Hot Spare text with surrounding spaces.
			e.printStackTrace();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return dedicatedOrGlobal + " " + state + " " + isUnusable + " "
				+ isHotspareEnclosureAffinity;
	}

	/**
	 * This static method returns the hotspare type as a string which is to be
	 * used in other classes statically.
	 * 
	 */
	public static String getHotspareType(SASPhysicalDrive phDevice)
	{
		// Returns the localized Dedicated or Global text for the given drive, or an empty string
		// when it is not in the spare list or the read fails; if several entries match, the last
		// one wins.
		String dedicatedOrGlobal = "";

		try
		{
			MR_SPARE[] spares = ((SASAdapter) phDevice.parent()).readSpareInfo();
			int spareCount = spares.length;

			for (int i = 0; i < spareCount; i++)
			{
				if (spares[i].getref().getdeviceId() == phDevice
						.getDeviceId())
				{
					dedicatedOrGlobal = spares[i].getspareType_MR_SPARE1().getisDedicated() == 1 ? Resource
							.getString("PD_STATE_HOTSPARE_DEDICATED",
									"Dedicated")
							: Resource.getString("PD_STATE_HOTSPARE_GLOBAL",
									"Global");

				}
			}
		} catch (VKOperationFailedException e)
		{
			e.printStackTrace();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Trimming makes a drive with no match return exactly "".
		return dedicatedOrGlobal.trim();

	}

	/**
	 * This method returns the type of the device
	 * 
	 */
	public byte getType()
	{
		// Every physical drive helper reports the fixed type code 2.
		return 2;
	}

	/**
	 * This method returns the icon corresponding to this physical disk drive
	 * helper object to be used in the tables/trees
	 * 
	 */
	public String getIcon()
	{
		// Delegates to the static form so tables can get the same icon without a helper instance.
		return getIcon(phDevice);
	}

	/**
	 * This method returns the icon corresponding to this physical disk drive
	 * helper object to be used in the tables/trees This method can be used
	 * generically for all physical disks.
	 * 
	 */
	public static String getIcon(SASPhysicalDrive phDevice)
	{
		// Checks run in a fixed order: foreign flag, hot spare state, rebuild state, drive type,
		// unconfigured state, and finally the generic image. Because drive types 1 to 3 are
		// checked before states 0 and 1, an unconfigured SAS, SATA or SCSI drive gets its
		// drive-type image.
		if(phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()==1)
		{
			// A foreign drive whose type is not 2 or 3 falls through to the generic image at the
			// end.
			if(phDevice.getDriveType() == 2)
				return Resource.getString("FOREIGN_DRV_SAS", "Foreign_Drv_sas.png");						
			else if(phDevice.getDriveType() == 3)
					return Resource.getString("FOREIGN_DRV_SATA", "Foreign_Drv_sata.png");
                   
		}
		else if (phDevice.getState() == 2)
		{
			// A hot spare whose type text matches neither comparison also falls through to the
			// generic image.
			String isHotSpareDedicated = getHotspareType(phDevice);
			if (isHotSpareDedicated.equals("Dedicated"))
				return Resource.getString("HOTSPARE_IMAGE", "hotspare.png");
			else if (isHotSpareDedicated.equals("Global"))
				return Resource.getString("GLOBAL_HOTSPARE_IMAGE","Global_Drv_hotspr.png");
		} else if (phDevice.getState() == 20)
			return Resource.getString("REBUILD_IMAGE", "pdrebuild.png");
		else if (phDevice.getDriveType() == 2)
			return Resource.getString("PHDRIVE_SAS_IMAGE", "sasdrive.jpg");
		else if (phDevice.getDriveType() == 3)
			return Resource.getString("PHDRIVE_SATA_IMAGE", "satadrive.jpg");
		else if (phDevice.getDriveType() == 1)
			return Resource.getString("PHDRIVE_SCSI_IMAGE", "scsidrive.jpg");
		else if (phDevice.getState() == 0
				|| phDevice.getState() == 1)
			return Resource.getString("UNCONFIGURED_IMAGE", "unconfig.png");
		
		else if (phDevice.getDriveType() == 4)
			return Resource.getString("PHDRIVE_FC_IMAGE", "phdrive.png");

		return Resource.getString("PHDRIVE_IMAGE", "phdrive.png");

	}

	/**
	 * This method returns the list of operations supported by this physical
	 * disk device
	 * 
	 */
	public ArrayList getOperationList()
	{
		// Each candidate operation is built in a fixed order and offered to addOperation, which
		// keeps only permitted ones; the list order is therefore the menu order.
		ArrayList opList = new ArrayList();
		try
		{
			// Reloads the permitted set before filtering; if that read fails, an empty list is
			// returned and no candidate is offered.
			allowedOp = phDevice.getAllAllowedOperations();
		} catch (Exception e)
		{
			System.out.println("Allowed Operation is not available !");
                               e.printStackTrace();
			return opList;
		}

		// getResourceMnemonic splits the text into a label and an optional mnemonic; when it
		// returns two entries, the first character of the second becomes the mnemonic of the
		// operation just built.
		String[] opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_1", "Make Drive Online"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						1, opText[0], Resource
								.getString("PHDRIVE_OPERATION_1_DESC",
										"Changes a drive from OFFLINE state to ONLINE state"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));

		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_2", "Make Drive Offline"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						2, opText[0], Resource
								.getString("PHDRIVE_OPERATION_2_DESC",
										"Changes a drive from ONLINE state to OFFLINE state"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));

		 
		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_5", "Replace Missing Physical Drive"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						3, opText[0],
						Resource.getString(
								"PHDRIVE_OPERATION_5_DESC",
								"Replaces a drive of a degraded array that is marked missing with an UNCONFIGURED GOOD drive"),
						Boolean.TRUE)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));
                
		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_6", "Mark Physical Drive as Missing"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						4, opText[0],
						Resource.getString(
								"PHDRIVE_OPERATION_6_DESC",
								"Marks an offline/failed drive of a degraded array as missing in order to prepare for drive replacement"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));
                  

		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_7", "Rebuild"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						5, opText[0],
						Resource.getString("PHDRIVE_OPERATION_7_DESC",
								"This option will start rebuild on selected offline/failed drive"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));


		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_8", "Abort Rebuild"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						6, opText[0],
						Resource.getString("PHDRIVE_OPERATION_8_DESC",
								"Cancels the current rebuild operation on a physical drive"),
						null))); 
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));
                

		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_9", "Locate Physical Drive"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						8, opText[0],
						Resource.getString("PHDRIVE_OPERATION_9_DESC",
								"Identifies a physical disk by blinking the associated physical disk activity LED"),
						null))); 
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));


		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_10", "Stop Locating Physical Drive"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						9, opText[0],
						Resource.getString("PHDRIVE_OPERATION_10_DESC",
								"Aborts Locate Physical Drive operation on a physical disk"),
						null))); 
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));
                        
		// The global hotspare entry is considered only when the controller reports global hotspare
		// support. Adapter type 2 uses opcode 10, and with OEM type 2561 only when the PCI vendor,
		// device, subvendor and one of two subdevice ids all match. Other adapter types use opcode
		// 20 with Boolean.TRUE as the parameter.
		if (parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getglobalHotSpares() != 0)
		{

			if (((SASAdapter) ((SASPhysicalDrive) this.getDeviceObject()).parent()).getAdapterType() == 2)
			{
				if (VivaldiStartupDialog.OEM_TYPE == 2561)
				{

					pci_MR_CTRL_INFO ctrl = (pci_MR_CTRL_INFO) parent.getAdapterInfo().getpci_MR_CTRL_INFO();
                                       
					
					if ((ctrl.getvendorId() == (int) 0x1000) && (ctrl.getdevId() == (int) 0x58) &&(ctrl.getsubVendorId() == (int) 0x1028) &&
								((ctrl.getsubDevId() == (int) 0x21D) || (ctrl.getsubDevId() == (int) 0x1F0E)))
					{
						opText = Resource
								.getResourceMnemonic(Resource
										.getString("PHDRIVE_OPERATION_11",
												"Make Global Hotspare"));
                                                  
						this.addOperation(
								opList,
								(tempOPD = new OperationDetails(
										10,
										opText[0],
										Resource
												.getString(
														"PHDRIVE_OPERATION_11_DESC",
														"Assigns the UNCONFIGURED GOOD drive as a global hotspare"),
										null)));
                                              
						if (opText.length == 2)
							tempOPD.setMnemonics(opText[1].charAt(0));

					}
				} else
				{
					opText = Resource.getResourceMnemonic(Resource.getString(
							"PHDRIVE_OPERATION_11", "Make Global Hotspare"));
					this.addOperation(
							opList,
							(tempOPD = new OperationDetails(
									10,
									opText[0],
									Resource
											.getString(
													"PHDRIVE_OPERATION_11_DESC",
													"Assigns the UNCONFIGURED GOOD drive as a global hotspare"),
									null)));
					if (opText.length == 2)
						tempOPD.setMnemonics(opText[1].charAt(0));

				}
			} else  

			{
				opText = Resource.getResourceMnemonic(Resource.getString(
						"PHDRIVE_OPERATION_11", "Make Global Hotspare"));
				this.addOperation(
						opList,
						(tempOPD = new OperationDetails(
								20,
								opText[0],
								Resource.getString("PHDRIVE_OPERATION_11_DESC",
										"Assigns the UNCONFIGURED GOOD drive as a global hotspare"),
								Boolean.TRUE)));
				if (opText.length == 2)
					tempOPD.setMnemonics(opText[1].charAt(0));
                                   
			}
		}

		// The dedicated hotspare entry needs dedicated hotspare support. Adapter type 2 offers
		// opcode 11 except for OEM type 2561, which gets none; other adapter types use opcode 21.
		if (parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0)
		{
			if (((SASAdapter) ((SASPhysicalDrive) this.getDeviceObject()).parent()).getAdapterType() == 2)
			{
				if (VivaldiStartupDialog.OEM_TYPE != 2561)
				{

					opText = Resource.getResourceMnemonic(Resource.getString(
							"PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"));

					addOperation(
							opList,(tempOPD = new OperationDetails(11,opText[0],Resource.getString("PHDRIVE_OPERATION_12_DESC",
											"Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"),Boolean.TRUE)));
					if (opText.length == 2)
                                                tempOPD.setMnemonics(opText[1].charAt(0));
				}
			} else 
			{
				opText = Resource.getResourceMnemonic(Resource.getString(
						"PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"));
				this.addOperation(
						opList,(tempOPD = new OperationDetails(21,opText[0],Resource.getString("PHDRIVE_OPERATION_12_DESC",
										"Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"),Boolean.TRUE)));
				if (opText.length == 2)
					tempOPD.setMnemonics(opText[1].charAt(0));


			}
		}

		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_13", "Remove Hotspare"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						13, opText[0],
						Resource.getString("PHDRIVE_OPERATION_13_DESC",
								"Removes the hotspare assignment and changes the drive state to UNCONFIGURED GOOD"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));


		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_14", "Prepare For Removal"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						14, opText[0],
						Resource.getString("PHDRIVE_OPERATION_14_DESC",
								"Spins down the selected drive to ready it for removal"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));
                

		opText = Resource.getResourceMnemonic(Resource.getString(
				"PHDRIVE_OPERATION_15", "Undo Prepare For Removal"));
		this.addOperation(
				opList,
				(tempOPD = new OperationDetails(
						15, opText[0],
						Resource.getString("PHDRIVE_OPERATION_15_DESC",
								"Cancels Prepare For Removal operation on a physical disk"),
						null)));
		if (opText.length == 2)
			tempOPD.setMnemonics(opText[1].charAt(0));

		// The system type is read from the server two levels above the drive (drive, then adapter,
		// then server); the write-cache entries appear only for OEM type 2561 together with system
		// type 4.
		byte controllerType = ((SASServer)phDevice.parent().parent()).getInformation().getSystemType();
		if ((VivaldiStartupDialog.OEM_TYPE == 2561) && (controllerType == 4))
		{

			opText = Resource.getResourceMnemonic(Resource.getString(
					"PHDRIVE_OPERATION_16", "Disable Write Cache"));
			// Opcodes 33541 (0x8305) and 33540 (0x8304) carry the 0x8000 bit, so addOperation asks
			// the kernel rather than the permitted set.
			this.addOperation(
					opList,
					(tempOPD = new OperationDetails(33541,
							opText[0], Resource
									.getString("PHDRIVE_OPERATION_16_DESC",
											"Disables Write Cache option for a physical disk"), null)));
			if (opText.length == 2)
				tempOPD.setMnemonics(opText[1].charAt(0));

			opText = Resource.getResourceMnemonic(Resource.getString(
					"PHDRIVE_OPERATION_17", "Enable Write Cache"));
			this.addOperation(
					opList,
					(tempOPD = new OperationDetails(33540,
							opText[0], Resource
									.getString("PHDRIVE_OPERATION_17_DESC",
											"Enables Write Cache option for a physical disk"), null)));
			if (opText.length == 2)
				tempOPD.setMnemonics(opText[1].charAt(0));

			// Query opcode 33537 is fired on the drive; if it throws, the list is returned at
			// once, without the state-dependent entries added below.
			OperationDetails tmpOPD = new OperationDetails(
					33537, null);
			try
			{
				phDevice.fireOperation(tmpOPD);
			} catch (Exception ex)
			{
				return opList;
			}
			((Byte) tmpOPD.getParam()).byteValue();

		}
		// A drive in state 1 gets opcode 19, added directly and therefore not filtered by
		// addOperation.
		if (phDevice.getState() == 1)
		{

			opText = Resource.getResourceMnemonic(Resource.getString(
					"PHDRIVE_STATE_CHANGE_OP", "Change to Unconfigured Good"));
			tempOPD = new OperationDetails(
					19, opText[0],
					Resource.getString("PHDRIVE_STATE_CHANGE_OP_DESC",
							"Changes the drive state to Unconfigured Good"),
					null); 
			opList.add(tempOPD);
		}

		// The copyback entry is built only for state 24 on adapter type 1 and is always added, but
		// disabled when it is not permitted or when getEligibleCopyBackDrives finds no target
		// drive.
		if (phDevice.getState() == 24 && ((SASAdapter) ((SASPhysicalDrive) this.getDeviceObject()).parent()).getAdapterType() == 1)
		{
			opText = Resource.getResourceMnemonic(Resource.getString(
					"COPY_BACK_OP_TEXT", "Replace Physical Drive"));
			tempOPD = new OperationDetails(34275584,
					opText[0],Resource.getString("COPYBACK_OP_DESC","Replaces the physical drive and copies the data to the selected component."), Boolean.TRUE);
			if (opText.length == 2)
				tempOPD.setMnemonics(opText[1].charAt(0));
			if (allowedOp.isOperationAllowed(34275584) == false)
				tempOPD.setDisabled(true);
			else
			{
				Vector<PhysicalDriveHelper> eligibleDrives = getEligibleCopyBackDrives();
				if(eligibleDrives == null || eligibleDrives.size()== 0)
					tempOPD.setDisabled(true);
			}
			opList.add(tempOPD);
		}

		return opList;
	}

	private void addOperation(ArrayList opList, OperationDetails opd)
	{
		// Opcodes with the 0x8000 bit are checked by the kernel, and all others by the permitted
		// set loaded in getOperationList. For example, 33541 & 0x8000 is 0x8000, so it goes to the
		// kernel, while opcode 5 is looked up in allowedOp. Any exception during the check drops
		// the operation.
		try
		{
			// Opcodes with bit 0x8000 set are checked by the kernel
			if ((opd.getOpcode() & 0x8000 ) == 0x8000)
			{
				if (phDevice.isKernelOperationAllowed(opd.getOpcode()))
					opList.add(opd);
			}

			else if (allowedOp.isOperationAllowed(opd.getOpcode()))
			{
				opList.add(opd);
			}
		} catch (Exception ex)
		{
			return;
		}
	}

	/**
	 * This method checks whether the operation for this physical disk is allowed
	 * or not. Since some basic operations need the confirmation of the User
	 * before issuing a command, those operations are confirmed in this method.
	 * 
	 */
	public boolean isOperationAllowed(int opcode)
	{
		// Offline (opcode 2) needs two confirmations, a warning and then a backup reminder;
		// declining either one returns false.
		if (opcode == 2)
		{
			if (!CustomMsgBox.confirmWithCheck(Resource
					.getString("MSG_PDOFFLINE_CONFIRM",
							"Warning : This will make the Physical Drive Offline ! Are you sure ?")))
				return false;
			else 
			{
				if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP","It is advisable to backup data before this operation . Are you ready ?")))
						return false;
			}
		}
		// Online, mark missing, remove hotspare and rebuild (opcodes 1, 4, 13 and 5) each need one
		// confirmation; any other opcode returns true with no prompt.
		if (opcode == 1)
			if (!CustomMsgBox
					.confirmWithCheck(Resource
							.getString(
									"MSG_PDONLINE_CONFIRM",
									"Warning : Forcing a failed physical disk to Online will result in changing the virtual disk state.\nThis disk will immediately start participating in the virtual disk operations and may lead to data corruption.\n\nAre you sure you want to continue? ")))
				return false;
		if (opcode == 4)
			if (!CustomMsgBox
					.confirmWithCheck(Resource
							.getString("MSG_PDMISSING_CONFIRM",
									"Warning : This will mark the Physical Drive as Missing ! Are you sure ?")))
				return false;
		if (opcode == 13)
			if (!CustomMsgBox
					.confirmWithCheck(Resource
							.getString("MSG_PDREMOVEHSP_CONFIRM",
									"Warning : This will remove the hotspare drive ! Are you sure ?")))
				return false;
		if (opcode == 5)
			if (!CustomMsgBox
					.confirmWithCheck(Resource
							.getString("MSG_PDREBUILD_CONFIRM",
									"Warning : This will rebuild the Physical Drive ! Are you sure ?")))
				return false;

		return true;
	}

	/**
	 * This method issues the operation to this physical disk and shows an
	 * error message if the operation fails.
	 * 
	 */
	public void issueOperation(OperationDetails opd)
	{
		try
		{
			// The main screen is set busy before firing and restored in the finally block, so it
			// returns to ready even when the operation throws.
			VivaldiStartupDialog.mainScreen.busy();
			phDevice.fireOperation(opd);
		} catch (VKOperationFailedException ex)
		{
			switch (opd.getOpcode())
			{
			// A failed dedicated hotspare request shows the kernel error code after a "0x" prefix.
			case 11:
				new CustomMsgBox(Resource.getString("MSG_DEDICATEDHSP_FAILED",
						"Can not make dedicated hotspare : Error Code : ")
						+ "0x" + ex.GetErrorCode());
				break;
			case 34275584:
				CustomMsgBox.errorMsg(ex);
				// A failed copyback stores the exception in the operation's parameter, so the
				// caller holding the same OperationDetails can see it.
				opd.setParameter(ex);
				break;
			// For opcode 67371008 the parameter must be an MR_SPARE; its dedicated flag rewrites
			// the opcode to 21 (flag 1) or 20 (flag 0) before the error is shown.
			case 67371008:
				if (((MR_SPARE) opd.getParam()).getspareType_MR_SPARE1().getisDedicated() == 1)
					opd.setOpcode(21);
				else if (((MR_SPARE) opd.getParam()).getspareType_MR_SPARE1().getisDedicated() == 0)
					opd.setOpcode(20);
				CustomMsgBox.errorMsg(ex);
				break;
			default:				
				CustomMsgBox.errorMsg(ex);
				break;
			}
			ex.printStackTrace();

		} catch (Exception e)
		{
			// Failures other than VKOperationFailedException only print a trace and show no
			// message.
			e.printStackTrace();
		} finally
		{
			VivaldiStartupDialog.mainScreen.ready();
		}
	}

	/**
	 * This method returns the progress information about the current
	 * operation(if any) associated with this physical disk.
	 * 
	 */
	public ProgressInfo getProgressInfo() throws Exception
	{
		// Query opcode 7 returns an MR_PD_PROGRESS in the operation's parameter. The active flags
		// are tested in the order clear, patrol read, rebuild, copyback, and the first active one
		// decides the result.
		OperationDetails opd = new OperationDetails(
				7, null);
		phDevice.fireOperation(opd);
		MR_PD_PROGRESS progEntry = (MR_PD_PROGRESS) opd.getParam();

		ProgressInfo pInfo = new ProgressInfo();

		// Clear and patrol read report -1 for both opcodes, meaning no operation or abort is
		// linked to them.
		if (progEntry.getactive_MR_PD_PROGRESS1().getclear() == 1)
		{
			pInfo.value = progEntry.getclear().getprogress();
			pInfo.text = Resource.getString("OPERATION_CLEAR_TEXT", "Clear");
			pInfo.abortOpCode = -1;
			pInfo.opCode = -1;
			pInfo.elapsedSecs = progEntry.getclear().getelapsedSecs();
			pInfo.estimatedSecs = progEntry.getclear().getEstimatedSecs();
		} else if (progEntry.getactive_MR_PD_PROGRESS1().getpatrol() == 1)
		{
			pInfo.value = progEntry.getpatrol().getprogress();
			pInfo.text = Resource.getString("OPERATION_PATROLREAD_TEXT",
					"Patrol Read");
			pInfo.opCode = -1;
			pInfo.abortOpCode = -1;
			pInfo.elapsedSecs = progEntry.getpatrol().getelapsedSecs();
			pInfo.estimatedSecs = progEntry.getpatrol().getEstimatedSecs();
		} else if (progEntry.getactive_MR_PD_PROGRESS1().getrbld() == 1)
		{
			// Rebuild reports opcode 5 with abort opcode 6, the same codes as the Rebuild and
			// Abort Rebuild menu entries.
			pInfo.opCode = 5;
			pInfo.value = progEntry.getrbld().getprogress();
			pInfo.text = Resource.getString("OPERATION_REBUILD_TEXT", "Rebuild");
			pInfo.abortOpCode = 6;
			pInfo.elapsedSecs = progEntry.getrbld().getelapsedSecs();
			pInfo.estimatedSecs = progEntry.getrbld().getEstimatedSecs();
		}else if (progEntry.getactive_MR_PD_PROGRESS1().getCopyBack()!= 0)
                {
                    String opName = Resource.getString("OPERATION_COPYBACK_TEXT", "Replacing");
                    
                    // The copyback text names the source drive when a peer in state 24 points at
                    // this drive.
                    PhysicalDriveHelper srcPD = getCopyBackSourceHelper();
                    if(srcPD != null)
                    	opName += " " + srcPD.getCopyBackPDText();
                    
                    pInfo.opCode = 34275584;
                    // Copyback progress, elapsed time and estimate are read from the rebuild
                    // record of the progress structure.
                    pInfo.value = progEntry.getrbld().getprogress();                    
                    pInfo.text = opName;
                    pInfo.abortOpCode = 34275840;
                    pInfo.elapsedSecs = progEntry.getrbld().getelapsedSecs();
                    pInfo.estimatedSecs = progEntry.getrbld().getEstimatedSecs(); 
                }
		else
			throw new Exception("No Progress");
		return pInfo;
	}

	public ArrayList getPropertyList()
	{
		// Builds name, value and description rows in a fixed display order; most rows use the name
		// text as the description too.
		ArrayList propList = new ArrayList();
		PropertyInfo pInfo;

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT",
				"Product Info");
		pInfo.value = phDevice.getProductInfo();
		pInfo.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT",
				"Product Info");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT",
				"Vendor ID");
		pInfo.value = phDevice.getVendorInfo();
		pInfo.description = Resource.getString("PROPERTY_VENDORINFO_TEXT",
				"Vendor ID");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_REVLEVEL_TEXT",
				"Revision Level");
		pInfo.value = phDevice.getProductRevisionLevel();
		pInfo.description = Resource.getString("PROPERTY_REVLEVEL_TEXT",
				"Revision Level");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_COERCEDSIZE_TEXT",
				"Coerced Size");
		pInfo.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo
				.getcoercedSize()));
		pInfo.description = Resource.getString("PROPERTY_COERCEDSIZE_TEXT",
				"Coerced Size");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
		pInfo.value = phDevice.getDeviceId()
				+ "";
		pInfo.description = Resource.getString("PROPERTY_DEVICEID_TEXT",
				"Device ID");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_MEDIACOUNT_TEXT",
				"Media Error Count");
		pInfo.value = pdInfo.getmediaErrCount() + "";
		pInfo.description = Resource.getString("PROPERTY_MEDIACOUNT_TEXT",
				"Media Error Count");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_PDSTATE_TEXT",
				"Physical Drive State");
		pInfo.value = getState();
		pInfo.description = Resource.getString("PROPERTY_PDSTATE_TEXT",
				"Physical Drive State");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_PDTYPE_TEXT",
				"Physical Drive Type");

		switch (phDevice.getDriveType())
		{
		case 2:
			pInfo.value = Resource.getString("PDTYPE_SAS", "SAS");
			break;
		case 3:
			pInfo.value = Resource.getString("PDTYPE_SATA", "SATA");
			break;
		case 1:
			pInfo.value = Resource.getString("PDTYPE_SCSI", "SCSI");
			break;
		case 4:
			pInfo.value = Resource.getString("PDTYPE_FC", "Fibre Channel");
			break;
		default:
           pInfo.value = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
		}
		pInfo.description = Resource.getString("PROPERTY_PDTYPE_TEXT",
				"Physical Drive Type");
		propList.add(pInfo);
		// The enclosure rows appear only when the controller supports enclosure enumeration and
		// the enclosure id, read as unsigned, is not 65535.
		if ((parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration()!=0)&&(((NetworkToJavaConverter.unsignedShortToLong(pdInfo.getenclDeviceId())) != 65535)))		
		{
                       
                    pInfo = new PropertyInfo();
                    pInfo.name = Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
                    pInfo.value = "" + getPosition();
                    pInfo.description = Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
                    propList.add(pInfo);
                       
                    pInfo = new PropertyInfo();
                    MR_SAS_CONNECTORS connector = ((SASAdapter) parent.getDeviceObject()).getConnector();
                    // The connector name row is added only when the adapter has a connector table
                    // with entries; otherwise the prepared PropertyInfo is discarded.
                    if(connector != null && connector.getConnectors() != null)
                    {
                    	pInfo.name = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
                        pInfo.description = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
                        pInfo.value = getConnectorname();
                        propList.add(pInfo);
                    }
                       
		}

		// A slot number of 0xFF suppresses the slot row.
		if (phDevice.getInformation().getslotNumber() != 0xFF)
		{
			pInfo = new PropertyInfo();
			pInfo.name = Resource.getString("PROPERTY_SLOT_NUMBER",
					"Slot Number");
			pInfo.value = "" + (int) phDevice.getInformation()
					.getslotNumber();
			pInfo.description = pInfo.name;
			propList.add(pInfo);
		}

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT",
				"Pred Fail Count");
		pInfo.value = pdInfo.getpredFailCount() + "";
		pInfo.description = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT",
				"Pred Fail Count");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROPERTY_RAWSIZE_TEXT", "Raw Size");
		pInfo.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo
				.getrawSize()));
		pInfo.description = Resource.getString("PROPERTY_RAWSIZE_TEXT",
				"Raw Size");
		propList.add(pInfo);

		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
				"SCSI Device Type");
		// SCSI device types 5, 0 and 1 map to CDROM, Disk and TAPE; any other type leaves the
		// value unset.
		int scsiDevType = pdInfo.getscsiDevType();
		if(scsiDevType == 5)
		pInfo.value = Resource.getString("DEV_CDROM_TEXT", "CDROM");
		else if(scsiDevType == 0)
		pInfo.value = Resource.getString("DEV_DIRECT_TEXT", "Disk");
		else if(scsiDevType == 1)
			pInfo.value = Resource.getString("DEV_TAPE_TEXT", "TAPE");
		
		pInfo.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
				"SCSI Device Type");
		propList.add(pInfo);
		
		// Adds one row per path in the reported count, named "SAS Address 0", "SAS Address 1" and
		// so on. The value is the address in upper-case hex, for example 255 gives "0xFF", or
		// empty when the index is past the address array.
		int count1=pdInfo.getpathInfo_MR_PD_INFO1().getcount();
		for(int k=0;k<count1;k++){
		pInfo = new PropertyInfo();
		pInfo.name = Resource.getString("PROP_PDSASADDR_TEXT",
				"SAS Address")+" "+k;
		if(k<pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length){
			pInfo.value = "0x"+Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[k]).toUpperCase();
		}
		else
			pInfo.value = "";
		pInfo.description = pInfo.name;
		propList.add(pInfo);
		}
                pInfo = new PropertyInfo();
                pInfo.name = Resource.getString("PROPERTY_CONNECTOR_TEXT",
                                "Connector");
                // The connector row shows the raw number from getConnectorIndex, not the connector
                // name.
                int connectorIndex=getConnectorIndex();
                pInfo.value = connectorIndex+"";        
                pInfo.description = pInfo.name;
                propList.add(pInfo);
                System.out.println("parent info is  :" + (int) pdInfo.getpathInfo_MR_PD_INFO1().getcount());
                // The redundant paths row exists only when the controller reports multipath
                // support.
                if((parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportMultipath()!=0))
                {
                    long sasAddr[]= pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr();
                    char count=pdInfo.getpathInfo_MR_PD_INFO1().getcount();
                    boolean redundant=false;
                    String vendorInfo="";
                    // Enclosure vendor information is read only for console output and does not
                    // affect any row.
                    for(int i=0;i<parent.getEnclosures().length;i++)
                {
					vendorInfo=((SASEnclosure)parent.getEnclosures()[i].getDeviceObject()).getVendorInfo();
                    System.out.println("vendor Info  :"+vendorInfo);
                    
                }
                System.out.println("encl typeis  :"+parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO());
                        
                    // With a count of 2 and addresses {A, B}, both non-zero, the result is Yes;
                    // {A, 0} gives No, and a count of 0 or 1 always gives No.
                    if(count>1)
                    {
                        // Redundant only if every path has a SAS address
                        for(int i=0;i<count;i++)
                        {
                            if( sasAddr[i]==0)
                            {
                                redundant=false;
                                break;
                            }
                                redundant=true;
                                
                        }
                    }else {
                        redundant=false;
                    }
                    pInfo = new PropertyInfo();
                    pInfo.name = Resource.getString("PROP_PDREDUNDANTPATH_TEXT","Redundant Paths");
                    if(redundant)
                        pInfo.value=Resource.getString("PROPERTY_YES_TEXT","Yes");
                    else
                        pInfo.value=Resource.getString("PROPERTY_No_TEXT","No");                      
                    pInfo.description = Resource.getString("PROP_PDREDUNDANTPATH_TEXT","Redundant Paths");
                    propList.add(pInfo);
                }

		
		return propList;
	}

	/**
	 * This method acts as an Observer to the physical disk object. It is
	 * notified of all the events specific to this physical disk.
	 * "notifyObservers" method in this class is called to notify to its own
	 * observers that an event has just occured.
	 * 
	 */
	public void update(Observable ob, Object arg)
	{
		String desc;
		// The argument must be a NotifyObject; its detail, when present, supplies the event
		// description printed to the console.
		NotifyObject notifyObj = (NotifyObject) arg;
		MR_EVT_DETAIL evtDetail = (MR_EVT_DETAIL) notifyObj.getNotifyObject();
		if (evtDetail != null)
		{
			desc = new String(evtDetail.getdescription()).trim();
			System.out.println("PDHelper Received AEN : " + desc);
		}

		// A fixed base is subtracted from the notify code so the switch can match the smaller
		// event numbers listed below.
		int eventCode = notifyObj.getNotifyCode()
				- 1056768;

		// Information is refreshed before anything else, so labels and states read during the
		// repaints reflect the event.
		pdInfo = phDevice.getInformation();
		switch (eventCode)
		{

		case 91:
		case 112:
		case 114:
		case 115:
		case 276:
		case 277:
		case 278:
		case 279:
		case 280:
		case 281:
		case 282:
		case 288:
		case 289:
		case 293:
		case 294:
		case 295:
			// For the listed events the adapter helper is notified and both trees are repainted;
			// every other code skips this step.
			parent.notifyMethod(arg);
			VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
			VivaldiStartupDialog.mainScreen.getLogicalTree().repaint();
			break;
		}

		// Observable only delivers notifyObservers after setChanged, so this pair passes every
		// event on to this helper's observers.
		setChanged();
		notifyObservers(arg);
	}

	/**
	 * This method returns the parent GUIHelper object for this physical disk
	 * object. It returns the adapter helper object corresponding to the adapter
	 * to which this physical disk is attached
	 * 
	 */
	public GUIHelperInterface getParent()
	{
		return parent;
	}

	/**
	 * Method which returns the graphical layout information about the
	 * physical disk usage
	 */
	public Vector getUsageDetails()
	{
		Vector pictureVector;
		try
		{
			// Any failure to read the layout information returns null instead of propagating.
			pictureVector = this.phDevice.getGraphicalLayoutInformation();

		} catch (VKOperationFailedException e)
		{
			return null;
		} catch (Exception e)
		{

			return null;
		}
		return pictureVector;
	}

	public int getEnclosureID(){
		return enclosureID;
	}

	public String getStatusIcon(){
		// States 1, 16 and 17 get the failed image; every other state has no status icon (null).
		short dev_state=phDevice.getState();

		switch(dev_state){           
		case 1:
		case 16:
		case 17:
			return Resource.getString("FAILED_IMAGE", "failed.jpg");
		default: return null;
		}
	}

	public int getStatus(){
		return phDevice.getState();
	}

	public void setStatus(int status)
	{
	}
        private String getCopyBackState()
        {
            // State 24 gives "Replacing with <destination label>" when a peer in state 32 names
            // this drive, or Online otherwise. State 32 gives "Replacing <source label>" or a
            // generic copyback text, and any other state gives null.
            String text = null;
            short arrState = phDevice.getState();
            if (arrState == 24)
            {    	
                    PhysicalDriveHelper dest = getCopyBackDestinationPDHelper();
                    if(dest != null)
                    {
                    	String replacingStr = Resource.getString("REPLACING_WITH_PHYSICAL_DRIVE", "Replacing with ");
                    	text = replacingStr+dest.getCopyBackPDText();            	
                            
                    }
                    else            	
                	text = Resource.getString("PD_STATE_ONLINE","Online");  
            }
                else if(arrState == 32)
                {
                	PhysicalDriveHelper source = getCopyBackSourceHelper();
                	if(source != null)
                	{
                		String replaceStr = Resource.getString("REPLACING_PHYSICAL_DRIVE", "Replacing ");
                		text = replaceStr+source.getCopyBackPDText();
                	}else
                		text = Resource.getString("COPY_BACK_IN_PROGRESS", "Copyback in progress");
                }
            return text;
        }
        public Vector getEligibleCopyBackDrives()
        {
            // Returns null unless the drive is in state 24 and belongs to an array; otherwise it
            // returns a vector, which may be empty, of peer helpers usable as a copyback target.
            Vector vEligiblePds = null;
            SASArray array = (SASArray) phDevice.getSASArray();
            if(phDevice.getState() != 24 || array == null)
                return null;
            PhysicalDriveHelper[] peers =  ((AdapterHelper) this.getParent()).getPhysicalDrives();
				// When the controller disallows mixing drives in a logical drive, an unconfigured
				// candidate must have the same drive type as this drive.
				boolean allowMixedDrives = (((SASAdapter)phDevice.parent()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD()) != 0 ? true : false; 
				
				long arrayPDSize = 0;
				// Candidates must have a coerced size of at least the array's smallest member
				// size; for example, with a smallest member of 500 blocks, a 480-block drive is
				// excluded.
				arrayPDSize = array.getSmallestPDSize();
                                MR_SPARE[] spare=null;
                                try
        {
            // If the spare list cannot be read, spare stays null and only hot spares dedicated to
            // this drive's array can qualify.
            spare = ((SASAdapter) phDevice.parent()).readSpareInfo();
        } catch (VKOperationFailedException ex) {}
         catch (VKNotRespondingException ex) {}
                                
          if(peers != null && peers.length > 0)
          {
          	vEligiblePds = new Vector();
        	// The peer list includes this drive, but its state 24 matches neither the unconfigured
        	// (0) nor the hot spare (2) branch, so it is never added.
        	for(int i=0 ;i<peers.length ; i++)
          	{
          		SASPhysicalDrive pd = (SASPhysicalDrive)peers[i].getDeviceObject();
          		if(pd.getState() == 0)
          		{
          			if(pd.getInformation().getcoercedSize() >= arrayPDSize)
          			{
          				if(allowMixedDrives)
          					vEligiblePds.add(peers[i]);
          				else{
          					if(pd.getDriveType() == phDevice.getDriveType() )
          						vEligiblePds.add(peers[i]);
          				}	
          			}
          		}
          		else if(pd.getState() == 2){
          			// A large enough hot spare qualifies if it is dedicated to this drive's array,
          			// or if the spare list shows it as not dedicated.
          			if(pd.getInformation().getcoercedSize() >= arrayPDSize){
          				if(isHotSpareDedicatedToThisPDArray(pd))
          					vEligiblePds.add(peers[i]);
          				else{
          					if(spare !=null)
          					{
          						if(spare.length>0){			             			
          							for (int k = 0; k < spare.length; k++) 
          							{
          								if (spare[k].getref().getdeviceId() == pd.getDeviceId()) 
          								{
          									if (spare[k].getspareType_MR_SPARE1().getisDedicated() != 1) 
          									{
          										vEligiblePds.add(peers[i]);
          									}
          								} 
          							} 
          						}
          					}
          				}
          			}	
          		}         		
           	}
          }
          return vEligiblePds;
        }
         
        public PhysicalDriveHelper getCopyBackDestinationPDHelper()
        {
            // Finds the copyback destination: the first peer in state 32 whose copyback partner id
            // equals this drive's device id, or null if none.
            if(this.pdInfo == null || this.parent == null)
                return null;
            
            PhysicalDriveHelper helper = null;
            int phDevIdToSearch = pdInfo.getcopyBackPartnerId();
            phDevIdToSearch &= 0xFFFF;            
            PhysicalDriveHelper[] peers = this.parent.getPhysicalDrives();
            if(peers != null && peers.length > 0)
            {
            	for(int i = 0 ; i < peers.length ; i++)
            	{
            		SASPhysicalDrive dev = (SASPhysicalDrive)peers[i].getDeviceObject();
            		if((dev.getState() == 32) &&
            				(((SASPhysicalDrive)peers[i].getDeviceObject()).getInformation().getcopyBackPartnerId() == this.phDevice.getDeviceId()))
            		{
            			helper = peers[i];
            			break;
            			
            		}
            	}
            }
            
            return helper;
        }
        
        public PhysicalDriveHelper getCopyBackSourceHelper()
        {
            // Finds the copyback source: the first peer in state 24 whose copyback partner id
            // equals this drive's device id, or null if none.
            if(this.pdInfo == null || this.parent == null)
                return null;
            
            PhysicalDriveHelper helper = null;
            int phDevIdToSearch = pdInfo.getcopyBackPartnerId();
            phDevIdToSearch &= 0xFFFF;            
            PhysicalDriveHelper[] peers = this.parent.getPhysicalDrives();
            if(peers != null && peers.length > 0)
            {
            	for(int i = 0 ; i < peers.length ; i++)
            	{
            		SASPhysicalDrive dev = (SASPhysicalDrive)peers[i].getDeviceObject();
            		if((dev.getState() == 24) &&
            				(((SASPhysicalDrive)peers[i].getDeviceObject()).getInformation().getcopyBackPartnerId() == this.phDevice.getDeviceId()))
            		{
            			helper = peers[i];
            			break;
            			
            		}
            	}
            }
            
            return helper;
        }
       private boolean isHotSpareDedicatedToThisPDArray(SASPhysicalDrive pdHotSpare)
       {
           // Matches by device id against the dedicated drive list of this drive's array; callers
           // must ensure the drive has an array, as getEligibleCopyBackDrives checks first.
           boolean dedicatedToSameArray = false;
           ArrayList dedicatedPdList = this.phDevice.getSASArray().getDedicatedPhysicalDriveList();
           if(dedicatedPdList != null && dedicatedPdList.size() > 0){
           	for(int i = 0 ; i < dedicatedPdList.size() ; i++){
           		if(((SASPhysicalDrive)dedicatedPdList.get(i)).getDeviceId() == pdHotSpare.getDeviceId()){
           			dedicatedToSameArray = true;
           			break;
           		}
           	}
           }
           return dedicatedToSameArray;
       }
       public String getCopyBackPDText()
        {
            // The connector part is 0 when the first path connector entry is 1, and 1 for any
            // other value.
            int connectorIndex  =0;
            if((phDevice.getInformation().getpathInfo_MR_PD_INFO1().getconnectorIndex() [0])==1)
               connectorIndex = 0;
           else					
				connectorIndex = 1;
            
            char slot = phDevice.getInformation().getslotNumber();				
				
            char position = 0;
            // Only physical enclosures are searched, the last match wins, and the position stays 0
            // when none matches.
            for(int i=0;i<parent.getEnclosures().length;i++)
            {
                SASEnclosure devc = (SASEnclosure)parent.getEnclosures()[i].getDeviceObject() ;
                if(devc.getDeviceId() == enclosureID)
                {
                     position =devc.getStatusInformation().getenclPosition();
                     
                }
            }
            // Produces "Physical Drive <connector>:<position>:<slot>:<size>"; for example,
            // connector 1, position 2, slot 5 gives "Physical Drive 1:2:5:<size>".
            StringBuffer textBuf = new StringBuffer();
         
            textBuf.append(Resource.getString("PHDRIVE_TEXT", "Physical Drive"));
            textBuf.append(" ");
		textBuf.append(connectorIndex);
            textBuf.append(":");
            textBuf.append((int)position);
            textBuf.append(":");
            textBuf.append((int)slot);
            textBuf.append(":");
            textBuf.append(KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo.getrawSize())));

            return textBuf.toString();
        }

	public void setArrayHelper(ArrayHelper helper){
		// Must be set before getHotspareState runs its global-spare size check in view 1, which
		// reads this helper.
		m_arrayHelper=helper;
	}
}
