package org.velbelio.minimoney.core.report;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base for report totals and holds the transactions that were counted.
 */
class ReportTotal {
	private List<TransactionDetail> transactionDetails;

	protected ReportTotal() {
		// The list is created once and never replaced, because the setter is private. Callers
		// change it through the getter, for example by clearing it.
		setTransactionDetails(new ArrayList<TransactionDetail>());
	} /* end constructor ReportTotal() */

	/**
	 * Returns the value of transactionDetails.
	 *
	 * @return The transactionDetails.
	 */
	public final List<TransactionDetail> getTransactionDetails() {
		return transactionDetails;
	} /* end method getTransactionDetails() */

	/**
	 * Sets the new value of transactionDetails.
	 *
	 * @param transactionDetails The transactionDetails to set.
	 */
	private void setTransactionDetails(final List<TransactionDetail> transactionDetails) {
		this.transactionDetails = transactionDetails;
	} /* end method setTransactionDetails() */
} /* end ReportTotal class declaration */
