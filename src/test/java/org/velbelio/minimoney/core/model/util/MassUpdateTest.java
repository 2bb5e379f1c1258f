/*
 * Resets the shared model held by ModelWrapper and fills one account and one budget. It then calls
 * MassUpdate.update with a field, an old value and a new value, and checks the payees and
 * categories it rewrote. An empty new value clears the field instead of renaming it.
 */
package org.velbelio.minimoney.core.model.util;

import static org.junit.Assert.assertEquals;
import static org.velbelio.minimoney.core.model.ModelFixture.add;

import org.junit.Before;
import org.junit.Test;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;

/**
 * The payee and category editors push renames and removals out to transactions, splits and
 * budgets through MassUpdate.
 */
public class MassUpdateTest {

    private Transaction fuel;
    private Transaction split;
    private Transaction salary;
    private Transaction transfer;
    private Budget budget;

    @Before
    public void setUp() {
        // MassUpdate works on the accounts and budgets held statically in ModelWrapper. They are
        // therefore reset before each test, and the adds below go into those shared lists.
        ModelWrapper.setDefaults();
        Account account = new Account(AccountTypeKeys.DEPOSIT, "Checking");
        ModelWrapper.getAccounts().add(account);
        // Dated today; no check in this class depends on the date.
        fuel = add(account, -40, "Shell", "Auto:Fuel", Transaction.CategoryTypeKeys.SINGLE);
        split = add(account, -1250, "Shell", "Auto:Fuel=1,200.00*trip;Food=50.00;",
            Transaction.CategoryTypeKeys.SPLIT);
        salary = add(account, 900, "Acme", "Auto", Transaction.CategoryTypeKeys.SINGLE);
        transfer = add(account, -10, "Shell", "", Transaction.CategoryTypeKeys.TRANSFER_TO);
        budget = new Budget("Home");
        budget.getCategories().add(new BudgetCategory("Auto:Fuel", BudgetCategoryTypeKeys.EXPENSE));
        // The two budget categories differ in name and type, so EXPENSE and INCOME updates can be
        // told apart.
        budget.getCategories().add(new BudgetCategory("Auto", BudgetCategoryTypeKeys.INCOME));
        ModelWrapper.getBudgets().add(budget);
    }

    @Test
    public void renameAndRemovePayee() {
        // Every non-transfer transaction with payee Shell is renamed, the split one included.
        MassUpdate.update(MassUpdate.FieldKeys.PAYEE, "Shell", "Esso");
        assertEquals("Esso", fuel.getPayee());
        assertEquals("Esso", split.getPayee());
        // A transfer's payee is an account and only changes with ACCOUNT.
        assertEquals("Shell", transfer.getPayee());

        // ACCOUNT renames the payee of transfers, which hold the other account's name.
        MassUpdate.update(MassUpdate.FieldKeys.ACCOUNT, "Shell", "Savings");
        assertEquals("Savings", transfer.getPayee());
        // An empty new value clears the payee.
        MassUpdate.update(MassUpdate.FieldKeys.PAYEE, "Esso", "");
        assertEquals("", fuel.getPayee());
    }

    @Test
    public void renameCategoryInTransactionsSplitsAndBudgets() {
        // Renaming Auto also renames the Auto:Fuel path beneath it. This applies to single
        // categories, to parts inside split strings and to expense budget categories.
        MassUpdate.update(MassUpdate.FieldKeys.EXPENSE, "Auto", "Car");
        assertEquals("Car:Fuel", fuel.getCategory());
        // The rewritten split string no longer ends in ';'.
        assertEquals("Car:Fuel=1,200.00*trip;Food=50.00", split.getCategory());
        // The income category of the same name is untouched.
        assertEquals("Auto", salary.getCategory());
        // The budget list does not keep the order in which categories were added: the income Auto
        // is now at index 0 and the renamed expense category at index 1.
        assertEquals("Car:Fuel", budget.getCategories().get(1).getCategory());
        assertEquals("Auto", budget.getCategories().get(0).getCategory());
    }

    @Test
    public void removeCategoryClearsTransactionsAndBudgets() {
        // Removing a category clears it in single transactions. In splits it leaves that part with
        // an empty category but keeps the amount and notes.
        MassUpdate.update(MassUpdate.FieldKeys.EXPENSE, "Auto:Fuel", "");
        assertEquals("", fuel.getCategory());
        assertEquals("=1,200.00*trip;Food=50.00", split.getCategory());
        // The expense budget category for Auto:Fuel is removed, leaving only the income Auto.
        assertEquals(1, budget.getCategories().size());

        // An INCOME rename reaches the income transaction and the budget category that the EXPENSE
        // update left alone.
        MassUpdate.update(MassUpdate.FieldKeys.INCOME, "Auto", "Wages");
        assertEquals("Wages", salary.getCategory());
        assertEquals("Wages", budget.getCategories().get(0).getCategory());
    }
}
