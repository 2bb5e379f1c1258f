/*
 * Fills a RegisterTable from an account of three January transactions with their running balances,
 * as the register view does, then clicks column headers. Each click must reorder the rows and
 * store the sort column and direction in ApplicationProperties, and a write followed by a read
 * must bring that choice back. ApplicationProperties is shared static state, so every test first
 * resets it to sort by date ascending with all columns shown.
 */
package org.velbelio.minimoney.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.ui.perspective.register.RegisterTransaction;

/**
 * The register lists an account's transactions with the running balance, sorted by the column
 * whose header the user clicks; the choice is kept in the preferences.
 */
public class RegisterTableTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.reset();
		// The expected date strings such as "2024-01-05" depend on this year-first format.
		ApplicationProperties.setDateFormat(DateFormatKeys.YEAR_FIRST);
	}

	@Before
	public void resetRegisterSettings() {
		// Header clicks persist into the static properties, so without this reset each test would
		// start from the sort the previous one left.
		ApplicationProperties.setRegisterColumnToSort(RegisterTableColumnKeys.DATE.ordinal());
		ApplicationProperties.setInvertSortForRegister(false);
		for (RegisterTableColumnKeys key : RegisterTableColumnKeys.values()) {
			ApplicationProperties.setRegisterColumnDisplayed(key, true);
		}
	}

	private static Account createAccount() {
		// Starting at 100, the amounts -30, +200 and -50 give the running balances 70, 270 and 220
		// expected below.
		Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking", 100);
		add(account, 5, -30, "Zoo");
		add(account, 10, 200, "Acme");
		add(account, 20, -50, "Mall");
		return account;
	}

	private static void add(Account account, int day, double amount, String payee) {
		Transaction trans = new Transaction();
		trans.setDate(new GregorianCalendar(2024, Calendar.JANUARY, day).getTime());
		trans.setAmount(amount);
		trans.setPayee(payee);
		account.addTransaction(trans);
	}

	/** Fills the table as the register view does. */
	private static RegisterTable fill(Account account) {
		RegisterTable table = new RegisterTable();
		// The running total counts only the transactions, and calculateStartingBalance is called
		// after the loop with their sum. The shown balances still include the account's 100, as
		// the expected 70 = 100 − 30 shows.
		double total = 0.0;
		for (Transaction trans : account.getTransactions()) {
			total += trans.getAmount();
			table.add(new RegisterTransaction(trans, total));
		}
		RegisterTransaction.calculateStartingBalance(account, total);
		table.display();
		return table;
	}

	/**
	 * Reads model columns by the key's ordinal, which hiding columns in the view does not shift.
	 */
	private static List<Object> column(RegisterTable table, RegisterTableColumnKeys key) {
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			values.add(table.getModel().getValueAt(row, key.ordinal()));
		}
		return values;
	}

	@Test
	public void clickedColumnSortsAndIsKeptInPreferences() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RegisterTable table = fill(createAccount());
			// Rows start in date order because the reset above selects DATE ascending.
			assertEquals(List.of("2024-01-05", "2024-01-10", "2024-01-20"), column(table, RegisterTableColumnKeys.DATE));
			assertEquals(List.of("<html>70.00</html>", "<html>270.00</html>", "<html>220.00</html>"),
					column(table, RegisterTableColumnKeys.BALANCE));

			// A first click on a new column sorts it ascending and stores that column as the one
			// to sort.
			UserRobot.clickHeader(table, RegisterTableColumnKeys.PAYEE.ordinal());
			assertEquals(List.of("Acme", "Mall", "Zoo"), column(table, RegisterTableColumnKeys.PAYEE));
			assertEquals(RegisterTableColumnKeys.PAYEE.ordinal(), ApplicationProperties.getRegisterColumnToSort());

			// A second click on the same column inverts the order.
			UserRobot.clickHeader(table, RegisterTableColumnKeys.PAYEE.ordinal());
			assertEquals(List.of("Zoo", "Mall", "Acme"), column(table, RegisterTableColumnKeys.PAYEE));
			// The balance stays with its transaction.
			assertEquals("<html>70.00</html>", table.getModel().getValueAt(0, RegisterTableColumnKeys.BALANCE.ordinal()));
			assertTrue(ApplicationProperties.invertSortForRegister());
		});

		// A restart reads the saved sort back.
		assertEquals(null, ApplicationProperties.write());
		// Resets the properties in memory to DATE ascending, so only read() can restore PAYEE
		// inverted and the final check cannot pass from memory.
		resetRegisterSettings();
		ApplicationProperties.read();
		// A fresh table sorted Zoo, Mall, Acme shows that both the column and the inversion were
		// read back.
		SwingUtilities.invokeAndWait(() -> assertEquals(List.of("Zoo", "Mall", "Acme"),
				column(fill(createAccount()), RegisterTableColumnKeys.PAYEE)));
	}

	@Test
	public void hiddenColumnShiftsViewButNotKeys() throws Exception {
		// Set before filling, so the table is built with CHECK_NUMBER already hidden.
		ApplicationProperties.setRegisterColumnDisplayed(RegisterTableColumnKeys.CHECK_NUMBER, false);
		SwingUtilities.invokeAndWait(() -> {
			RegisterTable table = fill(createAccount());
			assertEquals(RegisterTableColumnKeys.values().length - 1, table.getColumnCount());
			// The register toggles the reconciled state on a double-click in this column.
			assertEquals(RegisterTableColumnKeys.RECONCILED.ordinal(), table.getIndexForColumn(2));

			// Clicks view column 1 and stores PAYEE's key ordinal, not the view index.
			UserRobot.clickHeader(table, 1);
			assertEquals(RegisterTableColumnKeys.PAYEE.ordinal(), ApplicationProperties.getRegisterColumnToSort());
			assertEquals(List.of("Acme", "Mall", "Zoo"), column(table, RegisterTableColumnKeys.PAYEE));
		});
	}
}
