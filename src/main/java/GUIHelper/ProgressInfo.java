package GUIHelper;

/**
 * Progress of the operation running on a device, as getProgressInfo()
 * reports it to the progress bars.
 */
public class ProgressInfo {
    public int opCode;          // operation in progress
    public int abortOpCode;     // operation that aborts it
    public double value;        // progress
    public String text;         // name of the operation
    public short elapsedSecs;
    public short estimatedSecs;

    public ProgressInfo() {
    }
}
