/*
 * Sets the remembered date range to the last 30 days, shows expense and income categories, adds
 * three transactions inside that range and one 60 days back, and opens the window once. Each test
 * switches to Totals with its perspective-chooser button and reads the category total table. One
 * test collects the totals by QIF name. The other selects Food, lays out the frame and checks the
 * detail table that the selection fills.
 */
package org.velbelio.minimoney.ui.perspective.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.UserRobot.button;
import static org.velbelio.minimoney.UserRobot.findAll;
import static org.velbelio.minimoney.UserRobot.onEventThread;
import static org.velbelio.minimoney.UserRobot.perspectives;
import static org.velbelio.minimoney.core.model.ModelFixture.add;

import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.table.CategoryTotalTable;
import org.velbelio.minimoney.ui.table.TransactionDetailTable;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Totals sums the transactions of the chosen period by category.
 */
public class TotalPerspectiveTest {
	@BeforeClass
	public static void openWindow() throws Exception {
		UserRobot.reset();
		// Thirty days covers the transactions made today, 5 days back and 2 days back, but not the
		// one 60 days back.
		ApplicationProperties.setLastUsedDateRange(DateRangeKeys.LAST_30_DAYS);
		ApplicationProperties.setShowExpenseCategoriesInTotals(true);
		ApplicationProperties.setShowIncomeCategoriesInTotals(true);
		ModelWrapper.getExpenses().add(new Category("Food"));
		ModelWrapper.getIncome().add(new Category("Salary"));
		Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
		// Counted in the period: together with the one 5 days back, Food totals -20 + -30 = -50.
		add(checking, -20, "", "Food", Transaction.CategoryTypeKeys.SINGLE);
		add(checking, DateFactory.getXDaysBefore(5), -30, "", "Food", Transaction.CategoryTypeKeys.SINGLE);
		add(checking, DateFactory.getXDaysBefore(2), 1000, "", "Salary", Transaction.CategoryTypeKeys.SINGLE);
		// Outside the last 30 days.
		add(checking, DateFactory.getXDaysBefore(60), -99, "", "Food", Transaction.CategoryTypeKeys.SINGLE);
		ModelWrapper.getAccounts().add(checking);
		UserRobot.openWindow();
	}

	@AfterClass
	public static void close() throws Exception {
		UserRobot.hideWindow();
	}

	@Test
	public void categoriesAreTotalledForThePeriod() throws Exception {
		onEventThread(() -> {
			button(perspectives(), I18NHelper.getProperty("PerspectiveChooser.totals")).doClick();
			CategoryTotalTable table = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), CategoryTotalTable.class).get(0);
			// A TreeMap sorts by name, so the string form has a fixed order, Food before Salary.
			Map<String, Double> totals = new TreeMap<String, Double>();
			for (int row = 0; row < table.getElementCount(); row++) {
				CategoryTotal total = table.get(row);
				totals.put(total.getCategory().getQIFName(), total.getAmount());
			}
			assertEquals("{Food=-50.0, Salary=1000.0}", totals.toString());
		});
	}

	@Test
	public void detailsOfTheChosenCategoryAreShown() throws Exception {
		onEventThread(() -> {
			button(perspectives(), I18NHelper.getProperty("PerspectiveChooser.totals")).doClick();
			CategoryTotalTable table = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), CategoryTotalTable.class).get(0);
			for (int row = 0; row < table.getElementCount(); row++) {
				// Selects every row whose QIF name is Food; there is one.
				if (table.get(row).getCategory().getQIFName().equals("Food")) {
					table.setRowSelectionInterval(row, row);
				}
			}
			// Lays the frame out so the detail table has its final size before its visible area is
			// measured.
			ApplicationThread.getApplicationFrame().validate();
			TransactionDetailTable details = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), TransactionDetailTable.class).get(0);
			// The two Food rows in the period, without the -99 one from 60 days back.
			assertEquals(2, details.getRowCount());
			// The details panel keeps room for its rows when the window is smaller than the
			// perspective would like.
			assertTrue(details.getVisibleRect().height >= 2 * details.getRowHeight());
		});
	}
}
