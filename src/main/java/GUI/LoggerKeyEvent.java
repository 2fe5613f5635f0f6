package GUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Key Adapter for the logger
 * 
 */
class LoggerKeyEvent extends KeyAdapter {

	JButton serverButton;

	/**
	 * Constructor
	 * 
	 * @param serverButton -
	 *            The server button that receives focus on TAB
	 */
	public LoggerKeyEvent(JButton serverButton) {

		this.serverButton = serverButton;

	}

	/**
	 * Overiding the key adapter
	 */
	public void keyPressed(KeyEvent ke) {

		// TAB moves focus to the server button; every other key is left alone.
		if (ke.getKeyCode() == KeyEvent.VK_TAB)

			serverButton.requestFocusInWindow();

	}
}
