package GUI;

import GUIHelper.ServerObjectHelper;

/**
 * Device panel showing the logical device tree
 * 
 */
public class LogicalDevicePanel extends DevicePanel {

	public LogicalDevicePanel(MainFrame mainFrame) {
		super(mainFrame);
	}

	/**
	 * Contruct the root node
	 * 
	 * @return DeviceTreeNode
	 */
	public DeviceTreeNode constructTree() {
		ServerObjectHelper serverHelper = mainScreen.getServerHelper();
		// The root node is initialised before it is returned, so callers receive it ready to use.
		DeviceTreeNode logicalDevices = new DeviceTreeNode(serverHelper, true);
		logicalDevices.init();
		return logicalDevices;
	}

}
