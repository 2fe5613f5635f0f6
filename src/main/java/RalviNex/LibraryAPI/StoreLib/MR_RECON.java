/*
 * Describes a reconstruction of one logical drive. The layout is a 4-byte MR_LD_REF, then
 * operation, new RAID level, new drive count and a reserved byte, followed by newPdCount 4-byte
 * drive references. The byte-array constructor decodes this layout, and getByteArray writes it
 * into a 136-byte array, which has room for the 8-byte header plus 32 references. The no-argument
 * constructor leaves every field to the setters.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_RECON {
    public MR_RECON(final byte [] arr, int offSet)
    {
        int offSetTmp = 0;

        this.setldRef( new MR_LD_REF(arr, offSet));
        offSet = offSet + 4;

        this.operation = (char)arr[offSet];
        offSet = offSet + 1;

        this.newRaidLevel = (char)arr[offSet];
        offSet = offSet + 1;

        this.newPdCount = (char)arr[offSet];
        offSet = offSet + 1;

        this.reserved = (char)arr[offSet];
        offSet = offSet + 1;

        // The count is cast to byte, so a count above 127 becomes negative and no references are
        // read. A count of 3 reads references at offSet+8, +12 and +16. newPdCount must not exceed
        // 32, the length of newPd.
        for (offSetTmp = 0; offSetTmp < (byte)this.newPdCount; offSetTmp++)
        {
            this.newPd[offSetTmp] = new MR_PD_REF(arr,(offSet));
            offSet = offSet +4;
        }
    }

    public MR_RECON()
    {

    }

    public MR_LD_REF getldRef()
    {
        return this.ldRef;
    }

    public char getoperation()
    {
        return this.operation;
    }

    public char getnewRaidLevel()
    {
        return this.newRaidLevel;
    }

    public char getnewPdCount()
    {
        return this.newPdCount;
    }

    private char getreserved()
    {
        return this.reserved;
    }

    public MR_PD_REF[] getnewPd()
    {
        return this.newPd;
    }

    /**
     * Needs ldRef set and newPd entries 0..newPdCount-1 non-null, since each is asked for its
     * bytes. The reserved byte stays zero whatever setreserved stored, and unused reference slots
     * stay zero.
     */
    public byte[] getByteArray()
    {
        byte [] arr = new byte[136];
        int offSet =0;

        System.arraycopy(this.getldRef().getByteArray(), 0, arr, offSet, 4);
        offSet = offSet + 4;

        arr[offSet] = (byte)this.getoperation();
        offSet = offSet + 1;

        arr[offSet] = (byte)this.getnewRaidLevel();
        offSet = offSet + 1;

        arr[offSet] = (byte)this.getnewPdCount();
        offSet = offSet + 1;

        offSet = offSet +1;

        for (int offSetTmp = 0; offSetTmp <(byte)this.newPdCount; offSetTmp++)
        {
            System.arraycopy(this.getnewPd()[offSetTmp].getByteArray(), 0, arr, offSet, 4);
            offSet = offSet +4;
        }

        return arr;
    }

    public void setldRef(MR_LD_REF ldRef)
    {
        this.ldRef = ldRef;
    }

    public void setoperation(char operation)
    {
        this.operation = operation;
    }

    public void setnewRaidLevel(char newRaidLevel)
    {
        this.newRaidLevel = newRaidLevel;
    }

    public void setnewPdCount(char newPdCount)
    {
        this.newPdCount = newPdCount;
    }

    public void setreserved(char reserved)
    {
        this.reserved = reserved;
    }

    public void setnewPd(MR_PD_REF [] newPd)
    {
        this.newPd = newPd;
    }

    private MR_LD_REF ldRef;
    private char operation;
    private char newRaidLevel;
    private char newPdCount;
    private char reserved;
    private MR_PD_REF newPd[] = new MR_PD_REF[32]; /*!< List of new PDs */
}
