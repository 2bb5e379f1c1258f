/*
 * Orders ImportExportAccount rows for an account-choosing table. Each row is unwrapped to its
 * Account, and then either the accounts themselves or their status text is compared. The sort
 * column is held by the DataTableComparator base and starts at AccountChooserTable.COLUMN_ID.
 * Every branch passes the base's invertSort() flag on to CompareHelper.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.importexport.ImportExportAccount;
import org.velbelio.minimoney.ui.table.AccountChooserTable;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CompareHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

public final class AccountChooserComparator extends DataTableComparator<ImportExportAccount> {
	public AccountChooserComparator() {
		super(AccountChooserTable.COLUMN_ID);
	}

	public int compare(ImportExportAccount account1, ImportExportAccount account2) {
		Account acc1 = account1.getAccount();
        Account acc2 = account2.getAccount();
		
        int result = 0;

        // Any column other than COLUMN_ID falls to the status branch, so statuses are compared as
        // the strings CoreTextMappingHelper returns for them.
        if (getColumn() == AccountChooserTable.COLUMN_ID) {
            result = CompareHelper.compareObjects(acc1, acc2, invertSort());
        } else {
            result =
                CompareHelper.compareStrings(CoreTextMappingHelper.getAccountStatus(acc1.getStatus()),
					CoreTextMappingHelper.getAccountStatus(acc2.getStatus()), invertSort());
        }

        return result;
	}
}
