/*
 * Pairs a value with an int flag and gives it a display text for the wizards' trees and combo
 * boxes. toString tests the value against the configuration types in a fixed order and builds a
 * localized label for the first match; any other value shows its own toString. Physical drive
 * labels and the adapter helper are both delegated to the ReconWizard GUIData, so the two classes
 * share that helper.
 */
package Wizard.ConfigWizard;

import GUIHelper.AdapterHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

/**
 * Tree node and combo box item of the configuration wizards: a value and
 * the flag that tells what it is or stands for.
 */
public class GUIData
{

    public Object value;
    /**
     * The caller chooses the meaning: GuidedConfigDialog stores AssistedConfigEngine option
     * constants here and reads them back on Next, and IRVirtualDiskCreationDialog stores the RAID
     * level.
     */
    public int flag;

    public GUIData(Object obj, int flag)
    {
        this.value = obj;
        this.flag = flag;
    }

    public String toString()
    {
        if(value instanceof SASPhysicalDrive)
        {
            // Physical drives reuse the ReconWizard GUIData's label, with false as its third
            // argument.
            return new Wizard.ReconWizard.GUIData(value, flag, false).toString();
        }

        if(value instanceof SASEnclosure)
        {
            SASEnclosure encl = (SASEnclosure)value;
            // Example: with the default strings, index 2 and device ID 8 give "Enclosure 2 (ID
            // 8)".
            return Resource.getString("ENCLOSURE_TEXT", "Enclosure") + " " + (int)encl.getInformation().getenclIndex() + " (" + Resource.getString("ENCLOSURE_ID_TEXT", "ID") + " " + encl.getDeviceId() + ")";
        }

        if(value instanceof SASAdapter)
        {
            return Resource.getString("ADAPTER_TEXT", "Controller") + " " + ((SASAdapter)value).getDisplayID();
        }

        if(value instanceof ArrayData)
        {
            return Resource.getString("ARRAY_TEXT", "Array") + " " + ((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef();
        }

        if(value instanceof SpareData)
        {
            return Resource.getString("HOTSPARE_TEXT", "HotSpare Physical Drive") + " " + ((SpareData)value).getSASPhysicalDrive().getDeviceId();
        }

        if(value instanceof LDData)
        {
            LDData ld = (LDData)value;
            String str = Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ld.getLDID() + " : ";
            // The name is added only when it is not empty and Resource.isLocaleSupportedForOEM
            // allows it, that is, outside Japanese, Chinese and Korean locales.
            if(Resource.isLocaleSupportedForOEM() && ld.getLDName().length() > 0)
                str += ld.getLDName() + " : ";
            return str + KernelConstants.MBtoGB(ld.getSize());
        }

        if(value instanceof SASLogicalDrive)
        {
            SASLogicalDrive ld = (SASLogicalDrive)value;
            // The size goes through BLK2MB before MBtoGB, whereas an LDData's size is passed to
            // MBtoGB directly.
            return Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ld.getID() + " : " + ld.getName().trim() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ld.getSize()));
        }
        // Plain values, such as the option labels in GuidedConfigDialog, are shown as they are.
        return value.toString();
    }

    public static void setAdapterHelper(AdapterHelper adapterhelper)
    {
        // Sets the helper on the ReconWizard GUIData, whose toString the physical drive branch
        // above uses.
        Wizard.ReconWizard.GUIData.setAdapterHelper(adapterhelper);
    }

}
