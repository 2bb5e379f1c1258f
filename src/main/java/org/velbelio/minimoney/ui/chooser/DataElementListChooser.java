/*
 * Shows a list of element names in which several can be selected, and reports each selection
 * change the user makes as an action event with the list as the source. The names are collected
 * once in the constructor, with categories expanded recursively into their subcategories, and the
 * list is never refilled. selectValues sets the selection from names while the handleEvents flag
 * keeps its own changes from reaching the listeners.
 */
package org.velbelio.minimoney.ui.chooser;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.event.ActionRouter;

/**
 * Data element list chooser.
 * <p>
 * A list, several of whose items can be selected, of the names of data elements: identifiers, or
 * the QIF names of every category and subcategory.
 */
public class DataElementListChooser extends JList<String> {
	/**
	 * Selection listener internal class.
	 */
	private class SelectionHandler implements ListSelectionListener {
		/** {@inheritDoc} */
		public void valueChanged(ListSelectionEvent event) {
			// Off while selectValues changes the selection, so only the user's changes are told.
			if (handleEvents && !event.getValueIsAdjusting()) {
				// Changes that are still adjusting, as during a mouse drag, are skipped, so the
				// listeners are told once, when the drag ends.
				actionRouter.rerouteEvent(DataElementListChooser.this);
			}
		}
	}

	/**
	 * Add the names of the elements, each category followed by its subcategories.
	 * 
	 * @param names The list to add to
	 * @param elements The elements to add
	 */
	private static void addElements(List<String> names, Set<DataElement> elements) {
		for (DataElement element : elements) {
			if (element instanceof Category) {
				names.add(((Category)element).getQIFName());
				addElements(names, ((Category)element).getSubcategories());
			} else {
				// Unlike the combo box chooser, this list includes accounts whether they are
				// active or not.
				names.add(element.getIdentifier());
			}
		}
	}

	/**
	 * Collect the names of the elements.
	 * 
	 * @param elements The elements
	 * @return Their names
	 */
	private static Vector<String> getNames(Set<DataElement> elements) {
		// The names go into a Vector because it is handed to the JList constructor that takes one.
		Vector<String> names = new Vector<String>();

		addElements(names, elements);
		return names;
	}

	private final ActionRouter actionRouter = new ActionRouter();
	/**
	 * True except while selectValues runs; the selection listener checks it before telling anyone.
	 */
	private boolean handleEvents = true;

	/**
	 * Create a list chooser of the names of the elements.
	 * 
	 * @param elements The elements to choose from
	 */
	public DataElementListChooser(Set<DataElement> elements) {
		super(getNames(elements));
		addListSelectionListener(new SelectionHandler());
	}

	/**
	 * Add a listener, told of each change the user makes to the selection.
	 * 
	 * @param listener The listener to be added
	 */
	public void addActionListener(ActionListener listener) {
		actionRouter.addActionListener(listener);
	}

	/**
	 * Get the selected names.
	 * 
	 * @return The selected names, in list order
	 */
	public String[] getSelectedElements() {
		return getSelectedValuesList().toArray(new String[0]);
	}

	/**
	 * Select exactly the items with the given names; names not in the list are ignored. Listeners
	 * are not told.
	 * 
	 * @param values The names to select
	 */
	public void selectValues(String[] values) {
		// contains compares names with equals, so a name that appears twice in the list selects
		// both of its rows. The array itself must not be null.
		List<String> selected = Arrays.asList(values);

		handleEvents = false;
		// Clearing first makes the selection exactly the given names; an empty array leaves
		// nothing selected.
		clearSelection();
		for (int index = 0; index < getModel().getSize(); index++) {
			if (selected.contains(getModel().getElementAt(index))) {
				addSelectionInterval(index, index);
			}
		}
		handleEvents = true;
	}
}
