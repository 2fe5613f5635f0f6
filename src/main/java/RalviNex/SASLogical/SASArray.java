/*
 * Represents one array of a SAS adapter, built on the MR_ARRAY record passed at construction or
 * later through setInformation. Size, drive count and reference number are read from that record.
 * Drive lists are built by matching device ids and array references against the adapter's object
 * lists, which are fetched through parent(). Commands go out through storeLibOperation, which
 * packs the array reference into a SimpleCommandPacket and hands it through processCommand to the
 * adapter. getSLArrayInformation parses the reply unless its leading status is 1.
 */
package RalviNex.SASLogical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

public class SASArray extends Observable implements ISASObject,AENHandlerInterface
{
    private short        ID;
    /**
     * Every getter below reads this record through getInformation, so replacing it with
     * setInformation changes all later results.
     */
    private MR_ARRAY MR_ARRAY;
    private SASAdapter sasAdapter;
    
    public SASArray(short ID, SASAdapter adapter,MR_ARRAY arrayInformation) throws VKNotRespondingException, VKOperationFailedException
    {
    	this.ID = ID;
    	sasAdapter = adapter;
    	MR_ARRAY = arrayInformation;
    	// refresh is called last, so ID, adapter and record are already set when it runs.
    	refresh();
    }
    
    public void setInformation(MR_ARRAY MR_ARRAY)
    {
    	this.MR_ARRAY = MR_ARRAY;
    }
   
    public short getID() 
    {
        return ID;
    }

    
    public short getSeqNum() 
    {
        // The sequence number is taken from the array reference, so it always equals
        // getArrayRef().
        return getInformation().getarrayRef();
    }

    public ISASObject next() 
    {
        return null;
    }

    public ISASObject previous() 
    {
        return null;
    }

    public ISASObject parent() 
    {
        return sasAdapter;
    }

    public boolean refresh() throws VKNotRespondingException, VKOperationFailedException 
    {
        return false;
    }

    public long getSize() 
    {
        return getInformation().getsize();
    }

    public short getState() 
    {
        return 0;
    }

    public boolean isOperationAllowed(int operation) throws IllegalArgumentException 
    {
        return false;
    }

    public void notifyMethod(Object arg) 
    {
    }
    
    @Override
    public int processCommand(NetworkDataPacket netDataPack) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
    {
    	// Forwards the packet unchanged to the adapter returned by parent(). The array has no
    	// command path of its own.
    	return parent().processCommand(netDataPack);    	
    }
    
	/**************************************************
	 * 
	 * getSmallestPDSize()
	 * This function returns the smallest 
	 * disk size in this Array
	 *
	 * Returns : 
	 *  - smallest size
	 *
	 **************************************************/
	public long getSmallestPDSize()
	{
		// Reads the same record size field that getSize returns.
		return getInformation().getsize();
	}
	
	/**************************************************
	 * 
	 * getPhysicalDriveCount()
	 * This function returns the number of 
	 * disks in this Array
	 *
	 * Returns : 
	 *  - numberof pd
	 *
	 **************************************************/	
	public byte getPhysicalDriveCount()
	{
		// The drive count is narrowed to a byte, and this value sizes the lists built by both
		// drive-list methods.
		return (byte) getInformation().getnumDrives();
	}
	
	/**************************************************
	 * 
	 * getArrayRef()
	 * This function returns the reference
	 * number of this Array
	 *
	 * Returns : 
	 *  - array reference
	 *
	 **************************************************/	
	public short getArrayRef()
	{
		return getInformation().getarrayRef();
	}
	
	/**************************************************
	 * 
	 * getPhysicalDriveList()
	 * This function returns the list of the physical drives
	 * in this Array.
	 *
	 * Returns : 
	 *  - physicaldrive[] array of physical drive objects.
	 *
	 **************************************************/		
	public SASPhysicalDrive[] getPhysicalDriveList()
	{
		// There is one slot per drive in the record, so PDRef must hold at least this many
		// entries. A slot stays null when its device id matches none of the adapter's physical
		// drives.
		SASPhysicalDrive physicalDrives[] = new SASPhysicalDrive[getPhysicalDriveCount()];
		
		pd_MR_ARRAY PDRef[] = getInformation().getpd_MR_ARRAY1();
		
		for(int i=0; i<physicalDrives.length; i++)
		{
			physicalDrives[i] = getPhysicalDriveIDinFullList(PDRef[i].getref().getdeviceId());
		}
		
		return physicalDrives;
	}
	
