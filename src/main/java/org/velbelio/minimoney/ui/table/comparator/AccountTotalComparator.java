/*
 * Orders AccountTotal report rows by the column held in the DataTableComparator base, starting at
 * AccountTotalTable.COLUMN_ID. The ID column compares accounts and the status column compares
 * mapped status text. The from column compares the from totals, and any other column compares the
 * to totals.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.report.AccountTotal;
import org.velbelio.minimoney.ui.table.AccountTotalTable;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CompareHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

public final class AccountTotalComparator extends DataTableComparator<AccountTotal> {
	public AccountTotalComparator() {
		super(AccountTotalTable.COLUMN_ID);
	}

	public int compare(AccountTotal total1, AccountTotal total2) {
		int result = 0;

		if (getColumn() == AccountTotalTable.COLUMN_ID) {
			result = CompareHelper.compareObjects(total1.getAccount(), total2.getAccount(), invertSort());
		} else if (getColumn() == AccountTotalTable.COLUMN_FROM) {
			// The totals are passed second row first, here and in the to-total branch, the reverse
			// of the ID and status branches. For the same invertSort() flag, the amount columns
			// therefore run in the opposite direction to those two.
			result = CompareHelper.compareAmounts(total2.getFromTotal(), total1.getFromTotal(), invertSort());
		} else if (getColumn() == AccountTotalTable.COLUMN_STATUS) {
			result =
        		CompareHelper.compareStrings(CoreTextMappingHelper.getAccountStatus(total1.getAccount().getStatus()),
        						CoreTextMappingHelper.getAccountStatus(total2.getAccount().getStatus()), invertSort());
		} else {
			result = CompareHelper.compareAmounts(total2.getToTotal(), total1.getToTotal(), invertSort());
		}

		return result;
	}
}
