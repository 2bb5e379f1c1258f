/*
 * Shows each Tools data dialog through UserRobot and drives it with click, which presses a
 * labelled button and answers the prompts that follow with handlers such as type and yes. The
 * tests build model data through ModelWrapper and act in the dialog. They then assert on the
 * shared model lists and on transactions that refer to the changed element by name. setUp calls
 * UserRobot.reset before each test, and the checks that lists end empty assume nothing is left
 * from earlier tests.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.click;
import static org.velbelio.minimoney.UserRobot.close;
import static org.velbelio.minimoney.UserRobot.control;
import static org.velbelio.minimoney.UserRobot.find;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.show;
import static org.velbelio.minimoney.UserRobot.type;
import static org.velbelio.minimoney.UserRobot.yes;

import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.ModelFixture;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.dialog.data.EditExpensesPanel;
import org.velbelio.minimoney.ui.dialog.data.EditIncomePanel;
import org.velbelio.minimoney.ui.table.DataTable;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The Tools dialogs: each adds, renames and removes its kind of data through the panel it shows,
 * answering the prompts as a user, and returns from showDialog when closed.
 */
public class EditDataDialogsTest {

	@Before
	public void setUp() {
		UserRobot.reset();
	}

	/** Selects the row of the element in the table under the root, as a click on it does. */
	private static void select(final Container root, final Object element) throws Exception {
		// Finds the first DataTable whose data holds the element; selectRow then runs on the event
		// thread with the element's index.
		final DataTable<?> table = find(root, DataTable.class, t -> t.getData().contains(element));
		onEventThread(() -> table.selectRow(table.getData().indexOf(element)));
	}

	/** Adds a Wallet account with one transaction of today and returns the transaction. */
	private static Transaction inWallet(final double amount, final String payee, final String category) {
		final Account cash = new Account(AccountTypeKeys.CASH, "Wallet");
		ModelWrapper.getAccounts().add(cash);
		// The category is only a name string here, so the transaction can name a category the
		// model does not hold yet.
		return ModelFixture.add(cash, amount, payee, category, Transaction.CategoryTypeKeys.SINGLE);
	}

	@Test
	public void accountIsAddedRenamedWithItsSchedulesAndRemoved() throws Exception {
		final EditAccountsDialog dialog = new EditAccountsDialog();
		show(dialog);

		// type answers the name prompt that Add opens.
		click(dialog, I18NSharedText.ADD, type("Savings"));
		final Account account = (Account) ModelWrapper.getAccounts().get("Savings");
		// A new account starts as DEPOSIT.
		assertEquals(AccountTypeKeys.DEPOSIT, account.getType());
		// The balance typed in shows whole in its field.
		final JTextComponent balance = control(dialog, I18NSharedText.BALANCE, JTextComponent.class);
		// As soon as it is set, the account takes the grouped text 1,234.56 as 1234.56.
		onEventThread(() -> balance.setText("1,234.56"));
		assertEquals(1234.56, account.getBalance(), 0);
		// The field is wider than the pixel width of the typed text, so none of it is cut off.
		assertTrue(balance.getWidth() > balance.getFontMetrics(balance.getFont()).stringWidth("1,234.56"));

		final ScheduledTransaction rent = new ScheduledTransaction("Rent");
		rent.setAccount("Savings");
		ModelWrapper.getScheduledTransactions().add(rent);
		click(dialog, I18NSharedText.EDIT, type("Bank"));
		assertSame(account, ModelWrapper.getAccounts().get("Bank"));
		// Renaming the account also renames it in the scheduled transaction that names it.
		assertEquals("Bank", rent.getAccount());

		click(dialog, I18NSharedText.REMOVE, yes());
		assertEquals(0, ModelWrapper.getAccounts().size());
		close(dialog);
	}

	@Test
	public void subcategoryIsAddedRenamedAndRemovedWithItsTransactions() throws Exception {
		// The transaction is made before the category exists, so its name string is all that ties
		// the two.
		final Transaction fuel = inWallet(-30, "", "Auto:Fuel");

		final EditCategoriesDialog dialog = new EditCategoriesDialog();
		show(dialog);
		final Container expenses = find(dialog, EditExpensesPanel.class, p -> true);
		final Container income = find(dialog, EditIncomePanel.class, p -> true);

		click(expenses, I18NSharedText.ADD, type("Auto"));
		click(expenses, I18NHelper.getProperty("EditDataPanel.sub"), type("Fuel"));
		// getCategoryFromQIF takes the group:sub path, here Auto:Fuel.
		final Category sub = ModelWrapper.getExpenses().getCategoryFromQIF("Auto:Fuel");
		assertNotNull(sub);

		select(expenses, sub);
		click(expenses, I18NSharedText.EDIT, type("Gas"));
		assertSame(sub, ModelWrapper.getExpenses().getCategoryFromQIF("Auto:Gas"));
		// The rename reaches the transaction's category string, changing Auto:Fuel to Auto:Gas.
		assertEquals("Auto:Gas", fuel.getCategory());

		select(expenses, sub);
		click(expenses, I18NSharedText.REMOVE, yes());
		assertEquals(0, ((Category) ModelWrapper.getExpenses().get("Auto")).getSubcategories().size());
		// The transactions of a removed subcategory move to its group.
		assertEquals("Auto", fuel.getCategory());

		click(income, I18NSharedText.ADD, type("Salary"));
		assertNotNull(ModelWrapper.getIncome().get("Salary"));
		// Income and expense categories are separate lists, and Salary lands only in income.
		assertNull(ModelWrapper.getExpenses().get("Salary"));
		close(dialog);
	}

