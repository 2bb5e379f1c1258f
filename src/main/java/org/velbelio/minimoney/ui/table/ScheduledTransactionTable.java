/*
 * Lists the transactions that scheduled transactions have created, with one row per history entry
 * showing event, account, date and amount. display clears the rows, sorts the data and adds one
 * row per entry in COLUMN_ order. A single shared label renderer paints every cell and aligns it
 * by column: event and account to the left, amount to the trailing edge, and date centered. Unlike
 * the register table, no columns are hidden here, and the view column indexes are compared
 * directly with the COLUMN_ constants.
 */
package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.task.event.ScheduledTransactionHistoryEntry;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.ScheduledTransactionComparator;
import org.velbelio.minimoney.ui.table.model.ReadOnlyModel;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table of the transactions that scheduled transactions have just
 * created.<br/>
 */
public final class ScheduledTransactionTable extends SortedDataTable<ScheduledTransactionHistoryEntry> {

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

            // Set text.
            setText(value.toString());

            // Set alignment depends on type of column
            if (column == COLUMN_EVENT || column == COLUMN_ACCOUNT) {
                // Event and account are text, so they start at the left edge.
                setHorizontalAlignment(JLabel.LEFT);
            }
            else if (column == COLUMN_AMOUNT) {
                // Amounts align on the trailing edge so their digits line up.
                setHorizontalAlignment(JLabel.TRAILING);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            // The same label instance is returned for every cell, so each call must set all of its
            // state again.
            return this;
        }
    }

    /**
     * Defines the index of the event column.
     */
    public static final int COLUMN_EVENT = 0;

    /**
     * Defines the index of the account column.
     */
    public static final int COLUMN_ACCOUNT = 1;

    /**
     * Defines the index of the date column.
     */
    public static final int COLUMN_DATE = 2;

    /**
     * Defines the index of the amount column.
     */
    public static final int COLUMN_AMOUNT = 3;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { I18NSharedText.EVENT, I18NSharedText.ACCOUNT, I18NSharedText.DATE, I18NSharedText.AMOUNT };

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * Creates the table of created transactions.
     */
    public ScheduledTransactionTable() {
        // Rows are filled only by display, which sorts with the comparator passed here.
        super(ScheduledTransactionTable.COLUMNS, new ReadOnlyModel(), new ScheduledTransactionComparator());

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        // Only one row can be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // All four columns are sortable; the order of this array does not match the column order.
        setSortableColumns(new int[] {
            COLUMN_ACCOUNT, COLUMN_AMOUNT, COLUMN_DATE, COLUMN_EVENT
        });

        // Widths are given in column order: event, account, date, amount.
        setWidths(new int[] {
            0, 0, 90, 110
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void display() {
        // Clear everything first
        clearRows();

        // Now sort
        sort();

        // Now display
        for (ScheduledTransactionHistoryEntry entry : getData()) {
            ((DefaultTableModel) getModel()).addRow(new Object[] {
                entry.getEvent(), entry.getAccount(), ApplicationProperties.UI_DATE_FORMAT.format(entry.getDate()),
                "<html>" + AmountFormatHelper.formatAmountForHTML(entry.getAmount()) + "</html>"
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Every cell uses the one label renderer; nothing here is a checkbox.
        return this.CELL_HANDLER;
    }

}
