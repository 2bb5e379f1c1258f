/*
 * Checks a monthly budget of 100 that began two months ago and rolls over unspent expense money.
 * Its report for the current month is checked for expense and income totals, for the transactions
 * counted and for the rollover of earlier months; the previous period is checked too. Transactions
 * are added to one account registered in the model. The budget holds no account, so the report can
 * reach them only through the model.
 */
package org.velbelio.minimoney.core.report;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * A monthly budget started two months ago: this month's spending and earnings of its categories,
 * split parts counted by their own category, and the expense rollover of the earlier months.
 */
public class BudgetReportTest {

    private Account account;

    /**
     * Returns the first day of the month that lies monthsBack months before the current one, so 0
     * gives the start of this month and 2 the month the budget starts.
     */
    private static Date monthStart(int monthsBack) {
        Calendar calendar = DateFactory.createCalendar(DateFactory.getStartOfCurrentMonth());
        calendar.add(Calendar.MONTH, -monthsBack);
        return calendar.getTime();
    }

    private void add(Date date, double amount, String category, Transaction.CategoryTypeKeys type) {
        Transaction transaction = new Transaction();
        transaction.setDate(date);
        transaction.setAmount(amount);
        transaction.setCategory(category);
        transaction.setCategoryType(type);
        account.addTransaction(transaction);
    }

    /**
     * Resets the model so that accounts and categories from other tests do not reach the report,
     * then registers the fresh account.
     */
    @Before
    public void setUp() {
        ModelWrapper.setDefaults();
        account = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        ModelWrapper.getAccounts().add(account);
    }

    @Test
    public void periodTotalsSplitsAndRollover() {
        Budget budget = new Budget("Home");
        budget.setAmount(100);
        budget.setRolloverExpenses(true);
        // The budget starts two months back and has an open end, so the months before that start
        // fall outside it.
        budget.setDateRange(new DateRange(monthStart(2), null));
        budget.getCategories().add(new BudgetCategory("Food", BudgetCategoryTypeKeys.EXPENSE));
        budget.getCategories().add(new BudgetCategory("Salary", BudgetCategoryTypeKeys.INCOME));

        // The -150 falls in the first budget month. The -999 falls three months back, before the
        // budget starts, so it must stay out of the rollover.
        add(monthStart(2), -150, "Food", Transaction.CategoryTypeKeys.SINGLE);
        add(monthStart(3), -999, "Food", Transaction.CategoryTypeKeys.SINGLE);
        add(monthStart(0), -30, "Food", Transaction.CategoryTypeKeys.SINGLE);
        // Only the Food=20.00 part of this split belongs to a budget category; Gifts is not in the
        // budget.
        add(monthStart(0), -25, "Food=20.00;Gifts=5.00", Transaction.CategoryTypeKeys.SPLIT);
        add(monthStart(0), 50, "Salary", Transaction.CategoryTypeKeys.SINGLE);
        add(monthStart(0), -40, "Rent", Transaction.CategoryTypeKeys.SINGLE);
        add(monthStart(0), -60, "", Transaction.CategoryTypeKeys.TRANSFER_TO);

        BudgetTotal total = BudgetReport.createReportFor(budget).getBudgetTotal();
        assertEquals(monthStart(0), total.getDateRange().getStartDate());
        // This month's expense is the Food 30 plus the split's Food part 20, which makes 50. Rent
        // is not a budget category and the transfer is not counted. The three details are the Food
        // entry, the split and the Salary entry.
        assertEquals(50, total.getExpenseTotal(), 0.001);
        assertEquals(50, total.getIncomeTotal(), 0.001);
        assertEquals(3, total.getTransactionDetails().size());
        // Two earlier months of 100 against the 150 spent then.
        assertEquals(50, total.getExpenseRolloverTotal(), 0.001);

        // The period before the current one is last month, which holds no transactions, so its
        // expense total is 0.
        total = BudgetReport.createPreviousSchedulePeriodFor(BudgetReport.createReportFor(budget)).getBudgetTotal();
        assertEquals(monthStart(1), total.getDateRange().getStartDate());
        assertEquals(0, total.getExpenseTotal(), 0.001);
    }
}
