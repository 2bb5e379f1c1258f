package org.velbelio.minimoney.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.locale.PercentFormat;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.comparator.CategoryTotalComparator;
import org.velbelio.minimoney.ui.table.model.CategoryTotalModel;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.RenderHelper;

/**
 * The table that contains the category totals.<br/>
 */
public final class CategoryTotalTable extends SortedDataTable<CategoryTotal> {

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

            // Build the tip for the table
            setToolTipText(buildTooltipText(row));

            // Set alignment depends on type of column
            if (column == COLUMN_AMOUNT || column == COLUMN_PERCENT) {
                setHorizontalAlignment(JLabel.TRAILING);
            }
            else if (column == COLUMN_CATEGORY || column == COLUMN_GROUP) {
                setHorizontalAlignment(JLabel.LEFT);
            }
            else {
                setHorizontalAlignment(JLabel.CENTER);
            }

            return this;
        }
    }

    /**
     * Defines the index of the Number column.
     */
    public static final int COLUMN_ROW = 0;

    /**
     * Defines the index of the category column.
     */
    public static final int COLUMN_CATEGORY = 1;

    /**
     * Defines the index of the group column.
     */
    public static final int COLUMN_GROUP = 2;

    /**
     * Defines the index of the type column.
     */
    public static final int COLUMN_TYPE = 3;

    /**
     * Defines the index of the amount column.
     */
    public static final int COLUMN_AMOUNT = 4;

    /**
     * Defines the index of the percent column.
     */
    public static final int COLUMN_PERCENT = 5;

    /**
     * The names of the columns.
     */
    private static final String[] COLUMNS = { "", I18NSharedText.CATEGORY, I18NSharedText.GROUP, I18NSharedText.TYPE, I18NSharedText.AMOUNT, "%" };

    /**
     * The used format to display the percentage sum.
     */
    private static final PercentFormat PERCENT_FORMAT = new PercentFormat();

    /**
     * Retrieve the property from the category total table.
     * 
     * @param key
     *            The key to reach.
     * 
     * @return The property from the resource bundle.
     */
    private static String getProperty(final String key) {
        // Keys are prefixed with the simple class name; for example, "sum_tip" is looked up as
        // "CategoryTotalTable.sum_tip".
        return I18NHelper.getProperty(CategoryTotalTable.class.getSimpleName() + "." + key);
    }

    /**
     * The sum label tip to display in the table.
     */
    private static final String SUM_TIP = getProperty("sum_tip");

    /**
     * The cell render handler.
     */
    private final CellRenderHandler RENDER_HANDLER = new CellRenderHandler();

    /**
     * Creates a new category total table.
     */
    public CategoryTotalTable() {
        super(CategoryTotalTable.COLUMNS, new CategoryTotalModel(), new CategoryTotalComparator(), 50);

        // Set grid property
        setGridColor(UIConstants.COLOR_TABLE_GRID);

        setRowHeight(24);

        // Multiple interval selection is what allows the tooltip to sum several rows.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The row number column is not listed, so it cannot be sorted.
        setSortableColumns(new int[] {
            COLUMN_AMOUNT, COLUMN_CATEGORY, COLUMN_GROUP, COLUMN_PERCENT, COLUMN_TYPE
        });

        // Widths are given in column order: number, category, group, type, amount, percent.
        int colNumber = 40;
        int colDefault = 0;
        int colType = 90;
        int colAmount = 100;
        int colPercent = 70;

        setWidths(new int[] {
            colNumber, colDefault, colDefault, colType, colAmount, colPercent
        });
    }

    /**
     * Build the summary text for multiple rows.
     * 
     * @return The tooltip for summed values.
     */
    private String buildSumToolTipText() {
        String sum = null;

        // Selected view indexes are used directly as data indexes, which relies on display adding
        // rows in data order.
        int[] rows = getSelectedRows();
        int nbrRows = 0;
        double amount = 0.0;
        double percent = 0.0;

        for (int i = 0; i < rows.length; i++) {
            CategoryTotal total = get(rows[i]);

            amount += total.getAmount();
            // Percent is treated as a fraction where 1.0 is 100%, and it is capped at 1.0 below.
            // For example, 0.6 + 0.55 = 1.15 is shown as 1.0.
            percent += total.getPercent();
            // After the loop nbrRows always equals rows.length.
            nbrRows++;
        }

        // Avoid to have a big percent
        percent = Math.min(percent, 1.0);

        // An HTML tooltip: a bold label with the row count, a rule, then the summed amount and the
        // capped percent in italics.
        sum = "<html>&nbsp;<b>" + SUM_TIP + " (" + nbrRows + ")</b>&nbsp;<hr>&nbsp;" + AmountFormatHelper.formatAmountForHTML(amount) + "&nbsp;-&nbsp;<i>" + PERCENT_FORMAT.format(percent)
            + "</i></html>";

        return sum;
    }

    /**
     * Build the text to display in the tooltip. This is done based on the row
     * selected / the number of rows, etc.
     * 
     * @param row
     *            The row the tooltip is built from.
     * 
     * @return The tooltip with the text built.
     */
    private String buildTooltipText(final int row) {
        String toolTip = null;

        // A sum tooltip is built only over a selected row while more than one row is selected.
        // Otherwise it is null, which shows no tooltip.
        if (isRowSelected(row) && getSelectedRowCount() > 1) {
            toolTip = buildSumToolTipText();
        }

        return toolTip;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void display() {
        // Numbers start at 1 and are assigned after sorting, so they follow display order.
        int nbr = 1;

        // Clear everything first
        clearRows();

        // Now sort
        sort();

        // Now display
        for (CategoryTotal categoryTotal : getData()) {
            ((CategoryTotalModel) getModel()).addRow(categoryTotal, nbr++);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Every cell shares one stateful renderer. The tooltip is recomputed per row on each call.
        return this.RENDER_HANDLER;
    }

}
