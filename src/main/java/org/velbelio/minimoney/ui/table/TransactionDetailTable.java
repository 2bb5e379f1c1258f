/*
 * Lists transaction details, one row each, with the account identifier, the formatted date, the
 * payee and the amount. display empties the model, sorts the data with TransactionDetailComparator
 * and then adds rows in data order. Model row i therefore always matches data element i, which the
 * selection indexes rely on. The model is read-only, and one label renders every cell, with the
 * alignment chosen by column.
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
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.report.TransactionDetail;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.TransactionDetailComparator;
import org.velbelio.minimoney.ui.table.model.ReadOnlyModel;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table of the transactions counted in a total, each with its
 * account.<br/>
 */
public final class TransactionDetailTable extends SortedDataTable<TransactionDetail> {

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
            if (column == COLUMN_ACCOUNT || column == COLUMN_PAYEE) {
                // Account and payee are text and read from the left. The amount aligns to the
                // trailing edge so figures line up, and the date falls to the centred case.
                setHorizontalAlignment(JLabel.LEFT);
            }
            else if (column == COLUMN_AMOUNT) {
                setHorizontalAlignment(JLabel.TRAILING);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            // The same label is returned for every cell, so its look, text and alignment are set
            // again on each call; a property left unset would carry over from the previous cell.
            return this;
        }
    }

    /**
     * Defines the index of the account column.
     */
    public static final int COLUMN_ACCOUNT = 0;

    /**
     * Defines the index of the date column.
     */
    public static final int COLUMN_DATE = 1;

    /**
     * Defines the index of the payee column.
     */
    public static final int COLUMN_PAYEE = 2;

    /**
     * Defines the index of the amount column.
     */
    public static final int COLUMN_AMOUNT = 3;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { I18NSharedText.ACCOUNT, I18NSharedText.DATE, I18NSharedText.PAYEE, I18NSharedText.AMOUNT };

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * Creates the table of transaction details.
     */
    public TransactionDetailTable() {
        // ReadOnlyModel stops cells from being edited, and the comparator passed here is the one
        // display sorts with.
        super(TransactionDetailTable.COLUMNS, new ReadOnlyModel(), new TransactionDetailComparator());

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        // Printing and the other actions work on all the selected rows.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // All four columns sort on a header click. The array order does not matter, because sortBy
        // only checks membership.
        setSortableColumns(new int[] {
            COLUMN_ACCOUNT, COLUMN_AMOUNT, COLUMN_DATE, COLUMN_PAYEE
        });

        // Widths are given in column order: account, date, payee, amount.
        setWidths(new int[] {
            0, 90, 0, 110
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
        for (TransactionDetail detail : getData()) {
            // Each row holds, in column order, the account identifier, the date in the UI format,
            // the payee and the amount. The amount is wrapped in html tags so the label renders
            // the colour markup of a negative amount.
            Transaction trans = detail.getDetail();

            ((DefaultTableModel) getModel()).addRow(new Object[] {
                detail.getAccount().getIdentifier(), ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate()), trans.getPayee(),
                "<html>" + AmountFormatHelper.formatAmountForHTML(trans.getAmount()) + "</html>"
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Every row and column gets the same renderer, which picks the alignment from the column
        // index itself.
        return this.CELL_HANDLER;
    }

}
