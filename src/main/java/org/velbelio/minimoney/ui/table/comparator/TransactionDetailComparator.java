/*
 * Orders TransactionDetail report rows by account, amount, date or payee, starting on the date
 * column. The account is read from the row itself and compared as an object. Amount, date and
 * payee are taken from the row's getDetail() value.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.report.TransactionDetail;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.ui.table.TransactionDetailTable;
import org.velbelio.minimoney.util.CompareHelper;

public final class TransactionDetailComparator extends DataTableComparator<TransactionDetail> {
	public TransactionDetailComparator() {
		super(TransactionDetailTable.COLUMN_DATE);
	}

	public int compare(TransactionDetail t1, TransactionDetail t2) {
		int result = 0;

		if (getColumn() == TransactionDetailTable.COLUMN_ACCOUNT) {
			result = CompareHelper.compareObjects(t1.getAccount(), t2.getAccount(), invertSort());
		} else if (getColumn() == TransactionDetailTable.COLUMN_AMOUNT) {
			// Only this branch extracts a field from the detail first. The date and payee branches
			// pass the whole detail to CompareHelper.
			result = CompareHelper.compareAmounts(t1.getDetail().getAmount(), t2.getDetail().getAmount(),
												  invertSort());
		} else if (getColumn() == TransactionDetailTable.COLUMN_DATE) {
			result = CompareHelper.compareDates(t1.getDetail(), t2.getDetail(), invertSort());
		} else {
			// Any column other than account, amount and date sorts by payee.
			result = CompareHelper.comparePayees(t1.getDetail(), t2.getDetail(), invertSort());
		}

		return result;
	}
}
