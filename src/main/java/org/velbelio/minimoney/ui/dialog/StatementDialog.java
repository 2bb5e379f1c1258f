package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.AccountStatement;
import org.velbelio.minimoney.report.AccountStatementWriter;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.chooser.DateRangeChooser;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class represents a dialog for the creation of a statement.
 * 
 */
public final class StatementDialog extends ApplicationDialog {

	/**
	 * This class is the main action handler for this dialog.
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

			final Object source = inEvent.getSource();

			// The check boxes never read their own state here; each click flips the stored
			// setting. Box and setting only stay in step because createCheckBoxes loads each box
			// from the same setting.
			if (source == getCheckBoxes()[INCLUDE_CATEGORIES_INDEX]) {
				// Save the settings
				ApplicationProperties
						.setIncludeCategoriesInStatement(!ApplicationProperties.includeCategoriesInStatement());
			} else if (source == getCheckBoxes()[INCLUDE_CHECK_INDEX]) {
				ApplicationProperties.setIncludeCheckInStatement(!ApplicationProperties.includeCheckInStatement());
			} else if (source == getCheckBoxes()[INCLUDE_NOTES_INDEX]) {
				ApplicationProperties.setIncludeNotesInStatement(!ApplicationProperties.includeNotesInStatement());
			} else {
				// Any source other than the three check boxes is taken to be a button of the
				// OK/Cancel panel. Only the "OK" command counts as accepted.
				setAccepted(inEvent.getActionCommand().equals("OK"));

				// After a statement is generated the dialog stays open, so several statements can
				// be created in one session. Only the Close path disposes it.
				if (wasAccepted()) {
					// The chooser holds account identifiers, not accounts (see the constructor),
					// so the selection is looked up in the accounts collection and cast to
					// Account.
					final Account account = (Account) ModelWrapper.getAccounts().get(
							getAccountChooser().getSelectedItem());
					final AccountStatement statement =
							AccountStatement.createAccountStatement(account, getDateRangeChooser().getDateRange());
					AccountStatementWriter.generate(statement);
				} else {
					dispose();
				}
			}
		}
	}

	/**
	 * Positions in checkBoxes. They must stay below the array size set in createCheckBoxes.
	 */
	private static final int INCLUDE_CATEGORIES_INDEX = 0;
	private static final int INCLUDE_CHECK_INDEX = 1;
	private static final int INCLUDE_NOTES_INDEX = 2;

