package RalviNex.ConfigurationHelpers;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoConfigEngine extends ConfigEngine
{

	private int oemType = 0;
	private SASAdapter Adapter;
	private static final String LD_NAME = "Auto VD ";
	
	/**
	 * Constructs an AutoConfigEngine.
	 * Internally it take's the current configuration and finds different arrays.
	 * 
	 * @param cntlrObj
	 * @throws ConfigurationNotAllowedException
	 * @throws IlligalConfigOperationException
	 */
	public AutoConfigEngine(SASAdapter cntlrObj) throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
		super(cntlrObj);
		Adapter = cntlrObj;
	}

	
	/**
	 * Checks whether the configuration allows redundancy or not.
	 * @return true if more than one unconfigured PD is available else returns false.
	 */
	public boolean isRedundancyPossible()
	{
		// With zero or one unconfigured PD this is false.
		return getUnconfiguredPDList().size() > 1;
	}
	

	/**
	 * Creates as may raid arrays and LDs as possible with current configuration.<br>
	 * <br>
	 * The unconfigured PDs are spread across the new arrays that can be created, one LD is
	 * created on each new array, and then LDs are created on the arrays that still have free space.<br>
	 *
	 *@param 	isRedundancyNeeded - true if the user wants a LD that supports redundancy else false 
	 */
	public void doAutoConfig(boolean isRedundancyNeeded) 
			throws IlligalConfigOperationException, MaxConfigLimitCrossedException, ConfigurationNotAllowedException, InternalDataStructureCorruptionException
	{
	
		ArrayList dupFreePDList = getUnconfiguredPDList(); 
		
		int ctr_temp = 0;
		ArrayList oldFreeSpaceList = getArraysWithFreeSpaceRemaining();		
		// Upper bound on PDs per new array; the two-drive limit below lets each array be a two-PD
		// mirror when RAID 1 is the highest level the firmware supports.
		int MAX_DRIVES_ALLOWED = 8;
		
		//if redundancy is needed and fw supports at most RLEVEL1, limit each array to 2 PD's.
		if (isRedundancyNeeded && ( getMaxFWSupportedPRL() == 1))
			MAX_DRIVES_ALLOWED = 2;
		
		ArrayList pdsList = new ArrayList(MAX_DRIVES_ALLOWED);

		// Checked before anything is created, so a refused configuration throws with no arrays or
		// LDs added.
		if(!newLDCanBeAdded())
			throw new ConfigurationNotAllowedException();

		// Ceiling division, e.g. 10 free PDs with 8 per array give 2 arrays; with the limit of 2
		// they give 5.
		int numberOfNewArrays = (int) (Math.ceil((double)(dupFreePDList.size())/MAX_DRIVES_ALLOWED));
		// Capped by the array slots the adapter still has; the count may drop to zero.
		int adapterSpecificMaxArrays = getCurrentAdapter().getInformation().getmaxArrays() - getNumArrays();
		
		//find number of new arrays that can be created
		if( adapterSpecificMaxArrays < numberOfNewArrays )
			numberOfNewArrays = adapterSpecificMaxArrays; 
		
		int totalArrays = numberOfNewArrays + oldFreeSpaceList.size();
		
		//at least as many LDs as are still allowed by maxLDsperArray
		if( totalArrays < (getMaxLDsperArray() - getNumLogicalDrives()) )
			totalArrays = getMaxLDsperArray() - getNumLogicalDrives();
			
		if (totalArrays == 0)
			throw new InternalDataStructureCorruptionException();
		
		// Spreads PDs evenly instead of filling arrays to the limit, e.g. 10 PDs over 2 arrays
		// give 5 and 5, not 8 and 2. If numberOfNewArrays is zero, the double division yields
		// infinity or NaN, and the loop below creates no array.
		int minPdsPerArray = (int) (Math.ceil((double)(dupFreePDList.size())/numberOfNewArrays));
		if( minPdsPerArray > MAX_DRIVES_ALLOWED )
			minPdsPerArray = MAX_DRIVES_ALLOWED;
		int numLdsCreatedSoFar = 0;
		int newArrayCreatedSoFar = 0;
		
		//createNewArray for new arrays allowed one by one.	
		Iterator iter = ((ArrayList)dupFreePDList.clone()).iterator();

		while( iter.hasNext() && (numLdsCreatedSoFar < totalArrays ) && (newArrayCreatedSoFar < numberOfNewArrays) )
		{	
			pdsList.add( iter.next() );
			ctr_temp++;				
			
			// A group is full at minPdsPerArray; each new array gets one LD on hole index 0.
			if(ctr_temp == minPdsPerArray )
			{
				ArrayData newArrayObject = createNewArray(pdsList);
				newArrayCreatedSoFar++; 
				createNewLD( new ArrayHoleData(newArrayObject,0), isRedundancyNeeded);
				numLdsCreatedSoFar++; 

				pdsList.clear();
				ctr_temp = 0;
			}
		}

		// Leftover PDs form one last, smaller array if limits allow, e.g. 10 PDs with 4 per array
		// give 4, 4 and 2.
		if(pdsList.size() > 0 )
			if( (numLdsCreatedSoFar < totalArrays) && (newArrayCreatedSoFar < numberOfNewArrays))
			{
				ArrayData newArrayObject = createNewArray(pdsList);
				newArrayCreatedSoFar++; 
				
				createNewLD( new ArrayHoleData(newArrayObject,0), isRedundancyNeeded);
				numLdsCreatedSoFar++; 
				pdsList.clear();
			}

		//create LD's on old array
		createNewLD(oldFreeSpaceList);
	}
	
	private int getMaxLDsperArray()
	{
		int		max_LD = 0;
		
		max_LD = getCurrentAdapter().getInformation().getmaxLDsPerArray();
		
		// A zero from the adapter is treated as unreported and replaced by 16.
		if(max_LD == 0)
			max_LD = 16;
		
		return max_LD;
	}
	
	
	private void createNewLD(ArrayHoleData arrayHole, boolean isRedundancyNeeded) 
	throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException 
	{
	
		int idx = -1;
		
		ArrayList holesList = new ArrayList(1);//just one entry here
		holesList.add(arrayHole);
		
		ArrayList possibleRAIDLevelAndSizeList = getPossibleRAIDLevelAndSize(holesList);

		//find the first R level matching the redundancy requirement
		for (int ctr = 0; ctr < possibleRAIDLevelAndSizeList.size(); ctr++)
		{
			if( (isRedundancyNeeded == false ) && ( ((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(ctr)).getFWPRL() == 0 ) )
			{
				idx = ctr; 
				break;
			}
			
			if( (isRedundancyNeeded == true ) && ((((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(ctr)).getFWPRL() == 1 ) || 
				  (((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(ctr)).getFWPRL() == 5 )) )
			{
				idx = ctr; 
				break;
			}
		}
		
		if( idx == -1 ) //no match, fall back to the first entry
			idx = 0;
		
		RAIDLevelAndSize raidLdAndSize = ((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(idx));
		
		byte targetID = 0;
		
		// Takes the lowest free target ID; if every slot is occupied, indexing past the array
		// throws.
		while(getOccupiedLDIDList()[targetID] != 0)		
			targetID++;
		 
		LDData ldData = new LDData(holesList, raidLdAndSize.getGUIRAIDLevel(), 
				raidLdAndSize.getMaxSize(), this, targetID);
			
		ldData.setName(LD_NAME + targetID );
		
		ldData.setInitState( (byte) 0x01 );
		
		RAIDParameters raidLevelInfo = RAIDParameters.getDefaultParams(getOEM(), getmfcDefaults(), Adapter, ldData.getGUIRAIDLavel());
		ldData.setStripeSize(raidLevelInfo.getStripeSize());
		
		//need to check whether battery is present in the system 
			boolean isbbuPresent = false;
			try
			{
				// BBU presence is judged only by whether this call throws; any exception counts as
				// absent.
				Adapter.getBBUObject();
				// Exception will get thrown if bbu not present.
				isbbuPresent = true;
			}
			catch(Exception e)
			{
			    // Bbu not present!
				
			}
		
		byte writePolicy = raidLevelInfo.getWritePolicy();
		// Write policy 1 is raised to 0x10 only when a BBU was found.
		if(raidLevelInfo.getWritePolicy() == 1 && isbbuPresent == true)//with a bbu present use write policy 0x10
			writePolicy = 0x10;
	
		
		ldData.setPolicy(raidLevelInfo.getReadPolicy(), writePolicy, raidLevelInfo.getIoPolicy(), (byte)0, (byte)2);
		addNewLD(ldData);

	}
	
	private void createNewLD(ArrayList oldFreeSpaceList) 
	throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException 
	{
		if(oldFreeSpaceList.size() < 1)
			return; 
		
		ArrayList ArrayListOfHolesLastAvailable = new ArrayList(oldFreeSpaceList.size());
		 
		for(int i = 0; i < oldFreeSpaceList.size(); i++)
			ArrayListOfHolesLastAvailable.add( oldFreeSpaceList.get(i));

		//algorithm.
			
			/*i. find possible span set.
			ii. find array holes in each possible span set.*/

		
			//individually one hole per array data.
			ArrayList possibleSpanList = new ArrayList();
							
			// Builds span sets. Each array not already in an earlier set starts a set of every
			// array it can span with, so each array lands in at most one set it started or joined.
			for(int i = 0; i < ArrayListOfHolesLastAvailable.size(); i++)
			{
				boolean elementFound = false; 
				
				ArrayData arrayData = (ArrayData) ArrayListOfHolesLastAvailable.get(i);				
				
				ArrayList canSpanList = new ArrayList(); 
				
				//check whether i is already added in the main array.
				for(int j = 0; j < possibleSpanList.size(); j++)
					 if( ((ArrayList) possibleSpanList.get(j) ).contains(arrayData) )
						 elementFound = true; 
				
				if(elementFound == false)
				{
					for(int k = 0; k < ArrayListOfHolesLastAvailable.size(); k++)
					{
						ArrayData mainArrayData = (ArrayData) ArrayListOfHolesLastAvailable.get(k);
						
						if (arrayData.canSpan(mainArrayData))
							canSpanList.add(mainArrayData);

					}//end of k
					
					possibleSpanList.add(canSpanList);
					
				}//end of if
			}//end of i


			// collected all possible Span matrix above.

			ArrayList listOfList = new ArrayList();


			for( int i = 0; i < possibleSpanList.size(); i++)
			{
				ArrayList pSpanList = (ArrayList) possibleSpanList.get(i);

				// The hole count comes from the first array of the set, and every member gets a
				// hole with the same index k.
				int holesCnt = ((ArrayData) pSpanList.get(0)).getSLArrayInfoT().getfreeCount();

				for(int k = 0; k < holesCnt; k++)
				{

					//must create same hole index for all the spanned ones.
					ArrayList arrayHoleList = new ArrayList();		
					for(int j = 0; j < pSpanList.size(); j++)
					{
						ArrayData arrayDt = (ArrayData) pSpanList.get(j);

						ArrayHoleData arrayHoleData = new ArrayHoleData(arrayDt, k);
						arrayHoleList.add(arrayHoleData);
					}
					listOfList.add(arrayHoleList);
				} 


			}
			int ldsAdded = 0;

			ArrayList list = listOfList;


			ArrayList possibleRAIDLevelAndSizeList;
			
			// Stops once the LD count, including LDs created here, reaches MAX_LOGICAL_DRIVES.
			for (int ctr = 0; ctr < list.size()  && getNumLogicalDrives() < MAX_LOGICAL_DRIVES; ctr++)
			{
				
				//ld data is holes list. 
				ArrayList holesList = (ArrayList) list.get(ctr);
				
				for (int l = 0; l < holesList.size(); l++)
					((ArrayHoleData) holesList.get(l)).setFreeIndex(0);

				//get the array type from the holes.array.
				possibleRAIDLevelAndSizeList = getPossibleRAIDLevelAndSize(holesList);

				int raidIndex = -1;
				// Prefers the RAID level the first array already has; otherwise falls back to the
				// first entry.
				byte raidLevel = ((ArrayHoleData) holesList.get(0)).getArrayData().getGUIRAIDLevel();
				for (int x = 0; x < possibleRAIDLevelAndSizeList.size(); x++)
				{

					if( ((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(x)).getGUIRAIDLevel() == raidLevel)
					{
						raidIndex = x;
						break;
					}
				}

				if (raidIndex == -1) {
					raidIndex = 0;
				}

				RAIDLevelAndSize raidLdAndSize = ((RAIDLevelAndSize) possibleRAIDLevelAndSizeList.get(raidIndex));
				
	
				byte targetID = 0;
				
				while(getOccupiedLDIDList()[targetID] != 0)		
					targetID++;


				LDData ldData = new LDData(holesList, raidLdAndSize.getGUIRAIDLevel(), raidLdAndSize.getMaxSize(), this, targetID, (byte)7);

				ldData.setName(LD_NAME + targetID );

				ldData.setInitState((byte) 1);

				// Defaults use the global OEM type, not the value set through setOEM.
				RAIDParameters raidLevelInfo = RAIDParameters.getDefaultParams(RalviNex.getOemType(), getmfcDefaults(), adapter, ldData.getGUIRAIDLavel());

				ldData.setStripeSize(raidLevelInfo.getStripeSize());
				
				// Unlike the new-array path, the write policy is used as returned, with no BBU
				// check.
				ldData.setPolicy(raidLevelInfo.getReadPolicy(), raidLevelInfo.getWritePolicy(), raidLevelInfo.getIoPolicy(), (byte)0, (byte)2);
				addNewLD(ldData);

				ldsAdded++; 
			}

			
	}

	
	public void setOEM(int oemType)
	{
		this.oemType = oemType;
	}
	
	public int getOEM()
	{
		return this.oemType;
	}
}
