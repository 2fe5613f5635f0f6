/*
 * Shows the physical drives of an adapter in a read-only table with several rows selectable. The
 * table's public methods pass through to an inner model. The model keeps the drives twice: in the
 * ArrayList it was given, and in a SASPhysicalDrive array that getRowCount and getValueAt read.
 * Its mutators rebuild that array but never notify listeners, so callers must call
 * fireTableDataChanged after setDataList, addDataList or removePhysicalDrives.
 */
package Wizard.ReconWizard;

import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * This class creates a table of the physical drives of an adapter
 */
public class PhysicalDrivesJTable extends JTable
{

  public static final byte PHYSICAL_DRIVE_TABLE = 0;
  public static final byte VOLUME_GROUP_TABLE = 1;

  private PhysicalDrivesTableModel physicalDrivesModel = null;
  private Object parent = null;
  private byte origin = PHYSICAL_DRIVE_TABLE;

  /**
   * Builds the model and table settings only; the parent and origin arguments do not change any
   * field here.
   */
  public PhysicalDrivesJTable( Object parent, byte origin)
  {
    super();

    physicalDrivesModel = new PhysicalDrivesTableModel();
    super.setModel(physicalDrivesModel);


    setBounds(10, 0,510, 185);

    // we always want the same "size" of this table.


    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    setAutoCreateColumnsFromModel(true);

    // can only select rows - not columns or cells

    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);

    // we don't want single row selection

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // this will make the table look better

    setShowVerticalLines(false);
    setShowHorizontalLines(false);

    setEnabled(true);

  }




  public void setSelectionMode( int type )
  {
      super.setSelectionMode(type);

  }


  public void setDataList( ArrayList list )
  {
      physicalDrivesModel.setDataList( list );
  }


  public ArrayList addDataList( ArrayList list )
  {
      return physicalDrivesModel.addDataList( list );

  }


  /**
   * Indices are row positions in the current array. Because the table sorts nothing, they can be
   * taken straight from the table's selected rows.
   */
  public ArrayList getPhysicalDriveListFromIndex( int[] indices )
  {
      return physicalDrivesModel.getPhysicalDriveListFromIndex( indices) ;

  }


  public ArrayList removePhysicalDrives( int[] indices )
  {
      return physicalDrivesModel.removePhysicalDrives( indices );
  }

  public void fireTableDataChanged()
  {
      physicalDrivesModel.fireTableDataChanged();
  }

