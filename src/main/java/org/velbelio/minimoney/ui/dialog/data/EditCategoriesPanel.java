package org.velbelio.minimoney.ui.dialog.data;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.category.CategoryCollection;
import org.velbelio.minimoney.core.model.util.MassUpdate;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.ui.table.CategoryTable;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class lets the user add and edit categories and their subcategories.
 */
class EditCategoriesPanel extends EditDataPanel {

    private class ActionHandler implements ActionListener {

        private ActionHandler() {
            super();
        }

        public void actionPerformed(final ActionEvent e) {
            final String action = e.getActionCommand();

            if (action.equals(ACTION_ADD)) {
                add();
            } else if (action.equals(ACTION_ADD_SUB)) {
                addSubcategory();
            } else if (action.equals(ACTION_CHANGE_GROUP)) {
                changeGroup();
            } else if (action.equals(ACTION_EDIT)) {
                edit();
            } else if (action.equals(ACTION_REMOVE)) {
                remove();
            }
        }
    }

    /**
     * Prompts the user to select a category from a collection.
     * A concrete selection will cause this method to return a
     * {@code Category} object, while the selection of 'none of the above'
     * causes the return of the key to the I18N string.
     *
     * @param categories The categories to select from
     * @return The selected category or a note saying "none"
     */
    private static Object chooseCategory(final CategoryCollection categories) {
        // Returns null when the dialog is cancelled, the I18NSharedText.NONE key when 'none' is
        // chosen, and otherwise the category looked up by its QIF name.
        final DataElementComboBoxChooser chooser = new DataElementComboBoxChooser(categories);
        Object choice = null;
        String category = null;
        
        if (DialogFactory.select(createCategoryPanel(chooser))) {
            category = chooser.getSelectedItem();
            
            if (category.equals(I18NSharedText.NONE)) {
                choice = I18NSharedText.NONE;
            } else {
                choice = categories.getCategoryFromQIF(category);
            }
        }
        
        return choice;
    }

    /**
     * Creates the dialog used for selecting a category.
     *
     * @param chooser The list of categories to choose from
     * @return The panel
     */
    private static Panel createCategoryPanel(final DataElementComboBoxChooser chooser) {
        final Panel panel = new Panel();
        final String message = DialogFactory.buildDialogMessage(getProperty("choose_group"), null);

        // The 'none' entry is what lets changeGroup() turn a subcategory back into a main
        // category.
        chooser.addNoneOption();
        panel.setAnchor(GridBagConstraints.WEST);
        panel.add(message, 0, 0, 1, 1, 100, 50);
        panel.setFill(GridBagConstraints.HORIZONTAL);
        panel.add(chooser, 0, 1, 1, 1, 0, 50);

        return panel;
    }

    /**
     * Returns the requested property from this class's resource
     * bundle.
     *
     * @param property The property key
     * @return The property string
     */
    private static String getProperty(final String property) {
        // For example, "choose_group" is looked up as "EditCategoriesPanel.choose_group".
        return I18NHelper.getProperty(new StringBuilder("EditCategoriesPanel.").append(property).toString());
    }

    /**
     * Creates an {@code EditCategoriesPanel} instance using the provided
     * {@code CategoryCollection} as the source of categories.
     *
     * @param categories A set of categories
     */
    protected EditCategoriesPanel(final CategoryCollection categories) {
        super(DataDialogKeys.CATEGORIES,
              I18NSharedText.CATEGORY,
              new CategoryTable(),
              categories);

        buildMainPanel();
        displayElements();
        selectFirstElement();
    }

