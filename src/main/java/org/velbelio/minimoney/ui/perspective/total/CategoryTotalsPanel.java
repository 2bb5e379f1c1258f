/*
 * Shows category totals in a CategoryTotalTable and passes the combined transaction details of
 * every selected row to the inherited details panel. The selection listener is attached to the
 * table's selection model in the constructor.
 */
package org.velbelio.minimoney.ui.perspective.total;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.core.report.TransactionDetail;
import org.velbelio.minimoney.ui.table.CategoryTotalTable;

/**
 * Total Scenario
 */
final class CategoryTotalsPanel extends TransactionTotalsReportPanel {

    /**
     * Selection Handler
     */
    private class SelectionHandler implements ListSelectionListener {
        public void valueChanged( final ListSelectionEvent event ) {
            // This uses the same guard as the account panel: no update while adjusting, with
            // nothing selected, or when handleEvents() is false.
            if( handleEvents() && !event.getValueIsAdjusting() && getTable().getSelectedRow() != -1 ) {
                final CategoryTotalTable table = ( CategoryTotalTable )getTable();
                // Details are appended in the order getSelectedRows returns, which is ascending
                // row index, and duplicates are not removed. For example, selecting rows 0 and 2
                // with 3 and 4 details gives one list of 7.
                final List< TransactionDetail > details = new ArrayList< TransactionDetail >();
                for( final int row : table.getSelectedRows() ) {
                    details.addAll( table.get( row ).getTransactionDetails() );
                }
                getTransactionDetailsPanel().updateView( details );
            }
        }
    }

    /**
     * Constructor<br>
     *
     */
    protected CategoryTotalsPanel() {
        super( new CategoryTotalTable() );

        getTable().getSelectionModel().addListSelectionListener( new SelectionHandler() );
    }

}
