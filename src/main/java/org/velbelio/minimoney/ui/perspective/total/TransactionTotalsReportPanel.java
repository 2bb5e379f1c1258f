package org.velbelio.minimoney.ui.perspective.total;

import java.awt.GridBagConstraints;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.perspective.TransactionDetailsPanel;
import org.velbelio.minimoney.ui.table.DataTable;

/**
 * The panel that will contain a transaction total's report. it is able to
 * display transaction details.<br/>
 */
class TransactionTotalsReportPanel extends Panel {

    /**
     * The table to display data.
     */
    private DataTable<?> table;

    /**
     * The panel to display transaction details.
     */
    private TransactionDetailsPanel transactionDetailsPanel;

    /**
     * Builds the transaction total panel. Once created, the sub components are
     * built into the panel.
     * 
     * @param dataTable
     *            The data table to build this panel on.
     */
    protected TransactionTotalsReportPanel(final DataTable<?> dataTable) {
        super();

        // The table must be set before buildMainPanel runs, because createTablePanel wraps
        // getTable() in the scroll pane.
        setTable(dataTable);
        setTransactionDetailsPanel(new TransactionDetailsPanel(I18NSharedText.TRANSACTION_DETAILS));

        buildMainPanel();
    }

    /**
     * Build the main panel to display.
     */
    private void buildMainPanel() {
        setFill(GridBagConstraints.BOTH);

        add(createTablePanel(), 0, 0, 1, 1, 100, 100);

        // Rows 1 and 2 are left empty as spacing between the table and the details panel at row 3.
        addEmptyCellAt(0, 1);
        addEmptyCellAt(0, 2);

        add(getTransactionDetailsPanel(), 0, 3, 1, 1, 0, 0);
    }

    /**
     * Event handling is off while the table and the details panel are emptied, so listeners do not
     * react to the intermediate clears. It is turned back on afterwards.
     */
    protected final void clear() {
        setHandleEvents(false);

        getTable().clear();

        getTransactionDetailsPanel().clear();

        setHandleEvents(true);
    }

    /**
     * Creates the panel containing the table.
     * 
     * @return The panel containing the table.
     */
    private Panel createTablePanel() {
        Panel panel = new Panel();

        panel.setFill(GridBagConstraints.BOTH);

        panel.add(new ScrollPane(getTable()), 0, 0, 1, 1, 100, 100);

        // Adds an empty cell in column 1, beside the scroll pane.
        panel.addEmptyCellAt(1, 0);

        return panel;
    }

    /**
     * Get the table.
     * 
     * @return Returns the table.
     */
    protected final DataTable<?> getTable() {
        return this.table;
    }

    /**
     * Returns the transaction details panel to display amount details.
     * 
     * @return The transaction details panel to display amount details.
     */
    protected final TransactionDetailsPanel getTransactionDetailsPanel() {
        return this.transactionDetailsPanel;
    }

    /**
     * Set the table to the provided data.
     * 
     * @param newTable
     *            The table to set.
     */
    private void setTable(final DataTable<?> newTable) {
        this.table = newTable;
    }

    /**
     * Set the transactionDetailsPanel to the provided panel.
     * 
     * @param newTransactionDetailsPanel
     *            The transactionDetailsPanel to set.
     */
    private void setTransactionDetailsPanel(final TransactionDetailsPanel newTransactionDetailsPanel) {
        this.transactionDetailsPanel = newTransactionDetailsPanel;
    }

}
