package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.importexport.ImportExportAccount;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.AccountChooserComparator;
import org.velbelio.minimoney.ui.table.model.AccountChooserModel;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The account chooser table to display all the accounts.<br/>
 */
public final class AccountChooserTable extends SortedDataTable<ImportExportAccount> {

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

            // Only the account column is left aligned. Status and every other column routed here
            // are centred.
            if (column == COLUMN_ID) {
                setHorizontalAlignment(JLabel.LEFT);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            return this;
        }
    }

    /**
     * Render the checkbox for the select column.<br/>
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

            // Set the checkbox properly.
            setSelected(get(row).isSelected());

            // The checkbox shows the selected flag of the element at this row and ignores the cell
            // value. Row indexes are used as data indexes, which holds because display adds rows
            // in data order.
            return this;

        }
    }

    /**
     * Handles the model of the table.<br/>
     */
    private class ModelHandler implements TableModelListener {

        /**
         * Creates the model handler.
         */
        ModelHandler() {
            super();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void tableChanged(final TableModelEvent e) {
            // Any model change while a row is selected toggles that row's account. When no row is
            // selected, getSelectedRow returns -1 and the event is ignored.
            int row = getSelectedRow();

            if (row != -1) {
                // isSelected is read before the loop below clears every flag, so the toggle
                // inverts the account's original state. For example, clicking a selected account
                // again unselects it.
                ImportExportAccount source = get(row);

                // Get the current value.
                boolean isSelected = source.isSelected();

                // Set all the other records to not selected if multiselect is
                // turned off
                if (!isMultiSelect()) {
                    // In single-choice mode every flag is cleared first, so at most one account
                    // stays selected.
                    for (ImportExportAccount account : getData()) {
                        account.setSelected(false);
                    }
                }

                // Get the opposite value.
                source.setSelected(!isSelected);

                // Finally repaint
                repaint();
            }
        }
    }

    /**
     * Defines the index of the select column.
     */
    public static final int COLUMN_SELECT = 0;

    /**
     * Defines the index of the ID column.
     */
    public static final int COLUMN_ID = 1;

    /**
     * Defines the index of the Status column.
     */
    public static final int COLUMN_STATUS = 2;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { I18NSharedText.SELECT, I18NSharedText.ACCOUNT, I18NSharedText.STATUS };

    /**
     * The cell render handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * The select render handler.
     */
    private final CheckBoxCellRenderHandler SELECT_HANDLER = new CheckBoxCellRenderHandler();

    /**
     * If the user can select multiple accounts or not.
     */
    private boolean multiSelect;

    /**
     * Creates a new account chooser table.
     * 
     * @param newMultiSelect
     *            If the user can select multiple options or not.
     */
    public AccountChooserTable(final boolean newMultiSelect) {
        super(AccountChooserTable.COLUMNS, new AccountChooserModel(), new AccountChooserComparator());

        setMultiSelect(newMultiSelect);

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        // This limits JTable row selection only. The multiSelect flag separately controls how many
        // accounts can carry a checked flag.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The select column is left out, so it cannot be sorted.
        setSortableColumns(new int[] {
            COLUMN_ID, COLUMN_STATUS
        });

        setWidths(new int[] {
            70, 0, 100
        });

        // Use the select editor for the select column
        getColumn(COLUMN_SELECT).setCellEditor(EditorFactory.createSelectCellEditor());

        // Finally add the model handler
        getModel().addTableModelListener(new ModelHandler());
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
        for (ImportExportAccount account : getData()) {
            ((AccountChooserModel) getModel()).addRow(account);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // The select column gets the checkbox renderer and all other columns get the label
        // renderer. Both renderers are shared and reconfigured on every call.
        return (column == COLUMN_SELECT) ? this.SELECT_HANDLER : this.CELL_HANDLER;
    }

    /**
     * Gets the boolean that indicates if one or multiple values can be
     * selected.
     * 
     * @return True if it can select multiple values.
     */
    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Set the boolean that indicates if one or multiple values can be selected.
     * 
     * @param newMultiSelect
     *            True if it can select multiple values.
     */
    public void setMultiSelect(final boolean newMultiSelect) {
        // Changing this does not clear flags that are already set. It only affects the next toggle
        // in ModelHandler.
        this.multiSelect = newMultiSelect;
    }

}
