/*
 * Static helpers that build dates at the start of a day and transactions with the given fields,
 * optionally adding each transaction to an account. This lets a test fill a model with one call
 * per transaction.
 */
package org.velbelio.minimoney.core.model;

import java.util.Date;
import java.util.GregorianCalendar;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Builds the dates and transactions that the tests fill their models with.
 */
public final class ModelFixture {

    /**
     * Returns the start of the day; month 1 is January.
     */
    public static Date date(int year, int month, int day) {
        // GregorianCalendar counts months from 0, hence month - 1. The time is midnight in the
        // default time zone.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /**
     * Returns a transaction of the date, amount, payee and category.
     */
    public static Transaction transaction(Date date, double amount, String payee, String category,
            Transaction.CategoryTypeKeys type) {
        Transaction transaction = new Transaction();
        transaction.setDate(date);
        transaction.setAmount(amount);
        transaction.setPayee(payee);
        transaction.setCategory(category);
        transaction.setCategoryType(type);
        return transaction;
    }

    /**
     * Adds a transaction of the date, amount, payee and category to the account and returns it.
     */
    public static Transaction add(Account account, Date date, double amount, String payee, String category,
            Transaction.CategoryTypeKeys type) {
        Transaction transaction = transaction(date, amount, payee, category, type);
        // The result of addTransaction is not checked, so the transaction is returned even when
        // the account refuses it, for example when the same instance is added twice.
        account.addTransaction(transaction);
        return transaction;
    }

    /**
     * Adds a transaction of today, as a new one is, to the account and returns it.
     */
    public static Transaction add(Account account, double amount, String payee, String category,
            Transaction.CategoryTypeKeys type) {
        // DateFactory.getCurrentDate gives a date that changes from run to run, so tests that use
        // this form must not assert on dates.
        return add(account, DateFactory.getCurrentDate(), amount, payee, category, type);
    }
}
