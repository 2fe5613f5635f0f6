package RalviNex.ConfigurationHelpers.IRConfigHelper;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ConfigurationHelpers.InternalDataStructureCorruptionException;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.ConfigurationHelpers.UnsupportedConfigException;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * IR config engine class
 */
public class IRConfigEngine extends BaseConfigEngine{
	/**
	 * Minimum number of drives in a new array
	 */
	private static final int MIN_ROW_SIZE = 2;
	/**
	 * Constant for maximum ld size in IR
	 */
	private static final long IR_MAX_LDSIZE_2TB = 2L * 1024L * 1024L ;

    /**
     * Internal flag which is used to identify whether any primary disk is selected or not
     */
    private boolean primaryDiskSelected = false;

    /**
     * Default constructor
	 * @param sa
     * @throws ConfigurationNotAllowedException
     * @throws IlligalConfigOperationException
     */
    public IRConfigEngine(SASAdapter sa) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
		super(sa);
		dummyArrayRefForGUI = 0;

	
		/**
		 * It gets boot disks from the controller
		 */
		OperationDetails od = new OperationDetails(21, null);
		
		/**
		 * Drop drives that carry a boot partition from the free disk list
		 */
		try {
			adapter.fireOperation(od);
			
			/**
			 * SL_DRIVE_DISTRIBUTION_T to hold mapped drivers
			 */
			SL_DRIVE_DISTRIBUTION_T  mappedDriEntries = (SL_DRIVE_DISTRIBUTION_T)od.getParam();
			
			/**
			 * Get list of mapped drives from drive entries
			 */
			for (int i = 0; i < mappedDriEntries.getmappedDevicesCount(); i++) {
				freeDriveLoop:
				for (int j = freePDList.size()-1; j >= 0  ; j--) {
					SASPhysicalDrive pd = (SASPhysicalDrive) freePDList.get(j);
					/**
					 * Compare the drive Ids
					 */
					if (mappedDriEntries.getmappedDriveInfo()[i].getdriveId() == pd
							.getDeviceId()) {
						/**
						 * To hold partition info of a drive
						 */
						SL_PARTITION_INFO_T partitionInfo = pd
								.getPartitionInfo(mappedDriEntries.getmappedDriveInfo()[i]
										.getosDriveNumber());
						/**
						 * Get the complete partitions of a drive 
						 */
						for (int k = 0; k < partitionInfo.getPartitionCount(); k++) {
							/**
							 * remove the drive from the free drive list if a partition's boot indicator is 1
							 */
							if (partitionInfo.getPartitionDetails()[k]
									.getBootIndicator() == 1) {
								freePDList.remove(j);
								break freeDriveLoop;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ConfigurationNotAllowedException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void init() throws ConfigurationNotAllowedException, IlligalConfigOperationException {
		/**
		 * Verify for IR adapter type
		 */
		if(adapter.getAdapterType() != 2){
			/**
			 * Throw exceptions, if adapter type is not IR
			 */
			throw new IlligalConfigOperationException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArrayData createNewArray(ArrayList constituentDiskList)
			throws MaxConfigLimitCrossedException,
			IlligalConfigOperationException, UnsupportedConfigException {
		/**
		 * Verify the constituentDiskList size with max row size
		 */
		if(constituentDiskList.size() > MAX_ROW_SIZE){
			/**
			 * Throw exception while max row size is crossed
			 */
			throw new MaxConfigLimitCrossedException();
		}
		/**
		 * Verify new arrays list
		 */
		if(actArrayObjectList.size() + newArrayCreatedList.size() >= MAX_ARRAYS  ){
			/**
			 * Throw exception if no new arrays list is avilable
			 */
			throw new MaxConfigLimitCrossedException();
		}
		/**
		 * Verify constituentDiskList size with min row size
		 */
		if(constituentDiskList.size() < MIN_ROW_SIZE){
			/**
			 * Throw exception while unsupported config found
			 */
			throw new UnsupportedConfigException();
		}
		/**
		 * Clone the constituentDiskList and copy on temp
		 */
		ArrayList tempPDList  = (ArrayList)constituentDiskList.clone();
		/**
		 * Get tempPDList iterator
		 */
		ListIterator arrPdDiskIt = tempPDList.listIterator();
		/**
		 * Remove items from free disks list
		 */
		while (arrPdDiskIt.hasNext()) {
			/**
			 * Iterate drives into SASPhysicalDrive type 
			 */
			SASPhysicalDrive pd = (SASPhysicalDrive) arrPdDiskIt.next();
			/** 
			 * Move the selected disks from free disks list
			 */
			if(freePDList.remove(pd) == false) {
				// Give back the drives already taken from the free list
				arrPdDiskIt.previous();
				while (arrPdDiskIt.hasPrevious())
					freePDList.add(arrPdDiskIt.previous());
				throw new IlligalConfigOperationException();
			}
		}
		
		/**
		 * To hold pd_MR_ARRAY 
		 */
		pd_MR_ARRAY [] riDrives = new pd_MR_ARRAY[MAX_ROW_SIZE];
		
		/**
		 * Row size is the smallest coerced size of the selected drives
		 */
		long rowMinSize = ((SASPhysicalDrive)tempPDList.get(0)).getInformation().getcoercedSize();
		
		/**
		 * Get min of all selected drive sizes
		 */
		for (int i = 0; i < tempPDList.size(); i++) {
			/**
			 * Drive as SASPhysicalDrive 
			 */
			SASPhysicalDrive drive = (SASPhysicalDrive)tempPDList.get(i);
			/**
			 * Set min of coerced size
			 */
			rowMinSize = Math.min(rowMinSize, drive.getInformation().getcoercedSize());
			/**
			 * Intialize the pd_MR_ARRAY to RiDrive array 
			 */
			pd_MR_ARRAY riDrive = new pd_MR_ARRAY(drive);
			riDrive.setfwState((short) 24);
			riDrives[i] = riDrive;	
		}
		
		/**
	 	* Fill the remaining slots with Free pd's which will make no effect for this configuration
		*/		
		for (int i = tempPDList.size(); i < MAX_ROW_SIZE; i++) {
			riDrives[i] = new pd_MR_ARRAY();
		}
		
		
		/**
	 	* Frame and return a new array object
		*/
		MR_ARRAY arrayInfo = new MR_ARRAY ( (short) dummyArrayRefForGUI, (char) tempPDList.size(),
					riDrives , rowMinSize);
		
		/**
	 	 * Create arrData object and return
		*/
		ArrayData arrData = new ArrayData( new SL_ARRAY_INFO_T(arrayInfo),
				(ArrayList)tempPDList.clone(), false, this);
		/**
		 * Add Array to New Array created list and return arrData
		 */
		arrData.addToArrayList(newArrayCreatedList);
		/**
		 * set flag to false
		 */
		primaryDiskSelected = false;
		/**
		 * Return arrData
		 */
		return arrData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArrayList getPossibleRAIDLevelAndSize(ArrayList arrayInConf)
			throws IlligalConfigOperationException {
		
		if(arrayInConf.size() != 1){
			throw new IlligalConfigOperationException();
		}
		
		if(newLDCanBeAdded() == false){
			throw new IlligalConfigOperationException();
		}
		
		MR_ARRAY array = ((ArrayData) arrayInConf.get(0)).getSLArrayInfoT().getarray();
		
		ArrayList retVal = new ArrayList();
		
		/**
	 	* get possible raid levels of controller
		*/
		raidLevels_MR_CTRL_INFO raidLevels = adapter.getInformation().getraidLevels_MR_CTRL_INFO() ;

		
		if(array.getnumDrives() < 2){
			throw new IlligalConfigOperationException();
		}
		else if(	(raidLevels.getraidLevel_0() != 0)&& 
					(array.getnumDrives() >= 2)&&
					array.getnumDrives() <= MAX_ROW_SIZE ){
			
			long raid0size = Math.min(array.getnumDrives()*KernelConstants.BLK2MB(array.getsize()), IR_MAX_LDSIZE_2TB);
			RAIDLevelAndSize possibleData = new RAIDLevelAndSize((byte)0,
																 				raid0size,
																 				raid0size 
																				);   
			retVal.add(possibleData);
			
		}
		
		
		if (	(raidLevels.getraidLevel_1() != 0)&&
				(array.getnumDrives() == 2)){
			
			long raid1size = Math.min(KernelConstants.BLK2MB(array.getsize()), IR_MAX_LDSIZE_2TB);
			RAIDLevelAndSize possibleData = new RAIDLevelAndSize((byte)1,
																			raid1size,
																			raid1size  
																			);   
			retVal.add(possibleData);
			
		}
		
		if (	(raidLevels.getraidLevel_1E() != 0)&&
				(array.getnumDrives()> 2)&&
				(array.getnumDrives()<= MAX_ROW_SIZE)){

			/**
		 	* get pci info of adapter
			*/
			pci_MR_CTRL_INFO pci_MR_CTRL_INFO = adapter.getInformation().getpci_MR_CTRL_INFO();
			if(	(pci_MR_CTRL_INFO.getvendorId()	 == 4096)&&				
				(pci_MR_CTRL_INFO.getdevId()	 == 84)&&
				(pci_MR_CTRL_INFO.getsubVendorId() == 4136)&&	
				((pci_MR_CTRL_INFO.getsubDevId() == 7945)||
				(pci_MR_CTRL_INFO.getsubDevId() == 7944)))
			{
				// RAID 1E is not offered for these controllers
			}else{
				long raid1Esize = Math.min((KernelConstants.BLK2MB(array.getsize())*array.getnumDrives() / 2), IR_MAX_LDSIZE_2TB);
				RAIDLevelAndSize  possibleData = new RAIDLevelAndSize( (byte)17,
																				raid1Esize,
																				raid1Esize  
																				);
				retVal.add(possibleData);
				
			}
		}
		
		return retVal;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeConfiguration() throws IlligalConfigOperationException,
			InternalDataStructureCorruptionException,
			VKNotRespondingException, VKInvalidOperationException,
			VKOperationFailedException {
		
		if(newLDCreatedList.size() == 0){
			throw new IlligalConfigOperationException();
		}
		
		if(newArrayCreatedList.size() == 0){
			throw new InternalDataStructureCorruptionException();
		}

		/**
		 * creating an object which represents the config data to be sent to the controller 
		 * which contains all the disk groups and volumes created
		 */
		MR_CONFIG_DATA MR_CONFIG_DATA = new MR_CONFIG_DATA();
		
		MR_ARRAY [] arraysToSet = new MR_ARRAY[newArrayCreatedList.size()];
		for(int i = 0; i < newArrayCreatedList.size(); i++){
			arraysToSet[i] = ((ArrayData)newArrayCreatedList.get(i)).getSLArrayInfoT().getarray();
		}
		
		MR_LD_CONFIG [] ld_configToSet = new MR_LD_CONFIG[newLDCreatedList.size()];
		for(int i = 0; i < newLDCreatedList.size(); i++){
			ld_configToSet[i] = ((LDData)newLDCreatedList.get(i)).ld_config;
		}
		
		MR_CONFIG_DATA.setarray(arraysToSet);
		MR_CONFIG_DATA.setld(ld_configToSet);
		
		primaryDiskSelected = false;
		
		
		/**
		 * sending the config data to the controller and waiting for completion
		 */
		OperationDetails opProp = new OperationDetails(1,MR_CONFIG_DATA);
		adapter.fireConfigOperation(opProp);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canCreateNewArray() {
		if( (getNumArrays() < BaseConfigEngine.MAX_ARRAYS)&&
			(newArrayCreatedList.size() < 1) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
     * Returns true if a primary disk is already selected.
     *
     * @return True if a primary disk is already selected.
     */
    public boolean isPrimaryDiskSelected() {
        if (newArrayCreatedList.size() != 1) {
            primaryDiskSelected = false;
        }
        return primaryDiskSelected;
    }

    /**
     * Sets the primary disk for the new array.
     *
     * @param primaryDiskDeviceId Device Id of the primary disk which the user selected.
     *
     * @throws ConfigurationNotAllowedException if the selected disk is larger than the array size.
     * @throws IlligalConfigOperationException if no new array exists or the disk is not one of its constituent disks.
     */
    public void setPrimaryDisk(short primaryDiskDeviceId) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        if (newArrayCreatedList == null || newArrayCreatedList.size() == 0) {
            throw new IlligalConfigOperationException();
        }

        ArrayData addedArray = (ArrayData) newArrayCreatedList.get(0);
        ArrayList constituentDrives = addedArray.getConstituentPDList();
        long arraySize =addedArray.getSLArrayInfoT().getarray().getsize();

        int i;
        /*
         * Marking primary disk in SASPhysicalDrive object of the disk list.
         */
        for (i = 0; i < constituentDrives.size(); i++) {
            SASPhysicalDrive thisDiskDrive = (SASPhysicalDrive) constituentDrives.get(i);
            if (thisDiskDrive.getDeviceId() == primaryDiskDeviceId) {
                /*
                 * A drive larger than the array size (the smallest drive) can not be the primary disk.
                 */
                if (thisDiskDrive.getInformation().getcoercedSize() > arraySize) {
                    throw new ConfigurationNotAllowedException();
                }
                if (i > 0) {
                    //moving it to the start of the disk list 
                    constituentDrives.remove(thisDiskDrive);
                    constituentDrives.add(0, thisDiskDrive);
                }
                break;
            }
        }

        /*
         * If not found
         */
        if (i >= constituentDrives.size()) {
            throw new IlligalConfigOperationException();
        }
        /*
         * Set primary disk in the SL_ARRAY object too.
         */
        pd_MR_ARRAY[] drivesofarray = addedArray.getSLArrayInfoT().getarray().getpd_MR_ARRAY1();
        for (i = 0; i < drivesofarray.length; i++) {
            if (drivesofarray[i].getref().getdeviceId() == primaryDiskDeviceId) {
                if (i > 0) {
                    pd_MR_ARRAY tempDrv = drivesofarray[i];
                    drivesofarray[i] = drivesofarray[0];
                    drivesofarray[0] = tempDrv;
                }
                break;
            }
        }
        addedArray.getSLArrayInfoT().getarray().setpd_MR_ARRAY1(drivesofarray);
        primaryDiskSelected = true;
    }

    /**
     * Returns the primary disk for the newly created Array
     *
     * @return SASPhysicalDrive corresponding to the primary disk
     */
    public SASPhysicalDrive getPrimaryDisk() {
        if (!primaryDiskSelected) {
            return null;
        }
        ArrayData addedArray = (ArrayData) newArrayCreatedList.get(0);
        ArrayList constituentDrives = addedArray.getConstituentPDList();
        SASPhysicalDrive primaryPhysicalDisk = (SASPhysicalDrive) constituentDrives.get(0);

        return primaryPhysicalDisk;
    }

    /**
     * Returns the eligible list of disks for selecting as a primary disk, i.e. those not larger than the array size.
     *
     * @return An ArrayList containing SASPhysicalDrive object of the eligible disks.
     */
    public ArrayList getEligiblePrimaryDisks() {

        ArrayList retDisks = new ArrayList();
        if (newArrayCreatedList == null || newArrayCreatedList.size() == 0) {
            return retDisks;
        }
        ArrayData addedArray = (ArrayData) newArrayCreatedList.get(0);
        ArrayList constituentDrives = addedArray.getConstituentPDList();
        long arraySize = addedArray.getSLArrayInfoT().getarray().getsize();
        for (int i = 0; i < constituentDrives.size(); i++) {
            if (((SASPhysicalDrive) constituentDrives.get(i)).getInformation().getcoercedSize() <= arraySize) {
                retDisks.add(constituentDrives.get(i));
            }
        }
        return retDisks;
    }

}
