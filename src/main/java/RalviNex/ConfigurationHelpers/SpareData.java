/*
 * Tracks one physical drive used as a dedicated hot spare while a configuration is edited. It
 * records the arrays newly dedicated to it and, for an existing spare, the arrays it already
 * protects. Adding or removing dedications enforces a limit of 16 arrays; a new spare is
 * registered with the ConfigEngine on its first array and returned as ready after its last.
 * buildMR_SPARE appends the new array references to an MR_SPARE record.
 * setOldArraysToWhichThisPDBelongs must run on an existing spare before the old-array queries
 * report anything.
 */
package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

public class SpareData
{
  private SASPhysicalDrive physicalDrive = null;
  /**
   * For a new spare, this list going from empty to one entry and back to empty controls its
   * registration with configEngine.
   */
  private ArrayList newArraysToWhichThisPDBelongs = new ArrayList(); //of form ArrayData.class
  private boolean isNew = false;
  private ConfigEngine configEngine = null;
  /**
   * Filled only by setOldArraysToWhichThisPDBelongs, which runs only for existing spares.
   */
  private ArrayList oldArraysThatAreReferencedByThisHotspare = new ArrayList(); //of form SASArray.class
  private MR_SPARE mr_spare = null;
  /**
   * Written into the spare type of the built MR_SPARE; it is 0 unless passed to the four-argument
   * constructor.
   */
  private char isEnclAffinity = 0;


  public SpareData(SASPhysicalDrive physicalDrive, boolean isNew, BaseConfigEngine configEngine)
              throws IlligalConfigOperationException
  {
      this(physicalDrive, isNew, configEngine, (char)0);
  }

  public SpareData(SASPhysicalDrive physicalDrive, boolean isNew, BaseConfigEngine configEngine, char isEnclAffinity)
              throws IlligalConfigOperationException
  {
    this.physicalDrive = physicalDrive;
    this.isNew = isNew;
    // Cast to ConfigEngine, so any other BaseConfigEngine subclass throws ClassCastException here.
    this.configEngine = (ConfigEngine) configEngine;
    this.isEnclAffinity = isEnclAffinity;
  }

  public boolean canThisPDBeDedicatedToMoreArrays()
  {
    //A new spare only counts the arrays added in this session; an existing one
    //also counts the arrays it is already dedicated to. At most 16 arrays are allowed.
    if(isNew)
    {
      return (newArraysToWhichThisPDBelongs.size() < 16);
    }
    try
    {
      // Example: an existing spare dedicated to 14 arrays with 1 added in this session gives 15 <
      // 16, so true; with 2 added it gives 16, so false. Any failure reading the drive's spare
      // info also answers false.
      return ((physicalDrive.getDedicatedHotspareInfo().getarrayCount() + newArraysToWhichThisPDBelongs.size())
              < 16);
    }
    catch (VKOperationFailedException ex)
    {
      return false;
    }
    catch (VKNotRespondingException ex)
    {
      return false;
    }
    catch (VKInvalidOperationException ex)
    {
      return false;
    }
  }

  public SASPhysicalDrive getSASPhysicalDrive()
  {
    return physicalDrive;
  }

  protected void addArrayAsDedicated(ArrayData arrayData)
              throws IlligalConfigOperationException,
                     InternalDataStructureCorruptionException
  {
    // Throws once the 16-array limit is reached.
    if(!canThisPDBeDedicatedToMoreArrays())
      throw new IlligalConfigOperationException();
    newArraysToWhichThisPDBelongs.add(arrayData);
    // Only the first dedication of a new spare registers it with the engine; later additions do
    // not register it again.
    if(isNew && newArraysToWhichThisPDBelongs.size() == 1)
      configEngine.addToSpareList(this);
  }

    protected void removeArrayFromDedicatedList(ArrayData arrayData)
                throws InternalDataStructureCorruptionException
    {
      // Removing an array that was never added here counts as corruption.
      if (!newArraysToWhichThisPDBelongs.remove(arrayData))
        throw new InternalDataStructureCorruptionException();
      if (isNew && newArraysToWhichThisPDBelongs.size() == 0)
        configEngine.returnSpareAsReady(this);
    }

