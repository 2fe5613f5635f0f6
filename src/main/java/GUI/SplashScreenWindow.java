/*
 * Shows a centred startup window with an image and a one-line message, kept as a single instance
 * created when the class loads. The first displaySplasScreen call with the accepted code starts a
 * thread that centres and shows the window; later calls only show it again. As an Observer it
 * turns matching progress notifications into messages through setMessage, which pauses half a
 * second per message. The public setVisible does nothing, so only these methods change visibility.
 */
package GUI;

import LorvoTec.NotifyObject;
import LorvoTec.SimpleStatusNotification;

import RalviNex.PluginInfo;
import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a Splash Screen window while loading MegaSAS Storage Manager.
 * @see javax.swing.Window
 */
public final class SplashScreenWindow extends Window implements Observer {

    private static Dimension size = null;
    private JPanel topPanel = new JPanel();
    private ImagePanel imagePanel = null;
    private JPanel msgPanel = new JPanel();
    private JTextField msgText = new JTextField();
    private Thread splashThread = null;
    private boolean startThread = false;
    /**
     * Static fields initialise in order, so size is set to null first and the constructor's init
     * then stores the image dimension that getImageSize returns.
     */
    private static final SplashScreenWindow splashScreen =
        new SplashScreenWindow();

    private SplashScreenWindow() {
        // A new, never displayed JFrame is the window's owner; the thread is only created here and
        // is started by displaySplasScreen.
        super(new JFrame());
        init();
        splashThread = (new Thread(new Runnable() {
                public void run() {
                    initScreen();
                }
            }));
    }

    public static SplashScreenWindow getSplashScreen() {
        return splashScreen;
    }

    public static Dimension getImageSize() {
        return size;
    }

    private void init() {

        imagePanel =
            new ImagePanel(Resource.getString("SPLASH_ICON", "msm_splash_screen.jpg"),
                           true, true, true);

        msgText.setEditable(false);
        msgText.setToolTipText(Resource.getString("MSG_DSC", "Message"));
        msgPanel.setLayout(new BorderLayout());
        msgPanel.add(msgText);
        size = imagePanel.getDimension();
        topPanel.setLayout(new BorderLayout());
        imagePanel.setPreferredSize(size);
        topPanel.add(imagePanel, BorderLayout.CENTER);
        topPanel.add(msgPanel, BorderLayout.SOUTH);
        msgPanel.setBackground(Color.white);
        add(topPanel);
        // pack sizes the window to the image plus the message row, and initScreen later centres it
        // by that size.
        pack();
    }

    public synchronized void displaySplasScreen(int code) {
        // only the application start code may show the splash screen
        if(code != 71244)
            return;
        // A Thread can be started only once, so the flag sends every later call to showing the
        // existing window instead.
        if(!startThread) {
            startThread = true;
            splashThread.start();
        }
        else {
            super.setVisible(true);
        }
    }

    private void initScreen() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screensize = toolkit.getScreenSize();
        // getSize returns a copy, so clamping d changes only the position, not the window.
        // Example: an 800 by 600 window on a 1024 by 768 screen is placed at 112, 84; a
        // 1200-pixel-wide one counts as 1024 wide and is placed at x 0.
        Dimension d = getSize();
	if (d.width > screensize.width) {
	    d.width = screensize.width;
        }
	if (d.height > screensize.height) {
	    d.height = screensize.height;
        }
	setLocation((screensize.width - d.width)/ 2, (screensize.height - d.height)/ 2);
        super.setVisible(true);
    }

    public synchronized void hideSplashScreen() {
        if(!splashScreen.isVisible())
            return;
        // Hiding is skipped when the window is not visible or was never started through
        // displaySplasScreen.
        if(!startThread)
            return;
        if(startThread) {
            super.setVisible(false);
        }
    }

    public synchronized void setMessage(String msg) {
        if((msg == null) || (msg.trim().length() == 0)) {
            msg = "";
        }
        msgText.setText(msg);
        // The sleep keeps each message on screen for half a second; because the method is
        // synchronized, display, hide and other message calls wait for it, and an interrupt just
        // ends the pause early.
        try {
            Thread.sleep(500);
        }
        catch (InterruptedException e) {
        }
        return;
  }

  /**
   * Ignores every outside request; the class shows and hides itself through super.setVisible.
   */
  public void setVisible(boolean val) { }

  public void update(java.util.Observable obj, Object arg) {
      if(arg == null)
          return;
      String msg = "";
      Object obj1 = null;
      Object obj2 = null;
      if(arg instanceof NotifyObject) {
          NotifyObject notify = (NotifyObject)arg;
          // splash screen notifier code
          if(notify.getNotifyCode() != 2101251) {
              return;
          }
          SimpleStatusNotification simpleStatusNotification =
              (SimpleStatusNotification)notify.getNotifyObject();
          int event = simpleStatusNotification.getStatusNotificationType();
          obj1 = simpleStatusNotification.getSource();
          obj2 = simpleStatusNotification.getStatusNotificationObject();
          // The event number chooses the text, built from the payload obj2 or the source obj1.
          // Case 4099 leaves msg empty, so setMessage clears the field; 8192 and unknown events
          // return without changing it.
          switch(event) {
              case 4097:
                  String IP1 = (String)obj2;
                  msg = Resource.getString("SPLASH_MSG_CONNECT_FRAMEWORK", "Connecting Server")+
                        " " + getIP(IP1);
                  break;
              case 8193:
                  msg = Resource.getString("SPLASH_MSG_ADAPTER_FOUND", "Scanning Adapter...");
                  break;
              case 4098:
                  PluginInfo pInfo = (PluginInfo)obj2;
                  msg = getIP(pInfo.getWWN()) + " :: "+
                         Resource.getString("SPLASH_MSG_LOADING_PLUGIN",
                                            "Loading") + " " + pInfo.getDescription().trim();
                  break;
              case 4099:
                  SASServerInfo minfo = (SASServerInfo)obj2;
                  break;
              case 4100:
                  byte mode = ((Byte)obj2).byteValue();
                  // 0 requests full access, anything else view only
                  if(mode == 0)
                      msg = getIP(((SASServer)obj1).getSvrWWN()) + " :: "+
                            Resource.getString("SPLASH_MSG_LOGIN_FULL_ACCESS_REQUEST",
                                               "Logging in with 'Full Access' mode...");
                  else
                      msg = getIP(((SASServer)obj1).getSvrWWN()) + " :: "+
                            Resource.getString("SPLASH_SCREEN_LOGIN_VIEW_ONLY_REQUEST",
                                               "Logging in with 'View Only' mode...");
                  break;
              case 8192:
                  return;
              default:
                  msg = "";
                  return;
          }
          setMessage(msg);
      }
  }

  /**
   * Returns the text before the first colon, so "host:1234" gives "host"; null or blank input
   * gives an empty string, because splitting "" yields one empty element.
   */
  private String getIP(String ip) {
      if((ip == null) || (ip.trim().length() == 0)) {
          ip = "";
      }
      String a[] = ip.split(":");
      return a[0];
  }
}
