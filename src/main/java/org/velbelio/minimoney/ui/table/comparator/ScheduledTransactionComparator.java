/*
 * Orders ScheduledTransactionHistoryEntry rows by account, amount, date or event, starting on
 * ScheduledTransactionTable.COLUMN_DATE. Each branch reads one field from both entries and hands
 * the pair to CompareHelper with the invertSort() flag. Account and event are compared as strings.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.task.event.ScheduledTransactionHistoryEntry;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.ui.table.ScheduledTransactionTable;
import org.velbelio.minimoney.util.CompareHelper;

public final class ScheduledTransactionComparator extends DataTableComparator<ScheduledTransactionHistoryEntry> {
	public ScheduledTransactionComparator() {
		super(ScheduledTransactionTable.COLUMN_DATE);
	}

	public int compare(ScheduledTransactionHistoryEntry trans1,
							  ScheduledTransactionHistoryEntry trans2) {
		int result = 0;

		if (getColumn() == ScheduledTransactionTable.COLUMN_ACCOUNT) {
			result = CompareHelper.compareStrings(trans1.getAccount(), trans2.getAccount(), invertSort());
		} else if (getColumn() == ScheduledTransactionTable.COLUMN_AMOUNT) {
			result = CompareHelper.compareAmounts(trans1.getAmount(), trans2.getAmount(), invertSort());
		} else if (getColumn() == ScheduledTransactionTable.COLUMN_DATE) {
			result = CompareHelper.compareDates(trans1.getDate(), trans2.getDate(), invertSort());
		} else {
			// Every column not named above falls here and compares the event values. A column
			// added to the table will sort by event until it gets its own branch.
			result = CompareHelper.compareStrings(trans1.getEvent(), trans2.getEvent(), invertSort());
		}

		return result;
	}
}
