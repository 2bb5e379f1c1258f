/*
 * Maps each supported date layout to a SimpleDateFormat pattern, and formats and parses dates with
 * it. Every call builds a fresh, strict formatter, so no formatter state is shared between calls
 * or threads. A value formatted by one constant parses back through the same constant.
 */
package org.velbelio.minimoney.core.locale;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The formats a date can be shown and entered in. Each parses what it formats.
 */
public enum DateFormatKeys {

    /** Month, day, year: 12/31/2024. */
    MONTH_FIRST("MM/dd/yyyy"),

    /** Day, month, year: 31/12/2024. */
    DAY_FIRST("dd/MM/yyyy"),

    /** Year, month, day: 2024-12-31. */
    YEAR_FIRST("yyyy-MM-dd");

    /**
     * The SimpleDateFormat pattern.
     */
    private final String pattern;

    /**
     * Create a date format.
     * @param pattern The SimpleDateFormat pattern.
     */
    private DateFormatKeys(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Return a new, non-lenient date format. A new one is made for each call because
     * SimpleDateFormat is not thread safe.
     * @return The date format.
     */
    private SimpleDateFormat createFormat() {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields, such as 13/45/2024 in MONTH_FIRST, instead
        // of rolling them over into a later date.
        format.setLenient(false);
        return format;
    }

    /**
     * Return the date formatted.
     * @param date The date.
     * @return The formatted date.
     */
    public String format(Date date) {
        return createFormat().format(date);
    }

    /**
     * Return the date (at midnight) read from the text.
     * @param text The text to read.
     * @return The date.
     * @throws ParseException If the text is not a date in this format.
     */
    public Date parse(String text) throws ParseException {
        // Surrounding spaces are trimmed first, so " 12/31/2024 " parses; a null text throws
        // NullPointerException on the trim call.
        return createFormat().parse(text.trim());
    }
}
