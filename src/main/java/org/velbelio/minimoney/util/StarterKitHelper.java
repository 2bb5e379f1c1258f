/*
 * Seeds the shared model held by ModelWrapper with starter accounts and categories whose names
 * come from the bundle, so I18NHelper must have loaded its texts first. createStarterKit adds one
 * account per AccountTypeKeys constant, then parses the expense list and the income list through
 * addCategories.
 */
package org.velbelio.minimoney.util;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.category.CategoryCollection;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Fills a new, empty model with the data a new user starts with: one account of each type and
 * common expense and income categories, named from the texts.
 */
public final class StarterKitHelper {

    /**
     * Adds the categories of a list to a collection.
     *
     * @param categories The collection to add to.
     * @param list       The QIF names of the categories separated by ';', e.g. "Auto;Auto:Fuel;Food". A subcategory
     *                   goes below its main category, which the list names before it.
     */
    private static void addCategories(CategoryCollection categories, String list) {
        // Example: "Auto;Auto:Fuel;Food" adds Auto, then Fuel into Auto's group, then Food.
        for (String name : list.split(";")) {
            String[] names = name.split(":");

            if (names.length == 1) {
                categories.add(new Category(name));
            } else {
                // The main category is looked up by its QIF name in the same collection, so an
                // earlier entry of the list must already have added it. Only the first two parts
                // of the name are read.
                categories.addToGroup(categories.getCategoryFromQIF(names[0]), new Category(names[1]));
            }
        }
    }

    /**
     * Adds the starter kit to the model.
     */
    public static void createStarterKit() {
        // The text keys follow the type names, e.g. "account.deposit".
        for (AccountTypeKeys type : AccountTypeKeys.values()) {
            // Each account is named by the text under "StarterKitHelper.account." plus the
            // lower-case type name.
            ModelWrapper.getAccounts().add(new Account(type, getProperty("account." + type.name().toLowerCase())));
        }
        addCategories(ModelWrapper.getExpenses(), getProperty("expenses"));
        addCategories(ModelWrapper.getIncome(), getProperty("income"));
    }

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty("StarterKitHelper." + key);
    }
}
