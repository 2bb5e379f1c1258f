/*
 * Every 15 minutes, posts the transactions that each scheduled transaction owes up to today.
 * doTask walks all scheduled transactions and finds the account that holds each one.
 * doScheduledTransaction then steps through the schedule dates from the last event, or from the
 * start date, up to today and calls addTransaction for each due date. addTransaction clones the
 * template, adds the clone to the account, records a history entry and moves the schedule's last
 * event date forward; a transfer also gets a back transfer in the payee account. After the pass,
 * the collected entries go to the listeners in one batch and the shared list is cleared.
 */
package org.velbelio.minimoney.core.task.event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.event.Schedule;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.core.task.Task;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * The scheduler used to check and occurrence of scheduled transactions based on a schedule.
 */
public final class ScheduledTransactionTask extends Task
{

/**
 * The list of entries to associations between the original schedule and the new transaction.
 */
private List<ScheduledTransactionHistoryEntry> entries;

/**
 * The list of registered listeners
 */
private List<ScheduledTransactionListener> listeners;

/**
 * Default Constructor
 */
public ScheduledTransactionTask()
{
	// 15 × 60000 = 900,000 ms between passes.
	super( 15 * MINUTE ); // 1/4 of an hour

	setEntries( new ArrayList<ScheduledTransactionHistoryEntry>() );
	setListeners( new ArrayList<ScheduledTransactionListener>() );
}

/**
 * Adds a listener
 *
 * @param listener a listener to notify when transactions are added
 */
public void addScheduledTransactionListener( ScheduledTransactionListener listener )
{
	this.getListeners().add( listener );
}

/**
 * Creates a new Transaction that is associated with the ScheduledTransaction.
 * Adds the Transaction to the Account that hold it.
 * If the Transaction is a transfer, the payee account is credited.
 * If the payee account does not exist, no transaction is created for the payee.
 * If the Transaction is not a transfer, its non-empty payee is added to the payees list.
 *
 * @param account the Account to receive the transaction
 * @param sTrans the ScheduledTransaction with the recurrence information
 * @param date the Date to enter into the transaction
 */
private void addTransaction( Account account, ScheduledTransaction sTrans, Date date )
{
	// Clone the transaction so as not to update the schedule transaction
	Transaction trans = sTrans.getTransaction().clone();
	trans.setDate( date );

	// When the account rejects the transaction, nothing is recorded and the last event date stays
	// put, so the schedule's saved progress moves only for posted transactions.
	if ( account.addTransaction( trans ) )
	{
		this.getEntries().add( new ScheduledTransactionHistoryEntry( sTrans, trans ) );
		sTrans.setLastEventDate( date );

		if ( TransactionHelper.isTransfer( trans ) )
		{
			// Credit the payee account if it exists - create the transaction
			Account payee = (Account)ModelWrapper.getAccounts().get( trans.getPayee() );

			if ( payee != null )
			{
				// trans now refers to the back transfer, so the second entry pairs the schedule
				// with the credit posted to the payee account.
				trans = TransferHelper.createBackTransfer( trans, account );

				if ( payee.addTransaction( trans ) )
				{
					this.getEntries().add( new ScheduledTransactionHistoryEntry( sTrans, trans ) );
				}
			}
		}
		else if ( trans.getPayee().length() != 0 )
		{
			// Add the non-transfer payee to the payees list
			ModelWrapper.getPayees().add( new Payee( trans.getPayee() ) );
		}
	}
}

/**
 * Creates Transactions based on the recurrence of the ScheduledTransaction.
 * Each created Transaction will have the date in which the recurrence event occurred.
 * If the Transaction is a transfer, the payee account is credited.
 * If the payee account does not exist, no transaction is created for the payee.
 *
 * @param account the Account holding the transaction
 * @param trans the ScheduledTransaction containing the schedule information
 */
private void doScheduledTransaction( Account account, ScheduledTransaction trans )
{
	final Schedule schedule = trans.getSchedule();
	Calendar calendar = null;
	Date last = trans.getLastEventDate();
	Date next = null;
	final Date now = DateFactory.getCurrentDate();
	final Date start = schedule.getStartOn();

	// A schedule that has never run begins at its start date, which is itself the first
	// occurrence. Otherwise counting resumes from the last event date, which is not posted again.
	if ( last == null )
	{
		calendar = DateFactory.createCalendar( start );
	}
	else
	{
		calendar = DateFactory.createCalendar( last );
	}

	next = calendar.getTime();

	// Trace: the last event is the 1st, today is the 20th, and getNextDate returns the 8th, the
	// 15th and then the 22nd. Transactions are added for the 8th and the 15th, and the loop ends
	// at the 22nd. A start date after today skips the loop entirely.
	while ( next.compareTo( now ) <= 0 )
	{
		if ( last == null )
		{
			this.addTransaction( account, trans, next );

			// The local last is set even if addTransaction failed, so the next pass through the
			// loop moves on to the following date instead of retrying.
			last = next;
		}
		else
		{
			next = Schedule.getNextDate( calendar, schedule );

			if ( next.compareTo( now ) <= 0 )
			{
				this.addTransaction( account, trans, next );
			}
		}
	}
}

/**
 * {@inheritDoc}
 */
protected void doTask()
{
	for ( DataElement element : ModelWrapper.getScheduledTransactions().getCollection() )
	{
		ScheduledTransaction trans = (ScheduledTransaction)element;
		Account account = (Account)ModelWrapper.getAccounts().get( trans.getAccount() );

		// Need an account to hold the transaction
		if ( account != null )
		{
			doScheduledTransaction( account, trans );
		}
	}

	// All listeners share one list, which is cleared only after the last listener returns.
	if ( this.getEntries().size() != 0 )
	{
		for ( ScheduledTransactionListener listener : this.getListeners() )
		{
			listener.transactionsAdded( this.getEntries() );
		}

		this.getEntries().clear();
	}
}

/**
 * Gets the associations between a created Transaction and the ScheduledTransaction it was based on.
 *
 * @return the list of Transaction associations
 * @see ScheduledTransactionHistoryEntry
 */
private List<ScheduledTransactionHistoryEntry> getEntries()
{
	return entries;
}

/**
 * Gets the list of listeners
 *
 * @return a list of listeners
 */
public List<ScheduledTransactionListener> getListeners()
{
	return listeners;
}

/**
 * Sets the list of created Transactions
 *
 * @param entries the list of created Transactions
 * @see ScheduledTransactionHistoryEntry
 */
private void setEntries( List<ScheduledTransactionHistoryEntry> entries )
{
	this.entries = entries;
}

/**
 * Sets the list of listeners
 *
 * @param listeners the list of listeners to notify of data updates
 */
private void setListeners( List<ScheduledTransactionListener> listeners )
{
	this.listeners = listeners;
}

} // end-of-class ScheduledTransactionTask
