/*
 * Builds Dates and GregorianCalendars in the default time zone with the clock cleared to midnight,
 * so dates made here compare by day. Relative dates, such as the start or end of a month or year
 * or a number of days before or after, come from setting a calendar field to a value outside its
 * range and letting the lenient calendar normalise it. Most methods first move to day 1 so that a
 * month or year change cannot overflow a short month. The comparison helpers treat a null target
 * as an open bound that always passes.
 */
package org.velbelio.minimoney.core.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The factory used to instantiate and assign values to Dates.
 * By using this class, we lessen the overhead of creating Dates and then
 * setting the clock.
 * Methods return a date with the clock cleared to 00:00 to eliminate null checking for dates.
 */
public final class DateFactory
{

/**
 * Clears the clock fields of the Calendar object.
 *
 * @param calendar the Calendar to clear
 */
public static void clearClockFor( Calendar calendar )
{
	// The fields are set, not added, so the date part is kept and only the time changes:
	// 14:35:12.250 becomes 00:00:00.000 of the same day. The passed calendar itself is changed.
	calendar.set( Calendar.HOUR_OF_DAY, 0 ); // 24-hour; 0 == midnight
	calendar.set( Calendar.MILLISECOND, 0 );
	calendar.set( Calendar.MINUTE, 0 );
	calendar.set( Calendar.SECOND, 0 );
}

/**
 * Gets a Calendar based on the current Date with the clock set to midnight.
 *
 * @return the current Calendar with a clock set to midnight
 */
public static GregorianCalendar createCalendar()
{
	// A null date means the current moment.
	return createCalendar( null );
}

/**
 * Gets a Calendar based on the specified Date with the clock set to midnight.
 *
 * @param date the base date to generate off of
 * @return the Calendar associated with the date
 */
public static GregorianCalendar createCalendar( Date date )
{
	final GregorianCalendar calendar = new GregorianCalendar();
	calendar.setTime( date == null ? new Date() : date );
	clearClockFor( calendar );

	return calendar;
}

/**
 * Gets the current date with the clock set to midnight.
 *
 * @return the current date
 */
public static Date getCurrentDate()
{
	// Two calls on the same day return equal Dates, because the clock is always midnight.
	return createCalendar().getTime();
}

/**
 * Returns the end of the current month.
 *
 * @return the date for the end of the current month
 */
public static Date getEndOfCurrentMonth()
{
	final GregorianCalendar calendar = createCalendar();
	// getActualMaximum gives the length of this month, for example 29 for February in a leap year.
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	calendar.set( Calendar.DAY_OF_MONTH, calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) );

	return calendar.getTime();
}

/**
 * Returns the end of the current year.
 *
 * @return the date for the end of the current year
 */
public static Date getEndOfCurrentYear()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_YEAR, 1 );
	// The maximum day of the year is 365 or 366, depending on the year.
	calendar.set( Calendar.DAY_OF_YEAR, calendar.getActualMaximum( Calendar.DAY_OF_YEAR ) );

	return calendar.getTime();
}

/**
 * Returns the end of the last month.
 *
 * @return the end of the last month
 */
public static Date getEndOfLastMonth()
{
	final GregorianCalendar calendar = createCalendar();
	// Moving to day 1 before the month change stops a 31st from overflowing: March 31 minus one
	// month would otherwise become February 31, which the lenient calendar rolls into March.
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	// In January this sets month -1, which normalises to December of the previous year.
	calendar.set( Calendar.MONTH, ( calendar.get( Calendar.MONTH ) - 1 ) );
	calendar.set( Calendar.DAY_OF_MONTH, calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) );

	return calendar.getTime();
}

/**
 * Returns the end of the last year.
 *
 * @return the date for the end of the last year
 */
public static Date getEndOfLastYear()
{
	final GregorianCalendar calendar = createCalendar();
	// Day 1 is set first so that day 366 of a leap year cannot roll into the next year once the
	// year is moved back.
	calendar.set( Calendar.DAY_OF_YEAR, 1 );
	calendar.set( Calendar.YEAR, ( calendar.get( Calendar.YEAR ) - 1 ) );
	calendar.set( Calendar.DAY_OF_YEAR, calendar.getActualMaximum( Calendar.DAY_OF_YEAR ) );

	return calendar.getTime();
}

/**
 * Gets the last day of the specified month and year.
 *
 * @param month the month to process
 * @param year the year to process
 * @return the last day of the month and year
 */
public static Date getEndOfMonth( int month, int year )
{
	final GregorianCalendar calendar = createCalendar();
	// The month uses Calendar's zero-based constants, as getEndOfYear's use of Calendar.DECEMBER
	// shows. Day 1 comes first so that, for example, today being the 31st with month APRIL does
	// not roll into May.
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	calendar.set( Calendar.MONTH, month );
	calendar.set( Calendar.YEAR, year );
	calendar.set( Calendar.DAY_OF_MONTH, calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) );

	return calendar.getTime();
}