///////////////////////////////////////////////////////////////////////////////////

  public class PhysicalDrivesTableModel extends AbstractTableModel
  {
      private final int FIRST_COL  = 0;

      private final int SECOND_COL = 1;
      private final int THIRD_COL  = 2;
      private final int NUM_COLS    = 3;
      private int numberColumns   = 0;
      private ArrayList dataList = null;

     // so we don't have to keep grabbing them all the time...
     private SASPhysicalDrive[] driveList = null;



      private String[]  columnNames = {  Resource.getString("PROPERTY_VENDORINFO_TEXT" , "Vendor ID"),
                                 Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE__DEVID_COLUMN", "Device ID"),
                                 Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CAPACITY_COLUMN", "Drive Capacity(in MB)")
                              };




      public PhysicalDrivesTableModel()
      {
          numberColumns = NUM_COLS;
      }

     /**
      * Stores the caller's list itself, not a copy, and rebuilds the row array from it. A later
      * addDataList appends to that same list.
      */
     public void setDataList(ArrayList list)
     {
        dataList = list;

        populateList();
     }


     /**
      * Requires dataList to be non-null, and every element to be a SASPhysicalDrive or the cast
      * fails.
      */
     public void populateList()
     {
         driveList = null;
         driveList = new SASPhysicalDrive[dataList.size()];

         for( int i = 0; i < dataList.size(); i++ )
         {
             SASPhysicalDrive drive = (SASPhysicalDrive)dataList.get(i);
             driveList[i]  = drive;

         }

     }


   /**
    * With no rows yet, the list is simply adopted. Otherwise its drives are appended to dataList
    * and after the existing rows, in order. For example, 2 rows plus a list of 3 give rows 0-1
    * unchanged and the new drives at rows 2-4. The returned list is the model's own dataList.
    */
   public ArrayList addDataList( ArrayList list )
   {
       if( driveList == null )
       {
           setDataList(list);
           return list;
       }

       SASPhysicalDrive[] drives = new SASPhysicalDrive[driveList.length + list.size()];

       for( int a = 0; a < driveList.length; a++ )
       {
            drives[a] = driveList[a];
       }

       for( int a = 0; a < list.size(); a++ )
       {
            dataList.add(list.get(a));

            drives[driveList.length + a] = (SASPhysicalDrive)list.get(a);
       }

       driveList = new SASPhysicalDrive[drives.length];

       for( int a = 0; a < drives.length; a++ )
       {
          driveList[a] = drives[a];
       }


       return dataList;
   }



   /**
    * An empty index array returns null, not an empty list. For example, indices [0, 2] return the
    * first and third drives in that order.
    */
   public ArrayList getPhysicalDriveListFromIndex( int[] indices )
   {

      int len = indices.length;

      if( len <= 0 )
         return null;


      ArrayList array = new ArrayList(len );

      for( int n = 0; n < len; n++ )
      {
         array.add(driveList[indices[n]]);

      }



      return array;
   }


   /**
    * Keeps every row whose position is not in indices, in the original order. For example, with 5
    * rows and indices [1, 3], rows 0, 2 and 4 remain. When there are as many indices as rows or
    * more, the model is cleared and null is returned. Otherwise dataList becomes a new ArrayList,
    * no longer the list given to setDataList.
    */
   public ArrayList removePhysicalDrives( int[] indices )
   {
      // first create a new list

      int len = driveList.length;
      int indicesLen = indices.length;
      ArrayList list = null;


      // This count test assumes the indices are distinct and in range.
      if( len <= indicesLen )
      {
          dataList = null;
          driveList = null;
          return null;
      }

      SASPhysicalDrive[] tempList = new SASPhysicalDrive[len-indicesLen] ;

      // must preserve order - thus the if checks
      int tempCount = 0;
      int remove = 0;
      for( int m = 0; m < len; m++ )
      {
         SASPhysicalDrive drive = null;
          remove = 0;
         for( int n = 0; n < indicesLen ; n++)
         {

            if( m == indices[n] )
            {
                remove = 1;
                break;
            }
         }
         if( remove == 0 )
         {
             drive = driveList[m];
               tempList[tempCount++] = drive;
         }
      }

      if( tempCount > 0 )
      {
         driveList = tempList;

         list = new ArrayList(driveList.length);
         for( int a = 0; a < driveList.length; a++ )
         {
            list.add(driveList[a]);
         }

      }
      else
          driveList = null;


      // prepare for next remove
      dataList = list;
      return dataList;
   }


   /**
    * Returns the number of columns.
    */

   public int getColumnCount()
   {
      return  columnNames.length;

   }

   /**
    * Returns the number of rows.
    */

   public int getRowCount()
   {
      if( driveList != null )
          return driveList.length;

      return 0;
   }

   /**
    * Returns the name of the column at columnIndex
    */

   public String getColumnName(int columnIndex)
   {
      return columnNames[columnIndex];
   }


   /**
    * Returns the value for the cell at columnIndex and rowIndex.
    */

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      if( driveList == null )
          return null;

      // Row data comes from the array, not dataList. The device id is boxed as a Short, and the
      // size is converted from blocks to MB and boxed as a Long.
      SASPhysicalDrive  drive = driveList[rowIndex];
      if( columnIndex == FIRST_COL)
              // "Vendor ID","Device ID", "Drive Capacity(in MB)"
      {
          return (drive).getVendorInfo();
      }
      else if(columnIndex == SECOND_COL )
      {
        return (new Short(drive.getDeviceId()));
      }
      else if(columnIndex == THIRD_COL )
      {
        return(new Long(KernelConstants.BLK2MB(drive.getSize())));
      }
      return null;
   }


   /**
    * Returns the class of the column at columnIndex.
    */

   public Class getColumnClass(int columnIndex)
   {
      return Integer.class;
   }



   /**
    * Returns false: no cell is editable.
    */

   public boolean isCellEditable( int parm1, int parm2 )
   {
      return false;
   }



  }



}
