/*
 * Expander node for the GUI tree that carries only a label, an icon and its parent, and has no
 * device object, operations or properties. The methods return fixed values, and status is always
 * OK whatever setStatus is given. update is empty, and the class is not Observable, so it neither
 * reacts to nor forwards events.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

public class ExpanderHelper implements GUIHelperInterface {

    /**
     * Given in the constructor and returned unchanged by getParent.
     */
    GUIHelperInterface parent;

    public ExpanderHelper(GUIHelperInterface parent) {
        this.parent = parent;
    }

    public String getText() {
        return Resource.getString("EXPANDER_TEXT", "Expander "); }

    public String getDescription() {
        return getText();
    }
    
    public byte getType() {
        return TYPE_EXPANDER;
    }

    public String getIcon() {
        return Resource.getString("ENCLOSURE_IMAGE","enclosure.jpg");
    }

    public void issueOperation(OperationDetails op) {
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // Returns null here, whereas EnclosureHelper throws when there is no progress.
        return null;
    }

    public ISASObject getDeviceObject() {
        return null;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public ArrayList getOperationList() {
        return null;
    }

    public ArrayList getPropertyList() {
        return null;
    }

    public void setStatus(int status) {
    }

    public String getStatusIcon() {
        return null;
    }

    public int getStatus() {
        return STATUS_OK;
    }

    public void update(Observable o, Object arg) {
    }
}
