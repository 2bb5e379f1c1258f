/*
 * Defines the four amount notations, each by its grouping character, decimal character and
 * grouping flag. createFormat builds a fresh DecimalFormat from these on each call, with the
 * pattern "#,##0.00". format rounds to cents and can show a negative amount in parentheses. parse
 * removes blanks, parentheses and a sign, and then requires the remaining text to be read in full.
 * toString shows a sample amount, so each constant displays as an example of its own notation.
 */
package org.velbelio.minimoney.core.locale;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The formats an amount can be shown and entered in. Each formats with two decimals and parses
 * what it formats.
 */
public enum AmountFormatKeys {

    /** Groups with "," and uses "." for decimals. */
    US_DOLLAR(',', '.', true),

    /** Uses "." for decimals, no grouping. */
    US_DOLLAR_NO_SEPARATOR(',', '.', false),

    /** Groups with "." and uses "," for decimals. */
    OTHER('.', ',', true),

    /** Uses "," for decimals, no grouping. */
    OTHER_NO_SEPARATOR('.', ',', false);

    /**
     * The grouping separator (also accepted when parsing a format without grouping).
     */
    private final char groupingSeparator;

    /**
     * The decimal separator.
     */
    private final char decimalSeparator;

    /**
     * Whether formatted amounts are grouped.
     */
    private final boolean grouping;

    /**
     * Create an amount format.
     * @param groupingSeparator The grouping separator.
     * @param decimalSeparator The decimal separator.
     * @param grouping Whether formatted amounts are grouped.
     */
    private AmountFormatKeys(char groupingSeparator, char decimalSeparator, boolean grouping) {
        this.groupingSeparator = groupingSeparator;
        this.decimalSeparator = decimalSeparator;
        this.grouping = grouping;
    }

    /**
     * Return a new decimal format for this key. A new one is made for each call because
     * DecimalFormat is not thread safe.
     * @param useGrouping Whether the format groups digits.
     * @return The decimal format.
     */
    private DecimalFormat createFormat(boolean useGrouping) {
        // The default-locale symbols are a starting point only. Both separators and the minus sign
        // are overwritten, so the notation does not depend on the locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(groupingSeparator);
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setMinusSign('-');
        // The pattern forces at least one integer digit and exactly two decimals: 5 formats as
        // "5.00" and 0.5 as "0.50".
        DecimalFormat format = new DecimalFormat("#,##0.00", symbols);
        // This flag overrides the grouping set by the comma in the pattern. With false, 1234.5
        // formats as "1234.50".
        format.setGroupingUsed(useGrouping);
        return format;
    }

    /**
     * Return the amount formatted with a leading minus sign for negatives, e.g. "-1,234.56".
     * @param amount The amount.
     * @return The formatted amount.
     */
    public String format(double amount) {
        return format(amount, false);
    }

    /**
     * Return the amount formatted.
     * @param amount The amount.
     * @param useParentheses True to show a negative amount in parentheses, e.g. "(1,234.56)",
     *        false to show it with a minus sign.
     * @return The formatted amount.
     */
    public String format(double amount, boolean useParentheses) {
        // Rounded to cents first, and -0.0 turned into 0.0, so no "-0.00" is ever shown.
        double value = Math.round(amount * 100) / 100.0 + 0.0;
        String result;
        // The check uses the rounded value, so -0.004 shows as "0.00" and not "(0.00)". With
        // US_DOLLAR, -1234.5 gives "(1,234.50)".
        if (useParentheses && value < 0) {
            result = "(" + createFormat(grouping).format(-value) + ")";
        } else {
            // DecimalFormat puts the '-' set above before a negative value, so -1234.5 gives
            // "-1,234.50".
            result = createFormat(grouping).format(value);
        }
        return result;
    }

    /**
     * Return the amount read from the text. The text may be grouped or not, carry a leading "+"
     * or "-", be in parentheses (negative) and have surrounding blanks.
     * @param text The text to read.
     * @return The amount.
     * @throws ParseException If the text is not an amount in this format.
     */
    public double parse(String text) throws ParseException {
        String value = text.trim();
        boolean negative = false;
        // Requires more than one character, so a lone "(" is not stripped. "(12.00)" leaves
        // "12.00" and marks the amount negative.
        if (value.length() > 1 && value.charAt(0) == '(' && value.charAt(value.length() - 1) == ')') {
            negative = true;
            value = value.substring(1, value.length() - 1).trim();
        }
        if (value.length() > 0 && (value.charAt(0) == '+' || value.charAt(0) == '-')) {
            // The sign is combined with the parentheses: "(-5)" ends up positive, and "(+5)" stays
            // negative.
            negative = negative != (value.charAt(0) == '-');
            value = value.substring(1).trim();
        }
        ParsePosition position = new ParsePosition(0);
        // Parses with grouping always on, so grouped input is also accepted by the two formats
        // that do not group.
        Number number = createFormat(true).parse(value, position);
        // Text that is only partly read is rejected: "12.34abc" stops before "abc" and throws. The
        // error offset counts within the text after blanks, parentheses and the sign were removed.
        if (number == null || value.length() == 0 || position.getIndex() != value.length()) {
            throw new ParseException(text, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
        }
        // DecimalFormat may return a Long for whole numbers, and doubleValue handles both Long and
        // Double.
        return negative ? -number.doubleValue() : number.doubleValue();
    }

    /**
     * Return a sample amount in this format; it is the label the format is chosen by.
     * @return A sample such as "1,234.56".
     */
    @Override
    public String toString() {
        // Gives "1,234.56" for US_DOLLAR, "1234.56" for US_DOLLAR_NO_SEPARATOR, "1.234,56" for
        // OTHER and "1234,56" for OTHER_NO_SEPARATOR.
        return format(1234.56);
    }
}
