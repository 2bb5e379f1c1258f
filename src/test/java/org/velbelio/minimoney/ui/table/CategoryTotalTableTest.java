/*
 * Builds an expense group "Auto" holding Fuel and Repair, plus a standalone Gifts category, and
 * posts three expenses to one account. It then runs the totals report and fills a
 * CategoryTotalTable on the Swing event thread, as the totals panel fills it, and checks the shown
 * columns and the sorting done by header clicks. The model lives in ModelWrapper's static state,
 * so the test resets it before building anything.
 */
package org.velbelio.minimoney.ui.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.core.report.TransactionTotalsReport;

/**
 * The totals perspective lists each category with its group, type, amount and share of the total.
 */
public class CategoryTotalTableTest {
	@BeforeClass
	public static void loadTexts() {
		// Runs once for the class, before any test builds a table whose texts, such as the type
		// column's "Expense", come from the loaded texts.
		UserRobot.reset();
	}

	/**
	 * The category is given as a path, so "Auto:Fuel" shows as category Fuel in group Auto;
	 * negative amounts are expenses.
	 */
	private static void add(Account account, double amount, String category) {
		Transaction trans = new Transaction();
		trans.setAmount(amount);
		trans.setCategory(category);
		account.addTransaction(trans);
	}

	/**
	 * Reads the table model rather than the view, so the order asserted below shows that sorting
	 * reorders the model's own rows.
	 */
	private static List<Object> column(CategoryTotalTable table, int column) {
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			values.add(table.getModel().getValueAt(row, column));
		}
		return values;
	}

	@Test
	public void totalsShowGroupAndPercentAndSortByGroup() throws Exception {
		// Clears the shared static model so categories or accounts left by other tests do not
		// change the totals or percentages.
		ModelWrapper.setDefaults();
		Category auto = new Category("Auto");
		ModelWrapper.getExpenses().add(auto);
		ModelWrapper.getExpenses().addToGroup(auto, new Category("Fuel"));
		ModelWrapper.getExpenses().addToGroup(auto, new Category("Repair"));
		ModelWrapper.getExpenses().add(new Category("Gifts"));
		Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
		ModelWrapper.getAccounts().add(checking);
		add(checking, -30, "Auto:Fuel");
		add(checking, -20, "Auto:Repair");
		add(checking, -5, "Gifts");

		// invokeAndWait rethrows a failed assertion from the event thread wrapped in an
		// InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			// As the totals panel fills it.
			CategoryTotalTable table = new CategoryTotalTable();
			for (CategoryTotal total : TransactionTotalsReport.createReport(null, null, null, true, true).getCategoryTotals()) {
				table.add(total);
			}
			table.display();

			// The default order is by category name alone, not by group: Fuel, Gifts, Repair.
			assertEquals(List.of("Fuel", "Gifts", "Repair"), column(table, CategoryTotalTable.COLUMN_CATEGORY));
			// Row numbers give the row's position in the view, not its category, so they stay 1,
			// 2, 3 after any sort (see below).
			assertEquals(List.of(1, 2, 3), column(table, CategoryTotalTable.COLUMN_ROW));
			assertEquals(List.of("Auto", "", "Auto"), column(table, CategoryTotalTable.COLUMN_GROUP));
			assertEquals("Expense", table.getModel().getValueAt(0, CategoryTotalTable.COLUMN_TYPE));
			assertEquals("<html><font color=red>-30.00</font></html>", table.getModel().getValueAt(0, CategoryTotalTable.COLUMN_AMOUNT));
			// The total of the expenses is 55, so 30/55 ≈ 54.5% shows as 55%, 5/55 ≈ 9.1% as 9%
			// and 20/55 ≈ 36.4% as 36%.
			assertEquals(List.of("55%", "9%", "36%"), column(table, CategoryTotalTable.COLUMN_PERCENT));

			// The row number column does not sort.
			UserRobot.clickHeader(table, CategoryTotalTable.COLUMN_ROW);
			// After a click on the row number column, the comparator still sorts by category.
			assertEquals(CategoryTotalTable.COLUMN_CATEGORY, table.getComparator().getColumn());

			UserRobot.clickHeader(table, CategoryTotalTable.COLUMN_GROUP);
			// The blank group of Gifts sorts ahead of "Auto".
			assertEquals(List.of("", "Auto", "Auto"), column(table, CategoryTotalTable.COLUMN_GROUP));
			assertEquals(List.of(1, 2, 3), column(table, CategoryTotalTable.COLUMN_ROW));
			// The report is written with the comparator the table sorts with.
			assertEquals(CategoryTotalTable.COLUMN_GROUP, table.getComparator().getColumn());
		});
	}
}
