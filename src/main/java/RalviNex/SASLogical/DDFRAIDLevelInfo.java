/*
 * Stores a RAID level tuple of three bytes, PRL, SRL and RLQ, which is fixed at construction, and
 * compares tuples with each other.
 */
package RalviNex.SASLogical;

public class DDFRAIDLevelInfo 
{
    private byte PRL;
    private byte SRL;
    private byte RLQ;
    
    public DDFRAIDLevelInfo(byte prl, byte srl, byte rlq)
    {
        PRL = prl;
        SRL = srl;
        RLQ = rlq;
    }
    
    /**
     * Two tuples match when their PRL and RLQ are equal, whatever their SRL is, and a null
     * argument gives false. This overloads Object.equals rather than overriding it, so collections
     * do not call it.
     */
    public boolean equals(DDFRAIDLevelInfo raidTuple)
    {
        boolean result = false;
        
        if(raidTuple == null)
            return result;
                
        if(raidTuple.getPRL() == PRL && raidTuple.getRLQ() == RLQ)
            result = true;
        
        return result;
    }
    
    public byte getPRL()
    {
        return PRL;
    }
    
    public byte getSRL()
    {
        return SRL;
    }
    
    public byte getRLQ()
    {
        return RLQ;
    }
}
