/*
 * Second step of the manual wizard on an IR adapter: the new virtual disk spans a whole array, so
 * the user chooses only its RAID level. The constructor deletes virtual disks made on an earlier
 * pass, takes the first array with free space, asks the engine for the allowed RAID levels and
 * their maximum sizes, and lists them in a combo box in the same order as possibleRAIDLevelSize.
 * next looks the selected index up in that list, builds and registers the LDData, opens the
 * primary disk dialog for RAID 1, and then opens the finish dialog. back and goToStep move to the
 * neighbouring steps.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;

import Services.KernelConstants;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/*
 * IR Virtual Disk Creation Dialog, shown after the Array Selection Dialog on an IR adapter.
 * The Virtual Disk takes the whole new array; the user chooses its RAID level.
 * Clicking Next creates the Virtual Disk, lets the user select the primary disk of a mirror
 * and displays the Finish Wizard Dialog.
 */
public class IRVirtualDiskCreationDialog extends BaseConfigWizardDialog
{
    private String[]        mnemonics;
    /**
     * Shows only the chosen array, built by populateArrayNode.
     */
    private JTree           arrayTree = new JTree();
    private JComboBox       rdLevel = new CustomComboBox();
    private ArrayData       array;
    /**
     * Kept in the same order as rdLevel's items; next relies on this to map the selected index
     * back to a level and size. It starts empty, so a failed lookup leaves the combo box empty.
     */
    private ArrayList       possibleRAIDLevelSize = new ArrayList();

    public IRVirtualDiskCreationDialog(IRConfigEngine engine, int mode)
    {
        super(engine);
        setSelectedMode(mode);
        try
        {
            // the virtual disk is created by Next: one created on an earlier pass is given back
            ArrayList lds = new ArrayList(engine.getNewlyCreatedLDs());
            // The loop walks a copy, so it stays valid even if deleting changes the engine's own
            // list.
            for (int i = 0; i < lds.size(); i++)
                ((LDData)lds.get(i)).deleteNewLD();
            // Only the first array with free space is used; if there is none, the exception goes
            // to the catch below and no level is offered.
            array = (ArrayData)engine.getArraysWithFreeSpaceRemaining().get(0);
            ArrayList arrays = new ArrayList();
            arrays.add(array);
            // The engine takes a list of arrays, so the single array is wrapped in one.
            possibleRAIDLevelSize = engine.getPossibleRAIDLevelAndSize(arrays);
            arrayTree.setModel(new DefaultTreeModel(populateArrayNode(array)));
        }
        catch (Exception e)
        {
            // The dialog still opens after this message, with an empty level list, and next then
            // refuses to continue.
            new CustomMsgBox(this, Resource.getString("MSG_GETRDLEVELSIZE_FAILED", "Can not get possible RAID level and size : Unknown Exception !"));
            e.printStackTrace();
        }
        for (int i = 0; i < possibleRAIDLevelSize.size(); i++)
        {
            RAIDLevelAndSize size = (RAIDLevelAndSize)possibleRAIDLevelSize.get(i);
            byte level = size.getGUIRAIDLevel();
            // Level 17 is labelled 1E, and other levels print as their number, followed by the
            // maximum size passed through MBtoGB.
            rdLevel.addItem(new GUIData(Resource.getString("RAID_TEXT", "RAID") + " " + (level == 17 ? "1E" : "" + level)
                    + " : " + KernelConstants.MBtoGB(size.getMaxSize()), level));
        }
        arrayTree.setCellRenderer(renderer);
        expandTree(arrayTree);

        JPanel arrayPanel = new JPanel(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("VDC_LABEL_ARRAY_TEXT", "Arrays"));
        JLabel arrayLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
            arrayLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        arrayLabel.setLabelFor(arrayTree);
        arrayPanel.add(arrayLabel, BorderLayout.NORTH);
        arrayPanel.add(new JScrollPane(arrayTree), BorderLayout.CENTER);
        // The width scales with the screen: 250 pixels at 1024 wide and 312 at 1280; height 0 is
        // fine because the west region of the BorderLayout is stretched to the panel's height.
        arrayPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 250 / 1024, 0));

        JPanel rightPart = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_RAIDLEVEL_TEXT", "RAID Level : "));
        JLabel raidLevelLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
            raidLevelLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        raidLevelLabel.setLabelFor(rdLevel);
        rdLevel.setToolTipText(Resource.getString("RAID_LEVEL_DSC", "RAID Level"));
        rightPart.add(raidLevelLabel);
        rightPart.add(rdLevel);

        centerPanel.setLayout(new BorderLayout(5, 5));
        centerPanel.add(arrayPanel, BorderLayout.WEST);
        centerPanel.add(rightPart, BorderLayout.CENTER);
        show();
    }

    public void next()
    {
        // An empty combo box means no level could be found, so no disk can be made.
        if (rdLevel.getSelectedIndex() < 0)
        {
            new CustomMsgBox(this, Resource.getString("MSG_NOLD_TEXT", "Please create at least one virtual disk and then proceed to next step !"));
            return;
        }
        RAIDLevelAndSize size = (RAIDLevelAndSize)possibleRAIDLevelSize.get(rdLevel.getSelectedIndex());
        try
        {
            ArrayList holes = new ArrayList();
            // The disk is placed in hole 0 of the chosen array.
            holes.add(new ArrayHoleData(array, 0));
            byte id = 0;
            // Picks the lowest ID whose occupied entry is 0; for example, entries 1, 1, 0 give ID
            // 2.
            while (engine.getOccupiedLDIDList()[id] != 0)
                id++;
            // Level and size come straight from the engine's list, so the disk gets the maximum
            // size for that level.
            LDData ld = new LDData(holes, size.getGUIRAIDLevel(), size.getMaxSize(), engine, id);
            // The disk is registered with the engine before the primary disk dialog, which is
            // given it, opens.
            engine.addNewLD(ld);
            // a mirror is made from the data of its primary disk
            if (size.getGUIRAIDLevel() == 1)
                new PrimaryDiskSelectionDialog((IRConfigEngine)engine, ld, PHDRIVE_NODE, getSelectedMode());
        }
        catch (Exception e)
        {
            // On failure this dialog stays open; a disk already added is deleted the next time
            // this dialog is built.
            new CustomMsgBox(this, Resource.getString("MSG_INVALID_LDOPTION", "Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
            e.printStackTrace();
            return;
        }
        dispose();
        new FinishWizardDialog(engine, false, getSelectedMode());
    }

    public void back()
    {
        dispose();
        new ArraySelectionDialog(engine, getSelectedMode());
    }

    public void goToStep(int step)
    {
        // Step 1 is Array Selection and step 3 is Finish, as in getStepNames; jumping to Finish
        // runs next with all its checks.
        if (step == 1)
            back();
        else if (step == 3)
            next();
    }

    public int getStep()
    {
        // Index 2, Virtual Disk Creation, in getStepNames.
        return 2;
    }

    public Object[] getStepNames()
    {
        return new String[] {
                Resource.getString("MODE_SEL_STEP", "Mode Selection"),
                Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
                Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"),
                Resource.getString("MANUAL_MODE_FINISH", "Finish")};
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_IRVDCREATE", "Select the RAID level of the virtual disk and press Next");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
    }

    public boolean warningDialog()
    {
        // Unlike the guided step, this asks the user to confirm and returns the answer.
        return CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
    }
}
