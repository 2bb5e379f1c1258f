/*
 * Builds a category tree: each category knows its parent and holds its children in a
 * DataCollection, so child names are unique ignoring case and iterate in name order. The full path
 * is built on request by walking up the parents, so renaming or moving an ancestor changes every
 * descendant's path with no update step. The child collection and the parent link change only
 * through package-private methods, which lets code in this package keep both directions in step.
 */
package org.velbelio.minimoney.core.model.category;

import java.util.Set;

import org.velbelio.minimoney.core.model.DataCollection;
import org.velbelio.minimoney.core.model.DataElement;

/**
 * A category of a category tree. Its identifier is its own name, e.g. "Fuel"; its QIF name is the
 * path from the main category, e.g. "Auto:Fuel".
 */
public final class Category extends DataElement {

    /**
     * The subcategories; their names are unique among them.
     */
    private final DataCollection subcategories = new DataCollection() {
    };

    /**
     * The parent category, or null for a main category.
     */
    private Category group;

    /**
     * Create a category without a group or subcategories.
     * @param identifier The category name.
     */
    public Category(String identifier) {
        super(identifier);
    }

    /**
     * Return the parent category.
     * @return The parent, or null for a main category.
     */
    public Category getGroup() {
        return group;
    }

    /**
     * Return the QIF name of the parent category.
     * @return The parent's path, or "" for a main category.
     */
    public String getGroupName() {
        return hasGroup() ? getGroup().getQIFName() : "";
    }

    /**
     * Return the path of the category, its levels separated by ':'.
     * @return The path, e.g. "Auto:Fuel", or the name of a main category.
     */
    public String getQIFName() {
        // Recurses through getGroupName up to the main category. Example: Fuel under Auto under
        // Expenses gives "Expenses:Auto:Fuel".
        return hasGroup() ? getGroupName() + ":" + getIdentifier() : getIdentifier();
    }

    /**
     * Return the subcategories.
     * @return A read-only view of the subcategories in name order.
     */
    public Set<DataElement> getSubcategories() {
        return subcategories.getCollection();
    }

    /**
     * Return the subcategories to change.
     * @return The collection of subcategories.
     */
    DataCollection getSubcategoryCollection() {
        return subcategories;
    }

    /**
     * Return true if the category has a parent.
     * @return True if it is a subcategory.
     */
    public boolean hasGroup() {
        return getGroup() != null;
    }

    /**
     * Return true if the category has subcategories.
     * @return True if it has subcategories.
     */
    public boolean isGroup() {
        return subcategories.size() != 0;
    }

    /**
     * Return true if the given category is this category or lies below it.
     * @param category The category to check.
     * @return True if this is the category or one of its ancestors.
     */
    public boolean isGroupFor(Category category) {
        Category current = category;
        // Walks up from the given category until it reaches this one or runs past the main
        // category; a null argument returns false.
        while (current != null && current != this) {
            current = current.getGroup();
        }
        return current == this;
    }

    /**
     * Return true if the given category is this category's parent.
     * @param group The category to check.
     * @return True if it is the parent.
     */
    public boolean isInGroup(Category group) {
        // Passing null asks whether this is a main category.
        return getGroup() == group;
    }

    /**
     * Set the parent category.
     * @param group The parent, or null for a main category.
     */
    void setGroup(Category group) {
        // This only sets the parent link; the caller must also add or remove the category in the
        // parent's subcategory collection.
        this.group = group;
    }
}
