/*
 * Lays out one check box per object in a single column and keeps objects and boxes in two parallel
 * arrays, so index i in one matches index i in the other. The selection queries walk the boxes in
 * order, so their results keep the list's order.
 */
package Utils;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * List of objects, each shown with a check box in front of its text.
 */
public class MultiSelectList extends JPanel {
	private Object[] objects;
	private JCheckBox[] checks;

	public MultiSelectList(ArrayList list) {
		this(list.toArray());
	}

	public MultiSelectList(Object[] list) {
		super(new GridLayout(0, 1));
		objects = list;
		// Each box is labelled with the object's toString text.
		checks = new JCheckBox[list.length];
		for (int i = 0; i < list.length; i++) {
			checks[i] = new JCheckBox(list[i].toString());
			add(checks[i]);
		}
	}

	public void setTitle(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public int getListCount() {
		return objects.length;
	}

	public void setSelectedIndex(int index, boolean selected) {
		checks[index].setSelected(selected);
	}

	public int[] getSelectedIndices() {
		// Two passes: the first counts ticked boxes so the result array has exactly that length,
		// the second fills it.
		int count = 0;
		for (int i = 0; i < checks.length; i++)
			if (checks[i].isSelected()) count++;
		int[] indices = new int[count];
		count = 0;
		for (int i = 0; i < checks.length; i++)
			if (checks[i].isSelected()) indices[count++] = i;
		return indices;
	}

	public Object[] getSelectedObjects() {
		return getObjects(true);
	}

	public Object[] getUnSelectedObjects() {
		return getObjects(false);
	}

	private Object[] getObjects(boolean selected) {
		// Example: with objects A, B, C and only B ticked, the selected call returns {B} and the
		// unselected call returns {A, C}.
		ArrayList list = new ArrayList();
		for (int i = 0; i < checks.length; i++)
			if (checks[i].isSelected() == selected) list.add(objects[i]);
		return list.toArray();
	}
}
