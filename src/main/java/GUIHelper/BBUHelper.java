/*
 * Shows a battery backup unit in the device tree. getStatus and getStatusIcon test the firmware
 * status bits. getPropertyList turns the battery's status, capacity, design and learn properties
 * into name and value lines. getOperationList offers the learn cycle operations, which
 * issueOperation hands to the battery. The helper registers as an observer of the battery when it
 * is built, so update() forwards each battery notification to whoever observes the helper. Each
 * call asks the battery for its information; the helper keeps no copy of it.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_DESIGN_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASBBUInformation;
import RalviNex.SASAdapter.SASBatteryBackUp;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Helper for the battery backup unit of an adapter: its properties and its
 * learn cycle operations.
 */
public class BBUHelper extends Observable implements GUIHelperInterface {

    /* Bits of MR_BBU_STATUS.fwStatus */
    private static final int FW_STATUS_PACK_MISSING = 0x01;
    private static final int FW_STATUS_VOLTAGE_LOW = 0x02;
    private static final int FW_STATUS_TEMPERATURE_HIGH = 0x04;
    private static final int FW_STATUS_CHARGE_ACTIVE = 0x08;
    private static final int FW_STATUS_DISCHARGE_ACTIVE = 0x10;
    private static final int FW_STATUS_LEARN_CYCLE_ACTIVE = 0x40;

    /**
     * The battery shown; the helper observes it from the constructor on.
     */
    private SASBatteryBackUp bbu;
    private AdapterHelper parent;

    /**
     * The registration at the end is what lets update() pass the battery's notifications on; the
     * parent is the adapter helper that getParent returns.
     */
    public BBUHelper(SASBatteryBackUp bbu, AdapterHelper parent) {
        this.bbu = bbu;
        this.parent = parent;
        bbu.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return bbu;
    }

    public String getText() {
        return Resource.getString("BBU_TEXT", "Battery Backup Unit");
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return getText();
    }

