/*
 * Base for named model objects: holds a mutable identifier, orders elements by it through
 * StringHelper.compareStrings, and shows it as toString. DataCollection relies on this order and
 * on the identifier staying unchanged while an element is stored, which is why renames go through
 * the collection.
 */
package org.velbelio.minimoney.core.model;

import org.velbelio.minimoney.core.util.StringHelper;

/**
 * A named element of the data model, such as an account, a category or a payee. Its identifier
 * is its name and is unique within the collection that holds it.
 */
public abstract class DataElement implements Comparable<DataElement> {

    /**
     * Characters that user-typed identifiers may not contain, because the model uses them as
     * separators: ':' between category levels, ';', '=' and '*' in split strings, '[' and ']'
     * around transfer accounts.
     */
    public static final char[] RESERVED_CHARACTERS = {':', ';', '=', '*', '[', ']'};

    /**
     * The element's name.
     */
    private String identifier;

    /**
     * Create a new element.
     * @param identifier The element name, stored unchanged.
     */
    protected DataElement(String identifier) {
        setIdentifier(identifier);
    }

    /**
     * Order elements by their identifiers, as the user reads them.
     * @param element The element to compare with.
     * @return Negative, zero or positive as this element sorts before, with or after the other.
     */
    @Override
    public int compareTo(DataElement element) {
        // The order comes from StringHelper.compareStrings, not String.compareTo. DataCollection
        // breaks ties between identifiers that this ranks equal by their characters.
        return StringHelper.compareStrings(getIdentifier(), element.getIdentifier());
    }

    /**
     * Return the element name.
     * @return The element name.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Set the element name. An element held in a collection is renamed through
     * {@link DataCollection#changeIdentifier(DataElement, String)} instead.
     * @param identifier The element name.
     */
    public void setIdentifier(String identifier) {
        // Changing the identifier of a stored element directly would leave DataCollection's map
        // and sorted set keyed by the old name.
        this.identifier = identifier;
    }

    /**
     * Return the identifier, which is what tables show for the element.
     * @return The identifier.
     */
    @Override
    public String toString() {
        return getIdentifier();
    }
}
