package org.velbelio.minimoney.ui.perspective.total;

import org.velbelio.minimoney.I18NSharedText;

/**
 * The list of keys to display a report in the totals panel.<br/>
 */
enum TransactionTotalsReportKeys {
    /**
     * Each label also names a card in TotalsPanel, so the labels must differ between keys and stay
     * the same between adding and showing.
     */
    CATEGORIES(I18NSharedText.CATEGORIES), TRANSFERS(I18NSharedText.TRANSFERS);

    /**
     * The label to display for the report.
     */
    private String displayString;

    /**
     * Create a new display string.
     * 
     * @param newDisplayString
     *            The display string to set.
     */
    TransactionTotalsReportKeys(final String newDisplayString) {
        this.displayString = newDisplayString;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.displayString;
    }
}
