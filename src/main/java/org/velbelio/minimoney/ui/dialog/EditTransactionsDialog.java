/*
 * Edits several register transactions of one account in a single step. The outer object builds the
 * four field editors and their check boxes, seeds them from the first row, and only then creates
 * the window. The window's constructor lays them out and wires one handler to the boxes, the
 * calendar link and the buttons. A check box only enables its field, and nothing changes until OK.
 * Then applyChanges visits every row, takes each transaction (and the matching transfer in the
 * other account) out of its account, applies the checked fields and adds it back. showDialog
 * reports whether OK was pressed.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.model.util.TransferHelper;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.perspective.register.RegisterTransaction;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class changes several transactions of an account at once: each field whose box is checked
 * is given to every transaction. Transfers keep their payee and category, and the other side of a
 * transfer follows the changes of date and notes.
 */
public final class EditTransactionsDialog {

	/**
	 * The dialog window; {@link EditTransactionsDialog#showDialog()} returns a value, which an
	 * {@link ApplicationDialog} cannot.
	 */
	private final class EditWindow extends ApplicationDialog {

		/**
		 * This class is the action handler of the check boxes, the date link and the buttons.
		 */
		private class ActionHandler implements ActionListener {

			/**
			 * A check box enables its field; OK applies the checked fields, and both buttons close
			 * the dialog.
			 * 
			 * @param inEvent
			 *        The action event being fired
			 */
			@Override
			public void actionPerformed(final ActionEvent inEvent) {
				// One handler serves three kinds of source, told apart by type and identity;
				// anything that is neither a check box nor the date link is one of the two
				// buttons.
				final Object source = inEvent.getSource();

				if (source instanceof CheckBox) {
					// Re-reads every box, not just the one clicked, so the field states always
					// match the boxes.
					enableFields();
				} else if (source == getDateLink()) {
					// The calendar opens on the date currently typed, and parseDate passes it null
					// when the text is not a date.
					final Date date = DialogFactory.showDateDialog(parseDate());
					// The chosen day is written back as text in the same format parseDate reads,
					// so the field stays the one place the date is kept.
					getDateField().setText(ApplicationProperties.UI_DATE_FORMAT.format(date));
				} else {
					// Changes are applied here, before dispose, so by the time the outer
					// showDialog returns true the transactions are already updated.
					setAccepted(inEvent.getActionCommand().equals("OK"));
					if (wasAccepted()) {
						applyChanges();
					}
					dispose();
				}
			}
		}

		/**
		 * Constructor for the class.
		 */
		EditWindow() {
			super(500, 330);

			final Panel panel = getContentPane();
			final ActionHandler handler = new ActionHandler();

			for (final CheckBox checkBox : getCheckBoxes()) {
				checkBox.addActionListener(handler);
			}
			ButtonHelper.buildButton(getDateLink(), Icons.DATE, handler, "", I18NSharedText.DATE_TIP);

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(new DialogHeader(getProperty("title"), getProperty("description"), null), 0, 0, 1, 1, 0, 0);
			panel.add(createFieldsPanel(), 0, 1, 1, 1, 100, 100);
			panel.add(createOKCancelButtonPanel(getProperty("ok"), getProperty("cancel"), handler), 0, 2, 1, 1, 0, 0);
			// Called once here so the fields start in step with the boxes before the user touches
			// any.
			enableFields();
		}

		/**
		 * This method is used to create the panel with a check box and a field for each change.
		 * 
		 * @return The fields panel.
		 */
		private Panel createFieldsPanel() {
			final Panel panel = new Panel();

			panel.setAnchor(GridBagConstraints.WEST);
			// The row of each box equals its index, which is why the FIELD_ constants also serve
			// as row numbers for the fields beside them.
			for (int index = 0; index < getCheckBoxes().length; index++) {
				panel.add(getCheckBoxes()[index], 0, index, 1, 1, 0, 25);
			}
			panel.setFill(GridBagConstraints.HORIZONTAL);
			// Payee, category and notes span columns 1 and 2; the date field leaves column 2 for
			// the calendar link and takes all the spare width.
			panel.add(getPayeeChooser(), 1, FIELD_PAYEE, 2, 1, 0, 0);
			panel.add(getCategoryChooser(), 1, FIELD_CATEGORY, 2, 1, 0, 0);
			panel.add(getDateField(), 1, FIELD_DATE, 1, 1, 100, 0);
			panel.add(getDateLink(), 2, FIELD_DATE, 1, 1, 0, 0);
			panel.add(getNotesField(), 1, FIELD_NOTES, 2, 1, 0, 0);
			panel.setInsets(new Insets(10, 15, 10, 15));

			return panel;
		}

