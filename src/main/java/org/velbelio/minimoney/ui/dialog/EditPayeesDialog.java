/*
 * Puts the payee editing panel inside the shared data-dialog frame, with the payees header, in a
 * 450 by 450 window.
 */
package org.velbelio.minimoney.ui.dialog;

import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditPayeesPanel;

/**
 * Lets the user add, rename and remove payees.
 */
public final class EditPayeesDialog extends EditDataDialog {

	/**
	 * Creates the dialog.
	 */
	public EditPayeesDialog() {
		super(DataDialogKeys.PAYEES, new EditPayeesPanel(), 450, 450);
	}
}
