/*
 * Runs an import from start to end for the subclasses, which supply the options and the reading
 * and may also supply the account and the balance. doImport asks for the file, shows the options
 * and saves them, and calls importFile and then getTransactions, so a subclass must keep what it
 * read until then. It then calls getAccount, passes the transactions through review, which may
 * drop possible duplicates, and hands the rest to addTransactions. A failed read or an empty file
 * stops before any account is touched, and a null account stops without a message.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.ui.table.comparator.ImportDuplicateComparator;
import org.velbelio.minimoney.ui.table.comparator.ImportTransactionComparator;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The steps of an import from the menus: the file, the options, the reading, the target account,
 * the review of possible duplicates, then the transactions added to the model and the window
 * refreshed. Subclasses give the options and read the file with their importer.
 */
abstract class ImportHandler {

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Every key gets this class's prefix, so "error.title" is looked up as
        // "ImportHandler.error.title".
        return I18NHelper.getProperty("ImportHandler." + key);
    }

    /**
     * Adds the transactions to the account, with the back transfer of each transfer into the
     * account it names and the payee of each other transaction to the payees.
     *
     * @param account      The account to import into.
     * @param transactions The transactions to add.
     * @return The number of transactions added.
     */
    private static int addTransactions(Account account, List<Transaction> transactions) {
        // Counts only the transactions the account accepts, not the ones offered: with five
        // offered and one refused, the result is 4.
        int count = 0;

        for (Transaction trans : transactions) {
            // A refused transaction is skipped whole, so no back transfer and no payee come from
            // it.
            if (account.addTransaction(trans)) {
                count++;
                if (TransactionHelper.isTransfer(trans)) {
                    // A transfer to an account that does not exist keeps its name as payee only.
                    Account payee = (Account) ModelWrapper.getAccounts().get(trans.getPayee());

                    // Only a transfer whose payee names an existing account gets the other side.
                    if (payee != null) {
                        // The other account gets a mirror entry that points back at this account,
                        // so the transfer shows in both accounts.
                        payee.addTransaction(TransferHelper.createBackTransfer(trans, account));
                    }
                }
                else if (trans.getPayee().length() != 0) {
                    ModelWrapper.getPayees().add(new Payee(trans.getPayee()));
                }
            }
        }
        return count;
    }

    /**
     * Returns one line of the duplicates message.
     *
     * @param trans The transaction.
     * @return The date, payee and amount of the transaction.
     */
    private static String describe(Transaction trans) {
        // The message is HTML, so the fields are parted by non-breaking spaces; the date and the
        // amount use the display formats.
        return new StringBuilder(ApplicationProperties.UI_DATE_FORMAT.format(trans.getDate())).append("&nbsp;&nbsp;")
            .append(trans.getPayee()).append("&nbsp;&nbsp;")
            .append(ApplicationProperties.UI_AMOUNT_FORMAT.format(trans.getAmount())).toString();
    }

    /**
     * Shows the transactions that may already be in the account, with the ones they may duplicate,
     * and leaves them out if the user says so.
     *
     * @param account      The account to import into.
     * @param transactions The transactions read from the file.
     * @return The transactions to add.
     */
    private static List<Transaction> review(Account account, List<Transaction> transactions) {
        // Holds only the transactions with at least one possible duplicate.
        List<ImportTransaction> duplicates = new ArrayList<ImportTransaction>();
        // A copy, so the list the subclass returns is left as it was and the loops below can walk
        // it while removals go to the copy.
        List<Transaction> result = new ArrayList<Transaction>(transactions);

        for (Transaction trans : transactions) {
            // Building the candidate scans every transaction of the account for matches.
            ImportTransaction candidate = new ImportTransaction(trans, account);

            if (!candidate.getDuplicates().isEmpty()) {
                duplicates.add(candidate);
            }
        }

        if (!duplicates.isEmpty()) {
            StringBuilder message = new StringBuilder(getProperty("duplicates.description")).append("<br>");

            // Both the candidates and each one's duplicates are sorted in place, so the message
            // lists them in a fixed order.
            Collections.sort(duplicates, new ImportTransactionComparator());
            for (ImportTransaction candidate : duplicates) {
                Collections.sort(candidate.getDuplicates(), new ImportDuplicateComparator());
                // Each file transaction is shown in bold, with the account transactions it may
                // repeat indented below it.
                message.append("<br><b>").append(describe(candidate.getTransaction())).append("</b>");
                for (Transaction trans : candidate.getDuplicates()) {
                    message.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;").append(describe(trans));
                }
            }
            message.append("<br><br>").append(getProperty("duplicates.question"));

            // One answer covers every candidate: yes drops them all, no keeps them all.
            if (DialogFactory.decide(getProperty("duplicates.title"), message.toString(), true)) {
                for (ImportTransaction candidate : duplicates) {
                    // Removes the transaction read from the file; the account transactions it may
                    // duplicate stay as they are.
                    result.remove(candidate.getTransaction());
                }
            }
        }
        return result;
    }

    /**
     * Adds the import options to the panel.
     *
     * @param panel The panel shown before the file is read.
     */
    protected abstract void addOptions(ImportExportPanel panel);

    /**
     * Imports from a file chosen by the user into an account and refreshes the window. A file
     * that cannot be read or holds no transactions gives an error message and changes nothing.
     */
    public void doImport() {
        // Null when the user cancels, and then nothing else happens.
        File file = DialogFactory.showOpenDialog();
        ImportExportPanel panel = null;
        Account account = null;
        int count = 0;

        if (file != null) {
            panel = new ImportExportPanel(getProperty("options.title"));
            addOptions(panel);
            // The options are saved only if the user confirms, and before importFile so that the
            // reading sees them.
            if (DialogFactory.select(panel)) {
                panel.saveOptions();

                // The check short-circuits: getTransactions is asked only after a read that
                // returned no exception.
                if ((importFile(file) != null) || getTransactions().isEmpty()) {
                    DialogFactory.error(getProperty("error.title"), new StringBuilder(getProperty("error.description"))
                        .append("<br><br><b>").append(file).append("</b>").toString());
                }
                else {
                    // Called only after the reading, so a subclass may take the account from the
                    // file.
                    account = getAccount();
                    if (account != null) {
                        // Review runs against the account before any of these transactions are
                        // added, so they are not compared with each other.
                        count = addTransactions(account, review(account, getTransactions()));
                        // Runs after the adds, and only when the saved setting asks for it.
                        if (ApplicationProperties.importBalance()) {
                            setBalance(account);
                        }
                        // The window is redrawn before the summary is shown, and the count in the
                        // summary is what the account accepted, not what the file held.
                        ApplicationThread.getApplicationFrame().updatePerspective();
                        DialogFactory.inform(getProperty("done.title"), new StringBuilder().append(count).append(" ")
                            .append(getProperty("done.description")).append(" <b>").append(account.getIdentifier())
                            .append("</b>").toString());
                    }
                }
            }
        }
    }

    /**
     * Returns the account to import into: by default the one the user chooses.
     *
     * @return The account, or null to import nothing.
     */
    protected Account getAccount() {
        ImportExportPanel panel = new ImportExportPanel(getProperty("account.title"));
        List<Account> accounts = null;
        Account account = null;

        panel.addAccountChooser(false);
        if (DialogFactory.select(panel)) {
            accounts = panel.getSelectedAccounts();
            // Cancel or an empty selection leaves null, and doImport then stops without a message.
            if (!accounts.isEmpty()) {
                // Only the first selected account is used.
                account = accounts.get(0);
            }
        }
        return account;
    }

    /**
     * Returns the transactions read by {@link #importFile(File)}.
     *
     * @return The transactions.
     */
    protected abstract List<Transaction> getTransactions();

    /**
     * Reads the file with the options saved.
     *
     * @param file The file to read.
     * @return The exception that stopped the reading, or null.
     */
    protected abstract Exception importFile(File file);

    /**
     * Sets the balance read from the file as the account balance, once the transactions are added.
     * By default there is none.
     *
     * @param account The account imported into.
     */
    protected void setBalance(Account account) {
        // A file without a balance leaves the account balance as it is.
    }
}
