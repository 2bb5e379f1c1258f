package org.velbelio.minimoney.ui.perspective.register;

import org.velbelio.minimoney.core.model.Transaction;

/**
 * Class <code>ExpenseCreator</code> handles the addition of an expense
 * transaction to an account.
 */
final class ExpenseCreator extends TransactionCreator {

	/**
	 * Build an <code>ExpenseCreator</code> instance.
	 */
	protected ExpenseCreator() {
		// Fixes the form type to EXPENSE for the base creator.
		super(FormTypeKeys.EXPENSE);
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
