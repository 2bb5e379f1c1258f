package org.velbelio.minimoney.core.report;

import org.velbelio.minimoney.core.model.account.Account;

/**
 * Per-account report totals. The from and to totals have protected setters, so they are filled in
 * by report code in this package.
 */
public final class AccountTotal extends ReportTotal {
	private Account account;

	private double fromTotal;

	private double toTotal;

	/**
	 * The account is fixed once constructed because its setter is private. Both totals start at
	 * 0.0 until set.
	 */
	protected AccountTotal(final Account account) {
		setAccount(account);
	} /* end constructor AccountTotal() */

	/**
	 * Returns the value of account.
	 *
	 * @return The account.
	 */
	public Account getAccount() {
		return account;
	} /* end method getAccount() */

	/**
	 * Returns the value of fromTotal.
	 *
	 * @return The fromTotal.
	 */
	public double getFromTotal() {
		return fromTotal;
	} /* end method getFromTotal() */

	/**
	 * Returns the value of toTotal.
	 *
	 * @return The toTotal.
	 */
	public double getToTotal() {
		return toTotal;
	} /* end method getToTotal() */

	/**
	 * Sets the new value of account.
	 *
	 * @param account The account to set.
	 */
	private void setAccount(final Account account) {
		this.account = account;
	} /* end method setAccount() */

	/**
	 * Sets the new value of fromTotal.
	 *
	 * @param fromTotal The fromTotal to set.
	 */
	protected void setFromTotal(final double fromTotal) {
		this.fromTotal = fromTotal;
	} /* end method setFromTotal() */

	/**
	 * Sets the new value of toTotal.
	 *
	 * @param toTotal The toTotal to set.
	 */
	protected void setToTotal(final double toTotal) {
		this.toTotal = toTotal;
	} /* end method setToTotal() */
} /* end AccountTotal class declaration */
