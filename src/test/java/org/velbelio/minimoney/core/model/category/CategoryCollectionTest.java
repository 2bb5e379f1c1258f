/*
 * Before every test, builds a tree of Auto with child Fuel and grandchild Diesel, plus a top-level
 * Food. Each test then checks paths, lookups, moves and renames on that tree. A move is a remove
 * followed by add or addToGroup, and the moved category keeps its children.
 */
package org.velbelio.minimoney.core.model.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The category tree as the category editor drives it: sibling-unique names, QIF paths, moving a
 * category with its subtree (remove, then add or addToGroup) and renaming.
 */
public class CategoryCollectionTest {

    /**
     * Rebuilt by setUp before each test, so changes made in one test never reach the other.
     */
    private CategoryCollection categories;
    private Category auto;
    private Category fuel;
    private Category diesel;
    private Category food;

    @Before
    public void setUp() {
        categories = new CategoryCollection();
        auto = new Category("Auto");
        fuel = new Category("Fuel");
        diesel = new Category("Diesel");
        food = new Category("Food");
        categories.add(auto);
        categories.add(food);
        categories.addToGroup(auto, fuel);
        categories.addToGroup(fuel, diesel);
    }

    @Test
    public void treePathsAndLookups() {
        // The QIF name joins the path with ':'. The group name is the parent's path, which is
        // empty at the top level.
        assertEquals("Auto:Fuel:Diesel", diesel.getQIFName());
        assertEquals("Auto:Fuel", diesel.getGroupName());
        assertEquals("", auto.getGroupName());
        assertSame(diesel, categories.getCategoryFromQIF("Auto:Fuel:Diesel"));
        assertNull(categories.getCategoryFromQIF("Auto:Gas"));
        // An unknown path or an empty one gives null.
        assertNull(categories.getCategoryFromQIF(""));
        assertSame(fuel, categories.getFromGroup(auto, "Fuel"));
        // size counts only top-level categories: 2 here, out of four categories in all.
        assertEquals(2, categories.size());
        assertTrue(auto.isGroup());
        assertTrue(auto.isGroupFor(diesel));
        assertFalse(diesel.isGroupFor(auto));

        // Names are unique among siblings only.
        assertFalse(categories.addToGroup(auto, new Category("fuel")));
        assertTrue(categories.addToGroup(food, new Category("Fuel")));
        assertFalse(categories.add(new Category("Food")));
    }

    @Test
    public void moveKeepsSubtreeAndRenameIsPerGroup() {
        categories.remove(fuel);
        // Fuel moves under Food and takes Diesel with it, so Diesel's path now starts from Food.
        assertTrue(categories.addToGroup(food, fuel));
        assertEquals("Food:Fuel:Diesel", diesel.getQIFName());
        // Auto lost its only child, so it is no longer a group.
        assertFalse(auto.isGroup());

        categories.remove(fuel);
        assertTrue(categories.add(fuel));
        assertEquals("Fuel:Diesel", diesel.getQIFName());
        assertFalse(fuel.hasGroup());
        // Fuel now stands at the top level beside Auto and Food.
        assertEquals(3, categories.size());

        assertTrue(categories.changeIdentifier(diesel, "Petrol"));
        // A rename changes the path by which the category is found.
        assertSame(diesel, categories.getCategoryFromQIF("Fuel:Petrol"));
        // Refused because a top-level sibling is already named Auto.
        assertFalse(categories.changeIdentifier(fuel, "Auto"));
        assertTrue(categories.changeIdentifier(fuel, "Gas"));
        // Renaming the parent changes the paths of all its descendants.
        assertEquals("Gas:Petrol", diesel.getQIFName());
    }
}
