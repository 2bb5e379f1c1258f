/*
 * Pairs a category path with an expense-or-income flag for a budget. Both fields are final and set
 * only in the constructor, so an entry cannot change after creation; to change one, replace it in
 * the budget's list.
 */
package org.velbelio.minimoney.core.model.budget;

/**
 * A category covered by a budget: its full path and whether it is an expense or income category.
 */
public final class BudgetCategory {

    /** The full category path, e.g. "Auto:Fuel". */
    private final String category;

    /** Whether the category is an expense or income category. */
    private final BudgetCategoryTypeKeys type;

    /**
     * Create a budget category.
     * @param category The full category path.
     * @param type Whether the category is an expense or income category.
     */
    public BudgetCategory(String category, BudgetCategoryTypeKeys type) {
        // Neither value is checked, so null is stored as given.
        this.category = category;
        this.type = type;
    }

    /**
     * Return the full category path.
     * @return The category path.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Return whether the category is an expense or income category.
     * @return The type.
     */
    public BudgetCategoryTypeKeys getType() {
        return type;
    }
}
