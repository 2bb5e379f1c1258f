/*
 * Formats amounts, dates and percentages with the locale keys. It checks that each parse reads
 * back what format wrote and refuses text that is not in its format.
 */
package org.velbelio.minimoney.core.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Amount and date formats parse what they format; the preferences store dates with MONTH_FIRST
 * and the balance field is read back with the amount format.
 */
public class FormatKeysTest {

    @Test
    public void amountFormatsRoundTrip() throws ParseException {
        assertEquals("-1,234.56", AmountFormatKeys.US_DOLLAR.format(-1234.56));
        // The second argument, true, shows a negative amount in parentheses. OTHER groups digits
        // with '.' and uses ',' for decimals.
        assertEquals("(1.234,56)", AmountFormatKeys.OTHER.format(-1234.56, true));
        assertEquals("1234,56", AmountFormatKeys.OTHER_NO_SEPARATOR.format(1234.56, true));
        // An amount that rounds to zero is shown without a minus sign.
        assertEquals("0.00", AmountFormatKeys.US_DOLLAR.format(-0.001));
        for (AmountFormatKeys format : AmountFormatKeys.values()) {
            // Every format must parse its own output, both plain and in parentheses, with
            // surrounding spaces ignored. The test values include zero and an amount below zero
            // but above -1.
            for (double amount : new double[] {-1234567.89, -0.5, 0, 12.3}) {
                assertEquals(amount, format.parse(format.format(amount)), 0.001);
                assertEquals(amount, format.parse(" " + format.format(amount, true) + " "), 0.001);
            }
        }
        // A format without separators still accepts a thousands separator and a leading '+' when
        // parsing.
        assertEquals(1234.5, AmountFormatKeys.US_DOLLAR_NO_SEPARATOR.parse("+1,234.50"), 0.001);
        assertEquals(-7, AmountFormatKeys.US_DOLLAR.parse("-7"), 0.001);
        // Each of these raises ParseException under US_DOLLAR: empty text, trailing letters, no
        // digits at all, and '.' grouping with ',' decimals.
        for (String text : new String[] {"", "12a", "abc", "1.234,56"}) {
            try {
                AmountFormatKeys.US_DOLLAR.parse(text);
                fail(text);
            } catch (ParseException expected) {
                // refused
            }
        }
    }

    @Test
    public void dateFormatsRoundTripAndRefuseInvalidDates() throws ParseException {
        // This is midnight on 31 December in the default time zone, so the round trip compares
        // equal only if parse returns the start of the day.
        Date date = new GregorianCalendar(2024, Calendar.DECEMBER, 31).getTime();
        assertEquals("12/31/2024", DateFormatKeys.MONTH_FIRST.format(date));
        assertEquals("31/12/2024", DateFormatKeys.DAY_FIRST.format(date));
        assertEquals("2024-12-31", DateFormatKeys.YEAR_FIRST.format(date));
        for (DateFormatKeys format : DateFormatKeys.values()) {
            assertEquals(date, format.parse(format.format(date)));
        }
        try {
            DateFormatKeys.MONTH_FIRST.parse("31/12/2024");
            fail();
        } catch (ParseException expected) {
            // month 31 does not exist
        }
    }

    @Test
    public void percentOfZeroTotalShowsZero() {
        PercentFormat format = new PercentFormat();
        assertEquals("13%", format.format(0.13));
        // 0.0 / 0.0 is NaN and 1.0 / 0.0 is infinity; both are shown as 0%, which covers a share
        // of a zero total.
        assertEquals("0%", format.format(0.0 / 0.0));
        assertEquals("0%", format.format(1.0 / 0.0));
    }
}
