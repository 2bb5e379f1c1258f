/*
 * Puts the reminder editing panel inside the shared data-dialog frame, with the reminders header,
 * in a 550 by 550 window.
 */
package org.velbelio.minimoney.ui.dialog;

import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditRemindersPanel;

/**
 * Lets the user add, rename and remove reminders and change their schedules.
 */
public final class EditRemindersDialog extends EditDataDialog {

	/**
	 * Creates the dialog.
	 */
	public EditRemindersDialog() {
		super(DataDialogKeys.REMINDERS, new EditRemindersPanel(), 550, 550);
	}
}
