/*
 * Shows account totals in an AccountTotalTable and, when a row is selected, passes that total's
 * transaction details to the details panel inherited from the superclass. The selection listener
 * is registered once, in the constructor, on the table's selection model.
 */
package org.velbelio.minimoney.ui.perspective.total;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.ui.table.AccountTotalTable;

/**
 * Total Scenario
 */
final class AccountTotalsPanel extends TransactionTotalsReportPanel {

    /**
     * Selection Handler
     */
    private class SelectionHandler implements ListSelectionListener {
        public void valueChanged( final ListSelectionEvent event ) {
            // Nothing happens while the selection is still adjusting, when no row is selected
            // (-1), or when handleEvents() returns false. Only the first selected row is used,
            // even if several are selected.
            if( handleEvents() && !event.getValueIsAdjusting() && getTable().getSelectedRow() != -1 ) {
                final AccountTotalTable table = ( AccountTotalTable )getTable();
                final AccountTotal total = table.get( getTable().getSelectedRow() );
                getTransactionDetailsPanel().updateView( total.getTransactionDetails() );
            }
        }
    }

    /**
     * Constructor<br>
     *
     */
    protected AccountTotalsPanel() {
        super( new AccountTotalTable() );

        getTable().getSelectionModel().addListSelectionListener( new SelectionHandler() );
    }

}
