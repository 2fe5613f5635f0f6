/*
 * Gives a chosen component keyboard focus when a window first opens, using a window listener that
 * removes itself afterwards.
 */
package GUI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Initial Focus Setter
 */
class InitialFocusSetter {

	public static void setInitialFocus(Window window, Component component) {

		window.addWindowListener(new FocusSetter(component));

	}

	public static class FocusSetter extends WindowAdapter {

		Component initComp;

		/**
		 * Constructor
		 * 
		 * @param initComp
		 *            initial component
		 */
		FocusSetter(Component initComp) {
			this.initComp = initComp;
		}

		public void windowOpened(WindowEvent evt) {

			initComp.requestFocus();
			// Removing the listener makes this one-shot, so later openings of the same window
			// leave focus alone.
			evt.getWindow().removeWindowListener(this);

		}

	}
}