    public byte getType() {
        return TYPE_BBU;
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public String getIcon() {
        return Resource.getString("BBU_IMAGE", "bbu.jpg");
    }

    public String getStatusIcon() {
        // Only the needs attention status gets an icon; an OK battery returns null, so callers
        // must accept having no status icon.
        if (getStatus() == STATUS_NEEDS_ATTENTION) {
            return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
        }
        return null;
    }

    /**
     * A missing pack, low voltage or a high temperature needs attention.
     */
    public int getStatus() {
        // For example, fwStatus 0x48 (learn cycle and charging) has none of the three bits and
        // gives STATUS_OK, while 0x0A has the low voltage bit and gives STATUS_NEEDS_ATTENTION.
        int fwStatus = bbu.getInformation().getStatus().getfwStatus();
        if ((fwStatus & (FW_STATUS_PACK_MISSING | FW_STATUS_VOLTAGE_LOW | FW_STATUS_TEMPERATURE_HIGH)) != 0) {
            return STATUS_NEEDS_ATTENTION;
        }
        return STATUS_OK;
    }

    /**
     * The status is always derived from the firmware bits, so a value set here is ignored.
     */
    public void setStatus(int status) {
    }

    /**
     * A battery reports no progress, so callers of getProgressInfo must catch this exception.
     */
    public ProgressInfo getProgressInfo() throws Exception {
        throw new Exception("No Progress");
    }

    /**
     * Starting a learn cycle (3), when the battery allows it, and the learn
     * cycle settings (5).
     */
    public ArrayList getOperationList() {
        ArrayList opList = new ArrayList();
        String[] opText;
        OperationDetails opd;
        // Start Learn Cycle is listed only while the battery allows operation 3 at the moment of
        // the call, so the list can differ from one call to the next.
        if (bbu.isOperationAllowed(3)) {
            // Resource.getResourceMnemonic splits the resource text. When it gives two parts, the
            // first is the label and the first character of the second becomes the mnemonic.
            opText = Resource.getResourceMnemonic(Resource.getString("BBU_OPERATION_3", "Start Learn Cycle"));
            opd = new OperationDetails(3, opText[0], Resource.getString("BBU_OPERATION_3_DESC",
                    "Starts a learn cycle of the battery"), null);
            if (opText.length == 2)
                opd.setMnemonics(opText[1].charAt(0));
            opList.add(opd);
        }
        // The learn cycle settings are offered on every call, unlike the start operation.
        opText = Resource.getResourceMnemonic(Resource.getString("BBU_OPERATION_5", "Set Learn Cycle Properties"));
        opd = new OperationDetails(5, opText[0], Resource.getString("BBU_OPERATION_5_DESC",
                "Sets the automatic learn cycle mode and delays the next learn cycle"), Boolean.TRUE);
        if (opText.length == 2)
            opd.setMnemonics(opText[1].charAt(0));
        opList.add(opd);
        return opList;
    }

    /**
     * Asks the battery whether it allows the operation now.
     */
    public boolean isOperationAllowed(int opCode) {
        return bbu.isOperationAllowed(opCode);
    }

    public void issueOperation(OperationDetails opd) {
        try {
            // mainScreen may be null, so busy and ready are each guarded. The finally block calls
            // ready on every path, so a failed operation still leaves the screen ready.
            if (VivaldiStartupDialog.mainScreen != null)
                VivaldiStartupDialog.mainScreen.busy();
            bbu.fireOperation(opd);
        } catch (VKOperationFailedException ex) {
            CustomMsgBox.errorMsg(ex);
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (VivaldiStartupDialog.mainScreen != null)
                VivaldiStartupDialog.mainScreen.ready();
        }
    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        SASBBUInformation info = bbu.getInformation();
        MR_BBU_STATUS status = info.getStatus();
        MR_BBU_CAPACITY_INFO capacity = info.getCapacityInfo();
        MR_BBU_DESIGN_INFO design = info.getDesignInfo();
        MR_BBU_PROPERTIES properties = info.getProperties();

        String type;
        // Values 1 and 2 get a battery type name; any other value reuses the Unknown text of the
        // drive types.
        switch (status.getbatteryType()) {
        case 1:
            type = Resource.getString("BBU_TYPE_IBBU", "iBBU");
            break;
        case 2:
            type = Resource.getString("BBU_TYPE_BBU", "BBU");
            break;
        default:
            type = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
            break;
        }
        addProperty(propList, "PROPERTY_BBUTYPE_TEXT", "Battery Type", type);
        addProperty(propList, "PROPERTY_BBUVOLTAGE_TEXT", "Voltage", status.getvoltage() + " mV");
        addProperty(propList, "PROPERTY_BBUCURRENT_TEXT", "Current", status.getcurrent() + " mA");
        addProperty(propList, "PROPERTY_BBUTEMPERATURE_TEXT", "Temperature", status.gettemperature() + " C");

        // The checks run in order and the first set bit wins. For example, fwStatus 0x0C
        // (temperature high and charging) shows Temperature High, 0x48 shows Learn Cycle Active,
        // and 0 shows Optimal.
        int fwStatus = status.getfwStatus();
        String state;
        if ((fwStatus & FW_STATUS_PACK_MISSING) != 0)
            state = Resource.getString("BBU_STATE_MISSING", "Pack Missing");
        else if ((fwStatus & FW_STATUS_VOLTAGE_LOW) != 0)
            state = Resource.getString("BBU_STATE_VOLTAGE_LOW", "Voltage Low");
        else if ((fwStatus & FW_STATUS_TEMPERATURE_HIGH) != 0)
            state = Resource.getString("BBU_STATE_TEMPERATURE_HIGH", "Temperature High");
        else if ((fwStatus & FW_STATUS_LEARN_CYCLE_ACTIVE) != 0)
            state = Resource.getString("BBU_STATE_LEARNING", "Learn Cycle Active");
        else if ((fwStatus & FW_STATUS_CHARGE_ACTIVE) != 0)
            state = Resource.getString("BBU_STATE_CHARGING", "Charging");
        else if ((fwStatus & FW_STATUS_DISCHARGE_ACTIVE) != 0)
            state = Resource.getString("BBU_STATE_DISCHARGING", "Discharging");
        else
            state = Resource.getString("BBU_STATE_OPTIMAL", "Optimal");
        addProperty(propList, "PROPERTY_BBUSTATE_TEXT", "Battery State", state);

        addProperty(propList, "PROPERTY_BBUCHARGE_TEXT", "Relative State of Charge", capacity.getrelativeStateOfCharge() + " %");
        addProperty(propList, "PROPERTY_BBUREMAINING_TEXT", "Remaining Capacity", capacity.getremainingCapacity() + " mAh");
        addProperty(propList, "PROPERTY_BBUFULLCHARGE_TEXT", "Full Charge Capacity", capacity.getfullChargeCapacity() + " mAh");
        addProperty(propList, "PROPERTY_BBUCYCLECOUNT_TEXT", "Cycle Count", capacity.getcycleCount() + "");
        addProperty(propList, "PROPERTY_BBUDESIGNCAPACITY_TEXT", "Design Capacity", design.getdesignCapacity() + " mAh");
        addProperty(propList, "PROPERTY_BBUDESIGNVOLTAGE_TEXT", "Design Voltage", design.getdesignVoltage() + " mV");
        addProperty(propList, "PROPERTY_BBUMANUFACTURER_TEXT", "Manufacturer", Resource.zeroTrim(design.getmfgName()));
        addProperty(propList, "PROPERTY_BBUDEVICENAME_TEXT", "Device Name", Resource.zeroTrim(design.getdeviceName()));
        addProperty(propList, "PROPERTY_BBUCHEMISTRY_TEXT", "Device Chemistry", Resource.zeroTrim(design.getdeviceChemistry()));
        // The mask keeps only the low 16 bits, so the serial number prints as a number from 0 to
        // 65535, never with a minus sign.
        addProperty(propList, "PROPERTY_SERIALNO_TEXT", "Serial Number", (design.getserialNumber() & 0xFFFF) + "");

        String learnMode;
        // Modes 0 to 2 are named; any other value leaves the line empty instead of failing.
        switch (properties.getautoLearnMode()) {
        case 0:
            learnMode = Resource.getString("BBU_LEARN_AUTO", "Auto");
            break;
        case 1:
            learnMode = Resource.getString("BBU_LEARN_DISABLED", "Disabled");
            break;
        case 2:
            learnMode = Resource.getString("BBU_LEARN_WARN", "Warn");
            break;
        default:
            learnMode = "";
            break;
        }
        addProperty(propList, "PROPERTY_BBULEARNMODE_TEXT", "Auto Learn Mode", learnMode);
        // The period is divided by 86400, the seconds in a day, using integer division. For
        // example, 604800 shows as 7 Days and 172799 as 1 Days.
        addProperty(propList, "PROPERTY_BBULEARNPERIOD_TEXT", "Auto Learn Period", properties.getautoLearnPeriod() / 86400 + " "
                + Resource.getString("TEXT_DAYS", "Days"));
        // The delay value is shown as it comes, with no conversion before the Hours label.
        addProperty(propList, "PROPERTY_BBULEARNDELAY_TEXT", "Learn Delay Interval", properties.getLeanDelayInterval() + " "
                + Resource.getString("TEXT_HOURS", "Hours"));
        return propList;
    }

    private void addProperty(ArrayList propList, String key, String name, String value) {
        // Each line uses its name as its description too.
        PropertyInfo pInfo = new PropertyInfo();
        pInfo.name = Resource.getString(key, name);
        pInfo.value = value;
        pInfo.description = pInfo.name;
        propList.add(pInfo);
    }

    /**
     * Passes the battery's notifications on to the observers of this helper.
     */
    public void update(Observable o, Object arg) {
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // object is marked as changed.
        setChanged();
        notifyObservers(arg);
    }
}
