/*
 * Decodes a bitmask of permitted physical-drive operations into boolean flags and answers, for a
 * numeric operation code, whether that operation may run on the given drive. The constructor reads
 * bits 0 to 11, 14 and 15 through KernelConstants.getBitValue and ignores every other bit.
 * isOperationAllowed maps operation codes onto those flags. Codes 14 and 15 also read the held
 * drive's enclosure id and state, so they need a non-null drive. Any code not listed in the switch
 * is reported as allowed.
 */
package RalviNex.SASPhysical;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class SASPhysicalDriveOperationsAllowed
{
    private boolean makeOnline         = true;
    private boolean makeOffline        = true;
    private boolean makeFailed         = true;
    private boolean makeBad            = true;
    private boolean makeUncofigured    = true;
    private boolean makeSpare          = true;
    private boolean removeSpare        = true;
    private boolean replaceMissing     = true;
    private boolean markMissing        = true;
    private boolean startRebuild       = true;
    private boolean stopRebuild        = true;
    private boolean startLocate        = true;
    private boolean startCopyBack      = true;
    private boolean stopCopyBack       = true;
    /**
     * Read only by isOperationAllowed for codes 14 and 15 and by isBad, so a null drive fails only
     * on those paths.
     */
    private SASPhysicalDrive sasPd     = null;


    /**
     * Example: pdOperationsAllowed = 0x0803 sets bits 0, 1 and 11, giving makeOnline, makeOffline
     * and startLocate true and every other flag false.
     */
    public SASPhysicalDriveOperationsAllowed(int pdOperationsAllowed, SASPhysicalDrive sasPd)
    {
        this.makeOnline       = (KernelConstants.getBitValue(pdOperationsAllowed, 0) != 0);
        this.makeOffline      = (KernelConstants.getBitValue(pdOperationsAllowed, 1) != 0);
        this.makeFailed       = (KernelConstants.getBitValue(pdOperationsAllowed, 2) != 0);
        this.makeBad          = (KernelConstants.getBitValue(pdOperationsAllowed, 3) != 0);
        this.makeUncofigured  = (KernelConstants.getBitValue(pdOperationsAllowed, 4) != 0);
        this.makeSpare        = (KernelConstants.getBitValue(pdOperationsAllowed, 5) != 0);
        this.removeSpare      = (KernelConstants.getBitValue(pdOperationsAllowed, 6) != 0);
        this.replaceMissing   = (KernelConstants.getBitValue(pdOperationsAllowed, 7) != 0);
        this.markMissing      = (KernelConstants.getBitValue(pdOperationsAllowed, 8) != 0);
        this.startRebuild     = (KernelConstants.getBitValue(pdOperationsAllowed, 9) != 0);
        this.stopRebuild      = (KernelConstants.getBitValue(pdOperationsAllowed, 10) != 0);
        this.startLocate      = (KernelConstants.getBitValue(pdOperationsAllowed, 11) != 0);
        // Bits 12 and 13 are skipped, so copy-back permissions come from bits 14 and 15.
        this.startCopyBack    = (KernelConstants.getBitValue(pdOperationsAllowed, 14) != 0);
        this.stopCopyBack     = (KernelConstants.getBitValue(pdOperationsAllowed, 15) != 0);
        this.sasPd            = sasPd;
    }

    public boolean isOperationAllowed(int pdOperation)
    {
        // This default is what the method returns for codes outside the switch, such as 12, 16 to
        // 18 or 22.
        boolean operationAllowed = true;
        switch(pdOperation)
        {
            case 1:
                operationAllowed = isMakeOnline();
            break;

            case 2:
                operationAllowed = isMakeOffline();
            break;

            case 3:
                operationAllowed = isReplaceMissing();
            break;

            case 4:
                operationAllowed = isMarkMissing();
            break;

            case 5:
                operationAllowed = isStartRebuild();
            break;

            case 6:
                operationAllowed = isStopRebuild();
            break;

            case 7:
                operationAllowed = true;
            break;

            // Both locate codes are governed by the single startLocate bit.
            case 8:
            case 9:
                operationAllowed = isStartLocate();
            break;

            // Four distinct operation codes share the makeSpare permission bit.
            case 10:
            case 11:
            case 20:
            case 21:
                operationAllowed = isMakeSpare();
            break;

            case 13:
                operationAllowed = isRemoveSpare();
            break;

            case 14:
            case 15:
                // Operation codes 14 and 15 depend on the drive itself rather than on a single
                // permission bit.
                int enclDeviceIdOfPd = this.sasPd.getInformation().getenclDeviceId();
                // 0xFFFF marks a drive without an enclosure
                if(NetworkToJavaConverter.unsignedShortToLong(enclDeviceIdOfPd) == 65535L)
                {
                    operationAllowed = false;
                    // Leaves the switch at once, so a drive without an enclosure is refused
                    // whatever its flags say.
                    break;
                }
                // Allowed only when none of the online, offline, stop-rebuild or remove-spare bits
                // is set and the drive is not in state 1. For example, all four bits clear and
                // state 1 gives false.
                operationAllowed = !(isMakeOnline() || isMakeOffline() || isStopRebuild() || isRemoveSpare() || isBad());
            break;

            // Code 19 is always refused, whatever the bitmask says.
            case 19:
                operationAllowed = false;
            break;

            // These two large codes are gated by the copy-back bits 14 and 15.
            case 34275584:
                operationAllowed = isStartCopyBack();
            break;

            case 34275840:
                operationAllowed = isStopCopyBack();
            break;
        }

        return (operationAllowed);
    }

    public boolean isMakeOnline()
    {
        return this.makeOnline;
    }

    public boolean isMakeOffline()
    {
        return this.makeOffline;
    }

    public boolean isMakeFailed()
    {
        return this.makeFailed;
    }

    public boolean isMakeBad()
    {
        return this.makeBad;
    }

    public boolean isMakeUncofigured()
    {
        return this.makeUncofigured;
    }

    public boolean isMakeSpare()
    {
        return this.makeSpare;
    }

    public boolean isRemoveSpare()
    {
        return this.removeSpare;
    }

    public boolean isReplaceMissing()
    {
        return this.replaceMissing;
    }

    public boolean isMarkMissing()
    {
        return this.markMissing;
    }

    public boolean isStartRebuild()
    {
        return this.startRebuild;
    }

    public boolean isStopRebuild()
    {
        return this.stopRebuild;
    }

    public boolean isStartLocate()
    {
        return this.startLocate;
    }

    // Derived from the PD state rather than from the allowed-operations bits.
    public boolean isBad()
    {
        // State 1 is treated as bad. This is evaluated on each call, so it follows the drive's
        // current state.
        return (this.sasPd.getState() == 1);
    }

    public boolean isStartCopyBack()
    {
        return this.startCopyBack;
    }

    public boolean isStopCopyBack()
    {
        return this.stopCopyBack;
    }
}
