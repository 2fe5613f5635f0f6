/*
 * Decodes a drive's progress block as four back-to-back 4-byte records: an activity record at the
 * offset, then rebuild, patrol and clear progress at +4, +8 and +12. This makes 16 bytes read in
 * all.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_PD_PROGRESS {
    public MR_PD_PROGRESS(byte [] arr,int offSet)
    {

        // Each nested constructor reads from the offset it is given, and the running offset then
        // steps 4 past it to reach the next record.
        this.active_MR_PD_PROGRESS1 = new active_MR_PD_PROGRESS(arr,offSet);
        offSet = offSet + 4;

        this.rbld =new MR_PROGRESS(arr,offSet );
        offSet = offSet + 4;

        this.patrol = new MR_PROGRESS(arr,offSet);
        offSet = offSet + 4;

        this.clear = new MR_PROGRESS(arr,offSet);
        offSet = offSet + 4;
    }
    public active_MR_PD_PROGRESS getactive_MR_PD_PROGRESS1()
    {
        return this.active_MR_PD_PROGRESS1;
    }
    public MR_PROGRESS getrbld()
    {
        return this.rbld;
    }
    public MR_PROGRESS getpatrol()
    {
        return this.patrol;
    }
    public MR_PROGRESS getclear()
    {
        return this.clear;
    }

    private active_MR_PD_PROGRESS active_MR_PD_PROGRESS1;
    private MR_PROGRESS rbld;
    private MR_PROGRESS patrol;
    private MR_PROGRESS clear;
    private MR_PROGRESS [] reserved = new MR_PROGRESS[4];
}
