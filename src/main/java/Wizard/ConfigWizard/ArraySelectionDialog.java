/*
 * Builds the wizard step where the user groups unconfigured physical drives into new arrays and
 * dedicates hot spares to arrays. The left tree shows drives that can still be used, grouped under
 * the adapter, enclosures and expanders. The right tree lists existing arrays with space, arrays
 * created in this session, and a pending "New Array" node. Every button and combo handler first
 * changes the engine or the shared pending drive list, then calls refreshArraysWithSpace and
 * refreshUnconfiguredPDList, which rebuild both tree models from scratch. next and back dispose
 * this dialog and open the neighbouring wizard step with the same engine and mode.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.ConfigurationHelpers.UnsupportedConfigException;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.NetworkToJavaConverter;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ArraySelectionDialog extends BaseConfigWizardDialog
{

	/**
	 * Tree-node kind codes stored in GUIData.flag; both renderers and all handlers switch on them,
	 * so each value must stay distinct from the array and drive codes below.
	 */
	private static final int ADAPTER_NODE = 4;
	private static final int PORT_NODE = 5;
	private static final int PD_HOT_SPARE= 6;
	private static final int ENCLOSURE_NODE = 7;
	/**
	 * Codes 1 to 3 mark items built in this session; the negative codes mark arrays and drives
	 * that already existed, so a flag check alone tells whether an item can be removed.
	 */
	public static final int NEW_ARRAY_CREATED = 1;
	private static final int PD_IN_NEW_ARRAY=2;
	public static final int NEW_ARRAY_TO_BE_CREATED=3;
	/**
	 * Public so other wizard steps can read the same flag values.
	 */
	public static final int PD_IN_OLD_ARRAY=-2;
	public static final int OLD_ARRAY=-1;
	/**
	 * Both tree models are replaced on every refresh, so references to old nodes are no longer
	 * valid after a refresh.
	 */
	private JTree arrayTree = new JTree();
	private DefaultTreeModel arrayTreeModel;
	private DefaultTreeModel pdTreeModel;
	private JTree pdTree = new JTree();
	private DefaultMutableTreeNode  arrayNdRoot = new DefaultMutableTreeNode();
	/**
	 * Drives (SASPhysicalDrive) chosen for the array not yet accepted. They are hidden from the
	 * drive tree and shown under the pending node, and the list is cleared only after a successful
	 * createNewArray.
	 */
	private ArrayList pdListForCurrentArray = new ArrayList();
	private JButton rightArrow = new JButton(Resource.getImage("RIGHT_ARROW", "rightarrow.jpg"));
	private JButton leftArrow = new JButton(Resource.getImage("LEFT_ARROW", "leftarrow.jpg"));
	private JButton acceptButton = new JButton(Resource.getString("ACCEPT_ARRAY","Accept"));
	private JLabel labelHotSpare;
	/**
	 * Lists the arrays the selected drive may be dedicated to as a hot spare; index 0 always holds
	 * a prompt entry that the item listener ignores.
	 */
	private JComboBox hspArray = new CustomComboBox();
	/**
	 * Reused for every localized label: element 0 is the display text, and element 1, when
	 * present, supplies the mnemonic character.
	 */
	private String[] mnemonics;

	/**
	 *default Constructor of ArraySelectionDialog
	 */
	public ArraySelectionDialog(BaseConfigEngine configEngine,int selectedMode)
	{
		super(configEngine);


		// The array may hold one element, so the mnemonic is set only when it has length 2.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("ACCEPT_ARRAY","Accept"));

		hspArray.setToolTipText(Resource.getString("HOTSPEAR_ARRAY_DSC","Hotspear Array"));
		//add strings which gets replaces if mnemonic exist.
		acceptButton.setText(mnemonics[0]);
		if(mnemonics.length == 2)
		{
			acceptButton.setMnemonic(mnemonics[1].charAt(0));
		}
		//end of replacing mnemonics

		this.setSelectedMode(selectedMode);

		acceptButton.setToolTipText(Resource.getString("ACCEPT_ARRAY_DSC","Accept"));

		// With an IRConfigEngine, going back to mode selection is not allowed, and goToStep also
		// skips back() because it requires ConfigEngine.
		if(engine instanceof IRConfigEngine)
		{
		 backButton.setEnabled(false);
		}
		// The first fill of both trees happens before the listeners are attached, so building the
		// trees here triggers no handler.
		refreshUnconfiguredPDList();
		refreshArraysWithSpace();


		arrayTree.setRootVisible(false);
		arrayTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		pdTree.setRootVisible(true);


		//add strings which gets replaces if mnemonic exist.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADD_TEXT","Add"));

		rightArrow.setText(mnemonics[0]);
		if(mnemonics.length == 2)
		{
			rightArrow.setMnemonic(mnemonics[1].charAt(0));
		}
		//end of replacing mnemonics
		rightArrow.setToolTipText(Resource.getString("BUTTON_ADD_DSC","Add"));
		rightArrow.setHorizontalTextPosition(AbstractButton.LEFT);
		rightArrow.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Checked before reading arrayNdRoot, because the pending New Array node is
					// appended only when a new array can be created.
					if(!engine.canCreateNewArray())
					{
						if(engine instanceof IRConfigEngine)
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_NOMORE_ARRAY_INONESHOT","No additional arrays may be created in this configuration."));
						}
						else
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_NOMORE_ARRAY","No more array can be created : Maximum Number is : ")+ BaseConfigEngine.MAX_ARRAYS);
						}
						return;
					}
					// The pending node is appended last by refreshArraysWithSpace, so the last
					// child of the root is the array being built.
					DefaultMutableTreeNode currentNewArrayNode =
						(DefaultMutableTreeNode)arrayNdRoot.getChildAt(arrayNdRoot.getChildCount() -1);
					// Only PD_IN_NEW_ARRAY nodes are collected; adapter, enclosure and hot-spare
					// nodes in a multi-selection are skipped silently, and if nothing usable
					// remains the handler returns without refreshing.
					TreePath[] selectedNodes = pdTree.getSelectionPaths();
					if(selectedNodes != null && selectedNodes.length > 0)
					{
						ArrayList toAdd = new ArrayList();
						for(int i = 0; i< selectedNodes.length;i++)
						{
							DefaultMutableTreeNode node =
								(DefaultMutableTreeNode)selectedNodes[i].getLastPathComponent();
							GUIData nodeData = (GUIData)node.getUserObject();
							if(nodeData.flag == PD_IN_NEW_ARRAY)
							{
								toAdd.add(nodeData);
							}
							else
							{
							    continue;
							}
						}

							if(toAdd.size() > 0)
							{
							    // MegaRAID is not supporting mixing of SAS and SATA drives into same Array 
							    // If SAS and SATA disks are selected then an error popup should be shown
								if(engine.getCurrentAdapter().getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0 && engine instanceof IRConfigEngine)
								{
                                    // The check runs only when the adapter forbids mixing in one
                                    // array and the engine is IR. The reference type comes from
                                    // the first pending drive, or, if none are pending, from the
                                    // first selected drive.
                                    byte driveType;
                                    // If its a new array, check whether its empty
                                    if(pdListForCurrentArray.size() > 0)
                                    {
									    // If array is not empty then compare the selected drive type with the first drive 
									    // inside the array
                                        driveType = ((SASPhysicalDrive)pdListForCurrentArray.get(0)).getDriveType();
                                    }
                                    else
                                    {
                                        //if array is empty then compare with first selected drive 
                                        driveType = ((SASPhysicalDrive)((GUIData)toAdd.get(0)).value).getDriveType();
                                    }
                                   
                                    // One mismatch rejects the whole selection, so no drive is
                                    // added in part.
                                    for(int j=0; j< toAdd.size(); j++)
										if(((SASPhysicalDrive)((GUIData)toAdd.get(j)).value).getDriveType() != driveType)
										{
										    new CustomMsgBox(Resource.getString("MSG_SAS_SATA_MIX_NOT_ALLOWED","Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array."));
											// Mixing of SAS and SATA drives not allowed, so return
											return;
										}
								}

								// The pending node already holds one child per pending drive, so
								// this is the array's row count after adding. For example, 3
								// pending plus 2 selected gives 5, which must not exceed
								// MAX_ROW_SIZE.
								int size = currentNewArrayNode.getChildCount() + toAdd.size();
								if(size > BaseConfigEngine.MAX_ROW_SIZE)
								{
									new CustomMsgBox(getContentPane(),
										Resource.getString("MSG_MAXPDINARRAY_EXCEEDED","No more Physical Drive can be added to this array : Maximum Number is : ")
											+ BaseConfigEngine.MAX_ROW_SIZE);
									return;
								}
								// Only the drive objects go into the pending list; the tree nodes
								// are rebuilt from it by the refreshes below.
								for(int i=0; i< toAdd.size();i++)
								{
									pdListForCurrentArray.add(((GUIData)toAdd.get(i)).value);
								}
							}
							else
							{
								return;
							}
						// The array tree is rebuilt first, then the drive tree, which hides the
						// new pending drives and may disable this button once every unconfigured
						// drive is pending.
						refreshArraysWithSpace();
						refreshUnconfiguredPDList();
					}
				}
			}
		);

		//add strings which gets replaces if mnemonic exist.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVE_TEXT","Remove"));

		leftArrow.setText(mnemonics[0]);
		if(mnemonics.length == 2)
		{
			leftArrow.setMnemonic(mnemonics[1].charAt(0));
		}
		//end of replacing mnemonics
		leftArrow.setHorizontalTextPosition(AbstractButton.RIGHT);
		leftArrow.setToolTipText(Resource.getString("BUTTON_REMOVE_DSC","Remove"));
		leftArrow.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Removal works on the single node selected in the array tree; with nothing
					// selected the click does nothing.
					Object selectedElement =
						arrayTree.getLastSelectedPathComponent();
					if(selectedElement == null) return;
					DefaultMutableTreeNode selectedNode =
						(DefaultMutableTreeNode)selectedElement;
					GUIData nodeData = (GUIData)selectedNode.getUserObject();


					// Flags not listed, such as existing arrays, their drives and hot spares, fall
					// through with no change, but both trees are still refreshed.
					switch(nodeData.flag)
					{
						// An array accepted earlier in this session is removed from the engine
						// only after the user confirms; failures are reported and the trees still
						// refresh.
						case NEW_ARRAY_CREATED: //A newly created array is selected for deletion
							{
								boolean choice =
									CustomMsgBox.confirm(getContentPane(),
										Resource.getString("MSG_CONFIRM_ARRAYDELETE","This will delete the Array. Are you sure ?"));
								if (choice == false) return;
								try
								{
									((ArrayData)nodeData.value).deleteNewArray();
								}
								catch(IlligalConfigOperationException iecE)
								{
									new CustomMsgBox(getContentPane(),Resource.getString("MSG_DELARRAY_ILLEGAL","Cannot Delete new Array : Illegal Configuration Exception !"));
									iecE.printStackTrace();
								}
								catch(Exception e)
								{
									new CustomMsgBox(getContentPane(),Resource.getString("MSG_DELARRAY_FAILED","Cannot Delete new Array : Unknown Exception !"));
									e.printStackTrace();
								}
							}
							break;

						// A new-array drive may sit either under the pending node or under an
						// array already accepted in this session; the parent's flag decides which.
						case PD_IN_NEW_ARRAY:
							 {
							 	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
						 		GUIData parentData = (GUIData)parentNode.getUserObject();

								//if parent Array is  New array
						 		if(parentData.flag == NEW_ARRAY_TO_BE_CREATED)
								{
									pdListForCurrentArray.remove(((GUIData)selectedNode.getUserObject()).value);
								}	
								else
								{
									// The parent here is an accepted new array, so the drive must
									// be removed through ArrayData rather than from the pending
									// list.
									ArrayData parentArray = (ArrayData)parentData.value;

									//if engine is IRConfigEngine then check if minimum rows=2(MIN_ROW_SIZE)
									if (engine instanceof IRConfigEngine
													&& parentArray.getRowSize() <= BaseConfigEngine.MIN_ROW_SIZE)
									{
										// This break leaves the switch, so with the IR engine an
										// array at or below MIN_ROW_SIZE keeps its drive and only
										// the refresh runs.
										break;
									}

									//Check if LD is defined on this array or not
									boolean isLDDefined= parentArray.isAnyLDDefinedOnThisArray();

									// A drive can leave the array only while no virtual disk is
									// defined on it.
									if(!isLDDefined)
									{ 
										SASPhysicalDrive pd = (SASPhysicalDrive)((GUIData)selectedNode.getUserObject()).value;
										
										try
										{
											//Remove PD from the array
											parentArray.deletePDFromArray(pd);
										}
										catch(Exception e)
										{
											new CustomMsgBox(getContentPane(),Resource.getString("MSG_DELPDFROMARRAY_FAILED","Cannot delete Physical Drive from the array !"));
											e.printStackTrace();
										}
									}
									else
									{
										new CustomMsgBox(getContentPane(),Resource.getString("MSG_DELPDFROMARRAY_LDEXISTS","Cannot delete Physical Drive from the array because one or more Virtual Disk is defined on this array!"));

									}
								}
							}
							break;

						// Selecting the pending node itself returns all of its drives to the drive
						// tree at once.
						case NEW_ARRAY_TO_BE_CREATED:
							{
								pdListForCurrentArray.clear();
							}
							break;
					}
					// Runs after every case, including the ones that changed nothing, so the
					// button states always match the engine.
					refreshArraysWithSpace();
					refreshUnconfiguredPDList();
				}
			}
		);
		centerPanel.setLayout(new BorderLayout());
		// The note sits above both panes; the drive list on the left and the array list in the
		// centre follow.
		JLabel noteLable = new JLabel(Resource.getString("CONFIGURATION_NOTE","<html>Note: Drives containing boot partitions or foreign configurations will not \nbe listed because they can not be used in new configurations.</html>"));
		centerPanel.add(noteLable,BorderLayout.NORTH);

		// Left pane: the drive tree with the Add button, and the hot-spare combo below it when the
		// adapter supports hot spares.
		JPanel pdPane = new JPanel(new BorderLayout(20,20));


		//add strings which gets replaces if mnemonic exist.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_DRIVES","Unconfigured Drives"));

		// setLabelFor links the mnemonic to pdTree, so the key moves focus to the tree.
		JLabel pdLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2)
		{
			pdLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		//end of replacing mnemonics
		pdLabel.setLabelFor(pdTree);
		JPanel pdPanel = new JPanel(new BorderLayout());
		pdPanel.add(pdLabel, BorderLayout.NORTH);
		pdPanel.add(new JScrollPane(pdTree), BorderLayout.CENTER);
		pdPane.add(pdPanel, BorderLayout.CENTER);

		JPanel rightArrowPanel = new JPanel(new BorderLayout());
		JPanel rightPanel = new JPanel();
		rightPanel.add(rightArrow);
		rightArrowPanel.add(rightPanel, BorderLayout.NORTH);

		// Hot spare controls are not offered for adapter type 2
		if(engine.getCurrentAdapter().getAdapterType()!=2)
		{
			// Dedicates the drive selected in pdTree to the array chosen in the combo.
			// Programmatic resets to index 0 return at once, so only a real user choice acts.
			hspArray.addItemListener(
									 new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent arg0)
										 {
											 // Index 0 is the prompt entry whose value is a
											 // String, not an ArrayData, so it must never reach
											 // the cast below.
											 if(hspArray.getSelectedIndex() <= 0) return;
											 ArrayData array = (ArrayData)((GUIData)hspArray.getSelectedItem()).value;
											 if(array == null) return;

											 try{

												 //addding new Spare...
												 char option = new HotspareAffinitySelectionDialog().getHotspareAffinityOption();

												 // The affinity choice is asked for before the drive
												 // is read, and it is used only when a new SpareData
												 // is built.
												 GUIData nodeData = (GUIData)((DefaultMutableTreeNode)pdTree.getLastSelectedPathComponent()).getUserObject();

												 // An unconfigured drive becomes a new SpareData; a
												 // node that is already a spare is added to one more
												 // array as it is; any other kind ends the handler.
												 if(nodeData.flag == PD_IN_NEW_ARRAY)
												 {
													 SASPhysicalDrive pd = (SASPhysicalDrive)nodeData.value;
													 SpareData spare = new SpareData(pd, true, engine,option);
													 array.addHotSpare(spare);
												 }
												 else
												 {
													if(nodeData.flag != PD_HOT_SPARE) return;
													array.addHotSpare((SpareData)nodeData.value);
												 }
												 //Refresh the arrays list then Refresh PDlist.
												 refreshArraysWithSpace();
												 refreshUnconfiguredPDList(); //need to remove PD from the list

												 // Resets the combo to the disabled prompt so a
												 // second spare needs a fresh drive selection.
												 clearHotSpareCombo();
											 }
											 catch(Exception e){
												 new CustomMsgBox(getContentPane(),
																  Resource.getString("MSG_ADDHOTSPARE_FAILURE","Can not add Hotspare to the array !"));
												 e.printStackTrace();
											 }
										 }
									 }
									 );

			// The panel is added even when the adapter reports no dedicated hot spares, in which
			// case it stays empty.
			JPanel hspPanel = new JPanel(new BorderLayout());

			clearHotSpareCombo();

			// The label and combo are shown only when getdedicatedHotSpares() is non-zero, but the
			// listeners are attached either way.
			if(engine.getCurrentAdapter().getInformation().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0)
			{
				//add strings which gets replaces if mnemonic exist.
				mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_HOTSPARE_TEXT","Hot Spare"));

				labelHotSpare = new JLabel(mnemonics[0]);
				if(mnemonics.length == 2)
				{
					labelHotSpare.setDisplayedMnemonic(mnemonics[1].charAt(0));
				}
				//end of replacing mnemonics
				labelHotSpare.setLabelFor(hspArray);

				hspPanel.add(labelHotSpare, BorderLayout.NORTH);

				hspPanel.add(hspArray, BorderLayout.CENTER);
			}


			//EventHandler
			pdTree.addTreeSelectionListener(
											new TreeSelectionListener()
											{
												// Rebuilds the hot-spare combo from the drive
												// selected in pdTree; any selection change first
												// resets it to the disabled prompt.
												public void valueChanged(TreeSelectionEvent tse)
												{
													clearHotSpareCombo();

													DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)pdTree.getLastSelectedPathComponent();

													if(selectedNode == null) return;
													GUIData nodeData = (GUIData)selectedNode.getUserObject();
													if(nodeData == null) return;

													ArrayList arrays = new ArrayList();
													//Filter Array
													ArrayList freeSpaceArrays = engine.getArraysWithFreeSpaceRemaining();


													// For an existing spare, arrays it is already
													// dedicated to are skipped by comparing array
													// references as boxed Short values, and ineligible
													// arrays are skipped too.
													if(nodeData.flag == PD_HOT_SPARE)
													{
														SpareData spare = (SpareData)nodeData.value;
														ArrayList dedicatedArrays = spare.arraysToWhichThisSpareIsDedicated();

														for(int i=0; i<freeSpaceArrays.size(); i++){
															ArrayData chk = (ArrayData)freeSpaceArrays.get(i);

															if(dedicatedArrays.contains(new Short(chk.getSLArrayInfoT().getarray().getarrayRef())))
																continue;

															if(!chk.isPDEligibleForDHSP(spare.getSASPhysicalDrive()))
																continue;

															arrays.add(new GUIData(chk, -1));
														}
													}
													else if(nodeData.flag == PD_IN_NEW_ARRAY)
													{
														// An unconfigured drive is offered every array with
														// free space for which isPDEligibleForDHSP accepts
														// it.
														for(int i=0; i<freeSpaceArrays.size(); i++){
															ArrayData chk = (ArrayData)freeSpaceArrays.get(i);

															if(!chk.isPDEligibleForDHSP((SASPhysicalDrive)nodeData.value))
																continue;

															arrays.add(new GUIData(chk, -1));
														}
													}
													else return;

													// One extra slot holds the prompt; for example 2
													// eligible arrays give 3 entries, with the arrays at
													// indexes 1 and 2.
													GUIData[] ary = new GUIData[arrays.size()+1];
													ary[0] = new GUIData(Resource.getString("LABEL_ADD_HSP", "-- Add Hotspare To --"),0);
													for(int i=1; i<ary.length; i++)
														ary[i] = (GUIData)arrays.get(i-1);

													DefaultComboBoxModel model = new DefaultComboBoxModel(ary);
													hspArray.setModel(model);
													// Selecting the prompt fires the item listener,
													// which returns at once because the index is 0.
													hspArray.setSelectedIndex(0);
													// The combo is enabled only if at least one array is
													// offered and exactly one tree node is selected,
													// since the listener reads a single drive.
													if(model.getSize() > 1)
														if(pdTree.getSelectionCount()==1)
															hspArray.setEnabled(true);
												}
											}
											);
			rightArrowPanel.add(hspPanel, BorderLayout.CENTER);
		}
		pdPane.add(rightArrowPanel, BorderLayout.SOUTH);
		centerPanel.add(pdPane, BorderLayout.WEST);
		pdPane.setBorder( BorderFactory.createCompoundBorder(
			  BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
			  BorderFactory.createEmptyBorder(0,20,20,20)) );
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		// The width scales with the screen: on a 1280-pixel-wide screen, 1280*260/1024 = 325
		// pixels. Multiplying before dividing keeps integer precision.
		pdPane.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 260/ 1024, 0));

		JPanel arrayPane = new JPanel(new BorderLayout(20,20));

		//add strings which gets replaces if mnemonic exist.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_ARRAY_TEXT","Available Arrays"));

		JLabel arrayLabel = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2)
		{
			arrayLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		//end of replacing mnemonics
		arrayLabel.setLabelFor(arrayTree);
		JPanel arrayPanel = new JPanel(new BorderLayout());
		arrayPanel.add(arrayLabel, BorderLayout.NORTH);
		arrayPanel.add(new JScrollPane(arrayTree), BorderLayout.CENTER);
		arrayPane.add(arrayPanel, BorderLayout.CENTER);

		JPanel leftArrowPanel = new JPanel(new BorderLayout());
		JPanel leftPanel = new JPanel();
		leftPanel.add(leftArrow);
		leftPanel.add(acceptButton);

		leftArrowPanel.add(leftPanel, BorderLayout.NORTH);
		// The Remove HotSpare button exists only for adapters that are not type 2, the same rule
		// as the combo.
		if(engine.getCurrentAdapter().getAdapterType()!=2)
		{
			JPanel rightPanelHsp = new JPanel();

			mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVEHSP_TEXT","Remove HotSpare"));

			// The button starts disabled; only the array-tree listener below enables it, when a
			// hot-spare node is selected.
			final JButton chgAffinity = new JButton(mnemonics[0]);
			if(mnemonics.length == 2)
			{
				chgAffinity.setMnemonic(mnemonics[1].charAt(0));
			}

			chgAffinity.setToolTipText(Resource.getString("BUTTON_REMOVEHSP_DSC","Remove HotSpare"));
			chgAffinity.setEnabled(false);
			chgAffinity.addActionListener(
										  new ActionListener()
										  {
											  // Removes a hot spare from its parent array; the
											  // parent is checked first so that spares are removed
											  // only from old arrays or arrays created in this
											  // session.
											  public void actionPerformed(ActionEvent arg0)
											  {
												  DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)arrayTree.getLastSelectedPathComponent();
												  if(selectedNode == null) return;


												  // The selected node is replaced by its parent here,
												  // then read again from the tree, so both the parent
												  // data and the spare data are available.
												  selectedNode = (DefaultMutableTreeNode)selectedNode.getParent();

												  GUIData parentData = (GUIData)selectedNode.getUserObject();
												  // Spares under any other parent, or a parent of
												  // another kind, are ignored without a message.
												  if(parentData.flag != OLD_ARRAY && parentData.flag != NEW_ARRAY_CREATED) return;

												  selectedNode = (DefaultMutableTreeNode)arrayTree.getLastSelectedPathComponent();
												  GUIData nodeData = (GUIData)selectedNode.getUserObject();
												  if(nodeData.flag != PD_HOT_SPARE) return;

												  SpareData spare = (SpareData)nodeData.value;
												  ArrayData array = (ArrayData)parentData.value;

												  try{

													  array.deleteHotSpare(spare);


												  }
												  catch(Exception dhse){
													  new CustomMsgBox(getContentPane(),
																	   Resource.getString("MSG_REMOVEHSP_FAILED","Can not remove hotspare !"));
													  dhse.printStackTrace();
												  }

												  refreshArraysWithSpace();
												  refreshUnconfiguredPDList();
											  }
										  }
										  );

			arrayTree.addTreeSelectionListener(
											   new TreeSelectionListener()
											   {
												   // Every selection change disables the button first,
												   // so it is enabled only while a PD_HOT_SPARE node is
												   // selected.
												   public void valueChanged(TreeSelectionEvent tse)
												   {
													   chgAffinity.setEnabled(false);

													   DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)arrayTree.getLastSelectedPathComponent();
													   if(selectedNode == null) return;
													   GUIData nodeData = (GUIData)selectedNode.getUserObject();
													   if(nodeData == null) return;

													   if(nodeData.flag == PD_HOT_SPARE){
														   chgAffinity.setEnabled(true);
													   }
												   }
											   }
											   );
			// As with the label and combo, the button is added only when getdedicatedHotSpares()
			// is non-zero, so its panel may stay empty.
			if(engine.getCurrentAdapter().getInformation().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0)
			{
				rightPanelHsp.add(chgAffinity);
			}
			leftArrowPanel.add(rightPanelHsp, BorderLayout.SOUTH);
		}
		arrayPane.add(leftArrowPanel, BorderLayout.SOUTH);
		centerPanel.add(arrayPane, BorderLayout.CENTER);
		arrayPane.setBorder( BorderFactory.createCompoundBorder(
			  BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
			  BorderFactory.createEmptyBorder(0,20,20,20)) );
		// At 1024x768 this gives exactly 120x40 pixels; Add, Remove and Accept share this size.
		Dimension preferredSize = new Dimension(
			MainFrame.SCREEN_SIZE.width * 120/ 1024,
			 MainFrame.SCREEN_SIZE.height * 40/ 768 );
		leftArrow.setPreferredSize(preferredSize);
		rightArrow.setPreferredSize(preferredSize);

		acceptButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120/ 1024,
			 MainFrame.SCREEN_SIZE.height * 40/ 768 )
		);

		acceptButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Turns the pending drive list into an array through the engine; a click with
					// nothing pending does nothing.
					if(pdListForCurrentArray != null && pdListForCurrentArray.size() > 0)
					{
						try
						{
							engine.createNewArray(pdListForCurrentArray);
							// The pending list is cleared only after createNewArray succeeds, so
							// after any exception the user keeps the selection and can correct it.
							pdListForCurrentArray.clear();
						}
						catch (MaxConfigLimitCrossedException mcle)
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_MAXCONFIG_EXCEEDED","Can not create new Array : Maximum Configuration Limit Exceeded !"));
						}
						catch (IlligalConfigOperationException iie)
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_ILLEGAL_CONFIG","Can not create new Array : Illegal Configuration Exception !"));
						}
						catch (UnsupportedConfigException uce)
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_ARRAYCREATIONIR_FAILED","Can not create new Array : At least 2 physical drives needed !"));
						}
						catch (Exception e)
						{
							new CustomMsgBox(getContentPane(),Resource.getString("MSG_UNKNOWN","Unknown Exception !"));
						}
						refreshArraysWithSpace();
						refreshUnconfiguredPDList();
					}
				}
			}
		);


		// The super call resets the label's colours and text for this cell, so the per-flag colour
		// and icon set below apply to this row only.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				 DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
				 Object userObject = node.getUserObject();
				 if(userObject == null) return this;
				 if(!(userObject instanceof GUIData)) return this;
				 GUIData nodeData = (GUIData)userObject;
				switch(nodeData.flag)
				{
					// Colours are changed only when isWindows is false; otherwise only the icon
					// differs. Existing items are black and session items blue.
					case PD_IN_OLD_ARRAY:
						if(!VivaldiStartupDialog.isWindows) this.setForeground(Color.black);
						this.setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
						break;
					case OLD_ARRAY:
						if(!VivaldiStartupDialog.isWindows) this.setForeground(Color.black);
						this.setIcon(Resource.getImage("ARRAY_IMAGE", "array.jpg"));
						break;
					case PD_IN_NEW_ARRAY:

						if(!VivaldiStartupDialog.isWindows) this.setForeground(Color.blue);
						this.setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
						break;
					case NEW_ARRAY_CREATED:
					case NEW_ARRAY_TO_BE_CREATED:
						if(!VivaldiStartupDialog.isWindows) this.setForeground(Color.blue);
						this.setIcon(Resource.getImage("ARRAY_IMAGE", "array.jpg"));
						break;
						case ADAPTER_NODE:
						this.setIcon(Resource.getImage("ADAPTER_IMAGE", "controller_standard.jpg"));
						break;

						case PORT_NODE:
						 this.setIcon(Resource.getImage("PORT_IMAGE", "port.jpg"));
						break;
						case PD_HOT_SPARE:
							this.setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg"));
						break;
					 }
				   return this;
				}
			};
	       // The array tree uses array icons, while pdTree below uses per-drive icons.
	       arrayTree.setCellRenderer(renderer);
       // Drive nodes get an icon chosen per drive by PhysicalDriveHelper and loaded through the
       // system class loader; enclosure nodes get their own icon, which the array renderer does
       // not handle.
       DefaultTreeCellRenderer pdTreeRenderer= new DefaultTreeCellRenderer()
        {
        	public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
            	super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                 DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                 Object userObject = node.getUserObject();
                 if(userObject == null) return this;
                 if(!(userObject instanceof GUIData)) return this;
                 GUIData nodeData = (GUIData)userObject;
                switch(nodeData.flag)
                {
					case PD_IN_NEW_ARRAY:
					if(!VivaldiStartupDialog.isWindows) this.setForeground(Color.blue);
					SASPhysicalDrive pd = (SASPhysicalDrive)nodeData.value;
					this.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(PhysicalDriveHelper.getIcon(pd)))));
					break;
                    case ADAPTER_NODE:
                    this.setIcon(Resource.getImage("ADAPTER_IMAGE", "controller_standard.jpg"));
                    break;
                    case PORT_NODE:
                    this.setIcon(Resource.getImage("PORT_IMAGE", "port.jpg"));
                    break;
					case PD_HOT_SPARE:
					this.setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg"));
					break;
                    case ENCLOSURE_NODE:
                    this.setIcon(Resource.getImage("ENCLOSURE_IMAGE", "enclosure.jpg"));
                    break;
                }
               return this;
            }
        };
		pdTree.setCellRenderer(pdTreeRenderer);
		// pack computes preferred sizes, and setSize then overrides them with a screen-scaled
		// size, e.g. 1000x800 on a 1280x1024 screen.
		this.pack();
		this.setSize(MainFrame.SCREEN_SIZE.width * 800/ 1024,
			 MainFrame.SCREEN_SIZE.height * 600/ 768);
		// The constructor shows the dialog itself, so creating the object is enough to display
		// this step.
		this.show();
	}


	/**
	 * Replaces the model with one holding only the prompt entry, value flag 0, and disables the
	 * combo; the pdTree listener enables it again when arrays qualify.
	 */
	private void clearHotSpareCombo(){
		GUIData[] ary = new GUIData[1];
		ary[0] = new GUIData(Resource.getString("LABEL_ADD_HSP", "-- Add Hotspare To --"), 0);
		DefaultComboBoxModel model = new DefaultComboBoxModel(ary);
		hspArray.setModel(model);
		hspArray.setEnabled(false);
	}

	/**
	 *Move to VirtualDiskCreation Dialog
	 */
	public void next()
	{
		// Continues only if a virtual disk can be added to existing arrays or new logical drives
		// already exist; otherwise the user is asked to create an array first.
		if(!engine.newLDCanBeAddedWithoutCreatingNewArrays()
			&& engine.getNewlyCreatedLDs().size() <= 0)
		{
			new CustomMsgBox(this,Resource.getString("MSG_NOLD_POSSIBLE","Please Create at least one array then go to next step !"));
			return;
		}
		else
		{
			// The IR engine goes to its own virtual-disk step, but only after every new array
			// holds at least 2 drives.
			if(engine instanceof IRConfigEngine)
			{
				ArrayList arrays =((IRConfigEngine)engine).getNewArraysCreated();
				for(int i=0;i<arrays.size();i++)
				{
					ArrayData array=(ArrayData)arrays.get(i);
					// One short array blocks the whole step; for example arrays of sizes 3 and 1
					// stop at the second.
					if(array.getRowSize()<2)
					{
						new CustomMsgBox(this,Resource.getString("MSG_INVALID_ARRAYSIZE","Please Create arrays with at least 2 physical drives then go to next step !"));
						return;
					}
				}
				// The current dialog is disposed before the next step opens, and the return keeps
				// the non-IR path below from running.
				this.dispose();
				new IRVirtualDiskCreationDialog((IRConfigEngine)engine,this.getSelectedMode());
				return;
			}
		}
		this.dispose();
		new VirtualDiskCreationDialog(engine,this.getSelectedMode());
	}

	/**
	 *Move to Mode Selection Dialog
	 */
	public void back()
	{
		this.dispose();
		new ModeSelectionDialog(engine,this.getSelectedMode());
	}

	/**
	 *@return index of this step
	 */
	public int getStep()
	{
		// Matches the position of "Array Selection" in getStepNames, which is index 1.
		return 1;
	}

	/**
	 * goes directly to step specified
	 */
	public void goToStep(int step)
	{
		// Step 0 works only for ConfigEngine and step 2 goes through next() with its checks; any
		// other step number, including this step's own 1, does nothing.
		if(step== 0 && engine instanceof ConfigEngine)
		 back();
		else if(step == 2)
		 next();
	}

	/**
	 *@return Steps name
	 */
	public Object[] getStepNames()
	{
		return new String[]
		{Resource.getString("MODE_SEL_STEP","Mode Selection"),
		Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
		Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Create Virtual Disk")};
	}

	/**
	 *Returns the String for the Array Selection Step for the Configuration Wizard Status Bar
	 */
	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_ARRAYSEL","Select one or more physical drive(s) and use the right arrow to move them to the right panel to create arrays");
	}


	/**
	 *returns Help Page to be displayed, depending on the selected mode.
	 */
	public String getHelpPage()
	{
		// Modes 1, 2 and 3 choose the help keys whose names say auto, manual and guided; any other
		// mode falls back to the default page.
		switch(this.getSelectedMode())
		{
			case 1:
			{
				return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");

			}

			case 2:
			{
				return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
			}
			case 3:
			{
				return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
			}
			default:
			{
				return  HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
			}
		}
	}

	/**
	 * Returns true if the user wants close the the dialog
	 */
	public boolean warningDialog()
	{
		// The user is asked to confirm only when arrays were created in this session; with none,
		// closing proceeds without a prompt.
		ArrayList newArrs=engine.getNewArraysCreated();
		if(newArrs.size()>0)
		{
			boolean chk= CustomMsgBox.confirm(this.getContentPane(),Resource.getString("MSG_WARNING_DIALOG","Do you want to close the window ?"));

			if(chk)
			 return true;
			else
			 return false;
		}
		return true;
	}

	/**
         *Rebuilds the tree of unconfigured, non-foreign drives under the
         *adapter node, grouped by enclosure and expander; drives without
         *an enclosure are added directly to the adapter node.
         */
        private void refreshUnconfiguredPDList()
        {

                // A new root is built each call, so drives that became pending or configured since
                // the last refresh simply do not appear.
                SASAdapter adapter = engine.getCurrentAdapter();
                DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode(new GUIData(adapter, ADAPTER_NODE));
                // The port count bounds the port loop below when matching drives with no enclosure
                // to the adapter's ports.
                byte portsCount = adapter.getMaxPortCount();
                //get EnclosureList for the Adapter
                ArrayList encList = new ArrayList();
                // If the list cannot be read, the exception is ignored and no enclosure nodes are
                // added.
                try{
                       encList =  adapter.getSASObjectsArrayList((short)4127);
                }catch(Exception e){}

                ArrayList unConfigPDList = engine.getUnconfiguredPDList();
				// Add stays enabled while at least one unconfigured drive is not pending. For
				// example, with 4 unconfigured and 4 pending it is disabled, and with 4 and 3 it
				// is enabled.
				if (unConfigPDList == null || unConfigPDList.size() ==0
						||pdListForCurrentArray.size() == unConfigPDList.size() )
					rightArrow.setEnabled(false);
				else
					rightArrow.setEnabled(true);

				// This is to add each enclosure with its unconfigured PDs
				//Start

                for(int i=0;i<encList.size();i++)
                {
                        // Each enclosure gets a node even when none of its drives qualify, so
                        // empty enclosures still appear.
                        SASEnclosure encl = (SASEnclosure)encList.get(i);
                        DefaultMutableTreeNode enclosureNode = new DefaultMutableTreeNode(new GUIData(encl,ENCLOSURE_NODE));

                        for(int j=0;j<unConfigPDList.size();j++)
                        {
							
								// Do not display selected PD
							 if(!pdListForCurrentArray.contains((SASPhysicalDrive)unConfigPDList.get(j)))
							 {
						//Filter out foreign devices
                                SASPhysicalDrive pd = (SASPhysicalDrive)unConfigPDList.get(j);
						// Foreign drives are never listed in any of the three groupings.
						if(pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1)
							continue;
								// A drive belongs to this enclosure when its enclDeviceId equals
								// the enclosure's device id.
								if ((pd.getInformation().getenclDeviceId()== encl.getDeviceId()) && (!pdListForCurrentArray.contains(pd)))
								{
		                                        enclosureNode.add(
											                                        new DefaultMutableTreeNode(new GUIData(pd, PD_IN_NEW_ARRAY)));
								}
							 }

				}
				// The node is added after its drives, so the enclosure order matches the list
				// returned by the adapter.
				adapterNode.add(enclosureNode);
				}
				//End

				// This is to add unconfigured PDs which are not part of any enclosure to the root node
				//Start
				for(int i=0;i<unConfigPDList.size();i++)
				{
					// Second pass: drives whose enclDeviceId reads 65535 as an unsigned short go
					// straight under the adapter node, matched by port.
					if(!pdListForCurrentArray.contains((SASPhysicalDrive)unConfigPDList.get(i)))
					{

						//Filter out foreign devices
							SASPhysicalDrive pd = (SASPhysicalDrive)unConfigPDList.get(i);
							if(pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1)
								continue;

							// When the adapter does not support more than 8 PHYs, this value is
							// read as a port bitmask; otherwise ports are matched by address.
							int portNum = pd.getInformation().getconnectedAdapterPort();
							// Without that support, a port value of 0 bypasses the port loop, and
							// the drive is added once if its enclosure id is 65535.
							if ((adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys()== 0)&&
								(portNum == 0)
							)
							{								
								if(NetworkToJavaConverter.unsignedShortToLong(pd.getInformation().getenclDeviceId()) == 65535L)
								{
									adapterNode.add(
										new DefaultMutableTreeNode(
											new GUIData(pd, PD_IN_NEW_ARRAY)));
								}
							}
							else
							{
								// Each port index that matches adds its own node. For example,
								// with a bitmask of 0b0101 and 4 ports, k=0 and k=2 both match.
								for(byte k=0;k<portsCount;k++)
								{
									if(adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
									{
										if( ((1<<k) & portNum)  != 0)
										{
											if(NetworkToJavaConverter.unsignedShortToLong(pd.getInformation().getenclDeviceId()) == 65535L)
											{
										   		adapterNode.add(
								        				new DefaultMutableTreeNode(
										   	 					new GUIData(pd, PD_IN_NEW_ARRAY)));
											}
										}
									}
									else
									{
										// With support for more than 8 PHYs, the drive matches
										// when k equals either its lower or its upper port number
										// from the SAS address.
										if(k  == pd.getAddress().getLowerPortNumber() ||
										   k  == pd.getAddress().getUpperPortNumber())
										{
											if(NetworkToJavaConverter.unsignedShortToLong(pd.getInformation().getenclDeviceId()) == 65535L)
											{
										   		adapterNode.add(
															new DefaultMutableTreeNode(
																new GUIData(pd, PD_IN_NEW_ARRAY)));
											}
										}
									}
								}
							}

					}
				}
				//End

            //Add the expanders and their unconfigured PDs
            ArrayList enclosureList = new ArrayList();

            try
            {
                // Expanders come from a second object list; read errors are ignored and leave the
                // list empty.
                enclosureList=adapter.getSASObjectsArrayList((short)4109);
            }
            catch(Exception e)
            {
            }

			// Calling function removePartnerEnclosure to remove the partner of Expander which is in enclosureList
			removePartnerEnclosure(enclosureList);

            // One node per expander, in the order left after the partner filter, so the index k
            // below refers to the same entry in both portNodes and enclosureList.
            DefaultMutableTreeNode[] portNodes = new DefaultMutableTreeNode[enclosureList.size()];

			for (int b = 0; b < enclosureList.size(); ++ b)
			{
				SASEnclosure expander = (SASEnclosure)enclosureList.get(b);
				portNodes[b] = new DefaultMutableTreeNode(new GUIData(expander, ENCLOSURE_NODE));
							adapterNode.add(portNodes[b]);
			}

			for(int i=0;i<unConfigPDList.size();i++)
			{
					if(!pdListForCurrentArray.contains( unConfigPDList.get(i)))
					{
							SASPhysicalDrive pd = (SASPhysicalDrive)unConfigPDList.get(i);
							//Filter out foreign devices
							if(pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1)
								continue;

							for(int k=0;k<portNodes.length;k++)
							{
									// A drive goes under every expander whose device id equals its
									// enclDeviceId, or whose partner id equals it, unless that id
									// is -1.
									if(pd.getInformation().getenclDeviceId() == ((SASEnclosure)enclosureList.get(k)).getDeviceId()||
										(pd.getInformation().getenclDeviceId() == ((SASEnclosure)enclosureList.get(k)).getInformation().getenclPartnerDeviceId() && pd.getInformation().getenclDeviceId() != -1))
									{
											// Always non-null here, since every slot was filled in
											// the loop above.
											if(portNodes[k] != null)
													portNodes[k].add(
															new DefaultMutableTreeNode(
																new GUIData(pd, PD_IN_NEW_ARRAY)));
									}
							}
				}
			}

                 // Replacing the model discards the previous selection in pdTree, which through
                 // the listener also resets the hot-spare combo.
                 pdTreeModel = new DefaultTreeModel(adapterNode);
                 pdTree.setModel(pdTreeModel);
                 expandTree(pdTree);
                validate();
        }
	/**
	 * This function refreshes the Arrays in the Availabe Array
	 * tree with Hot Spares
	 */
	private void refreshArraysWithSpace()
	{



		//add previously created arrays
		//get arraysWith Space remaining
		ArrayList arrays = engine.getOldArraysWithSpace();
			// The root is replaced rather than cleared; the Add handler reads arrayNdRoot, so it
			// always sees the latest rebuild.
			arrayNdRoot = new DefaultMutableTreeNode();
		for(int i= 0; i<arrays.size(); i++)
		{
			ArrayData array  = (ArrayData)arrays.get(i);
			if(array == null) continue;
			// Existing arrays use the old flags, so the Remove button cannot delete them or their
			// drives.
			arrayNdRoot.add(createArrayNode(array,true));

		}
		//add newly created arrays
		ArrayList newArrays = engine.getNewArraysCreated();
		for(int i=0;i<newArrays.size();i++)
		{
			ArrayData array = (ArrayData)newArrays.get(i);
			if(array == null) continue;

			// Arrays accepted in this session use NEW_ARRAY_CREATED, so they can be deleted from
			// the tree.
			arrayNdRoot.add(createArrayNode(array,false));
		}

		// for creating a new array(Append it to previous lists either it may be new or old arrays)

		// show the create new array if a new array can be created
		if(engine.canCreateNewArray() && engine.getUnconfiguredPDList().size()>0)
		{
			// The pending node is appended last, which the Add handler relies on, and only while a
			// new array is allowed and unconfigured drives exist.
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
				new GUIData(Resource.getString("NEW_ARRAY_TEXT","New Array"), NEW_ARRAY_TO_BE_CREATED));

			// The pending drives are shown under this node with PD_IN_NEW_ARRAY, so Remove sends
			// them back to the drive list.
			if(pdListForCurrentArray.size()>0)
			{
				for(int i=0; i< pdListForCurrentArray.size();i++)
				{
					GUIData nodeData = new GUIData(pdListForCurrentArray.get(i), PD_IN_NEW_ARRAY);
					childNode.add(new DefaultMutableTreeNode(nodeData));
				}
			}
			arrayNdRoot.add(childNode);
			// This setting is overwritten by the check below, so Accept ends up enabled only when
			// drives are pending.
			acceptButton.setEnabled(true);
		}
		else
		{
			acceptButton.setEnabled(false);
		}

		// This decides the Accept button: enabled while at least one drive is pending.
		if(pdListForCurrentArray == null || pdListForCurrentArray.size() == 0){
			acceptButton.setEnabled(false);
		}else{
			acceptButton.setEnabled(true);
		}


		// Next is blocked while drives are pending but not accepted, and when no old or new array
		// exists at all.
		if(pdListForCurrentArray != null && pdListForCurrentArray.size() > 0)
			nextButton.setEnabled(false);
		else{
			if((arrays.size() == 0) && (newArrays.size() == 0)){
				nextButton.setEnabled(false);
			}else{
				nextButton.setEnabled(true);
			}
		}

		// Remove is enabled when there is something session-made to remove: an accepted new array
		// or pending drives.
		if((newArrays != null && newArrays.size() > 0) || ((pdListForCurrentArray != null) && (pdListForCurrentArray.size() > 0))){
			leftArrow.setEnabled(true);
		}else{
			leftArrow.setEnabled(false);
		}

		// Expanding after setting the model shows every array's drives and spares without user
		// clicks.
		arrayTreeModel = new DefaultTreeModel(arrayNdRoot);
		arrayTree.setModel(arrayTreeModel);
		expandTree(arrayTree);
		arrayTree.repaint();

	}

	private DefaultMutableTreeNode createArrayNode(ArrayData array,boolean oldORNew)
	{
		// oldORNew true marks the array and its drives as pre-existing; false marks them as
		// created in this session.
		DefaultMutableTreeNode arrayNode =new DefaultMutableTreeNode(new GUIData(array, (oldORNew)?OLD_ARRAY:NEW_ARRAY_CREATED));
		// add child nodes
		for(int i= 0; i < array.getConstituentPDList().size(); i++)
		{
			SASPhysicalDrive pd = (SASPhysicalDrive)array.getConstituentPDList().get(i);
			if(pd ==null) continue;
			GUIData pdData = new GUIData(pd,oldORNew?PD_IN_OLD_ARRAY:PD_IN_NEW_ARRAY);
			arrayNode.add(new DefaultMutableTreeNode(pdData));
		}

		//add hotspares also..
		for(int i = 0; i< array.getHotSparesNewlyDedicatedToThisArray().size(); i++){
			// Only spares dedicated in this session are listed; they become PD_HOT_SPARE children,
			// which the Remove HotSpare button acts on.
			SpareData spare = (SpareData)array.getHotSparesNewlyDedicatedToThisArray().get(i);
			GUIData sparedata = new GUIData(spare, PD_HOT_SPARE);
			arrayNode.add(new DefaultMutableTreeNode(sparedata));
		}

		// The node holds drives first, then spares, in the order ArrayData returns them.
		return arrayNode;
	}

	//Filters out partners of enclosures
	public void removePartnerEnclosure(ArrayList enclosureList)
	{
		// For each enclosure, later entries whose partner id equals its device id are removed, so
		// a partner pair is shown once under the first of the two.
		for (int outer=0; outer< enclosureList.size(); ++outer)
		{
			short devId= ((SASEnclosure)enclosureList.get(outer)).getDeviceId();
			// The inner scan starts at index 1, so the first entry is never removed by this loop.
			for (int inner=1; inner<enclosureList.size(); ++inner)
			{
				short partnerId= ((SASEnclosure)enclosureList.get(inner)).getInformation().getenclPartnerDeviceId();
				if (devId== partnerId)
				{
					// Removal by object shifts the later entries down while the loop index keeps
					// increasing.
					enclosureList.remove(enclosureList.get(inner));
				}
			}
		}
	}

    /**
     * Returns true when any partition of the logical drive has a boot indicator of 1, stopping at
     * the first match.
     */
    public boolean isOSDrive(SASLogicalDrive ld) {
        boolean isOSDrive = false;
        try {
            SL_PARTITION_INFO_T partInfo = ld.getPartitionInfo();
            SL_PARTITION_DETAILS_T[] ary = partInfo.getPartitionDetails();
            // Only the first getPartitionCount() entries of the details array are read.
            for(int i=0; i<partInfo.getPartitionCount(); i++) {
                if(ary[i].getBootIndicator() == 1) {
                    isOSDrive = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading partition data is logged and reported as not a boot drive.
            return false;
        }
        return isOSDrive;
    }

}