	@Test
	public void categoryIsNotMovedWhereItsNameIsInUse() throws Exception {
		final Transaction fuel = inWallet(0, "", "Auto:Fuel");
		final Category auto = new Category("Auto");
		final Category travel = new Category("Travel");
		final Category sub = new Category("Fuel");
		ModelWrapper.getExpenses().add(auto);
		ModelWrapper.getExpenses().add(travel);
		ModelWrapper.getExpenses().addToGroup(auto, sub);
		// Auto and Travel each hold a subcategory named Fuel, so moving Auto's Fuel to Travel
		// meets a name in use.
		ModelWrapper.getExpenses().addToGroup(travel, new Category("Fuel"));

		final EditCategoriesDialog dialog = new EditCategoriesDialog();
		show(dialog);
		final Container expenses = find(dialog, EditExpensesPanel.class, p -> true);
		// Into a group that has a Fuel, then to the main categories beside a main Fuel.
		for (final String group : new String[] {"Travel", I18NSharedText.NONE}) {
			select(expenses, sub);
			// The pane handler picks the target group and confirms with OK; yes then answers the
			// message that follows.
			click(expenses, I18NHelper.getProperty("EditDataPanel.group"), pane -> {
				find(pane, DataElementComboBoxChooser.class, c -> true).setSelectedItem(group);
				pane.setValue(JOptionPane.OK_OPTION);
			}, yes());
			// After the refused move, both the category and the transaction's category string stay
			// at Auto:Fuel.
			assertSame(sub, ModelWrapper.getExpenses().getCategoryFromQIF("Auto:Fuel"));
			assertEquals("Auto:Fuel", fuel.getCategory());
			// Adds a main Fuel so that the second pass, into the main categories, also meets a
			// name in use.
			ModelWrapper.getExpenses().add(new Category("Fuel"));
		}
		close(dialog);
	}

	@Test
	public void payeeIsAddedRenamedAndRemovedFromItsTransactions() throws Exception {
		final Transaction coffee = inWallet(0, "Cafe", "");

		final EditPayeesDialog dialog = new EditPayeesDialog();
		show(dialog);
		click(dialog, I18NSharedText.ADD, type("Cafe"));
		click(dialog, I18NSharedText.EDIT, type("Bakery"));
		assertNull(ModelWrapper.getPayees().get("Cafe"));
		assertNotNull(ModelWrapper.getPayees().get("Bakery"));
		// The payee rename is carried into the transaction.
		assertEquals("Bakery", coffee.getPayee());

		click(dialog, I18NSharedText.REMOVE, yes());
		assertEquals(0, ModelWrapper.getPayees().size());
		// Removing the payee leaves its transactions with an empty payee.
		assertEquals("", coffee.getPayee());
		close(dialog);
	}

	@Test
	public void reminderIsAddedRescheduledRenamedAndRemoved() throws Exception {
		final EditRemindersDialog dialog = new EditRemindersDialog();
		show(dialog);

		click(dialog, I18NSharedText.ADD, type("Pay taxes"));
		final Reminder reminder = (Reminder) ModelWrapper.getReminders().get("Pay taxes");
		// The schedule combo is the one whose first item is a ScheduleTypeKeys.
		final JComboBox<?> types = find(dialog, JComboBox.class, c -> c.getItemAt(0) instanceof ScheduleTypeKeys);
		onEventThread(() -> types.setSelectedItem(ScheduleTypeKeys.ANNUALLY));
		// Choosing in the combo writes the type into the reminder at once.
		assertEquals(ScheduleTypeKeys.ANNUALLY, reminder.getSchedule().getType());

		click(dialog, I18NSharedText.EDIT, type("Taxes"));
		assertSame(reminder, ModelWrapper.getReminders().get("Taxes"));
		click(dialog, I18NSharedText.REMOVE, yes());
		assertEquals(0, ModelWrapper.getReminders().size());
		close(dialog);
	}

