package Utils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane in the colours of the GUI (ColorHash TAB_* keys): the selected
 * tab's title is drawn in TAB_FRGROUND_SELECTED, the others in
 * TAB_FRGROUND_DEFAULT.
 */
public class CustomTabbedPane extends JTabbedPane {

	public CustomTabbedPane() {
		super();
		setBackground(ColorHash.getColor("TAB_BKGROUND"));
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				colorTabs();
			}
		});
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		colorTabs();
	}

	private void colorTabs() {
		for (int i = 0; i < getTabCount(); i++) {
			setBackgroundAt(i, ColorHash.getColor("TAB_BKGROUND"));
			setForegroundAt(i, ColorHash.getColor(i == getSelectedIndex() ? "TAB_FRGROUND_SELECTED" : "TAB_FRGROUND_DEFAULT"));
		}
	}
}
