/*
 * Displays income, expenses and net in a three-row grid, with captions in column 0 and amount
 * labels in column 1. The amount labels are created once in the constructor and only their text
 * changes afterwards. updateSummary has no report parameter and shows whatever CategoryTotal's
 * static getters return at call time. TotalPerspective calls it right after building a new report.
 * Amounts are wrapped in html so the labels render the markup from AmountFormatHelper.
 */
package org.velbelio.minimoney.ui.perspective.total;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.AmountFormatHelper;

/**
 * TotalPerspective Summary
 */
final class SummaryPanel extends Panel {

    /**
     * These are indexes into labels. The array order differs from the display order, which puts
     * income in row 0, expenses in row 1 and net in row 2.
     */
    private static final int LABEL_EXPENSES = 0; // Expenses Label Index
    private static final int LABEL_INCOME = 1; // Income Label Index
    private static final int LABEL_NET = 2; // Net Label Index

    /**
     * Format Amount (to be used as Label)
     *
     * @param amount
     *
     * @return formatted String
     */
    private static String formatAmount( final double amount ) {
        // The <html> wrapper makes JLabel render the HTML produced by formatAmountForHTML instead
        // of showing the tags as text.
        return new StringBuilder( "<html>" ).append( AmountFormatHelper.formatAmountForHTML( amount ) ).append( "</html>" ).toString();
    }

    private JLabel[] labels;

    /**
     * Constructor<br>
     *
     */
    protected SummaryPanel() {
        // buildMainPanel reads the labels array, so createLabels must run first.
        createLabels();
        buildMainPanel();
    }

    /**
     * Build Main Panel
     *
     */
    private void buildMainPanel() {
        final String gap = ": ";
        // Only the net caption is made bold, using HTML; the income and expense captions are plain
        // text with the same ": " gap.
        final String net = new StringBuilder( "<html><b>" + I18NSharedText.NET ).append( gap ).append( "</b></html>" ).toString();

        // Captions are right-aligned and amounts left-aligned, so the two columns meet at the ": "
        // gap.
        setAnchor( GridBagConstraints.EAST );
        add( new StringBuilder( I18NSharedText.INCOME ).append( gap ).toString(), 0, 0, 1, 1, 0, 50 );
        add( new StringBuilder( I18NSharedText.EXPENSES ).append( gap ).toString(), 0, 1, 1, 1, 0, 50 );
        add( net, 0, 2, 1, 1, 0, 50 );
        setAnchor( GridBagConstraints.WEST );
        add( getLabels()[ SummaryPanel.LABEL_INCOME ], 1, 0, 1, 1, 100, 0 );
        add( getLabels()[ SummaryPanel.LABEL_EXPENSES ], 1, 1, 1, 1, 0, 0 );
        add( getLabels()[ SummaryPanel.LABEL_NET ], 1, 2, 1, 1, 0, 0 );
        setOpaque( false );
    }

    /**
     * Create Amount Labels
     *
     */
    private void createLabels() {
        labels = new JLabel[ 3 ];

        for( int i = 0; i < getLabels().length; i++ ) {
            getLabels()[ i ] = new JLabel();
        }
    }

    /**
     * Get Amount Labels
     *
     * @return labels
     */
    private JLabel[] getLabels() {
        return labels;
    }

    /**
     * Update Summary
     *
     */
    protected void updateSummary() {
        final double expenses = CategoryTotal.getExpenseTotal();
        final double income = CategoryTotal.getIncomeTotal();

        getLabels()[ SummaryPanel.LABEL_EXPENSES ].setText( SummaryPanel.formatAmount( expenses ) );
        getLabels()[ SummaryPanel.LABEL_INCOME ].setText( SummaryPanel.formatAmount( income ) );
        // Net is income minus expenses. For example, income 1200.00 and expenses 950.50 give
        // 249.50. A negative result is passed to the formatter unchanged.
        getLabels()[ SummaryPanel.LABEL_NET ].setText( SummaryPanel.formatAmount( income - expenses ) );
    }
}
