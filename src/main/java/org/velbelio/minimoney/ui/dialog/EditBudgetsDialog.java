/*
 * Puts the budget editing panel inside the shared data-dialog frame, with the budgets header, in a
 * 600 by 600 window, and hands the budget to open on straight to the panel.
 */
package org.velbelio.minimoney.ui.dialog;

import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditBudgetsPanel;

/**
 * Lets the user add, rename and remove budgets and change their amounts, periods and categories.
 */
public final class EditBudgetsDialog extends EditDataDialog {

	/**
	 * Creates the dialog.
	 * 
	 * @param selected
	 *        The budget to show first, <code>null</code> for the first one
	 */
	public EditBudgetsDialog(final Budget selected) {
		super(DataDialogKeys.BUDGETS, new EditBudgetsPanel(selected), 600, 600);
	}
}
