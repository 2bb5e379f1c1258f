package org.velbelio.minimoney.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.ui.dialog.EditAccountsDialog;
import org.velbelio.minimoney.ui.dialog.EditCategoriesDialog;
import org.velbelio.minimoney.ui.dialog.EditPayeesDialog;
import org.velbelio.minimoney.ui.dialog.EditRemindersDialog;
import org.velbelio.minimoney.ui.dialog.EditScheduledTransactionsDialog;
import org.velbelio.minimoney.util.ButtonHelper;

/**
 * A class to define an edit data tool bar that shows a set of
 * dialog links.
 */
public final class EditDataToolBar extends Panel {

	/**
	 * ActionHandler is a nested class that implements the ActionListener
	 * interface. This listener will be attached to links defined in the
	 * links array. It will start new dialogs based on the sending links.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * Handles actions on the links in the tool bar. The method opens
		 * the appropriate data edit dialog.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// get the source link
			Object source = event.getSource();

			// Sources are matched by identity against the link array; any other source falls
			// through to the scheduler dialog.
			if (source == getDialogLinks()[LINK_ACCOUNTS]) {
				// edit accounts
				new EditAccountsDialog().showDialog();
			} else if (source == getDialogLinks()[LINK_CATEGORIES]) {
				// edit categories
				new EditCategoriesDialog().showDialog();
			} else if (source == getDialogLinks()[LINK_PAYEES]) {
				// edit payees
				new EditPayeesDialog().showDialog();
			} else if (source == getDialogLinks()[LINK_REMINDERS]) {
				// edit reminders
				new EditRemindersDialog().showDialog();
			} else {
				// edit scheduler
				new EditScheduledTransactionsDialog().showDialog();
			}
		}
	}

	/**
	 * The dialog links to trigger links.
	 */
	private Link[] dialogLinks;

	/**
	 * Accounts dialog link.
	 */
	private static final int LINK_ACCOUNTS = 0;

	/**
	 * Categories dialog link.
	 */
	private static final int LINK_CATEGORIES = 1;

	/**
	 * Payees dialog link.
	 */
	private static final int LINK_PAYEES = 2;

	/**
	 * Reminders dialog link.
	 */
	private static final int LINK_REMINDERS = 3;

	/**
	 * Scheduled transactions dialog link.
	 */
	private static final int LINK_SCHEDULER = 4;

	/**
	 * Constructs an edit data tool bar panel.
	 */
	protected EditDataToolBar() {
		// The links must exist before createToolBarPanel adds them to the tool bar.
		createDialogLinks();
		setAnchor(GridBagConstraints.WEST);
		add(createToolBarPanel(), 0, 0, 1, 1, 100, 100);
	}

	/**
	 * Creates a set of links that opens the data dialogs.
	 */
	private void createDialogLinks() {
		ActionHandler handler = new ActionHandler();

		// The size must cover every LINK_* index, 0 through 4.
		dialogLinks = new Link[5];
		for (int index = 0; index < getDialogLinks().length; index++) {
			// Every link underlines only while the mouse hovers over it.
			getDialogLinks()[index] = new Link(true);
		}

		// One handler serves all five links and tells them apart by source.
		ButtonHelper.buildButton(getDialogLinks()[LINK_ACCOUNTS], I18NSharedText.ACCOUNTS, Icons.EDIT_ACCOUNTS_LINK, handler);
		ButtonHelper.buildButton(getDialogLinks()[LINK_CATEGORIES], I18NSharedText.CATEGORIES, Icons.EDIT_CATEGORIES_LINK, handler);
		ButtonHelper.buildButton(getDialogLinks()[LINK_PAYEES], I18NSharedText.PAYEES, Icons.EDIT_PAYEES_LINK, handler);
		ButtonHelper.buildButton(getDialogLinks()[LINK_REMINDERS], I18NSharedText.REMINDERS, Icons.EDIT_REMINDERS_LINK, handler);
		ButtonHelper.buildButton(getDialogLinks()[LINK_SCHEDULER], I18NSharedText.SCHEDULER, Icons.EDIT_SCHEDULER_LINK, handler);
	}

	/**
	 * Creates a new tool bar panel that consists of a label and
	 * a tool bar with all links added to it.
	 *
	 * @return a tool bar panel
	 */
	private Panel createToolBarPanel() {
		// panel is for the label and tool bar, toolBar for the links within separators
		Panel toolBarPanel = new Panel();
		JToolBar toolBar = new JToolBar();
		// This is the gap between neighbouring links: 15 pixels wide and 10 high.
		Dimension separator = new Dimension(15, 10);

		// add the link to the dialogs, with separators
		toolBar.add(getDialogLinks()[LINK_ACCOUNTS]);
		toolBar.addSeparator(separator);
		toolBar.add(getDialogLinks()[LINK_CATEGORIES]);
		toolBar.addSeparator(separator);
		toolBar.add(getDialogLinks()[LINK_PAYEES]);
		toolBar.addSeparator(separator);
		toolBar.add(getDialogLinks()[LINK_REMINDERS]);
		toolBar.addSeparator(separator);
		toolBar.add(getDialogLinks()[LINK_SCHEDULER]);
		// A fixed tool bar cannot be dragged out of the panel.
		toolBar.setFloatable(false);

		// put tool bar and label in panel
		toolBarPanel.add(I18NSharedText.TOOLS + ": ", 0, 0, 1, 1, 0, 100);
		toolBarPanel.add(toolBar, 1, 0, 1, 1, 100, 0);

		return toolBarPanel;
	}

	/**
	 * Gets a the defined links that opens the data dialogs.
	 *
	 * @return an array of links
	 */
	private Link[] getDialogLinks() {
		return dialogLinks;
	}
}
