package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Holds a snapshot of the adapter's PDs, arrays and LDs plus pending new arrays and LDs; counts
 * always add both.
 */
public abstract class BaseConfigEngine
{


	protected SASAdapter adapter = null;

	protected ArrayList actPdObjectList = null;

	protected ArrayList actLdObjectList = null;

	protected ArrayList  freePDList = new ArrayList();
	
	protected ArrayList actArrayObjectList = null;
	
	protected ArrayList hotSpareList = new ArrayList();
	
	//may contain some free space.
	protected ArrayList oldArrayWithSpaceList = new ArrayList();
	
	protected ArrayList newArrayCreatedList = new ArrayList();
	
	protected ArrayList newLDCreatedList = new ArrayList();

	protected byte occupiedTargetIDList[];
	
  protected MR_MFC_DEFAULTS mfcDefaults = null;//from SASAdapter
    
	// H/w specific constants
  
  protected static final long MIN_LD_SIZE_IN_MB = 1;
    
    //Dummy arrayReference used to tag newly created array.
  protected static short dummyArrayRefForGUI = 0;
    
  protected static final int OPTIMUM_DRIVES_PER_ARRAY = 8;

  protected SL_ARRAY_INFO_T array_info = null;

    
	// add supported constants
	protected MR_CTRL_INFO ctrlInfo;


	ArrayList oldArrayRefList = new ArrayList(); //its initialized in refresh ref

	Vector emptyArrayRef;
	
	/**
	 * These limits are static and overwritten by every constructor from its own adapter, so all
	 * instances see the last adapter's values.
	 */
	static public short MAX_LOGICAL_DRIVES;
	static public short MAX_ARRAYS;

	static public short MAX_ROW_SIZE;
	static public short MIN_ROW_SIZE;

	static public short MAX_LDS_PER_ARRAY;

	
	public BaseConfigEngine(SASAdapter adapterObj) throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
            this.adapter = adapterObj;
            ctrlInfo = adapter.getInformation();

            try
            {
            //PD, array and LD object types
            actPdObjectList = adapter.getSASObjectsArrayList((short) 4096);
            actArrayObjectList = adapter.getSASObjectsArrayList((short) 16384);

            actLdObjectList = adapter.getSASObjectsArrayList((short) 8192);
            }
            catch(VKObjectNotPresentException oe){}
            
            // Must run before the allocation below, which is sized by MAX_LOGICAL_DRIVES.
            initConstants();
            
            // One slot per target ID: 0 means free, 1 means taken.
            occupiedTargetIDList = new byte[MAX_LOGICAL_DRIVES];
            
	    try
	    {
	      mfcDefaults = adapterObj.getMFCDefaults();
	    }
	    catch(VKOperationFailedException oe)
	    {
	      // Falls back to default-constructed defaults when the adapter cannot supply them.
	      mfcDefaults = new MR_MFC_DEFAULTS();
	    }

	    // No engine is built once the adapter already holds the maximum number of LDs.
	    if(actLdObjectList.size() >= MAX_LOGICAL_DRIVES)
	      throw new ConfigurationNotAllowedException();

//	     collect  the free PD's 
	    for(int pdCtr = 0; pdCtr < actPdObjectList.size(); pdCtr++)
	    {
	    	// Free means state 0 and not foreign; foreign PDs are never offered for new arrays.
	    	if((((SASPhysicalDrive) actPdObjectList.get(pdCtr)).getState() == 0 )/*UNCONFIGURED_GOOD*/ &&
	    			(((SASPhysicalDrive)actPdObjectList.get(pdCtr)).getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() != 1 ))//Remove foreign PD now!
	    		freePDList.add(actPdObjectList.get(pdCtr));
	    }//end of pdCtr
	    
	    // Runs after initConstants because the ref search is bounded by MAX_ARRAYS.
	    refreshArrayRefs();

	    dummyArrayRefForGUI = (short) MAX_ARRAYS;