	/**
	 * This method is used to create a DialogHeader.
	 * 
	 * @return The DialogHeader.
	 */
	private static DialogHeader createDialogHeader() {
		return new DialogHeader(I18NSharedText.CREATE_STATEMENT, getProperty("header.description"),
				Icons.DIALOG_STATEMENT);
	}

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		// Keys are scoped to this dialog, e.g. "notes" becomes "StatementDialog.notes".
		return I18NHelper.getProperty("StatementDialog." + value);
	}

	/** The Account Chooser */
	private DataElementComboBoxChooser accountChooser;
	/** This array contains all the checkbox of this dialog. */
	private CheckBox[] checkBoxes;
	/** The Date Range Chooser */
	private DateRangeChooser dateRangeChooser;

	/**
	 * Constructor for the class.
	 * 
	 * @param account
	 *        the optional account to select in the account chooser
	 * 
	 */
	public StatementDialog(final Account account) {
		super(600, 415);

		setAccountChooser(new DataElementComboBoxChooser(ModelWrapper.getAccounts()));
		setDateRangeChooser(new DateRangeChooser());
		// The choosers and check boxes must exist before buildMainPanel, because the panel
		// builders read them through the getters.
		createCheckBoxes();

		buildMainPanel();
		// Selection happens after the chooser is filled and placed. A null account leaves the
		// chooser's default selection.
		if (account != null) {
			getAccountChooser().setSelectedItem(account.getIdentifier());
		}
	}

	/**
	 * This creates the layout of the dialog.
	 */
	private void buildMainPanel() {
		final Panel panel = getContentPane();

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(createDialogHeader(), 0, 0, 1, 1, 0, 0);
		panel.add(createReportOptionsPanel(), 0, 1, 1, 1, 100, 100);
		panel.add(createOKCancelButtonPanel(I18NSharedText.CREATE, I18NSharedText.CLOSE, new ActionHandler()), 0, 2, 1,
				1, 0, 0);
	}

	/**
	 * This method is used to create an account chooser panel.
	 * 
	 * @return The account chooser panel.
	 */
	private Panel createAccountChooserPanel() {
		final Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(I18NSharedText.ACCOUNT + ": ", 0, 0, 1, 1, 0, 100);
		panel.setFill(GridBagConstraints.HORIZONTAL);
		panel.add(getAccountChooser(), 1, 0, 1, 1, 0, 0);
		panel.addSpacer(2, 0, 1, 1, 100, 0);
		panel.addEmptyCellAt(1, 1, 32);

		return panel;
	}

	/**
	 * This method will create the different check boxes for this dialog.
	 */
	private void createCheckBoxes() {
		final ActionHandler handler = new ActionHandler();

		// Three entries, one for each INCLUDE_*_INDEX constant.
		checkBoxes = new CheckBox[3];
		for (int index = 0; index < getCheckBoxes().length; index++) {
			getCheckBoxes()[index] = new CheckBox();
		}
		ButtonHelper.buildButton(getCheckBoxes()[INCLUDE_CATEGORIES_INDEX], I18NSharedText.INCLUDE_CATEGORIES, handler);
		ButtonHelper.buildButton(getCheckBoxes()[INCLUDE_CHECK_INDEX], getProperty("check"), handler);
		ButtonHelper.buildButton(getCheckBoxes()[INCLUDE_NOTES_INDEX], getProperty("notes"), handler);

		// Load the settings
		getCheckBoxes()[INCLUDE_CATEGORIES_INDEX].setSelected(ApplicationProperties.includeCategoriesInStatement());
		getCheckBoxes()[INCLUDE_CHECK_INDEX].setSelected(ApplicationProperties.includeCheckInStatement());
		getCheckBoxes()[INCLUDE_NOTES_INDEX].setSelected(ApplicationProperties.includeNotesInStatement());
	}

	/**
	 * This method is used to create the more options panel.
	 * 
	 * @return The more options panel.
	 */
	private Panel createMoreOptionsPanel() {
		final Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.WEST);
		// Check and categories share column 0, and notes sits in column 1. The weights 25 and 75
		// split any extra width between the two columns.
		panel.add(getCheckBoxes()[INCLUDE_CHECK_INDEX], 0, 0, 1, 1, 25, 50);
		panel.add(getCheckBoxes()[INCLUDE_CATEGORIES_INDEX], 0, 1, 1, 1, 0, 50);
		panel.add(getCheckBoxes()[INCLUDE_NOTES_INDEX], 1, 0, 1, 1, 75, 0);
		panel.setBorder(BorderFactory.createTitledBorder(I18NSharedText.MORE_OPTIONS, false));

		return panel;
	}

	/**
	 * This method is used to create the report options panel.
	 * 
	 * @return The report options panel.
	 */
	private Panel createReportOptionsPanel() {
		final Panel panel = new Panel();

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(createAccountChooserPanel(), 0, 0, 1, 1, 0, 0);

		panel.setAnchor(GridBagConstraints.WEST);
		panel.setFill(GridBagConstraints.NONE);
		// With no fill, the date chooser keeps its preferred size and is anchored west while
		// taking the spare space.
		panel.add(getDateRangeChooser(), 0, 1, 1, 1, 100, 100);
		panel.addEmptyCellAt(0, 2);

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(createMoreOptionsPanel(), 0, 3, 1, 1, 0, 0);

		panel.setInsets(new Insets(25, 15, 5, 15));
		getDateRangeChooser().setBorder(
				BorderFactory.createTitledBorder(getProperty("statement_period"), false));

		return panel;
	}

	/**
	 * This method will return the account chooser
	 * 
	 * @return The account chooser.
	 */
	private DataElementComboBoxChooser getAccountChooser() {
		return accountChooser;
	}

	/**
	 * This method will return the check boxes of this dialog.
	 * 
	 * @return The check boxes of this dialog.
	 */
	private CheckBox[] getCheckBoxes() {
		return checkBoxes;
	}

	/**
	 * This method is used to get the date range chooser.
	 * 
	 * @return The date range chooser.
	 */
	private DateRangeChooser getDateRangeChooser() {
		return dateRangeChooser;
	}

	/**
	 * This method is used to set the account chooser.
	 * 
	 * @param inAccountChooser
	 *        The account chooser.
	 */
	private void setAccountChooser(final DataElementComboBoxChooser inAccountChooser) {
		accountChooser = inAccountChooser;
	}

	/**
	 * This method is used to set the date range chooser.
	 * 
	 * @param inDateRangeChooser
	 *        The date range chooser.
	 */
	private void setDateRangeChooser(final DateRangeChooser inDateRangeChooser) {
		dateRangeChooser = inDateRangeChooser;
	}

	/**
	 * This is the main entry point for drawing our dialog.
	 */
	@Override
	public void showDialog() {
		// With no accounts there is nothing to select or look up, so Create is disabled before the
		// dialog runs.
		if (ModelWrapper.getAccounts().getCollection().size() == 0) {
			getOKButton().setEnabled(false);
		}

		runDialog();
	}
}
