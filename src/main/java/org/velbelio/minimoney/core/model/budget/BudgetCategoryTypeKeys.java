package org.velbelio.minimoney.core.model.budget;

/**
 * Whether a budget category is an expense or an income category.
 */
public enum BudgetCategoryTypeKeys {

    /** An expense category. */
    EXPENSE,

    /** An income category. */
    INCOME
}
