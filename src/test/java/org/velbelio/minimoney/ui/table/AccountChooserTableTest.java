/*
 * Builds an account chooser table in multi-choice or single-choice mode from a closed Savings
 * deposit, a Visa credit card and a Checking deposit. It ticks rows as a click would, then reads
 * the chosen accounts back from the table's data. All table work runs on the event thread through
 * invokeAndWait.
 */
package org.velbelio.minimoney.ui.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.importexport.ImportExportAccount;

/**
 * Imports and exports let the user tick the accounts to use: one, or several.
 */
public class AccountChooserTableTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	private static AccountChooserTable createTable(boolean multiSelect) {
		AccountChooserTable table = new AccountChooserTable(multiSelect);
		Account closed = new Account(AccountTypeKeys.DEPOSIT, "Savings");
		closed.setStatus(AccountStatusKeys.CLOSED);
		table.add(new ImportExportAccount(closed));
		table.add(new ImportExportAccount(new Account(AccountTypeKeys.CREDIT, "Visa")));
		table.add(new ImportExportAccount(new Account(AccountTypeKeys.DEPOSIT, "Checking")));
		// Rows are shown sorted by ID: Checking at row 0, Savings at 1 and Visa at 2, whatever the
		// order of adding.
		table.display();
		return table;
	}

	/** Ticks the check box of the row as a click does: the row is selected, then its cell edited. */
	private static void tick(AccountChooserTable table, int row) {
		table.selectRow(row);
		// Editing the select cell gives the check-box editor, and clicking it toggles the tick.
		table.editCellAt(row, AccountChooserTable.COLUMN_SELECT);
		((AbstractButton) table.getEditorComponent()).doClick();
	}

	private static List<String> chosen(AccountChooserTable table) {
		List<String> names = new ArrayList<>();
		for (ImportExportAccount account : table.getData()) {
			if (account.isSelected()) {
				names.add(account.getAccount().getIdentifier());
			}
		}
		return names;
	}

	@Test
	public void tickedAccountsAreChosen() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AccountChooserTable table = createTable(true);
			// Savings, added first, is at row 1, and its closed status shows in the status column.
			assertEquals("Savings", table.getModel().getValueAt(1, AccountChooserTable.COLUMN_ID));
			assertEquals("Closed", table.getModel().getValueAt(1, AccountChooserTable.COLUMN_STATUS));

			// Rows 0 and 2 are Checking and Visa.
			tick(table, 0);
			tick(table, 2);
			assertEquals(List.of("Checking", "Visa"), chosen(table));
			// Ticking the same row again removes the tick.
			tick(table, 2);
			assertEquals(List.of("Checking"), chosen(table));

			// Sorting again leaves the choice as it is.
			tick(table, 1);
			// Clicking the ID header reverses the order, which shows the table was sorted
			// ascending before.
			UserRobot.clickHeader(table, AccountChooserTable.COLUMN_ID);
			assertEquals(List.of("Visa", "Savings", "Checking"), List.of(table.getModel().getValueAt(0, AccountChooserTable.COLUMN_ID),
					table.getModel().getValueAt(1, AccountChooserTable.COLUMN_ID), table.getModel().getValueAt(2, AccountChooserTable.COLUMN_ID)));
			assertEquals(List.of("Savings", "Checking"), chosen(table));
		});
	}

	@Test
	public void singleChoiceKeepsOnlyTheLastTick() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AccountChooserTable table = createTable(false);
			tick(table, 0);
			tick(table, 2);
			// In single mode, ticking Visa clears the earlier tick on Checking.
			assertEquals(List.of("Visa"), chosen(table));
		});
	}
}
