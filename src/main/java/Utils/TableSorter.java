/*
 * Wraps a TableModel and shows its rows through a permutation array, so a JTable sees them sorted
 * while the underlying model keeps its own order. Every row-based call maps the view row through
 * indexes to a model row, and column calls pass straight through. The sorter listens to the model
 * and rebuilds the permutation on each change, re-sorting if a column is chosen. Header clicks,
 * once addMouseListenerToHeaderInTable has wired them, pick the column and direction.
 */
package Utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Sorted view of a table model. A click on a column header sorts the rows by
 * that column; a second click on the same header reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	private TableModel model;
	/**
	 * indexes[viewRow] is the model row; its length must equal the model's row count.
	 */
	private int[] indexes = new int[0];
	/**
	 * -1 means unsorted, so rows appear in model order.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reallocateIndexes();
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		// The view row must be below indexes.length, which tableChanged keeps equal to the model's
		// row count.
		return model.isCellEditable(indexes[row], column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row], column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, indexes[row], column);
	}

	/**
	 * The model changed: take over its rows, keep the chosen order.
	 */
	public void tableChanged(TableModelEvent e) {
		// The permutation is rebuilt before listeners are told, because they read rows back
		// through it straight away.
		reallocateIndexes();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	private void reallocateIndexes() {
		indexes = new int[model.getRowCount()];
		for (int row = 0; row < indexes.length; row++)
			indexes[row] = row;
		// The bounds check stops an old sort column from being used after the model has lost
		// columns.
		if (sortColumn >= 0 && sortColumn < model.getColumnCount())
			sort();
	}

	private void sortByColumn(int column) {
		// Example: clicking column 2 twice sorts it ascending, then descending; clicking column 3
		// next starts ascending again.
		ascending = (column == sortColumn) ? !ascending : true;
		sortColumn = column;
		sort();
		fireTableDataChanged();
	}

	private void sort() {
		// Arrays.sort on objects is stable, so rows with equal keys keep their previous relative
		// order.
		Integer[] rows = new Integer[indexes.length];
		for (int i = 0; i < rows.length; i++)
			rows[i] = Integer.valueOf(indexes[i]);
		Arrays.sort(rows, new Comparator() {
			public int compare(Object row1, Object row2) {
				return compareRows(((Integer) row1).intValue(), ((Integer) row2).intValue());
			}
		});
		for (int i = 0; i < rows.length; i++)
			indexes[i] = rows[i].intValue();
	}

	private int compareRows(int row1, int row2) {
		Object o1 = model.getValueAt(row1, sortColumn);
		Object o2 = model.getValueAt(row2, sortColumn);
		int result;
		// Nulls sort first: null against a value gives -1, and two nulls give 0.
		if (o1 == null || o2 == null)
			result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
		else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
			result = ((Comparable) o1).compareTo(o2);
		else
			result = o1.toString().compareTo(o2.toString());
		// Descending order is the ascending result with its sign reversed.
		return ascending ? result : -result;
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = table.getTableHeader().columnAtPoint(e.getPoint());
				// columnAtPoint returns -1 outside any column; the view index is converted, so a
				// column the user has moved still sorts by the right model column.
				if (column >= 0)
					sortByColumn(table.convertColumnIndexToModel(column));
			}
		});
	}
}
