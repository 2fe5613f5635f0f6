package Utils;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Small helpers shared by the dialogs.
 */
public class GUIUtils {

	/**
	 * The combo box shows the text of the chosen item as its tool tip, so
	 * that an item wider than the box can still be read.
	 */
	public static void addItemListeningToolTip(final JComboBox comboBox) {
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					comboBox.setToolTipText(e.getItem().toString());
			}
		});
	}

	public static void centerDialogOnScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
	}

	/**
	 * Font of the component's style in the given face: CJK glyphs need the
	 * larger size, other scripts the normal one.
	 */
	public static Font getDefaultFont(int cjkSize, String fontName, int size, Component component) {
		String language = Locale.getDefault().getLanguage();
		if (language.equals("ja") || language.equals("zh") || language.equals("ko"))
			size = cjkSize;
		return new Font(fontName, component.getFont().getStyle(), size);
	}

	public static void setDefaultValueToJCheckboxFromGUIData(JCheckBox checkBox, boolean value) {
		checkBox.setSelected(value);
	}

	/**
	 * Select the GUIData item whose flag is the given value.
	 */
	public static void setDefaultValueToJComboBoxFromGUIData(JComboBox comboBox, byte value) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (((GUIData) comboBox.getItemAt(i)).flag == value) {
				comboBox.setSelectedIndex(i);
				return;
			}
		}
	}
}
