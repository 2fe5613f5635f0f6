/*
 * Forms the root of the device tree for one server. The constructor builds one AdapterHelper for
 * each adapter the server lists, with this helper as their parent. It also registers as the
 * server's observer, so update() forwards the server's notifications. The status sums up the
 * server's logical drives, with failed checked before degraded. The property list shows host and
 * operating system data, and the root has no parent, operations or progress.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for the server the GUI is logged in to: the root of the device
 * trees, holding the helpers of the server's adapters.
 */
public class ServerObjectHelper extends Observable implements GUIHelperInterface {

    private SASServer server;
    /**
     * Filled only in the constructor, so it holds the adapters listed when this helper was built;
     * getAdapterHelpers hands out this same array.
     */
    private AdapterHelper[] adapterHelpers;

    /**
     * Builds the helpers of the adapters of the logged in server.
     */
    public ServerObjectHelper(SASServer server) {
        this.server = server;
        SASAdapter[] adapters = server.getAdapterList();
        adapterHelpers = new AdapterHelper[adapters.length];
        for (int i = 0; i < adapters.length; i++) {
            adapterHelpers[i] = new AdapterHelper(adapters[i], this);
        }
        // This registration is what makes update() receive the server's notifications.
        server.addObserver(this);
    }

    public AdapterHelper[] getAdapterHelpers() {
        return adapterHelpers;
    }

    public ISASObject getDeviceObject() {
        return server;
    }

    public String getText() {
        return server.getInformation().getHostName();
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        // The <html> wrapper and the <br> let a Swing component that renders HTML show the host
        // name and the IP on two lines.
        return "<html>" + getText() + "<br>" + server.getInformation().getIP() + "</html>";
    }

    public byte getType() {
        return TYPE_SERVER;
    }

    public GUIHelperInterface getParent() {
        // null marks the root, so code that walks up through getParent stops here.
        return null;
    }

    public String getIcon() {
        return Resource.getString("DEFAULT_HOST_IMAGE", "host.jpg");
    }

    public String getStatusIcon() {
        // getStatus may run twice here, and each time it asks the server for its information.
        if (getStatus() == STATUS_FAILED) {
            return Resource.getString("FAILED_IMAGE", "failed.jpg");
        } else if (getStatus() == STATUS_DEGRADED) {
            return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
        }
        return null;
    }

    public int getStatus() {
        SASServerInfo info = server.getInformation();
        // Failed is checked first, so a server with both failed and degraded logical drives
        // reports STATUS_FAILED.
        if (info.isFailedLogicalDrivePresent()) {
            return STATUS_FAILED;
        } else if (info.isDegradedLogicalDrivePresent()) {
            return STATUS_DEGRADED;
        }
        return STATUS_OK;
    }

    public void setStatus(int status) {
    }

    public ArrayList getOperationList() {
        // Returns null rather than an empty list, so callers must check for it.
        return null;
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public void issueOperation(OperationDetails op) {
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // This is thrown on every call, so callers must catch it.
        throw new Exception("No Progress");
    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        // One information object supplies all five lines.
        SASServerInfo info = server.getInformation();

        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_HOSTNAME_TEXT", "Host Name");
        pInfo.value = info.getHostName();
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_IPADDRESS_TEXT", "IP Address");
        pInfo.value = info.getIP();
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_OSNAME_TEXT", "Operating System");
        pInfo.value = info.OperatingSystemName();
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_OSVERSION_TEXT", "Operating System Version");
        pInfo.value = info.OperatingSystemVersion();
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        pInfo = new PropertyInfo();
        pInfo.name = Resource.getString("PROPERTY_OSARCH_TEXT", "Operating System Architecture");
        pInfo.value = info.OperatingSystemArch();
        pInfo.description = pInfo.name;
        propList.add(pInfo);

        return propList;
    }

    /**
     * Passes the notifications of the server on to the observers of this
     * helper.
     */
    public void update(Observable o, Object arg) {
        // Marks the helper as changed first; otherwise notifyObservers would send nothing.
        setChanged();
        notifyObservers(arg);
    }
}
