package org.velbelio.minimoney.ui.perspective.total;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;
import org.velbelio.minimoney.report.CategoryReportWriter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.PopupMenu;
import org.velbelio.minimoney.ui.table.AccountTotalTable;
import org.velbelio.minimoney.ui.table.CategoryTotalTable;
import org.velbelio.minimoney.util.ButtonHelper;

/**
 * A helper panel that contains the total balance panel and / or the categories
 * panel.<br/>
 */
final class TotalsPanel extends Panel {

    /**
     * Handles the popup menu action by generating a category report. This is a
     * nested class so we have access to the data.
     */
    private class ActionHandler implements ActionListener {

        ActionHandler() {
            super();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent event) {
            // The cast expects the category totals panel to hold a CategoryTotalTable; any other
            // table type throws ClassCastException here.
            CategoryTotalTable cTable = (CategoryTotalTable) TotalsPanel.this.getCategoryTotalsPanel().getTable();

            // The table's current comparator is passed along, so the generated report uses the
            // same sort column and direction the user chose on screen.
            CategoryReportWriter.generate(TotalsPanel.this.getReport(), cTable.getComparator());
        }
    }

    /** The menu item to create a report */
    private static final String ACTION_CREATE_REPORT = I18NSharedText.CREATE_REPORT;

    /**
     * Create a menu item based on the label and the handler.
     * 
     * @param menuLabel
     *            The label to set.
     * @param handler
     *            The handler to set.
     * 
     * @return A new menu item.
     */
    private static JMenuItem createMenuItem(final String menuLabel, final ActionHandler handler) {
        JMenuItem item = new JMenuItem();

        ButtonHelper.buildButton(item, menuLabel, handler);

        return item;
    }

    /**
     * The panel on account totals.
     */
    private AccountTotalsPanel accountTotalsPanel;

    /**
     * The panel on category totals.
     */
    private CategoryTotalsPanel categoryTotalsPanel;

    /**
     * The card layout panel holding the totals panels.
     */
    private JPanel panel;

    /**
     * The last report given to displayReport, kept so the popup menu can build a report from it.
     * It is null until displayReport has run once.
     */
    private TransactionTotalsReport report;

    /**
     * Create a new totals panel.
     */
    protected TotalsPanel() {
        super();

        // A CardLayout shows one child at a time. showReport picks the visible one by the same key
        // string used when the child was added.
        setPanel(new JPanel(new CardLayout()));

        // Create the panels on the card layout
        setCategoryPanel(new CategoryTotalsPanel());
        setAccountTotalsPanel(new AccountTotalsPanel());

        // Cards are registered under each key's toString, which is its display label. showReport
        // must look them up the same way.
        getPanel().add(getCategoryTotalsPanel(), TransactionTotalsReportKeys.CATEGORIES.toString());
        getPanel().add(getAccountTotalsPanel(), TransactionTotalsReportKeys.TRANSFERS.toString());

        // Now create the totals panel
        setFill(GridBagConstraints.BOTH);

        add(getPanel(), 0, 0, 1, 1, 100, 100);

        // Add the popup menu
        getCategoryTotalsPanel().getTable().addMouseListener(createPopupMenu());
    }

    /**
     * Creates the popup menu for the panel.
     * 
     * @return The Popup menu.
     */
    private PopupMenu createPopupMenu() {
        PopupMenu menu = new PopupMenu();

        ActionHandler handler = new ActionHandler();

        menu.add(createMenuItem(ACTION_CREATE_REPORT, handler));

        return menu;
    }

    /**
     * Display the report in the table.
     * 
     * @param totalsReport
     *            The report to display.
     */
    protected void displayReport(final TransactionTotalsReport totalsReport) {
        // Both casts depend on the concrete table types inside the two panels.
        AccountTotalTable aTable = (AccountTotalTable) getAccountTotalsPanel().getTable();
        CategoryTotalTable cTable = (CategoryTotalTable) getCategoryTotalsPanel().getTable();

        // Both panels are emptied first so that no rows from the previous report remain.
        getCategoryTotalsPanel().clear();
        getAccountTotalsPanel().clear();

        // add only appends to the table's data list. Nothing appears until display() is called
        // below.
        for (AccountTotal total : totalsReport.getAccountTotals()) {
            aTable.add(total);
        }

        // Now fill the tables with the value of the transactions
        for (CategoryTotal total : totalsReport.getCategoryTotals()) {
            cTable.add(total);
        }

        // Now display correctly the tables
        aTable.display();
        // display sorts and rebuilds the model rows. The report is stored only after both tables
        // have been refilled.
        cTable.display();

        // Set to the class level, for the record
        setReport(totalsReport);
    }

    /**
     * Get the accountTotalsPanel.
     * 
     * @return Returns the accountTotalsPanel.
     */
    private AccountTotalsPanel getAccountTotalsPanel() {
        return this.accountTotalsPanel;
    }

    /**
     * Get the categoryTotalsPanel.
     * 
     * @return Returns the categoryTotalsPanel.
     */
    private CategoryTotalsPanel getCategoryTotalsPanel() {
        return this.categoryTotalsPanel;
    }

    /**
     * Get the panel.
     * 
     * @return Returns the panel.
     */
    private JPanel getPanel() {
        return this.panel;
    }

    /**
     * May return null before the first displayReport.
     */
    private TransactionTotalsReport getReport() {
        return this.report;
    }

    /**
     * Set the accountTotalsPanel to the provided panel.
     * 
     * @param newAccountTotalsPanel
     *            The accountTotalsPanel to set.
     */
    private void setAccountTotalsPanel(final AccountTotalsPanel newAccountTotalsPanel) {
        this.accountTotalsPanel = newAccountTotalsPanel;
    }

    /**
     * Set the categoryTotalsPanel to the provided panel.
     * 
     * @param newCategoryTotalsPanel
     *            The categoryTotalsPanel to set.
     */
    private void setCategoryPanel(final CategoryTotalsPanel newCategoryTotalsPanel) {
        this.categoryTotalsPanel = newCategoryTotalsPanel;
    }

    /**
     * Set the panel to the provided panel.
     * 
     * @param newPanel
     *            The panel to set.
     */
    private void setPanel(final JPanel newPanel) {
        this.panel = newPanel;
    }

    private void setReport(final TransactionTotalsReport newReport) {
        this.report = newReport;
    }

    /**
     * Show the correct report to display. This is using a card layout.
     * 
     * @param reportKey
     *            The key of the report to display.
     */
    protected void showReport(final TransactionTotalsReportKeys reportKey) {
        ((CardLayout) getPanel().getLayout()).show(getPanel(), reportKey.toString());
    }

}
