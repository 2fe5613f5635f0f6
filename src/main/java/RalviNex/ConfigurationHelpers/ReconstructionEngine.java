/*
 * Works out which RAID levels an existing logical drive may be reconstructed into when its array
 * gains drives, loses drives or keeps its drive count. getAllowedRaidLevels first classifies the
 * request by comparing the old and new drive counts. It then picks a fixed list of levels from
 * nested switches keyed on the current level and that mode. Some branches also depend on the OEM
 * type from RalviNex, drive-count parity and, for level 6 deletion, the states of the logical
 * drive and its first peer drive. Finally it drops level 6 when the parent adapter reports no RAID
 * 6 support, returning a byte array or null when nothing applies.
 */
package RalviNex.ConfigurationHelpers;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Vector;

public class ReconstructionEngine
{
  /**
   * Read for its state in the level 6 deletion case and for its parent adapter on every call, so
   * it must be non-null and its parent must be a SASAdapter.
   */
  private SASLogicalDrive logicalDrive = null;
  /**
   * Mode codes: insert when the new drive count is larger, delete when it is smaller, no change
   * when the counts are equal.
   */
  private static final int RECON_INSE_MODE = 1;
  private static final int RECON_DELE_MODE = 2;
  private static final int RECON_NOCH_MODE = 3;

  public ReconstructionEngine(SASLogicalDrive LogicalDrive)
  {
    logicalDrive = LogicalDrive;
  }

  /**
   * ProductRaidLevel is the current level (0, 1, 5, 6 or 0x11); any other value matches no case
   * and yields null. peerPhysicalDrives is only read for level 6 deletion on a logical drive in
   * state 1.
   */
  public byte[] getAllowedRaidLevels(byte ProductRaidLevel,
                                       short oldArrayDriveNumber,
                                       short newArrayDriveNumber,
                                       ArrayList peerPhysicalDrives)
  {
    //3 = reconstructing no change (Reconstructing)
    //1 = reconstructing an insertion mode
    //2 = reconstructing a deletion mode
    byte[] ret = null;

    // Collects the allowed levels as Byte objects, in the order they are offered; they are
    // converted to a byte array at the end.
    Vector alAllowedRaidLevels = new Vector();

    int operationMode = 0;
    int insertDrives = 0;
    int deleteDrives = 0;

    // Example: old 4 and new 6 gives insert mode with insertDrives 2, while old 4 and new 3 gives
    // delete mode with deleteDrives 1. Only the matching count is set; the other stays 0.
    if(newArrayDriveNumber > oldArrayDriveNumber)
    {
      operationMode = RECON_INSE_MODE;
      //reconstruction insert mode
      insertDrives = (newArrayDriveNumber - oldArrayDriveNumber);
    }
    else if(newArrayDriveNumber < oldArrayDriveNumber)
    {
      operationMode = RECON_DELE_MODE;
      //reconstruction deletion mode
      deleteDrives = (oldArrayDriveNumber - newArrayDriveNumber);
    }
    else
    {
      operationMode = RECON_NOCH_MODE;
    }

    switch(ProductRaidLevel)
    {
      case 0:
        switch(operationMode)
        {
          case RECON_INSE_MODE:
            // When exactly one drive is added to level 0, the new total decides: 2 to 3 drives
            // gives {0,5}, 1 to 2 gives {0,1}, and any other total gives {0}.
            if(insertDrives == 1) //insert modes
            {
              if(newArrayDriveNumber >= 3)
              {
                alAllowedRaidLevels.addElement(new Byte((byte)0));
                alAllowedRaidLevels.addElement(new Byte((byte)5));
              }
              else if(newArrayDriveNumber == 2)
              {
                alAllowedRaidLevels.addElement(new Byte((byte)0));
                alAllowedRaidLevels.addElement(new Byte((byte)1));
              }
              else
              {
                //single drive
                alAllowedRaidLevels.addElement(new Byte((byte)0));
              }
            }
            else if(insertDrives > 1) //insert modes
            {
              String productName = null;

              boolean is257Controller;
              // is257Controller is true only for OEM type 0xA01. For other types, 2 to 4 drives is
              // even and gives {0,1,5,6}, while 2 to 5 gives {0,5,6}. For 0xA01 parity is ignored
              // and level 1 is never offered; level 6 is added only when the new total is at least
              // 4.
              if ( RalviNex.getOemType() != 0xA01 )
                is257Controller=false;
              else is257Controller=true;

              if(!is257Controller)
              {
                  if((newArrayDriveNumber % 2) == 0)
                  {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)1));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                  }
                  else
                  {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                  }
              }
              else
              {
                  if(newArrayDriveNumber >= 4)
                  {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                  }
                  else
                  {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                  }
              }
            }
            break;

          // Removing drives from level 0 offers no level, so the call returns null.
          case RECON_DELE_MODE:
            break;

