package org.velbelio.minimoney.task;

import java.util.List;

import org.velbelio.minimoney.core.task.event.ScheduledTransactionHistoryEntry;
import org.velbelio.minimoney.core.task.event.ScheduledTransactionListener;
import org.velbelio.minimoney.core.task.event.ScheduledTransactionTask;
import org.velbelio.minimoney.ui.dialog.ScheduledTransactionDialog;

/**
 * This class represents a handler for scheduled transactions that need to happen.
 */
public final class ScheduledTransactionHandler implements
		ScheduledTransactionListener {
	/**
	 * Creates a new instance of a {@link ScheduledTransactionHandler}.
	 */
	public ScheduledTransactionHandler() {
		final ScheduledTransactionTask task = new ScheduledTransactionTask();
		// Register before starting the thread so the task has this listener from its first run;
		// the handler keeps no reference to the task or the thread afterwards.
		task.addScheduledTransactionListener(this);
		new Thread(task).start();
	}

	/**
	 * {@inheritDoc}
	 */
	public void transactionsAdded(
			final List<ScheduledTransactionHistoryEntry> entries) {
		// Display a dialog with the details of the new scheduled transactions.
		new ScheduledTransactionDialog(entries).showDialog();
	}
}
