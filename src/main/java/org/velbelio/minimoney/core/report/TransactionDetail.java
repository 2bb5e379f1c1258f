package org.velbelio.minimoney.core.report;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * This links a counted transaction to its account. The source is the transaction as recorded, and
 * the detail is the form that was counted.
 */
public final class TransactionDetail {
	private Account account;

	private Transaction detail;

	private Transaction source;

	/**
	 * This is for unsplit transactions, where the source and the detail are the same object.
	 */
	protected TransactionDetail(final Account account, final Transaction trans) {
		this(account, trans, trans);
	} /* end constructor TransactionDetail() */

	protected TransactionDetail(final Account account, final Transaction source, final Transaction detail) {
		setAccount(account);
		setDetail(detail);
		setSource(source);
	} /* end constructor TransactionDetail() */

	/**
	 * Returns the value of account.
	 *
	 * @return The account.
	 */
	public Account getAccount() {
		return account;
	} /* end method getAccount() */

	/**
	 * Returns the value of detail.
	 *
	 * @return The detail.
	 */
	public Transaction getDetail() {
		return detail;
	} /* end method getDetail() */

	/**
	 * Returns the value of source.
	 *
	 * @return The source.
	 */
	public Transaction getSource() {
		return source;
	} /* end method getSource() */

	/**
	 * Sets the new value of account.
	 *
	 * @param account The account to set.
	 */
	private void setAccount(final Account account) {
		this.account = account;
	} /* end method setAccount() */

	/**
	 * Sets the new value of detail.
	 *
	 * @param detail The detail to set.
	 */
	private void setDetail(final Transaction detail) {
		this.detail = detail;
	} /* end method setDetail() */

	/**
	 * Sets the new value of source.
	 *
	 * @param trans The source to set.
	 */
	private void setSource(final Transaction trans) {
		source = trans;
	} /* end method setSource() */
} /* end TransactionDetail class declaration */