          case RECON_NOCH_MODE:
            alAllowedRaidLevels.addElement(new Byte((byte)0));
            break;
        }//end of switch(operationMode): under case = 0
        break; //in outer case = 0
      case 1:
        switch(operationMode)
        {
          case RECON_INSE_MODE:
            {
            boolean is257Controller;
            // For level 1 the number of added drives decides, not the new total. With other OEM
            // types, adding 2 drives gives {0,1,5,6} and adding 1 or 3 gives {0,5,6}. With 0xA01,
            // adding 2 or more gives {0,5,6} and adding 1 gives {0,5}.
            if ( RalviNex.getOemType() != 0xA01 )
                is257Controller=false;
            else is257Controller=true;

            if(!is257Controller)
            {
                if(((insertDrives>=2)&&(insertDrives%2 == 0) ))
                {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)1));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                }
                else
                {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                }
            }
            else //0xA01 controller
            {
                if(insertDrives >= 2)
                {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                    alAllowedRaidLevels.addElement(new Byte((byte)6));
                }
                else
                {
                    alAllowedRaidLevels.addElement(new Byte((byte)0));
                    alAllowedRaidLevels.addElement(new Byte((byte)5));
                }
            }
            }
            break; //of RECON_INSE_MODE in outer case MR_RAID_1

          case RECON_DELE_MODE:
            // Only a single-drive removal is allowed, and it leaves level 0 as the only choice;
            // removing more returns null.
            if(!(deleteDrives == 1))
            {
              break;
            }
            alAllowedRaidLevels.addElement(new Byte((byte)0));
            break; //of RECON_DELE_MODE in outer case MR_RAID_1

          case RECON_NOCH_MODE:
            alAllowedRaidLevels.addElement(new Byte((byte)0));
            break; //of RECON_NOCH_MODE in outer case MR_RAID_1
          default:
            break;
        }//end of switch(operationMode): under case MR_RAID_1
        break; //of outer case MR_RAID_1
      case 5:
        switch(operationMode)
        {
          case RECON_INSE_MODE:
            // Level 1 is offered only when the old count minus one is at most half the new total
            // (integer division), the new total is even and the OEM type is not 0xA01. Example: 3
            // to 6 drives gives 2 <= 3 and an even total, so {0,1,5,6}; 3 to 5 drives is odd, so
            // {0,5,6}.
            if(!(((oldArrayDriveNumber - 1) <= (newArrayDriveNumber / 2))
                 &&
                 ((newArrayDriveNumber % 2) == 0)
                 &&
                 !(RalviNex.getOemType() == 0xA01)
                ) )
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            else
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)1));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            break; //of RECON_INSE_MODE in outer case MR_RAID_5
          case RECON_DELE_MODE:
            // Same single-drive removal rule as for level 1.
            if(deleteDrives == 1)
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
            }
            break; //of RECON_DELE_MODE in outer case MR_RAID_5
          case RECON_NOCH_MODE:
            alAllowedRaidLevels.addElement(new Byte((byte)0));
            break; //of RECON_NOCH_MODE in outer case MR_RAID_5
          default:
            break;
        }//end of switch(operationMode): under case MR_RAID_5
        break; //of outer case MR_RAID_5
      case 6:
        switch(operationMode)
        {
          case RECON_INSE_MODE:
            // Same test as for level 5 but using the old count minus two. Example: 4 to 6 drives
            // gives 2 <= 3 and an even total, so {0,1,5,6}.
            if(!(((oldArrayDriveNumber - 2) <= (newArrayDriveNumber / 2))
                  &&
                  ((newArrayDriveNumber % 2) == 0)
                  &&
                   !(RalviNex.getOemType() == 0xA01)
                ) )
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            else
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)1));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            break; //of RECON_INSE_MODE in outer case MR_RAID_6
          case RECON_DELE_MODE:
            boolean errorPDFound = false;
            // degraded logical drive whose first peer drive has failed
            if( logicalDrive.getState() == 1 )
            {
              // When the logical drive is in state 1, peerPhysicalDrives needs at least one entry,
              // and that entry must be a SASPhysicalDrive.
              SASPhysicalDrive tmppd = ((SASPhysicalDrive)peerPhysicalDrives.get(0));
              if ( tmppd.getState() == 24)
              {
                errorPDFound = true;
              }
            }

            // When one drive is removed, a result of 2 drives offers level 1 and any larger result
            // offers level 5. Level 0 is put in front only when errorPDFound is false. Removing
            // two drives offers only level 0, and removing more returns null.
            if(deleteDrives == 1)
            {
              if( newArrayDriveNumber == 2 )
              {
                if( errorPDFound )
                  alAllowedRaidLevels.addElement(new Byte((byte)1));
                else
                {
                  alAllowedRaidLevels.addElement(new Byte((byte)0));
                  alAllowedRaidLevels.addElement(new Byte((byte)1));
                }
              }
              else
              {
                if( errorPDFound )
                  alAllowedRaidLevels.addElement(new Byte((byte)5));
                else
                {
                  alAllowedRaidLevels.addElement(new Byte((byte)0));
                  alAllowedRaidLevels.addElement(new Byte((byte)5));
                }
              }
            }
            else if(deleteDrives == 2)
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
            }
            break; //of RECON_DELE_MODE in outer case MR_RAID_6
          case RECON_NOCH_MODE:
            // An even old drive count on an OEM type other than 0xA01 gives {0,1,5}; otherwise the
            // result is {0,5}.
            if((oldArrayDriveNumber % 2) == 0
                &&
                !(RalviNex.getOemType() == 0xA01)
            )
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)1));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
            }
            else
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
            }
            break; //of RECON_NOCH_MODE in outer case MR_RAID_6
          default:
            break;
        }//end of switch(operationMode): under case MR_RAID_6
        break; //of outer case MR_RAID_6
      case 0x11://MR_RAID_RLQ0
        switch(operationMode)
        {
          case RECON_INSE_MODE:
            // For level 0x11 the parity of the added drives decides: adding 2 gives {0,1,5,6}, and
            // adding 1 or 3 gives {0,5,6}.
            if((insertDrives % 2) == 0)
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)1));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            else
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
          break; //of RECON_INSE_MODE in outer case MR_RAID_RLQ0
          case RECON_DELE_MODE:
            // Removing more than half the old drives (integer division) returns null. Otherwise
            // the remaining count minus 0, 1 and 2 is compared with half the old count. Example
            // with 8 old drives, half 4: 6 left gives {0,5,6}, 5 left gives {0,5} and 4 left gives
            // {0}.
            if(deleteDrives > oldArrayDriveNumber / 2)
              break;
            if((newArrayDriveNumber >= oldArrayDriveNumber / 2) &&
               (newArrayDriveNumber - 1) >=oldArrayDriveNumber/2 &&
               (newArrayDriveNumber - 2) >= oldArrayDriveNumber/2)
            {
              alAllowedRaidLevels.addElement(new Byte((byte)0));
              alAllowedRaidLevels.addElement(new Byte((byte)5));
              alAllowedRaidLevels.addElement(new Byte((byte)6));
            }
            else if((newArrayDriveNumber - 2) < oldArrayDriveNumber / 2)
            {
              if((newArrayDriveNumber - 1) < oldArrayDriveNumber / 2)
              {
                alAllowedRaidLevels.addElement(new Byte((byte)0));
              }
              else if((newArrayDriveNumber - 1) >= oldArrayDriveNumber / 2)
              {
                alAllowedRaidLevels.addElement(new Byte((byte)0));
                alAllowedRaidLevels.addElement(new Byte((byte)5));
              }
            }
          break; //of RECON_DELE_MODE in outer case MR_RAID_RLQ0
          case RECON_NOCH_MODE:
            // Keeping the drive count on level 0x11 offers {0,5,6}.
            alAllowedRaidLevels.addElement(new Byte((byte)0));
            alAllowedRaidLevels.addElement(new Byte((byte)5));
            alAllowedRaidLevels.addElement(new Byte((byte)6));
          break; //of RECON_NOCH_MODE in outer case MR_RAID_RLQ0
          default:
          break;
        }//end of switch(operationMode): under case MR_RAID_RLQ0
      break; //of outer case MR_RAID_RLQ0
    }//end of switch(ProductRaidLevel): outer switch

    {

       // Sized to the unfiltered list; it is replaced by a shorter copy below if level 6 is
       // dropped.
       ret = new byte[alAllowedRaidLevels.size()];

       //if product supports RAID6, don't exclude it
       SASAdapter pAdapter = (SASAdapter)this.logicalDrive.parent();
       // Level 6 counts as unsupported when the RAID 6 flag in the adapter's controller info is 0.
       boolean bRaid6Supported = pAdapter.getInformation().
            getraidLevels_MR_CTRL_INFO().getraidLevel_6()!=0;

       //no raid level allowed for this reconstruction
       if (alAllowedRaidLevels.size() == 0)
       {
           return null;
       }

       // counter tracks the final length. In every list built above, level 6 is the last entry, so
       // when it is unsupported the last-element branch runs and counter drops by one. Example:
       // {0,5,6} without RAID 6 support becomes {0,5}.
       int counter=alAllowedRaidLevels.size();
       for(int i=0; i< alAllowedRaidLevels.size(); i++)
       {
           ret[i] = ((Byte)alAllowedRaidLevels.get(i)).byteValue();
           if (!bRaid6Supported && ret[i]==6)
           {
               //if it is the last element then just decrement the total size
               if (i+1==alAllowedRaidLevels.size())
               {
                   counter--;
               }
               else
               {
                   ret[i]=((Byte)alAllowedRaidLevels.get(i+1)).byteValue();
               }
           }
       }

       // Copies the first counter entries into a shorter array, which cuts off the trailing 6.
       if (counter!=alAllowedRaidLevels.size())
       {
           //need to shrink ret array
           byte[] ret2 = new byte[counter];
           System.arraycopy(ret, 0, ret2, 0, counter);
           ret=ret2;
       }

    }
    return ret;
  }


}
