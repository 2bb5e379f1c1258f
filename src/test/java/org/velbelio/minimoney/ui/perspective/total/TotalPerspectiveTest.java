package org.velbelio.minimoney.ui.perspective.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velbelio.minimoney.ui.perspective.PerspectiveFixture.button;
import static org.velbelio.minimoney.ui.perspective.PerspectiveFixture.findAll;
import static org.velbelio.minimoney.ui.perspective.PerspectiveFixture.onEdt;
import static org.velbelio.minimoney.ui.perspective.PerspectiveFixture.perspectives;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.chooser.DateRangeKeys;
import org.velbelio.minimoney.ui.perspective.PerspectiveFixture;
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
		PerspectiveFixture.reset();
		ApplicationProperties.setLastUsedDateRange(DateRangeKeys.LAST_30_DAYS);
		ApplicationProperties.setShowExpenseCategoriesInTotals(true);
		ApplicationProperties.setShowIncomeCategoriesInTotals(true);
		ModelWrapper.getExpenses().add(new Category("Food"));
		ModelWrapper.getIncome().add(new Category("Salary"));
		Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
		checking.addTransaction(transaction(-20, "Food", DateFactory.getCurrentDate()));
		checking.addTransaction(transaction(-30, "Food", DateFactory.getXDaysBefore(5)));
		checking.addTransaction(transaction(1000, "Salary", DateFactory.getXDaysBefore(2)));
		// Outside the last 30 days.
		checking.addTransaction(transaction(-99, "Food", DateFactory.getXDaysBefore(60)));
		ModelWrapper.getAccounts().add(checking);
		PerspectiveFixture.openWindow();
	}

	@AfterClass
	public static void close() throws Exception {
		PerspectiveFixture.hideWindow();
	}

	private static Transaction transaction(double amount, String category, Date date) {
		Transaction transaction = new Transaction();
		transaction.setAmount(amount);
		transaction.setCategory(category);
		transaction.setDate(date);
		return transaction;
	}

	@Test
	public void categoriesAreTotalledForThePeriod() throws Exception {
		onEdt(() -> {
			button(perspectives(), I18NHelper.getProperty("PerspectiveChooser.totals")).doClick();
			CategoryTotalTable table = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), CategoryTotalTable.class).get(0);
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
		onEdt(() -> {
			button(perspectives(), I18NHelper.getProperty("PerspectiveChooser.totals")).doClick();
			CategoryTotalTable table = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), CategoryTotalTable.class).get(0);
			for (int row = 0; row < table.getElementCount(); row++) {
				if (table.get(row).getCategory().getQIFName().equals("Food")) {
					table.setRowSelectionInterval(row, row);
				}
			}
			ApplicationThread.getApplicationFrame().validate();
			TransactionDetailTable details = findAll(perspectives().getPerspective(PerspectiveKeys.TOTAL), TransactionDetailTable.class).get(0);
			assertEquals(2, details.getRowCount());
			// The details panel keeps room for its rows when the window is smaller than the
			// perspective would like.
			assertTrue(details.getVisibleRect().height >= 2 * details.getRowHeight());
		});
	}
}
