package org.velbelio.minimoney.task;

import java.util.List;

import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.task.event.ReminderListener;
import org.velbelio.minimoney.core.task.event.ReminderTask;
import org.velbelio.minimoney.ui.dialog.UpdatedReminderDialog;

/**
 * This class represents a handler for reminders that need to be shown to the user.
 */
public final class ReminderHandler implements ReminderListener {
	/**
	 * Creates a new instance of a {@link ReminderHandler}.
	 */
	public ReminderHandler() {
		// Register before starting the thread so the task has this listener from its first run;
		// the handler keeps no reference to the task or the thread.
		final ReminderTask task = new ReminderTask();
		task.addReminderListener(this);
		new Thread(task).start();
	}

	/**
	 * {@inheritDoc}
	 */
	public void remindersUpdated(final List<Reminder> reminders) {
		// Display a dialog with the new reminders.
		new UpdatedReminderDialog(reminders).showDialog();
	}
}
