package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.core.model.Transaction;

/**
 * Class <code>IncomeCreator</code> handles the addition of an income
 * transaction to an account.
 */
final class IncomeCreator extends TransactionCreator {

	/**
	 * Build an <code>IncomeCreator</code> instance.
	 */
	protected IncomeCreator() {
		// Fixes the form type to INCOME for the base creator, which keeps the amount positive.
		super(FormTypeKeys.INCOME);
	}

	/**
	 * Create and add the information previously extracted from the account
	 * transaction form.
	 * 
	 * @see org.velbelio.minimoney.ui.perspective.register.TransactionCreator#createAndAdd()
	 */
	@Override
	protected Transaction createAndAdd() {
		// The new transaction always goes into the register's current account.
		return RegisterUtilities.addTo(RegisterUtilities.getAccount(),
				createTransaction());
	}
}
