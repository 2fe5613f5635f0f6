/*
 * Shows a dialog that lists the foreign RAID configurations found on one SAS adapter, previews the
 * selected one as a tree, and lets the user import it, clear it or close the dialog. The
 * constructor reads the GUID list first and builds the window only when at least one configuration
 * exists. Each combo entry carries a flag that is passed to readConfigAfterImport to read its
 * data. The built tree models are cached per combo entry in treeCache until a clear or import
 * empties the cache. Selecting or clicking a tree node explains in the warnings area why that
 * drive, virtual disk or array cannot be imported as it stands.
 */
package Wizard.ForeignConfigWizard;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Modal wizard dialog that wraps an AdapterHelper; the adapter, guidList, renderer and contentPane
 * it uses come from BaseForeignConfigDialog.
 */
public class FoundForeignConfig extends BaseForeignConfigDialog
{
    private JSplitPane split;
    private JPanel bottomPanel = new JPanel();

    /**
     * Combo model whose entries are GUIData objects; each entry's flag picks which configuration
     * is read for the preview, clear and import actions.
     */
    private DefaultComboBoxModel listModel = new DefaultComboBoxModel();
    /**
     * Current preview model; refreshTree replaces it on every change of selection, either with a
     * freshly built model or with one taken from treeCache.
     */
    private DefaultTreeModel treeModel = new DefaultTreeModel(null);
    private JTree tree = new JTree();
    private JLabel comboLabel = new JLabel();
    private JLabel treeLabel = new JLabel();
    private JComboBox list = new JComboBox(listModel);

    private JButton clearConfig = new JButton();
    private JButton importConfig = new JButton();
    private JButton cancelButton = new JButton();

    private JPanel buttonPan = new JPanel();
    private JLabel desPan = new JLabel();
    private JTextArea desc_area = new JTextArea();
    private GridBagConstraints constr = new GridBagConstraints();
    private GridBagLayout layout = new GridBagLayout();
    private JPanel centerPane = new JPanel();

    /**
     * Maps a combo entry to the DefaultTreeModel already built for it, so switching back to an
     * entry does not read the configuration from the adapter again; only successful reads are
     * stored.
     */
    private Hashtable treeCache = new Hashtable();
    /**
     * Result of the read with flag 0x00FF made by scanForMargedConfig; kept only so the "All"
     * entry can be added when it passes validMergedData.
     */
    private MR_CONFIG_DATA mergedForeignConfigData = null;
    /**
     * Loop counter of refreshList, kept as a field; after the loop it equals guidList.getcount().
     */
    private int guiIdIndex;

    /**
     * Warning texts indexed by position; the selection listener shows index 0 for missing drives,
     * 1 for missing spans, 2 for too many virtual disks, 3 for an unsupported configuration, 5 for
     * possibly outdated drive data and 7 for orphan drives.
     */
    private String allDetailMsg[] = {Resource.getString("NOIMPORTABLE_VD_MSG_1",
            "Cannot import virtual disk:\nOne or more drives are missing.\nInsert the missing drive(s) and re-scan."),
        Resource.getString("NOIMPORTABLE_VD_MSG_2","Cannot import virtual disk:\nOne or more spans are missing.\nInsert the missing drive(s) and re-scan."),
        Resource.getString("NOIMPORTABLE_VD_MSG_3","Cannot import virtual disk:\nExceeded number of virtual drives allowed.\nRemove some of the existing virtual disks and re-scan."),
        Resource.getString("NOIMPORTABLE_VD_MSG_4","Cannot import virtual disk:\nUnsupported Configuration. Clear the configuration \nor return the drive(s) to the original controller."),
        Resource.getString("NOIMPORTABLE_VD_MSG_5","Cannot import virtual disk:\nOutdated drive data. Insert the missing drive(s) and re-scan."),
        Resource.getString("NOIMPORTABLE_VD_MSG_6","Import warning: \nPossible outdated drive data.\nInsert the missing drive before importing the configuration.\nImporting the virtual disk without themissing drive may result in data loss."),
        Resource.getString("NOIMPORTABLE_VD_MSG_7","Cannot import physical drive: Configuration conflict. The drive’s place may have been taken by another drive,\nit could be part of another configuration, or the drive’s configuration may be incompatible.\nIm,port or clear any other configurations that exist \nand then re-scan or return the drive to the original controller."),
        Resource.getString("NOIMPORTABLE_VD_MSG_8","Cannot import virtual disk: One or more drives are orphan. Insert the missing drive(s) and re-scan.")};
    /**
     * Kept so the import dialog and the rescan dialog opened from here get the same adapter
     * helper.
     */
    private AdapterHelper m_adapterHelper = null;

