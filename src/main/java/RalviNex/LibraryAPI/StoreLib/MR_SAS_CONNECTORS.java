/*
 * Decodes a count at the offset, skips the 4 bytes after it, and then reads that many 20-byte
 * connector records starting at offSet+8.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_SAS_CONNECTORS
{
    public MR_SAS_CONNECTORS(byte arr[] , int offSet)
    {
        setCount(NetworkToJavaConverter.byteArrayToInt(arr, offSet));
        offSet = offSet + 8;

        // count must lie in 0..8, the length of connectors; entry i starts at offSet+8+20*i.
        for(int i =0; i<this.count; i++)
        {
            this.connectors[i] = new MR_SAS_CONNECTOR_INFO(arr, offSet);
            offSet += 20;
        }
    }
    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public MR_SAS_CONNECTOR_INFO[] getConnectors()
    {
        return this.connectors;
    }

    public void setConnectors()
    {
        this.connectors = connectors;
    }

    private int count;
    private int reserverd;
    private MR_SAS_CONNECTOR_INFO connectors[] = new MR_SAS_CONNECTOR_INFO[8];
}
