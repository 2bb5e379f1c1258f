/*
 * Holds one read-only row per category total: the row number, the category identifier, the group,
 * the type text, the amount as HTML and the formatted percent.
 */
package org.velbelio.minimoney.ui.table.model;

import org.velbelio.minimoney.core.locale.PercentFormat;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

/**
 * The model of the category total table: a row number, the category, its
 * group, the type, the amount and the percent.<br/>
 */
public class CategoryTotalModel extends ReadOnlyModel {

    /**
     * The used format to display the percentage.
     */
    private static final PercentFormat PERCENT_FORMAT = new PercentFormat();

    /**
     * Creates the model. The columns are set by the table.
     */
    public CategoryTotalModel() {
        super();
    }

    /**
     * Add a row for the total.
     * 
     * @param total
     *            The total to display.
     * @param number
     *            The row number to display.
     */
    public void addRow(final CategoryTotal total, final int number) {
        // The percent goes through one PercentFormat shared by all instances. The amount is
        // wrapped in html tags so its colour markup renders, and CoreTextMappingHelper turns the
        // type into display text.
        super.addRow(new Object[] {
            Integer.valueOf(number), total.getCategory().getIdentifier(), total.getGroup(), CoreTextMappingHelper.getCategoryTotalType(total.getType()),
            "<html>" + AmountFormatHelper.formatAmountForHTML(total.getAmount()) + "</html>", PERCENT_FORMAT.format(total.getPercent())
        });
    }

}
