/*
 * A Swing label that stands for one server host, showing its host name, IP address, operating
 * system and a health word as HTML lines, with an icon that matches the health. The server's
 * information is read once in the constructor, which fixes the text, icon and health; later
 * changes on the server are not reflected. Selection only swaps the background between two
 * configured colours. The login count is held for callers and has no effect on what is drawn.
 */
package GUI;

import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * @overview
 *           Representation of host in the setup client application.
 */
public class HostView extends JLabel {
	/**
	 * Starts false to match the default background set in the constructor; setSelected compares
	 * against this value.
	 */
	private boolean selected = false;
	/**
	 * Each instance fetches its own three icons through Resource; only the two colours are static
	 * and shared.
	 */
	private ImageIcon defaultImage = Resource.getImage(
			"DEFAULT_HOST_IMAGE", "host.jpg");

	private ImageIcon degradedImage = Resource.getImage(
			"DEGRADED_HOST_IMAGE", "degraded.jpg");

	private ImageIcon failedImage = Resource.getImage(
			"FAILED_HOST_IMAGE", "failed.jpg");

	private static final Color DEFAULT_HOST_COLOR = ColorHash
			.getColor("DEFAULT_HOST_COLOR");

	private static final Color SELECTED_HOST_COLOR = ColorHash
			.getColor("SELECTED_HOST_COLOR");

	/**
	 * Copied from the server information at construction and never refreshed.
	 */
	private String hostName, hostOS, hostIPAddress;

	private SASServer server;

	/** Login count */
	private int loginCnt = 0;

	/**
	 * Set when the host view is constructed
	 * 
	 */
	private String health = null;

	public SASServer getServer() {
		return server;
	}

	/**
	 * Constructs the host view of the appropriate host.
	 * 
	 * @param server
	 *            Host that the host view represent
	 */
	public HostView(SASServer server) {
		this.server = server;
		setFont(getFont().deriveFont(Font.PLAIN, 10.0F));

		SASServerInfo information = server.getInformation();
		// Scales a 200x80 size designed for 1024x768 to the real screen. For example, 1280x1024
		// gives 200*1280/1024 = 250 wide and 80*1024/768 = 106 high. Multiplying before dividing
		// keeps integer precision.
		setPreferredSize(new Dimension(200
				* MainFrame.SCREEN_SIZE.width / 1024, 80
				* MainFrame.SCREEN_SIZE.height / 768));

		hostName = information.getHostName();
		hostOS = information.OperatingSystemName();
		hostIPAddress = information.getIP();
		setHorizontalAlignment(SwingConstants.CENTER);

		// Change icon accordingly
		SASServerInfo currentInfo = this.server.getInformation();
		// Failed is tested before degraded, so a host with both kinds of drive shows the failed
		// icon and health.
		if (currentInfo.isFailedLogicalDrivePresent()) {
			setIcon(failedImage);
			health = Resource.getString("PD_STATE_FAILED",
					"Failed");
		} else if (currentInfo.isDegradedLogicalDrivePresent()) {
			setIcon(degradedImage);
			health = Resource.getString("DEGRADED_SERVER",
					"Degraded");
		} else {
			setIcon(defaultImage);
			health = Resource.getString("LDRIVE_STATE_OPTIMAL",
					"Optimal");
		}
		String labelText = "<html>";

		// A null host name leaves out the host line entirely. The IP line below is always added.
		if (hostName != null) {
			// Names over 14 characters keep their first 11 plus "...", so a 20-character name
			// shows 11 characters. A name of exactly 14 characters is shown whole.
			if (hostName.length() > 14) {
				labelText += Resource.getString("LABEL_HOSTNAME_TEXT",
						"Host") + " : "
						+ hostName.substring(0, 11) + "...<br>";
			} else {
				labelText += Resource.getString(
						"LABEL_HOSTNAME_TEXT", "Host") + " : "
						+ hostName + "<br>";
			}
		}
		labelText += Resource.getString("LABEL_IPADDRESS_TEXT",
				"IP Address") + " : " + hostIPAddress + "<br>";
		// The OS line is left out when no name is reported.
		if (hostOS != null) {
			labelText += Resource.getString("LABEL_OSNAME_TEXT",
					"OS") + " : " + hostOS + "<br>";
		}
		labelText += Resource.getString("LABEL_HEALTH_TEXT",
				"Health") + " : " + health + "<br>";

		labelText += "</html>";

		// The html wrapper lets JLabel honour the br tags as line breaks.
		setText(labelText);
		setBorder(BorderFactory.createEtchedBorder());
		// A JLabel is not opaque by default, so without this the background colours would never be
		// painted.
		setOpaque(true);
		setBackground(DEFAULT_HOST_COLOR);
	}

	/**
	 * Sets the selection status of this host view.
	 * 
	 * @param selected
	 *            Defines whether the host view should be set to selected or
	 *            not.
	 */
	public void setSelected(boolean selected) {
		// Returns early when nothing changes, avoiding a redundant background update.
		if (this.selected == selected) {
			return;
		}
		this.selected = selected;
		if (selected) {
			setBackground(SELECTED_HOST_COLOR);
		} else {
			setBackground(DEFAULT_HOST_COLOR);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostOS() {
		return hostOS;
	}

	public String getHostIPAddress() {
		return hostIPAddress;
	}

	public int getLoginCnt() {
		return loginCnt;
	}

	public void setLoginCnt(int loginCnt) {
		this.loginCnt = loginCnt;
	}

}

// End of HostView.java
