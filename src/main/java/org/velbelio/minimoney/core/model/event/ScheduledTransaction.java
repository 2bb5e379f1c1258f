/*
 * Adds to an event the identifier of an account and the template transaction to enter there on
 * each occurrence.
 */
package org.velbelio.minimoney.core.model.event;

import org.velbelio.minimoney.core.model.Transaction;

/**
 * A transaction entered into an account on a schedule.
 */
public final class ScheduledTransaction extends Event {

    /** The identifier of the account the transactions go into. */
    private String account;

    /** The template of the transactions. */
    private Transaction transaction;

    /**
     * Create a scheduled transaction without an account, with a new transaction as template.
     * @param identifier The name of the scheduled transaction.
     */
    public ScheduledTransaction(String identifier) {
        super(identifier);
        // An empty identifier is kept until an account is set.
        setAccount("");
        // A freshly made transaction is stored directly; nothing else refers to it, so no copy is
        // needed.
        this.transaction = new Transaction();
    }

    /**
     * Return the identifier of the account the transactions go into.
     * @return The account identifier.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Return the template of the transactions.
     * @return The template transaction.
     */
    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Set the account the transactions go into.
     * @param account The account identifier.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Set the template of the transactions. A copy is kept, so a transaction held in an account
     * stays apart from the template.
     * @param transaction The template transaction.
     */
    public void setTransaction(Transaction transaction) {
        // The copy is made only here: getTransaction returns the kept object, so changes made
        // through it alter the template. A null argument throws NullPointerException.
        this.transaction = transaction.clone();
    }
}
