package org.velbelio.minimoney.ui.perspective.register;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.ui.ComboBox;

/**
 * Class <code>AutoCompleteFormHandler</code> handles the completion of other
 * frequently entered transaction fields.
 */
final class AutoCompleteFormHandler {
	private Form form;

	/**
	 * Class <code>FocusHandler</code> handles the transfer of input focus from
	 * the form's <i>Pay From</i> field.
	 */
	private class FocusHandler extends FocusAdapter {

		/**
		 * Handle <i>Pay From</i> input field loss of input focus.
		 * 
		 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent event) {
			// Leaving the Pay From field is one of three triggers for auto-completion, along with
			// the Enter key and the dropdown closing.
			if (AutoCompleteFormHandler.this.canAutoComplete()) {
				AutoCompleteFormHandler.this.doAutoComplete();
			}
		}
	}

	/**
	 * Class <code>KeyHandler</code> handles user input from the form's keyboard.
	 */
	private class KeyHandler extends KeyAdapter {

		/**
		 * Handle selected <i>Pay From</i> field key-released events.
		 * 
		 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyReleased(KeyEvent event) {
			// Enter auto-completes when it can; otherwise it still moves the user on to the amount
			// field.
			if (event.getKeyChar() == '\n') {
				if (AutoCompleteFormHandler.this.canAutoComplete()) {
					AutoCompleteFormHandler.this.doAutoComplete();
				} else {
					AutoCompleteFormHandler.this.selectAmountField();
				}
			}
		}
	}

	/**
	 * Class <code>MenuHandler</code> handles user input of a dropdown menu from
	 * the form's <i>Pay From</i> select field.
	 */
	private class MenuHandler implements PopupMenuListener {

		/**
		 * Handle cancelation of the popup menu.
		 * 
		 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuCanceled(PopupMenuEvent event) {
			// Nothing to do here
		}

		/**
		 * Handle the menu no longer being visible.
		 * 
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
			if (AutoCompleteFormHandler.this.canAutoComplete()) {
				AutoCompleteFormHandler.this.doAutoComplete();
			}
		}

		/**
		 * Handle the menu becoming visible.
		 * 
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			// Nothing to do here
		}
	}

	/**
	 * Build a <code>AutoCompleteFormHandler</code> instance.
	 * 
	 * @param form
	 *            Transaction form
	 */
	protected AutoCompleteFormHandler(Form form) {
		super();

		setForm(form);

		ComboBox comboBox = form.getPayFromChooser();

		// All three listeners check canAutoComplete first. A completed form then has a category,
		// so a later trigger does not overwrite it.
		comboBox.addPopupMenuListener(new AutoCompleteFormHandler.MenuHandler());
		comboBox.getTextField().addKeyListener(
				new AutoCompleteFormHandler.KeyHandler());
		comboBox.getTextField().addFocusListener(
				new AutoCompleteFormHandler.FocusHandler());
	}

	/**
	 * Verify if auto-complete is possible.
	 * 
	 * @return If auto-complete should be applied
	 */
	private boolean canAutoComplete() {
		String category = getForm().getPayToChooser().getSelectedItem();
		String payee = getForm().getPayFrom();
		boolean result = false;

		// Completion only runs with a payee and no category yet, so a category the user already
		// picked is kept.
		if ((payee.length() != 0) && (category.length() == 0)) {
			result = true;
		}
		return result;
	}

	/**
	 * Complete the form's fields from the last matching transaction of the
	 * same payee.
	 */
	private void doAutoComplete() {
		Account account = RegisterUtilities.getAccount();
		String category = null;
		String check = "";
		String payee = getForm().getPayFrom();
		double amount = 0;
		boolean isIncome = (getForm().getType() == FormTypeKeys.INCOME);

		// Later matches overwrite earlier ones, so the last matching transaction in the account's
		// order supplies the values.
		for (Transaction trans : account.getTransactions()) {
			// The payee must match exactly, and the income or expense direction must match the
			// form's type.
			if (trans.getPayee().equals(payee)
					&& (isIncome == TransactionHelper.isIncome(trans))) {
				// The sign is dropped; the form's type carries the direction.
				amount = Math.abs(trans.getAmount());
				category = trans.getCategory();
				check = trans.getCheckNumber();

				// For a split transaction only the first split category is offered.
				if (trans.getCategoryType() == Transaction.CategoryTypeKeys.SPLIT) {
					CategorySplit split = new CategorySplit(category, amount);

					category = split.getCategory(0);
				}
			}
		}

		// A null category means no transaction matched, and the form is left untouched.
		if (category != null) {
			getForm().getPayToChooser().setSelectedItem(category);

			// A zero amount counts as not entered, so an amount the user typed is never replaced.
			if (getForm().getAmount() == 0) {
				getForm().setAmount(amount);
				selectAmountField();
			}
			// The matched check number is not copied. If the match had one and the field is empty,
			// the account's next check number is filled in.
			if ((check.length() != 0)
					&& (getForm().getField(FormFieldKeys.CHECK_NUMBER)
							.getText().length() == 0)) {
				getForm()
						.getField(FormFieldKeys.CHECK_NUMBER)
						.setText(
								RegisterUtilities
										.nextCheckNumberFor(account));
			}
		}
	}

	/**
	 * Return the form on which the auto-completion logic applies
	 * 
	 * @return Transaction form
	 */
	private Form getForm() {
		return this.form;
	}

	/**
	 * Move the input focus to the amount field and highlight its contents.
	 */
	private void selectAmountField() {
		getForm().getField(FormFieldKeys.AMOUNT).requestFocus();
		getForm().getField(FormFieldKeys.AMOUNT).selectAll();
	}

	/**
	 * Set the form associated with the auto-completion logic.
	 * 
	 * @param form
	 *            Transaction form
	 */
	private void setForm(Form form) {
		this.form = form;
	}
}
