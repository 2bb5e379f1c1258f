/*
 * Orders register rows, each wrapping a Transaction and carrying a balance, by a column identified
 * through RegisterTableColumnKeys ordinals. Unlike the other table comparators, its starting
 * column and direction come from ApplicationProperties when it is constructed. Ties in the chosen
 * column are broken by the transaction's own compareTo ordering.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.ui.perspective.register.RegisterTransaction;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.ui.table.RegisterTableColumnKeys;
import org.velbelio.minimoney.util.CompareHelper;

public final class RegisterComparator extends DataTableComparator<RegisterTransaction> {
	public RegisterComparator() {
		super(ApplicationProperties.getRegisterColumnToSort());
		// The stored direction is set right after super(), so the first sort already follows it.
		setInvertSort(ApplicationProperties.invertSortForRegister());
	}

	public int compare(RegisterTransaction rTrans1, RegisterTransaction rTrans2) {
		Transaction trans1 = rTrans1.getTransaction();
		Transaction trans2 = rTrans2.getTransaction();
		int result = 0;

		if (getColumn() == RegisterTableColumnKeys.AMOUNT.ordinal()) {
			// The amount, balance and reconciled branches pass the second row first, the reverse
			// of the check number, date and payee branches.
			result = CompareHelper.compareAmounts(trans2, trans1, invertSort());
		} else if (getColumn() == RegisterTableColumnKeys.BALANCE.ordinal()) {
			result = CompareHelper.compareAmounts(rTrans2.getBalance(), rTrans1.getBalance(), invertSort());
		} else if (getColumn() == RegisterTableColumnKeys.CHECK_NUMBER.ordinal()) {
			result = CompareHelper.compareCheckNumbers(trans1, trans2, invertSort());
		} else if (getColumn() == RegisterTableColumnKeys.DATE.ordinal()) {
			result = CompareHelper.compareDates(trans1, trans2, invertSort());
		} else if (getColumn() == RegisterTableColumnKeys.PAYEE.ordinal()) {
			result = CompareHelper.comparePayees(trans1, trans2, invertSort());
		} else {
			// Should be reconciled column
			result = CompareHelper.compareBooleans(trans2.isReconciled(), trans1.isReconciled(), invertSort());
		}
		
		// When the chosen column leaves two rows equal, Transaction.compareTo decides. That call
		// takes no direction flag, so its sign is flipped by hand when invertSort() is true. For
		// example, a compareTo result of 1 becomes -1, keeping the tie-break in step with the
		// chosen direction.
		if (result == 0) {
			result = trans1.compareTo(trans2);

			result = invertSort() ? result * -1 : result;
		}

		return result;
	}
}
