package org.velbelio.minimoney.core.task.event;

import java.util.List;

import org.velbelio.minimoney.core.model.event.Reminder;

/**
 * A listener interface to receive notifications about the updated reminders.
 */
public interface ReminderListener
{

	/**
	 * Notification of the update of reminders.
	 * The list is a bulk list of updated reminders that need to be checked.
	 * Do not modify this list.
	 *
	 * @param updatedReminders the list of updated reminders
	 */
	public void remindersUpdated( List<Reminder> updatedReminders );

} // end-of-class ReminderListener
