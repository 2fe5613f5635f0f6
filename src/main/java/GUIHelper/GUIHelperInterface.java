/*
 * Defines the contract for GUI tree nodes: each node reports its label, icon, status, properties,
 * allowed operations and parent. It also carries a device object and can issue operations. Because
 * it extends Observer, every node also receives update callbacks. The constants are the shared
 * codes for node types and health states.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observer;

public interface GUIHelperInterface extends Observer {
    
    /**
     * Node-type codes returned by getType. Its return type is byte, and all values from 0 to 10
     * fit.
     */
    public static final int TYPE_SERVER = 0;
    public static final int TYPE_ADAPTER = 1;
    public static final int TYPE_PHYSICAL_DRIVE = 2;
    public static final int TYPE_LOGICAL_DRIVE = 3;
    public static final int TYPE_ARRAY = 4;
    public static final int TYPE_PORT = 5;
    public static final int TYPE_ENCLOSURE  = 6;
    public static final int TYPE_BBU = 7;
    public static final int TYPE_EXPANDER = 8;
    public static final int TYPE_CDROM = 9;
    public static final int TYPE_TAPE = 10;
    
    /**
     * Health codes used by getStatus and setStatus. EnclosureHelper maps the three non-OK codes to
     * status icons.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_DEGRADED = 2;
    public static final int STATUS_NEEDS_ATTENTION = 3;

    public String getText();
    public String getDescription();
    public byte getType();
    public GUIHelperInterface getParent();
    public String getIcon();
    public String getStatusIcon();
    public java.util.ArrayList getOperationList();
    public boolean isOperationAllowed(int opCode);
    public void issueOperation(OperationDetails op);    
    public ProgressInfo getProgressInfo() throws Exception;
    public java.util.ArrayList getPropertyList();
    public int getStatus();
    public void setStatus(int status);
    public ISASObject getDeviceObject();

}
