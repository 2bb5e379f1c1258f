/*
 * Computes event occurrences from a type, a start date and 31 day slots. getNextDate steps a
 * calendar forward, branching on the type. Monthly types pick the next marked day of the month,
 * weekly types the next marked weekday, and the annual type adds a year. The same slot array
 * serves monthly and weekly types, so changing the type reinterprets existing marks: slot 1 is day
 * 2 of the month or Monday.
 */
package org.velbelio.minimoney.core.model.event;

import java.util.Calendar;
import java.util.Date;

import org.velbelio.minimoney.core.util.DateFactory;

/**
 * When an event repeats: a schedule type, a start date and the marked days. For the monthly types
 * slot d-1 marks day d of the month; for the weekly types slot DAY_OF_WEEK-1 marks a weekday
 * (0 = Sunday); a value of 1 marks a day.
 */
public final class Schedule {

    /** The number of day slots. */
    private static final int DAYS = 31;

    /** The days of a period the event falls on. */
    private int[] repeatableDays;

    /** The first date of the schedule. */
    private Date startOn;

    /** The kind of schedule. */
    private ScheduleTypeKeys type;

    /**
     * Create a monthly schedule starting today, marked on the first day of the month.
     */
    public Schedule() {
        setStartOn(DateFactory.getCurrentDate());
        setType(ScheduleTypeKeys.MONTHLY);
        initializeRepeatableDays();
    }

    /**
     * Move the calendar to the first occurrence of the schedule after its current date. It always
     * moves forward. A marked day past the end of a month falls on the month's last day. When no
     * day is marked, the day of the start date is used.
     * @param calendar The calendar to move.
     * @param schedule The schedule.
     * @return The date of the calendar after the move.
     */
    public static Date getNextDate(Calendar calendar, Schedule schedule) {
        ScheduleTypeKeys type = schedule.getType();
        Calendar start = DateFactory.createCalendar(schedule.getStartOn());
        if (type.isMonthly()) {
            // Example: with days 15 and 31 marked and the calendar on the 15th of a 30-day month,
            // day 15 is not after 15 and day 31 is capped to 30, so the 30th is chosen; from the
            // 30th no day follows and the month steps forward.
            boolean[] marked = getMarkedDays(schedule, DAYS, start.get(Calendar.DAY_OF_MONTH));
            int day = getFirstMarkedDay(marked, calendar.get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (day < 0) {
                // The calendar goes to day 1 and then forward by the type's interval of months, 3
                // for the quarterly type.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, type.getInterval());
                // This search always finds a day, because getMarkedDays leaves at least one mark
                // and every day value is at least 1, above 0.
                day = getFirstMarkedDay(marked, 0, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else if (type.isWeekly()) {
            // Weekly marks are the first 7 slots, indexed by DAY_OF_WEEK-1, so day values here are
            // Calendar's 1 (Sunday) to 7 (Saturday).
            boolean[] marked = getMarkedDays(schedule, 7, start.get(Calendar.DAY_OF_WEEK));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            int day = getFirstMarkedDay(marked, weekday, 7);
            if (day < 0) {
                // To the Sunday that starts the next week due, then to its first marked day.
                calendar.add(Calendar.DAY_OF_MONTH, 8 - weekday + 7 * (type.getInterval() - 1));
                weekday = Calendar.SUNDAY;
                day = getFirstMarkedDay(marked, 0, 7);
            }
            // From Wednesday (4) with Friday (6) marked, this adds 2 days within the same week.
            calendar.add(Calendar.DAY_OF_MONTH, day - weekday);
        } else {
            // Only the annual type reaches here, stepping the calendar by one year.
            calendar.add(type.getField(), type.getInterval());
            // A start on February 29 falls on February 28 in other years, and on the 29th again
            // in leap years.
            if (calendar.get(Calendar.MONTH) == start.get(Calendar.MONTH)) {
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(start.get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        return calendar.getTime();
    }

    /**
     * Return the first marked day after a day.
     * @param marked The marked days, slot d-1 for day d.
     * @param after The day to start after.
     * @param last The last day of the period; later marked days fall on it.
     * @return The day, or -1 when no marked day follows.
     */
    private static int getFirstMarkedDay(boolean[] marked, int after, int last) {
        int result = -1;
        for (int index = 0; index < marked.length && result < 0; ++index) {
            // Slots past the period's last day collapse onto it. Because day values never decrease
            // with the slot, the first match is the earliest day. Example: with last 28, a mark in
            // slot 29 yields 28.
            int day = Math.min(index + 1, last);
            if (marked[index] && day > after) {
                result = day;
            }
        }
        return result;
    }

    /**
     * Return the marked days of the first slots, or only the given day when none is marked.
     * @param schedule The schedule.
     * @param slots The number of slots a period has.
     * @param startDay The day of the start date, used when no day is marked.
     * @return The marked days, slot d-1 for day d.
     */
    private static boolean[] getMarkedDays(Schedule schedule, int slots, int startDay) {
        boolean[] result = new boolean[slots];
        boolean any = false;
        for (int index = 0; index < slots; ++index) {
            // Only the first slots are read; for weekly types slots 7 to 30 are ignored.
            result[index] = schedule.getRepeatableDays()[index] == 1;
            any = any || result[index];
        }
        if (!any) {
            // startDay is 1-based, from DAY_OF_MONTH or DAY_OF_WEEK, hence the -1; the fallback
            // mark goes into the copy, not into the schedule's own slots.
            result[startDay - 1] = true;
        }
        return result;
    }

    /**
     * Return the marked days; the array is live and may be written into.
     * @return The 31 day slots.
     */
    public int[] getRepeatableDays() {
        return repeatableDays;
    }

    /**
     * Return the first date of the schedule.
     * @return The start date.
     */
    public Date getStartOn() {
        return startOn;
    }

    /**
     * Return the kind of schedule.
     * @return The schedule type.
     */
    public ScheduleTypeKeys getType() {
        return type;
    }

    /**
     * Clear the marked days and mark slot 0.
     */
    public void initializeRepeatableDays() {
        // A new array replaces the old one, so an array taken earlier from getRepeatableDays no
        // longer affects this schedule.
        repeatableDays = new int[DAYS];
        repeatableDays[0] = 1;
    }

    /**
     * Set the first date of the schedule.
     * @param startOn The start date.
     */
    public void setStartOn(Date startOn) {
        this.startOn = startOn;
    }

    /**
     * Set the kind of schedule.
     * @param type The schedule type.
     */
    public void setType(ScheduleTypeKeys type) {
        this.type = type;
    }
}
