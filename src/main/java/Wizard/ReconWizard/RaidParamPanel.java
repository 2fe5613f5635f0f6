/*
 * Builds the summary-and-preview page of the reconstruction wizard. On the left is a column of
 * labels with the logical drive's name, ID, stripe size, write, read, access and IO policies and
 * current RAID level; on the right is a tree previewing the physical drives. The constructor reads
 * every value from the drive and its parent adapter, then calls createTree. createTree merges the
 * drive's arrays with the drives chosen in the drive-selection dialog held statically by
 * BaseReconWizardDialog. The isDelete flag and BaseReconWizardDialog.currentMode decide which
 * drives appear and which are flagged as new.
 */
package Wizard.ReconWizard;

import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Used by ReconFinishWizardDialog as the upper part of its center panel; all content is fixed at
 * construction and nothing is refreshed later.
 */
public class RaidParamPanel extends JPanel
{
    /**
     * Holds the stacked property labels and sits at WEST of this panel's border layout.
     */
    JPanel leftPanel;
    /**
     * Holds the preview caption above the scrolled tree and sits at EAST.
     */
    JPanel rightPanel;
    /**
     * Owning wizard dialog; its renderer draws the preview tree cells.
     */
    BaseReconWizardDialog parent;
    /**
     * True when drives are being removed; createTree then appends no selected drives and instead
     * flags existing members sharing a selected drive's adapter port.
     */
    boolean isDelete;
    /**
     * Split caption for the name label: element 0 is the display text, and an optional element 1
     * supplies the mnemonic character.
     */
    private String[] mnemonics;

