/*
 * Builds a modal, fixed-size about box that shows the frame title and build version in a centred
 * HTML label. Its OK button disposes the dialog, and its Server Info button opens a version
 * details dialog for the server passed in. The dialog's size is scaled from the screen size held
 * by MainFrame.
 */
package GUI;

import RalviNex.SASServer;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends VivaldiBaseDialog
{
    private String[]       mnemonics;
	private JPanel aboutPanel = new JPanel(new BorderLayout());
	private JLabel aboutText = new JLabel();
	private SASServer server;
	private JButton okButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
	private JButton infoButton;

	public AboutDialog(SASServer server) {

	 // getResourceMnemonic splits the localized label: element 0 is the button text and, when a
	 // second element exists, its first character becomes the mnemonic.
	 mnemonics = Resource.getResourceMnemonic(Resource.getString("ABOUT_SERVERINFO_TEXT", "Server Info"));
     infoButton = new JButton(mnemonics[0]);
     if(mnemonics.length == 2) {
      infoButton.setMnemonic(mnemonics[1].charAt(0));
     }
	this.server = server;

	setTitle(VivaldiStartupDialog.FRAME_TITLE);

	aboutText.setText("<html><h3>"+
      VivaldiStartupDialog.FRAME_TITLE +
      "</h3>"+
      Resource.getString("MSG_ABOUT_LINE1","Client Build : ")+
	  VivaldiStartupDialog.VERSION_INFO + "<br>"+
      Resource.getString("MSG_ABOUT_LINE2","Copyright \u00A9 2007 Acme Storage Inc." + " All Rights Reserved.")
      +"<br>"+
      "</html>");
	aboutText.setOpaque(true);
	aboutText.setHorizontalAlignment(JLabel.CENTER);
	aboutText.setBorder(BorderFactory.createEtchedBorder());
	aboutText.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

	aboutPanel.add(aboutText, BorderLayout.CENTER);

	contentPane.add(aboutPanel, BorderLayout.CENTER);
	JPanel buttonPanel = new JPanel(new FlowLayout());

	buttonPanel.add(infoButton);
	buttonPanel.add(okButton);
	contentPane.add(buttonPanel, BorderLayout.SOUTH);

	setModal(true);
	setResizable(false);
	// Sizes are given for a 1024x768 reference screen and then scaled, and larger screens get
	// smaller ratios. On 1280x1024, width is 1280*412/1024 = 515 and height is 1024*250/768 = 333.
	int heightScale = MainFrame.SCREEN_SIZE.height > 700 ? 250:300;
	int widthScale = MainFrame.SCREEN_SIZE.width > 1000 ? 412:480;
	setSize((MainFrame.SCREEN_SIZE.width*widthScale)/1024,(MainFrame.SCREEN_SIZE.height*heightScale)/768);

	// Making OK the default button lets Enter close the dialog.
	getRootPane().setDefaultButton(okButton);
	okButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	  	AboutDialog.this.dispose();
	  }
	});

	infoButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	  	// A new details dialog is built on each click and centred on the screen from its own size.
	  	VersionDetailsDialog versionDialog = new VersionDetailsDialog(AboutDialog.this.server);
        versionDialog.setLocation((MainFrame.SCREEN_SIZE.width-versionDialog.getWidth())/2,(MainFrame.SCREEN_SIZE.height-versionDialog.getHeight())/2);
        versionDialog.show();
	  }
	});
  }

}
