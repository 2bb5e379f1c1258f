/*
 * Lists reminders with their identifier and next date, in the order of UpdatedReminderComparator.
 * display clears the model, sorts the data and then adds one row per reminder in data order, so a
 * model row index is also a data index. Only one row can be selected at a time. One shared label
 * renders all cells, left aligning the reminder and centring the date.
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
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.UpdatedReminderComparator;
import org.velbelio.minimoney.ui.table.model.ReadOnlyModel;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table of the reminders that have just come due, with their next
 * date.<br/>
 */
public final class UpdatedReminderTable extends SortedDataTable<Reminder> {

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

            // Only the reminder column is left aligned; the date is centred.
            if (column == COLUMN_REMINDER) {
                setHorizontalAlignment(JLabel.LEFT);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            // The one label is reused for every cell, so each call sets its look, text and
            // alignment anew.
            return this;
        }
    }

    /**
     * Defines the index of the reminder column.
     */
    public static final int COLUMN_REMINDER = 0;

    /**
     * Defines the index of the date column.
     */
    public static final int COLUMN_DATE = 1;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { I18NSharedText.REMINDER, I18NSharedText.DATE };

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * Creates the table of updated reminders.
     */
    public UpdatedReminderTable() {
        // The read-only model blocks cell editing, and the comparator given here decides the order
        // that display uses.
        super(UpdatedReminderTable.COLUMNS, new ReadOnlyModel(), new UpdatedReminderComparator());

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        // Rows are 24 pixels high, the same as in the transaction detail table.
        setRowHeight(24);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Both columns sort from the header. The array order does not matter, because sortBy only
        // tests membership.
        setSortableColumns(new int[] {
            COLUMN_DATE, COLUMN_REMINDER
        });

        // Widths are given in column order: reminder, date.
        setWidths(new int[] {
            0, 120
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
        for (Reminder reminder : getData()) {
            ((DefaultTableModel) getModel()).addRow(new Object[] {
                reminder.getIdentifier(), ApplicationProperties.UI_DATE_FORMAT.format(reminder.getNextDate())
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // The same renderer serves every cell; the column index it receives picks the alignment.
        return this.CELL_HANDLER;
    }

}
