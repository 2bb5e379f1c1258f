/*
 * Puts the account editing panel inside the shared data-dialog frame, with the accounts header, in
 * a 550 by 500 window.
 */
package org.velbelio.minimoney.ui.dialog;

import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditAccountsPanel;

/**
 * Lets the user add, rename and remove accounts and change their type, status and balance.
 */
public final class EditAccountsDialog extends EditDataDialog {

	/**
	 * Creates the dialog.
	 */
	public EditAccountsDialog() {
		super(DataDialogKeys.ACCOUNTS, new EditAccountsPanel(), 550, 500);
	}
}
