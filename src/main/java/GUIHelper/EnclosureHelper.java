/*
 * Wraps one SAS enclosure as a tree node for the GUI, giving its label, icon, property rows, and
 * the drives, CD-ROMs and tapes that belong to it. The constructor reads the enclosure's status
 * block into prop and registers this helper as an observer of the enclosure. When the enclosure
 * raises an event, update re-reads prop and passes the same event on to this helper's own
 * observers. Adapter capability flags decide the connector-index lookup and which property rows
 * appear, and the adapter's device lists are filtered down to this enclosure.
 */
package GUIHelper;

import LorvoTec.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASEnclosure;

import Utils.Resource;

public class EnclosureHelper extends java.util.Observable implements GUIHelperInterface {
    private AdapterHelper adapter;
    /**
     * Starts as STATUS_OK and changes only through setStatus; nothing in this class derives it
     * from the enclosure.
     */
    private int status = STATUS_OK;
    private SASEnclosure enclosure;
    /**
     * Status snapshot taken in the constructor and replaced on every update call, so fan,
     * power-supply and slot counts stay as of the last event.
     */
    private SL_ENCL_STATUS_T prop;
    public EnclosureHelper(SASEnclosure enclosure, AdapterHelper adapter) {
        this.adapter = adapter;
        this.enclosure = enclosure;
        prop = enclosure.getStatusInformation();
        // Without this registration update never runs, prop is never refreshed, and observers of
        // this helper, such as a progress bar, get no events.
        enclosure.addObserver(this);
    }
    public ISASObject getDeviceObject() {
        return enclosure;
    }
    
    public String getText() {
        // For an enclosure index of 2 and device ID 252 this builds "Enclosure 2 (ID 252)". The
        // index is cast to int so it prints as a number.
        return Resource.getString("ENCLOSURE_TEXT", "Enclosure")+" "+(int)enclosure.getInformation().getenclIndex()+" ("+Resource.getString("ENCLOSURE_ID_TEXT","ID")+" "+enclosure.getDeviceId() + ")";
    }    
    
    public String toString() {
        return getText();
    }            

    public String getDescription() {
        return getText();
    }
    
    public byte getType() {
        return TYPE_ENCLOSURE;
    }
    
    public String getIcon() {
        return Resource.getString("ENCLOSURE_IMAGE", "enclosure.jpg");
    }  
    
    public java.util.ArrayList getOperationList() {
        return null;
    }
    
    public boolean isOperationAllowed(int opCode) {
        return false;
    }
    
    public void issueOperation(OperationDetails op) {
       
    }
    
    /**
     * Always throws, so OperationProgressBar.refresh treats an enclosure as having no running
     * operation and hides itself.
     */
    public ProgressInfo getProgressInfo() throws Exception{
        throw new Exception("No Progress");
    }

   /**
    * With multipath support the index comes from the two path connector entries, where -1 marks an
    * unused path. Any pair other than the four listed keeps the default of 0. Without multipath,
    * the enclosure's status block supplies the index.
    */
   public int getConnectorIndex() {
        char connectorIndex = 0;
        if(adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportMultipath() != 0){
            byte indices[] = enclosure.getInformation().getpathInfo_MR_PD_INFO1().getconnectorIndex();
            // Path pairs (1,-1) or (-1,1) give index 0, and pairs (0,-1) or (-1,0) give index 1.
            if((indices[0] == 1 && indices[1] == -1)
            || (indices[0] == -1 && indices[1] == 1)) {
                connectorIndex = 0;
            }else if((indices[0] == 0 && indices[1] == -1)
            || (indices[0] == -1 && indices[1] == 0)) {
                connectorIndex = 1;
            }
        }else {
            connectorIndex = enclosure.getStatusInformation().getenclConnectorIndex();
        }
        return connectorIndex;
    }
    
    public String getConnectorname() {
        /* To update connector Information, connector Name*/
        int connectorIndex = 0;
        String connectorName = null;
        
        // Adapter type 2 shows "--" and skips the connector lookup entirely.
        if (((SASAdapter) adapter.getDeviceObject()).getAdapterType() == 2) {
            connectorName = "--";
        } else {
            connectorIndex =  getConnectorIndex();
            
            MR_SAS_CONNECTORS connectors = ((SASAdapter) adapter.getDeviceObject()).getConnector();
            // Returns null when the adapter has no connector table or no connector array.
            if (connectors != null) {
                MR_SAS_CONNECTOR_INFO[] connector = connectors.getConnectors();
                if (connector != null) {
                    // An index inside the array names that connector. 0xFFFF, the largest value
                    // the char index can hold, is shown as internal. Any other out-of-range index
                    // is shown as unknown.
                    if (connectorIndex < connector.length) {
                        connectorName = Resource.zeroTrim(connector[connectorIndex].getName());
                    } else if (connectorIndex == 0xFFFF) {
                        connectorName = Resource.getString("PROPERTY_MUXMODE_INT_TEXT", "Internal");
                    } else {
                        connectorName = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
                    }
                }
            }
        }
        return connectorName;
    }
    