/**
 * Gets the last day of the year.
 *
 * @param year the year to process
 * @return the last day of the year
 */
public static Date getEndOfYear( int year )
{
	return getEndOfMonth( Calendar.DECEMBER, year );
}

/**
 * Returns the start of the current month.
 *
 * @return the start of the current month
 */
public static Date getStartOfCurrentMonth()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_MONTH, 1 );

	return calendar.getTime();
}

/**
 * Returns the start of the current year.
 *
 * @return the date of the start of the current year
 */
public static Date getStartOfCurrentYear()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_YEAR, 1 );

	return calendar.getTime();
}

/**
 * Returns the current date - 14 days.
 *
 * @return the current date - 14 days
 */
public static Date getStartOfFortnight()
{
	final GregorianCalendar calendar = createCalendar();
	// Subtracting past day 1 rolls back into the previous month: the 5th minus 14 gives the 22nd
	// of a preceding 31-day month.
	calendar.set( Calendar.DAY_OF_MONTH, calendar.get( Calendar.DAY_OF_MONTH ) - 14 );

	return calendar.getTime();
}

/**
 * Returns the start of the last month.
 *
 * @return the date for the start of the last month
 */
public static Date getStartOfLastMonth()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	// The day is already 1, so the month change cannot overflow, and January minus one wraps to
	// December of the previous year.
	calendar.set( Calendar.MONTH, ( calendar.get( Calendar.MONTH ) - 1 ) );

	return calendar.getTime();
}

/**
 * Returns the start of the last year.
 *
 * @return the date for the start of the last year
 */
public static Date getStartOfLastYear()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_YEAR, 1 );
	calendar.set( Calendar.YEAR, ( calendar.get( Calendar.YEAR ) - 1 ) );

	return calendar.getTime();
}

/**
 * Gets the first day of the specified month and year.
 *
 * @param month the month to process
 * @param year the year to process
 * @return the first day of the month and year
 */
public static Date getStartOfMonth( int month, int year )
{
	final GregorianCalendar calendar = createCalendar();
	// Day 1 is set before the month and year, so a current day of 31 cannot spill into the
	// following month.
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	calendar.set( Calendar.MONTH, month );
	calendar.set( Calendar.YEAR, year );

	return calendar.getTime();
}

/**
 * Returns the beginning of the next month.
 *
 * @return the start of the next month
 */
public static Date getStartOfNextMonth()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_MONTH, 1 );
	// December plus one gives month 12, which normalises to January of the next year.
	calendar.set( Calendar.MONTH, calendar.get( Calendar.MONTH ) + 1 );

	return calendar.getTime();
}

/**
 * Returns the beginning of the next year.
 *
 * @return the start of the next year
 */
public static Date getStartOfNextYear()
{
	final GregorianCalendar calendar = createCalendar();
	calendar.set( Calendar.DAY_OF_YEAR, 1 );
	// Day 1 is set before the year change, so the result is always January 1.
	calendar.set( Calendar.YEAR, ( calendar.get( Calendar.YEAR ) + 1 ) );

	return calendar.getTime();
}

/**
 * Gets the first day of the year.
 *
 * @param year the year to process
 * @return the first day of the year
 */
public static Date getStartOfYear( int year )
{
	return getStartOfMonth( Calendar.JANUARY, year );
}

/**
 * Returns the current date + number of days.
 *
 * @param numDays the number of days past the current date
 * @return the current date + numDays
 */
public static Date getXDaysAfter( int numDays )
{
	return getXDaysAfter( numDays, null );
}

/**
 * Returns the date + number of days.
 *
 * @param numDays the number of days past the date
 * @param date the date to base the adjustment on
 * @return the adjusted date
 */
public static Date getXDaysAfter( int numDays, Date date )
{
	final GregorianCalendar calendar = createCalendar( date );
	// numDays may be negative, and the sum may leave the month: the 30th plus 5 in a 31-day month
	// gives the 4th of the next month.
	calendar.set( Calendar.DAY_OF_MONTH, calendar.get( Calendar.DAY_OF_MONTH ) + numDays );

	return calendar.getTime();
}

/**
 * Returns the current date - number of days.
 *
 * @param numDays the number of days before the current date
 * @return the current date - numDays
 */
public static Date getXDaysBefore( int numDays )
{
	return getXDaysBefore( numDays, null );
}

/**
 * Returns the date - number of days.
 *
 * @param numDays the number of days before the date
 * @param date the date to base the adjustment on
 * @return the adjusted date
 */
