/*
 * Registers four accounts, a Food expense, a Salary income and a Landlord payee, sets total
 * balances and turns register views by month off, then opens the window once. Tests drive the
 * register perspective on the event thread. newEntry opens an account's register, picks a form by
 * its tab title and presses New. The test then fills fields and submits, and reads back the
 * account's last transaction, the register's row count and its balance label. The window and
 * accounts are shared, so each test that enters a transaction uses an account no other test enters
 * into, which keeps row counts and balances predictable.
 */
package org.velbelio.minimoney.ui.perspective.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.button;
import static org.velbelio.minimoney.UserRobot.findAll;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.perspectives;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.ModelFixture;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.SearchWidget;
import org.velbelio.minimoney.ui.table.RegisterTable;

/**
 * The register's forms enter an expense, an income and a transfer; each shows in its account's register and
 * balance. Next fills in the next check number.
 */
public class RegisterPerspectiveTest {
	/**
	 * Brokerage starts empty and only receives the transfer from Savings, which starts at 500.
	 */
	private static Account brokerage = new Account(AccountTypeKeys.DEPOSIT, "Brokerage");
	private static Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking", 1000);
	private static Account savings = new Account(AccountTypeKeys.DEPOSIT, "Savings", 500);
	private static Account wallet = new Account(AccountTypeKeys.CASH, "Wallet");

	@BeforeClass
	public static void openWindow() throws Exception {
		UserRobot.reset();
		// Total balance makes the label show the account's whole balance after each entry.
		ApplicationProperties.setBalanceType(BalanceTypeKeys.TOTAL);
		ApplicationProperties.setRegisterViewsByMonth(false);
		for (Account account : new Account[] {brokerage, checking, savings, wallet}) {
			ModelWrapper.getAccounts().add(account);
		}
		ModelWrapper.getExpenses().add(new Category("Food"));
		ModelWrapper.getIncome().add(new Category("Salary"));
		ModelWrapper.getPayees().add(new Payee("Landlord"));
		UserRobot.openWindow();
	}

	@AfterClass
	public static void close() throws Exception {
		UserRobot.hideWindow();
	}

	private static RegisterPerspective register() {
		return (RegisterPerspective) perspectives().getPerspective(PerspectiveKeys.REGISTER);
	}

	/** Opens the account's register, picks the form by its title and presses New. */
	private static Form newEntry(Account account, String title, FormTypeKeys type) {
		perspectives().openRegisterFor(account);
		button(register(), title).doClick();
		for (Form form : findAll(register(), Form.class)) {
			// The first form of the wanted type gets New pressed and is returned.
			if (form.getType() == type) {
				form.getButton(FormButtonKeys.NEW).doClick();
				return form;
			}
		}
		// No form of that type fails the test, with the type as the message.
		throw new AssertionError(type);
	}

	private static void assertRegister(int rows, String balance) {
		// Rows are counted in the first register table. The balance is the second label of the
		// first balance panel, bold with a trailing non-breaking space.
		assertEquals(rows, findAll(register(), RegisterTable.class).get(0).getElementCount());
		JLabel label = findAll(findAll(register(), BalancePanel.class).get(0), JLabel.class).get(1);
		assertEquals("<html><b>" + balance + "</b>&nbsp;</html>", label.getText());
	}

