/*
 * Shows a titled, scrollable table of transaction details and lets the user act on selected rows.
 * The constructor builds the table first and then attaches a popup menu and a double-click
 * listener to it. Both routes lead to openTransaction, which switches the register perspective to
 * the row's account. The popup's print item instead passes every selected row's transaction to
 * TransactionWriter. updateView refills the table from a list, clearing it before adding rows and
 * calling display once after them.
 */
package org.velbelio.minimoney.ui.perspective;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.report.TransactionDetail;
import org.velbelio.minimoney.report.TransactionWriter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.PerspectivesPanel;
import org.velbelio.minimoney.ui.PopupMenu;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.perspective.register.RegisterPerspective;
import org.velbelio.minimoney.ui.table.TransactionDetailTable;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * A panel to display a list of Transaction details.
 */
public final class TransactionDetailsPanel extends View {

    /**
     * Handles both popup items. The open and print items are told apart only by their action
     * command, so any command other than ACTION_OPEN prints. Nothing runs until at least one row
     * is selected.
     */
    private class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (getTable().getSelectedRow() != -1) {
                String command = event.getActionCommand();
                if (command.equals(ACTION_OPEN)) {
                    openTransaction();
                } else {
                    generateTransactionReport();
                }
            } else {
                DialogFactory.inform(I18NSharedText.SELECT_TRANSACTION_TITLE,
                        I18NSharedText.SELECT_TRANSACTION_DESCRIPTION);
            }
        }
    }

    /**
     * Only a left-button double click opens a transaction. openTransaction itself returns quietly
     * when no row is selected.
     */
    private class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
                openTransaction();
            }
        }
    }

    /**
     * The localized menu text is also the command that ActionHandler compares against.
     */
    private static final String ACTION_OPEN = getProperty("option.open");
    private static final String ACTION_PRINT = I18NSharedText.PRINT_TRANSACTIONS;

    private static JMenuItem createMenuItem(String text, ActionHandler actionHandler) {
        JMenuItem item = new JMenuItem();
        ButtonHelper.buildButton(item, text, actionHandler);
        return item;
    }

    /**
     * Prefixes keys with the class name, so "open.title" is looked up as
     * "TransactionDetailsPanel.open.title".
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty("TransactionDetailsPanel." + key);
    }

    private TransactionDetailTable table;

    /**
     * The table must exist before buildMainPanel runs, because createDetailTablePanel wraps
     * getTable() in its scroll pane.
     */
    public TransactionDetailsPanel(String title) {
        setTable(new TransactionDetailTable());
        buildMainPanel(title);
        getTable().addMouseListener(createPopupMenu());
        getTable().addMouseListener(new MouseHandler());
    }

    private void buildMainPanel(String title) {
        // One variable feeds both the table's add call and addEmptyRowsAt, so the two stay in step
        // when it changes.
        int weight = 18;
        setFill(GridBagConstraints.BOTH);
        add(createDetailTablePanel(title), 0, 0, 1, weight, 100, 100);
        addEmptyRowsAt(1, 0, weight);
    }

    /**
     * Clear the transaction table.
     */
    public void clear() {
        getTable().clear();
    }

    private Panel createDetailTablePanel(String title) {
        Panel panel = new Panel();
        panel.setFill(GridBagConstraints.BOTH);
        panel.add(new ScrollPane(getTable()), 0, 0, 1, 1, 100, 100);
        panel.setBorder(BorderFactory.createTitledBorder(title, false));
        return panel;
    }

    private PopupMenu createPopupMenu() {
        PopupMenu menu = new PopupMenu();
        ActionHandler handler = new ActionHandler();
        // Open item.
        menu.add(createMenuItem(ACTION_OPEN, handler));
        menu.addSeparator();
        // Print item.
        menu.add(createMenuItem(ACTION_PRINT, handler));
        return menu;
    }

    /**
     * Collects the transaction behind each selected detail, in the table's selection order, and
     * sends them to the writer in a single call. An empty selection writes nothing.
     */
    private void generateTransactionReport() {
        List<TransactionDetail> details = getTable().getSelectedElements();
        if (details.size() != 0) {
            List<Transaction> list = new ArrayList<>(details.size());
            for (int i = 0; i < details.size(); i++)
                list.add(details.get(i).getDetail());
            TransactionWriter.generate(list);
        }
    }

    private TransactionDetailTable getTable() {
        return table;
    }

    private void openTransaction() {
        // Uses only one selected element, even when several rows are selected.
        TransactionDetail detail = getTable().getSelectedElement();
        if (detail != null) {
            // Only transactions of active accounts can be opened in the register.
            Account account = detail.getAccount();
            if (account.getStatus() == AccountStatusKeys.ACTIVE) {
                // The register perspective is fetched before openRegisterFor switches to the
                // account. scrollTo then moves to the row's source transaction inside that
                // register.
                PerspectivesPanel panel = ApplicationThread.getApplicationFrame().getPerspectives();
                RegisterPerspective perspective = (RegisterPerspective)panel.getPerspective(PerspectiveKeys.REGISTER);
                panel.openRegisterFor(detail.getAccount());
                perspective.scrollTo(detail.getSource());
            } else {
                // Accounts whose status is not ACTIVE get an information dialog instead of the
                // register.
                DialogFactory.inform(getProperty("open.title"), getProperty("open.description"));
            }
        }
    }

    private void setTable(TransactionDetailTable table) {
        this.table = table;
    }

    /**
     * Update the transaction table view.
     * The table is cleared and redrawn from no transactions.
     */
    public void updateView() {
        // Meets View's no-argument refresh by passing an empty list, which leaves the table
        // cleared and displayed with no rows.
        updateView(new ArrayList<>());
    }

    /**
     * Update the transaction table view.
     * The table is cleared and redrawn from the given transactions.
     *
     * @param details the transactions to display.
     */
    public void updateView(List<TransactionDetail> details) {
        // Clearing first makes each call replace the rows instead of appending to them. Passing
        // the same list twice shows it once.
        clear();
        for (TransactionDetail detail : details) {
            getTable().add(detail);
        }
        getTable().display();
    }

}
