/*
 * Before each test, resets the model and adds two cash accounts, Food with Dining grouped under
 * it, a Bonus income and a Shop payee. tick clicks the filter box, waits for the dialog it opens,
 * selects rows in the dialog's lists and presses OK or Cancel, then waits for the click to finish.
 * The tests then read the chooser's box state and its ReportFilter.
 */
package org.velbelio.minimoney.ui.perspective.total;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.ReportFilter;
import org.velbelio.minimoney.ui.dialog.ApplicationDialog;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Totals > Filter: ticking the filter box opens the filter dialog, where the user chooses accounts and categories.
 */
public class TotalsFilterChooserTest {
	private Account checking;
	private Account savings;

	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	@Before
	public void createData() {
		ModelWrapper.setDefaults();
		checking = new Account(AccountTypeKeys.CASH, "Checking");
		savings = new Account(AccountTypeKeys.CASH, "Savings");
		// Savings is added before Checking, yet row 1 of the account list yields Savings, so the
		// list does not follow the order of adding.
		ModelWrapper.getAccounts().add(savings);
		ModelWrapper.getAccounts().add(checking);
		Category food = new Category("Food");
		ModelWrapper.getExpenses().add(food);
		ModelWrapper.getExpenses().addToGroup(food, new Category("Dining"));
		ModelWrapper.getIncome().add(new Category("Bonus"));
		ModelWrapper.getPayees().add(new Payee("Shop"));
	}

	/** Ticks the filter box; in the dialog the user selects the given rows of each list, then presses the button. */
	private static void tick(TotalsFilterChooser chooser, String button, int[]... rows) throws Exception {
		// The click opens a dialog, so it is made through run instead of onEventThread, which
		// leaves this thread free to wait for the dialog.
		UserRobot.run(() -> UserRobot.button(chooser, I18NHelper.getProperty("TotalsFilterChooser.enable")).doClick());
		ApplicationDialog dialog = UserRobot.waitFor(ApplicationDialog.class);
		UserRobot.onEventThread(() -> {
			List<JList> lists = UserRobot.findAll(dialog, JList.class);
			// Each row array goes to the list at the same position in find order. Lists without an
			// entry keep nothing selected.
			for (int list = 0; list < rows.length; list++) {
				lists.get(list).setSelectedIndices(rows[list]);
			}
			UserRobot.button(dialog, I18NHelper.getProperty("FilterDialog." + button)).doClick();
		});
		// Waits for the click started through run to finish, so the filter is set before the
		// assertions read it.
		UserRobot.awaitDone();
	}

	@Test(timeout = 20000)
	public void filterLetsChosenAccountsAndCategoriesThrough() throws Exception {
		TotalsFilterChooser[] chooser = new TotalsFilterChooser[1];
		UserRobot.onEventThread(() -> chooser[0] = new TotalsFilterChooser());
		// Categories are listed expenses first, each followed by its subcategories: Food, Food:Dining, Bonus.
		tick(chooser[0], "ok", new int[] {1}, new int[] {2, 1});

		ReportFilter filter = chooser[0].getFilter();
		assertTrue(UserRobot.button(chooser[0], I18NHelper.getProperty("TotalsFilterChooser.enable")).isSelected());
		assertArrayEquals(new String[] {"Savings"}, filter.getAccounts());
		assertArrayEquals(new String[] {"Bonus", "Food:Dining"}, filter.getCategories());
		// Nothing selected means no filtering.
		assertSame(ReportFilter.ALL, filter.getPayees());
		assertTrue(filter.allowsAccount(savings));
		assertFalse(filter.allowsAccount(checking));
	}

	@Test(timeout = 20000)
	public void cancelledFilterFiltersNothing() throws Exception {
		TotalsFilterChooser[] chooser = new TotalsFilterChooser[1];
		UserRobot.onEventThread(() -> chooser[0] = new TotalsFilterChooser());
		// A row is selected and then cancelled: the box ends unticked and no filter is kept.
		tick(chooser[0], "cancel", new int[] {1});

		assertFalse(UserRobot.button(chooser[0], I18NHelper.getProperty("TotalsFilterChooser.enable")).isSelected());
		assertNull(chooser[0].getFilter());
	}
}