	/** Releases the key on the component, as the keyboard does once the key has acted. */
	private static void release(Component component, int key, char ch) {
		// Sends a bare KEY_RELEASED with no modifiers, which is the event the field and table
		// listeners in these tests react to.
		component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, ch));
	}

	private static Transaction last(Account account) {
		// Takes the last transaction in list order and throws IndexOutOfBoundsException on an
		// account with none.
		return account.getTransactions().get(account.getTransactions().size() - 1);
	}

	@Test
	public void expenseIsEnteredWithANewPayee() throws Exception {
		onEventThread(() -> {
			Form form = newEntry(checking, "Withdrawal", FormTypeKeys.EXPENSE);
			// The payee is typed rather than chosen from the list, so it is new and has to be
			// created on entry.
			form.getPayFromChooser().getTextField().setText("Grocer");
			form.getPayToChooser().setSelectedItem("Food");
			form.getField(FormFieldKeys.AMOUNT).setText("25.50");
			form.getButton(FormButtonKeys.ENTER).doClick();

			// The expense is stored as a negative amount, so 1000 - 25.50 leaves 974.50.
			assertEquals(-25.5, last(checking).getAmount(), 0);
			assertEquals("Food", last(checking).getCategory());
			assertNotNull(ModelWrapper.getPayees().get("Grocer"));
			assertRegister(1, "974.50");
			// The new row is selected and shown read-only, ready for Edit.
			assertEquals("Grocer", form.getPayFrom());
			assertEquals("25.50", form.getField(FormFieldKeys.AMOUNT).getText());
			assertTrue(form.getButton(FormButtonKeys.EDIT).isEnabled());
			assertFalse(form.getButton(FormButtonKeys.ENTER).isEnabled());
		});
	}

	@Test
	public void incomeIsEnteredInACashAccount() throws Exception {
		onEventThread(() -> {
			Form form = newEntry(wallet, "Receive", FormTypeKeys.INCOME);
			form.getPayFromChooser().getTextField().setText("Employer");
			form.getPayToChooser().setSelectedItem("Salary");
			// Grouping commas are accepted, and "1,200.00" is parsed as 1200.
			form.getField(FormFieldKeys.AMOUNT).setText("1,200.00");
			form.getButton(FormButtonKeys.ENTER).doClick();

			assertEquals(1200, last(wallet).getAmount(), 0);
			assertEquals("Salary", last(wallet).getCategory());
			// Wallet starts with no balance, so the balance equals the income.
			assertRegister(1, "1,200.00");
		});
	}

	@Test
	public void transferAddsTheBackTransferToTheOtherAccount() throws Exception {
		onEventThread(() -> {
			Form form = newEntry(savings, "Transfer", FormTypeKeys.TRANSFER);
			form.getPayToChooser().setSelectedItem("Brokerage");
			form.getField(FormFieldKeys.AMOUNT).setText("300");
			// Enter in a field submits.
			form.getField(FormFieldKeys.AMOUNT).postActionEvent();

			// Savings gets -300 as a transfer to Brokerage, and Brokerage gets the mirror +300
			// with Savings as payee, leaving 500 - 300 = 200.
			assertEquals(-300, last(savings).getAmount(), 0);
			assertEquals(Transaction.CategoryTypeKeys.TRANSFER_TO, last(savings).getCategoryType());
			assertEquals("Brokerage", last(savings).getPayee());
			assertEquals(300, last(brokerage).getAmount(), 0);
			assertEquals("Savings", last(brokerage).getPayee());
			assertRegister(1, "200.00");
		});
	}

	@Test
	public void nextCheckNumberSkipsCheckNumbersThatAreNotNumbers() throws Exception {
		Account bank = new Account(AccountTypeKeys.DEPOSIT, "Bank");
		String[] checks = {"101", "102", "ATM"};
		for (int day = 1; day <= checks.length; day++) {
			// Three withdrawals on March 1 to 3, 2024, with check numbers 101, 102 and ATM.
			ModelFixture.add(bank, ModelFixture.date(2024, 3, day), -10, "Shop", "Food", Transaction.CategoryTypeKeys.SINGLE)
				.setCheckNumber(checks[day - 1]);
		}
		ModelWrapper.getAccounts().add(bank);
		onEventThread(() -> {
			Form form = newEntry(bank, "Withdrawal", FormTypeKeys.EXPENSE);
			form.getButton(FormButtonKeys.NEXT).doClick();
			// ATM is passed over, so the next number follows 102.
			assertEquals("103", form.getField(FormFieldKeys.CHECK_NUMBER).getText());
		});
	}

	@Test
	public void payeeCompletionLeavesTheCaretKeysAlone() throws Exception {
		onEventThread(() -> {
			JTextField field = newEntry(checking, "Withdrawal", FormTypeKeys.EXPENSE).getPayFromChooser().getTextField();
			field.setText("Lan");
			// Releasing n after "Lan" completes to the Landlord payee and selects the completed
			// part, "dlord".
			release(field, KeyEvent.VK_N, 'n');
			assertEquals("Landlord", field.getText());
			assertEquals("dlord", field.getSelectedText());
			// Home has moved the caret to the start when it is released.
			field.setCaretPosition(0);
			release(field, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
			// Releasing Home leaves the caret alone and clears the completed selection instead of
			// completing again.
			assertNull(field.getSelectedText());
		});
	}

	@Test
	public void searchFollowsTheDeleteKey() throws Exception {
		Account shops = new Account(AccountTypeKeys.DEPOSIT, "Shops");
		ModelFixture.add(shops, -5, "Bakery", "Food", Transaction.CategoryTypeKeys.SINGLE);
		ModelFixture.add(shops, -9, "Grocer", "Food", Transaction.CategoryTypeKeys.SINGLE);
		ModelWrapper.getAccounts().add(shops);
		onEventThread(() -> {
			perspectives().openRegisterFor(shops);
			TextField field = findAll(findAll(register(), SearchWidget.class).get(0), TextField.class).get(0);
			// Calls the focus listeners directly, as a real focus change would, before any text is
			// typed.
			for (FocusListener listener : field.getFocusListeners()) {
				listener.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			}
			field.setText("Bakeryx");
			// "Bakeryx" matches neither payee, so no rows are left.
			release(field, KeyEvent.VK_X, 'x');
			assertEquals(0, findAll(register(), RegisterTable.class).get(0).getElementCount());
			field.setText("Bakery");
			// Releasing Delete after the text is cut back to "Bakery" filters again and finds the
			// one Bakery row. VK_DELETE also serves as the key char.
			release(field, KeyEvent.VK_DELETE, (char) KeyEvent.VK_DELETE);
			assertEquals(1, findAll(register(), RegisterTable.class).get(0).getElementCount());
		});
	}

	@Test
	public void registerKeysNeedASelectedRow() throws Exception {
		Account empty = new Account(AccountTypeKeys.DEPOSIT, "Empty");
		ModelWrapper.getAccounts().add(empty);
		onEventThread(() -> {
			perspectives().openRegisterFor(empty);
			// The register has no rows and none selected, so the test passes if releasing r does
			// not throw.
			release(findAll(register(), RegisterTable.class).get(0), KeyEvent.VK_R, 'r');
		});
	}
}