	    // Subclass hook, called last so it sees every field already set.
	    init();
	    
	}//constructor

	
	// child should override this method to initialize constants using ctrlinfo object.
  protected void init() throws ConfigurationNotAllowedException, IlligalConfigOperationException
  {
  }//end of init()
	
	
    protected int getNumLogicalDrives()
	{
	    return actLdObjectList.size() + newLDCreatedList.size();
	}

    protected int getNumArrays()
	{
	    return actArrayObjectList.size() + newArrayCreatedList.size();
	}
	
	public boolean canCreateNewArray()
	{
		return (getNumArrays() < MAX_ARRAYS);
	}


	//Public interface added for freeing of occupied targetId, in case of LD not being created either due to removal of Array(create it next time)/LD(move to other array).
  public void freeLDID(int id) throws InternalDataStructureCorruptionException
  {
  // Only an ID marked 1 can be freed; freeing a free ID throws, so a double release is caught.
  if(occupiedTargetIDList[id] != 1)
    throw new InternalDataStructureCorruptionException();

  occupiedTargetIDList[id] = 0;
  }//end of freeLDID()

		
	public ArrayList getNewlyCreatedLDs()
	{
		return newLDCreatedList;
		
	}

		//called at deleteArrays, arrays delete should still be reflected in configEngine used b4 writeConfig
   protected void returnDrivesFromDeletedArrays(ArrayList enclosedPDsInDeletedArrayList)
  {
	  freePDList.addAll(enclosedPDsInDeletedArrayList);
  }//end of returnDrivesFromDeletedArrays()


   protected void returnDriveFromArray(ISASObject pdObj)
  {
	  freePDList.add(pdObj);
  }//end of returnDriveFromArray()
  
  //ArrayLists contains ArrayData objects of arrays newly created. 
	public ArrayList getNewArraysCreated()
	{
	    return newArrayCreatedList;
	}
    
	//use this method to get arrays which have some freeSpace left.
	public ArrayList getOldArraysWithSpace()
	{
	    return oldArrayWithSpaceList;
	}
    
	
	//use this method to get unconfigured PDs. These can be used for creation of new arrays.
	public ArrayList getUnconfiguredPDList()
	{
	    return freePDList;
	}
    
	
    //use this method to get the ids of LDs that have been generated in this config engine Instance.
	public  byte[] getOccupiedLDIDList()
	{
		return occupiedTargetIDList;
	}
	
	
	//use this method to get the current active adapter
	public SASAdapter getCurrentAdapter()
	{
		return adapter;
	}
	
	public void deleteEveryThing() throws InternalDataStructureCorruptionException, IlligalConfigOperationException
	{
		//we need to clear the:
		//1.freePDList
		//2. oldArrayWithSpaceList
		//3. newArrayCreatedList
		//4. newLDCreatedList

		//1. freePDList remains intact as all PDS start as unconfugured with this CTL. 
		
	    //oldArrayWithSpaceList remains intact as it was reference clone of actArrayObjectlist of SASAdapter.
		
		//newArrayCreatedList 
		
		ArrayList cloneOfNewArrayCreatedList = new ArrayList(newArrayCreatedList);
		
		for(int i = 0; i < cloneOfNewArrayCreatedList.size(); i++)
		{
			((ArrayData) cloneOfNewArrayCreatedList.get(i)).deleteNewArray(); 
		}//end of i
		
		//newLDCreatedList
		
		ArrayList cloneOfNewLDCreatedList = new ArrayList(newLDCreatedList);
		
		for(int i = 0; i < cloneOfNewLDCreatedList.size(); i++)
			 ((LDData) cloneOfNewLDCreatedList.get(i)).deleteNewLD();
		//reset the dummy Array reference For GUI for next configuration 
		dummyArrayRefForGUI = 0;
	}//end of deleteEveryThing()

	   //accessor method for mfcDefaults
	public MR_MFC_DEFAULTS getmfcDefaults()
	{  
		return mfcDefaults;
	}//
	
	
	public void addNewLD(LDData ldData) throws IlligalConfigOperationException
	{
	  // The ID must be free; it is marked taken before the LD joins newLDCreatedList.
	  byte targetId = (byte) ldData.ld_config.getproperties().getldRef().gettargetId();

	  if(occupiedTargetIDList[targetId] != 0)//if not released need to throw here.
	    throw new IlligalConfigOperationException();
	  else{
	    occupiedTargetIDList[targetId] = 1;
	    ldData.addToList(newLDCreatedList);
	  }
	}
	
	
	public ArrayList getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW()
	{
		//ReturnList
		ArrayList unUsedNewlyCreatedArraysIfIWriteConfigNOW = new ArrayList();
		
		// Lists new arrays that no LD uses.
		for(int itr = 0; itr < newArrayCreatedList.size(); itr++)
			if(((ArrayData) newArrayCreatedList.get(itr)).isAnyLDDefinedOnThisArray() == false)
				unUsedNewlyCreatedArraysIfIWriteConfigNOW.add(newArrayCreatedList.get(itr));
		
		return unUsedNewlyCreatedArraysIfIWriteConfigNOW;
		
	}


	/**
	 * HW specific constants.
	 * These values shall not be over ridden by subclasses.
	 * 
	 */
	protected void initConstants()
    {       
        MAX_LOGICAL_DRIVES = (short)ctrlInfo.getmaxLDs();
        MAX_ROW_SIZE = (short)ctrlInfo.getmaxArms();
        
        // Adapter type 2 gets fixed limits: 1 LD per array, 2 arrays, rows of at least 2.
        if(adapter.getAdapterType() == 2)//IT adapter
        {
        	MAX_LDS_PER_ARRAY = 1;
        	MAX_ARRAYS = 2;
        	MIN_ROW_SIZE = 2;
        }
        else//for MR.
        { 
        	// A zero from the adapter means unreported, and 0x10 is used instead.
        	MAX_LDS_PER_ARRAY = (short)ctrlInfo.getmaxLDsPerArray() != 0x00 ? (short)ctrlInfo.getmaxLDsPerArray() : (short)0x10;//max ld's that can be present in one array.
        	MAX_ARRAYS = (short)ctrlInfo.getmaxArrays();
        	MIN_ROW_SIZE = 1;
        }
        
	    	
    }   
	
	
	/**
	 * @subsystem Configuration Engine  
	 *  HIGH-LEVEL 
	 *  Returns the list of ArrayDataObjects that have free space that can be used to form new LDs.
	 * The ArrayList consists of the old arrays with space left as well as newly created arrays with space left.  
	 */
	public ArrayList getArraysWithFreeSpaceRemaining()
	{

		//prepare a new list of arrays on which LDs can still be configured.

		ArrayList newListofArraysWithFreeSpace = new ArrayList();

		ListIterator itr = oldArrayWithSpaceList.listIterator();//oldActualArrays
			
		
		while (itr.hasNext())
		{
			ArrayData arrObj = (ArrayData) itr.next();

			//should purge this array with no space
			
			arrObj.purgeTooSmallAFreeSpace();
         if( arrObj.canAddLd())
         newListofArraysWithFreeSpace.add(arrObj);
		}
			
		itr = newArrayCreatedList.listIterator();
		
		while (itr.hasNext())
		{
			ArrayData arrObj = (ArrayData) itr.next();

			//should purge this array with no space	
			arrObj.purgeTooSmallAFreeSpace();
			
			if( arrObj.canAddLd())	
				newListofArraysWithFreeSpace.add(arrObj);
		}

		return newListofArraysWithFreeSpace;
		
	}//end of getArraysWithFreeSpaceRemaining()
	
	
	
	/**
	 * @subsystem Configuration Engine  
	 *  HIGH-LEVEL
	 *  Sett whether a new Ld can be ADDED to current dataStructures or not.
	 *  
	 */
	public boolean newLDCanBeAdded()
	{
		//check HW Supported parameters.
	
		if(getNumLogicalDrives() >= MAX_LOGICAL_DRIVES)
		     return false;
		
	
		//first check existing arrays for space.
		if( newLDCanBeAddedWithoutCreatingNewArrays() == true)
		{
			return true;
		}
		else //a new array would have to be created for the ld.
		{
			//needs free PDs and room for another array
			
			if( (freePDList.isEmpty() == false) && ( (oldArrayWithSpaceList.size()+newArrayCreatedList.size()) < MAX_ARRAYS ) )
				return true;
			else
				return false;
		}//end of else
		 
	
	}//newLDCanBeAdded

	public boolean newLDCanBeAddedWithoutCreatingNewArrays()
	{

		// oldArrayWithSpaceList // newArrayCreatedList 
		
		if(actLdObjectList.size() + newLDCreatedList.size() >= MAX_LOGICAL_DRIVES)
			return false;


		ListIterator itr = oldArrayWithSpaceList.listIterator();

		while (itr.hasNext())
		{
			ArrayData arrObj = (ArrayData) itr.next();

            if( arrObj.canAddLd())
               return true;
		}

		itr = newArrayCreatedList.listIterator();//partitalLyFilledNewarrays

		while (itr.hasNext())
		{
			ArrayData arrObj = (ArrayData) itr.next();
            
			if( arrObj.canAddLd())
               return true;
		}
		//end of partial logics.
		return false;
	
	}//end of newLDCanBeAddedWithoutCreatingNewArrays()
	

  abstract public void writeConfiguration() throws 
    IlligalConfigOperationException, InternalDataStructureCorruptionException, VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException;

	 
	 
	protected void refreshArrayRefs()
	{
		
		try
		{
		  // If no arrays exist, the previous list is kept; it starts empty.
		  oldArrayRefList = adapter.getSASObjectsArrayList((short) 16384);
		}
		  catch(VKObjectNotPresentException oe){}
		
		
		emptyArrayRef = new Vector();
		
		//collect the array refs not used by existing arrays.
		for(short searchRef = 0, itr = 0; (searchRef < MAX_ARRAYS) ; searchRef++)
		{
			//search.
			itr =0;
			for( itr = 0; itr < oldArrayRefList.size() ; itr++)
			{	
				if(((SASArray) oldArrayRefList.get(itr)).getArrayRef() == searchRef)
			  {//present
		        break;
			  }
			}//end of itr
			
			if(itr == oldArrayRefList.size() )
				emptyArrayRef.add(new Short(searchRef));
		}
		
	}

	
	
	protected short allocArrayRef() throws MaxConfigLimitCrossedException
	{
		
		// An empty pool means no array ref is left.
		if(emptyArrayRef.size()  == 0)
			throw new MaxConfigLimitCrossedException();
		
		// The lowest free ref is always handed out first.
		return ((Short)emptyArrayRef.remove(0)).shortValue();
	}//allocArrayRef

	
	protected void freeArrayRef(short arrayRef)
	{
		//place in Ascending fashion
		
	  int position;
		// Insertion keeps the pool ascending, e.g. freeing 2 into [1, 3] gives [1, 2, 3];
		// duplicates are not checked.
		for(position = 0; position < emptyArrayRef.size(); position++)
		{
			if(((Short)emptyArrayRef.get(position)).shortValue() > arrayRef)
				break; 
		}//for itr

		emptyArrayRef.add(position, new Short(arrayRef));

		
		
	}//end of freeArrayRef
	
	
	/**
	 * This function returns the highest PRL level supported by FW. The value may change depending on the state of adapter.<br>
	 *  
	 * @return Highest PRL valus supported by FW. 
	 */
	public byte getMaxFWSupportedPRL() {
		
		//start from highest to lowest
		
		if( adapter.getInformation().getraidLevels_MR_CTRL_INFO().getraidLevel_6() != 0 )
          return 6;
        
        if( adapter.getInformation().getraidLevels_MR_CTRL_INFO().getraidLevel_5() != 0 )
        	return 5;
        
		if( adapter.getInformation().getraidLevels_MR_CTRL_INFO().getraidLevel_1() != 0 )
	        return 1;
		
		//only RLEVEL0 is left.
		return 0;
	}
	
	/**
	 *	This function checks if configuring new LDs is possible with DDF's = 16 or not for controllers with 64 LD support. 
	 *  
	 * @return true if possible or else false if not
	 */
	public boolean checkForDDFValue(ArrayData ld) 
	{
		// True only when the array's LD count plus map size is exactly 16, the adapter reports
		// 0x40 LDs per array, and it reports 16 partitions in DDF.
		if((((ld.getSLArrayInfoT().getldCount()) + ld.getLdMapSize()) == 16) && 
				(getCurrentAdapter().getInformation().getmaxLDsPerArray() == 0x40) &&
				(getCurrentAdapter().getInformation().getpartitionsInDDF() == 16))
		{
            return true;
        }
        return false;
	}	
	
	
	
	/**
	 * @subsystem Configuration Engine  
	 *  LOW-LEVEL
	 *  Create a new array using the physicalDrive Objects provided as param.
	 * @param physicalDriveObjects 	: list of PhysicalDrive objects from which a new Array is to be created.
	 * @return a new Array
	 */
	abstract public ArrayData createNewArray(ArrayList physicalDriveObjects)
	    throws MaxConfigLimitCrossedException, IlligalConfigOperationException, UnsupportedConfigException;


    /**
     * @subsystem Configuration Engine
     *  HIGH-LEVEL
     *          returns a ArrayList of RAIDLevelAndSize objects that describe the RAID Levels and sizes possible for the given holes.
     * @return Array of objects that describe range of characteristics to configure LDs for different RAID Levels.
     * @see RAIDLevelAndSize
     *
     */
 	abstract public ArrayList
    
    		getPossibleRAIDLevelAndSize(ArrayList /*- of ArrayHoleData */ possibleHoleAraayList)
        	throws IlligalConfigOperationException;
	    
	   
}//end BaseConfigEngine