    public java.util.ArrayList getPropertyList()  
    {
        java.util.ArrayList propList = new java.util.ArrayList();
        
        PropertyInfo pInfo = new PropertyInfo();  
        pInfo.name = Resource.getString( "PROPERTY_DEVICEID_TEXT","Device ID");  
        pInfo.value = this.enclosure.getDeviceId() + "";
        pInfo.description = Resource.getString("PROPERTY_DEVICEID_TEXT","Device ID");
        propList.add(pInfo);
        
        PropertyInfo pVendor = new PropertyInfo();  
        pVendor.name = Resource.getString( "PROPERTY_VENDORID_TEXT","Vendor ID");
        pVendor.description = Resource.getString("PROPERTY_VENDORID_TEXT","Vendor ID");
        pVendor.value = (this.enclosure.getVendorInfo());
        propList.add(pVendor);

        PropertyInfo pDrvName = new PropertyInfo();  
        pDrvName.name = Resource.getString( "PROPERTY_PRODUCTNAME_TEXT","Product Name");  
        pDrvName.description = Resource.getString("PROPERTY_PRODUCTNAME_TEXT","Product Name");
        pDrvName.value = this.enclosure.getProductInfo();
        propList.add(pDrvName);
                
        PropertyInfo pRaidLevel = new PropertyInfo();  
        pRaidLevel.name = Resource.getString( "PROPERTY_PRODREVLEVEL_TEXT","Product Revision Level");  
        pRaidLevel.description = Resource.getString("PROPERTY_PRODREVLEVEL_TEXT","Product Revision Level");
        pRaidLevel.value = this.enclosure.getProductRevisionLevel();
        propList.add(pRaidLevel);
        
        // The enclosure-type row is added only for virtual enclosures. For other enclosures the
        // row is left out rather than shown with a different value.
        if (isVirtual()) {
            PropertyInfo pEnclType = new PropertyInfo();
            pEnclType.name = Resource.getString("PROPERTY_ENCLOSURE_TYPE_TEXT","Enclosure Type");
            pEnclType.value = Resource.getString("PROPERTY_ENCLOSURE_TYPE_VIRTUAL","Virtual");
            pEnclType.description = Resource.getString("PROPERTY_ENCLOSURE_TYPE_TEXT","Enclosure Type");
            propList.add(pEnclType);
        }

        PropertyInfo pFanNumber = new PropertyInfo();  
        pFanNumber.name = Resource.getString( "PROPERTY_FANNUMBER_TEXT","Number of Fans");  
        pFanNumber.value = this.prop.getfanCount() + "";
        pFanNumber.description = Resource.getString("PROPERTY_FANNUMBER_TEXT","Number of Fans");
        propList.add(pFanNumber);

        PropertyInfo pPSupplyNumber = new PropertyInfo();  
        pPSupplyNumber.name = Resource.getString( "PROPERTY_PSUPPLYNUMBER_TEXT","Number of Power Supplies");  
        pPSupplyNumber.value = this.prop.getpsCount() + "";
        pPSupplyNumber.description = Resource.getString("PROPERTY_PSUPPLYNUMBER_TEXT","Number of Power Supplies");
        propList.add(pPSupplyNumber);        

        PropertyInfo pSlotNumber = new PropertyInfo();  
        pSlotNumber.name = Resource.getString( "PROPERTY_SLOTNUMBER_TEXT","Number of Slots");  
        pSlotNumber.value = this.prop.getslotCount() + "";
        pSlotNumber.description = Resource.getString("PROPERTY_SLOTNUMBER_TEXT","Number of Slots");
        propList.add(pSlotNumber);  
        
        // Enclosure position and connector name are listed only when the adapter reports enclosure
        // enumeration support.
        int sup_time = adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration();
       if(sup_time != 0){ 
            PropertyInfo pSlotNumb = new PropertyInfo();  
            pSlotNumb.name = Resource.getString( "PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");  
            pSlotNumb.value = (int)this.prop.getenclPosition() + "";
            pSlotNumb.description = Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
            propList.add(pSlotNumb);
            /* Enclosure Connector name */
            PropertyInfo connectorInfo = new PropertyInfo();
            MR_SAS_CONNECTORS connectors = ((SASAdapter) adapter.getDeviceObject()).getConnector();
            // The connector row is added only when a connector array exists, which keeps
            // getConnectorname from returning null here.
            if (connectors != null && connectors.getConnectors() != null) {
                connectorInfo.name = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
                connectorInfo.description = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
                connectorInfo.value = getConnectorname();
                propList.add(connectorInfo);
            }   
        }
        return propList;
    }  

