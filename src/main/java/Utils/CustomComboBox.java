package Utils;

import GUI.VivaldiStartupDialog;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Common ComboBox used for Vivaldi to resize parts of a ComboBox. Like resizing
 * a ComboBox popup to the longest entry available. 
 */
public class CustomComboBox extends JComboBox {
	/*
	 * Width of the popup menu in pixel, recalculated whenever the popup
	 * size is requested.
	 */
	protected int i_intPopupWidth = 0;
	
	/* UI for the Combo box */
	private CustomComboBoxUI comboBoxUI = new CustomComboBoxUI();

	public CustomComboBox() {
		super();
		// The widened popup is used only when this UI is installed, so on Windows the
		// look-and-feel default popup stays.
		if (!VivaldiStartupDialog.isWindows) setUI(comboBoxUI);
		i_intPopupWidth = 0;
	}
	
	public CustomComboBox(ComboBoxModel comboboxModel){
		super(comboboxModel);
		if (!VivaldiStartupDialog.isWindows) setUI(comboBoxUI);
		i_intPopupWidth = 0;
	}
	
	public CustomComboBox(Object[] objectArray) {
		super(objectArray);
		if (!VivaldiStartupDialog.isWindows) setUI(comboBoxUI);
		i_intPopupWidth = 0;
	}
	
	public CustomComboBox(Vector vector) {
		super(vector);
		if (!VivaldiStartupDialog.isWindows) setUI(comboBoxUI);
		i_intPopupWidth = 0;
	}
	
	/**
	 * Set the width of the popup.
	 */
	public void setPopupWidth(int width_) {
		// The next getPopupSize() call overwrites this value with the measured width.
		i_intPopupWidth = width_;
	}
	
	/**
	 * Get the optimal size for the popup.
	 */
	public Dimension getPopupSize() {
		i_intPopupWidth = measurePopupWidth();
		return new Dimension(i_intPopupWidth, getSize().height);
	}
	
	/**
	 * Measures the optimum popup window width by taking into account the
	 * sizes of all the text items in the list.
	 * 
	 * @return The optimal width for the popup.
	 */
	protected int measurePopupWidth() {
		// If there are no font metrics, the current box width is returned.
		int optimum_width = getSize().width;
		int widths[] = null;
		FontMetrics fm = getFontMetrics(getFont()); 
		if (fm != null) {
			int height_pixels = fm.getHeight();
			int ascent_pixels = fm.getAscent();
			optimum_width = 0;
			widths = new int[getItemCount()];
			for (int i=0; i<getItemCount(); i++) {
				// Width of each item's toString() text in the box's font.
				widths[i] = (int) fm.stringWidth(getItemAt(i).toString());
				if (widths[i] > optimum_width) optimum_width = widths[i];
			}
			/* make sure it's at least as big as the button*/
			if (optimum_width < getSize().width) optimum_width = getSize().width;
		}
		return optimum_width;
	}
	
	public void contentsChanged(ListDataEvent e) {
		super.contentsChanged(e);
		// The tooltip shows the selected item, and is removed when the list is empty or nothing is
		// selected.
		setToolTipText(getItemCount()>0 && getSelectedItem()!=null ? getSelectedItem().toString() : null);
	}

	/**
	 * Own UI for the ComboBox.
	 */
	class CustomComboBoxUI extends MetalComboBoxUI {
		protected ComboPopup createPopup() {
			BasicComboPopup popup = new BasicComboPopup(this.comboBox){
				public void show(){
					Dimension popupSize = ((CustomComboBox)comboBox).getPopupSize();
					// The height comes from the maximum row count, not from the number of items.
					popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
					// Placed just below the box. computePopupBounds may move or shrink it to fit
					// on the screen.
					Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
					// All three sizes are set so that the scroller's layout settles on exactly the
					// computed bounds.
					scroller.setMaximumSize(popupBounds.getSize());
					scroller.setPreferredSize(popupBounds.getSize());
					scroller.setMinimumSize(popupBounds.getSize());
					
					// Forces the list to lay out again at the new size.
					list.invalidate();
					
					int selectedIndex = comboBox.getSelectedIndex();
					if (selectedIndex == -1){
						list.clearSelection();
					}
					else {
						list.setSelectedIndex(selectedIndex);
					}
					
					list.ensureIndexIsVisible( list.getSelectedIndex() );
					setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
					
					// This is the inherited JPopupMenu.show(Component, int, int), not this
					// no-argument override, so there is no recursion.
					show(comboBox, popupBounds.x, popupBounds.y );
				}
			};
			popup.getAccessibleContext().setAccessibleParent( this.comboBox );
			return popup;
		}
	}; 
}
