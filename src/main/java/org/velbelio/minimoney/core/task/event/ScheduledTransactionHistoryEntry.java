/*
 * Pairs a created Transaction with the ScheduledTransaction that produced it, and gives listeners
 * flat read-only values from the pair. Account and event come from the schedule, while amount and
 * date come from the created transaction.
 */
package org.velbelio.minimoney.core.task.event;

import java.util.Date;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;

/**
 * An Entry representing a Transaction associated with a ScheduledTransaction.
 * This is used to keep track of all the collective ScheduledTransactions that are created
 * between executions of the task.
 */
public final class ScheduledTransactionHistoryEntry
{

/**
 * The associated ScheduledTransaction.
 */
private ScheduledTransaction scheduledTransaction;

/**
 * The Transaction that was created based on the ScheduledTransaction recurrence.
 */
private Transaction transaction;

/**
 * Default Constructor
 *
 * @param sTrans the encapsulated ScheduledTransaction
 * @param trans the encapsulated Transaction
 */
protected ScheduledTransactionHistoryEntry( ScheduledTransaction sTrans, Transaction trans )
{
	// The class is final and this constructor is protected, so entries are built only from within
	// this package.
	setScheduledTransaction( sTrans );
	setTransaction( trans );
}

/**
 * Gets the Account
 *
 * @return the Account of the ScheduledTransaction
 */
public String getAccount()
{
	// For the back-transfer entry that ScheduledTransactionTask records, this still returns the
	// schedule's account and not the credited payee account, because both entries share one
	// ScheduledTransaction.
	return getScheduledTransaction().getAccount();
}

/**
 * Gets the Transaction's amount
 *
 * @return the Transaction's amount
 */
public double getAmount()
{
	return getTransaction().getAmount();
}

/**
 * Gets the Transaction's date
 *
 * @return the Transaction's date
 */
public Date getDate()
{
	return getTransaction().getDate();
}

/**
 * Gets the ScheduledTransaction's identifier
 *
 * @return the Event (the ScheduledTransaction's identifier)
 */
public String getEvent()
{
	// The event is the schedule's identifier, so all entries from one schedule report the same
	// value.
	return getScheduledTransaction().getIdentifier();
}

/**
 * Gets the encapsulated ScheduledTransaction
 *
 * @return the ScheduledTransaction
 */
private ScheduledTransaction getScheduledTransaction()
{
	return scheduledTransaction;
}

/**
 * Gets the encapsulated Transaction
 *
 * @return the Transaction
 */
private Transaction getTransaction()
{
	return transaction;
}

/**
 * Sets the encapsulated ScheduledTransaction
 *
 * @param scheduledTransaction the ScheduleTransaction to encapsulate
 */
private void setScheduledTransaction( ScheduledTransaction scheduledTransaction )
{
	this.scheduledTransaction = scheduledTransaction;
}

/**
 * Sets the encapsulated Transaction
 *
 * @param transaction the Transaction to encapsulate
 */
private void setTransaction( Transaction transaction )
{
	this.transaction = transaction;
}

} // end-of-class ScheduledTransactionHistoryEntry
