package org.velbelio.minimoney.ui.dialog.data;

import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * This panel uses the details and common code found in EditCategoriesPanel to add, edit, or remove
 * income information.
 *
 */
public final class EditIncomePanel extends EditCategoriesPanel {

  public EditIncomePanel() {
    // Passes the income category collection to the shared category editor.
    super(ModelWrapper.getIncome());
  }

}
