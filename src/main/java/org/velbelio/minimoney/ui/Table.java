/*
 * Wraps JTable so that callers name the columns once, at construction, and then work with columns
 * by view position: fixing widths, setting every header renderer and finding the column under an x
 * coordinate. Rows live in a DefaultTableModel, which both the constructor and clearRows rely on.
 */
package org.velbelio.minimoney.ui;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This custom class represents a table whose columns are named when it is created. It adds
 * members to reach columns by position and to fix column widths.
 */
public class Table extends JTable {
	/**
	 * Creates a new instance of a {@link Table}.
	 * 
	 * @param columns The names of the columns, in order
	 * @param model The model of the table, created without columns
	 */
	public Table(final String[] columns, final DefaultTableModel model) {
		super(model);
		// The identifiers are set after super(model), so the table, which builds its columns from
		// the model, makes one TableColumn per name; a model that already had columns has them
		// replaced.
		model.setColumnIdentifiers(columns);
	}

	/**
	 * Removes all rows from the model.
	 */
	public final void clearRows() {
		((DefaultTableModel) getModel()).setRowCount(0);
	}

	/**
	 * Returns the column at the given position. {@link JTable#getColumn(Object)} would take the
	 * position as a column name.
	 * 
	 * @param index The position of the column in the view
	 * @return The column
	 */
	public final TableColumn getColumn(final int index) {
		return getColumnModel().getColumn(index);
	}

	/**
	 * Returns the position of the column that lies at the given horizontal coordinate.
	 * 
	 * @param x The horizontal coordinate in this table
	 * @return The position of the column in the view, or -1 if no column lies there
	 */
	public final int getColumnIndexAtX(final int x) {
		// Returns -1 for an x to the left of the first column or to the right of the last.
		return getColumnModel().getColumnIndexAtX(x);
	}

	/**
	 * @return The renderer the table header uses for all of its columns
	 */
	public final TableCellRenderer getDefaultHeaderRenderer() {
		return getTableHeader().getDefaultRenderer();
	}

	/**
	 * Selects the row, if the table has it.
	 * 
	 * @param row The row to select
	 */
	public final void selectRow(final int row) {
		// Callers may pass the row count when the element they look for is not in the table.
		if (row >= 0 && row < getRowCount()) {
			// Only the selection changes; the table does not scroll to show the row.
			setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Sets the renderer for the header of every column.
	 * 
	 * @param renderer The renderer for the headers
	 */
	public final void setRendererForHeaders(final TableCellRenderer renderer) {
		// Only the columns that exist now get the renderer; columns created later, for example
		// after new identifiers are set, have no header renderer of their own.
		for (int index = 0; index < getColumnCount(); index++) {
			getColumn(index).setHeaderRenderer(renderer);
		}
	}

	/**
	 * Sets the widths of the columns, in order. A column with a width above 0 keeps exactly that
	 * width; a column with 0 takes what the others leave.
	 * 
	 * @param widths The widths of the columns, in pixels
	 */
	public final void setWidths(final int[] widths) {
		// Columns beyond the end of the array keep their widths, and the array must not be longer
		// than the column count. For example, {60, 0, 80} fixes column 0 at 60 pixels and column 2
		// at 80, and leaves column 1 to take the rest.
		for (int index = 0; index < widths.length; index++) {
			if (widths[index] > 0) {
				final TableColumn column = getColumn(index);
				// Minimum first: setPreferredWidth keeps the width between minimum and maximum.
				column.setMinWidth(widths[index]);
				column.setMaxWidth(widths[index]);
				column.setPreferredWidth(widths[index]);
			}
		}
	}
}
