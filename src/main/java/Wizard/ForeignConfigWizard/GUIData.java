/*
 * Wraps a foreign-configuration value with an integer flag and builds the text shown for it in a
 * tree node. The wording depends on the value's runtime type: controller, configuration GUID,
 * virtual disk, array, array drive or hot spare. The flag's meaning depends on the type: for a
 * GUID it is the number printed after "Configuration", and for an array drive it is a state test.
 * One static adapter, set with setSASAdapter, is shared by all instances and picks the
 * adapter-type-specific RAID and configuration text. It must be set before any virtual disk is
 * rendered.
 */
package Wizard.ForeignConfigWizard;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_DDF_HEADER_GUID;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;

public class GUIData {

    public Object value;
    public int flag;
    /**
     * Static, so the last adapter passed to setSASAdapter applies to every GUIData at once.
     */
    private static SASAdapter m_sasAdapter = null;

    public GUIData(Object obj, int flag) {
        this.value = obj;
        this.flag = flag;
    }

    /**
     * Builds the RAID label from the primary level, secondary level, span depth and drive count,
     * reading m_sasAdapter without a null check. For example, primary 5 with secondary 3 and span
     * depth 2 gives "RAID 50". Primary 1 with 3 drives on adapter type 2 gives "RAID 1E", and
     * primary 5 with span depth 1 gives "RAID 5".
     */
    private String RAIDLevelString(MR_LD_CONFIG cfg) {
        String raidTxt;
        byte primaryRAIDLevel = (byte) (cfg.getparams().getPRL());
        byte secondaryRAIDLevel = (byte) (cfg.getparams().getSRL());
        char spanDepth = (char) (cfg.getparams().getspanDepth());
        char numDrives = (char) (cfg.getparams().getnumDrives());
        raidTxt = Resource.getString("RAID_TEXT", "RAID");
        raidTxt += " ";
        // Primary level 0x11 returns early with "10" only on adapter type 1 with span depth above
        // 1 and secondary 3. Otherwise it returns "1" on type 1 and "1E" on any other type.
        if (primaryRAIDLevel == 0x11) {
            if (spanDepth > 1 && secondaryRAIDLevel == 3 &&
                    m_sasAdapter.getAdapterType() == 1) {
                raidTxt += "10";
                return raidTxt;
            } else {
                if (m_sasAdapter.getAdapterType() == 1) {
                    raidTxt += "1";
                } else {
                    raidTxt += "1E";
                }
                return raidTxt;
            }
        } else if (spanDepth > 1 && secondaryRAIDLevel == 3) {
            raidTxt += ((int) primaryRAIDLevel) + "0";
        } else if ((m_sasAdapter.getAdapterType() == 2) &&
                primaryRAIDLevel == 0x01 && numDrives > 2) {
            raidTxt += "1E";
        } else {
            raidTxt += ((int) primaryRAIDLevel);
        }
        return raidTxt;
    }

    public String toString() {
        if (value instanceof SASAdapter) {
            SASAdapter adp = (SASAdapter) value;
            return Resource.getString("ADAPTER_TEXT", "Controller") + " " +
                    adp.getDisplayID();
        } else if (value instanceof MR_DDF_HEADER_GUID) {
            MR_DDF_HEADER_GUID cfdGUID = (MR_DDF_HEADER_GUID) value;
            // Only the first 8 bytes of the header GUID are decoded, using the platform default
            // charset, and then trimmed, so the array must hold at least 8 bytes.
            byte[] bb = cfdGUID.getheaderGuid();
            if (m_sasAdapter != null &&
                    m_sasAdapter.getAdapterType() == 2) {
                return Resource.getString("TEXT_CONFIGURATION", "Configuration") +
                        " " + flag;
            } else {
                return Resource.getString("TEXT_CONFIGURATION", "Configuration") +
                        " " + flag + "(" + new String(bb, 0, 8).trim() + ")";
            }
        } else if (value instanceof MR_LD_CONFIG) {
            MR_LD_CONFIG cfg = (MR_LD_CONFIG) value;
            String name = Resource.getString("LDRIVE_TEXT", "Virtual Disk");
            String raidTxt = RAIDLevelString(cfg);
            // The target id is cast to int so it prints as a number. In OEM-supported locales, the
            // zero-trimmed disk name is inserted before the RAID text.
            String str = name + " " +
                    (int) (cfg.getproperties().getldRef().gettargetId()) + " : ";
            if (Resource.isLocaleSupportedForOEM()) {
                str += " : " +
                        Resource.zeroTrim(cfg.getproperties().
                        getname()) + " : ";
            }
            str += raidTxt;
            return str;

        } else if (value instanceof MR_ARRAY) {
            MR_ARRAY arr = (MR_ARRAY) value;
            return Resource.getString("ARRAY_TEXT", "Array") + " " +
                    arr.getarrayRef();
        } else if (value instanceof pd_MR_ARRAY) {
            pd_MR_ARRAY arb = (pd_MR_ARRAY) value;
            String pdStr = "";
              // Checks run in order, so firmware state 0x14 wins even when the device id is -1. A
              // device id of -1 otherwise shows as a missing drive, and flag 0x10 or 0x0f adds the
              // foreign marker.
              if(arb.getfwState() == 0x14){
                  pdStr =Resource.getString("PHDRIVE_TEXT", "Physical Drive") +
                          " " + arb.getref().getdeviceId() +
                          " (" + Resource.getString("LABEL_FOREIGN_STATE_TEXT",
                          "Foreign")+ ")" + Resource.getString("FOREIGN_MSG_REBUILD_PENDING",
                                        "Rebuild Pending");
              }else if(arb.getref().getdeviceId() == -1){
                  pdStr = Resource.getString("PHDRIVE_TEXT", "Physical Drive");
                  pdStr += " " + "Missing";
              }else if(flag == 0x10 || flag == 0x0f ){
                  pdStr = Resource.getString("PHDRIVE_TEXT", "Physical Drive") +
                          " " + arb.getref().getdeviceId() +
                          " (" + Resource.getString("LABEL_FOREIGN_STATE_TEXT",
                          "Foreign")+ ")";
              }else{
                  pdStr = Resource.getString("PHDRIVE_TEXT", "Physical Drive") +
                          " " + arb.getref().getdeviceId();
              }

            return pdStr;
        } else if (value instanceof MR_PD_REF) {
            MR_PD_REF arb = (MR_PD_REF) value;
            String str = Resource.getString("HOTSPARE_TEXT", "HotSpare Physical Drive") + " " +
                        arb.getdeviceId();
            return str;
        }
        // Any other type falls back to the value's own toString, which throws a
        // NullPointerException when value is null.
        return (value.toString());
    }

    /**
     * Replaces the adapter for all instances so that later RAID and configuration text match its
     * adapter type.
     */
    public static void setSASAdapter(SASAdapter theAdp) {
        m_sasAdapter = theAdp;
    }

}
