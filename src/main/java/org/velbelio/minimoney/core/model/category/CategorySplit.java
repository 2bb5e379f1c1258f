/*
 * Parses a split string into three parallel lists of category, amount and notes, with one entry
 * per non-empty part, and serves them by index. All parsing happens in the constructor; the
 * getters only read the lists. The lists stay in step because each part appends to all three at
 * once. Amounts go through parseAmount, which tries every known amount format before a fixed
 * fallback.
 */
package org.velbelio.minimoney.core.model.category;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.util.TransactionHelper;

/**
 * The parts of a split, read from its split string: entries <i>category</i>=<i>amount</i> or
 * <i>category</i>=<i>amount</i>*<i>notes</i>, joined by ';', with or without a trailing ';'.
 * Amounts are written unsigned; each part takes the sign of the whole transaction.
 */
public final class CategorySplit {

    /** The amounts of the parts, signed like the transaction. */
    private final List<Double> amounts = new ArrayList<Double>();

    /** The categories of the parts. */
    private final List<String> categories = new ArrayList<String>();

    /** The notes of the parts, "" when there are none. */
    private final List<String> notes = new ArrayList<String>();

    /**
     * Read the split of a transaction.
     * @param transaction The split transaction.
     */
    public CategorySplit(Transaction transaction) {
        // The split string is taken from the transaction's category field.
        this(transaction.getCategory(), transaction.getAmount());
    }

    /**
     * Read a split string.
     * @param split The split string.
     * @param amount The amount of the whole transaction; its sign is given to each part.
     */
    public CategorySplit(String split, double amount) {
        // Every part gets the same sign: -1 when TransactionHelper counts the total as an expense,
        // else 1.
        double sign = TransactionHelper.isExpense(amount) ? -1 : 1;
        // String.split drops trailing empty strings, so a final ';' adds no part; empty entries
        // from ";;" are skipped by the check below.
        for (String entry : split.split(";")) {
            if (entry.length() != 0) {
                // Only the first '=' separates category from value, so a category cannot contain
                // '=' while the notes can. Example: "Food=12.50*lunch" gives category "Food",
                // amount text "12.50" and notes "lunch"; "Food" alone gives category "Food" and an
                // empty amount text.
                int equals = entry.indexOf('=');
                String value = equals < 0 ? "" : entry.substring(equals + 1);
                int star = value.indexOf('*');
                categories.add(equals < 0 ? entry : entry.substring(0, equals));
                // Whatever sign the text carries is dropped by Math.abs before the transaction's
                // sign is applied: an amount read as 5 or -5 becomes -5.0 in an expense.
                amounts.add(sign * Math.abs(parseAmount(star < 0 ? value : value.substring(0, star))));
                notes.add(star < 0 ? "" : value.substring(star + 1));
            }
        }
    }

    /**
     * Return the amount of a part.
     * @param index The part.
     * @return The amount, signed like the transaction.
     */
    public double getAmount(int index) {
        return amounts.get(index);
    }

    /**
     * Return the category of a part.
     * @param index The part.
     * @return The category path, may be "".
     */
    public String getCategory(int index) {
        return categories.get(index);
    }

    /**
     * Return the notes of a part.
     * @param index The part.
     * @return The notes, or "".
     */
    public String getNotes(int index) {
        return notes.get(index);
    }

    /**
     * Read an amount of a split string. Splits rebuilt by a mass update hold US dollar amounts;
     * imported splits hold amounts in the import format. An amount is read in the format that
     * writes it back unchanged, else as a US dollar amount, else as 0.
     * @param text The amount text.
     * @return The amount.
     */
    private static double parseAmount(String text) {
        Double result = null;
        // Formats are tried in declaration order. A format is taken only when formatting its
        // parsed value gives back the trimmed text, so a text that several formats would read
        // differently goes to the one that writes it that way.
        for (AmountFormatKeys format : AmountFormatKeys.values()) {
            try {
                double value = format.parse(text);
                if (format.format(value).equals(text.trim())) {
                    result = value;
                    break;
                }
            } catch (ParseException exception) {
                // Not in this format; try the next.
            }
        }
        // When no format gave the text back, the US dollar reading is taken without that check,
        // and a text it cannot parse counts as 0. Only ParseException is caught; other exceptions
        // from a format reach the caller.
        if (result == null) {
            try {
                result = AmountFormatKeys.US_DOLLAR.parse(text);
            } catch (ParseException exception) {
                result = 0.0;
            }
        }
        return result;
    }

    /**
     * Return the number of parts.
     * @return The number of parts.
     */
    public int size() {
        // All three lists hold one entry per part, so any of them gives the count; valid indexes
        // run from 0 to size()-1.
        return categories.size();
    }
}
