/*
 * Shows modal message boxes and yes/no questions titled with the GUI's title string. Every
 * constructor passes down to the four-argument one, which puts a JOptionPane in an
 * application-modal dialog and shows it, so building a box blocks until the user answers or closes
 * it. The confirm helpers wrap JOptionPane.showConfirmDialog and report whether Yes was chosen.
 * confirmWithCheck builds its own pane whose Yes button stays disabled until a check box is
 * ticked. errorMsg turns a failed kernel operation into an error box with a hexadecimal code.
 */
package Utils;

import KernelExceptions.VKOperationFailedException;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal message box, shown by its constructor. The kind is a JOptionPane
 * message type (0 error, 1 information, 2 warning); the default is error.
 */
public class CustomMsgBox extends JDialog {
	/**
	 * Read once when the class loads; if the string table lacks the key, the literal is used
	 * instead.
	 */
	private static final String TITLE = Resource.getString("MSGBOX_TITLE", "Storage Manager");

	public CustomMsgBox(String msg) {
		this(null, msg);
	}

	public CustomMsgBox(Component parent, String msg) {
		this(parent, msg, JOptionPane.ERROR_MESSAGE);
	}

	public CustomMsgBox(Component parent, String msg, int kind) {
		this(parent, msg, TITLE, kind);
	}

	public CustomMsgBox(Component parent, String msg, String title, int kind) {
		// A JDialog needs a Window owner: a null or Window parent is used as it is, and any other
		// component is replaced by the window that contains it.
		super((parent == null || parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent), title,
				ModalityType.APPLICATION_MODAL);
		JOptionPane pane = new JOptionPane(msg, kind);
		// Pressing an option button sets the pane's value, which fires this listener; disposing
		// the dialog is what ends the modal setVisible call below.
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				dispose();
			}
		});
		setContentPane(pane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// With a null parent the box is centred on the screen.
		setLocationRelativeTo(parent);
		// Must stay last: the application-modal dialog blocks here until it is disposed, so code
		// placed after this call would run only after the answer.
		setVisible(true);
	}

	public static boolean confirm(String msg) {
		return confirm(null, msg);
	}

	public static boolean confirm(String msg, int kind) {
		// Closing the window returns CLOSED_OPTION, which counts as No.
		return JOptionPane.showConfirmDialog(null, msg, TITLE, JOptionPane.YES_NO_OPTION, kind) == JOptionPane.YES_OPTION;
	}

	public static boolean confirm(Component parent, String msg) {
		return JOptionPane.showConfirmDialog(parent, msg, TITLE, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/**
	 * Confirmation of an operation that destroys data: Yes is enabled only
	 * once the user has ticked the confirm check box.
	 */
	public static boolean confirmWithCheck(String msg) {
		final JCheckBox check = new JCheckBox(Resource.getString("CONFIRM_TEXT", "Confirm"));
		final JButton yes = new JButton(Resource.getString("YES_TEXT", "Yes"));
		final JButton no = new JButton(Resource.getString("NO_TEXT", "No"));
		// No is passed as the initial value, so it gets the first focus rather than the
		// destructive Yes.
		final JOptionPane pane = new JOptionPane(new Object[] { msg, check }, JOptionPane.WARNING_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, new Object[] { yes, no }, no);
		yes.setEnabled(false);
		check.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				yes.setEnabled(check.isSelected());
			}
		});
		ActionListener answer = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Custom buttons do not set the pane's value themselves; setting it here records
				// the pressed button and lets the dialog from createDialog close.
				pane.setValue(e.getSource());
			}
		};
		yes.addActionListener(answer);
		no.addActionListener(answer);
		JDialog dialog = pane.createDialog(TITLE);
		dialog.setVisible(true);
		dialog.dispose();
		// Any way of closing other than pressing Yes gives false.
		return pane.getValue() == yes;
	}

	public static void errorMsg(VKOperationFailedException e) {
		// Example: error code 255 is shown as 0xff after the prefix, and -1 as 0xffffffff.
		new CustomMsgBox(Resource.getString("MSG_OPERATION_FAILED", "Operation failed : Error Code : ") + "0x"
				+ Integer.toHexString(e.GetErrorCode()));
	}
}
