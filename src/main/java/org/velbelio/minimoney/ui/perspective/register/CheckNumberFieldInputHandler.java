package org.velbelio.minimoney.ui.perspective.register;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Class <code>CheckNumberFieldInputHandler</code> handles user input for the
 * transaction form's <i>Check Number</i> field.
 */
final class CheckNumberFieldInputHandler {

	/**
	 * Class <code>KeyHandler</code> handles user key-pressed events from the
	 * form's <i>Check Number</i> field.
	 */
	private class KeyHandler extends KeyAdapter {

		/**
		 * Handle <i>Check Number</i> field key-pressed events.
		 * 
		 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyPressed(KeyEvent event) {
			int key = event.getKeyCode();

			if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_RIGHT)
					|| (key == KeyEvent.VK_UP)) {
				JTextField field = (JTextField) event.getSource();
				String text = field.getText();
				int check;

				// In an empty field every handled key acts as Right. The caret is then at the end,
				// so the next check number is filled in.
				if (text.length() == 0) {
					key = KeyEvent.VK_RIGHT;
				}
				if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_UP)) {
					check = CheckNumberFieldInputHandler.parseCheckNumber(text);

					// Down stops at 1. Unparsable text counts as 0, so Up on "abc" gives "1".
					if ((key == KeyEvent.VK_DOWN) && (check > 1)) {
						check -= 1;
					} else if (key == KeyEvent.VK_UP) {
						check += 1;
					}
					field.setText(String.valueOf(check));
				} else if ((key == KeyEvent.VK_RIGHT)
						&& (field.getCaretPosition() == text.length())) {
					field.setText(CheckNumberFieldInputHandler.this
							.nextCheckNumber());
				}
			}
		}
	}

	/**
	 * Convert the textual representation of the check number to an integral
	 * value.
	 * 
	 * @param text
	 *            Textual representation of the next check number; may be
	 *            <code>null</code> or empty
	 * @return Integral check number value
	 */
	private static int parseCheckNumber(String text) {
		int check = 0;

		try {
			// Null, empty, non-numeric or out-of-range text throws here and yields 0.
			check = Integer.parseInt(text);
		} catch (Exception exception) {
			check = 0;
		}
		return check;
	}

	private Form form;

	/**
	 * Build a <code>CheckNumberFieldInputHandler</code> instance.
	 * 
	 * @param form
	 *            Transaction form
	 */
	protected CheckNumberFieldInputHandler(Form form) {
		super();

		this.setForm(form);
		getForm().getField(FormFieldKeys.CHECK_NUMBER).addKeyListener(
				new CheckNumberFieldInputHandler.KeyHandler());
	}

	/**
	 * Return the form whose check number field is handled.
	 * 
	 * @return Transaction form
	 */
	private Form getForm() {
		return this.form;
	}

	/**
	 * Return the next check number of the <i>Pay From</i> account for a
	 * transfer, or of the register's account otherwise.
	 * 
	 * @return Next check number
	 */
	private String nextCheckNumber() {
		Account account = null;

		// A transfer's check comes from the Pay From account, looked up by the name in that field.
		if (getForm().getType() == FormTypeKeys.TRANSFER) {
			account = (Account) ModelWrapper.getAccounts().get(
					getForm().getPayFrom());
		} else {
			account = RegisterUtilities.getAccount();
		}
		return RegisterUtilities.nextCheckNumberFor(account);
	}

	/**
	 * Set the form whose check number field is handled.
	 * 
	 * @param form
	 *            Transaction form
	 */
	private void setForm(Form form) {
		this.form = form;
	}
}
