package org.velbelio.minimoney.core.task.event;

import java.util.List;

/**
 * A listener to receive notifications of added transactions due to the execution of a schedule.
 */
public interface ScheduledTransactionListener
{

	/**
	 * Notification of one or more transactions that were added to the Account.
	 *
	 * @param history list of ScheduledTransaction - Transaction associations
	 * @see ScheduledTransactionHistoryEntry
	 */
	public void transactionsAdded( List<ScheduledTransactionHistoryEntry> history );

} // end-of-class ScheduledTransactionListener
