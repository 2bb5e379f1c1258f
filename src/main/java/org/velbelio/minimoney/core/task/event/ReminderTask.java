/*
 * Every 20 minutes, scans all reminders in the shared model, reopens each completed reminder whose
 * next date has arrived, and hands the batch to the registered listeners. updateReminders fills
 * the updatedReminders buffer, and doTask then passes that same list to every listener before
 * clearing it, so the buffer is empty between passes.
 */
package org.velbelio.minimoney.core.task.event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.task.Task;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Reminder Task checks the next occurrence date of each completed Reminder.
 * If that date is on or before the current date, the following occur:
 * 1) Set the last occurrence date to the current date.
 * 2) Change the completed flag to false, re-displaying the reminder.
 * 3) Notify any listeners regarding the change.
 */
public final class ReminderTask extends Task
{

/**
 * The list of registered listeners
 */
private List<ReminderListener> listeners;

/**
 * The list of reminders that have been updated.
 * This Task creates this list and then notifies the listeners of the bulk update.
 */
private List<Reminder> updatedReminders;

/**
 * Default Constructor
 */
public ReminderTask()
{
	// 20 × 60000 = 1,200,000 ms between passes.
	super( 20 * MINUTE ); // 20-minutes

	setListeners( new ArrayList<ReminderListener>() );
	setUpdatedReminders( new ArrayList<Reminder>() );
}

/**
 * Adds a listener to the listener list
 *
 * @param listener the listener to notify when reminders are updated
 */
public void addReminderListener( ReminderListener listener )
{
	getListeners().add( listener );
}

/**
 * Executes whatever operations(s) are necessary for the task.
 */
protected void doTask()
{
	this.updateReminders();

	// Listeners receive the live buffer, which is cleared right after the last one returns, so
	// they must copy anything they keep.
	if ( this.getUpdatedReminders().size() != 0 )
	{
		// Fire the reminders updated event
		for ( ReminderListener listener : this.getListeners() )
		{
			listener.remindersUpdated( this.getUpdatedReminders() );
		}

		// Clear the reminder list
		this.getUpdatedReminders().clear();
	}
}

/**
 * Gets the list of listeners
 *
 * @return a list of listeners
 */
public List<ReminderListener> getListeners()
{
	return listeners;
}

/**
 * Gets a list of updated reminders
 *
 * @return the list of updated reminders
 */
private List<Reminder> getUpdatedReminders()
{
	return updatedReminders;
}

/**
 * Sets the list of listeners
 *
 * @param listeners the list of listeners to notify when the reminders change
 */
private void setListeners( List<ReminderListener> listeners )
{
	this.listeners = listeners;
}

/**
 * Sets the list of changed reminders
 *
 * @param updatedReminders the list to hold the changed reminders
 */
private void setUpdatedReminders( List<Reminder> updatedReminders )
{
	this.updatedReminders = updatedReminders;
}

/**
 * Updates the list of reminders that have been changed.
 * Identifies any reminders that need to be restored to the display.
 */
private void updateReminders()
{
	final Date now = DateFactory.getCurrentDate();

	// Every element is cast to Reminder, and an element of another type throws ClassCastException,
	// which Task.run turns into the TERMINATED state.
	for ( DataElement element : ModelWrapper.getReminders().getCollection() )
	{
		final Reminder reminder = (Reminder)element;
		final Date next = reminder.getNextDate();

		// Update the reminder if the next date is on or before the current date
		if ( reminder.isCompleted() && next.compareTo( now ) <= 0 )
		{
			// Clearing the completed flag keeps this reminder out of later passes until it is
			// completed again, so each due reminder is reported only once.
			reminder.setCompleted( false );
			// now has its clock at midnight, so the last event date records the day only.
			reminder.setLastEventDate( now );

			this.getUpdatedReminders().add( reminder );
		}
	}
}

} // end-of-class ReminderTask
