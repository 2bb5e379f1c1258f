/*
 * Fills the model with an Auto expense group holding Fuel and Repair, a salary, a split and a
 * transfer between two registered accounts. One report over everything is then checked for
 * per-category totals, group totals, overall totals and per-account transfer totals. The split's
 * parts come to 23 of its 25, and the test checks where the rest is counted.
 */
package org.velbelio.minimoney.core.report;

import static org.junit.Assert.assertEquals;
import static org.velbelio.minimoney.core.model.ModelFixture.add;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Category, group and transfer totals over a small model, with a split whose parts do not add up
 * to the whole.
 */
public class TransactionTotalsReportTest {

    /**
     * Scans every total and keeps the last one whose QIF name and type both match. It returns null
     * when none matches, so a missing total makes the test fail with a NullPointerException.
     */
    private static CategoryTotal find(java.util.List<CategoryTotal> totals, String qif, CategoryTotalTypeKeys type) {
        CategoryTotal result = null;
        for (CategoryTotal total : totals) {
            if (total.getCategory().getQIFName().equals(qif) && total.getType() == type) {
                result = total;
            }
        }
        return result;
    }

    /**
     * Subcategories are added to the Auto group, so their QIF names take the form "Auto:Fuel".
     */
    @Before
    public void setUp() {
        ModelWrapper.setDefaults();
        Category auto = new Category("Auto");
        ModelWrapper.getExpenses().add(auto);
        ModelWrapper.getExpenses().addToGroup(auto, new Category("Fuel"));
        ModelWrapper.getExpenses().addToGroup(auto, new Category("Repair"));

        Account checking = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        Account savings = new Account(AccountTypeKeys.DEPOSIT, "Savings");
        ModelWrapper.getAccounts().add(checking);
        ModelWrapper.getAccounts().add(savings);
        add(checking, -10, "Shell", "Auto:Fuel", Transaction.CategoryTypeKeys.SINGLE);
        add(checking, -20, "Garage", "Auto:Repair", Transaction.CategoryTypeKeys.SINGLE);
        // The parts 20.00 + 3.00 make 23.00 of the 25 spent, which leaves 2.00 with no part.
        add(checking, -25, "Mall", "Auto:Fuel=20.00;Gifts=3.00", Transaction.CategoryTypeKeys.SPLIT);
        add(checking, 100, "Acme", "Salary", Transaction.CategoryTypeKeys.SINGLE);
        add(checking, -40, "Savings", "", Transaction.CategoryTypeKeys.TRANSFER_TO);
        add(savings, 40, "Checking", "", Transaction.CategoryTypeKeys.TRANSFER_FROM);
    }

    @Test
    public void categoryGroupAndTransferTotals() {
        TransactionTotalsReport report = TransactionTotalsReport.createReport(null, null, null, true, true);

        CategoryTotal fuel = find(report.getCategoryTotals(), "Auto:Fuel", CategoryTotalTypeKeys.EXPENSE);
        // Fuel is -10 from its own entry plus -20 from the split part, -30 in all. The Auto group
        // adds Repair's -20, for -50.
        assertEquals(-30, fuel.getAmount(), 0.001);
        assertEquals("Auto", fuel.getGroup());
        assertEquals(-50, find(report.getCategoryGroupTotals(), "Auto", CategoryTotalTypeKeys.EXPENSE).getAmount(), 0.001);
        // The 2.00 the split parts leave over is counted without a category.
        assertEquals(-2, find(report.getCategoryTotals(), "", CategoryTotalTypeKeys.EXPENSE).getAmount(), 0.001);
        assertEquals(100, find(report.getCategoryTotals(), "Salary", CategoryTotalTypeKeys.INCOME).getAmount(), 0.001);
        // The overall totals are read through static methods, not through the report object, and
        // expenses are positive: 10 + 20 + 25 = 55.
        assertEquals(55, CategoryTotal.getExpenseTotal(), 0.001);
        assertEquals(100, CategoryTotal.getIncomeTotal(), 0.001);

        // The one transfer of 40 is recorded in both accounts. It appears as a from-total in the
        // first account total and as a to-total in the second.
        assertEquals(2, report.getAccountTotals().size());
        assertEquals(40, report.getAccountTotals().get(0).getFromTotal(), 0.001);
        assertEquals(40, report.getAccountTotals().get(1).getToTotal(), 0.001);
    }
}
