package GUI;

import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Base of the dialogs of the main window: closes on ESC and on the window's
 * close button (closeWindowFunction), shows its help page on F1.
 */
public class VivaldiBaseDialog extends EscapeDialog {
	protected JPanel contentPane;

	public VivaldiBaseDialog() {
		super(VivaldiStartupDialog.mainScreen);
		contentPane = (JPanel) getContentPane();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindowFunction(e);
			}
		});
	}

	/**
	 * The user closes the window; returns true when it was closed.
	 */
	protected boolean closeWindowFunction(WindowEvent e) {
		closeOpt();
		return !isDisplayable();
	}

	/**
	 * Classpath name of the dialog's help page.
	 */
	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F1)
			showHelp();
		else
			super.keyPressed(e);
	}

	private void showHelp() {
		try {
			JEditorPane page = new JEditorPane(ClassLoader.getSystemResource(getHelpPage()));
			page.setEditable(false);
			JDialog help = new JDialog(this, Resource.getString("HELP_TITLE", "Help"));
			help.getContentPane().add(new JScrollPane(page));
			help.setSize(500, 400);
			help.setLocationRelativeTo(this);
			help.setVisible(true);
		} catch (IOException ex) {
			// no help page: nothing to show
		}
	}
}