public static Date getXDaysBefore( int numDays, Date date )
{
	final GregorianCalendar calendar = createCalendar( date );
	// The 3rd minus 5, after a 30-day month, gives the 28th of that earlier month.
	calendar.set( Calendar.DAY_OF_MONTH, calendar.get( Calendar.DAY_OF_MONTH ) - numDays );

	return calendar.getTime();
}

/**
 * Determines if the date comes after another date.
 * If the date equals the target date, this method returns false.
 * If the target date is null, this method returns true.
 *
 * @param date the value to compare against the target date
 * @param target the comparing date
 * @return if the date comes after the target date
 */
public static boolean isAfter( Date date, Date target )
{
	boolean result = false;

	// The full millisecond values are compared, so equal days count as equal only when both clocks
	// match, as they do for dates built by this class. date is dereferenced only when target is
	// not null.
	if ( target == null || date.compareTo( target ) > 0 )
	{
		result = true;
	}

	return result;
}

/**
 * Determines if the date comes before another date.
 * If the date equals the target date, this method returns false.
 * If the target date is null, this method returns true.
 *
 * @param date the value to compare against the target date
 * @param target the comparing date
 * @return if the date comes before the target date
 */
public static boolean isBefore( Date date, Date target )
{
	boolean result = false;

	// As in isAfter, equal instants return false and a null target always returns true.
	if ( target == null || date.compareTo( target ) < 0 )
	{
		result = true;
	}

	return result;
}

/**
 * Determines if the date is between the Start Range Date and the End Range Date.
 *
 * @param date the date to test
 * @param startRange the start of the range
 * @param endRange the end of the range
 * @return if the date falls within the start/end range
 */
public static boolean isInRange( Date date, Date startRange, Date endRange )
{
	boolean result = false;

	// Both ends are inclusive, and a null start or end leaves that side open, because the helpers
	// return true for a null target.
	if ( isOnOrAfter( date, startRange ) && isOnOrBefore( date, endRange ) )
	{
		result = true;
	}

	return result;
}

/**
 * Determines if the date falls 'plus/minus' the number of days from the target date.
 * If the date is equal to the target date, true is returned.
 *
 * @param date the date to compare
 * @param target the target date
 * @param numDays the number of days +/- from the target date
 * @return if the date falls within the range around the target date
 */
public static boolean isInRange( Date date, Date target, int numDays )
{
	final GregorianCalendar endRange = createCalendar( target );
	final GregorianCalendar startRange = createCalendar( target );

	// Target the 10th with numDays 3 gives the 7th through the 13th inclusive. A negative numDays
	// puts the start after the end, so the result is always false.
	endRange.set( Calendar.DAY_OF_MONTH, endRange.get( Calendar.DAY_OF_MONTH ) + numDays );
	startRange.set( Calendar.DAY_OF_MONTH, startRange.get( Calendar.DAY_OF_MONTH ) - numDays );

	return DateFactory.isInRange( date, startRange.getTime(), endRange.getTime() );
}

/**
 * Determines if the date falls within the start/end dates.
 *
 * @param date the date to test
 * @param dateRange the range to test inside
 * @return if the date is in the range
 */
public static boolean isInRange( Date date, DateRange dateRange )
{
	boolean result = false;

	// Same inclusive check as the two-date overload, with the bounds read from the DateRange.
	if ( isOnOrAfter( date, dateRange.getStartDate() ) && isOnOrBefore( date, dateRange.getEndDate() ) )
	{
		result = true;
	}

	return result;
}

/**
 * Determines if the date comes on or after another date.
 * If the date equals the target date, this method returns true.
 * If the target date is null, this method returns true.
 *
 * @param date the value to compare against the target date
 * @param target the comparing date
 * @return if the date comes at or after the target date
 */
public static boolean isOnOrAfter( Date date, Date target )
{
	boolean result = false;

	if ( target == null || date.compareTo( target ) >= 0 )
	{
		result = true;
	}

	return result;
}

/**
 * Determines if the date comes on or before another date.
 * If the date equals the target date, this method returns true.
 * If the target date is null, this method returns true.
 *
 * @param date the value to compare against the target date
 * @param target the comparing date
 * @return if the date comes at or before the target date
 */
public static boolean isOnOrBefore( Date date, Date target )
{
	boolean result = false;

	if ( target == null || date.compareTo( target ) <= 0 )
	{
		result = true;
	}

	return result;
}

/**
 * Replaces a null date with the current date.
 *
 * @param date the date to check
 * @return the current date if the date is null, else returns the param date
 */
public static Date nullToToday( Date date )
{
	// Today here means midnight of the current day.
	return ( date == null ? DateFactory.getCurrentDate() : date );
}

} // end-of-class DateFactory
