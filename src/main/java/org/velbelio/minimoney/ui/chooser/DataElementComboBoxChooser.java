/*
 * Fills a combo box with the names of a data collection's elements and remembers that collection
 * so it can be refilled later. Each fill clears the items first and then walks the elements. A
 * category adds its QIF name followed, recursively, by its subcategories; any other element adds
 * its identifier, and a closed account does so only when allowed. The order of the items follows
 * the iteration order of the collection's sets.
 */
package org.velbelio.minimoney.ui.chooser;

import java.util.Set;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataCollection;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.ui.ComboBox;

/**
 * Data element chooser.
 * <p>
 * A combo box whose items are the names of the elements of a data collection: the identifiers of
 * accounts, budgets or payees, or the QIF names of every category and subcategory, e.g.
 * "Auto:Fuel".
 */
public class DataElementComboBoxChooser extends ComboBox {
	/**
	 * The field defaults to false, but the constructor sets it to true before the first fill, so
	 * closed accounts are offered until a caller turns them off and refills.
	 */
	private boolean allowInactiveAccounts;
	private DataCollection collection;

	/**
	 * Create a chooser filled with the names of the collection's elements.
	 * 
	 * @param collection The collection to choose from
	 */
	public DataElementComboBoxChooser(DataCollection collection) {
		setAllowInactiveAccounts(true);
		displayElements(collection);
	}

	/**
	 * Add the names of the elements, each category followed by its subcategories.
	 * 
	 * @param elements The elements to add
	 */
	private void addElements(Set<DataElement> elements) {
		for (DataElement element : elements) {
			if (element instanceof Category) {
				addItem(((Category)element).getQIFName());
				addElements(((Category)element).getSubcategories());
			} else if (allowInactiveAccounts() || !(element instanceof Account) || ((Account)element).isActive()) {
				addItem(element.getIdentifier());
			}
		}
	}

	/**
	 * Add the "none" item after the elements.
	 */
	public void addNoneOption() {
		// The none item is lost on every refill because displayElements removes all items, so
		// callers must add it again after each refill.
		addItem(I18NSharedText.NONE);
	}

	/**
	 * Determine if closed accounts are offered.
	 * 
	 * @return True if closed accounts are offered
	 */
	private boolean allowInactiveAccounts() {
		return allowInactiveAccounts;
	}

	/**
	 * Refill the chooser from the collection it was last filled from.
	 */
	public void displayElements() {
		// This relies on the cached collection, which the constructor always sets by filling once.
		displayElements(getCollection());
	}

	/**
	 * Refill the chooser from a collection; the first item, if any, is then selected.
	 * 
	 * @param collection The collection to choose from
	 */
	public void displayElements(DataCollection collection) {
		setCollection(collection);
		removeAllItems();
		addElements(collection.getCollection());
	}

	/**
	 * Get the cached collection.
	 * 
	 * @return The collection
	 */
	private DataCollection getCollection() {
		return collection;
	}

	/**
	 * Get the selected name.
	 * 
	 * @return The selected name, or null when nothing is selected
	 */
	@Override
	public String getSelectedItem() {
		return (String)super.getSelectedItem();
	}

	/**
	 * Set whether closed accounts are offered; this applies from the next refill.
	 * 
	 * @param allow True to offer closed accounts
	 */
	public void setAllowInactiveAccounts(boolean allow) {
		allowInactiveAccounts = allow;
	}

	/**
	 * Set the collection.
	 * 
	 * @param collection The collection
	 */
	private void setCollection(DataCollection collection) {
		this.collection = collection;
	}
}
