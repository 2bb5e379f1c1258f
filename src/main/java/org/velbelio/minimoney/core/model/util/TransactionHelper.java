package org.velbelio.minimoney.core.model.util;

import java.util.Date;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Helper class for working with model elements.
 */
public final class TransactionHelper {

    /**
     * Return true if the given amount is an expense.
     * @param amount The transaction amount.
     * @return True if it is an expense.
     */
    public static boolean isExpense(double amount) {
        boolean result = false;
        // Zero counts as an expense, so a 0.00 transaction is never an income.
        if (amount <= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Return true if the given transaction is an expense.
     * @param transaction The transaction to reference.
     * @return True if it is an expense.
     */
    public static boolean isExpense(Transaction transaction) {
        return isExpense(transaction.getAmount());
    }

    /**
     * Return true if the given amount is an income.
     * @param amount The transaction amount.
     * @return True if it is an income.
     */
    public static boolean isIncome(double amount) {
        // Income is the complement of isExpense, so every amount is exactly one of the two. NaN
        // fails the <= 0 test and therefore counts as income.
        boolean result = true;
        if (isExpense(amount)) {
            result = false;
        }
        return result;
    }

    /**
     * Return true if the given transaction is an income.
     * @param transaction The transaction to reference.
     * @return True if it is an income.
     */
    public static boolean isIncome(Transaction transaction) {
        return isIncome(transaction.getAmount());
    }

    /**
     * Return true if the given transaction is postdated.
     * @param transaction The transaction to evaluate.
     * @return True if the transaction is postdated.
     */
    public static boolean isPostdated(Transaction transaction) {
        // Compares against the current date supplied by DateFactory.
        return isPostdated(transaction, DateFactory.getCurrentDate());
    }

    /**
     * Return true if the given transaction is postdated.
     * @param transaction The transaction to evaluate.
     * @param date The date to compare with.
     * @return True if the transaction is postdated.
     */
    public static boolean isPostdated(Transaction transaction, Date date) {
        boolean result = false;
        // Postdated means isOnOrBefore reports false for the transaction date against the given
        // date.
        if (!DateFactory.isOnOrBefore(transaction.getDate(), date)) {
            result = true;
        }
        return result;
    }

    /**
     * Return true if the given transaction is a split category type.
     * @param transaction The transaction to evaluate.
     * @return True if it is a split.
     */
    public static boolean isSplit(Transaction transaction) {
        boolean result = false;
        if (transaction.getCategoryType() == Transaction.CategoryTypeKeys.SPLIT) {
            result = true;
        }
        return result;
    }

    /**
     * Return true if the given transaction is a transfer type.
     * @param transaction The transaction to evaluate.
     * @return True if it is a transfer.
     */
    public static boolean isTransfer(Transaction transaction) {
        boolean result = false;
        // Both directions count as a transfer. createBackTransfer swaps one direction for the
        // other.
        if (transaction.getCategoryType() == Transaction.CategoryTypeKeys.TRANSFER_FROM
            || transaction.getCategoryType() == Transaction.CategoryTypeKeys.TRANSFER_TO) {
            result = true;
        }
        return result;
    }

}
