/*
 * Renames a payee, a transfer account, or an expense or income category across the transactions of
 * every account in the shared model. update walks the accounts held by ModelWrapper, and updateFor
 * picks the transactions that match the field and the transaction kind. Category renames pass
 * through updateCategory, which also moves the matching budget entries through updateBudgets.
 * updateSplit rebuilds split transactions entry by entry. Transactions and budgets are changed in
 * place.
 */
package org.velbelio.minimoney.core.model.util;

import java.util.Iterator;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.category.CategorySplit;

/**
 * Helper class for mass updating transactions.
 */
public final class MassUpdate {

    /** Field keys for mass update. */
    public enum FieldKeys {

        /** Update all account transfers. */
        ACCOUNT,

        /** Update all expenses. */
        EXPENSE,

        /** Update all incomes. */
        INCOME,

        /** Update all payees. */
        PAYEE
    }

    /**
     * Replace the old value with the new value in the given field of all transactions.
     *
     * @param field The field key.
     * @param oldValue The old value.
     * @param newValue The new value.
     */
    public static void update(FieldKeys field, String oldValue, String newValue) {
        for (DataElement account : ModelWrapper.getAccounts().getCollection()) {
            updateFor((Account) account, field, oldValue, newValue);
        }
    }

    /**
     * In each budget, only the first entry of the given type named exactly oldCategory is removed.
     * A replacement is added only when newCategory is non-empty, so clearing a category deletes
     * its budget entry. Budgets without a match are left alone because add stays false.
     */
    private static void updateBudgets(String oldCategory, String newCategory, BudgetCategoryTypeKeys type) {
        for (DataElement element : ModelWrapper.getBudgets().getCollection()) {
            Budget budget = (Budget) element;
            Iterator<BudgetCategory> categories = budget.getCategories().iterator();
            boolean add = false;
            while (categories.hasNext()) {
                BudgetCategory category = categories.next();
                if (category.getType() == type && category.getCategory().equals(oldCategory)) {
                    add = newCategory.length() != 0;
                    categories.remove();
                    break;
                }
            }
            // The new entry is added after the iterator is no longer in use.
            if (add) {
                budget.getCategories().add(new BudgetCategory(newCategory, type));
            }
        }
    }

    /**
     * Matches the category itself and its subcategories and keeps the subcategory suffix. For
     * example, with oldValue "Auto" and newValue "Car", "Auto:Fuel" becomes "Car" + ":Fuel" =
     * "Car:Fuel", while "Autos" does not match. An empty newValue clears the whole category,
     * including any suffix. Each match also moves its budget entry.
     */
    private static String updateCategory(String category, String oldValue, String newValue, BudgetCategoryTypeKeys type) {
        if (CategoryHelper.isEqualToOrSubcategoryOf(oldValue, category)) {
            String oldCategory = category;
            int len = oldValue.length();
            if (newValue.length() == 0) {
                category = newValue;
            } else {
                category = newValue + category.substring(len);
            }
            updateBudgets(oldCategory, category, type);
        }
        return category;
    }

    private static void updateFor(Account account, FieldKeys field, String oldValue, String newValue) {
        for (Transaction trans : account.getTransactions()) {
            // A transfer's payee holds the target account's identifier, so ACCOUNT renames touch
            // only transfers and PAYEE renames touch only other transactions. Expense and income
            // follow the sign of the amount, and zero counts as an expense.
            if (field == FieldKeys.ACCOUNT && TransactionHelper.isTransfer(trans)) {
                if (trans.getPayee().equals(oldValue)) {
                    trans.setPayee(newValue);
                }
            } else if (field == FieldKeys.PAYEE && !TransactionHelper.isTransfer(trans)) {
                if (trans.getPayee().equals(oldValue)) {
                    trans.setPayee(newValue);
                }
            } else if (field == FieldKeys.EXPENSE && TransactionHelper.isExpense(trans)) {
                if (TransactionHelper.isSplit(trans)) {
                    updateSplit(trans, oldValue, newValue, BudgetCategoryTypeKeys.EXPENSE);
                } else {
                    String category = updateCategory(trans.getCategory(), oldValue, newValue, BudgetCategoryTypeKeys.EXPENSE);
                    trans.setCategory(category);
                }
            } else if (field == FieldKeys.INCOME && TransactionHelper.isIncome(trans)) {
                if (TransactionHelper.isSplit(trans)) {
                    updateSplit(trans, oldValue, newValue, BudgetCategoryTypeKeys.INCOME);
                } else {
                    String category = updateCategory(trans.getCategory(), oldValue, newValue, BudgetCategoryTypeKeys.INCOME);
                    trans.setCategory(category);
                }
            }
        }
    }

    /**
     * Rebuilds the split category text. Each entry is written as category=amount, with *note added
     * only when the note is non-empty, and entries are joined by ';'. Every entry's category
     * passes through updateCategory.
     */
    private static void updateSplit(Transaction trans, String oldValue, String newValue, BudgetCategoryTypeKeys type) {
        CategorySplit split = new CategorySplit(trans);
        String category = "";
        for (int index = 0; index < split.size(); index++) {
            String note = split.getNotes(index);
            category += updateCategory(split.getCategory(index), oldValue, newValue, type);
            // The absolute amount is written, so the text carries no sign.
            category += "=" + AmountFormatKeys.US_DOLLAR.format(Math.abs(split.getAmount(index)));
            if (note.length() != 0) {
                category += "*" + note;
            }
            if (index + 1 < split.size()) {
                category += ";";
            }
        }
        trans.setCategory(category);
    }

}
