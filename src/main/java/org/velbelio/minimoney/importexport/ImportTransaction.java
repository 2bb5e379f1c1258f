/*
 * Pairs one transaction read from a file with the account transactions it may repeat, which are
 * found once, in the constructor, by comparing amount and date. The list is handed out as it is,
 * so callers that sort it change the order stored here.
 */
package org.velbelio.minimoney.importexport;

import java.util.ArrayList;
import java.util.List;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * A transaction read from an import file, with the transactions of the target account it may
 * duplicate.
 */
public final class ImportTransaction {
    /**
     * An account transaction this many days or fewer away with the same amount may be the same.
     */
    private static final int DUPLICATE_DAYS = 3;

    /**
     * Filled in the constructor and never replaced afterwards.
     */
    private List<Transaction> duplicates;

    private Transaction transaction;

    /**
     * Creates the entry and looks for its possible duplicates in the account.
     *
     * @param transaction The transaction read from the file.
     * @param account     The account the transaction is imported into.
     */
    public ImportTransaction(Transaction transaction, Account account) {
        setTransaction(transaction);
        setDuplicates(new ArrayList<Transaction>());

        // Scans every transaction of the account.
        for (Transaction trans : account.getTransactions()) {
            // The amounts must be exactly equal: a file entry of -25.00 on the 10th matches an
            // account entry of -25.00 on the 8th, but not one of -25.01.
            if ((trans.getAmount() == transaction.getAmount())
                && DateFactory.isInRange(trans.getDate(), transaction.getDate(), DUPLICATE_DAYS)) {
                getDuplicates().add(trans);
            }
        }
    }

    /**
     * Returns the transactions of the account with the same amount and a date close by.
     *
     * @return The possible duplicates, empty if there are none.
     */
    public List<Transaction> getDuplicates() {
        return duplicates;
    }

    /**
     * Returns the transaction read from the file.
     *
     * @return The transaction.
     */
    public Transaction getTransaction() {
        return transaction;
    }

    private void setDuplicates(List<Transaction> duplicates) {
        this.duplicates = duplicates;
    }

    private void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