	/**************************************************
	 * 
	 * getPhysicalDriveArrayList()
	 * This function returns the list of the physical drives
	 * in this Array.
	 *
	 * Returns : 
	 *  - ArrayList of physical drive objects
	 *
	 **************************************************/		
	public ArrayList getPhysicalDriveArrayList()
	{
		ArrayList pdlist = new ArrayList(getPhysicalDriveCount());
		pd_MR_ARRAY PDRef[] = getInformation().getpd_MR_ARRAY1();
		
		// The count is read again on each pass, from the current record.
		for(int i=0; i<getPhysicalDriveCount(); i++)
		{
			pdlist.add(getPhysicalDriveIDinFullList(PDRef[i].getref().getdeviceId()));
		}
		return pdlist;
	}
	
	/**************************************************
	 * 
	 * getLogicalDriveList()
	 * This function returns the logicaldrive list associated 
	 * with this array.
	 *
	 * Returns ArrayList of logicalDrive objects
	 *
	 **************************************************/		
	public ArrayList getLogicalDriveList() throws VKObjectNotPresentException
	{
		ArrayList LdList = new ArrayList();
		// 8192 selects the logical drive objects of the adapter
		ArrayList ListVD = ((SASAdapter)parent()).getSASObjectsArrayList((short) 8192);
		
		for(SASLogicalDrive ldObj:(ArrayList<SASLogicalDrive>)ListVD)
		{
			MR_SPAN spanArray[] = ldObj.getInformation().getldConfig().getspan();
			// Only the first spanDepth entries of the span array are checked. The break adds a
			// logical drive only once, even if several of its spans use this array. For example,
			// with spans referencing arrays 3, 5 and 5 and this array being 5, the drive is added
			// once, at the second span.
			for(int i=0; i<ldObj.getInformation().getldConfig().getparams().getspanDepth(); i++)
			{
				if(spanArray[i].getarrayRef() == getArrayRef())
				{
					LdList.add(ldObj);
					break;
				}
			}
		}
		
		return LdList;
	}
	
