/*
 * Makes every cell of a DefaultTableModel read-only, while rows and columns are still added
 * through the usual DefaultTableModel methods.
 */
package org.velbelio.minimoney.ui.table.model;

import javax.swing.table.DefaultTableModel;

/**
 * A model whose cells cannot be edited, so that a double-click reaches the
 * actions of the table's owner. The columns are set by the table.<br/>
 */
public class ReadOnlyModel extends DefaultTableModel {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }

}