    /**
     * Adds a main category.
     */
    private void add() {
        final String name = promptForAdd();

        if (name != null) {
            final Category category = new Category(name);

            if (getDataCollection().add(category)) {
                displayElements();
                selectElement(category);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    /**
     * Adds a subcategory to the category that is currently selected.
     */
    private void addSubcategory() {
        final String subName = promptForAdd();

        if (subName != null) {
            final CategoryCollection categories = (CategoryCollection) getDataCollection();
            final Category group = (Category) getTable().getSelectedElement();
            final Category subCategory = new Category(subName);

            // The group is reselected rather than the new subcategory. addToGroup() returns false
            // when the name is already in use.
            if (categories.addToGroup(group, subCategory)) {
                displayElements();
                selectElement(group);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    /**
     * Builds the dialog's primary panel.
     */
    private void buildMainPanel() {
        final ActionHandler handler = new ActionHandler();

        setFill(GridBagConstraints.BOTH);
        add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
        add(createButtonPanel(handler), 0, 1, 1, 1, 0, 0);
    }

    /**
     * Moves the selected category into a chosen group, or turns it
     * into a main category when 'none' is chosen.
     */
    private void changeGroup() {
        final CategoryCollection categories = (CategoryCollection) getDataCollection();
    	final Object group = chooseCategory(categories);
    		
        if (group != null) {
            final Category selection = (Category) getTable().getSelectedElement();
            // The QIF name is taken before the move because moving changes it, and transactions
            // must be rewritten from the old name to the new one.
            final String oldQIF = selection.getQIFName();
            boolean changed = false;

            if (group instanceof Category) {
                final Category chosenGroup = (Category) group;

                // Nothing moves if the category is already in that group or is the group of the
                // chosen category. The second check stops a category from being placed under one
                // of its own subcategories.
                if (!selection.isInGroup(chosenGroup) && !selection.isGroupFor(chosenGroup)) {
                    changed = move(categories, selection, chosenGroup);
                }
            } else if (selection.hasGroup()) {
                changed = move(categories, selection, null);
            }

            // Transactions are rewritten only when the category actually moved.
            if (changed) {
                MassUpdate.update(getMassUpdateFieldKey(), oldQIF, selection.getQIFName());
                displayElements();
                selectElement(selection);
            }
        }
    }

    /**
     * Moves the category into the group, or among the main categories when the group is null. A
     * name in use there is refused with a message, and nothing moves.
     *
     * @param categories The category tree.
     * @param category The category to move.
     * @param group The new group, or null.
     * @return True when the category moved.
     */
    private boolean move(final CategoryCollection categories, final Category category, final Category group) {
        boolean moved = false;

        if (categories.getFromGroup(group, category.getIdentifier()) != null) {
            showMessage(MessageKeys.IN_USE);
        } else {
            categories.remove(category);

            if (group == null) {
                categories.add(category);
            } else {
                categories.addToGroup(group, category);
            }
            moved = true;
        }
        return moved;
    }

    @Override
    protected final void edit() {
        Category selection = (Category) getTable().getSelectedElement();        
        final String name = promptForEdit(selection);

        if (name != null) {
            final CategoryCollection categories = (CategoryCollection) getDataCollection();
            final String oldQIF = selection.getQIFName();
            // When the rename fails because the name exists in the same group, the selected
            // category is removed. The existing one with that name takes its place, so its
            // transactions are merged into it by the mass update.
            final boolean changed = categories.changeIdentifier(selection, name);
            
            if (!changed) {
                final Category parent = selection.getGroup();

                categories.remove(selection);
                selection = (Category) categories.getFromGroup(parent, name);
            }

            MassUpdate.update(getMassUpdateFieldKey(), oldQIF, selection.getQIFName());
            displayElements();
            selectElement(selection);
        }
    }

    /**
     * Returns the update key for expenses or income depending on what
     * the current collection is.
     *
     * @return {@code MassUpdate.FieldKeys.EXPENSE} or {@code MassUpdate.FieldKeys.INCOME}
     */
    private MassUpdate.FieldKeys getMassUpdateFieldKey() {
    	MassUpdate.FieldKeys field = null;

        // Identity comparison: any collection other than the expense collection is treated as
        // income.
        if (getDataCollection() == ModelWrapper.getExpenses()) {
        	field = MassUpdate.FieldKeys.EXPENSE;
        } else {
        	field = MassUpdate.FieldKeys.INCOME;
        }

        return field;
    }

    private void remove() {
        if (confirmRemoval()) {
            final CategoryCollection categories = (CategoryCollection) getDataCollection();
            final Category selection = (Category) getTable().getSelectedElement();
            final Category parent = selection.getGroup();
            final String oldQIF = selection.getQIFName();

            if (categories.remove(selection)) {
                // Transactions of a removed subcategory move to its parent. Those of a removed
                // main category get an empty category.
                String newQIF = "";

                if (parent != null) {
                    newQIF = parent.getQIFName();
                }

                MassUpdate.update(getMassUpdateFieldKey(), oldQIF, newQIF);
                displayElements();                   
                selectFirstElement();
            } else {
                showMessage(MessageKeys.UNABLE_TO_REMOVE);
            }
        }
    }
}
