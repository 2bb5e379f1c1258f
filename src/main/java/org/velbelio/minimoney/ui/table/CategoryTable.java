package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.CategoryComparator;
import org.velbelio.minimoney.ui.table.model.CategoryModel;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * A default category table to display categories.<br/>
 */
public final class CategoryTable extends SortedDataTable<Category> {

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
            if (column == COLUMN_NUMBER) {
                // Only the number column is centred; name and group are left aligned.
                setHorizontalAlignment(JLabel.CENTER);
            }
            else {
                setHorizontalAlignment(JLabel.LEFT);
            }

            // Finally the text
            setText(value.toString());

            return this;
        }
    }

    /**
     * Defines the index of the Number column.
     */
    public static final int COLUMN_NUMBER = 0;

    /**
     * Defines the index of the name column.
     */
    public static final int COLUMN_ID = 1;

    /**
     * Defines the index of the group column.
     */
    public static final int COLUMN_GROUP = 2;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { "", I18NSharedText.CATEGORY, I18NSharedText.GROUP };

    /**
     * The cell renderer handler.
     */
    private final CellRenderHandler CELL_HANDLER = new CellRenderHandler();

    /**
     * Creates the category table default with the various columns.
     */
    public CategoryTable() {
        super(CategoryTable.COLUMNS, new CategoryModel(), new CategoryComparator(), 50);

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // No sortable columns are set here, unlike the other sorted tables.
        setWidths(new int[] {
            40, 0, 0
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void display() {
        // Numbering starts at 1 and is assigned after sort(), so it reflects display order.
        int nbr = 1;

        clearRows();

        sort();

        for (Category category : getData()) {
            ((CategoryModel) getModel()).addRow(category, nbr++);
        }

        // After a refill the first row is selected, but only when there is data. With an empty
        // table there is no row 0 to select.
        if (getData().size() != 0) {
            selectRow(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Every column shares one stateful renderer.
        return this.CELL_HANDLER;
    }

}
