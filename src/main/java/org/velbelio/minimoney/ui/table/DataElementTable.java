package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.model.DataElementModel;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table to display payees / payers, etc.<br/>
 */
public final class DataElementTable extends DataTable<DataElement> {

    /**
     * Handles the render for each cell.<br/>
     */
    private class CellRenderHandler extends JLabel implements TableCellRenderer {

        /**
         * Creates the renderer. Nothing here actually, as the label is coming
         * from super.
         */
        CellRenderHandler() {
            super();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean hasFocus, final int row, final int column) {
            // Build properly the list item
            RenderHelper.setLookForListItem(this, row, selected);

            // Set alignment depends on type of column
            if (column == COLUMN_ID) {
                // Only the ID column is left aligned; the number column is centred.
                setHorizontalAlignment(JLabel.LEFT);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            // Set text.
            setText(value.toString());

            return this;
        }
    }

    /**
     * Defines the index of the number column.
     */
    public static final int COLUMN_NUMBER = 0;

    /**
     * Defines the index of the ID column.
     */
    public static final int COLUMN_ID = 1;

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * Creates the table for data elements (payers / transfer / payees).
     * 
     * @param itemType
     *            The type of item the table displays.
     */
    public DataElementTable(final String itemType) {
        // Column 0 holds the row number with an empty header; column 1 takes itemType as its
        // header.
        super(new String[] {
            "", itemType
        }, new DataElementModel(), 50);

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Widths are given in column order: number, then the item column.
        setWidths(new int[] {
            40, 0
        });

        // Finally set the TH renderer
        setRendererForHeaders(getDefaultHeaderRenderer());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void display() {
        // This table is not sorted, so rows appear in insertion order, numbered from 1.
        int nbr = 1;

        clearRows();

        for (DataElement data : getData()) {
            ((DataElementModel) getModel()).addRow(data, nbr++);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        return this.CELL_HANDLER;
    }

}
