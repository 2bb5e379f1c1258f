/*
 * Turns an amount into display text in the user's format. It adds the currency symbol and red
 * colour markup when the text shows a negative value.
 */
package org.velbelio.minimoney.util;

import org.velbelio.minimoney.ApplicationProperties;

/**
 * Formats amounts for display as the user's preferences say.
 */
public final class AmountFormatHelper {

    /**
     * Returns the amount in the preferred amount format, with parentheses for a negative amount and the currency
     * symbol when these preferences are on; a negative amount is red. The result is an HTML fragment: callers
     * wrap it in "&lt;html&gt;" themselves.
     *
     * @param amount The amount.
     * @return The formatted amount, e.g. "$1,234.56" or "&lt;font color=red&gt;($12.00)&lt;/font&gt;".
     */
    public static String formatAmountForHTML(double amount) {
        String text = ApplicationProperties.UI_AMOUNT_FORMAT.format(amount, ApplicationProperties.useParentheses());
        // The formatted text is read, not the amount, so an amount rounded to zero is not negative.
        boolean negative = text.startsWith("-") || text.startsWith("(");

        if (ApplicationProperties.showCurrencySymbol()) {
            // The symbol goes after the minus sign or opening parenthesis: "-$12.00", "($12.00)".
            int index = negative ? 1 : 0;
            // The symbol is inserted into the finished text, so the format's own digits and
            // separators stay as they are.
            text = new StringBuilder(text).insert(index, ApplicationProperties.UI_CURRENCY.getSymbol()).toString();
        }
        // Example: if the format gives (12.00) for -12 and the symbol is on, the text counts as
        // negative, gets the symbol at index 1 and ends as ($12.00) inside the red font tag.
        if (negative) {
            text = new StringBuilder("<font color=red>").append(text).append("</font>").toString();
        }
        return text;
    }
}
