/*
 * Builds a modal dialog for one server with two read-only text areas. The first holds the host
 * name, the IP address and the operating system name, version and architecture. The second holds
 * the framework version, the kernel version and one line per plugin description. Both areas sit in
 * a scroll pane, and an OK button, which is also the default button, disposes the dialog.
 */
package GUI;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog will be shown when the user clicks on the menu option
 * 'Help | About...'. It will display the Kernel version, Plugin versions and 
 * server details. 
 * @see VivaldiBaseDialog
 */
public class VersionDetailsDialog extends VivaldiBaseDialog {

    /** To show the details of the server */
    private JTextArea servInfo = new JTextArea();

    /** To show the versions of plugins, kernel */
    private JTextArea versionInfo = new JTextArea();
    
    /** To close the dialog */
    private JButton okButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT",
                                                               "OK"));
    /**
     * Constructor for VersionDetailsDialog
     */
    public VersionDetailsDialog(SASServer  server) {
        // Display the details of the selected server here.
        String msg = Resource.getString("ABOUT_HOSTNAME_TEXT", "HostName")+" : "+server.getInformation().getHostName()+"\n"+
                    Resource.getString("ABOUT_IPADDRESS_TEXT", "IP Address")+" : "+server.getInformation().getIP()+"\n"+
                    Resource.getString("ABOUT_OSNAME_TEXT", "Operating System Name")+" : "+server.getInformation().OperatingSystemName()+"\n"+
                    Resource.getString("ABOUT_OSVERSION_TEXT", "Operating System Version")+" : "+server.getInformation().OperatingSystemVersion()+"\n"+
                    Resource.getString("ABOUT_OSARCHI_TEXT", "Operating System Architecture")+" : "+server.getInformation().OperatingSystemArch();
        // The server text comes from server.getInformation(), and each label comes from Resource
        // with an English default.
        servInfo.setText(msg); 
        servInfo.setOpaque(false); 
        servInfo.setEditable(false);
        servInfo.setBorder(BorderFactory.createTitledBorder(Resource.getString("SERVERINFO_LABEL_TEXT","Server Information")));
	if(!VivaldiStartupDialog.isWindows)
	servInfo.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));			
          // server.parent() must be a RalviNex for the kernel version cast.
          String s = Resource.getString("LABEL_FWVERSION_TEXT", "Framework Version : ")+
                              server.getFrameworkVersion().trim()+"\n"+
                              Resource.getString("LABLE_KERNELVERSION_TEXT", "Kernel Version : ")+
                              ((RalviNex)server.parent()).getRalviNexVersion()+"\n";
          // Each plugin description is trimmed and ends with a newline; an empty plugin list
          // leaves only the two version lines.
          for(int i=0; i<server.getPluginList().length; i++) {
              s += server.getPluginList()[i].getDescription().trim()+"\n";
          }
          
          versionInfo.setText(s);
         
          versionInfo.setOpaque(false);  
          versionInfo.setBorder(BorderFactory.createTitledBorder(Resource.getString("VERSIONINFO_LABEL_TEXT","Version Information")));
         if(!VivaldiStartupDialog.isWindows)
         versionInfo.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));			
          versionInfo.setEditable(false);
        JPanel versionPanel = new JPanel(new BorderLayout());
        versionPanel.add(servInfo, BorderLayout.NORTH);
        versionPanel.add(versionInfo, BorderLayout.CENTER);
        JScrollPane scrollpane = new JScrollPane(versionPanel);
        // contentPane comes from VivaldiBaseDialog; the text goes in the centre and the OK row in
        // the south.
        contentPane.add(scrollpane, BorderLayout.CENTER);

        JPanel southpanel = new JPanel(new FlowLayout());
        southpanel.add(okButton);

        contentPane.add(southpanel, BorderLayout.SOUTH);
        // As the default button, OK also responds to Enter, and its listener only disposes the
        // dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        });
        setTitle(VivaldiStartupDialog.FRAME_TITLE);
        // Modal, so showing the dialog blocks input to the application's other windows until it is
        // closed.
        setModal(true);
        // Scales 520 by 400 from a 1024 by 768 layout, multiplying first so integer division keeps
        // the size; a 1280 by 1024 screen gives 650 by 533.
        setSize(MainFrame.SCREEN_SIZE.width * 520/1024,
                MainFrame.SCREEN_SIZE.height * 400/768);
    }


}
