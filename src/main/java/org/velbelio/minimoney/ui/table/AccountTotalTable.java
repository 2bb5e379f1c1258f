package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.AccountTotalComparator;
import org.velbelio.minimoney.ui.table.model.AccountTotalModel;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table that contains the account totals.<br/>
 */
public final class AccountTotalTable extends SortedDataTable<AccountTotal> {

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
            if (column == COLUMN_ROW || column == COLUMN_STATUS) {
                // Row number and status are centred, the account is left aligned, and the two
                // transfer amounts are trailing.
                setHorizontalAlignment(JLabel.CENTER);
            }
            else if (column == COLUMN_ID) {
                setHorizontalAlignment(JLabel.LEFT);
            }
            else {
                // TRAILING follows the component orientation, so it means right aligned in
                // left-to-right locales.
                setHorizontalAlignment(JLabel.TRAILING);
            }

            return this;
        }
    }

    /**
     * Defines the index of the Number column.
     */
    public static final int COLUMN_ROW = 0;

    /**
     * Defines the index of the ID column.
     */
    public static final int COLUMN_ID = 1;

    /**
     * Defines the index of the "to account" column.
     */
    public static final int COLUMN_TO = 2;

    /**
     * Defines the index of the "from account" column.
     */
    public static final int COLUMN_FROM = 3;

    /**
     * Defines the index of the Status column.
     */
    public static final int COLUMN_STATUS = 4;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { "", I18NSharedText.ACCOUNT, I18NSharedText.TRANSFERRED_TO, I18NSharedText.TRANSFERRED_FROM, I18NSharedText.STATUS };

    /**
     * The cell render handler.
     */
    private final CellRenderHandler RENDER_HANDLER = new CellRenderHandler();

    /**
     * Creates a new account total table.
     */
    public AccountTotalTable() {
        super(AccountTotalTable.COLUMNS, new AccountTotalModel(), new AccountTotalComparator());

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The row number column is not listed, so it cannot be sorted.
        setSortableColumns(new int[] {
            COLUMN_FROM, COLUMN_ID, COLUMN_STATUS, COLUMN_TO
        });

        // Widths are given in column order: number, account, to, from, status.
        int colNumber = 40;
        int colAccount = 0;
        int colTo = 130;
        int colFrom = 130;
        int colStatus = 80;

        setWidths(new int[] {
            colNumber, colAccount, colTo, colFrom, colStatus
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void display() {
        // Numbers start at 1 and are assigned after sorting, so they follow display order rather
        // than any property of the account.
        int nbr = 1;

        // Clear everything first
        clearRows();

        // Now sort
        sort();

        // Now display
        for (AccountTotal accountTotal : getData()) {
            ((AccountTotalModel) getModel()).addRow(accountTotal, nbr++);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // One renderer serves every cell. It is stateful and reconfigured on every call.
        return this.RENDER_HANDLER;
    }

}
