package org.velbelio.minimoney.ui.dialog.data;

import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Uses the details and common code from EditCategoriesPanel to add, edit or remove expense
 * information.
 *
 */
public final class EditExpensesPanel extends EditCategoriesPanel {

  public EditExpensesPanel() {
    // Passes the expense category collection to the shared category editor.
    super(ModelWrapper.getExpenses());
  }

}
