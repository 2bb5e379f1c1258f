/*
 * Holds one read-only row per data element: the row number as given and the element's identifier.
 */
package org.velbelio.minimoney.ui.table.model;

import org.velbelio.minimoney.core.model.DataElement;

/**
 * The model of the data element table: a row number and the element.<br/>
 */
public class DataElementModel extends ReadOnlyModel {

    /**
     * Creates the model. The columns are set by the table.
     */
    public DataElementModel() {
        super();
    }

    /**
     * Add a row for the element.
     * 
     * @param element
     *            The element to display.
     * @param number
     *            The row number to display.
     */
    public void addRow(final DataElement element, final int number) {
        // The number is boxed as an Integer because table cells hold objects.
        super.addRow(new Object[] {
            Integer.valueOf(number), element.getIdentifier()
        });
    }

}
