/*
 * Static comparison functions that table comparators call with two values or two transactions and
 * a direction flag. Each transaction overload reads one field and passes it to the matching value
 * comparison. Every path ends in direct, which flips the sign when invert is true, so a descending
 * sort is the ascending one negated, including where nulls or blank check numbers land. Texts, and
 * objects without a natural order, are ordered by StringHelper.compareStrings; other Comparable
 * objects, such as dates, use their own compareTo.
 */
package org.velbelio.minimoney.util;

import java.util.Date;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.util.StringHelper;

/**
 * Comparisons for the table comparators. Each returns a negative, zero or positive value as its first argument
 * sorts before, with or after the second, or the opposite when {@code invert} is {@code true}. {@code null} sorts
 * first.
 */
public final class CompareHelper {

    /**
     * Applies the sort direction.
     *
     * @param result The ascending result.
     * @param invert {@code true} to invert it.
     * @return The result in the wanted direction.
     */
    private static int direct(int result, boolean invert) {
        // Negation keeps zero as zero, so equal values stay equal in either direction.
        return invert ? -result : result;
    }

    /**
     * Compares two amounts.
     *
     * @param amount1 The first amount.
     * @param amount2 The second amount.
     * @param invert  {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareAmounts(double amount1, double amount2, boolean invert) {
        // Double.compare gives a total order in which -0.0 sorts before 0.0 and NaN after every
        // number. Example: 5.0 against 12.5 gives -1, and with invert true the result is 1.
        return direct(Double.compare(amount1, amount2), invert);
    }

    /**
     * Compares the amounts of two transactions.
     *
     * @param trans1 The first transaction.
     * @param trans2 The second transaction.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareAmounts(Transaction trans1, Transaction trans2, boolean invert) {
        return compareAmounts(trans1.getAmount(), trans2.getAmount(), invert);
    }

    /**
     * Compares two flags; {@code false} sorts before {@code true}.
     *
     * @param value1 The first flag.
     * @param value2 The second flag.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareBooleans(boolean value1, boolean value2, boolean invert) {
        return direct(Boolean.compare(value1, value2), invert);
    }

    /**
     * Compares the check numbers of two transactions: by value when both are numbers, otherwise as texts. A
     * transaction without a check number sorts after those with one.
     *
     * @param trans1 The first transaction.
     * @param trans2 The second transaction.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareCheckNumbers(Transaction trans1, Transaction trans2, boolean invert) {
        // Trimming makes " 12" and "12" compare equal, and lets Long.parseLong read a number
        // padded with spaces.
        String check1 = trans1.getCheckNumber().trim();
        String check2 = trans2.getCheckNumber().trim();
        int result = 0;

        // A blank check number is handled first so it never reaches the parser. Boolean.compare on
        // the two "is blank" flags puts true after false: "" against "101" gives 1, and two blanks
        // give 0.
        if (check1.length() == 0 || check2.length() == 0) {
            result = Boolean.compare(check1.length() == 0, check2.length() == 0);
        } else {
            try {
                // Compared as numbers so "9" sorts before "10", which a text comparison would
                // reverse. If either text is not a number or exceeds the long range, the parse
                // throws and both are compared as texts, e.g. "100A" against "99".
                result = Long.compare(Long.parseLong(check1), Long.parseLong(check2));
            } catch (NumberFormatException exception) {
                result = StringHelper.compareStrings(check1, check2);
            }
        }
        // The direction also applies to the blank rule, so with invert true the blank check
        // numbers come first.
        return direct(result, invert);
    }

    /**
     * Compares two dates.
     *
     * @param date1  The first date.
     * @param date2  The second date.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareDates(Date date1, Date date2, boolean invert) {
        // Date is Comparable, so compareObjects orders dates by time and puts a null date first.
        return compareObjects(date1, date2, invert);
    }

    /**
     * Compares the dates of two transactions.
     *
     * @param trans1 The first transaction.
     * @param trans2 The second transaction.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareDates(Transaction trans1, Transaction trans2, boolean invert) {
        return compareDates(trans1.getDate(), trans2.getDate(), invert);
    }

    /**
     * Compares two objects by their natural order, or by their texts if they have none; texts compare as in
     * {@link #compareStrings(String, String, boolean)}.
     *
     * @param object1 The first object.
     * @param object2 The second object.
     * @param invert  {@code true} to invert the order.
     * @return The comparison result.
     */
    @SuppressWarnings("unchecked")
    public static int compareObjects(Object object1, Object object2, boolean invert) {
        int result = 0;

        // Boolean.compare on the "not null" flags puts null first: null against a value gives
        // compare(false, true) = -1, and two nulls give 0.
        if (object1 == null || object2 == null) {
            result = Boolean.compare(object1 != null, object2 != null);
        } else if ((object1 instanceof Comparable) && !(object1 instanceof String)) {
            // Strings are Comparable too, but they are sent to the text branch so that they follow
            // the language-aware order instead of String.compareTo.
            result = ((Comparable<Object>) object1).compareTo(object2);
        } else {
            // Reached for Strings and for objects without a natural order, which are compared by
            // their toString texts.
            result = StringHelper.compareStrings(object1.toString(), object2.toString());
        }
        return direct(result, invert);
    }

    /**
     * Compares the payees of two transactions.
     *
     * @param trans1 The first transaction.
     * @param trans2 The second transaction.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int comparePayees(Transaction trans1, Transaction trans2, boolean invert) {
        // Goes through compareStrings, so a null payee sorts before any payee.
        return compareStrings(trans1.getPayee(), trans2.getPayee(), invert);
    }

    /**
     * Compares two texts in the alphabetical order of the current language, where letter case only breaks ties.
     *
     * @param text1  The first text.
     * @param text2  The second text.
     * @param invert {@code true} to invert the order.
     * @return The comparison result.
     */
    public static int compareStrings(String text1, String text2, boolean invert) {
        int result = 0;

        if (text1 == null || text2 == null) {
            result = Boolean.compare(text1 != null, text2 != null);
        } else {
            result = StringHelper.compareStrings(text1, text2);
        }
        return direct(result, invert);
    }
}
