/*
 * Keeps named elements in two structures that must stay in step: a sorted set for ordered
 * iteration, and a case-insensitive map for lookup and uniqueness. Every change goes through add
 * and remove, which update both. changeIdentifier removes, renames and re-adds, because both
 * structures are keyed by the identifier and would lose the element if it were renamed in place.
 * Callers only get a read-only view of the set, so they cannot bypass the map.
 */
package org.velbelio.minimoney.core.model;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A collection of data elements whose identifiers are unique, ignoring case. The elements are
 * iterated in identifier order.
 */
public abstract class DataCollection {

    /**
     * The elements in identifier order. Distinct identifiers that the collator ranks equal are
     * ordered by their characters.
     */
    private final Set<DataElement> elements = new TreeSet<DataElement>((a, b) -> {
        int result = a.compareTo(b);
        if (result == 0) {
            // Without this tie-break, the TreeSet would treat a second element that compareTo
            // ranks equal as a duplicate and silently drop it.
            result = a.getIdentifier().compareTo(b.getIdentifier());
        }
        return result;
    });

    /**
     * The elements by identifier, ignoring case.
     */
    private final Map<String, DataElement> identifiers = new TreeMap<String, DataElement>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Read-only view of the elements handed out to callers.
     */
    private final Set<DataElement> view = Collections.unmodifiableSet(elements);

    /**
     * Add an element.
     * @param element The element to add.
     * @return False, and nothing is added, when the identifier is already in use.
     */
    public boolean add(DataElement element) {
        boolean result = false;
        // The check ignores case, so "Food" is refused when "food" exists. The set is touched only
        // after the map accepts the name.
        if (!identifiers.containsKey(element.getIdentifier())) {
            identifiers.put(element.getIdentifier(), element);
            elements.add(element);
            result = true;
        }
        return result;
    }

    /**
     * Rename an element of this collection.
     * @param element The element to rename.
     * @param identifier The new identifier.
     * @return False, and nothing changes, when another element already uses the identifier.
     */
    public boolean changeIdentifier(DataElement element, String identifier) {
        boolean result = false;
        DataElement existing = get(identifier);
        // A case variant of the element's own name is allowed.
        if (existing == null || existing == element) {
            // The element must leave both structures while it still has its old identifier, since
            // the map lookup and the set position both depend on it.
            remove(element);
            element.setIdentifier(identifier);
            add(element);
            result = true;
        }
        return result;
    }

    /**
     * Return the element with the given identifier, ignoring case.
     * @param identifier The identifier, may be null.
     * @return The element, or null when there is none.
     */
    public DataElement get(String identifier) {
        DataElement result = null;
        if (identifier != null) {
            result = identifiers.get(identifier);
        }
        return result;
    }

    /**
     * Return the elements in identifier order.
     * @return A read-only view of the elements.
     */
    public Set<DataElement> getCollection() {
        return view;
    }

    /**
     * Remove an element.
     * @param element The element to remove.
     * @return False when the collection does not hold the element.
     */
    public boolean remove(DataElement element) {
        boolean result = false;
        // Checks identity, not just the name, so an unrelated element whose name is a case variant
        // of the stored one cannot remove it.
        if (get(element.getIdentifier()) == element) {
            identifiers.remove(element.getIdentifier());
            elements.remove(element);
            result = true;
        }
        return result;
    }

    /**
     * Return the number of elements.
     * @return The number of elements.
     */
    public int size() {
        return elements.size();
    }
}
