/*
 * Exercises two Swing helpers. A TableSorter sits between a DefaultTableModel and a JTable and is
 * driven by header clicks dispatched straight to the component. A MultiSelectList has its
 * selection flags set by index. Each test builds its own widgets.
 */
package Utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class ListAndTableTest {
	/**
	 * Builds a single left click (click count 1) at x and y 5 and dispatches it directly, so the
	 * header listener runs before the call returns.
	 */
	private static void click(JTableHeader header, int x) {
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Reads through the sorter, not the model, so the values come back in view order.
	 */
	private static Object[] column(TableSorter sorter, int column) {
		Object[] values = new Object[sorter.getRowCount()];
		for (int row = 0; row < values.length; row++)
			values[row] = sorter.getValueAt(row, column);
		return values;
	}

	@Test
	void headerClickSortsByColumnAndBack() {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "No", "Text" }, 0);
		JTable table = new JTable();
		TableSorter sorter = new TableSorter(model);
		table.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(table);
		model.addRow(new Object[] { Integer.valueOf(2), "b" });
		model.addRow(new Object[] { Integer.valueOf(10), "a" });
		model.addRow(new Object[] { Integer.valueOf(1), "c" });
		// Five pixels past the first column's width, which lands inside the second column.
		int second = table.getColumnModel().getColumn(0).getWidth() + 5;

		click(table.getTableHeader(), 5);
		assertArrayEquals(new Object[] { 1, 2, 10 }, column(sorter, 0));
		// A second click on the same column reverses the order: 10, 2, 1.
		click(table.getTableHeader(), 5);
		assertArrayEquals(new Object[] { 10, 2, 1 }, column(sorter, 0));
		click(table.getTableHeader(), second);
		assertArrayEquals(new Object[] { "a", "b", "c" }, column(sorter, 1));
		// Inserting at model row 0 after sorting checks that the sorter re-sorts on the model
		// change: "aa" lands between "a" and "b", not on top.
		model.insertRow(0, new Object[] { Integer.valueOf(3), "aa" });
		assertArrayEquals(new Object[] { "a", "aa", "b", "c" }, column(sorter, 1));
	}

	@Test
	void checkedObjectsAreSelectedTheRestUnselected() {
		Object one = Integer.valueOf(1), two = Integer.valueOf(2), three = Integer.valueOf(3);
		MultiSelectList list = new MultiSelectList(new ArrayList(Arrays.asList(one, two, three)));
		list.setSelectedIndex(0, true);
		list.setSelectedIndex(2, true);
		// Unchecking index 2 leaves only index 0 selected, so the unselected objects are the other
		// two in list order.
		list.setSelectedIndex(2, false);
		assertEquals(3, list.getListCount());
		assertArrayEquals(new int[] { 0 }, list.getSelectedIndices());
		assertArrayEquals(new Object[] { one }, list.getSelectedObjects());
		assertArrayEquals(new Object[] { two, three }, list.getUnSelectedObjects());
	}
}
