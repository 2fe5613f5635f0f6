/*
 * Shows the foreign configuration read for one GUID index as an expanded tree, and imports it when
 * the user accepts. The constructor loads and validates the data through refreshTree. If that
 * fails, it returns before any buttons are added or show is called, so nothing is displayed.
 * Accept asks for confirmation and fires the import operation with the loaded data and index. It
 * then re-queries the remaining foreign configurations and offers to reopen
 * ForeignConfigDetectedDialog if any are left. The adapter, renderer and content pane come from
 * BaseForeignConfigDialog.
 */
package Wizard.ForeignConfigWizard;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ImportForeignConfigDialog extends
		BaseForeignConfigDialog {
	private String[] mnemonics;
	private JTree tree = new JTree();
	private DefaultTreeModel treeModel;
	private JButton acceptButton, cancelButton;
	/**
	 * Index of the foreign configuration, used both for reading it and for the import operation;
	 * ForeignConfigDetectedDialog passes 0xff.
	 */
	private int guidIndex;
	/**
	 * Filled by refreshTree and reused unchanged by acceptImportedConfiguration, so the data
	 * imported is the same object the tree displayed.
	 */
	private MR_CONFIG_DATA cfgData;
	private AdapterHelper adapterhelp;

	public ImportForeignConfigDialog(AdapterHelper adapterhelp, int index) {
		super((SASAdapter) adapterhelp.getDeviceObject());
		this.adapterhelp = adapterhelp;

		guidIndex = index;

		if (!refreshTree())
			return;

		tree.setCellRenderer(renderer);
		contentPane.add(new JScrollPane(tree), BorderLayout.CENTER);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"BUTTON_ACCEPT_TEXT", "Accept"));
		acceptButton = new JButton(mnemonics[0]);
		// The mnemonic is set only when the resource text yields two parts, so a label without a
		// marked letter gets none.
		if (mnemonics.length == 2)
			acceptButton.setMnemonic(mnemonics[1].charAt(0));
		acceptButton.setToolTipText(Resource.getString("BUTTON_ACCEPT_DSC",
				"Accept"));

		mnemonics = Resource.getResourceMnemonic(Resource.getString(
				"BUTTON_CANCEL_TEXT", "Cancel"));
		cancelButton = new JButton(mnemonics[0]);
		if (mnemonics.length == 2)
			cancelButton.setMnemonic(mnemonics[1].charAt(0));
		cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_DSC",
				"Cancel"));

		buttonsPanel.add(acceptButton);
		buttonsPanel.add(cancelButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Declining keeps the dialog open; accepting imports and then disposes it.
				if (!CustomMsgBox
						.confirm(Resource
								.getString(
										"MSG_IMPORT_FOREIGN_CONFIG",
								"<html>This operation cannot be reversed after it is started.<br>Are you sure you want to import the configuration?</html>"))) {
					return;
				}
				acceptImportedConfiguration();
				dispose();
			}
		});

		contentPane.add(buttonsPanel, BorderLayout.SOUTH);

		show();
	}

	/**
	 * Returns true only when the configuration for guidIndex was read, passed validMergedData and
	 * was non-null. In that case createTreeStructure builds the root of a new tree model, and the
	 * tree is fully expanded. Operation failures show the exception through errorMsg; other
	 * exceptions show a generic read-failure box.
	 */
	private boolean refreshTree() {
		DefaultMutableTreeNode root;

		try {

			cfgData = readConfigAfterImport(guidIndex);

			if (!validMergedData(cfgData) ) {
				return false;
			}

			if(cfgData == null){
				return false;
			}

			root = createTreeStructure(cfgData);

			treeModel = new DefaultTreeModel(root);
			tree.setModel(treeModel);
			BaseWizardDialog.expandTree(tree);
			tree.repaint();

		} catch (VKOperationFailedException vkofe) {
			vkofe.printStackTrace();
			CustomMsgBox.errorMsg(vkofe);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			new CustomMsgBox(
					this,
					Resource.getString("MSG_FAILED_FOREIGNCFG",
							"Can not read Foreign Config !"));
			return false;
		}
		return true;
	}

	private void acceptImportedConfiguration() {
		// The import operation takes its parameter as a list holding the configuration data first
		// and the GUID index, as a Short, second.
		ArrayList param = new ArrayList();
		param.add(cfgData);
		param.add(new Short((short) guidIndex));
		OperationDetails acceptCfgDetails = new OperationDetails(
				6, param);
		try {

			adapter.fireConfigOperation(acceptCfgDetails);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			new CustomMsgBox(
					this,
					Resource
							.getString("MSG_IMPORT_FOREIGNCFG_FAILED",
									"Import foreign configuration failed !"));
			// On failure the method returns before the rescan and leaves disposal to the Accept
			// listener.
			return;
		}

		// now see if there are remaining foreign configs.
		// if there are ask the user to launch the foreign config wizard again.
		try {
			// The dialog is disposed here, before the rescan, and the Accept listener disposes it
			// again after this method returns.
			dispose();
			OperationDetails updateCfgDetails = new OperationDetails(
					3,
					null);
			adapter.fireConfigOperation(updateCfgDetails);
			// We have a list of guids.

			MR_FOREIGN_CFG_GUIDS guidList = (MR_FOREIGN_CFG_GUIDS) updateCfgDetails
					.getParam();

			// When more foreign configurations remain, the success text is part of the rescan
			// question, and the method returns whatever the answer. A yes opens a fresh
			// ForeignConfigDetectedDialog on the same adapter helper.
			if (guidList != null && guidList.getcount() > 0) {
				if (CustomMsgBox
						.confirm(
								Resource
										.getString(
												"MSG_IMPORT_FOREIGNCFG_SUCCESS_RESCAN",
										"<html>Foreign Configuration was imported successfully. <br>More foreign configurations were detected.<br>Would you like to re-scan for foreign configurations?<br><br></html>"),
								JOptionPane.INFORMATION_MESSAGE)) {
					new ForeignConfigDetectedDialog(adapterhelp);
					return;
				} else {
					return;
				}
			}
		} catch (Exception ex) {
			// do nothing... this dialog is already disposed
			// do not post error msg.
		}


	// Reached when the list is null, holds no configurations, or the rescan step threw.
	new CustomMsgBox(
					this,
					Resource.getString("MSG_IMPORT_FOREIGNCFG_SUCCESS",
							"Foreign Configuration was imported successfully."),
					JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Resolves the help page name from its resource key.
	 */
	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_IMPORT_FOREIGN_CONFIG_DIALOG");
	}

}