	@Test
	public void budgetIsAddedRenamedAndRemoved() throws Exception {
		final EditBudgetsDialog dialog = new EditBudgetsDialog(null);
		show(dialog);

		click(dialog, I18NSharedText.ADD, type("Holidays"));
		final Object budget = ModelWrapper.getBudgets().get("Holidays");
		assertNotNull(budget);
		click(dialog, I18NSharedText.EDIT, type("Summer"));
		assertSame(budget, ModelWrapper.getBudgets().get("Summer"));
		click(dialog, I18NSharedText.REMOVE, yes());
		assertEquals(0, ModelWrapper.getBudgets().size());
		close(dialog);
	}

	@Test
	public void scheduledTransactionIsAddedFilledInRenamedAndRemoved() throws Exception {
		ModelWrapper.getAccounts().add(new Account(AccountTypeKeys.DEPOSIT, "Checking"));
		ModelWrapper.getExpenses().add(new Category("Rent"));
		// The account and both categories must exist before they can be chosen in the combos
		// below.
		ModelWrapper.getIncome().add(new Category("Salary"));

		final EditScheduledTransactionsDialog dialog = new EditScheduledTransactionsDialog();
		show(dialog);
		click(dialog, I18NSharedText.ADD, type("Rent"));
		final ScheduledTransaction rent = (ScheduledTransaction) ModelWrapper.getScheduledTransactions().get("Rent");
		// The template is read once, so the edits below must write into this same object.
		final Transaction template = rent.getTransaction();

		final JComboBox<?> account = control(dialog, I18NSharedText.ACCOUNT, JComboBox.class);
		final JComboBox<?> category = control(dialog, I18NSharedText.CATEGORY, JComboBox.class);
		final JTextComponent amount = control(dialog, I18NSharedText.AMOUNT, JTextComponent.class);
		// All five controls are set in one event-thread task, and each writes through to the
		// schedule or its template.
		onEventThread(() -> {
			account.setSelectedItem("Checking");
			control(dialog, I18NSharedText.PAYEE, JTextComponent.class).setText("Landlord");
			amount.setText("-800.00");
			category.setSelectedItem("Rent");
			control(dialog, I18NSharedText.NOTES, JTextComponent.class).setText("flat");
		});
		assertEquals("Checking", rent.getAccount());
		assertEquals("Landlord", template.getPayee());
		// The typed -800.00 becomes the amount -800.
		assertEquals(-800, template.getAmount(), 0);
		assertEquals("Rent", template.getCategory());
		assertEquals("flat", template.getNotes());

		// An income amount offers the income categories.
		onEventThread(() -> amount.setText("1200.00"));
		assertEquals("Salary", category.getItemAt(0));
		// A positive amount such as 1200.00 limits the category combo to the income list, here
		// just Salary.
		assertEquals(1, category.getItemCount());

		final JComboBox<?> types = find(dialog, JComboBox.class, c -> c.getItemAt(0) instanceof ScheduleTypeKeys);
		onEventThread(() -> types.setSelectedItem(ScheduleTypeKeys.WEEKLY));
		assertEquals(ScheduleTypeKeys.WEEKLY, rent.getSchedule().getType());

		click(dialog, I18NSharedText.EDIT, type("Flat"));
		assertSame(rent, ModelWrapper.getScheduledTransactions().get("Flat"));
		click(dialog, I18NSharedText.REMOVE, yes());
		assertEquals(0, ModelWrapper.getScheduledTransactions().size());
		close(dialog);
	}

	@Test
	public void scheduleOpenedFromTheRegisterIsTheOneShown() throws Exception {
		final ScheduledTransaction first = new ScheduledTransaction("A");
		final ScheduledTransaction second = new ScheduledTransaction("B");
		second.setAccount("Savings");
		ModelWrapper.getScheduledTransactions().add(first);
		ModelWrapper.getScheduledTransactions().add(second);

		// Passing a schedule to the constructor preselects it in the table and fills the form from
		// it.
		final EditScheduledTransactionsDialog dialog = new EditScheduledTransactionsDialog(second);
		show(dialog);
		assertSame(second, find(dialog, DataTable.class, t -> true).getSelectedElement());
		assertEquals("Savings", control(dialog, I18NSharedText.ACCOUNT, JComboBox.class).getSelectedItem());
		// A name in use is refused, and the user is told.
		click(dialog, I18NSharedText.EDIT, type("A"), yes());
		// The refused rename leaves the schedule under B.
		assertSame(second, ModelWrapper.getScheduledTransactions().get("B"));
		close(dialog);
	}
}
