package Wizard.ReconWizard;

import Utils.CustomComboBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Title: Reconstruction Wizard For New Reconstruction<br>
 * Description: New Reconstruction Wizard used for selection of the RAID Level value</p>
 *
 */

public class SelectReconstParametersPanel extends JPanel
    implements ItemListener
{
    private String[] mnemonics;
    private ReconFinishWizardDialog parent;
    private JComboBox raidLevelComboBox = null;    // display the selectable RAID levels
    private byte supportedRAIDLevelValues[]; // the RAID Level values corresponding to strings.
    private String[] supportedRAIDLevels; // RAID level strings, values from the JComboBox...
    private short selRaidLevel;                    // the selected RAID level from the Combo
    private short[] raidLevelList = null; // the array list of possible new RAID Levels

    private boolean modifyingModel = false;
    private Vector selectionListeners = new Vector( 1 );
    private short volumeRAIDLevel;
    private boolean reconstParametersChanged = false;

    /**
     * The combo is never editable and is enabled only when skipCompatibilityChecking is set.
     * Otherwise it shows a single RAID 0 entry that cannot be changed.
     */
    public SelectReconstParametersPanel( ReconFinishWizardDialog parent, byte volRAIDLevel,
                                          boolean skipCompatibilityChecking, short hotspareExists )
    {
        this.parent = parent;
        // Kept so itemStateChanged can tell whether the chosen level differs from the volume's
        // current one.
        volumeRAIDLevel = (short)volRAIDLevel;
        CreateGUI( volumeRAIDLevel, skipCompatibilityChecking, hotspareExists );
        raidLevelComboBox.setToolTipText( Resource.getString( "RAID_LEVEL_DSC", "RAID Level" ) );
        raidLevelComboBox.setEditable( false );
        raidLevelComboBox.setEnabled( skipCompatibilityChecking );
    }

    /****************************************************************************************************/
    private void CreateGUI( short volRAIDLevel, boolean skipCompatibilityChecking,
                            short hotspareExists )
    {
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JPanel jPanel1 = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
        /* setup the label and the combo box container. */
        jPanel1.setLayout( new GridBagLayout() );
        /* constraints for the label and the combo box. */
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 0, 5, 15, 5 );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = 0;
        setBorder( BorderFactory.createEmptyBorder( 10, 15, 15, 15 ) );
        mnemonics = Resource.getResourceMnemonic( Resource.getString( "SELECT_RAID_LEVEL_TEXT", "New RAID Level" ) );
        jLabel1.setText( mnemonics[ 0 ] );
        if ( mnemonics.length == 2 )
            jLabel1.setDisplayedMnemonic( mnemonics[ 1 ].charAt( 0 ) );
        jPanel1.add( jLabel1, gbc );
        gbc.gridx = 1;
        // default selection value
        int selectedIndex = 0;
        /* when the flag is set the allowed raid levels are asked from the engine,
         * otherwise the supportedRAIDLevels will contain only one element. */
        if ( skipCompatibilityChecking )
        {
            // Without a drive selection dialog an empty list is passed, so the allowed levels are
            // asked for with no newly selected drives.
            ArrayList selPDList = null;
            ReconFinishWizardDialog engine = parent;
            if ( engine.reconDriveSelWizardDialog == null )
                selPDList = new ArrayList();
            else
                selPDList = engine.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
            /* get the allowed raid levels for this VD. */
            supportedRAIDLevelValues = parent.engine.getAllowedRaidLevels(
                (byte)volRAIDLevel,
                (short)parent.currentPDCount,
                hotspareExists,
                selPDList );
        }
        else
        {
            /* the only raid level value offered is RAID 0. */
            supportedRAIDLevels = new String[ 1 ];
            supportedRAIDLevelValues = new byte[ 1 ];
            supportedRAIDLevels[ 0 ] = Resource.getString( "RAID_LEVEL_0_DISPLAY_STRING", "RAID 0" );
            supportedRAIDLevelValues[ 0 ] = 0;
        }
        /* now load the raid level list. */
        supportedRAIDLevels = new String[ supportedRAIDLevelValues.length ];
        // supportedRAIDLevels is rebuilt from the values in both branches, so combo index i
        // matches supportedRAIDLevelValues[i]. An empty result leaves the combo empty, and
        // setSelectedIndex(0) below then throws IllegalArgumentException.
        for ( int i = 0; i < supportedRAIDLevelValues.length; i++ )
            supportedRAIDLevels[ i ] = getRaidLevelAsString( supportedRAIDLevelValues[ i ] );
        /* put the JComboBox on the layout. */
        raidLevelComboBox = new CustomComboBox( supportedRAIDLevels );
        jLabel1.setLabelFor( raidLevelComboBox );
        raidLevelComboBox.addItemListener( this );
        /* select the first entry of the JComboBox. */
        raidLevelComboBox.setSelectedIndex( selectedIndex );
        jPanel1.add( raidLevelComboBox, gbc );
        add( jPanel1 );
    }

    /****************************************************************************************************/
    private void fillRaidLevelCombo()
    {
        // Entries of raidLevelList are used as indices into supportedRAIDLevels, so each must be
        // below its length, and zero entries are skipped. When every entry is zero the selected
        // index becomes -1 and nothing is selected.
        if ( raidLevelList == null || raidLevelList.length <= 0 ) return;
        // fill in the combo with the possible new RAID levels IDs
        raidLevelComboBox.removeAllItems();
        for ( int i = 0; i < raidLevelList.length; i++ )
        {
            short raidLevelID = raidLevelList[ i ];
            if ( raidLevelID == 0 )
                continue; // skip the zero entries
            raidLevelComboBox.addItem( supportedRAIDLevels[ raidLevelID ] );
        }
        // set the selected RAID Level from the Combo
        raidLevelComboBox.setSelectedIndex( raidLevelComboBox.getItemCount() - 1 );
    }

    /****************************************************************************************************/
    public void itemStateChanged( ItemEvent e )
    {
        // JComboBox sends one event for the deselected item and one for the selected one. Both
        // read the current selection, so the result is the same. selRaidLevel holds a position in
        // the string array, not a RAID value.
        selRaidLevel = getRAIDLevelFromString( (String)raidLevelComboBox.getSelectedItem() );
        if ( (short)getSelectedRAIDLevel() != volumeRAIDLevel )
            reconstParametersChanged = true;
        else reconstParametersChanged = false;
        fireListSelectionEvent();
        // Listeners are told first. In mode 3 Next is enabled only when the level differs from the
        // volume's level; in every other mode it is enabled.
        if ( !reconstParametersChanged && BaseReconWizardDialog.currentMode == 3 )
            parent.setNextButtonEnable( false );
        else parent.setNextButtonEnable( true );
    }

    /****************************************************************************************************/
    private short getRAIDLevelFromString( String raidLevelStr )
    {
        // Returns the position of the first equal string, or -1 when none matches, as for a null
        // selection.
        for ( short i = 0; i < supportedRAIDLevels.length; i++ )
            if ( supportedRAIDLevels[ i ].equals( raidLevelStr ) )
                return i;
        return -1;
    }

    /****************************************************************************************************/
    public byte getSelectedRAIDLevel()
    {
        // The combo index is used directly, so the combo items must stay in the order of
        // supportedRAIDLevelValues.
        return supportedRAIDLevelValues[ raidLevelComboBox.getSelectedIndex() ];
    }

    /****************************************************************************************************/
    /* refills the combo box from the stored RAID Level list; the given array is not stored. */
    public void setRAIDLevelList( short[] raidLevel )
    {
        fillRaidLevelCombo();
    }

    /****************************************************************************************************/
    /**
    * Function addListSelectionListener( listener ):
    *    -> addListSelectionListener() - add this listener to the list of the listeners if not already there.
    * @param listener : ListSelectionListener to be added.
    */
    public void addListSelectionListener( ListSelectionListener listener )
    {
        if ( !selectionListeners.contains( listener ) )
            selectionListeners.addElement( listener );
        return;
    }

    /****************************************************************************************************/
    /**
    * Function removeListSelectionListener( listener ):
    *    -> removeListSelectionListener() - remove this listener from the list of the listeners.
    * @param listener : ListSelectionListener to be removed.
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
        ListSelectionEvent evt = new ListSelectionEvent( this, 0, 0, false );
        for ( int i = 0; i < selectionListeners.size(); i++ )
        {
            ListSelectionListener listener = (ListSelectionListener)selectionListeners.elementAt( i );
            listener.valueChanged( evt );
        }
    }

    /****************************************************************************************************/
    public boolean isReconstParametersChanged()
    {
        return reconstParametersChanged;
    }

    /****************************************************************************************************/
    public String getRaidLevelAsString( final byte raidLevelID )
    {
        // Values without a case, such as 2 or 10, fall back to the RAID 0 string, and
        // getRAIDLevelFromString then resolves them to the first RAID 0 position.
        switch ( raidLevelID )
        {
        case 0:
            return Resource.getString( "RAID_LEVEL_0_DISPLAY_STRING", "RAID 0" );
        case 1:
            return Resource.getString( "RAID_LEVEL_1_DISPLAY_STRING", "RAID 1" );
        case 3:
            return Resource.getString( "RAID_LEVEL_3_DISPLAY_STRING", "RAID 3" );
        case 4:
            return Resource.getString( "RAID_LEVEL_4_DISPLAY_STRING", "RAID 4" );
        case 5:
            return Resource.getString( "RAID_LEVEL_5_DISPLAY_STRING", "RAID 5" );
        case 6:
            return Resource.getString( "RAID_LEVEL_6_DISPLAY_STRING", "RAID 6" );
        }
        return Resource.getString( "RAID_LEVEL_0_DISPLAY_STRING", "RAID 0" );
    }
}
