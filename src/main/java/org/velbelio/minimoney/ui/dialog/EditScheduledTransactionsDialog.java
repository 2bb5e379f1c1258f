/*
 * Puts the scheduled-transaction editing panel inside the shared data-dialog frame in a 600 by 600
 * window, and hands the transaction to open on to the panel.
 */
package org.velbelio.minimoney.ui.dialog;

import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditScheduledTransactionsPanel;

/**
 * Lets the user add, rename and remove scheduled transactions and change their schedules and the
 * transactions they enter.
 */
public final class EditScheduledTransactionsDialog extends EditDataDialog {

	/**
	 * Creates the dialog showing the first scheduled transaction.
	 */
	public EditScheduledTransactionsDialog() {
		// Delegates with null, so both constructors build the same panel type.
		this(null);
	}

	/**
	 * Creates the dialog.
	 * 
	 * @param selected
	 *        The scheduled transaction to show first, <code>null</code> for the first one
	 */
	public EditScheduledTransactionsDialog(final ScheduledTransaction selected) {
		super(DataDialogKeys.SCHEDULED_TRANSACTIONS, new EditScheduledTransactionsPanel(selected), 600, 600);
	}
}
