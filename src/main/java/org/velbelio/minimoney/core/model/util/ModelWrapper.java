package org.velbelio.minimoney.core.model.util;

import org.velbelio.minimoney.core.model.account.AccountCollection;
import org.velbelio.minimoney.core.model.budget.BudgetCollection;
import org.velbelio.minimoney.core.model.category.CategoryCollection;
import org.velbelio.minimoney.core.model.event.ReminderCollection;
import org.velbelio.minimoney.core.model.event.ScheduledTransactionCollection;
import org.velbelio.minimoney.core.model.payee.PayeeCollection;

/**
 * Wrapper class for easy data model access.
 */
public final class ModelWrapper {

    static {
        // This block sits above the field declarations. Those fields have no initializers, so
        // nothing overwrites the collections set here. Adding "= null" to any of them would reset
        // it after this block runs.
        setDefaults();
    }

    /**
     * All state is static, so there is one data model per loaded class, shared by every caller.
     */
    private static AccountCollection accounts;

    private static BudgetCollection budgets;

    private static CategoryCollection expenses;

    private static CategoryCollection income;

    private static PayeeCollection payees;

    private static ReminderCollection reminders;

    private static ScheduledTransactionCollection scheduledTransactions;

    /**
     * Return the account collection being wrapped.
     * @return The account collection being wrapped.
     */
    public static AccountCollection getAccounts() {
        // Only setDefaults calls the private setters, and always with new instances, so the
        // getters never return null once the class is initialized.
        return accounts;
    }

    /**
     * Return the budget collection being wrapped.
     * @return The budget collection being wrapped.
     */
    public static BudgetCollection getBudgets() {
        return budgets;
    }

    /**
     * Return the expense category collection being wrapped.
     * @return The expense category collection being wrapped.
     */
    public static CategoryCollection getExpenses() {
        return expenses;
    }

    /**
     * Return the income category collection being wrapped.
     * @return The income category collection being wrapped.
     */
    public static CategoryCollection getIncome() {
        return income;
    }

    /**
     * Return the payee collection being wrapped.
     * @return The payee collection being wrapped.
     */
    public static PayeeCollection getPayees() {
        return payees;
    }

    /**
     * Return the reminder collection being wrapped.
     * @return The reminder collection being wrapped.
     */
    public static ReminderCollection getReminders() {
        return reminders;
    }

    /**
     * Return the scheduled transaction collection being wrapped.
     * @return The scheduled transaction collection being wrapped.
     */
    public static ScheduledTransactionCollection getScheduledTransactions() {
        return scheduledTransactions;
    }

    /**
     * Set the account collection being wrapped.
     * @param accounts The account collection being wrapped.
     */
    private static void setAccounts(AccountCollection accounts) {
        ModelWrapper.accounts = accounts;
    }

    /**
     * Set the budget collection being wrapped.
     * @param budgets The budget collection being wrapped.
     */
    private static void setBudgets(BudgetCollection budgets) {
        ModelWrapper.budgets = budgets;
    }

    /**
     * Initialize the data model with default values.
     */
    public static void setDefaults() {
        // Every collection is replaced with a new empty one. References taken earlier from the
        // getters still point at the old collections.
        setAccounts(new AccountCollection());
        setBudgets(new BudgetCollection());
        setExpenses(new CategoryCollection());
        setIncome(new CategoryCollection());
        setPayees(new PayeeCollection());
        setReminders(new ReminderCollection());
        setScheduledTransactions(new ScheduledTransactionCollection());
    }

    /**
     * Set the expense category collection being wrapped.
     * @param expenses The expense category collection being wrapped.
     */
    private static void setExpenses(CategoryCollection expenses) {
        ModelWrapper.expenses = expenses;
    }

    /**
     * Set the income category collection being wrapped.
     * @param income The income category collection being wrapped.
     */
    private static void setIncome(CategoryCollection income) {
        ModelWrapper.income = income;
    }

    /**
     * Set the payee collection being wrapped.
     * @param payees The payee collection being wrapped.
     */
    private static void setPayees(PayeeCollection payees) {
        ModelWrapper.payees = payees;
    }

    /**
     * Set the reminder collection being wrapped.
     * @param reminders The reminder collection being wrapped.
     */
    private static void setReminders(ReminderCollection reminders) {
        ModelWrapper.reminders = reminders;
    }

    /**
     * Set the scheduled transaction collection being wrapped.
     * @param scheduledTransactions The scheduled transaction collection being wrapped.
     */
    private static void setScheduledTransactions(ScheduledTransactionCollection scheduledTransactions) {
        ModelWrapper.scheduledTransactions = scheduledTransactions;
    }
}