		/**
		 * Enables the fields whose box is checked.
		 */
		private void enableFields() {
			// The array must list the fields in FIELD_ order, since field i is enabled by box i.
			final JComponent[] fields = {getPayeeChooser(), getCategoryChooser(), getDateField(), getNotesField()};

			for (int index = 0; index < fields.length; index++) {
				fields[index].setEnabled(getCheckBoxes()[index].isSelected());
			}
			// The link is not in the array, so it follows the date box separately.
			getDateLink().setEnabled(getCheckBoxes()[FIELD_DATE].isSelected());
		}

		/**
		 * Shows the dialog until it is closed.
		 */
		@Override
		public void showDialog() {
			runDialog();
		}
	}

	/**
	 * Positions in checkBoxes, which are also the rows of the fields.
	 */
	private static final int FIELD_PAYEE = 0;
	private static final int FIELD_CATEGORY = 1;
	private static final int FIELD_DATE = 2;
	private static final int FIELD_NOTES = 3;

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("EditTransactionsDialog." + value);
	}

	/** The account of the transactions */
	private final Account account;
	/** The category chooser */
	private final ComboBox categoryChooser;
	/** One check box for each field */
	private final CheckBox[] checkBoxes;
	/** The date field */
	private final TextField dateField;
	/** The link that opens the calendar */
	private final Link dateLink;
	/** The notes field */
	private final TextField notesField;
	/** The payee chooser */
	private final DataElementComboBoxChooser payeeChooser;
	/** The rows to change */
	private final List<RegisterTransaction> rows;
	/** The dialog window */
	private final EditWindow window;

	/**
	 * Constructor for the class. The fields start with the values of the first row.
	 * 
	 * @param account
	 *        The account of the transactions
	 * @param rows
	 *        The register rows of the transactions to change
	 */
	public EditTransactionsDialog(final Account account, final List<RegisterTransaction> rows) {
		// Needs at least one row: the first row's transaction gives every field its starting
		// value.
		final Transaction first = rows.get(0).getTransaction();

		this.account = account;
		this.rows = rows;
		// The box order must follow FIELD_PAYEE to FIELD_NOTES, because every lookup indexes this
		// array by those constants.
		checkBoxes = new CheckBox[] {new CheckBox(I18NSharedText.PAYEE), new CheckBox(I18NSharedText.CATEGORY),
				new CheckBox(I18NSharedText.DATE), new CheckBox(I18NSharedText.NOTES)};
		payeeChooser = new DataElementComboBoxChooser(ModelWrapper.getPayees());
		// The chooser lists the names from SplitDialog.getCategoryNames, and applyChanges stores
		// the chosen name as a string.
		categoryChooser = new ComboBox(SplitDialog.getCategoryNames());
		dateField = new TextField();
		dateLink = new Link();
		notesField = new TextField();

		getPayeeChooser().setSelectedItem(first.getPayee());
		// A split has no single category to show, so the chooser keeps its default selection in
		// that case.
		if (first.getCategoryType() == Transaction.CategoryTypeKeys.SINGLE) {
			getCategoryChooser().setSelectedItem(first.getCategory());
		}
		getDateField().setText(ApplicationProperties.UI_DATE_FORMAT.format(first.getDate()));
		getNotesField().setText(first.getNotes());
		// The window is created last because its constructor reads the boxes, fields and link
		// built above.
		window = new EditWindow();
	}

	/**
	 * Gives the checked fields to every transaction. A transaction is taken out of its account
	 * while it changes, so the account keeps its transactions in order.
	 */
	private void applyChanges() {
		for (final RegisterTransaction row : getRows()) {
			final Transaction trans = row.getTransaction();
			// A null result means the row has no transfer counterpart, so only this account is
			// touched.
			final Transaction transfer = TransferHelper.getTransferReference(trans, getAccount());
			Account other = null;

			// This account's copy stays out until the other side has been updated and added back.
			getAccount().removeTransaction(trans);
			if (transfer != null) {
				// For a transfer, this side's payee holds the other account's name, which serves
				// here as the key into the accounts.
				other = (Account) ModelWrapper.getAccounts().get(trans.getPayee());
				other.removeTransaction(transfer);
				// Passing the transfer through the same method keeps its payee and category, since
				// it is a transfer too, and copies only the checked date and notes.
				applyChanges(transfer);
				other.addTransaction(transfer);
			}
			applyChanges(trans);
			getAccount().addTransaction(trans);
		}
	}

	/**
	 * Gives the checked fields to one transaction; a transfer keeps its payee and category.
	 * 
	 * @param trans
	 *        The transaction to change
	 */
	private void applyChanges(final Transaction trans) {
		// Parsed once per call, so a transaction and its transfer get the same value from the same
		// text.
		final Date date = parseDate();

		// Transfers skip payee and category, since their payee names the linked account.
		if (!TransactionHelper.isTransfer(trans)) {
			// A checked payee box with nothing selected leaves the payee alone.
			if (getCheckBoxes()[FIELD_PAYEE].isSelected() && (getPayeeChooser().getSelectedItem() != null)) {
				trans.setPayee(getPayeeChooser().getSelectedItem());
			}
			if (getCheckBoxes()[FIELD_CATEGORY].isSelected()) {
				// A split becomes a single category.
				trans.setCategory((String) getCategoryChooser().getSelectedItem());
				trans.setCategoryType(Transaction.CategoryTypeKeys.SINGLE);
			}
		}
		if (getCheckBoxes()[FIELD_DATE].isSelected() && (date != null)) {
			trans.setDate(date);
		}
		// Notes are copied even when empty, so checking the box with a blank field clears the
		// notes.
		if (getCheckBoxes()[FIELD_NOTES].isSelected()) {
			trans.setNotes(getNotesField().getText());
		}
	}

	/**
	 * @return The account of the transactions.
	 */
	private Account getAccount() {
		return account;
	}

	/**
	 * @return The category chooser.
	 */
	private ComboBox getCategoryChooser() {
		return categoryChooser;
	}

	/**
	 * @return The check boxes, one for each field.
	 */
	private CheckBox[] getCheckBoxes() {
		return checkBoxes;
	}

	/**
	 * @return The date field.
	 */
	private TextField getDateField() {
		return dateField;
	}

	/**
	 * @return The link that opens the calendar.
	 */
	private Link getDateLink() {
		return dateLink;
	}

	/**
	 * @return The notes field.
	 */
	private TextField getNotesField() {
		return notesField;
	}

	/**
	 * @return The payee chooser.
	 */
	private DataElementComboBoxChooser getPayeeChooser() {
		return payeeChooser;
	}

	/**
	 * @return The rows to change.
	 */
	private List<RegisterTransaction> getRows() {
		return rows;
	}

	/**
	 * Reads the date field.
	 * 
	 * @return The date, or <code>null</code> when the text is not a date
	 */
	private Date parseDate() {
		Date date = null;

		try {
			// The same UI_DATE_FORMAT writes this field in the constructor and after the calendar
			// closes, so text it produced parses back.
			date = ApplicationProperties.UI_DATE_FORMAT.parse(getDateField().getText());
		} catch (final Exception exception) {
			// A text that is not a date leaves the dates unchanged
		}
		return date;
	}

	/**
	 * Shows the dialog until the user accepts or cancels it; on OK the transactions are changed.
	 * 
	 * @return <code>true</code> if the user accepted the dialog
	 */
	public boolean showDialog() {
		window.showDialog();
		return window.wasAccepted();
	}
}
