package Wizard.ReconWizard;

import RalviNex.ISASObject;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Reconstruction wizard panel used for moving physical drives between the
 * available drives table and the selected drives table.</p>
 */

public class SelectPhysicalDrivesPanel extends JPanel
    implements ActionListener, ListSelectionListener
{
    /**
     * Values for origin: FREE lists free drives that pass the size, foreign and type filters
     * below, USED lists the drives already in the LD's arrays.
     */
    public static final byte FREE_PHYSICAL_DRIVE_SELECTION = 0;
    public static final byte USED_PHYSICAL_DRIVE_SELECTION = 1;

    private ReconDriveSelWizardDialog parent;
    private JList leftList = new JList();
    private JList rightList = new JList();
    private JButton addButton = new JButton();
    private JButton removeButton = new JButton();
    private PhysicalDrivesJTable drivesJTable = null;
    private PhysicalDrivesJTable selectedDrivesJTable = null;
    private ArrayList physicalDrivesList = null; // array extracted from the Engine rep
    private ArrayList selectedPhysicalDrivesList = null; // the selected physical drives
    private JLabel maxDriveLabel = new JLabel();
    private byte origin = FREE_PHYSICAL_DRIVE_SELECTION;
    private ListSelectionModel listSelectionModel;
    private boolean modifyingModel = false;
    private Vector selectionListeners = new Vector(1);
    private short maxSelectableDrives = 0;
    private JLabel selectedDrivesLabel = new JLabel();
    private String[] mnimonics;

    /**
     * The whole GUI is built here, so parent.ld and parent.message must already be set, and for
     * USED_PHYSICAL_DRIVE_SELECTION also parent.currentPDCount.
     */
    public SelectPhysicalDrivesPanel( ReconDriveSelWizardDialog parent, byte origin )
    {
        this.parent = parent;
        this.origin = origin;
        CreateGUI();
    }

    /****************************************************************************************************/
    private void CreateGUI()
    {
        JPanel jPanel1 = new JPanel( new GridBagLayout() );
        JScrollPane scrollPane1 = new JScrollPane();    // left list jscrollpane
        JScrollPane scrollPane2 = new JScrollPane();    // right list jscrollpane
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel label1 = new JLabel();
        JLabel label2 = new JLabel();
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
        /* add the maximum selectable drives label. */
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 0, 0, 5, 10 );
        maxDriveLabel.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        Font titleFont = (Font)UIManager.get( "Label.font" );
        titleFont = titleFont.deriveFont( Font.BOLD );
        maxDriveLabel.setFont( titleFont );
        jPanel1.add( maxDriveLabel, gbc );
        /* set up and put the label for the available drivestable. */
        mnimonics = Resource.getResourceMnemonic( Resource.getString( "AVAILABLE_DRIVES_TEXT", "Available Drives" ) );
        label1 = new JLabel( mnimonics[ 0 ] );
        if ( mnimonics.length == 2 )
            label1.setDisplayedMnemonic( mnimonics[ 1 ].charAt( 0 ) );
        jPanel1.add( label1, gbc );
        /* set up and put the table which holds the free or used physical drives. */
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        drivesJTable = new PhysicalDrivesJTable( this, FREE_PHYSICAL_DRIVE_SELECTION );
        label1.setLabelFor( drivesJTable );
        /* compute the maximum number of drives that can be selected.
         *  - but first extract some informations from the engine representation. */
        ArrayList sdList = new ArrayList();
        // The LD's parent is cast to SASAdapter; any other parent type throws ClassCastException
        // before the panel is built.
        SASAdapter ca = (SASAdapter)parent.ld.parent();
        SASArray[] arrayList = parent.ld.getArrayList();
        maxSelectableDrives = 32;
        switch ( origin )
        {
            case FREE_PHYSICAL_DRIVE_SELECTION: // free drives selection
                // Starts at Long.MAX_VALUE so the first drive sets it. With no arrays or no drives
                // it stays there, no free drive passes the size test, and the cap drops to 0.
                long minDriveSize = Long.MAX_VALUE;
                /* get the smallest drive size from those in use for this LD. */
                for ( int i = 0; i < arrayList.length; i++ )
                {
                    SASPhysicalDrive[] drivesList = arrayList[ i ].getPhysicalDriveList();
                    for ( int dc = 0; dc < drivesList.length; dc++ )
                    {
                        // Sizes are compared in MB after BLK2MB, both here and in the filter
                        // below, so a candidate must be at least as large as the smallest drive
                        // already in the LD.
                        long driveSize = KernelConstants.BLK2MB( drivesList[ dc ].getSize() );
                        if ( minDriveSize > driveSize )
                            minDriveSize = driveSize;
                    }
                }
                // Any exception in this block is swallowed. sdList keeps the drives added before
                // it, and the cap keeps whatever value it had reached, without the clamp at the
                // end.
                try
                {
                    /* see how many drives can we select for this expansion process. */
                    int numberOfDrives = 0;
                    for ( int i = 0; i < arrayList.length; i++ )
                        numberOfDrives += arrayList[ i ].getPhysicalDriveList().length;
                    // The cap starts at 32 and loses one per drive already in the arrays. For
                    // example, arrays with 2 and 3 drives leave 27, and if only 4 candidates pass
                    // the filters the clamp at the end lowers it to 4. The clamp only lowers, so
                    // with 32 or more drives in use the cap stays zero or negative and every
                    // non-empty selection is refused.
                    maxSelectableDrives -= numberOfDrives;
                    /* get the available physical drives list (object type 4096) and keep only those ones that are free. */
                    ISASObject[] temp = ca.getSASObjectsList( (short)4096 );
                    for ( int i = 0; i < temp.length; i++ )
                    {
                        SASPhysicalDrive pd = (SASPhysicalDrive)temp[ i ];
                        if ( pd.getState() == 0 &&   // these are free drives
                             KernelConstants.BLK2MB( pd.getSize() ) >= minDriveSize && // min drive size
                             pd != null &&
                             pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() != 1 ) // not foreign
                        {
                            /* without drive mixing support keep only drives of the same type as the LD drives. */
                            if ( ca.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0 )
                            {
                                // Without mixing support the reference type is taken from the
                                // first drive of the first array. An exception from that lookup
                                // ends the loop through the catch below.
                                if ( pd.getDriveType() == arrayList[ 0 ].getPhysicalDriveList()[ 0 ].getDriveType() )
                                    sdList.add( pd );
                            }
                            else
                                sdList.add( pd );
                        }
                    }
                    /* if the number of available drive is now smaller than the maximum
                     * selectable drives number, the value is adjusted to the length
                     * of the available drives number. */
                    if ( sdList.size() < maxSelectableDrives )
                        maxSelectableDrives = (short)sdList.size();
                }
                catch ( Exception e )
                {
                }
                break;
            // Every non-null drive of every array is listed. The cap then depends only on the LD's
            // RAID level value: half of parent.currentPDCount rounded down for 17 (7 drives give
            // 3), 2 for 6, and 1 otherwise.
            case USED_PHYSICAL_DRIVE_SELECTION: // used drives selection
                /* get all the allocated drives. */
                for ( int i = 0; i < arrayList.length; i++ )
                {
                    SASPhysicalDrive[] drivesList = arrayList[ i ].getPhysicalDriveList();
                    for ( int dc = 0; dc < drivesList.length; dc++ )
                    {
                        if ( drivesList[ dc ] != null )
                            sdList.add( drivesList[ dc ] );
                    }
                }
                /* correct the maximum available drives according to the current raid level. */
                if ( parent.ld.getRAIDLevelInfo().getPRL() == 17 )
                    maxSelectableDrives = (short)(parent.currentPDCount / 2);
                else if (parent.ld.getRAIDLevelInfo().getPRL() == 6)
                    maxSelectableDrives = 2;
                else maxSelectableDrives = 1;
                break;
            default:
                break;
        }
        // parent.message is used as a MessageFormat pattern whose argument 0 is the cap, so the
        // label shows the value computed above.
        Integer[] args = new Integer[ 1 ];
        args[ 0 ] = new Integer( maxSelectableDrives );
        maxDriveLabel.setText( MessageFormat.format( parent.message, args ) );
        /* load the ArrayList values to the free drives list table. */
        drivesJTable.setDataList( sdList );
        drivesJTable.getSelectionModel().addListSelectionListener( this );
        JScrollPane tablePanel = new JScrollPane( drivesJTable );
        tablePanel.setOpaque( true );
        tablePanel.setMinimumSize( new Dimension( 500, 100 ) );
        tablePanel.setPreferredSize( new Dimension( 500, 100 ) );
        /* add the free drives JTable to the panel. */
        jPanel1.add( label1, gbc );
        // label1 was added to jPanel1 earlier. The second add above moves it instead of
        // duplicating it, because a container first removes a child it already holds. It now sits
        // with these constraints directly before the table.
        jPanel1.add( tablePanel, gbc );
        /* set up a JPanel to hold the two buttons that transfer the selected
         * physical drives between the two lists. */
        JPanel buttonPanel = new JPanel( new GridBagLayout() );
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        GridBagConstraints gb = new GridBagConstraints();
        gb.insets = new Insets( 5, 0, 5, 15 );
        /* now the selected physical that have been set up for the expansion process. */
        mnimonics = Resource.getResourceMnemonic( Resource.getString( "SELECTED_DRIVES_TEXT", "Selected Drives" ) );
        selectedDrivesLabel.setText( mnimonics[ 0 ] );
        if ( mnimonics.length == 2 )
            selectedDrivesLabel.setDisplayedMnemonic( mnimonics[ 1 ].charAt( 0 ) );
        selectedDrivesLabel.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        gb.insets = new Insets( 5, 0, 5, 5 );
        mnimonics = Resource.getResourceMnemonic( Resource.getString( "BUTTON_ADD_TEXT", "Add" ) );
        addButton.setText( mnimonics[ 0 ] );
        if ( mnimonics.length == 2 )
            addButton.setMnemonic( mnimonics[ 1 ].charAt( 0 ) );
        addButton.setHorizontalTextPosition( JButton.LEFT );
        addButton.setIcon( Resource.getImage( "RECON_DOWN_IMG", "arrowdown.jpg" ) );
        addButton.setPreferredSize( new Dimension( 110, 30 ) );
        addButton.addActionListener( this );
        buttonPanel.add( addButton, gb );
        gb.insets = new Insets( 5, 5, 5, 5 );
        mnimonics = Resource.getResourceMnemonic( Resource.getString( "BUTTON_REMOVE_TEXT", "Remove" ) );
        removeButton.setText( mnimonics[ 0 ] );
        if ( mnimonics.length == 2 )
            removeButton.setMnemonic( mnimonics[ 1 ].charAt( 0 ) );
        removeButton.setHorizontalTextPosition( JButton.LEFT );
        removeButton.setIcon( Resource.getImage( "RECON_UP_IMG", "arrowup.jpg" ) );
        removeButton.setPreferredSize( new Dimension( 110, 30 ) );
        removeButton.addActionListener( this );
        buttonPanel.add( removeButton, gb );
        /* add the panel to the main panel */
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 5, 0, 5, 0 );
        jPanel1.add( buttonPanel, gbc );
        /* add the selected drives label. */
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets( 5, 0, 5, 0 );
        jPanel1.add( selectedDrivesLabel, gbc );
        /* set up the constraints for the selected drives table. */
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        /* set up the selected physical drives table. */
        selectedDrivesJTable = new PhysicalDrivesJTable( this, FREE_PHYSICAL_DRIVE_SELECTION );
        selectedDrivesJTable.getSelectionModel().addListSelectionListener( this );
        /* set up the other table for the selected drives. */
        JScrollPane selTablePanel = new JScrollPane( selectedDrivesJTable );
        selTablePanel.setOpaque( true );
        selTablePanel.setMinimumSize( new Dimension( 500, 100 ) );
        selTablePanel.setPreferredSize( new Dimension( 500, 100 ) );
        /* add the physical drives JTable to the panel. */
        jPanel1.add( selTablePanel, gbc );
        /* keep the selection model of the selected drives table and listen to it. */
        listSelectionModel = selectedDrivesJTable.getSelectionModel();
        listSelectionModel.addListSelectionListener( this );
        /* put it now on the layout. */
        addButton.setEnabled( true );
        removeButton.setEnabled( false );
        add( jPanel1 );
        // The final state is both buttons disabled. valueChanged enables them once either table
        // reports a selection.
        addButton.setEnabled( false );
        removeButton.setEnabled( false );
        /* disable the Next button. */
        parent.setNextButtonEnable( false );
    }

    /****************************************************************************************************/
    public void actionPerformed( ActionEvent e )
    {
        Object eventSource = e.getSource();
        /* check what button was pressed. */
        if (  eventSource == addButton )
        {
            addButtonPressed();
        }
        if (  eventSource == removeButton )
        {
            removeButtonPressed();
        }
    }

    /****************************************************************************************************/
    public void valueChanged( ListSelectionEvent e )
    {
        // Events from both tables land here. The Add, Remove and Next states are recomputed from
        // both tables every time, whatever the source.
        Object eventSource = e.getSource();
        /* skip extra messages. */
        if ( e.getValueIsAdjusting() ) return;
        if ( drivesJTable.getRowCount() > 0 ) // when there are elements inside the physical drives list
        {
            // An empty selection still enables Add, and addButtonPressed then returns without
            // doing anything. A selection larger than the cap disables it.
            if (drivesJTable.getSelectedRowCount() > maxSelectableDrives )
                addButton.setEnabled( false );
            else
                addButton.setEnabled( true );
        }
        else addButton.setEnabled( false );
        // Next is enabled exactly when the selected table has rows, so the wizard cannot advance
        // with no drives chosen.
        if ( selectedDrivesJTable.getRowCount() > 0 )
        {
            removeButton.setEnabled( true );
            parent.setNextButtonEnable( true );
        }
        else
        {
            removeButton.setEnabled( false );
            parent.setNextButtonEnable( false );
        }
        /* and finally fire the new list selection event. */
        fireListSelectionEvent();
    }

    /****************************************************************************************************/
   /**
    * Function addListSelectionListener( listener ):
    *    -> addListSelectionListener() - add this listener to the list of the listeners if not already there.
    * @param listener : The ListSelectionListener to be added.
    */
    public void addListSelectionListener( ListSelectionListener listener )
    {
        // Duplicates are detected with equals through Vector.contains, so a listener registered
        // twice is notified once.
        if ( !selectionListeners.contains( listener ) )
            selectionListeners.addElement( listener );
        return;
    }

    /****************************************************************************************************/
   /**
    * Function removeListSelectionListener( listener ):
    *    -> removeListSelectionListener() - remove this listener from the list of the listeners.
    * @param listener : The ListSelectionListener to be removed.
    */
    public void removeListSelectionListener( ListSelectionListener listener )
    {
        selectionListeners.removeElement( listener );
        return;
    }

    /****************************************************************************************************/
   /**
    * Function fireListSelectionEvent():
    *    -> fireListSelectionEvent() - fire to all listeners the list selection event.
    */
    private void fireListSelectionEvent()
    {
        /* no notification while the model is being modified. */
        if ( modifyingModel )
            return;
        // The event carries this panel as source and fixed indices 0. Listeners must query the
        // panel for the current state instead of reading row numbers from the event.
        ListSelectionEvent evt = new ListSelectionEvent( this, 0, 0, false );
        for ( int i = 0; i < selectionListeners.size(); i++ )
        {
            ListSelectionListener listener = (ListSelectionListener)selectionListeners.elementAt( i );
            listener.valueChanged( evt );
        }
    }

    /****************************************************************************************************/
   /**
    * Function addButtonPressed():
    *    -> addButtonPressed() - moves the selected available physical drives
    *                            to the selected drives table.
    */
    private void addButtonPressed()
    {
        int numSelectedRows = -1;         // the number of selected rows
        Object col = null;                // the JTable column element
        /* Get the selected drives list. */
        int[] iList = drivesJTable.getSelectedRows();
        /* If the selected drives list is equal with zero skip this call. */
        if ( iList.length == 0 ) return;
        /* If the number of selected drives is bigger than the maximum selectable drive
         * number, skip this call, but inform the user on this issue. */
        if ( iList.length > maxSelectableDrives )
        {
            // When the selection exceeds the cap nothing is moved and the cap is unchanged.
            JOptionPane.showMessageDialog( this, Resource.getString( "MAX_DRIVE_SELECTION_EXCEEDED_TEXT" ),
                                           Resource.getString( "RECONSTRUCTION_CARD_TITLE" ), JOptionPane.ERROR_MESSAGE );
            return;
        }
        /* update the maximum selectable drives after adding the selected ones. */
        maxSelectableDrives -= iList.length;
        /* get the selected physical drives list. */
        selectedPhysicalDrivesList = drivesJTable.getPhysicalDriveListFromIndex( iList );
        /* enable the selection indication. */
        selectedDrivesLabel.setLabelFor( selectedDrivesJTable );
        /* remove the selected physical drives from the free list table. */
        drivesJTable.removePhysicalDrives( iList );
        // The drives were read out through iList before removePhysicalDrives, because after the
        // removal those indices point at other rows. The cap was already lowered by the number
        // moved; a cap of 4 with 3 drives added leaves 1.
        drivesJTable.fireTableDataChanged();
        if ( drivesJTable.getRowCount() > 0 )
        {
            drivesJTable.clearSelection();
            // Selecting row 0 fires a selection event. That runs valueChanged and so refreshes the
            // Add, Remove and Next states after the move.
            drivesJTable.setRowSelectionInterval( 0, 0 );
        }
        /* add the selected ones to the Selected list Table. */
        selectedPhysicalDrivesList = selectedDrivesJTable.addDataList( selectedPhysicalDrivesList );
        // selectedPhysicalDrivesList now holds the list returned by addDataList, which
        // getSelectedPhysicalDrivesList and isPhysicalDrivesSelected report.
        selectedDrivesJTable.fireTableDataChanged();
        if ( selectedDrivesJTable.getRowCount() > 0 )
        {
            selectedDrivesJTable.clearSelection();
            selectedDrivesJTable.setRowSelectionInterval( 0, 0 );
        }
    }

    /****************************************************************************************************/
   /**
    * Function removeButtonPressed():
    *    -> removeButtonPressed() - Remove button is pressed.
    */
    private void removeButtonPressed()
    {
        ArrayList selectedPDList = null;
        int numSelectedRows = -1;         // current selected rows number
        Object col = null;                // the column object
        /* get the selected physical drives list from selected table. */
        int[] iList = selectedDrivesJTable.getSelectedRows();
        /* if no PDs were selected from the selected drive table return. */
        if ( iList.length == 0 ) return;
        /* save the selected rows. */
        numSelectedRows = iList.length;
        /* update the maximum selectable drives after removing the selected ones. */
        maxSelectableDrives += iList.length;
        // The cap has grown back by the number removed; a cap of 1 with 2 drives removed gives 3.
        // The drives are read here before removePhysicalDrives runs, for the same index reason as
        // in addButtonPressed.
        selectedPDList = selectedDrivesJTable.getPhysicalDriveListFromIndex( iList );
        /* put the selected PDs back to the free drives table. */
        drivesJTable.addDataList( selectedPDList );
        drivesJTable.fireTableDataChanged();
        if ( drivesJTable.getRowCount() > 0 )
        {
            drivesJTable.clearSelection();
            drivesJTable.setRowSelectionInterval( 0, 0 );
        }
        /* eliminate them from the selected drives list table. */
        selectedPhysicalDrivesList = selectedDrivesJTable.removePhysicalDrives( iList );
        // selectedPhysicalDrivesList is replaced by the list removePhysicalDrives returns.
        selectedDrivesJTable.fireTableDataChanged();
        if ( selectedDrivesJTable.getRowCount() > 0 )
        {
            selectedDrivesJTable.clearSelection();
            selectedDrivesJTable.setRowSelectionInterval( 0, 0 );
        }
    }

    /****************************************************************************************************/
    /* load the given physical drives into the available drives table; the first argument is not used. */
    public void setPhysicalDrivesList( short maxSelectableDrives, ArrayList physicalDrivesList )
    {
        // The list must not be null, since its size is read. The cap and its label keep the values
        // computed in CreateGUI, and selecting row 0 runs valueChanged.
        this.physicalDrivesList = physicalDrivesList;
        drivesJTable.setDataList( this.physicalDrivesList );
        if ( this.physicalDrivesList.size() > 0 )
            drivesJTable.setRowSelectionInterval( 0, 0 );
    }

    /****************************************************************************************************/
    public ArrayList getSelectedPhysicalDrivesList()
    {
        // Returns null until the first Add press.
        return selectedPhysicalDrivesList;
    }

    /****************************************************************************************************/
    public boolean isPhysicalDrivesSelected()
    {
        // Before any Add the list is null and the answer is false.
        if ( selectedPhysicalDrivesList != null )
            return ( selectedPhysicalDrivesList.size() > 0 );
        return false;
    }
}
