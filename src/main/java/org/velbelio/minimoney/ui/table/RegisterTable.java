/*
 * Shows an account's register: one row per RegisterTransaction with date, check number, payee,
 * reconciled mark, amount and balance, in the order of RegisterTableColumnKeys. The constructor
 * makes every column sortable, sets the widths, and removes the columns the preferences hide.
 * display clears the model, sorts the data, refills the rows, and saves the current sort back to
 * the preferences. Since hidden or moved columns shift view indexes, the renderers and
 * getCellRenderer turn view columns into model indexes before comparing them with the key
 * ordinals.
 */
package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.perspective.register.RegisterTransaction;
import org.velbelio.minimoney.ui.table.comparator.RegisterComparator;
import org.velbelio.minimoney.ui.table.model.ReadOnlyModel;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table of the register: the transactions of an account with the balance
 * after each of them.<br/>
 * Its model columns are the <code>RegisterTableColumnKeys</code> ordinals;
 * the shown columns and the sort are kept in the preferences.
 */
public final class RegisterTable extends SortedDataTable<RegisterTransaction> {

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
            // The view column becomes a model index, so the alignment below follows the column key
            // even when earlier columns are hidden or moved.
            int index = getIndexForColumn(column);

            // Build properly the list item
            RenderHelper.setLookForListItem(this, row, selected);

            // Set text.
            setText(value.toString());

            // Set alignment depends on type of column
            if (index == RegisterTableColumnKeys.PAYEE.ordinal()) {
                setHorizontalAlignment(JLabel.LEFT);
            }
            else if (index == RegisterTableColumnKeys.AMOUNT.ordinal() || index == RegisterTableColumnKeys.BALANCE.ordinal()) {
                setHorizontalAlignment(JLabel.TRAILING);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            // One label instance paints every cell, so its text, look and alignment must be set on
            // every call.
            return this;
        }
    }

    /**
     * Render the checkbox for the reconciled column.<br/>
     */
    private class CheckBoxCellRenderHandler extends CheckBox implements TableCellRenderer {

        /**
         * Creates the renderer. Nothing here actually, as the checkbox is
         * coming from super.
         */
        CheckBoxCellRenderHandler() {
            super();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean hasFocus, final int row, final int column) {
            // Build properly the list item
            RenderHelper.setLookForListItem(this, row, selected);

            // Center the checkbox.
            setHorizontalAlignment(JLabel.CENTER);

            // The transaction is read, not the cell: the register changes the
            // reconciled state and only repaints.
            setSelected(get(row).getTransaction().isReconciled());

            return this;
        }
    }

    /**
     * Get the names of the columns: the header texts of the column keys.
     * 
     * @return The names of the columns, in model order.
     */
    private static String[] getColumnNames() {
        // The header order is the enum declaration order, which is also the order of the values in
        // each row that display adds.
        RegisterTableColumnKeys[] keys = RegisterTableColumnKeys.values();
        String[] columns = new String[keys.length];

        for (int i = 0; i < keys.length; i++) {
            columns[i] = keys[i].toString();
        }

        return columns;
    }

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * The reconciled render handler.
     */
    private final CheckBoxCellRenderHandler RECONCILED_HANDLER = new CheckBoxCellRenderHandler();

    /**
     * Creates the register table, sorted and with the columns shown as the
     * preferences say.
     */
    public RegisterTable() {
        // Column names come from the keys, so the model has one column per RegisterTableColumnKeys
        // constant.
        super(getColumnNames(), new ReadOnlyModel(), new RegisterComparator(), 100);

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        // The register actions work on all the selected rows.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Every column is sortable.
        int[] columns = new int[RegisterTableColumnKeys.values().length];

        // The model indexes run from 0 to 5, one for each key.
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }

        setSortableColumns(columns);

        // Widths are given in column order: date, check number, payee,
        // reconciled, amount, balance.
        setWidths(new int[] {
            90, 100, 0, 80, 110, 110
        });

        // Hidden columns are removed last to first, so the view indexes of the
        // columns still to check do not move.
        for (int i = columns.length - 1; i >= 0; i--) {
            // Key i is the model column of index i. The preference is read by key, so each
            // column's visibility is checked against its own entry.
            if (!ApplicationProperties.isRegisterColumnDisplayed(RegisterTableColumnKeys.values()[i])) {
                removeColumn(getColumn(i));
            }
        }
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
        for (RegisterTransaction rTrans : getData()) {
            // The cells are added in key order: date, check number, payee, reconciled, amount,
            // balance. Changing this order would misplace the cells against their headers.
            Transaction trans = rTrans.getTransaction();

            ((DefaultTableModel) getModel()).addRow(new Object[] {
                ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate()), trans.getCheckNumber(), trans.getPayee(), Boolean.valueOf(trans.isReconciled()),
                "<html>" + AmountFormatHelper.formatAmountForHTML(rTrans.getAmount()) + "</html>", "<html>" + AmountFormatHelper.formatAmountForHTML(rTrans.getBalance()) + "</html>"
            });
        }

        // The register reopens with the sort it shows now.
        ApplicationProperties.setRegisterColumnToSort(getComparator().getColumn());
        // The column and the direction are both saved on every display, so a later sort change is
        // remembered as soon as the table redraws.
        ApplicationProperties.setInvertSortForRegister(getComparator().invertSort());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // The choice is made on the model index, so the reconciled column keeps its checkbox
        // wherever it sits in the view.
        return (getIndexForColumn(column) == RegisterTableColumnKeys.RECONCILED.ordinal()) ? this.RECONCILED_HANDLER : this.CELL_HANDLER;
    }

    /**
     * Get the column key index of the column shown at the given view index,
     * which is not the same when columns are hidden or moved.
     * 
     * @param viewColumn
     *            The view index of the column.
     * 
     * @return The <code>RegisterTableColumnKeys</code> ordinal of the column.
     */
    public int getIndexForColumn(final int viewColumn) {
        return convertColumnIndexToModel(viewColumn);
    }

}