	/**************************************************
	 * 
	 * getPhysicalDriveIDinFullList()
	 * This function return SASPhysicalDrive with given
	 * deviceId. It is continue usage of 
	 * SASArray::getPhysicalDriveList()
	 * 
	 **************************************************/
	private SASPhysicalDrive getPhysicalDriveIDinFullList(short deviceID)
	{
		try
		{
			// 4096 selects the physical drive objects of the adapter
			for (SASPhysicalDrive sasObject: (ArrayList<SASPhysicalDrive>)((SASAdapter)parent()).getSASObjectsArrayList((short) 4096))
			{
				// This is a linear scan in which the first drive whose device id equals deviceID
				// is returned. A failure while fetching the list is printed and also yields null,
				// the same result as no match.
				if(deviceID == sasObject.getDeviceId())
				{
					return sasObject;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null; 
	}
	
    public MR_ARRAY getInformation()
    {
        return MR_ARRAY;
    }
    
    private NetworkDataPacket storeLibOperation(byte[]in,int inSize,byte[]out,OperationDetails operation) 
    throws VKOperationFailedException,VKInvalidOperationException, VKNotRespondingException
    {
        NetworkDataPacket packet = null;
        // Eight-byte reference block: the sequence number at offset 0 and the array reference at
        // offset 2, each written as a short, with the last four bytes left zero.
        byte[] buffer = new byte[8];
        
       NetworkToJavaConverter.shortTobyteArray(getSeqNum(), buffer, 0);
       NetworkToJavaConverter.shortTobyteArray(getArrayRef(), buffer, 2);
       
       try
       {
          // The packet is framed with a first byte of 4, the operation's opcode and the adapter's
          // controller id, while in, inSize and out are passed through unchanged.
          packet = new NetworkDataPacket(new SimpleCommandPacket((byte) 4,(byte)operation.getOpcode(),((SASAdapter)parent()).getCtrlID(),buffer,in,inSize,out).getByteArray());
          processCommand(packet);
       }
       catch(IOException exception) 
       {
           exception.printStackTrace();
           // On failure, the int at the start of the data buffer is set to 1, and
           // getSLArrayInformation reads that value as a failed command.
           NetworkToJavaConverter.intToByteArray(1, (packet.getDataBuffer()));
       }
       catch(VivaldiFrameworkProtocolErrorException e) 
       {
           NetworkToJavaConverter.intToByteArray(1, (packet.getDataBuffer()));
           e.printStackTrace();
       }
       return packet;
    }
    public SL_ARRAY_INFO_T getSLArrayInformation() throws VKOperationFailedException
    {
        SL_ARRAY_INFO_T slArrayInfo = null;
        OperationDetails operationDetails = new OperationDetails (8,null);
        
        try
        {
            // Sends operation 8 with null input, an inSize of 2368 and no output buffer.
            NetworkDataPacket packet = storeLibOperation(null,2368,null,operationDetails);
            byte[] dataBuffer = packet.getDataBuffer();
            // a leading status of 1 marks a failed command
            if(NetworkToJavaConverter.byteArrayToInt(dataBuffer) != 1)
            {
                // The structure is parsed from offset 44 of the reply. When the status is 1, no
                // structure is built and the method returns null.
                slArrayInfo = new SL_ARRAY_INFO_T(dataBuffer,44);
            }
        } 
        catch(VKOperationFailedException exception)
        {
            // A VKOperationFailedException passes through unchanged, while any other exception
            // becomes VKOperationFailedException(4096).
            throw exception;
        }
        catch(Exception e)
        {
            throw new VKOperationFailedException(4096);
        }
        return slArrayInfo;
    }
    public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, 
    VKInvalidOperationException, VKNotRespondingException {
        return 0;
    }
    
    public ArrayList getDedicatedPhysicalDriveList()
    {
        ArrayList dedicatedPdPresentList = new ArrayList();                
        try
        {
               // Collects the adapter's physical drives whose dedicated hot-spare data lists this
               // array among its first arrayCount references. A drive is added once for each
               // matching entry.
               Iterator iterPd = ((SASAdapter)parent()).getSASObjectsArrayList((short) 4096).iterator();
               while(iterPd.hasNext())
               {
                       try
                       {
                               SASPhysicalDrive pd = (SASPhysicalDrive)iterPd.next();
                               MR_SPARE dedicatedList = pd.getDedicatedHotspareInfo();                                                
                               short refArray[] = dedicatedList.getarrayRef();
                               
                               for(int i=0;i < dedicatedList.getarrayCount();i++)
                               {
                                       if(getArrayRef() == refArray[i])
                                       {
                                               dedicatedPdPresentList.add(pd);
                                       }
                               }
                       }
                       catch (Exception e)
                       {
                               // A drive whose hot-spare data cannot be read is skipped, and the
                               // scan continues with the next one.
                               continue;
                       }
               }
        }
        catch (Exception e) 
        {
               
        }
        // If the drive list itself cannot be fetched, the drives gathered so far are returned,
        // which may be none.
        return dedicatedPdPresentList;
    }
	
    public DDFRAIDLevelInfo getRAIDLevelInfo()
    {
        DDFRAIDLevelInfo raidLevel = null;
        ArrayList logicalDriveList = null;
        
        try
        {
            logicalDriveList = getLogicalDriveList();            
        }
        catch (VKObjectNotPresentException ve)
        {
            return raidLevel;
        }
        
        // The RAID level comes from the first logical drive that uses this array. The result is
        // null when no drive uses it or when getLogicalDriveList throws
        // VKObjectNotPresentException.
        if(logicalDriveList.size()>0)
        {
            SASLogicalDrive temp = (SASLogicalDrive)logicalDriveList.get(0);
            raidLevel = new DDFRAIDLevelInfo(
                                                            temp.getInformation().getldConfig().getparams().getPRL(),
                                                            temp.getInformation().getldConfig().getparams().getSRL(),
                                                            temp.getInformation().getldConfig().getparams().getRLQ());
        }
        
        return raidLevel;
    }
    
    public boolean handleAEN(Object obj) 
    {
    	// obj must be an MR_EVT_DETAIL, otherwise the cast throws ClassCastException. The event is
    	// not acted on, and false is always returned.
    	MR_EVT_DETAIL EventDetail = (MR_EVT_DETAIL)obj;
    	return false;
    }
}
