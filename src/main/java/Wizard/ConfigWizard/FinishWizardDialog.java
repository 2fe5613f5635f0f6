/*
 * Shows the final summary of a manual or guided configuration before it is written. The summary
 * lists the new virtual disks with their arrays, drives and new spares, and, when the engine
 * reports any, the newly created arrays that would stay unused if written now. Finish writes the
 * engine's configuration and closes. Back and the step links reopen earlier dialogs with the same
 * engine. In guided mode Back first deletes the pending configuration and restarts guided
 * configuration with a new engine, while an added Modify button goes to manual virtual disk
 * creation without clearing anything.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FinishWizardDialog extends BaseConfigWizardDialog
{
    private String[]        mnemonics;
    private JTree           unusedArrayTree;
    private JTree           summaryTree;
    /**
     * Set by the caller; it decides both the button row built in the constructor and what back()
     * does.
     */
    private boolean         isGuidedMode;
    /**
     * Assigned by refreshUnusedArrays and read by the constructor to decide whether the unused
     * array panel is added.
     */
    private ArrayList       unusedArrays;

    public FinishWizardDialog(BaseConfigEngine engine, boolean isGuidedMode, int intModeSelected)
    {
        super(engine);
        setSelectedMode(intModeSelected);
        unusedArrayTree = new JTree();
        summaryTree     = new JTree();
        this.isGuidedMode = isGuidedMode;

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));    // for button
        nextButton.setText(mnemonics[0]);                                                                                                         // "Finish"
        if (mnemonics.length == 2)
        {
            nextButton.setMnemonic(mnemonics[1].charAt(0));
        }

        centerPanel.setLayout(new BorderLayout());

        // Must run before the size check below, because this call is what assigns unusedArrays.
        refreshUnusedArrays();
        unusedArrayTree.setCellRenderer(renderer);
        refreshLDSummary();
        summaryTree.setCellRenderer(renderer);

        if (unusedArrays.size() > 0) // if there are unused arrays
        {
            JPanel unusedArrayPanel = new JPanel(new BorderLayout());
            unusedArrayPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_UNUSEDARRAYS_TEXT", "Unused Arrays")));
            unusedArrayPanel.add(new JScrollPane(unusedArrayTree));
            // Width scales with the screen at 150 per 1024 pixels; on a 1280 wide screen that is
            // 1280*150/1024 = 187 after integer division.
            unusedArrayPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*150/1024, 0));
            centerPanel.add(unusedArrayPanel, BorderLayout.EAST);
        }

        JPanel ldPanel = new JPanel(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary"));
        JLabel ldLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
        {
          ldLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        ldLabel.setLabelFor(summaryTree);
        ldPanel.add(ldLabel, BorderLayout.NORTH);
        ldPanel.add(new JScrollPane(summaryTree), BorderLayout.CENTER);
        centerPanel.add(ldPanel, BorderLayout.CENTER);

        // Guided mode rebuilds the button row as Cancel, Back, Modify, Finish; otherwise the
        // inherited row is kept.
        if (isGuidedMode) // if guided mode
        {
            bottomPanel.removeAll();

            bottomPanel.add(cancelButton);
            bottomPanel.add(backButton);
            mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));    // for button

            JButton modifyButton = new JButton(mnemonics[0]);
            if (mnemonics.length == 2)
            {
                modifyButton.setMnemonic(mnemonics[1].charAt(0));
            }

            modifyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Unlike back(), this keeps the pending configuration so the guided result can
                    // be edited in the manual virtual disk dialog.
                    dispose();
                    new VirtualDiskCreationDialog(engine, getSelectedMode());
                }
            });
            modifyButton.setToolTipText(Resource.getString("BUTTON_MODIFY_DSC", "Modify"));
            bottomPanel.add(modifyButton);
            bottomPanel.add(nextButton);
        }


        pack();
        // Replaces the packed size with a screen-relative one: on 1280 by 1024 that is
        // 1280*800/1024 = 1000 wide and 1024*600/768 = 800 high.
        setSize(MainFrame.SCREEN_SIZE.width*800/1024, MainFrame.SCREEN_SIZE.height*600/768);
        show();
    }

    /**
     * The dialog is disposed first in both branches. In guided mode a failing deleteEveryThing
     * shows a corruption message and opens no further dialog. A failure while creating the
     * AssistedConfigEngine is ignored, and the previous engine is kept. Outside guided mode, the
     * manual creation dialog that fits the adapter type reopens with the configuration intact.
     */
    public void back()
    {
        dispose();

        if (isGuidedMode)
        {
            try
            {
                engine.deleteEveryThing();
            }
            catch (Exception e)
            {
                new CustomMsgBox(this, Resource.getString("MSG_CONFIG_CORRUPTED", "Configuration Corrupted !"));
                e.printStackTrace();
                return;
            }

            try
            {
                engine = new AssistedConfigEngine(engine.getCurrentAdapter());
            }
            catch (Exception e)
            {
            }

            new GuidedConfigDialog((ConfigEngine)engine, getSelectedMode());
        }
        else
        {
            // adapter type 2 uses the IR virtual disk creation dialog
            if(engine.getCurrentAdapter().getAdapterType() == 2)
               new IRVirtualDiskCreationDialog((IRConfigEngine)engine, getSelectedMode());
            else
               new VirtualDiskCreationDialog(engine, getSelectedMode());
        }
    }

    /**
     * Writes the pending configuration, with a separate message for each failure type; the dialog
     * closes whether the write succeeded or not.
     */
    public void next()
    {
        try
        {
            engine.writeConfiguration();

        }
        catch (VKOperationFailedException e)
        {
            CustomMsgBox.errorMsg(e);

            e.printStackTrace();
        }
        catch (VKNotRespondingException e)
        {
            new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING","Device not responding !"));
            e.printStackTrace();
        }
        catch (Exception e)
        {
            new CustomMsgBox(this,Resource.getString("MSG_CONFIG_FAILED","Can not write configuraion : Unknown Exception !"));
            e.printStackTrace();
        }
        dispose();
    }

    /**
     * Index 3 is the Finish entry in getStepNames.
     */
    public int getStep()
    {
        return 3;
    }

    public Object[] getStepNames()
    {
        String[] names = {
                    Resource.getString("MODE_SEL_STEP","Mode Selection"),
                    Resource.getString("MANUAL_MODE_ARRAY","Array Selection"),
                    Resource.getString("MANUAL_MODE_LOGICALDRIVE","Virtual Disk Creation"),
                    Resource.getString("MANUAL_MODE_FINISH","Finish")
                        };
        return names;
    }

   /**
    * Step 0 opens mode selection only for a ConfigEngine, and step 1 reopens array selection. Step
    * 2 goes through back(), so in guided mode it also clears the pending configuration. Step 3 and
    * any other value do nothing here.
    */
   public void goToStep(int step)
  {
        if (step == 0 && engine instanceof ConfigEngine )
        {
            dispose();
            new ModeSelectionDialog(engine, getSelectedMode());
        }

        else if(step == 1)
        {
            dispose();
            new ArraySelectionDialog(engine, getSelectedMode());
        }
                else if (step ==2)
                {
                    back();
                }

  }
    /**
     * Leaves the tree untouched when the engine reports no unused arrays; otherwise builds a root
     * holding one populated array node per unused array.
     */
    private void refreshUnusedArrays()
    {
        unusedArrays = engine.getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW();
        if (unusedArrays.size() <= 0) // if no unused array
        {
            return;
        }

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("UNUSED_ARRAYS_TEXT", "Unused Arrays"), (int)0));
        for (int i=0; i<unusedArrays.size(); i++)
        {
            ArrayData arrayData = (ArrayData)unusedArrays.get(i);
            DefaultMutableTreeNode arrayNode = populateArrayNode(arrayData);
            root.add(arrayNode);
        }
        DefaultTreeModel model = new DefaultTreeModel(root);
        unusedArrayTree.setModel(model);
        expandTree(unusedArrayTree);
    }

    /**
     * Builds a label root with one node per new virtual disk, each holding the array nodes reached
     * through its array holes; the root's flag 0 keeps the default icon.
     */
    private void refreshLDSummary()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLDCREATED_TEXT", "New Virtual Disk"), (int)0));
        ArrayList al = engine.getNewlyCreatedLDs();
        for (int i=0; i<al.size(); i++)
        {

            LDData ldData = (LDData)al.get(i);
            DefaultMutableTreeNode ldNode = new DefaultMutableTreeNode(new GUIData(ldData,BaseConfigWizardDialog.LDRIVE_NODE));

            ArrayList sub = ldData.constituentArrayHoles();

            for (int j=0; j<sub.size(); j++)
            {
                ArrayData arrayData = ((ArrayHoleData)sub.get(j)).getArrayData();
                DefaultMutableTreeNode arrayNode = populateArrayNode(arrayData);
                ldNode.add(arrayNode);
            }
            root.add(ldNode);
        }
        DefaultTreeModel model = new DefaultTreeModel(root);
        summaryTree.setModel(model);
        expandTree(summaryTree);
    }

   public String getStatus()
   {
       return Resource.getString("MSG_STATUS_FINISH","View the summary and finally press Finish to write the configuration");
   }

   /**
    * Picks the help page from the mode given to the constructor; 0, -1 or any other unmatched
    * value falls back to the default page.
    */
   public String getHelpPage()
   {
     switch(getSelectedMode())
     {
       case BaseConfigWizardDialog.c_intMODE_AUTO:
       return HelpContextResourse.getHelpPageName( "HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
       case BaseConfigWizardDialog.c_intMODE_GUIDED:
       return HelpContextResourse.getHelpPageName( "HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
       case BaseConfigWizardDialog.c_intMODE_MANUAL:
       return HelpContextResourse.getHelpPageName( "HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
     }
     return HelpContextResourse.getHelpPageName( "HELP_PAGE_DEFAULT");
   }
   /**
    * Returns true only when the user confirms the close prompt.
    */
   public boolean warningDialog()
   {
      if ( !CustomMsgBox.confirm(getContentPane(),Resource.getString( "MSG_WARNING_DIALOG", "Do you want to close the window ?")))
      {
        return false;
      }
      return true;
   }
 }