    /**
     * For each adapter drive, the inner loop compares each enclosure's partner device ID with the
     * previous one, so isMultipath reflects only the last enclosure in the list. With partner IDs
     * 5 and 7 it ends true; with 5 and 5 it ends false. prevPDId carries over to the next drive,
     * and any exception while reading an ID is ignored.
     */
    public PhysicalDriveHelper[] getPhysicalDrives() {
        PhysicalDriveHelper pds[] = adapter.getPhysicalDrives();
        java.util.ArrayList pdList = new java.util.ArrayList();
        boolean  isMultipath = false;
        short prevPDId = -10000;
        for (int i=0;i<pds.length;i++) {
            // If PD is a multipath case, add the PD from first available 
            // enclosure
            for (int j=0; j<adapter.getEnclosures().length; j++) {
                SASEnclosure enc = 
                    (SASEnclosure)adapter.getEnclosures()[j].getDeviceObject();
                if (enc != null && enc.getStatusInformation() != null) {
                    try {
                    short devid = 
                            enc.getInformation().getenclPartnerDeviceId();
                    if (prevPDId == devid) {
                        isMultipath = false;
                    }
                    else {
                        prevPDId = devid;
                        isMultipath = true;
                    }
                    }catch(Exception e) {
                        
                    }
                }
            }
            
            // Check if PD is associated with enclosure            
            String productInfo = enclosure.getProductInfo().trim();            
            // Check if Controller Enclosure
            if (isMultipath && enclosure.getDeviceId() != 0xfc
                    && !productInfo.equals("NEM Plus")) {
                // In the multipath case every adapter drive is listed under this enclosure,
                // whatever its enclosure ID.
                pdList.add(pds[i]);                
            }
            else {
                // Otherwise a drive is kept only if its enclosure ID equals this enclosure's
                // device ID.
                if (pds[i].getEnclosureID() == enclosure.getDeviceId()
                        && !productInfo.equals("NEM Plus")) {
                    pdList.add(pds[i]);
                }
            }
        }
        // The matches are copied into a typed array. With no matches the result is an empty array,
        // not null.
        PhysicalDriveHelper pdHelper[] = new PhysicalDriveHelper[pdList.size()];
        for (int i=0;i<pdHelper.length;i++) {
            pdHelper[i] = (PhysicalDriveHelper)pdList.get(i);
        }
        return pdHelper;
    }
    /**
     * Keeps only the adapter CD-ROMs whose enclosure ID matches this enclosure, and returns an
     * empty array when none match. getTapes filters tapes the same way.
     */
    public CDROMHelper[] getCDROMs() {
        CDROMHelper [] allCds = adapter.getCDROMs();
        java.util.ArrayList cdList = new java.util.ArrayList();
        for (int i=0;i<allCds.length;i++) {
            if (allCds[i].getEnclosureID() == enclosure.getDeviceId()) {
                cdList.add(allCds[i]);
            }
        }
        CDROMHelper [] cds = new CDROMHelper[cdList.size()];
        for (int i=0;i<cds.length;i++) {
            cds[i] = (CDROMHelper)cdList.get(i);
        }
        return cds;
    }
    
    public TapeHelper[] getTapes() {
        TapeHelper [] allTapes = adapter.getTapes();
        java.util.ArrayList tapeList = new java.util.ArrayList();
        for (int i=0;i<allTapes.length;i++) {
            if (allTapes[i].getEnclosureID() == enclosure.getDeviceId()) {
                tapeList.add(allTapes[i]);
            }
        }
        TapeHelper [] tapes = new TapeHelper[tapeList.size()];
        for (int i=0;i<tapes.length;i++) {
            tapes[i] = (TapeHelper)tapeList.get(i);
        }
        return tapes;        
    }
        
    /**
     * The argument must be a NotifyObject, otherwise the cast throws. The event detail may be
     * null, in which case logging is skipped.
     */
    public void update(java.util.Observable obj, Object arg) {
        NotifyObject na = (NotifyObject) arg;
        MR_EVT_DETAIL notifyDetail = (MR_EVT_DETAIL) na.getNotifyObject();
        if(notifyDetail != null){
            System.out.println("ENCLHelper Received AEN : " + 
                (new String(notifyDetail.getdescription())).trim());
        }
        int code = na.getNotifyCode() - 1056768;
        // The status block is re-read before observers are notified, so anything they query
        // through this helper sees current counts.
        this.prop = enclosure.getStatusInformation();
        
        // java.util.Observable sends notifications only after setChanged, so without this line
        // notifyObservers would do nothing.
        setChanged();
        notifyObservers(arg);
    }

    public GUIHelperInterface getParent() {
        return adapter;
    }
    
    /**
     * Returns null for STATUS_OK and for any value other than the three listed.
     */
    public String getStatusIcon() {
        if (status == STATUS_DEGRADED) {
            return Resource.getString("DEGRADED_IMAGE","degraded.jpg");
        }
        else if (status == STATUS_FAILED) {
            return Resource.getString("FAILED_IMAGE","Failed.jpg");        
        }
        else if (status == STATUS_NEEDS_ATTENTION) {
            return Resource.getString("NEEDS_ATTENTION_IMAGE","needatn.jpg");        
        }
        else {
            return null;
        }
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }  

    public int getFanNumber() {
        return this.prop.getfanCount();
    }  

    public int getPowerSupplyNumber() {
        return this.prop.getpsCount();
    }  

    /**
     * Only SCSI device type 0x1F counts as virtual. Every other type returns false.
     */
    public boolean isVirtual() {
        if (enclosure.getInformation().getscsiDevType() == 0x1F) {
            return true;
        }
        return false;
    }
    
}
