/*
 * Keeps an account's transactions in a list sorted by Transaction.compareTo and derives the
 * balance instead of storing it: the opening balance plus every transaction amount. Adding or
 * removing a transaction therefore moves the balance by its amount. setBalance adjusts the opening
 * balance so the total reaches the requested value. Transactions are matched by identity, so
 * distinct transactions that compare equal can both be held.
 */
package org.velbelio.minimoney.core.model.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * An account and its transactions, kept in date order.
 */
public final class Account extends DataElement {

    /**
     * The balance before any of the transactions. The balance is this plus the sum of the
     * transaction amounts, so it follows amounts edited in place.
     */
    private double openingBalance;

    /**
     * The state of the account.
     */
    private AccountStatusKeys status;

    /**
     * The transactions in date order.
     */
    private final List<Transaction> transactions;

    /**
     * The kind of account.
     */
    private final AccountTypeKeys type;

    /**
     * Create an active account with a balance of 0.
     * @param type The kind of account.
     * @param identifier The account name.
     */
    public Account(AccountTypeKeys type, String identifier) {
        this(type, identifier, 0);
    }

    /**
     * Create an active account.
     * @param type The kind of account.
     * @param identifier The account name.
     * @param balance The balance.
     */
    public Account(AccountTypeKeys type, String identifier, double balance) {
        super(identifier);
        this.type = type;
        this.transactions = new ArrayList<Transaction>();
        setStatus(AccountStatusKeys.ACTIVE);
        // This runs after the list exists because setBalance sums the transactions; with the empty
        // list it simply sets openingBalance to balance.
        setBalance(balance);
    }

    /**
     * Add the transactions of another account to this one, leaving this account's balance as
     * it is.
     * @param account The account whose transactions are added.
     */
    public void addAll(Account account) {
        // Saving and restoring the balance shifts openingBalance by minus the added sum. Example:
        // balance 100, adding -30 and 50 would give 120, so setBalance(100) lowers openingBalance
        // by 20.
        double balance = getBalance();
        for (Transaction transaction : account.getTransactions()) {
            addTransaction(transaction);
        }
        setBalance(balance);
    }

    /**
     * Add a transaction after those that sort before or with it; the balance changes by its
     * amount.
     * @param transaction The transaction to add.
     * @return False when the transaction is null or already in the account.
     */
    public boolean addTransaction(Transaction transaction) {
        boolean result = false;
        if (transaction != null && indexOf(transaction) < 0) {
            int low = 0;
            int high = transactions.size();
            while (low < high) {
                // Binary search for the first element that sorts after the new one; ties go right,
                // so equal transactions keep insertion order. Example: dates [1, 2, 2, 3] put a
                // new date-2 transaction at index 3.
                int middle = (low + high) >>> 1;
                if (transactions.get(middle).compareTo(transaction) <= 0) {
                    low = middle + 1;
                } else {
                    high = middle;
                }
            }
            transactions.add(low, transaction);
            result = true;
        }
        return result;
    }

    /**
     * Return the balance, including post-dated transactions.
     * @return The balance.
     */
    public double getBalance() {
        // Sums on every call, so an amount edited in place on a held transaction shows up at once;
        // the cost grows with the number of transactions.
        double balance = openingBalance;
        for (Transaction transaction : transactions) {
            balance += transaction.getAmount();
        }
        return balance;
    }

    /**
     * Return the state of the account.
     * @return The status.
     */
    public AccountStatusKeys getStatus() {
        return status;
    }

    /**
     * Return the transactions in date order.
     * @return A read-only view of the transactions.
     */
    public List<Transaction> getTransactions() {
        // A read-only wrapper over the live list, so it reflects later additions and removals made
        // through addTransaction and removeTransaction.
        return Collections.unmodifiableList(transactions);
    }

    /**
     * Return the kind of account.
     * @return The type.
     */
    public AccountTypeKeys getType() {
        return type;
    }

    /**
     * Return the position of this very transaction instance.
     * @param transaction The transaction to find.
     * @return The index, or -1 when the account does not hold it.
     */
    private int indexOf(Transaction transaction) {
        int result = -1;
        for (int index = 0; index < transactions.size(); ++index) {
            if (transactions.get(index) == transaction) {
                result = index;
                break;
            }
        }
        return result;
    }

    /**
     * Return true if the account is active.
     * @return True when the status is ACTIVE.
     */
    public boolean isActive() {
        return getStatus() == AccountStatusKeys.ACTIVE;
    }

    /**
     * Remove this very transaction instance; the balance changes by its amount.
     * @param transaction The transaction to remove.
     * @return False when the transaction is null or not in the account.
     */
    public boolean removeTransaction(Transaction transaction) {
        int index = indexOf(transaction);
        if (index >= 0) {
            transactions.remove(index);
        }
        return index >= 0;
    }

    /**
     * Set the balance, with the current transactions included.
     * @param balance The balance.
     */
    public void setBalance(double balance) {
        // getBalance() - openingBalance is the sum of the amounts, so the new opening balance is
        // balance minus that sum. Example: amounts summing to -40 with setBalance(60) give
        // openingBalance 100.
        openingBalance = balance - (getBalance() - openingBalance);
    }

    /**
     * Set the state of the account.
     * @param status The status.
     */
    public void setStatus(AccountStatusKeys status) {
        this.status = status;
    }
}
