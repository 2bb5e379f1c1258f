/*
 * Pairs a schedule with the date of the last occurrence handled, and derives the next occurrence
 * from both. The next occurrence is the start date until an occurrence has been handled, then the
 * first schedule date after the last one. Reminder changes that rule, and ScheduledTransaction
 * adds what to enter on each occurrence.
 */
package org.velbelio.minimoney.core.model.event;

import java.util.Date;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Something that happens on a schedule, such as a reminder or a scheduled transaction.
 */
public class Event extends DataElement {

    /** The last occurrence handled, or null when none was. */
    private Date lastEventDate;

    /** When the event happens. */
    private Schedule schedule;

    /**
     * Create an event with a default schedule.
     * @param identifier The event name.
     */
    public Event(String identifier) {
        super(identifier);
        // Every event starts with its own schedule, so getNextDate reads it without a null check
        // unless setSchedule(null) is called.
        setSchedule(new Schedule());
    }

    /**
     * Return the last occurrence handled.
     * @return The date, or null when none was.
     */
    public Date getLastEventDate() {
        return lastEventDate;
    }

    /**
     * Return the next occurrence: the first after the last one handled, or the start date when
     * none was handled.
     * @return The date of the next occurrence.
     */
    public Date getNextDate() {
        Date result;
        if (getLastEventDate() == null) {
            result = getSchedule().getStartOn();
        } else {
            // Schedule.getNextDate moves the calendar it is given, so it gets a calendar built
            // from the last date rather than the stored Date itself. Example: on a monthly
            // schedule marked on day 1, a last date on the 15th gives the 1st of the next month.
            result = Schedule.getNextDate(DateFactory.createCalendar(getLastEventDate()), getSchedule());
        }
        return result;
    }

    /**
     * Return when the event happens.
     * @return The schedule.
     */
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * Set the last occurrence handled.
     * @param lastEventDate The date, or null when none was.
     */
    public void setLastEventDate(Date lastEventDate) {
        this.lastEventDate = lastEventDate;
    }

    /**
     * Set when the event happens.
     * @param schedule The schedule.
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }
}
