/*
 * Keeps the 16-byte name of a 20-byte connector entry; the last four bytes are skipped without
 * being stored.
 */
package RalviNex.LibraryAPI.StoreLib;

/* SAS connector, 20 bytes: name char[16] @0, location/reserved 16-19 */
public class MR_SAS_CONNECTOR_INFO
{
    public MR_SAS_CONNECTOR_INFO(byte arr[], int offSet)
    {
        System.arraycopy(arr, offSet, this.name, 0, this.name.length);
        offSet = offSet + 16;

        offSet = offSet + 4;
    }

    public byte[] getName()
    {
        return this.name;
    }

    private byte name[] = new byte[16];
}
