package GUI;

import GUIHelper.ServerObjectHelper;

/**
 * Device panel showing the physical device tree
 * 
 */
public class PhysicalDevicePanel extends DevicePanel {

	public PhysicalDevicePanel(MainFrame mainFrame) {
		super(mainFrame);
	}

	/**
	 * Contruct the root node
	 * 
	 * @return DeviceTreeNode
	 */
	public DeviceTreeNode constructTree() {
		ServerObjectHelper serverHelper = mainScreen.getServerHelper();
		DeviceTreeNode physicalDevices = new DeviceTreeNode(serverHelper, false);
		physicalDevices.init();
		return physicalDevices;
	}

}
