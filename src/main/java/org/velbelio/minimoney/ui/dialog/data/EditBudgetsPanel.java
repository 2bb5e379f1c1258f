/*
 * Provides the budgets page of the data dialog, listing the model's budgets in a table above a
 * BudgetPanel that shows the selected budget, with buttons to add, rename and remove. Table
 * selection drives the BudgetPanel through the selection listener, and a budget passed to the
 * constructor is selected first. The table allows multiple selection so several budgets can be
 * removed at once, while renaming uses the single selected element.
 */
package org.velbelio.minimoney.ui.dialog.data;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.table.DataElementTable;

/**
 * This class lets the user add, remove and edit budgets.
 */
public final class EditBudgetsPanel extends EditDataPanel {

    private class ActionHandler implements ActionListener {

        private ActionHandler() {
            super();
        }

        public void actionPerformed(final ActionEvent e) {
            final String action = e.getActionCommand();

            // Only the three button commands are handled; this page has no combo boxes whose
            // events need filtering.
            if (action.equals(ACTION_ADD)) {
                add();
            } else if (action.equals(ACTION_EDIT)) {
                edit();
            } else if (action.equals(ACTION_REMOVE)) {
                remove();
            }
        }
    }

    private class SelectionHandler implements ListSelectionListener {

        private SelectionHandler() {
            super();
        }

        public void valueChanged(final ListSelectionEvent e) {
            // Ignores intermediate adjusting events and cleared selections, so the budget panel
            // only changes for a settled, non-empty selection.
            if (handleEvents() && !e.getValueIsAdjusting()) {
                if (getTable().getSelectedRow() != -1) {
                	getBudgetPanel().displayBudget((Budget) getTable().getSelectedElement());
                }
            }
        }
    }

    private BudgetPanel budgetPanel;

    public EditBudgetsPanel(final Budget selectedBudget) {
        super(DataDialogKeys.BUDGETS,
        	  I18NSharedText.BUDGET,
              new DataElementTable(I18NSharedText.BUDGET),
              ModelWrapper.getBudgets());

        setBudgetPanel(new BudgetPanel());
        
        buildMainPanel();
        displayElements();
        // Multiple selection lets remove work on several budgets in one action.
        getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The listener is added before the initial selection, so selecting a row below can reach
        // the budget panel through it.
        getTable().getSelectionModel().addListSelectionListener(new SelectionHandler());
        
        // Without a requested budget, the first one is shown; with no budgets the panel shows none.
        if (selectedBudget != null) {
            selectElement(selectedBudget);
        } else if (getTable().getData().size() != 0) {
            selectFirstElement();
        } else {
            getBudgetPanel().displayBudget(null);
        }
    }

    /**
     * Adds a new budget.
     */
    private void add() {
        final String name = promptForAdd();
        
        if (name != null) {
            final Budget budget = new Budget(name);

            // add returns false when the name is already in use.
            if (getDataCollection().add(budget)) {
                displayElements();
                selectElement(budget);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    private void buildMainPanel() {
        final ActionHandler handler = new ActionHandler();

        setFill(GridBagConstraints.BOTH);
        add(createChooserPanel(handler), 0, 0, 1, 1, 100, 100);
        add(getBudgetPanel(), 0, 1, 1, 1, 0, 0);
        add(createButtonPanel(handler), 0, 2, 1, 1, 0, 0);
    }

    @Override
    protected void edit() {
        final Budget budget = (Budget) getTable().getSelectedElement();
        final String name = promptForEdit(budget);
        
        if (name != null) {
            // A false result means the new name clashes with an existing budget, and the budget is
            // not renamed.
            if (getDataCollection().changeIdentifier(budget, name)) {
                displayElements();
                selectElement(budget);
            } else {
                showMessage(MessageKeys.IN_USE);
            }
        }
    }

    private BudgetPanel getBudgetPanel() {
        return this.budgetPanel;
    }

    /**
     * Remove selected budgets.
     */
    private void remove() {
        if (confirmRemoval()) {
            final DataElementTable table = (DataElementTable) getTable();

            // Each selected budget is removed in turn. After each removal the table is rebuilt and
            // either the first budget is selected or, once none are left, the budget panel is
            // cleared.
            for (final DataElement budget : table.getSelectedElements()) {
                if (getDataCollection().remove(budget)) {
                    displayElements();

                    if (getTable().getData().size() != 0) {
                        selectFirstElement();
                    } else {
                    	getBudgetPanel().displayBudget(null);
                    }
                } else {
                    showMessage(MessageKeys.UNABLE_TO_REMOVE);
                }
            }
        }
    }

    private void setBudgetPanel(final BudgetPanel newBudgetPanel) {
        this.budgetPanel = newBudgetPanel;
    }
}
