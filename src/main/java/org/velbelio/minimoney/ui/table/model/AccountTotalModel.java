/*
 * Holds one read-only row per account total: the given row number, the account identifier, the
 * amounts moved to and from the account as HTML, and the status text.
 */
package org.velbelio.minimoney.ui.table.model;

import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

/**
 * The model of the account total table: a row number, the account, the
 * amounts transferred to and from it and its status.<br/>
 */
public class AccountTotalModel extends ReadOnlyModel {

    /**
     * Creates the model. The columns are set by the table.
     */
    public AccountTotalModel() {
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
    public void addRow(final AccountTotal total, final int number) {
        // The row number is shown as passed, so the caller decides where numbering starts. Each
        // amount is wrapped in html tags so a label renders its colour markup.
        super.addRow(new Object[] {
            Integer.valueOf(number), total.getAccount().getIdentifier(), "<html>" + AmountFormatHelper.formatAmountForHTML(total.getToTotal()) + "</html>",
            "<html>" + AmountFormatHelper.formatAmountForHTML(total.getFromTotal()) + "</html>", CoreTextMappingHelper.getAccountStatus(total.getAccount().getStatus())
        });
    }

}
