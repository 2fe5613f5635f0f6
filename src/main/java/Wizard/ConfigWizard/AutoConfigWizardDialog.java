/*
 * Shows the last step of the automatic configuration path. An AutoConfigEngine builds a
 * configuration for the current adapter, and the dialog presents the resulting new virtual disks
 * as a tree with their arrays, drives and newly dedicated spares. Both combo boxes, redundancy and
 * initialization type, lead into autoConfigure. That method rebuilds the engine from scratch and
 * then refreshes the summary tree, so the tree follows the latest choice. Finish writes the
 * engine's configuration to the adapter and closes, while Modify and the step links pass the same
 * engine on to the manual wizard dialogs.
 */
package Wizard.ConfigWizard;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.AutoConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class AutoConfigWizardDialog extends BaseConfigWizardDialog
{

    /**
     * Reused holder for Resource.getResourceMnemonic results: the first entry is the visible text,
     * and a second entry, when present, supplies the mnemonic character.
     */
    private String[]        mnemonics;
    private JTree           summaryTree;
    /**
     * Index 0 means no redundancy and index 1 means with redundancy; the listeners pass true to
     * autoConfigure only for index 1.
     */
    private JComboBox       autoMode;
    /**
     * Entries carry flag values 0, 1 and 2, and autoConfigure writes the selected one as a byte
     * into every newly created virtual disk.
     */
    private JComboBox       initState;


    public AutoConfigWizardDialog(ConfigEngine engine, int selectedMode)
    {
        super(engine);
        summaryTree = new JTree();
        autoMode= new CustomComboBox(new Object[]{Resource.getString("LABEL_NOREDUNDANCY_TEXT","No Redundancy"),Resource.getString("LABEL_WITHREDUNDANCY_TEXT","With Redundancy")});
        initState=new CustomComboBox(new Object[]{ new GUIData(Resource.getString("NO_INIT_TEXT","No Initialization"),(int)0),
                                                   new GUIData(Resource.getString("QUICK_INIT_TEXT","Fast Initialization"),(int)1),
                                                   new GUIData(Resource.getString("FULL_INIT_TEXT","Full Initialization"),(int)2),
                                                });


        setSelectedMode(selectedMode);

        // The inherited next button is relabelled Finish, because next() in this dialog writes the
        // configuration.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));    // for button
        nextButton.setText(mnemonics[0]);                                                                                                                           // "Finish"
        if (mnemonics.length == 2)
        {
            nextButton.setMnemonic(mnemonics[1].charAt(0));
        }

        // The inherited back button becomes Modify; back() opens manual virtual disk creation with
        // the auto-built engine.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));    // for button
        backButton.setText(mnemonics[0]);                                                                                                                   // "Modify"
        if (mnemonics.length == 2)
        {
            backButton.setMnemonic(mnemonics[1].charAt(0));
        }

        centerPanel.setLayout(new BorderLayout(0, 0));
        summaryTree.setCellRenderer(renderer);
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary"));
        JLabel ldLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
        {
          ldLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        ldLabel.setLabelFor(summaryTree);
        JPanel ldPanel = new JPanel(new BorderLayout());
        ldPanel.add(ldLabel, BorderLayout.NORTH);
        ldPanel.add(new JScrollPane(summaryTree), BorderLayout.CENTER);
        centerPanel.add(ldPanel, BorderLayout.CENTER);

        // GridLayout ignores the BorderLayout constraints used below, so the initialization panel
        // and the redundancy panel fill the two cells in the order they are added.
        JPanel southPane = new JPanel(new GridLayout(1, 2, 0, 0));
        centerPanel.add(southPane, BorderLayout.SOUTH);

        JPanel initStatePanel = new JPanel(new BorderLayout(0, 0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_INITIALIZATION_TEXT", "Initialization Type:"));
        JLabel initlabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
        {
          initlabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        initStatePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        initlabel.setLabelFor(initState);
        initStatePanel.add(initlabel, BorderLayout.NORTH);
        initStatePanel.add(initState, BorderLayout.CENTER);
        southPane.add(initStatePanel, BorderLayout.WEST);


        JPanel redundancyPanel = new JPanel(new BorderLayout(0, 0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_REDUNDANCY_TEXT", "Redundancy Type :"));
        JLabel label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
        {
          label.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }
        redundancyPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        label.setLabelFor(autoMode);
        redundancyPanel.add(label, BorderLayout.NORTH);
        redundancyPanel.add(autoMode, BorderLayout.CENTER);
        southPane.add(redundancyPanel,BorderLayout.CENTER);

        autoMode.setToolTipText(Resource.getString("AUTO_MODE_DSC", "Auto Mode"));
        autoMode.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {

                // The listener does not check the event type. The event from setSelectedIndex(-1)
                // is dropped by this guard, but a real change may run autoConfigure on both its
                // deselect and select events with the same new index.
                if(autoMode.getSelectedIndex() < 0) return;
                autoConfigure(
                    (autoMode.getSelectedIndex() == 1));
            }
        });
        initState.setToolTipText(Resource.getString("INIT_STATE_DSC", "intialization stage"));
        initState.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {

                // Changing the initialization type reruns the whole auto configuration with the
                // current redundancy choice, rather than only updating the flag on the existing
                // disks.
                if(initState.getSelectedIndex() < 0) return;
                autoConfigure(
                    (autoMode.getSelectedIndex() == 1));
            }
        });
        // Starts disabled, and autoConfigure enables it only when the new engine reports that
        // redundancy is possible; the programmatic selection below still fires the listener while
        // the box is disabled.
        autoMode.setEnabled(false);
        GUIUtils.addItemListeningToolTip(autoMode);
        GUIUtils.addItemListeningToolTip(initState);



        // reset then select the first entry so the listener runs the initial auto configuration
        autoMode.setSelectedIndex(-1);
        autoMode.setSelectedIndex(0);
        // Shown only after the first auto configuration has filled the summary tree.
        show();
    }


    /**
     * Returns 3, the index of the Finish entry in getStepNames.
     */
    public int getStep()
    {
        return 3;
    }

    /**
     * Creates a new AutoConfigEngine on the current adapter on every call, so earlier auto results
     * are dropped. It then runs the auto configuration with the given redundancy choice and stamps
     * the selected initialization flag on each new virtual disk. For example, with Fast
     * Initialization selected, flag 1 is cast to a byte and set on every disk from
     * getNewlyCreatedLDs. If the constructor throws, the field keeps the previous engine.
     */
    private void autoConfigure(boolean redundancy)
    {
        try
        {
            engine = new AutoConfigEngine(engine.getCurrentAdapter());
            // Decided again from the new engine on each run, so the redundancy box can become
            // disabled again after a rerun.
            if( ((AutoConfigEngine)engine).isRedundancyPossible())
            {
                autoMode.setEnabled(true);
            }
            else
                autoMode.setEnabled(false);

            ((AutoConfigEngine) engine).setOEM(VivaldiStartupDialog.OEM_TYPE);
            ((AutoConfigEngine) engine).doAutoConfig(redundancy);
            ArrayList newLDList = engine.getNewlyCreatedLDs();

            // apply the chosen initialization type to every new virtual disk
            int flag = ((GUIData)initState.getSelectedItem()).flag;
            for(int i = 0;i < newLDList.size(); i++)
            {
             ((LDData)newLDList.get(i)).setInitState((byte)flag);
            }
        }
        catch (MaxConfigLimitCrossedException e)
        {
            new CustomMsgBox(getContentPane(),Resource.getString("MSG_MAXCONFIG_EXCEEDED","Max Configuration limit exceeded !"));
            e.printStackTrace();
        }
        catch (ConfigurationNotAllowedException e)
        {
            new CustomMsgBox(getContentPane(),Resource.getString("MSG_CONFIG_NOTALLOWED","Configuration on this adapter is not allowed !"));
            e.printStackTrace();
        }
        catch (Exception e)
        {
            new CustomMsgBox(getContentPane(),Resource.getString("MSG_AUTOCONFIG_FAILED","Auto Configuration failed !"));
            e.printStackTrace();
        }

        // Runs after success and after every caught failure, so the tree shows whatever the engine
        // holds even when auto configuration stopped partway.
        refreshLDSummary();
    }

    /**
     * Writes the engine's pending configuration to the adapter, with a separate message for each
     * failure type; the dialog is disposed whether or not the write succeeded.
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
     * Closes this dialog and reopens manual virtual disk creation with the auto-built engine, so
     * its results can be edited before writing.
     */
    public void back()
    {
        dispose();
        new VirtualDiskCreationDialog(engine, getSelectedMode());
    }

   /**
    * Step 0 opens mode selection only when the engine is a ConfigEngine. Steps 1 and 2 reopen the
    * earlier manual dialogs with the current engine, and step 3 acts like Finish and writes the
    * configuration. Any other value does nothing.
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
				else if(step == 2)
				{
					dispose();
					new VirtualDiskCreationDialog(engine, getSelectedMode());
				}
				else if(step == 3)
            next();
	}

    /**
     * Four names in wizard order; their indices match the steps accepted by goToStep and the 3
     * returned by getStep.
     */
    public Object[] getStepNames()
    {
        String[] names = {
                Resource.getString("MODE_SEL_STEP","Mode Selection"),
                Resource.getString("MANUAL_MODE_ARRAY","Array Selection"),
                Resource.getString("MANUAL_MODE_LOGICALDRIVE","Virtual Disk Creation"),
                Resource.getString("AUTO_MODE_FINISH","Finish")
                         };
        return names;
    }

    /**
     * Rebuilds the model from scratch: a label root, one node per new virtual disk, and under each
     * disk the array node for every array hole it uses, filled in by populateArrayNode. An array
     * reached through two holes of one disk appears twice. The root's flag 0 matches no renderer
     * case, so it keeps the default icon.
     */
    private void refreshLDSummary()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT","New Virtual Disks"),(int)0));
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
        return Resource.getString("MSG_STATUS_AUTOCONFIG","Select modify to make desired changes to auto configuration parameters or Select Finish to complete Auto Configuration Wizard.");
    }

   public String getHelpPage()
   {
     return HelpContextResourse.getHelpPageName( "HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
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
