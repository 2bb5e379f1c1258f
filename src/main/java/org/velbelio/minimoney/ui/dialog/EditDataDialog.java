/*
 * Gives every data editor the same frame: a header taken from the data kind, the editing body and
 * a Close button, stacked in one column with the body taking all the spare space. Subclasses only
 * choose the data kind, the body and the size. showDialog waits for the window to close and then
 * refreshes the main window, whether or not anything was edited.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;

/**
 * Base of the dialogs that edit one kind of data: the header of its {@link DataDialogKeys}, the
 * editing panel and a Close button. The panels write every change into the model at once, so
 * closing is all there is to do; the main window is refreshed afterwards.
 */
abstract class EditDataDialog extends ApplicationDialog {

	/**
	 * Closes the dialog.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(final ActionEvent event) {
			// The Close button is the only one wired to this handler.
			dispose();
		}
	}

	/**
	 * Refreshes the perspective of the main window, if there is one yet.
	 */
	static void updatePerspective() {
		if (ApplicationThread.getApplicationFrame() != null) {
			ApplicationThread.getApplicationFrame().updatePerspective();
		}
	}

	/**
	 * Creates the dialog.
	 * 
	 * @param key
	 *        The kind of data, which gives the header
	 * @param body
	 *        The panel that edits the data
	 * @param width
	 *        The dialog width
	 * @param height
	 *        The dialog height
	 */
	EditDataDialog(final DataDialogKeys key, final Component body, final int width, final int height) {
		super(width, height);

		final Panel panel = getContentPane();

		panel.setFill(GridBagConstraints.BOTH);
		// Title, description and icon all come from the key, so each subclass names only its kind.
		panel.add(new DialogHeader(key.getTitle(), key.getDescription(), key.getIcon()), 0, 0, 1, 1, 0, 0);
		panel.add(body, 0, 1, 1, 1, 100, 100);
		panel.add(createCancelButtonPanel(I18NSharedText.CLOSE, new ActionHandler()), 0, 2, 1, 1, 0, 0);
	}

	/**
	 * Shows the dialog, then refreshes the main window with the changed data.
	 */
	@Override
	public void showDialog() {
		runDialog();

		// Runs after runDialog returns, so the refresh sees the model as the closed dialog left
		// it.
		updatePerspective();
	}
}