  protected MR_SPARE buildMR_SPARE() throws VKOperationFailedException, VKNotRespondingException, VKInvalidOperationException, InternalDataStructureCorruptionException
  {
    // An existing spare starts from its current record, so the new references follow the old ones.
    // A new spare starts from a fresh record built from the drive's device id and sequence number.
    if(!isNew)
    {
      mr_spare = physicalDrive.getDedicatedHotspareInfo();
    }
    else
    {
      mr_spare = new MR_SPARE(new MR_PD_REF(physicalDrive.getDeviceId(), physicalDrive.getSeqNum()));
    }
    short arrayRefs[] = mr_spare.getarrayRef();
    int count = mr_spare.getarrayCount();
    if(newArraysToWhichThisPDBelongs.size() == 0)
      throw new InternalDataStructureCorruptionException();
    // append the new array references after the existing ones
    for(int incrementer = 0; incrementer < newArraysToWhichThisPDBelongs.size(); ++incrementer,++count)
    {
      // count starts at the existing array count, so with 2 old arrays the new references go into
      // slots 2, 3 and so on.
      arrayRefs[count] = ((ArrayData)newArraysToWhichThisPDBelongs.get(incrementer)).getSLArrayInfoT().getarray().getarrayRef();
    }
    mr_spare.setarrayRef(arrayRefs, (byte)newArraysToWhichThisPDBelongs.size());
    mr_spare.getspareType_MR_SPARE1().setisDedicated((char)1);
    mr_spare.getspareType_MR_SPARE1().setisEnclAffinity(isEnclAffinity);
    return mr_spare;
  }

  protected void setOldArraysToWhichThisPDBelongs(ISASObject array[])
              throws VKOperationFailedException, VKNotRespondingException,
                     VKInvalidOperationException, InternalDataStructureCorruptionException
  {
    if(isNew)
      throw new InternalDataStructureCorruptionException();
    MR_SPARE oldMR_spare = physicalDrive.getDedicatedHotspareInfo();
    // The given array must be indexed by array reference, because each stored reference picks its
    // entry.
    for(int i=0; i<oldMR_spare.getarrayCount(); ++i)
    {
      oldArraysThatAreReferencedByThisHotspare.add(array[oldMR_spare.getarrayRef()[i]]);
    }
  }

  protected ArrayList getUnreferencedArrays(byte referencedArrays[])
              throws InternalDataStructureCorruptionException
  {
    ArrayList unreferencedArrays = new ArrayList(2);
    // A spare with no new arrays throws, and a new spare returns an empty list.
    if(newArraysToWhichThisPDBelongs.size() == 0)
      throw new InternalDataStructureCorruptionException();
    if(isNew)
      return unreferencedArrays;
    for(int i=0; i<oldArraysThatAreReferencedByThisHotspare.size(); ++i)
    {
      // referencedArrays is indexed by array reference and shared by the caller. Each old array is
      // marked 1 as it is reported, so calls sharing the same table report it only once.
      if(  referencedArrays[((SASArray)oldArraysThatAreReferencedByThisHotspare.get(i)).getArrayRef()] != (byte)1) // not already marked
      {
        referencedArrays[((SASArray)oldArraysThatAreReferencedByThisHotspare.get(i)).getArrayRef()] = (byte)1;
        unreferencedArrays.add(((SASArray)oldArraysThatAreReferencedByThisHotspare.get(i)).getInformation());
      }
    }
    return unreferencedArrays;
  }

  protected boolean isThisOneNewlyReferencingAnyArray()
  {
    return (newArraysToWhichThisPDBelongs.size() > 0);
  }

  public ArrayList arraysToWhichThisSpareIsDedicated()
  {
    ArrayList arrayList = new ArrayList();
    for(int i=0; i<oldArraysThatAreReferencedByThisHotspare.size(); ++i)
    {
      // Old references come first, then the ones added in this session, each boxed as a Short.
      arrayList.add(new Short( ( (SASArray)oldArraysThatAreReferencedByThisHotspare.get(i)).getArrayRef()));
    }
    for(int i=0; i<newArraysToWhichThisPDBelongs.size(); ++i)
    {
      arrayList.add(new Short(((ArrayData)newArraysToWhichThisPDBelongs.get(i)).getSLArrayInfoT().getarray().getarrayRef()));
    }
    return arrayList;
  }

}
