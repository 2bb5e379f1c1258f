package org.velbelio.minimoney.ui.table;

import java.util.Comparator;

/**
 * The comparator for the data table.<br/>
 */
public abstract class DataTableComparator<E> implements Comparator<E> {

    /**
     * The column to sort.
     */
    private int column;

    /**
     * The boolean indicates if the sort should be inverted (from ascending to
     * descending, or from descending to ascending) or not;
     */
    private boolean invertSort;

    /**
     * Create a comparator to sort this table.
     * 
     * @param newColumn
     *            The column to sort.
     */
    public DataTableComparator(final int newColumn) {
        super();

        // The column index matches the owning table's COLUMN_ constants. Each subclass decides how
        // to compare on it.
        setColumn(newColumn);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int compare(E o1, E o2);

    /**
     * Get the column.
     * 
     * @return Returns the column.
     */
    public final int getColumn() {
        return this.column;
    }

    /**
     * Returns the boolean that indicates if the sort is ascending or
     * descending.
     * 
     * @return True if the sort should be inverted.
     */
    public final boolean invertSort() {
        // This is only a flag. Subclasses must apply it in compare for the order to flip.
        return this.invertSort;
    }

    /**
     * Set the column to the provided new column.
     * 
     * @param newColumn
     *            The column to set.
     */
    public final void setColumn(final int newColumn) {
        this.column = newColumn;
    }

    /**
     * Set the boolean that indicates if the sort should be inverted.
     * 
     * @param newInvertSort
     *            True if the sort should be inverted.
     */
    public final void setInvertSort(final boolean newInvertSort) {
        this.invertSort = newInvertSort;
    }

}
