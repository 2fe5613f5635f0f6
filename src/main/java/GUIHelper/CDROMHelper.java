package GUIHelper;

import RalviNex.SASPhysical.SASCDROM;

/**
 * Helper for a CD-ROM drive of an adapter: its properties; it has no
 * operations.
 */
public class CDROMHelper extends PhysicalDeviceHelper {

    public CDROMHelper(SASCDROM cdrom, AdapterHelper parent) {
        super(cdrom, parent, TYPE_CDROM,
                "CDROM_TEXT", "CD-ROM Drive", "CDROM_IMAGE", "cdrom.jpg", "DEV_CDROM_TEXT", "CDROM");
    }
}
