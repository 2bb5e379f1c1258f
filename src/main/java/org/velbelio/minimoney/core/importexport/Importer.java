package org.velbelio.minimoney.core.importexport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * <p>Imports data from a financial application into MiniMoney from a file
 * in a standard financial format.</p>
 */
abstract class Importer {
    /**
     * The account and balance are set only by subclasses that read them from the file. Otherwise
     * they stay null and 0.0; CSVImporter never sets them.
     */
    private Account account;
    private double  accountBalance;
    private List<Transaction>  transactions;

    /**
     * Imports transaction data from the given file.
     *
     * @param file           The file to import from.
     * @param amountFormat   The number format to use.
     * @param dateFormat     The date format to use.
     *
     * @return  Any exception that may be thrown from importing, or
     *          null if no problem otherwise occurred.
     */
    public final Exception doImport(File file, AmountFormatKeys amountFormat, DateFormatKeys dateFormat) {
        Exception result = null;

        try {
            // A fresh list is made for each import, so transactions from an earlier doImport are
            // discarded. 100 is only the initial capacity.
            setTransactions(new ArrayList<Transaction>(100));
            importTransactions(file, amountFormat, dateFormat);
        }
        catch (Exception exception) {
            // Failures are returned, not thrown. Transactions read before the failure stay in the
            // list.
            result = exception;
        }

        return result;
    }

    /**
     * Gets the account to return to save the imported data to.
     *
     * @return  The account to return to save the imported data to.
     */
    public final Account getAccount() {
        return this.account;
    }

    /**
     * Gets the balance of the importd account.
     *
     * @return The balance of the importd account.
     */
    public final double getAccountBalance() {
        return this.accountBalance;
    }

    /**
     * Gets the list of transactions to import into MiniMoney.
     *
     * @return  The list of transactions to return to save.
     */
    public final List<Transaction> getTransactions() {
        // Returns the live list; subclasses add imported transactions directly to it.
        return this.transactions;
    }

    /**
     * Imports transaction data from a file.
     *
     * @param file           The file to import from.
     * @param amountFormat   The number format to use.
     * @param dateFormat     The date format to use.
     *
     * @throws Exception  if problems occurred importing the transaction data.
     */
    protected abstract void importTransactions(File file, AmountFormatKeys amountFormat, DateFormatKeys dateFormat) throws Exception;

    /**
     * Sets the account of the imported data.
     *
     * @param account  The account of the imported data.
     */
    protected final void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Sets the balance of the importd account.
     *
     * @param accountBalance  The balance of the importd account.
     */
    protected final void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * Sets the list of transactions to import into MiniMoney.
     *
     * @param transactions  The list of transactions to return to save.
     */
    private void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }
}
