package org.velbelio.minimoney.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.velbelio.minimoney.ui.Table;

/**
 * The default data table. This table is filled with a data set and it is then
 * displayed through the table. This class provides methods to access data
 * easily through the table.
 * 
 * @param <E>
 *            The element that is handled in the table.
 */
public abstract class DataTable<E> extends Table {

    /**
     * The list of data within the table.
     */
    private List<E> data;

    /**
     * Creates the data table. The model however must handle all the columns
     * of the table.
     * 
     * @param columns
     *            The list of columns for the table.
     * @param model
     *            The used model for the table.
     * @param nbrRows
     *            The initial capacity of the data list.
     */
    public DataTable(final String[] columns, final DefaultTableModel model, final int nbrRows) {
        // nbrRows is only the initial capacity of the list, not a limit on its size.
        super(columns, model);

        // Now create the array
        setData(new ArrayList<E>(nbrRows));
    }

    /**
     * Add the element to the table, in the data set. you need to call display()
     * to display the table, however, to display new rows on the table.
     * 
     * @param data
     *            The element to add to the table.
     */
    public final void add(final E data) {
        // This changes only the data list, not the model. The new row appears after display().
        getData().add(data);
    }

    /**
     * Clear the rows of the table and its data.
     */
    public final void clear() {
        // Model rows are removed before the data, so no displayed row refers to data that no
        // longer exists.
        clearRows();

        // Now clear the data
        getData().clear();
    }

    /**
     * Display all the elements within the table.
     */
    public abstract void display();

    /**
     * Get the element at a given location.
     * 
     * @param index
     *            The index from which the element to retrieve.
     * 
     * @return The element found at the given location.
     */
    public final E get(final int index) {
        // An index outside the data list throws IndexOutOfBoundsException.
        return getData().get(index);
    }

    /**
     * Get the data (a list of elements).
     * 
     * @return Returns the data.
     */
    public final List<E> getData() {
        // Returns the live list, so changes to it change what the next display() shows.
        return this.data;
    }

    /**
     * Get the number of elements in the table.
     * 
     * @return The size of the data set.
     */
    public final int getElementCount() {
        return getData().size();
    }

    /**
     * Get the selected element.
     * 
     * @return The selected element, or null if none is selected.
     */
    public final E getSelectedElement() {
        E element = null;

        int index = getSelectedRow();

        // Returns null when nothing is selected (index -1) or when the data list is empty.
        if (index != -1 && getData().size() != 0) {
            element = get(index);
        }

        return element;
    }

    /**
     * Get all the selected elements (if the table allows multiple selections).
     * 
     * @return A list of all the elements.
     */
    public final List<E> getSelectedElements() {
        // Row indexes are used as data indexes, so they match only while display order equals data
        // order.
        int[] indexes = getSelectedRows();
        List<E> selectedElements = new ArrayList<>(indexes.length);

        for (int i = 0; i < indexes.length; i++) {
            selectedElements.add(get(indexes[i]));
        }

        return selectedElements;
    }

    /**
     * Set the data to the provided value.
     * 
     * @param newData
     *            The data to set.
     */
    private void setData(final List<E> newData) {
        this.data = newData;
    }

}
