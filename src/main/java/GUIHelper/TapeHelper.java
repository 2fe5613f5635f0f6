package GUIHelper;

import RalviNex.SASPhysical.SASTape;

/**
 * Helper for a tape drive of an adapter: its properties; it has no
 * operations.
 */
public class TapeHelper extends PhysicalDeviceHelper {

    public TapeHelper(SASTape tape, AdapterHelper parent) {
        super(tape, parent, TYPE_TAPE,
                "TAPE_TEXT", "Tape Drive", "TAPE_IMAGE", "tape.jpg", "DEV_TAPE_TEXT", "TAPE");
    }
}
