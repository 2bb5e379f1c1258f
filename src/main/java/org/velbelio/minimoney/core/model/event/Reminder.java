/*
 * Keeps a reminder's pending occurrence in view until it is marked completed. The completed flag
 * decides whether the next date is the open occurrence itself or the one the schedule gives after
 * it.
 */
package org.velbelio.minimoney.core.model.event;

import java.util.Date;

import org.velbelio.minimoney.core.util.DateFactory;

/**
 * A reminder. Until it is completed, its next date is the occurrence still to acknowledge.
 */
public final class Reminder extends Event {

    /** Whether the current occurrence is acknowledged. */
    private boolean completed;

    /**
     * Create a reminder that is not completed.
     * @param identifier The reminder name.
     */
    public Reminder(String identifier) {
        super(identifier);
        setCompleted(false);
    }

    /**
     * Return the occurrence still to acknowledge while the reminder is not completed, else the
     * occurrence after it.
     * @return The date of the next occurrence.
     */
    @Override
    public Date getNextDate() {
        Date result;
        if (!isCompleted()) {
            // While not completed, the stored last date is the occurrence still open, or the start
            // date when none is stored yet.
            result = getLastEventDate() == null ? getSchedule().getStartOn() : getLastEventDate();
        } else if (getLastEventDate() == null) {
            // Completed with no last date means the start occurrence was acknowledged, so the next
            // one comes after the start date.
            result = Schedule.getNextDate(DateFactory.createCalendar(getSchedule().getStartOn()), getSchedule());
        } else {
            // Completed after a stored occurrence, the next date follows it as for any event.
            result = super.getNextDate();
        }
        return result;
    }

    /**
     * Return true if the current occurrence is acknowledged.
     * @return True if completed.
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * Set whether the current occurrence is acknowledged.
     * @param completed True if completed.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
