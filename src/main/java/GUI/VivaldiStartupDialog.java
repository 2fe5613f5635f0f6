/*
 * Starts the client and logs in to one server. main shows the splash screen, connects to the
 * framework (on the host named by the first argument, if there is one) and builds a modal dialog
 * from the servers found. It then shows that dialog again and again until login() succeeds and a
 * MainFrame is built; Cancel ends the program instead. A successful login() sets MainFrame.user
 * and MainFrame.fullAccess, which the main window reads later, and main stores that window in
 * mainScreen.
 */
package GUI;

import KernelExceptions.VKOperationFailedException;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Starts the storage manager: splash screen, connection to the framework on
 * this machine (or the one named on the command line), the list of servers
 * found and the log-in to one of them, then the main window.
 */
public class VivaldiStartupDialog extends JDialog {

    public static boolean isWindows = System.getProperty("os.name").startsWith("Windows");
    /**
     * Stays null until a login succeeds, which is what ends the loop in main. The base dialogs and
     * the config file chooser use it as their parent window.
     */
    public static MainFrame mainScreen = null;
    public static String FRAME_TITLE = Resource.getString("FRAME_TITLE", "Storage Manager");
    public static String VERSION_INFO = "2.06";
    /**
     * MainFrame uses this to choose the banner, comparing it with 2561 to pick RWCBrandingPanel.
     */
    public static int OEM_TYPE = RalviNex.getOemType();

    private HostView selected = null;
    private JTextField user = new JTextField(15);
    private JPasswordField password = new JPasswordField(15);
    private JRadioButton fullAccess = new JRadioButton(Resource.getString("LOGIN_FULL_ACCESS_TEXT", "Full Access"), true);
    private JRadioButton viewOnly = new JRadioButton(Resource.getString("LOGIN_VIEW_ONLY_TEXT", "View Only"));
    /**
     * Set only by the Login button, and only when a server is selected; Cancel or closing the
     * dialog leaves it false, so main exits.
     */
    private boolean loginPressed;

    public static void main(String[] args) throws Exception {
        new ColorHash();
        SplashScreenWindow splash = SplashScreenWindow.getSplashScreen();
        splash.displaySplasScreen(OEM_TYPE);
        RalviNex.setSplashNotification(true);
        RalviNex kernel = args.length > 0 ? RalviNex.getInstance(args[0]) : RalviNex.getInstance();
        kernel.addObserver(splash);
        VivaldiStartupDialog dialog = new VivaldiStartupDialog(kernel.queryServerList());
        kernel.updateSasServerArrayListFromCache();
        splash.hideSplashScreen();
        while (mainScreen == null) {
            // Reset before each showing, so a Cancel after a failed login is not taken for another
            // Login.
            dialog.loginPressed = false;
            // The dialog is modal, so this call returns only once a button hides it.
            dialog.setVisible(true);
            if (!dialog.loginPressed)
                System.exit(0);
            // The splash stays up while the login runs and the main window is built, and is hidden
            // whether or not they succeed.
            splash.displaySplasScreen(OEM_TYPE);
            if (dialog.login())
                mainScreen = new MainFrame(dialog.selected.getServer());
            splash.hideSplashScreen();
        }
        kernel.deleteObserver(splash);
        mainScreen.setVisible(true);
    }

    /**
     * Log-in dialog: the servers to choose from, user, password and access mode.
     */
    private VivaldiStartupDialog(SASServer[] servers) {
        setTitle(FRAME_TITLE);
        setModal(true);
        JPanel hosts = new JPanel(new FlowLayout());
        for (int i = 0; i < servers.length; i++) {
            final HostView host = new HostView(servers[i]);
            host.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    select(host);
                }
            });
            hosts.add(host);
            // The first server is preselected. With an empty server list nothing is selected, so
            // Login cannot set loginPressed and the program exits.
            if (selected == null)
                select(host);
        }
        ButtonGroup mode = new ButtonGroup();
        mode.add(fullAccess);
        mode.add(viewOnly);
        JPanel form = new JPanel(new GridLayout(3, 2));
        form.add(new JLabel(Resource.getString("LOGIN_USER_TEXT", "User Name")));
        form.add(user);
        form.add(new JLabel(Resource.getString("LOGIN_PASSWORD_TEXT", "Password")));
        form.add(password);
        form.add(fullAccess);
        form.add(viewOnly);
        JButton login = new JButton(Resource.getString("LOGIN_BUTTON_TEXT", "Login"));
        login.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loginPressed = selected != null;
                setVisible(false);
            }
        });
        JButton cancel = new JButton(Resource.getString("CANCEL_BUTTON_TEXT", "Cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(login);
        buttons.add(cancel);
        getContentPane().add(hosts, BorderLayout.NORTH);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(login);
        pack();
        setLocationRelativeTo(null);
    }

    private void select(HostView host) {
        if (selected != null)
            selected.setSelected(false);
        selected = host;
        host.setSelected(true);
    }

    /**
     * Logs in to the selected server; on failure tells the user why.
     * @return true when logged in
     */
    private boolean login() {
        // 0 asks for full access and 1 for view only; after success the same value decides
        // MainFrame.fullAccess.
        byte mode = (byte) (fullAccess.isSelected() ? 0 : 1);
        // Set before the attempt so that the deny record written by MainFrame.log names the user
        // who tried.
        MainFrame.user = user.getText();
        try {
            selected.getServer().login(user.getText(), new String(password.getPassword()), mode);
        } catch (VKOperationFailedException e) {
            // Each refusal is logged to the server, except this code, which can lead to a second
            // attempt that writes its own record.
            if (e.GetErrorCode() != 4101)
                MainFrame.log(selected.getServer(), JLogger.CONTEXT_DENY, null);
            switch (e.GetErrorCode()) {
                case 4122:
                    new CustomMsgBox(this, Resource.getString("MSG_LOGIN_INVALID", "Invalid user name or password !"));
                    return false;
                case 4096:
                    new CustomMsgBox(this, Resource.getString("MSG_LOGIN_NOT_ADMIN", "The user is not an administrator of the server !"));
                    return false;
                case 4101:
                    // another client holds full access: offer view only access
                    if (!CustomMsgBox.confirm(this, Resource.getString("MSG_LOGIN_FULL_ACCESS_HELD", "Full access is held by the client at")
                            + " " + ((String) e.GetObject()).split(":")[0] + ".\n"
                            + Resource.getString("MSG_LOGIN_VIEW_ONLY", "Log in with view only access ?")))
                        return false;
                    // Selecting view only makes the recursive call compute mode 1 and log in again
                    // with the same user and password.
                    viewOnly.setSelected(true);
                    return login();
            }
            // Error codes not handled above fall through to the generic error message.
            CustomMsgBox.errorMsg(e);
            return false;
        } catch (Exception e) {
            new CustomMsgBox(this, Resource.getString("MSG_LOGIN_FAILED", "Login failed : ") + e);
            return false;
        }
        // Set only here, after the server accepted the login, so a failed attempt leaves the
        // access of the running client unchanged.
        MainFrame.fullAccess = mode == 0;
        MainFrame.log(selected.getServer(), JLogger.CONTEXT_LOGON, mode == 0 ? "$FULL_ACCESS" : "$VIEW_ACCESS");
        return true;
    }
}
