/*
 * A DecimalFormat that renders a fraction as a rounded whole percentage and turns NaN or infinite
 * input into 0%.
 */
package org.velbelio.minimoney.core.locale;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * Formats a fraction as a whole percentage, where 1.0 is "100%".
 */
public final class PercentFormat extends DecimalFormat {

    private static final long serialVersionUID = 1L;

    /**
     * Create a percent format.
     */
    public PercentFormat() {
        // The pattern "0%" multiplies by 100 and shows no decimals, so 0.256 becomes "26%".
        super("0%");
    }

    /**
     * Format the fraction; a fraction that is not a number (a share of a zero total) shows as 0%.
     * @param number The fraction.
     * @param result The buffer to append to.
     * @param fieldPosition The field position.
     * @return The buffer.
     */
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        // A share of a zero total gives 0/0 = NaN or x/0 = infinity; both are replaced by 0 before
        // formatting.
        return super.format(Double.isNaN(number) || Double.isInfinite(number) ? 0 : number, result, fieldPosition);
    }
}
