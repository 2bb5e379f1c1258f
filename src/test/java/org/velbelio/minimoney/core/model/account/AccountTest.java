/*
 * Checks that an account's balance moves with every change to its transactions. It also checks
 * that transactions are held in date order and removed only by identity, using transactions built
 * from a day count and an amount.
 */
package org.velbelio.minimoney.core.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * The balance includes every transaction, follows adds, removes and setBalance, and survives the
 * account type change (addAll); the register reads transactions in date order.
 */
public class AccountTest {

    private static Transaction transaction(long day, double amount) {
        Transaction transaction = new Transaction();
        // Days are counted from the epoch in milliseconds, 86400000 per day, so day 2 sorts before
        // day 20 and day 30.
        transaction.setDate(new Date(day * 86400000L));
        transaction.setAmount(amount);
        return transaction;
    }

    @Test
    public void balanceFollowsTransactions() {
        Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking", 100);
        Transaction rent = transaction(20, -60);
        assertTrue(account.addTransaction(rent));
        assertTrue(account.addTransaction(transaction(10, 25)));
        // The expected value is 100 + (-60) + 25 = 65: each added transaction shifts the
        // constructor's third argument.
        assertEquals(65, account.getBalance(), 0.001);

        // setBalance makes the current balance 500 with the held transactions already counted.
        account.setBalance(500);
        assertEquals(500, account.getBalance(), 0.001);
        rent.setAmount(-80);
        // Changing the amount of a held transaction updates the balance: 500 - (-60) + (-80) =
        // 480.
        assertEquals(480, account.getBalance(), 0.001);
        assertTrue(account.removeTransaction(rent));
        // Removing the -80 transaction adds 80 back, giving 560.
        assertEquals(560, account.getBalance(), 0.001);

        // A type change builds a new account with the old balance and adds the old transactions.
        Account credit = new Account(AccountTypeKeys.CREDIT, "Checking", account.getBalance());
        credit.addAll(account);
        // Unlike addTransaction, addAll leaves the balance at the 560 passed in, while the
        // remaining 25 transaction is still copied over.
        assertEquals(560, credit.getBalance(), 0.001);
        assertEquals(1, credit.getTransactions().size());
    }

    @Test
    public void transactionsKeptInDateOrderAndRemovedByIdentity() {
        Account account = new Account(AccountTypeKeys.CASH, "Wallet");
        Transaction late = transaction(30, -5);
        Transaction first = transaction(2, -5);
        Transaction same = transaction(2, -5);
        account.addTransaction(late);
        account.addTransaction(first);
        // An identical purchase on the same day is a second transaction, stored after the first.
        assertTrue(account.addTransaction(same));
        // The same instance is refused a second time, and null is refused.
        assertFalse(account.addTransaction(first));
        assertFalse(account.addTransaction(null));

        // Transactions are sorted by date, with equal dates kept in the order they were added.
        assertSame(first, account.getTransactions().get(0));
        assertSame(same, account.getTransactions().get(1));
        assertSame(late, account.getTransactions().get(2));
        // A new transaction with the same date and amount is not removed; only the held instance
        // is.
        assertFalse(account.removeTransaction(transaction(2, -5)));
        assertFalse(account.removeTransaction(null));
        assertTrue(account.removeTransaction(same));
        assertSame(late, account.getTransactions().get(1));
    }
}
