/*
 * Holds one read-only row per category: the given row number, the identifier and the group name,
 * in the column order the table sets.
 */
package org.velbelio.minimoney.ui.table.model;

import org.velbelio.minimoney.core.model.category.Category;

/**
 * The model of the category table: a row number, the category and its group.<br/>
 */
public class CategoryModel extends ReadOnlyModel {

    /**
     * Creates the model. The columns are set by the table.
     */
    public CategoryModel() {
        super();
    }

    /**
     * Add a row for the category.
     * 
     * @param category
     *            The category to display.
     * @param number
     *            The row number to display.
     */
    public void addRow(final Category category, final int number) {
        // The group name is "" for a main category.
        super.addRow(new Object[] {
            Integer.valueOf(number), category.getIdentifier(), category.getGroupName()
        });
    }

}