    public FoundForeignConfig(AdapterHelper p_adapterHelper)
    {
        // The device object is cast to SASAdapter both for the base dialog and for GUIData, so the
        // helper must wrap a SASAdapter or the cast throws.
        super((SASAdapter)p_adapterHelper.getDeviceObject());
        GUIData.setSASAdapter((SASAdapter)p_adapterHelper.getDeviceObject());

        m_adapterHelper = p_adapterHelper;

        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(layout);

        // Fills guidList, which decides below whether the dialog is built at all.
        getGUIDList();

        if (guidList != null && guidList.getcount() > 0)
        {
            // More than eight configurations only raise a notice; the code then goes on and still
            // lists every entry.
            if(guidList.getcount() > 8)
            {
                CustomMsgBox msg = new CustomMsgBox(Resource.getString("FOREIGN_CONFIG_MAX_LIMIT_EXIT_MSG", "<html>The number of foreign configurations detected exceeds the number that can be displayed.<br> Import or clear the configurations that are displayed <br>and then scan for foreign configurations again.</html>"));
            }

            // The combo must be filled before the action listener is added and before
            // setSelectedIndex(0) is called, or index 0 would not exist.
            refreshList();

            // Each change in the combo selection rebuilds or restores the preview tree.
            list.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    refreshTree();
                }
            });

            String[] resourceMnem;
            // getResourceMnemonic returns the label text at index 0 and, when the array has length
            // 2, the mnemonic at index 1, of which only the first character is used; the same
            // pattern repeats for every label and button below.
            resourceMnem = Resource.getResourceMnemonic(Resource.getString("FOREIGN_CFG_GUID_COMBO_LABEL", "Select Configuration"));
            comboLabel.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                comboLabel.setDisplayedMnemonic(resourceMnem[1].charAt(0));
            comboLabel.setLabelFor(list);

            resourceMnem = Resource.getResourceMnemonic(Resource.getString("FOREIGN_CFG_GUID_TREE_LABEL", "Configuration Preview"));
            treeLabel.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                treeLabel.setDisplayedMnemonic(resourceMnem[1].charAt(0));
            treeLabel.setLabelFor(tree);

            resourceMnem = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLEAR_CONFIG", "Clear"));
            clearConfig.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                clearConfig.setMnemonic(resourceMnem[1].charAt(0));
            clearConfig.setToolTipText(Resource.getString("BUTTON_CLEAR_CONFIG_DSC", "Clear"));

            resourceMnem = Resource.getResourceMnemonic(Resource.getString("BUTTON_IMPORT_CONFIG", "Import"));
            importConfig.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                importConfig.setMnemonic(resourceMnem[1].charAt(0));
            importConfig.setToolTipText(Resource.getString("BUTTON_IMPORT_CONFIG_DSC", "Import"));

            resourceMnem = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_FOREIGN_CONFIG", "Close"));
            cancelButton.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                cancelButton.setMnemonic(resourceMnem[1].charAt(0));
            cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_FOREIGN_CONFIG_DSC", "Close"));

            // Fires the combo's action event, so refreshTree runs once now and sets treeModel to
            // the first entry's preview before the tree is shown.
            list.setSelectedIndex(0);

            tree.setCellRenderer(renderer);

            // treeModel at this point is whatever refreshTree just stored, so this sets the same
            // model again, or an empty one if the first read failed.
            tree.setModel(treeModel);

            // GridBag rows run top to bottom: 0 combo label, 1 combo (with ipadx 100 for extra
            // width), 2 tree label, 3 tree, 4 warnings label, 5 warnings text, then the button
            // panel.
            constr.insets = new Insets(0,5,5,0);
            constr.gridx = GridBagConstraints.RELATIVE;
            constr.gridy = 0;
            constr.anchor = GridBagConstraints.WEST;
            centerPane.add(comboLabel, constr);

            constr.gridy = 1;
            constr.ipadx = 100;
            centerPane.add(list, constr);
            constr.insets = new Insets(10,5,5,0);
            constr.gridy = 2;
            constr.ipadx = 00;
            centerPane.add(treeLabel,constr);

            // Only the tree row gets weightx and weighty 1.0, so it alone takes the extra space
            // when the dialog is resized; the weights are set back to 0.0 for the rows after it.
            constr.insets = new Insets(0,5,5,10);
            constr.gridy = 3;
            constr.weightx = 1.0;
            constr.weighty = 1.0;
            constr.fill = GridBagConstraints.BOTH;
            constr.gridwidth = GridBagConstraints.REMAINDER;
            centerPane.add((new JScrollPane(tree)), constr);

            // One listener object handles both selection changes and mouse clicks, so the warning
            // text also updates when the user clicks a node that is already selected.
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            ForeignConfigSelectionListener foreignConfigSelectionListener = new ForeignConfigSelectionListener();
            tree.addMouseListener(foreignConfigSelectionListener);
            tree.addTreeSelectionListener(foreignConfigSelectionListener);

            resourceMnem = Resource.getResourceMnemonic(Resource.getString("FOREIGN_CFG_LABEL_WARNINGS", "(W)arnings"));
            desPan.setText(resourceMnem[0]);
            if(resourceMnem.length == 2)
                desPan.setDisplayedMnemonic(resourceMnem[1].charAt(0));
            desPan.setLabelFor(desc_area);
            constr.gridy = 4;
            constr.fill = GridBagConstraints.HORIZONTAL;
            constr.weightx = 0.0;
            constr.weighty = 0.0;
            centerPane.add(desPan, constr);

            constr.gridy = 5;
            JScrollPane descScroll = new JScrollPane(desc_area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Keeps the warnings area at least 100 by 50 pixels when the tree row takes most of
            // the height.
            descScroll.setMinimumSize(new Dimension(100,50));
            centerPane.add(descScroll, constr);

            constr.weightx = 0.0;
            constr.weighty = 0.0;
            constr.gridheight = GridBagConstraints.REMAINDER;
            constr.gridy = GridBagConstraints.RELATIVE;
            constr.fill = GridBagConstraints.BOTH;
            constr.anchor = GridBagConstraints.PAGE_END;
            buttonPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
            centerPane.add(buttonPan, constr);


            // The warnings area only shows text chosen by the selection listener.
            desc_area.setEditable(false);

            clearConfig.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    clearSelectedForeignConfig();
                }
            });

            // The dialog is disposed first and the import dialog opened after; the combo's
            // selected item is still read afterwards, because disposing does not clear the
            // component's model.
            importConfig.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                    importSelectedForeignConfig();
                }
            });

            // Closing asks for confirmation; if the user declines, the dialog stays open.
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if(CustomMsgBox.confirm(Resource.getString("MSG_IGNORE_FOREIGN_CONFIG", "Do you want to ignore the foreign configuration ?")))
                    {
                        dispose();
                    }
                }
            });

            buttonPan.add(importConfig);
            buttonPan.add(clearConfig);
            buttonPan.add(cancelButton);
            buttonPan.setAlignmentX(2.0F);

            // Shows the dialog only on the branch where configurations exist.
            show();
        }
        else
        {
            // With a null or empty GUID list no widgets are laid out; the user only sees the
            // notice and the dialog is disposed.
            CustomMsgBox noFC = new CustomMsgBox(Resource.getString("MSG_NO_FOREIGN_CONFIG", "No Foreign Configuration is found !"));
            dispose();
        }
    }

    /**
     * to check suportEnhancedForeignimport on controller. And we read for all configurations
     */
    public boolean scanForMargedConfig()
    {
        if((adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getsupportEnhForeignImport()) != 0)
        {
            try
            {
                mergedForeignConfigData = readConfigAfterImport(0x00FF);
                if(validMergedData(mergedForeignConfigData))
                {
                    listModel.addElement(new GUIData(Resource.getString("TEXT_GUID_ALL", "All"), 0x00FF));
                }
            }catch(Exception exp)
            {
                return false;
            }
         return false;
        }
        return false;
    }

    /**
     * Rebuilds the combo from scratch: first the optional "All" entry, then one entry per GUID,
     * whose flag is its position in guidList. For example, with three GUIDs and a valid merged
     * read, the combo holds All(0x00FF), then the GUIDs with flags 0, 1 and 2.
     */
    private void refreshList()
    {
        // Clearing first keeps entries from doubling when this runs again after a clear.
        listModel.removeAllElements();
        scanForMargedConfig();
        for(guiIdIndex = 0; guiIdIndex < guidList.getcount(); guiIdIndex++)
        {
            listModel.addElement(new GUIData(guidList.getddf()[guiIdIndex], guiIdIndex));
        }
        list.repaint();
    }

    /**
     * Shows the preview for the selected combo entry, reading and building it only on the first
     * visit and taking it from treeCache afterwards.
     */
    private void refreshTree()
    {
        if(list.getSelectedIndex() >= 0 && list.getSelectedItem() != null)
        {
            GUIData key = (GUIData)list.getSelectedItem();

            if(!treeCache.containsKey(key))
            {
                // The field is reset before the read, but the JTree itself is only updated at the
                // end, so on any early return the previous preview stays on screen.
                treeModel = new DefaultTreeModel(null);
                try
                {
                    MR_CONFIG_DATA configData = readConfigAfterImport(((GUIData)(list.getSelectedItem())).flag);

                    if (configData == null)
                    {
                        // A null or invalid result is not cached, so selecting the same entry
                        // again retries the read.
                        return;
                    }
                    if(!validMergedData(configData))
                    {
                        return;
                    }

                    DefaultMutableTreeNode rootNode = createTreeStructure(configData);
                    treeModel = new DefaultTreeModel(rootNode);
                    // Only a fully built model is cached, keyed by the combo entry object itself.
                    treeCache.put(key, treeModel);
                }
                catch(VKOperationFailedException vke)
                {
                    // A failed operation is reported as an incomplete configuration and points the
                    // user to the warnings; other exceptions get a generic read failure message.
                    vke.printStackTrace();
                    CustomMsgBox voperexp = new CustomMsgBox(this, Resource.getString("MSG_INCOMPLETE_FOREIGNCFG","Incomplete Foreign Config, Please see the warnings !"));
                    return;
                }
                catch(Exception e)
                {
                     e.printStackTrace();
                    CustomMsgBox noFC = new CustomMsgBox(this, Resource.getString("MSG_FAILED_FOREIGNCFG","Can not read Foreign Config !"));
                    return;
                }
            }
            else
            {
                treeModel = (DefaultTreeModel)treeCache.get(key);
            }
            tree.setModel(treeModel);
            // Expands every node so all drives and virtual disks are visible without clicking.
            BaseWizardDialog.expandTree(tree);
            tree.repaint();
        }
    }

    /**
     * Sends operation code 4 with the index as a Short and reads the MR_CONFIG_DATA back from the
     * same OperationDetails after fireConfigOperation returns; the index is cast to short, so a
     * value such as 300 becomes 44.
     */
    private MR_CONFIG_DATA readForeignConfig(int cfgIndex) throws Exception
    {
        OperationDetails operDetails = new OperationDetails(4, new Short((short)cfgIndex));
        adapter.fireConfigOperation(operDetails);
        return (MR_CONFIG_DATA)operDetails.getParam();
    }

    /**
     * Clears the selected configuration with operation code 7 after a confirmation with check,
     * then either reports that nothing is left or refreshes the combo and offers a rescan.
     */
    private void clearSelectedForeignConfig()
    {
        if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_CLEAR_FOREIGN_CONFIG", "<html>This operation will remove the foreign configuration.<br> Are you sure you want to continue? </html>")))
            return;

        // The flag of the selected entry is sent as is, so selecting "All" passes 0x00FF.
        int cfgIndex = ((GUIData)(list.getSelectedItem())).flag;
        OperationDetails operDetails = new OperationDetails(7, new Short((short)cfgIndex));
        try
        {
            adapter.fireConfigOperation(operDetails);
            // Cached previews are dropped because the remaining configurations may have changed
            // after the clear.
            treeCache.clear();
            // Re-reads guidList so the emptiness test below sees the state after the clear.
            getGUIDList();
            dispose();
            // A null or empty list means the last configuration was removed; otherwise the combo
            // is rebuilt and the user may open a new ForeignConfigDetectedDialog to scan again.
            if(guidList == null || guidList.getcount() <= 0)
            {
                CustomMsgBox noFC = new CustomMsgBox(this, Resource.getString("MSG_CLEAR_FOREIGN_CONFIG_SUCCESS", "Foreign Configuration Cleared Successfully !"), JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                refreshList();
                if(CustomMsgBox.confirm(Resource.getString("MSG_CLEAR_FOREIGNCFG_SUCCESS_RESCAN", "<html>Foreign Configuration was cleared successfully. <br>More foreign configurations were detected.<br>Would you like to re-scan for foreign configurations?<br><br></html>"), JOptionPane.INFORMATION_MESSAGE))
                {
                    ForeignConfigDetectedDialog foreignConfigDetectedDialog = new ForeignConfigDetectedDialog(m_adapterHelper);
                }
            }
        }
        catch(VKOperationFailedException vke)
        {
            // Operation failures show the exception's own message through errorMsg; any other
            // exception gets a fixed failure message.
            vke.printStackTrace();
            CustomMsgBox.errorMsg(vke);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            CustomMsgBox noFC = new CustomMsgBox(this, Resource.getString("MSG_CLEAR_FOREIGN_FAILED", "Clear Foreign Config failed !"));
        }
    }

    /**
     * Opens the import dialog for the selected entry's flag and then empties the cache, since
     * importing changes what the adapter reports.
     */
    private void importSelectedForeignConfig()
    {
        ImportForeignConfigDialog importForeignConfigObj = new ImportForeignConfigDialog(m_adapterHelper, ((GUIData)(list.getSelectedItem())).flag);
        treeCache.clear();
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_FOREIGN_CONFIG_DIALOG");
    }

    /**
     * Walks the SASArray list and returns the MR_ARRAY of the first element whose arrayRef equals
     * p_arrayRef; a null or empty list returns null.
     */
    public MR_ARRAY getMRArrayForArrayRef(final short p_arrayRef, final List p_sasArrayList)
    {
        MR_ARRAY arr = null;
        if (p_sasArrayList != null && p_sasArrayList.size() > 0)
        {
            for (int i = 0; i < p_sasArrayList.size(); i++)
            {
                arr = ((SASArray) p_sasArrayList.get(i)).getInformation();
                if (arr.getarrayRef() == p_arrayRef)
                {
                    return arr;
                }
            }

            return arr;
        }
        return arr;
    }

    /**
     * Fills the warnings area for the selected tree node, chosen by the GUIData flag of that node:
     * 2 holds an MR_PD_INFO, 3 an MR_LD_CONFIG, 5 a SASAdapter and 1 an MR_ARRAY.
     */
    class ForeignConfigSelectionListener extends MouseAdapter implements TreeSelectionListener
    {
        public ForeignConfigSelectionListener()
        {

        }


        /**
         * Runs when the tree selection changes; the text is cleared first, so a node that triggers
         * no warning leaves the area empty.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
            desc_area.setText("");

            if(treeNode == null) return;
            // Every node's user object is cast to GUIData, so createTreeStructure must only put
            // GUIData objects in the tree.
            GUIData data = (GUIData)treeNode.getUserObject();

            if(data.flag == 2)
            {
                MR_PD_INFO pdInfo = (MR_PD_INFO) data.value;
                // fwState 0x0006 shows the missing drive text and 0x000A the orphan drive text;
                // any other state leaves the area empty.
                if(pdInfo.getfwState() == 0x0006)
                {
                        desc_area.setText(allDetailMsg[0]);
                }
                else if(pdInfo.getfwState() == 0x000A)
                {
                        desc_area.setText(allDetailMsg[7]);
                }

                return;
            }
            else if(data.flag == 3)
            {
                MR_LD_CONFIG ldInfo = (MR_LD_CONFIG)data.value;
                MR_CONFIG_DATA configData = null;
                try
                {
                   // The configuration is read again with the selected combo entry's flag each
                   // time, so the drive checks below use the whole configuration and not only this
                   // virtual disk.
                   configData  = readConfigAfterImport(((GUIData)(list.getSelectedItem())).flag);
                } catch(Exception excp){}

                // Only virtual disks whose target id equals -1 after the short cast get a warning;
                // for example a targetId of 0xFFFF becomes -1 after the cast.
                if((short)ldInfo.getproperties().getldRef().gettargetId() == -1)
                {
                    if(ldInfo.getparams().getstate() == 0)
                    {
                        // spanDepth is a char used as the count of spans to check.
                        char spandepth = ldInfo.getparams().getspanDepth();

                        //CHECK FOR MISSING SPANS
                        for(int spindx = 0; spindx < spandepth; spindx ++)
                        {
                            // A span with arrayRef 0xFF shows the missing span text; the drive
                            // loop below can overwrite it.
                            if(ldInfo.getspan()[spindx].getarrayRef() == 0xFF)
                            {
                                desc_area.setText(allDetailMsg[1]);
                                break;
                            }
                        }

                        //CHECK FOR MISSING DRIVE
                        MR_ARRAY[] arrays = configData.getarray();
                        pd_MR_ARRAY[] devices = null;

                        // break only leaves the inner drive loop, so every array is scanned and
                        // the last array with a match decides the text; for example a missing span
                        // followed by an array with a drive whose deviceId is -1 ends with message
                        // 0.
                        for(int aIndex = 0; aIndex < arrays.length; aIndex++)
                        {
                            devices = ((MR_ARRAY)arrays[aIndex]).getpd_MR_ARRAY1();

                            if(devices != null && devices.length > 0)
                            {
                                for(int pIndex = 0; pIndex < devices.length; pIndex++)
                                {
                                     if(((pd_MR_ARRAY)devices[pIndex]).getref().getdeviceId() == -1 )
                                     {
                                        desc_area.setText(allDetailMsg[0]);
                                        break;
                                     }
                                     if(((pd_MR_ARRAY)devices[pIndex]).getref().getseqNum() == 0)
                                     {
                                        desc_area.setText(allDetailMsg[5]);
                                        break;
                                     }
                                }
                            }
                        }
                        return;
                    }
                    else
                    {
                        try
                        {
                            // Uses the dialog's adapter: the size of its object list for key 8192
                            // plus the foreign logical drive count is compared with maxLDs. For
                            // example 60 present plus 5 foreign gives 65, which with maxLDs 64
                            // shows the limit text; 60 plus 3 gives 63 and shows the unsupported
                            // configuration text.
                            int currentVDNum = adapter.getSASObjectsArrayList((short) 8192).size();
                            if( (currentVDNum + configData.getlogDrvCount()) >= ((adapter.getInformation()).getmaxLDs()))
                             {
                                 desc_area.setText(allDetailMsg[2]);
                             }
                            else
                            {
                                 desc_area.setText(allDetailMsg[3]);
                            }
                        }
                        catch (VKObjectNotPresentException voe){}

                        return;
                    }
                }
            }
            else if(data.flag == 5)
            {
                // Here the adapter comes from the node and shadows the dialog's adapter field, so
                // the count is taken for the adapter shown in the tree.
                SASAdapter adapter = (SASAdapter)data.value;
                List spaList = null;
                MR_CONFIG_DATA configData = null;
                try
                {
                   configData  = readConfigAfterImport(((GUIData)(list.getSelectedItem())).flag);
                } catch(Exception excp){}
                try
                {
                    spaList = adapter.getSASObjectsArrayList((short) 8192);
                    // Only the limit text is set here; below the limit the area stays empty,
                    // unlike the virtual disk branch.
                    int vdNum = spaList.size() + configData.getlogDrvCount();
                    if(vdNum >= (((SASAdapter)adapter).getInformation()).getmaxLDs())
                    {
                        desc_area.setText(allDetailMsg[2]);
                    }
                }catch(VKObjectNotPresentException vke){}
                return;
            }
            else if(data.flag == 1)
            {
                // Checks the array's drives in order and stops at the first one that is missing or
                // has a zero sequence number, so only the first problem is shown.
                MR_ARRAY goneArray = (MR_ARRAY)data.value;
                pd_MR_ARRAY goneDevice = null;

                for(int indx = 0; indx < goneArray.getnumDrives(); indx++)
                {
                    goneDevice = (pd_MR_ARRAY)((MR_ARRAY)goneArray).getpd_MR_ARRAY1()[indx];

                    if(goneDevice.getref().getdeviceId() == -1)
                    {
                        //if the deviceId is invalid means that drive is missing
                        desc_area.setText(allDetailMsg[0]);
                        return;
                    }
                    if(goneDevice.getref().getseqNum() == 0)
                    {
                        //a zero sequence number means possibly outdated drive data
                        desc_area.setText(allDetailMsg[5]);
                        return;
                    }
                }
            }
        }

        /**
         * Repeats the selection logic for plain clicks so a node that is already selected
         * refreshes its warning; unlike valueChanged it does not clear the area first, so a node
         * without a warning keeps the previous text.
         */
        public void mouseClicked(MouseEvent e)
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

            if(treeNode == null) return;
            GUIData data = (GUIData)treeNode.getUserObject();

            // Same fwState test as on selection: 0x0006 gives message 0, 0x000A gives message 7.
            if(data.flag == 2)
            {
                MR_PD_INFO pdInfo = (MR_PD_INFO) data.value;
                if(pdInfo.getfwState() == 0x0006)
                {
                        desc_area.setText(allDetailMsg[0]);
                }
                else if(pdInfo.getfwState() == 0x000A)
                {
                        desc_area.setText(allDetailMsg[7]);
                }

                return;
            }
            else if(data.flag == 3)
            {
                MR_LD_CONFIG ldInfo = (MR_LD_CONFIG)data.value;
                MR_CONFIG_DATA configData = null;
                try
                {
                   configData  = readConfigAfterImport(((GUIData)(list.getSelectedItem())).flag);
                } catch(Exception excp){}

                // Same rule as on selection: only a target id of -1 after the short cast leads to
                // a warning.
                if((short)ldInfo.getproperties().getldRef().gettargetId() == -1)
                {
                    if(ldInfo.getparams().getstate() == 0)
                    {
                        char spandepth = ldInfo.getparams().getspanDepth();

                        //CHECK FOR MISSING SPANS
                        for(int spindx = 0; spindx < spandepth; spindx ++)
                        {
                            if(ldInfo.getspan()[spindx].getarrayRef() == 0xFF)
                            {
                                desc_area.setText(allDetailMsg[1]);
                                break;
                            }
                        }

                        //CHECK FOR MISSING DRIVE
                        MR_ARRAY[] arrays = configData.getarray();
                        pd_MR_ARRAY[] devices = null;

                        // As on selection, every array is scanned and the last array with a
                        // missing drive or zero sequence number sets the text.
                        for(int aIndex = 0; aIndex < arrays.length; aIndex++)
                        {
                            devices = ((MR_ARRAY)arrays[aIndex]).getpd_MR_ARRAY1();

                            if(devices != null && devices.length > 0)
                            {
                                for(int pIndex = 0; pIndex < devices.length; pIndex++)
                                {
                                     if(((pd_MR_ARRAY)devices[pIndex]).getref().getdeviceId() == -1 )
                                     {
                                        desc_area.setText(allDetailMsg[0]);
                                        break;
                                     }
                                     if(((pd_MR_ARRAY)devices[pIndex]).getref().getseqNum() == 0)
                                     {
                                        desc_area.setText(allDetailMsg[5]);
                                        break;
                                     }
                                }
                            }
                        }
                        return;
                    }
                    else
                    {
                        try
                        {
                            // Same sum as on selection: present virtual disks plus foreign logical
                            // drives against maxLDs picks message 2 or message 3.
                            int currentVDNum = adapter.getSASObjectsArrayList((short) 8192).size();
                            if( (currentVDNum + configData.getlogDrvCount()) >= ((adapter.getInformation()).getmaxLDs()))
                             {
                                 desc_area.setText(allDetailMsg[2]);
                             }
                            else
                            {
                                 desc_area.setText(allDetailMsg[3]);
                            }
                        }
                        catch (VKObjectNotPresentException voe){}

                        return;
                    }
                }
            }
            else if(data.flag == 5)
            {
                // The node's adapter shadows the dialog's field here as well.
                SASAdapter adapter = (SASAdapter)data.value;
                List spaList = null;
                MR_CONFIG_DATA configData = null;
                try
                {
                   configData  = readConfigAfterImport(((GUIData)(list.getSelectedItem())).flag);
                } catch(Exception excp){}
                try
                {
                    spaList = adapter.getSASObjectsArrayList((short) 8192);
                    int vdNum = spaList.size() + configData.getlogDrvCount();
                    if(vdNum >= (((SASAdapter)adapter).getInformation()).getmaxLDs())
                    {
                        desc_area.setText(allDetailMsg[2]);
                    }
                }catch(VKObjectNotPresentException vke){}
                return;
            }
            else if(data.flag == 1)
            {
                // Stops at the first drive that is missing or has a zero sequence number, exactly
                // as on selection.
                MR_ARRAY goneArray = (MR_ARRAY)data.value;
                pd_MR_ARRAY goneDevice = null;

                for(int indx = 0; indx < goneArray.getnumDrives(); indx++)
                {
                    goneDevice = (pd_MR_ARRAY)((MR_ARRAY)goneArray).getpd_MR_ARRAY1()[indx];

                    if(goneDevice.getref().getdeviceId() == -1)
                    {
                        //if the deviceId is invalid means that drive is missing
                        desc_area.setText(allDetailMsg[0]);
                        return;
                    }
                    if(goneDevice.getref().getseqNum() == 0)
                    {
                        //a zero sequence number means possibly outdated drive data
                        desc_area.setText(allDetailMsg[5]);
                        return;
                    }
                }
            }
        }

    }

}
