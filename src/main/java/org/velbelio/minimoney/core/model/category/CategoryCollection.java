/*
 * Keeps a category tree in which each level is its own collection. The main level is this
 * collection itself, and each category's subcategories sit in the collection returned by its
 * getSubcategoryCollection. Every category carries a group link, null for main categories. add,
 * addToGroup and remove keep that link up to date, and changeIdentifier and remove follow it to
 * find the collection that holds a category. Lookups by colon path walk these levels from the top.
 */
package org.velbelio.minimoney.core.model.category;

import org.velbelio.minimoney.core.model.DataCollection;
import org.velbelio.minimoney.core.model.DataElement;

/**
 * A tree of categories. The collection holds the main categories; each category holds its
 * subcategories. Names are unique among the categories of one group.
 */
public final class CategoryCollection extends DataCollection {

    /**
     * Add a category, with its subcategories, as a main category.
     * @param element The category to add.
     * @return False when a main category already has that name.
     */
    @Override
    public boolean add(DataElement element) {
        boolean result = super.add(element);
        // The group link is cleared only when the name was accepted, so a rejected category keeps
        // the link it had.
        if (result) {
            ((Category) element).setGroup(null);
        }
        return result;
    }

    /**
     * Add a category, with its subcategories, below a group.
     * @param group The parent category.
     * @param sub The category to add.
     * @return False when the group already has a subcategory with that name.
     */
    public boolean addToGroup(Category group, Category sub) {
        // The category goes into the group's own collection, not into this one, so name clashes
        // are checked only against the group's other subcategories.
        boolean result = group.getSubcategoryCollection().add(sub);
        if (result) {
            sub.setGroup(group);
        }
        return result;
    }

    /**
     * Rename a category.
     * @param element The category to rename.
     * @param identifier The new name.
     * @return False when another category of the same group has that name.
     */
    @Override
    public boolean changeIdentifier(DataElement element, String identifier) {
        boolean result;
        Category category = (Category) element;
        // A rename is checked in the collection that holds the category; asking the main level
        // about a subcategory would compare it with the wrong names.
        if (category.hasGroup()) {
            result = category.getGroup().getSubcategoryCollection().changeIdentifier(category, identifier);
        } else {
            result = super.changeIdentifier(category, identifier);
        }
        return result;
    }

    /**
     * Return the category with the given path.
     * @param qif The path, its levels separated by ':'.
     * @return The category, or null when the path is empty or a level is missing.
     */
    public Category getCategoryFromQIF(String qif) {
        Category result = null;
        // An empty path returns null without any lookup; a null path throws NullPointerException
        // here.
        if (qif.length() != 0) {
            // The limit -1 keeps trailing empty levels, so a path ending in ':' looks for a
            // subcategory with an empty name below the last named level.
            String[] names = qif.split(":", -1);
            result = (Category) get(names[0]);
            // Example: "Food:Dining:Lunch" looks up Food at the main level, then Dining below
            // Food, then Lunch below Dining; the loop stops at the first missing level and returns
            // null.
            for (int index = 1; index < names.length && result != null; ++index) {
                result = (Category) getFromGroup(result, names[index]);
            }
        }
        return result;
    }

    /**
     * Return the category with the given name below a group.
     * @param group The parent category, or null for the main categories.
     * @param identifier The category name.
     * @return The category, or null when there is none.
     */
    public DataElement getFromGroup(Category group, String identifier) {
        DataElement result;
        if (group == null) {
            result = get(identifier);
        } else {
            result = group.getSubcategoryCollection().get(identifier);
        }
        return result;
    }

    /**
     * Detach a category from its group, or remove a main category. The category keeps its
     * subcategories, so it can be added elsewhere.
     * @param element The category to remove.
     * @return False when the category is not in this tree.
     */
    @Override
    public boolean remove(DataElement element) {
        boolean result;
        Category category = (Category) element;
        // The category is removed from whichever level holds it, found through its group link.
        if (category.hasGroup()) {
            result = category.getGroup().getSubcategoryCollection().remove(category);
        } else {
            result = super.remove(category);
        }
        // Clearing the link on success leaves the category detached with its own subcategories,
        // ready for add or addToGroup.
        if (result) {
            category.setGroup(null);
        }
        return result;
    }
}
