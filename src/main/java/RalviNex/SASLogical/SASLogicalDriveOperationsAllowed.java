/*
 * Turns a controller's bitmask of permitted logical drive operations into nine flags and answers,
 * per operation code, whether that operation may run. The constructor reads mask positions 0
 * through 8 once. isOperationAllowed then maps operation codes onto those flags, so the object is
 * a fixed snapshot of the mask it was built from.
 */
package RalviNex.SASLogical;

import Services.KernelConstants;

public class SASLogicalDriveOperationsAllowed
{
    private boolean setProperties      = true;
    private boolean deleteLd           = true;
    private boolean startLocate        = true;
    private boolean stopLocate         = true;
    private boolean startCC            = true;
    private boolean stopCC             = true;
    private boolean startInit          = true;
    private boolean stopInit           = true;
    private boolean startRecon         = true;


    /**
     * Each flag is true when getBitValue gives a nonzero result for its position, and the
     * constructor overwrites all nine field defaults.
     */
    public SASLogicalDriveOperationsAllowed(int ldOperationsAllowed)
    {
        this.setProperties    = (KernelConstants.getBitValue(ldOperationsAllowed, 0) != 0);
        this.deleteLd         = (KernelConstants.getBitValue(ldOperationsAllowed, 1) != 0);
        this.startLocate      = (KernelConstants.getBitValue(ldOperationsAllowed, 2) != 0);
        this.stopLocate       = (KernelConstants.getBitValue(ldOperationsAllowed, 3) != 0);
        this.startCC          = (KernelConstants.getBitValue(ldOperationsAllowed, 4) != 0);
        this.stopCC           = (KernelConstants.getBitValue(ldOperationsAllowed, 5) != 0);
        this.startInit        = (KernelConstants.getBitValue(ldOperationsAllowed, 6) != 0);
        this.stopInit         = (KernelConstants.getBitValue(ldOperationsAllowed, 7) != 0);
        this.startRecon       = (KernelConstants.getBitValue(ldOperationsAllowed, 8) != 0);
    }

    public boolean isOperationAllowed(int ldOperation)
    {
        // Codes with no case below stay allowed, and so does code 8. Codes 9, 10 and 12 read
        // positions 6, 7 and 8. For example, a mask whose position 1 is clear makes code 3 return
        // false.
        boolean operationAllowed = true;
        switch(ldOperation)
        {
            case 2:
                operationAllowed = this.setProperties;
            break;

            case 3:
                operationAllowed = this.deleteLd;
            break;

            case 4:
                operationAllowed = this.startLocate;
            break;

            case 5:
                operationAllowed = this.stopLocate;
            break;

            case 6:
                operationAllowed = this.startCC;
            break;

            case 7:
                operationAllowed = this.stopCC;
            break;

            case 8:
                operationAllowed = true;
            break;

            case 9:
                operationAllowed = this.startInit;
            break;

            case 10:
                operationAllowed = this.stopInit;
            break;

            case 12:
                operationAllowed = this.startRecon;
            break;
        }

        return (operationAllowed);
    }
}
