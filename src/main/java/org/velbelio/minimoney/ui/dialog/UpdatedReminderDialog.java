/*
 * Shows the reminders passed to the constructor in a table, with a header and a single close
 * button. The constructor builds the layout first and then adds each reminder to the table.
 * showDialog displays the table and runs the dialog. Afterwards, if the table holds any rows, it
 * refreshes the events view and the other views of the home perspective.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.PerspectivesPanel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.home.HomePerspective;
import org.velbelio.minimoney.ui.table.UpdatedReminderTable;
import org.velbelio.minimoney.util.I18NHelper;

public final class UpdatedReminderDialog extends ApplicationDialog {

	/**
	 * Registered only on the close button panel, so any action it receives disposes the dialog.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * Constructor for the class.
		 */
		ActionHandler() {
			super();
		}

		/**
		 * This method is the main entry point for handling actions.
		 * 
		 * @param inEvent
		 *        The action event being fired
		 */
		@Override
		public void actionPerformed(final ActionEvent inEvent) {
			dispose();
		}
	}

	private static DialogHeader createDialogHeader() {
		return new DialogHeader(getProperty("header.title"), getProperty("header.description"),
				Icons.DATA_DIALOG_REMINDERS);
	}

	/**
	 * The key is prefixed with the class name, so "header.title" is looked up as
	 * "UpdatedReminderDialog.header.title".
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("UpdatedReminderDialog." + value);
	}

	private UpdatedReminderTable table;

	/**
	 * The list must not be null, because the for-each loop would throw. An empty list leaves the
	 * table with no rows, and showDialog then skips the home refresh.
	 */
	public UpdatedReminderDialog(final List<Reminder> reminders) {
		super(550, 300);

		setTable(new UpdatedReminderTable());

		buildMainPanel();

		for (final Reminder reminder : reminders) {
			getTable().add(reminder);
		}
	}

	private void buildMainPanel() {
		final Panel panel = getContentPane();

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(createDialogHeader(), 0, 0, 1, 1, 0, 0);
		panel.add(createTablePanel(), 0, 1, 1, 1, 100, 100);
		panel.add(createCancelButtonPanel(I18NSharedText.CLOSE, new ActionHandler()), 0, 2, 1, 1, 0, 0);
	}

	private Panel createTablePanel() {
		final Panel panel = new Panel();
		panel.setFill(GridBagConstraints.BOTH);
		panel.add(new ScrollPane(getTable()), 0, 0, 1, 1, 100, 100);
		panel.setInsets(new Insets(10, 10, 10, 10));
		return panel;
	}

	private UpdatedReminderTable getTable() {
		return table;
	}

	private void setTable(final UpdatedReminderTable table) {
		this.table = table;
	}

	@Override
	public void showDialog() {
		getTable().display();
		runDialog();

		// Refresh the home perspective when reminders were updated
		if (getTable().getData().size() != 0) {
			final PerspectivesPanel panel = ApplicationThread.getApplicationFrame().getPerspectives();

			// The cast assumes the HOME key maps to a HomePerspective.
			final HomePerspective perspective = (HomePerspective) panel.getPerspective(PerspectiveKeys.HOME);
			perspective.updateEventsView();
			perspective.updateViews();
		}
	}
}
