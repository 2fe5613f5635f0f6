/*
 * A modal dialog that asks the user to choose between no hotspare affinity and with affinity, and
 * stores the choice as a char: 0 or 1. The constructor builds the radio buttons and OK button,
 * sizes and centers the window, then shows it modally, so construction blocks until the dialog is
 * disposed. The OK button and the window-close hook both go through performOkButton, which
 * disposes only once a button is selected. Callers read the result with getHotspareAffinityOption
 * after construction.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import KernelExceptions.VKObjectNotPresentException;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class HotspareAffinitySelectionDialog extends VivaldiBaseDialog
{
	/**
	 * Holds the label and optional mnemonic split from one resource string; reused for both
	 * buttons.
	 */
	String[] mnemonics;
	ButtonGroup i_objRadioGroup = new ButtonGroup();
	JRadioButton[] i_objRadioButtons = new JRadioButton[2];
	JButton i_objOkButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT","OK"));
	/**
	 * Starts at 0, the same value the no-affinity choice stores.
	 */
	private char hotspareAffinityOption = 0;
	
	public HotspareAffinitySelectionDialog()
	    throws VKObjectNotPresentException
	{
		init(); 
		// Scales a 360x280 size on a 1024x768 reference to the screen, e.g. 1920x1080 gives
		// 675x393.
		setSize((MainFrame.SCREEN_SIZE.width * 360) / 1024, (MainFrame.SCREEN_SIZE.height * 280 / 768));
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
		setResizable(false);
		// Modal is set before show so that show blocks the caller.
		setModal(true);
		show();
	}
	
	protected boolean closeWindowFunction(WindowEvent e)
	{
		return performOkButton();
	}

	private void init()
	{
		JPanel performaceMonitorPanel = new JPanel(new GridLayout(0, 1));
		performaceMonitorPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel buttonPanel = new JPanel();
		createRadioButtons();
		if (i_objRadioButtons.length != 0)
		{
			for (int i = 0; i < i_objRadioButtons.length; i++)
			{
				// Odd rows get one color and even rows the other, so rows alternate.
				if (i % 2 == 1)
				{
					i_objRadioButtons[i].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
				} else
				{
					i_objRadioButtons[i].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
				}
				performaceMonitorPanel.add(i_objRadioButtons[i]);
				// Both buttons start unselected, so the user must pick one explicitly.
				i_objRadioGroup.add(i_objRadioButtons[i]);
			}
		}
		setTitle(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY","Select affinity option"));
		i_objOkButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC","OK"));
		i_objOkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				performOkButton();
			}
		});
		buttonPanel.add(i_objOkButton);
		contentPane.add(new JScrollPane(performaceMonitorPanel));
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(i_objOkButton);
	}

	private boolean performOkButton()
	{
	    try 
	    {
	        // With nothing selected, a message is shown and false keeps the dialog open.
	        if ((!i_objRadioButtons[0].isSelected()) && (!i_objRadioButtons[1].isSelected()))
	        {
	            new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_AFFINITY_OPTION", "Please select affinity option !"));
	            return false;
	        }
            // Only the second button maps to 1; otherwise 0 is stored.
            setHotspareAffinityOption((char)(i_objRadioButtons[1].isSelected() ? 1 : 0));
        } catch (Exception e) 
        {
            // Any failure leaves the dialog open and reports false.
            return false;
        }
        dispose();
        return true;
	}

	private void createRadioButtons()
	{
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_NO_AFFINITY_OPTION", "No Affinity"));
		i_objRadioButtons[0] = new JRadioButton(mnemonics[0], false);
		// A second element means the resource gave a mnemonic, whose first character becomes the
		// key.
		if (mnemonics.length == 2)
		{
			i_objRadioButtons[0].setMnemonic(mnemonics[1].charAt(0));
		}
		mnemonics = Resource.getResourceMnemonic(Resource.getString("MSG_WITH_AFFINITY_OPTION", "With Affinity"));
		i_objRadioButtons[1] = new JRadioButton(mnemonics[0], false);
		if (mnemonics.length == 2)
		{
			i_objRadioButtons[1].setMnemonic(mnemonics[1].charAt(0));
		}
	}
	/**
	 * @return the hotspareAffinityOption
	 */
	public char getHotspareAffinityOption()
	{
		return hotspareAffinityOption;
	}
	/**
	 * @param hotspareAffinityOption the hotspareAffinityOption to set
	 */
	public void setHotspareAffinityOption(char hotspareAffinityOption)
	{
		this.hotspareAffinityOption = hotspareAffinityOption;
	}
}
