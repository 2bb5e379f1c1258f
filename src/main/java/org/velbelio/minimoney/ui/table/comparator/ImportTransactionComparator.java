/*
 * Orders ImportTransaction rows by unwrapping each to its Transaction and applying the same
 * column-number mapping as ImportDuplicateComparator. Column 4 sorts by amounts, 2 by check
 * numbers, 1 by dates and anything else by payees. Sorting starts on column 1.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.importexport.ImportTransaction;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CompareHelper;

public final class ImportTransactionComparator extends DataTableComparator<ImportTransaction> {
	public ImportTransactionComparator() {
		super(1);
	}

	public int compare(ImportTransaction iTrans1, ImportTransaction iTrans2) {
		// Both wrappers are unwrapped before the column test, so every branch compares Transaction
		// objects rather than the import wrappers.
		Transaction trans1 = iTrans1.getTransaction();
		Transaction trans2 = iTrans2.getTransaction();

        int result = 0;

        if (getColumn() == 4) {
            result = CompareHelper.compareAmounts(trans1, trans2, invertSort());
        } else if (getColumn() == 2) {
            result = CompareHelper.compareCheckNumbers(trans1, trans2, invertSort());
        } else if (getColumn() == 1) {
            result = CompareHelper.compareDates(trans1, trans2, invertSort());
        } else {
            result = CompareHelper.comparePayees(trans1, trans2, invertSort());
        }

        return result;
	}
}
