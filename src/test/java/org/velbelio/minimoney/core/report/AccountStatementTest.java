/*
 * Builds a deposit account that opens at 100 and holds four dated transactions, then asks for a
 * statement over February and one over an open range. The test checks the starting and ending
 * balances and which transactions are listed, in order. Both ends of the February range are
 * inclusive: the salary on the first and the rent on the 29th are listed.
 */
package org.velbelio.minimoney.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * The balances and transactions of a statement over a period and over all dates.
 */
public class AccountStatementTest {

    /**
     * The month argument counts from one, but GregorianCalendar counts months from zero, hence
     * month - 1; the year 2024 is a leap year, so 2/29 is a valid date.
     */
    private static Date date(int month, int day) {
        return new GregorianCalendar(2024, month - 1, day).getTime();
    }

    private static Transaction add(Account account, Date date, double amount) {
        Transaction transaction = new Transaction();
        transaction.setDate(date);
        transaction.setAmount(amount);
        account.addTransaction(transaction);
        return transaction;
    }

    @Test
    public void statementOverAPeriod() {
        Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking", 100);
        add(account, date(1, 5), -10);
        Transaction salary = add(account, date(2, 1), 50);
        Transaction rent = add(account, date(2, 29), -20);
        add(account, date(3, 1), -5);

        AccountStatement statement = AccountStatement.createAccountStatement(account, new DateRange(date(2, 1), date(2, 29)));
        assertSame(account, statement.getAccount());
        // The starting balance takes in everything before the range: 100 - 10 = 90. The ending
        // balance adds the two February entries, 90 + 50 - 20 = 120, and leaves out the -5 of
        // March 1.
        assertEquals(90, statement.getStartingBalance(), 0.001);
        assertEquals(120, statement.getEndingBalance(), 0.001);
        assertEquals(2, statement.getTransactions().size());
        assertSame(salary, statement.getTransactions().get(0));
        assertSame(rent, statement.getTransactions().get(1));

        // With both ends null nothing comes before the range, so it starts at the opening 100 and
        // ends at 100 - 10 + 50 - 20 - 5 = 115, with all four transactions.
        statement = AccountStatement.createAccountStatement(account, new DateRange(null, null));
        assertEquals(100, statement.getStartingBalance(), 0.001);
        assertEquals(115, statement.getEndingBalance(), 0.001);
        assertEquals(4, statement.getTransactions().size());
    }
}