    public RaidParamPanel(BaseReconWizardDialog parent, SASLogicalDrive drive, boolean isDelete)
    {
        this.parent = parent;
        this.isDelete = isDelete;
        setLayout(new BorderLayout());

        leftPanel = new JPanel(new FlowLayout());
        rightPanel = new JPanel(new BorderLayout());

        JPanel panel = new JPanel(new GridLayout(0, 1));

        mnemonics = Resource.getResourceMnemonic(Resource.
                                                 getString(
                "RECON_PROPERTY_LDRIVENAME_TEXT",
                "Name"));
        // The drive name is appended only when Resource reports OEM locale support; otherwise the
        // label shows the caption alone.
        JLabel label = new JLabel(mnemonics[0] +
                                  (Resource.isLocaleSupportedForOEM() ?
                                   (" : " + drive.getName().trim()) : ""));
        // A mnemonic is set only when the split produced two parts, so a caption without one
        // leaves the label without a key.
        if (mnemonics.length == 2)
            label.setDisplayedMnemonic(mnemonics[1].charAt(0));

        panel.add(new StripePanel(label));
        panel.add(new StripePanel(new JLabel("ID : " + drive.getID())));

        // The stripe size code comes from the drive's LD parameters and is narrowed to a byte
        // before LogicalDriveHelper formats it for display.
        panel.add(new StripePanel(new JLabel(Resource.getString(
                "PROPERTY_STRIPESIZE_TEXT", "Stripe Size") + " : " +
                                             LogicalDriveHelper.
                                             getFormattedStripeSize(
                (byte)drive.getInformation().getldConfig().getparams().
                getstripeSize()))));

        // Write policy codes 0, 1 and 2 map to Write Through, Write Back and Write Adaptive; any
        // other code shows the caption followed by an empty value.
        switch (drive.getWritePolicy())
        {
            case 0:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_WRITEPOLICY_TEXT", "Write Policy") +
                        " : " + Resource.getString("WRITEPOLICY_WRITE_THROUGH",
                        "Write Through"))));
                break;
            case 1:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_WRITEPOLICY_TEXT", "Write Policy") +
                        " : " + Resource.getString(
                        "WRITEPOLICY_WRITE_BACK",
                        "Write Back"))));
                break;
            case 2:
                panel.add(new StripePanel(new JLabel(
                        Resource.getString(
                        "PROPERTY_WRITEPOLICY_TEXT", "Write Policy") +
                        " : " + Resource.getString(
                        "WRITEPOLICY_WRITE_ADAPTIVE",
                        "Write Adaptive"))));
                break;
            default:
                panel.add(new StripePanel(
                        new JLabel(Resource.getString(
                        "PROPERTY_WRITEPOLICY_TEXT", "Write Policy") +
                                   " : " + "")));
        }
        // Read policy 4 shows Read Ahead Always and 12 shows Adaptive Read Ahead; every other
        // value, 0 included, falls through to No Read Ahead.
        switch (drive.getReadPolicy())
        {
            case 4:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_READPOLICY_TEXT",
                        "Read Policy") + " : " + Resource.getString(
                        "READ_AHEAD_ALWAYS", "Read Ahead Always"))));
                break;
            case 12:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_READPOLICY_TEXT",
                        "Read Policy") + " : " + Resource.getString(
                        "READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"))));
                break;
            default:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_READPOLICY_TEXT",
                        "Read Policy") + " : " + Resource.getString(
                        "READ_AHEAD_NONE", "No Read Ahead"))));
                break;
        }
        // Access policy 0, 2 and 3 show Read Write, Read Only and Blocked; 1 or any other value
        // leaves the value empty.
        switch (drive.getInformation().getldConfig().getproperties().
                getaccessPolicy())
        {
            case 0:
                panel.add(new StripePanel(new JLabel(
                        Resource.getString("PROPERTY_ACCESSPOLICY_TEXT",
                                           "Access Policy") +
                        " : " + Resource.getString("LD_ACCESS_RDWRITE",
                        "Read Write"))));
                break;
            case 2:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_ACCESSPOLICY_TEXT",
                        "Access Policy") + " : " + Resource.getString(
                        "LD_ACCESS_RDONLY", "Read Only"))));
                break;

            case 3:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "PROPERTY_ACCESSPOLICY_TEXT",
                        "Access Policy") + " : " + Resource.getString(
                        "LD_ACCESS_BLOCKED",
                        "Blocked"))));

                break;
            default:
                panel.add(new StripePanel(
                        new JLabel(Resource.getString(
                        "PROPERTY_ACCESSPOLICY_TEXT", "Access Policy") +
                                   " : " + "")));
        }
        // IO cache policy 0 shows Direct IO and 96 shows Cached IO; any other value leaves the
        // value blank.
        switch (drive.getIOCachePolicy())
        {
            case 0:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy") +
                        " : " + Resource.getString("IOPOLICY_DIRECT",
                        "Direct IO"))));
                break;
            case 96:
                panel.add(new StripePanel(new JLabel(Resource.getString(
                        "RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy") +
                        " : " + Resource.getString("IOPOLICY_CACHED",
                        "Cached IO"))));
                break;
            default:
                panel.add(new StripePanel(
                        new JLabel(Resource.getString(
                        "RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy") + " : " +
                                   "")));
                break;

        }

        MR_LD_PARAMETERS myparams = drive.getInformation().getldConfig().getparams();

        String lvlstr;
        // The drive's parent is cast to SASAdapter here and below, which throws ClassCastException
        // if the parent is of another type.
        raidLevels_MR_CTRL_INFO raidCtrlInfo = ( (SASAdapter) drive.parent()).getInformation().
            getraidLevels_MR_CTRL_INFO();
        // PRL 17 is handled on its own. On adapter type 1 it reads "10" when the drive spans more
        // than one array and "1" otherwise. On any other adapter type it reads "1E".
        if (myparams.getPRL() == 17)
        {
            if ( ( (SASAdapter) drive.parent()).getAdapterType() == 1)
            {
                if ( (raidCtrlInfo.getSRL_03() != 0) && (drive.getArrayCount() > 1))
                {
                    lvlstr = "10";
                }
                else if ( (raidCtrlInfo.getSRL_03() == 0) && (drive.getArrayCount() > 1))
                {
                    lvlstr = "10";
                }
                else
                {
                    lvlstr = "1";
                }
            }
            else if ( ( (SASAdapter) drive.parent()).getAdapterType() == 2)
            {
                lvlstr = "1E";
            }
            else
            {
                lvlstr = "1E";
            }
        }
        else if ( (raidCtrlInfo.getSRL_03() != 0) && (drive.getArrayCount() > 1))
        {
            // For other PRL values, more than one array appends "0" whatever getSRL_03 returns, so
            // PRL 5 across 2 arrays gives "50".
            lvlstr = myparams.getPRL() + "0";
        }
        else if ( (raidCtrlInfo.getSRL_03() == 0) && (drive.getArrayCount() > 1))
        {
            lvlstr = myparams.getPRL() + "0";
        }
        else if (myparams.getSRL() == 1)
        {
            // With a single array, getSRL 1 appends "1" (PRL 5 gives "51"); otherwise the bare PRL
            // number is shown.
            lvlstr = myparams.getPRL() + "1";
        }
        else
        {
            lvlstr = myparams.getPRL() + "";
        }
        panel.add(new StripePanel(new JLabel(Resource.getString(
                "PROPERTY_LDRIVERL_TEXT", "Current RAID Level") +
                                             " : " + lvlstr)));
        leftPanel.add(panel);

        JTree tree = new JTree();
        tree.setCellRenderer(parent.renderer);

        // The renderer is set before the tree is filled; createTree installs a fresh model and
        // expands it.
        createTree(tree, drive);

        // Both the name label and the preview caption point at the tree, so either mnemonic moves
        // focus to it.
        label.setLabelFor(tree);
        JScrollPane scrollPane = new JScrollPane(tree);
        // A fixed preferred size keeps the preview at 350 by 290 pixels however many drives it
        // lists.
        scrollPane.setPreferredSize(new Dimension(350, 290));

        String labelText[] = Resource.getResourceMnemonic(Resource.getString(
                "MSG_LABEL_PREVIEW",
                "(P)review"));
        JLabel spacer = new JLabel(labelText[0]);
        if (labelText.length == 2)
            spacer.setDisplayedMnemonic(labelText[1].charAt(0));
        spacer.setLabelFor(tree);

        rightPanel.add(spacer, BorderLayout.NORTH);
        rightPanel.add(scrollPane, BorderLayout.CENTER);

        add(leftPanel, BorderLayout.WEST);
        add(rightPanel, BorderLayout.EAST);
    }

    /**
     * Builds the preview model. The root wraps the logical drive with code 3, and each child wraps
     * a physical drive with code 2 plus a flag marking it new. Members are taken array by array in
     * their stored order, and selected drives are appended afterwards, so existing members always
     * come before additions.
     */
    private void createTree(JTree tree, SASLogicalDrive dr)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new
                GUIData(dr, 3, false));
        SASArray[] array = dr.getArrayList();

        for (int i = 0; i < array.length; i++)
        {

            SASPhysicalDrive[] pdArray = array[i].getPhysicalDriveList();
            for (int j = 0; j < pdArray.length; j++)
            {
                SASPhysicalDrive pd = pdArray[j];
                DefaultMutableTreeNode physicalDriveNode = null;

                //Show the drive from old array only if the drive is NOT in the selected list
                if (BaseReconWizardDialog.currentMode == 2)
                {

                    // In mode 2 a member whose device ID equals any selected drive's ID is skipped
                    // entirely; the pd null check means a null entry never matches.
                    boolean isSelectedDrive = false;
                    ArrayList list = BaseReconWizardDialog.reconDriveSelWizardDialog.
                        getSelectedPhysicalDrives();
                    for (int k = 0; k < list.size(); k++)
                    {

                        SASPhysicalDrive selPD = (SASPhysicalDrive) list.get(k);
                        if (pd != null &&
                            (pd.getDeviceId() == selPD.getDeviceId()))
                        {
                            isSelectedDrive = true;
                            break;
                        }
                    }
                    if (isSelectedDrive)
                    {
                        continue;
                    }

                }

                // Delete mode and null entries take the port-matching path; for a null pd the loop
                // breaks at once and no node is built.
                if (this.isDelete || (pd == null))
                {

                    //Mark the drive as new if it is on the port of a selected drive
                    boolean newPD = false;
                    ArrayList list = BaseReconWizardDialog.reconDriveSelWizardDialog.
                        getSelectedPhysicalDrives();
                    for (int k = 0; k < list.size(); k++)
                    {
                        SASPhysicalDrive selPD = (SASPhysicalDrive) list.get(k);
                        if (pd == null)
                            break;
                        // A member on the same connected adapter port as any selected drive is
                        // flagged new (true); matching stops at the first hit.
                        if (pd.getInformation().getconnectedAdapterPort() ==
                            selPD.getInformation().getconnectedAdapterPort())
                        {
                            physicalDriveNode = new DefaultMutableTreeNode(new
                                GUIData(pd, 2,
                                        true));

                            System.out.println("am in newPD :" +
                                               physicalDriveNode.toString());
                            newPD = true;
                            break;
                        }
                    }

                    // Without a port match, the member is shown as an ordinary existing drive.
                    if (newPD == false && pd != null)
                        physicalDriveNode = new DefaultMutableTreeNode(new
                            GUIData(pd, 2,
                                    false));
                }
                else
                {
                    // In add mode every remaining member is shown unflagged, since pd is non-null
                    // on this branch.
                    physicalDriveNode = new DefaultMutableTreeNode(new
                            GUIData(pd, 2,
                                    false));

                }

                // Only a null pd leaves the node null at this point, so such entries are dropped
                // rather than added to the root.
                if (physicalDriveNode == null)
                    continue;
                root.add(physicalDriveNode);
            }

        }

        //Add selected drives for ADD mode
        if (BaseReconWizardDialog.reconDriveSelWizardDialog != null && !isDelete)
        {
            ArrayList list = BaseReconWizardDialog.reconDriveSelWizardDialog.
                getSelectedPhysicalDrives();
            // Each selected drive is appended flagged new, in selection order, after all existing
            // members.
            for (int k = 0; k < list.size(); k++)
            {
                SASPhysicalDrive selPD = (SASPhysicalDrive) list.get(k);
                root.add(new DefaultMutableTreeNode(new GUIData(selPD,
                        2, true)));
            }
        }

        // Installing a new model replaces the default content the no-argument JTree constructor
        // shows.
        tree.setModel(new DefaultTreeModel(root));

        //Expand the tree
        int row = 0;
        // getRowCount grows as rows expand, so the loop also reaches child rows revealed by
        // earlier expansions. With only a root, row 0 is expanded once and the loop ends.
        do
            tree.expandRow(row);
        while (++row < tree.getRowCount());
    }

    /**
     * The spacer panel is panel used to provide vertical spacing for the labels.
     *
     */
    private class StripePanel extends JPanel
    {
        public StripePanel(JLabel lbl)
        {
            // Insets leave 15 pixels below each label and 5 at the sides, and the empty border
            // adds 15 at the sides and 5 below; this is what spaces the GridLayout rows apart.
            // weightx 1 with horizontal fill lets the label span the width, anchored left.
            GridBagConstraints c = new GridBagConstraints();
            setLayout(new GridBagLayout());

            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 5, 15, 5);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            c.gridx = 0;

            setBorder(BorderFactory.createEmptyBorder(0, 15, 5, 15));
            add(lbl, c);
        }
    }
}
