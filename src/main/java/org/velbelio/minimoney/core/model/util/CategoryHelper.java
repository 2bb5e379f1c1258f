package org.velbelio.minimoney.core.model.util;

/**
 * Helper class for working with model elements.
 */
public final class CategoryHelper {

    /**
     * Return true if the given source category is equal to or is a
     * subcategory of the given category.
     * @param category The parent category.
     * @param source The category to evaluate.
     * @return True if source == category or source is a subcategory of category.
     */
    public static boolean isEqualToOrSubcategoryOf(String category, String source) {
        boolean result = false;
        // Checking the character at len keeps "Food" from matching "Foodstuff", while "Food" and
        // "Food:Dining" both match. An empty category matches only an empty source or one starting
        // with ':'.
        int len = category.length();
        // Subcategories are separated from their parent by ':'
        if (source.startsWith(category)
            && (source.length() == len || source.charAt(len) == ':')) {
            result = true;
        }
        return result;
    }

}
