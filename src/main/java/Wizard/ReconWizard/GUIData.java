/*
 * Holds the payload of one wizard tree node: the wrapped drive object, a flag the renderer matches
 * against PHDRIVE_NODE or LDRIVE_NODE, and whether the drive is new. toString supplies the label
 * the tree shows. Physical drive labels need an AdapterHelper installed first with
 * setAdapterHelper, because the drive's connector, position and state are read from it.
 */
package Wizard.ReconWizard;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

public class GUIData
{

    /**
     * Shared by every instance. It must be set before a physical-drive label is built, otherwise
     * toString fails on the null helper.
     */
    private static AdapterHelper m_adapterHelper = null;
    public Object value;
    public int flag;
    public boolean isNew;

    public GUIData(Object obj, int parm1, boolean parm2)
    {
        value = obj;
        flag = parm1;
        isNew = parm2;
    }

    public String toString()
    {
        if(value instanceof SASPhysicalDrive)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)value;
            char slot = pd.getInformation().getslotNumber();
            PhysicalDriveHelper helper = null;
            // Finds the helper whose device object has the same device id as this drive. The label
            // code below assumes such a match exists; if none is found, helper stays null.
            PhysicalDriveHelper phdrivehelper[] = m_adapterHelper.getPhysicalDrives();
            for(int i = 0; i < phdrivehelper.length; i++)
            {
                if(((SASPhysicalDrive)phdrivehelper[i].getDeviceObject()).getDeviceId() == pd.getDeviceId())
                {
                    helper = phdrivehelper[i];
                    break;
                }
            }

            // An enclosure id of -1 shows dashes in place of connector and position, for example
            // "Physical Drive --:--:4:ONLINE : <size>". Sizes are converted from blocks to MB to
            // GB.
            if(pd.getInformation().getenclDeviceId() == -1/*no enclosure*/)
            {
                return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + "--:" + "--:" + (int)slot + ":" + (helper.getState()).toUpperCase() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()));
            }
            else
            {
                return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + helper.getConnectorname() + ":" + helper.getPosition() + ":" + (int)slot
                + ":" + (helper.getState()).toUpperCase() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()));
            }
        }

        if(value instanceof SASLogicalDrive)
        {
            SASLogicalDrive ld = (SASLogicalDrive)value;
            // Logical drives show their id, trimmed name and size, all converted from blocks.
            return "VD " + ld.getID() + " : " + ld.getName().trim() + " : "+ KernelConstants.MBtoGB(KernelConstants.BLK2MB(ld.getSize()));

        }
        return value.toString();
    }

    public static void setAdapterHelper(AdapterHelper adapterhelper )
    {
        m_adapterHelper = adapterhelper;
    }

}
