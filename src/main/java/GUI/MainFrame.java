package GUI;

import Framework.Configurator.ConfiguratorManager;

import GUIHelper.ServerObjectHelper;

import LorvoTec.NotifyObject;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main window of the storage manager: banner, the physical and logical device
 * trees with the detail panel of the selected node, the log at the bottom and
 * the menus.
 */
public class MainFrame extends JFrame implements Observer {

	public static Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

	/** True when logged in with full access, false for view only */
	public static boolean fullAccess = false;

	/** The user logged in, named in the log records of this client */
	public static String user = null;

	/** Listens to the nodes of both trees */
	public static TreeNodeListener allNodeListener = new TreeNodeListener();

	private SASServer server;
	private ServerObjectHelper serverHelper;
	private CustomTabbedPane views = new CustomTabbedPane();
	private DevicePanel physicalView;
	private DevicePanel logicalView;
	private DetailPanel detail = null;
	private JMenu dynamicMenu = menu("MENU_OPERATIONS_TEXT", "(O)perations");
	private JMenu logMenu = menu("MENU_LOG_TEXT", "(L)og");
	private JLogger logger = new JLogger();

	/**
	 * Builds the main window for the server logged in to.
	 * @param server server logged in to
	 * @exception Exception if the server's log cannot be read
	 */
	public MainFrame(SASServer server) throws Exception {
		this.server = server;
		serverHelper = new ServerObjectHelper(server);
		setTitle(VivaldiStartupDialog.FRAME_TITLE);

		BrandingInterface branding = VivaldiStartupDialog.OEM_TYPE == 2561 ? (BrandingInterface) new RWCBrandingPanel() : new SSMBrandingPanel();
		getContentPane().add(branding.getBannerPanel(), BorderLayout.NORTH);

		views.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (views.getSelectedComponent() != null)
					updateDetailsPanel(((DevicePanel) views.getSelectedComponent()).getTree().getSelectedNode());
			}
		});
		buildViews();
		for (int i = 0; i < serverHelper.getAdapterHelpers().length; i++)
			serverHelper.getAdapterHelpers()[i].addObserver(this);

		logger.registerToServer((RalviNex) server.parent());
		logger.getInitialLog(server.getLogList());
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, views, new JScrollPane(logger));
		split.setResizeWeight(0.75);
		getContentPane().add(split, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		JMenu file = menu("MENU_FILE_TEXT", "(F)ile");
		item(file, "MENU_EXIT_TEXT", "E(x)it", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		menuBar.add(file);
		menuBar.add(dynamicMenu);
		JMenu group = menu("MENU_GROUP_OPERATIONS_TEXT", "(G)roup Operations");
		item(group, "MENU_GROUP_INITIALIZE_TEXT", "(I)nitialize", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new GroupInitializeDialog(serverHelper);
			}
		}).setEnabled(fullAccess);
		item(group, "MENU_GROUP_CC_TEXT", "(C)heck Consistency", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new GroupConsistencyCheckDialog(serverHelper);
			}
		}).setEnabled(fullAccess);
		item(group, "MENU_GROUP_PROGRESS_TEXT", "(S)how Progress", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new GroupShowProgressDialog(serverHelper);
			}
		});
		menuBar.add(group);
		final ConfiguratorManager configurators = ConfiguratorManager.getInstance(this);
		configurators.discoverConfigurators();
		if (configurators.getConfiguratorCount() > 0) {
			JMenu configuratorMenu = menu("MENU_CONFIGURATORS_TEXT", "(C)onfigurators");
			for (int i = 0; i < configurators.getConfiguratorCount(); i++) {
				final String name = configurators.getConfiguratorList()[i].getName();
				configuratorMenu.add(new JMenuItem(name)).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							configurators.invokeConfigurator(name);
						} catch (Exception ex) {
							new CustomMsgBox(MainFrame.this, Resource.getString("MSG_CONFIGURATOR_FAILED", "The configurator could not be started : ") + name);
						}
					}
				});
			}
			menuBar.add(configuratorMenu);
		}
		item(logMenu, "MENU_LOG_CLEAR_TEXT", "(C)lear", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.clear();
				try {
					MainFrame.this.server.clearLog();
				} catch (Exception ex) {
					// the server is gone: its log stays
				}
				log(MainFrame.this.server, JLogger.CONTEXT_CLEAR, null);
			}
		});
		menuBar.add(logMenu);
		JMenu help = menu("MENU_HELP_TEXT", "(H)elp");
		item(help, "MENU_ABOUT_TEXT", "(A)bout", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutDialog about = new AboutDialog(MainFrame.this.server);
				about.setLocationRelativeTo(MainFrame.this);
				about.setVisible(true);
			}
		});
		menuBar.add(help);
		setJMenuBar(menuBar);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(SCREEN_SIZE.width * 1000 / 1024, SCREEN_SIZE.height * 700 / 768);
		setLocationRelativeTo(null);
		physicalView.getTree().setSelectionRow(0);
	}

	private static JMenu menu(String key, String text) {
		String[] mnemonics = Resource.getResourceMnemonic(Resource.getString(key, text));
		JMenu menu = new JMenu(mnemonics[0]);
		if (mnemonics.length == 2)
			menu.setMnemonic(mnemonics[1].charAt(0));
		return menu;
	}

	private static JMenuItem item(JMenu menu, String key, String text, ActionListener action) {
		String[] mnemonics = Resource.getResourceMnemonic(Resource.getString(key, text));
		JMenuItem item = new JMenuItem(mnemonics[0]);
		if (mnemonics.length == 2)
			item.setMnemonic(mnemonics[1].charAt(0));
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/**
	 * (Re)builds both device trees from the server's helpers.
	 */
	private void buildViews() {
		int view = views.getSelectedIndex();
		views.removeAll();
		physicalView = new PhysicalDevicePanel(this);
		logicalView = new LogicalDevicePanel(this);
		views.addTab(Resource.getString("TAB_PHYSICAL_TEXT", "Physical"), physicalView);
		views.addTab(Resource.getString("TAB_LOGICAL_TEXT", "Logical"), logicalView);
		views.setSelectedIndex(Math.max(view, 0));
	}

	/**
	 * Shows the detail panel of a node: its class is named by the node and
	 * built with the node's helper and this frame.
	 * @param node selected node, or null
	 */
	public void updateDetailsPanel(DeviceTreeNode node) {
		int tab = 0;
		String previous = null;
		if (detail != null) {
			if (!detail.canClose())
				return;
			tab = detail.getTabIndex();
			previous = detail.getClass().getName();
			detail.getParent().remove(detail);
			detail = null;
		}
		dynamicMenu.removeAll();
		DevicePanel view = (DevicePanel) views.getSelectedComponent();
		if (node != null && node.getDetailClassName() != null) {
			try {
				Constructor[] constructors = Class.forName(node.getDetailClassName()).getConstructors();
				for (int i = 0; i < constructors.length; i++) {
					Class[] types = constructors[i].getParameterTypes();
					if (types.length == 2 && types[0].isInstance(node.getObjectManager()))
						detail = (DetailPanel) constructors[i].newInstance(new Object[] {node.getObjectManager(), this});
				}
				view.getRightPane().add(detail, BorderLayout.CENTER);
				if (node.getDetailClassName().equals(previous))
					detail.gotoTab(tab);
				detail.setOperationMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		view.getRightPane().validate();
		view.getRightPane().repaint();
	}

	/**
	 * Rebuilds the trees when drives, logical drives or the battery come or go.
	 */
	public void update(Observable o, Object arg) {
		switch (((NotifyObject) arg).getNotifyCode()) {
		case NotifyObject.NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE:
		case NotifyObject.NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE:
		case NotifyObject.NOTIFYCODE_EXTERNAL_BBUCOUNT_CHANGE:
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					buildViews();
				}
			});
		}
	}

	/**
	 * Adds a record of this client to the server's log, which stamps it with
	 * its time: the user, this client's address and the access mode, if any.
	 */
	static void log(SASServer server, String context, String accessMode) {
		JLogger records = new JLogger();
		try {
			server.addLog(records.getXMLFromTagArray(records.createTagArray(context, new String[] {user,
					((RalviNex) server.parent()).getClientInfo().getWWN().split(":")[0], accessMode})));
		} catch (Exception e) {
			// the server is gone: the record is lost
		}
	}

	private void exit() {
		log(server, JLogger.CONTEXT_LOGOUT, null);
		try {
			server.logout();
		} catch (Exception e) {
			// the server is gone: nothing to log out of
		}
		System.exit(0);
	}

	public JMenu getDynamicMenu() {
		return dynamicMenu;
	}

	public JMenu getLogMenu() {
		return logMenu;
	}

	public ServerObjectHelper getServerHelper() {
		return serverHelper;
	}

	public void busy() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void ready() {
		setCursor(Cursor.getDefaultCursor());
	}

	/** @return 0 for the physical view, 1 for the logical view */
	public int getSelectedView() {
		return views.getSelectedIndex();
	}

	public DeviceTree getPhysicalTree() {
		return physicalView.getTree();
	}

	public DeviceTree getLogicalTree() {
		return logicalView.getTree();
	}
}
