/*
 * A modal dialog that shows one log table row in detail. The entry holds the ID in slot 0, a list
 * of event type and severity class in slot 1, the time text in slot 2 and the description in slot
 * 3. The severity picks the description colour, except on Windows. The constructor builds, sizes,
 * centres and shows the dialog. Because it is modal, show() blocks until Close or the window
 * button disposes it.
 */
package GUI;

import Utils.ColorHash;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * This class provide a detailed information for a particular log entry
 * @see GUI.JLogger
 * 
 */
public class LogDetailsDialog extends VivaldiBaseDialog {
	
	/** Array of colors used for rendering the text */
	private final Color[] colors = {
			ColorHash.getColor("LOG_INFO_COLOR"),
			ColorHash.getColor("LOG_WARNING_COLOR"),
			ColorHash.getColor("LOG_ERROR_COLOR"),
			ColorHash.getColor("LOG_FATAL_COLOR"),
			ColorHash.getColor("LOG_DEAD_COLOR") }; 
	
	/**
	 * Constructor
	 * @param entry - Information for a particular log entry
	 */
	public LogDetailsDialog(Object[] entry) {
		
		setTitle(Resource.getString("LOG_DETAILS_DIALOG","Event Details"));
		
		JPanel northPanel = new JPanel();
		// entry[0] must be non-null; its text is trimmed before display.
		JLabel idLabel = new JLabel(Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT","ID") + " : " + entry[0].toString().trim());
		ArrayList severity = (ArrayList)entry[1];
		
		// The severity class is stored as text, so it is parsed here. A non-numeric value throws
		// NumberFormatException before the dialog appears.
		int cIndex = Integer.parseInt(severity.get(1) + "") ;
		
		JLabel eventLabel= new JLabel(Resource.getString("LABEL_EVENT_TYPE","Event Type :  ") + severity.get(0));
		JLabel timeLabel = new JLabel(Resource.getString("LABEL_TIME_STAMP","Time of Event :  ") + entry[2]);
		// String concatenation accepts any object type for the description.
		JTextArea eventDesc = new JTextArea(entry[3] + "");
		
		// Setting the desc of the event to be non editable
		eventDesc.setEditable(false);
		// Not opaque, so the text area blends with the dialog instead of looking like an input
		// field.
		eventDesc.setOpaque(false);
		eventDesc.setWrapStyleWord(true);
		if(!VivaldiStartupDialog.isWindows) {
			// An out-of-range class falls back to the info colour, for example class "7" uses
			// colors[0].
			if(cIndex < 0 || cIndex >= colors.length)
				cIndex = 0;

			eventDesc.setForeground(colors[cIndex]);
		}
			
		// Adding the text field to Scroll bars
		JScrollPane descScroll = new JScrollPane(eventDesc);
		descScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		// Now adding all this on a north panel
		descScroll.setPreferredSize(new Dimension(
				MainFrame.SCREEN_SIZE.width * 350 / 1024,
				MainFrame.SCREEN_SIZE.height * 60 / 768));
		
		idLabel.setPreferredSize(new Dimension(
				MainFrame.SCREEN_SIZE.width * 350 / 1024,
				MainFrame.SCREEN_SIZE.height * 20 / 768));

		eventLabel.setPreferredSize(new Dimension(
				MainFrame.SCREEN_SIZE.width * 350 / 1024,
				MainFrame.SCREEN_SIZE.height * 20 / 768));

		timeLabel.setPreferredSize(new Dimension(
				MainFrame.SCREEN_SIZE.width * 350 / 1024,
				MainFrame.SCREEN_SIZE.height * 20 / 768));

		// Horizontal and vertical gaps scale the same way as the components.
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT,
				MainFrame.SCREEN_SIZE.width * 20 / 1024, MainFrame.SCREEN_SIZE.height * 10 / 768));
		northPanel.add(idLabel);
		northPanel.add(eventLabel);
		northPanel.add(timeLabel);
		northPanel.add(descScroll);
		
		contentPane.add(northPanel, BorderLayout.CENTER);


		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// Only element 0 of the result is used, as the button text.
		String closeButtonText[] = Resource
				.getStringWithMnemonic(Resource.getString(
						"BUTTON_CLOSE_TEXT", "Close[C]"));

		// Adding the close button
		JButton closeBtn = new JButton(closeButtonText[0]);
		southPanel.add(closeBtn);
		
		// Adding listener to the close button
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		
		// Makes Enter close the dialog.
		getRootPane().setDefaultButton(closeBtn);
		
		contentPane.add(southPanel,BorderLayout.SOUTH);
		
		// At 1024x768 this gives exactly 412x320; other screens scale proportionally.
		setSize(MainFrame.SCREEN_SIZE.width * 412 / 1024,
				MainFrame.SCREEN_SIZE.height * 320 / 768);
		
		// Centring uses the actual width and height, so it must come after setSize.
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2,
				(MainFrame.SCREEN_SIZE.height - getHeight()) / 2);

		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Set before show() so that the call blocks the caller until the dialog is disposed.
		setModal(true);
		show();
	}
	
	
	/**
	 * Getting the help page name to load
	 * @return help page name
	 */
	public String getHelpPage() {
		// Resolves the help page through a fixed key for this dialog.
		return HelpContextResourse.getHelpPageName("HELP_PAGE_LOG_DIALOG");
	}

}
