package org.velbelio.minimoney.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Date helper class.
 */
public final class DateHelper {

    /**
     * The leading space lets a count be prepended directly, e.g. "4" + " days".
     */
    private static final String DAYS = new StringBuilder(" ").append(getProperty("days")).toString();
    private static final String DAYS_AGO = new StringBuilder(" ").append(getProperty("days_ago")).toString();
    private static final String NEXT_MONTH = getProperty("next_month");
    private static final String NEXT_WEEK = getProperty("next_week");
    private static final String TOMORROW = getProperty("tomorrow");
    private static final String WEEKS = getProperty("weeks");
    private static final String YESTERDAY = getProperty("yesterday");

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty(new StringBuilder(DateHelper.class.getSimpleName()).append(".").append(key)
            .toString());
    }

    /**
     * Returns a human-readable format that shows the difference between the dates in words.
     *
     * @param start Start date.
     * @param end   End date.
     * @return A human-readable format that shows the difference between the dates in words.
     */
    public static String getReadableDateDifference(Date start, Date end) {
        GregorianCalendar endCal = DateFactory.createCalendar(end);
        GregorianCalendar startCal = DateFactory.createCalendar(start);

        String text = null;
        // Day-of-year and month differences only hold when both dates fall in the same year; a
        // one-year change is recomputed below.
        int days = endCal.get(Calendar.DAY_OF_YEAR) - startCal.get(Calendar.DAY_OF_YEAR);
        int months = endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);
        int years = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);

        // Are dates within one year?
        if (years == 1) {
            // Example: start on day 364 of a non-leap year (December, MONTH 11), end on day 2 of
            // the next year (January, MONTH 0): days = 365 - 364 + 2 = 3, months = 12 - 11 + 0 =
            // 1.
            days = (startCal.isLeapYear(startCal.get(Calendar.YEAR))) ? 366 : 365;
            days = days - startCal.get(Calendar.DAY_OF_YEAR) + endCal.get(Calendar.DAY_OF_YEAR);
            months = 12 - startCal.get(Calendar.MONTH) + endCal.get(Calendar.MONTH);
            years = 0;
        }

        // Are dates within 7 days range?
        if ((days >= -6) && (years == 0)) {
            if (days < -1) {
                text = new StringBuilder().append(String.valueOf(days * -1)).append(DAYS_AGO).toString();
            } else if (days == -1) {
                text = YESTERDAY;
            } else if (days == 0) {
                text = I18NSharedText.TODAY;
            } else if (days == 1) {
                text = TOMORROW;
            } else if ((months != 0) && ((months != 1) || (days >= 20))) {
                if (months == 1) {
                    text = NEXT_MONTH;
                } else {
                    text = ApplicationProperties.UI_DATE_FORMAT.format(end);
                }
            } else if (days > 15) {
                text = new StringBuilder("3 ").append(WEEKS).toString();
            } else if (days > 8) {
                text = new StringBuilder("2 ").append(WEEKS).toString();
            } else if (days > 6) {
                text = NEXT_WEEK;
            } else {
                // Only 2 to 6 days ahead reach this branch.
                text = new StringBuilder().append(String.valueOf(days)).append(DAYS).toString();
            }
        } else {
            text = ApplicationProperties.UI_DATE_FORMAT.format(end);
        }
        return text;
    }
}
