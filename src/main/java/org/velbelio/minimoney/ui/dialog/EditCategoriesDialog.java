/*
 * Puts two editing panels, one for expenses and one for income, on tabs inside the shared
 * data-dialog frame under the categories header, in a 550 by 500 window.
 */
package org.velbelio.minimoney.ui.dialog;

import javax.swing.JTabbedPane;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.ui.dialog.data.DataDialogKeys;
import org.velbelio.minimoney.ui.dialog.data.EditExpensesPanel;
import org.velbelio.minimoney.ui.dialog.data.EditIncomePanel;

/**
 * Lets the user add, rename, regroup and remove expense and income categories, one tab each.
 */
public final class EditCategoriesDialog extends EditDataDialog {

	/**
	 * Creates the tabs of the expense and the income categories.
	 * 
	 * @return The tabbed pane
	 */
	private static JTabbedPane createTabs() {
		// Static because the tabs must exist before the superclass constructor runs, which is
		// where they are passed.
		final JTabbedPane tabs = new JTabbedPane();

		tabs.addTab(I18NSharedText.EXPENSES, new EditExpensesPanel());
		tabs.addTab(I18NSharedText.INCOME, new EditIncomePanel());

		return tabs;
	}

	/**
	 * Creates the dialog.
	 */
	public EditCategoriesDialog() {
		super(DataDialogKeys.CATEGORIES, createTabs(), 550, 500);
	}
}
