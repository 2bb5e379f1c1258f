/*
 * Keeps a table's rows in the order of one shared comparator and lets the user change that order
 * from the header. A header click goes through HeaderHandler to sortBy. sortBy converts the view
 * column to a model column and checks it against the sortable list. It then updates the
 * comparator's column or inversion flag, clears the selection and calls display, so the subclass
 * re-sorts and refills the model. HeaderRenderHandler reads the same comparator on every header
 * paint to place an arrow, so the header is repainted after each change. No column sorts until
 * setSortableColumns is called, since the list starts empty.
 */
package org.velbelio.minimoney.ui.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A data table whose elements are sorted by a comparator before they are
 * displayed. A click on the header of a sortable column sorts by that column,
 * and a second click on the same column inverts the sort.
 * 
 * @param <E>
 *            The element that is handled in the table.
 */
public abstract class SortedDataTable<E> extends DataTable<E> {

    /**
     * Handles the clicks on the table header.<br/>
     */
    private class HeaderHandler extends MouseAdapter {

        /**
         * Creates the header handler.
         */
        HeaderHandler() {
            super();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseClicked(final MouseEvent e) {
            // Only the x position matters: it is mapped to the view column under it, and -1 means
            // there is none, which the check below ignores.
            int column = getColumnIndexAtX(e.getX());

            // The header shows view columns; the comparator works on model
            // columns, which stay the same when columns are moved or hidden.
            if (column != -1) {
                sortBy(convertColumnIndexToModel(column));
            }
        }
    }

    /**
     * Marks the header of the sorted column with the direction of the sort.<br/>
     */
    private class HeaderRenderHandler implements TableCellRenderer {

        /**
         * The renderer that draws the header.
         */
        private final TableCellRenderer renderer;

        /**
         * Creates the renderer.
         * 
         * @param newRenderer
         *            The renderer that draws the header.
         */
        HeaderRenderHandler(final TableCellRenderer newRenderer) {
            // The wrapped renderer draws the cell as usual; this class only adds or removes the
            // icon on the component it returns.
            this.renderer = newRenderer;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean hasFocus, final int row, final int column) {
            Component component = this.renderer.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);

            // The arrow tells if the sort is inverted, not the order itself:
            // some comparators order their column descending by default.
            if (component instanceof JLabel) {
                // The view column is converted as in HeaderHandler, so the arrow stays on the
                // sorted column after columns are moved. The icon is cleared on every other column
                // because a renderer may return the same label for all header cells, and a stale
                // arrow would otherwise carry over.
                if (convertColumnIndexToModel(column) == getComparator().getColumn()) {
                    ((JLabel) component).setIcon(UIManager.getIcon(getComparator().invertSort() ? "Table.descendingSortIcon" : "Table.ascendingSortIcon"));
                }
                else {
                    ((JLabel) component).setIcon(null);
                }
            }

            return component;
        }
    }

    /**
     * The comparator that sorts the data.
     */
    private final DataTableComparator<E> comparator;

    /**
     * The model columns that can be sorted by a click on their header.
     */
    private int[] sortableColumns = new int[0];

    /**
     * Creates the sorted data table with a default initial capacity.
     * 
     * @param columns
     *            The list of columns for the table.
     * @param model
     *            The used model for the table.
     * @param newComparator
     *            The comparator that sorts the data.
     */
    public SortedDataTable(final String[] columns, final DefaultTableModel model, final DataTableComparator<E> newComparator) {
        // 50 is only the starting capacity of the data list, not a limit on rows.
        this(columns, model, newComparator, 50);
    }

    /**
     * Creates the sorted data table.
     * 
     * @param columns
     *            The list of columns for the table.
     * @param model
     *            The used model for the table.
     * @param newComparator
     *            The comparator that sorts the data.
     * @param nbrRows
     *            The initial capacity of the data list.
     */
    public SortedDataTable(final String[] columns, final DefaultTableModel model, final DataTableComparator<E> newComparator, final int nbrRows) {
        super(columns, model, nbrRows);

        this.comparator = newComparator;

        // The default header renderer is wrapped rather than replaced, so the look-and-feel header
        // style stays and only the arrow is added.
        getTableHeader().setDefaultRenderer(new HeaderRenderHandler(getDefaultHeaderRenderer()));
        getTableHeader().addMouseListener(new HeaderHandler());
    }

    /**
     * Get the comparator. It stays the same object while the user changes the
     * sort, so it always sorts as the table shows.
     * 
     * @return The comparator that sorts the data.
     */
    public DataTableComparator<E> getComparator() {
        return this.comparator;
    }

    /**
     * Set the model columns that can be sorted by a click on their header.
     * 
     * @param modelColumns
     *            The sortable columns.
     */
    public void setSortableColumns(final int[] modelColumns) {
        // The array is kept as given, not copied. It must not be null, because sortBy loops over
        // it, but its order and duplicates do not matter.
        this.sortableColumns = modelColumns;
    }

    /**
     * Sort the data with the comparator.
     */
    public void sort() {
        // Sorts the data list in place. Collections.sort is stable, so rows the comparator holds
        // equal keep their previous relative order.
        Collections.sort(getData(), getComparator());
    }

    /**
     * Sort the table by the given column, if it is sortable: the sorted column
     * again inverts the sort, another column is sorted without inverting.
     * 
     * @param column
     *            The model column.
     */
    private void sortBy(final int column) {
        boolean sortable = false;

        for (int sortableColumn : this.sortableColumns) {
            // The loop does not stop at a match; the flag only records whether the column occurs
            // at least once.
            sortable = sortable || (sortableColumn == column);
        }

        if (sortable) {
            // Example: with column 3 sorted, a click on 3 turns the inversion on and a second
            // click turns it off again. A click on 1 then sorts by 1 with the inversion off.
            if (column == getComparator().getColumn()) {
                getComparator().setInvertSort(!getComparator().invertSort());
            }
            else {
                getComparator().setColumn(column);
                getComparator().setInvertSort(false);
            }

            // Selected rows are data indexes, which the new order no longer
            // matches.
            clearSelection();
            // display re-sorts the data with the changed comparator and rebuilds every row.
            display();
            // Changing the comparator does not redraw the header, so it is repainted for
            // HeaderRenderHandler to move or flip the arrow.
            getTableHeader().repaint();
        }
    }

}
