package org.velbelio.minimoney.ui.perspective.register;

import java.util.Date;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * Class <code>Balance</code> computes and holds the balances of an account
 * for use within the register perspective.
 */
final class Balance {
	private Account account;

	/**
	 * Indexed by BalanceTypeKeys ordinal and sized to the number of keys, so adding a key grows
	 * the array.
	 */
	private double[] balances;

	/**
	 * Build a <code>Balance</code> instance.
	 * 
	 * @param account
	 *            Account instance
	 */
	public Balance(Account account) {
		super();

		setAccount(account);
		setBalances(new double[BalanceTypeKeys.values().length]);
	}

	/**
	 * Adjust the reconciled account balance.
	 * 
	 * @param amount
	 *            Amount by which account balance should be adjusted
	 */
	public void adjustReconciledBalance(double amount) {
		double pending = getBalance(BalanceTypeKeys.PENDING);
		double reconciled = 0;

		// Stored balances are already sign-inverted for credit accounts under this setting, so the
		// adjustment is inverted to match.
		if ((getAccount().getType() == AccountTypeKeys.CREDIT)
				&& ApplicationProperties.invertCreditBalance()) {
			amount = -amount;
		}

		pending += amount;
		// Only pending and reconciled change here; total, postdated and current keep their last
		// computed values.
		reconciled = getBalance(BalanceTypeKeys.TOTAL)
				- getBalance(BalanceTypeKeys.POSTDATED) - pending;

		getBalances()[BalanceTypeKeys.PENDING.ordinal()] = pending;
		getBalances()[BalanceTypeKeys.RECONCILED.ordinal()] = reconciled;
	}

	/**
	 * Compute the totals, pending, post-dated and currently reconciled balances
	 * from the account's transactions.
	 */
	public void compute() {
		Date now = DateFactory.getCurrentDate();
		double pending = 0;
		double postdated = 0;

		for (Transaction trans : getAccount().getTransactions()) {
			// Postdated transactions never count as pending, whether or not they are reconciled.
			if (TransactionHelper.isPostdated(trans, now)) {
				postdated += trans.getAmount();
			} else {
				if (!trans.isReconciled()) {
					pending += trans.getAmount();
				}
			}
		}
		compute(pending, postdated);
	}

	/**
	 * Compute the totals, pending, post-dated and currently reconciled balances
	 * from the account's transactions.
	 * 
	 * @param pending
	 *            Pending balance
	 * @param postdated
	 *            Post-dated balance
	 */
	public void compute(double pending, double postdated) {
		// Example: balance 1000, postdated 200 and pending 50 give reconciled 750 and current 800.
		double balance = getAccount().getBalance();

		// All three values are inverted together, so the differences below keep their meaning.
		if ((getAccount().getType() == AccountTypeKeys.CREDIT)
				&& ApplicationProperties.invertCreditBalance()) {
			balance = -balance;
			pending = -pending;
			postdated = -postdated;
		}
		getBalances()[BalanceTypeKeys.TOTAL.ordinal()] = balance;
		getBalances()[BalanceTypeKeys.RECONCILED.ordinal()] = balance
				- postdated - pending;
		getBalances()[BalanceTypeKeys.CURRENT.ordinal()] = balance - postdated;
		getBalances()[BalanceTypeKeys.PENDING.ordinal()] = pending;
		getBalances()[BalanceTypeKeys.POSTDATED.ordinal()] = postdated;
	}

	/**
	 * Return the account with which this balance is associated.
	 * 
	 * @return Account instance
	 */
	private Account getAccount() {
		return this.account;
	}

	/**
	 * Return the requested balance value.
	 * 
	 * @param which
	 *            Requested balance; see <code>BalanceTypeKeys</code> enumerator
	 *            for more information
	 * @return Balance value
	 */
	public double getBalance(BalanceTypeKeys which) {
		return getBalances()[which.ordinal()];
	}

	/**
	 * Return the computed balances.
	 * 
	 * @return Computed balances
	 */
	private double[] getBalances() {
		return this.balances;
	}

	/**
	 * Set the account with which this balance is associated.
	 * 
	 * @param account
	 *            Account for which a balance will be computed
	 */
	private void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Set the computed balances.
	 * 
	 * @param balances
	 *            Computed balances, pending, reconciled and total
	 */
	private void setBalances(double[] balances) {
		this.balances = balances;
	}
}
