/*
 * Builds a fixed snapshot of one account over a period. createAccountStatement walks the account's
 * transactions once. In that pass it works the starting and ending balances back from the current
 * balance and collects the transactions that fall in the range. It then fills the fields through
 * setters that only it calls. Nothing changes the fields after creation. getTransactions hands
 * back the list built here, so a caller that edits that list edits the statement.
 */
package org.velbelio.minimoney.core.report;

import java.util.ArrayList;
import java.util.List;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * The statement of one account for a period: the balances at its start and end and the
 * transactions in between. A side of the period that has no date is open.
 */
public final class AccountStatement {
	/**
	 * The account the figures were derived from when the statement was made; the balances below
	 * are plain numbers, so later changes to the account do not update them.
	 */
	private Account account;

	/**
	 * The period as passed in; getDateRange returns this same object.
	 */
	private DateRange dateRange;

	private double endingBalance;

	private double startingBalance;

	/**
	 * Holds only the transactions that DateFactory.isInRange accepts for the period.
	 */
	private List<Transaction> transactions;

	/**
	 * Statements are made by createAccountStatement only.
	 */
	private AccountStatement() {
		super();
	} /* end constructor AccountStatement() */

	/**
	 * The account balance includes every transaction, so the starting balance leaves out the
	 * transactions from the start date on, and the ending balance those after the end date.
	 */
	public static AccountStatement createAccountStatement(final Account account, final DateRange dateRange) {
		final AccountStatement statement = new AccountStatement();
		final List<Transaction> transactions = new ArrayList<Transaction>();
		double endingBalance = account.getBalance();
		double startingBalance = account.getBalance();

		// Example: the current balance is 100, and the transactions are +20 on the 5th, -10 on the
		// 15th and +5 on the 25th, with a range of the 10th to the 20th. The start check subtracts
		// -10 and +5, giving 105. The end check subtracts only +5, giving 95. The list gets only
		// the -10 transaction.
		for (Transaction trans : account.getTransactions()) {
			if (DateFactory.isOnOrAfter(trans.getDate(), dateRange.getStartDate())) {
				startingBalance -= trans.getAmount();
			}
			// A null end date leaves the end open, so nothing is subtracted and the ending balance
			// equals the current account balance.
			if ((dateRange.getEndDate() != null) && DateFactory.isAfter(trans.getDate(), dateRange.getEndDate())) {
				endingBalance -= trans.getAmount();
			}
			// The account keeps its transactions in date order, so these are in date order too.
			if (DateFactory.isInRange(trans.getDate(), dateRange)) {
				transactions.add(trans);
			}
		}

		// The setters are private, so this factory is the only place the fields get their values.
		statement.setAccount(account);
		statement.setDateRange(dateRange);
		statement.setEndingBalance(endingBalance);
		statement.setStartingBalance(startingBalance);
		statement.setTransactions(transactions);
		return statement;
	} /* end method createAccountStatement() */

	/**
	 * Returns the value of account.
	 *
	 * @return The account.
	 */
	public Account getAccount() {
		return account;
	} /* end method getAccount() */

	/**
	 * Returns the value of dateRange; either date may be null, leaving that side open.
	 *
	 * @return The dateRange.
	 */
	public DateRange getDateRange() {
		return dateRange;
	} /* end method getDateRange() */

	/**
	 * Returns the balance at the end of the end date.
	 *
	 * @return The endingBalance.
	 */
	public double getEndingBalance() {
		return endingBalance;
	} /* end method getEndingBalance() */

	/**
	 * Returns the balance before the transactions of the start date.
	 *
	 * @return The startingBalance.
	 */
	public double getStartingBalance() {
		return startingBalance;
	} /* end method getStartingBalance() */

	/**
	 * Returns the transactions of the period, in date order.
	 *
	 * @return The transactions.
	 */
	public List<Transaction> getTransactions() {
		return transactions;
	} /* end method getTransactions() */

	/**
	 * Sets the new value of account.
	 *
	 * @param account The account to set.
	 */
	private void setAccount(final Account account) {
		this.account = account;
	} /* end method setAccount() */

	/**
	 * Sets the new value of dateRange.
	 *
	 * @param dateRange The dateRange to set.
	 */
	private void setDateRange(final DateRange dateRange) {
		this.dateRange = dateRange;
	} /* end method setDateRange() */

	/**
	 * Sets the new value of endingBalance.
	 *
	 * @param endingBalance The endingBalance to set.
	 */
	private void setEndingBalance(final double endingBalance) {
		this.endingBalance = endingBalance;
	} /* end method setEndingBalance() */

	/**
	 * Sets the new value of startingBalance.
	 *
	 * @param startingBalance The startingBalance to set.
	 */
	private void setStartingBalance(final double startingBalance) {
		this.startingBalance = startingBalance;
	} /* end method setStartingBalance() */

	/**
	 * Sets the new value of transactions.
	 *
	 * @param transactions The transactions to set.
	 */
	private void setTransactions(final List<Transaction> transactions) {
		this.transactions = transactions;
	} /* end method setTransactions() */
} /* end AccountStatement class declaration */
