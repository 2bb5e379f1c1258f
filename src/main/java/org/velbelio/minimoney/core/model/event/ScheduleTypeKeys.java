/*
 * Lists the schedule kinds by the Calendar field they step and the size of the step.
 * Schedule.getNextDate picks its branch from the field through isMonthly and isWeekly, and steps
 * by the interval. The constant names are written to and read from the data file with name() and
 * valueOf, so renaming one breaks reading saved files.
 */
package org.velbelio.minimoney.core.model.event;

import java.util.Calendar;

/**
 * The kinds of schedule, each with the calendar field and the number of units it steps by.
 */
public enum ScheduleTypeKeys {

    /** Every week. */
    WEEKLY(Calendar.WEEK_OF_YEAR, 1),

    /** Every other week. */
    BI_WEEKLY(Calendar.WEEK_OF_YEAR, 2),

    /** Every month. */
    MONTHLY(Calendar.MONTH, 1),

    /** Every three months. */
    QUARTERLY(Calendar.MONTH, 3),

    /** Every year. */
    ANNUALLY(Calendar.YEAR, 1);

    /**
     * The calendar field the schedule steps along.
     */
    private final int field;

    /**
     * The number of units of the field between two periods.
     */
    private final int interval;

    /**
     * Create a schedule type.
     * @param field The calendar field the schedule steps along.
     * @param interval The number of units of the field between two periods.
     */
    private ScheduleTypeKeys(int field, int interval) {
        this.field = field;
        this.interval = interval;
    }

    /**
     * Return the calendar field the schedule steps along.
     * @return A Calendar field constant.
     */
    int getField() {
        return field;
    }

    /**
     * Return the number of units of the field between two periods.
     * @return The step.
     */
    int getInterval() {
        return interval;
    }

    /**
     * Return true if the schedule marks days of the month.
     * @return True for the monthly types.
     */
    public boolean isMonthly() {
        // True for MONTHLY and QUARTERLY; ANNUALLY is neither monthly nor weekly and takes the
        // generic branch of Schedule.getNextDate.
        return field == Calendar.MONTH;
    }

    /**
     * Return true if the schedule marks days of the week.
     * @return True for the weekly types.
     */
    public boolean isWeekly() {
        // True for WEEKLY and BI_WEEKLY.
        return field == Calendar.WEEK_OF_YEAR;
    }
}
