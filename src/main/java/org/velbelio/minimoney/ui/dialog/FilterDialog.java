/*
 * Edits a ReportFilter through three multi-selection lists, one tab each for accounts, categories
 * and payees. The constructor builds the lists from the model, preselects the filter's current
 * names and then creates the window. The filter object is shared with the caller and only the OK
 * handler writes to it. On OK, each list's selection becomes a sorted name array, or the ALL
 * marker when nothing is picked, and is stored in the filter; Cancel leaves the filter as it was.
 * showDialog tells the caller which of the two happened.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTabbedPane;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.report.ReportFilter;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.chooser.DataElementListChooser;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class lets the user choose the accounts, categories and payees a report filter lets
 * through. A list with nothing selected lets everything through.
 */
public final class FilterDialog {

	/**
	 * The dialog window; {@link FilterDialog#showDialog()} returns a value, which an
	 * {@link ApplicationDialog} cannot.
	 */
	private final class FilterWindow extends ApplicationDialog {

		/**
		 * This class is the action handler of the buttons.
		 */
		private class ActionHandler implements ActionListener {

			/**
			 * On OK the filter takes the selections; either button closes the dialog.
			 * 
			 * @param inEvent
			 *        The action event being fired
			 */
			@Override
			public void actionPerformed(final ActionEvent inEvent) {
				// Only the "OK" command accepts; any other button skips the writes below and just
				// closes the dialog.
				setAccepted(inEvent.getActionCommand().equals("OK"));
				if (wasAccepted()) {
					// On OK all three lists are replaced in one step, each from its own chooser.
					getFilter().setAccounts(getSelection(CHOOSER_ACCOUNTS));
					getFilter().setCategories(getSelection(CHOOSER_CATEGORIES));
					getFilter().setPayees(getSelection(CHOOSER_PAYEES));
				}
				dispose();
			}
		}

		/**
		 * Constructor for the class.
		 */
		FilterWindow() {
			super(450, 450);

			final Panel panel = getContentPane();

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(new DialogHeader(getProperty("title"), getProperty("description"), Icons.FILTER), 0, 0, 1, 1, 0,
					0);
			panel.add(createChoosersPanel(), 0, 1, 1, 1, 100, 100);
			panel.add(createOKCancelButtonPanel(getProperty("ok"), getProperty("cancel"), new ActionHandler()), 0, 2,
					1, 1, 0, 0);
		}

		/**
		 * This method is used to create the panel with one tab for each list.
		 * 
		 * @return The choosers panel.
		 */
		private Panel createChoosersPanel() {
			final Panel panel = new Panel();
			final JTabbedPane tabPane = new JTabbedPane();

			// Each list has its own scroll pane, so a long list scrolls inside its tab instead of
			// growing the dialog.
			tabPane.addTab(I18NSharedText.ACCOUNTS, new ScrollPane(getChoosers()[CHOOSER_ACCOUNTS]));
			tabPane.addTab(I18NSharedText.CATEGORIES, new ScrollPane(getChoosers()[CHOOSER_CATEGORIES]));
			tabPane.addTab(I18NSharedText.PAYEES, new ScrollPane(getChoosers()[CHOOSER_PAYEES]));

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(tabPane, 0, 0, 1, 1, 100, 100);
			panel.setInsets(new Insets(10, 10, 0, 10));

			return panel;
		}

		/**
		 * Shows the dialog until it is closed.
		 */
		@Override
		public void showDialog() {
			runDialog();
		}
	}

	/**
	 * Positions in choosers.
	 */
	private static final int CHOOSER_ACCOUNTS = 0;
	private static final int CHOOSER_CATEGORIES = 1;
	private static final int CHOOSER_PAYEES = 2;

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("FilterDialog." + value);
	}

	/** The account, category and payee choosers */
	private final DataElementListChooser[] choosers;
	/** The filter edited */
	private final ReportFilter filter;
	/** The dialog window */
	private final FilterWindow window;

	/**
	 * Constructor for the class.
	 * 
	 * @param filter
	 *        The filter to edit; it changes only when the dialog is accepted
	 */
	public FilterDialog(final ReportFilter filter) {
		// Expenses and income share one list; the LinkedHashSet keeps expenses first, then income,
		// in collection order, and drops an income element equal to an expense one.
		final Set<DataElement> categories = new LinkedHashSet<DataElement>(ModelWrapper.getExpenses().getCollection());

		categories.addAll(ModelWrapper.getIncome().getCollection());
		this.filter = filter;
		choosers = new DataElementListChooser[3];
		// Slots are filled by the CHOOSER_ constants, the same indexes the tabs and getSelection
		// use, so the three must stay in step.
		getChoosers()[CHOOSER_ACCOUNTS] = new DataElementListChooser(ModelWrapper.getAccounts().getCollection());
		getChoosers()[CHOOSER_CATEGORIES] = new DataElementListChooser(categories);
		getChoosers()[CHOOSER_PAYEES] = new DataElementListChooser(ModelWrapper.getPayees().getCollection());
		// Each list starts with the filter's current names selected.
		getChoosers()[CHOOSER_ACCOUNTS].selectValues(filter.getAccounts());
		getChoosers()[CHOOSER_CATEGORIES].selectValues(filter.getCategories());
		getChoosers()[CHOOSER_PAYEES].selectValues(filter.getPayees());
		// Built last because the window's constructor places the choosers already filled above.
		window = new FilterWindow();
	}

	/**
	 * This method will return the choosers.
	 * 
	 * @return The account, category and payee choosers.
	 */
	private DataElementListChooser[] getChoosers() {
		return choosers;
	}

	/**
	 * This method will return the filter.
	 * 
	 * @return The filter edited.
	 */
	private ReportFilter getFilter() {
		return filter;
	}

	/**
	 * Returns the selection of a chooser as a filter list.
	 * 
	 * @param index
	 *        The position of the chooser
	 * @return The selected names sorted, or {@link ReportFilter#ALL} when none is selected
	 */
	private String[] getSelection(final int index) {
		String[] selection = getChoosers()[index].getSelectedElements();

		// Nothing selected is stored as ReportFilter.ALL, not as an empty array.
		if (selection.length == 0) {
			selection = ReportFilter.ALL;
		} else {
			// The filter looks names up with a binary search.
			Arrays.sort(selection);
		}
		// For example, picking Rent and then Food returns {"Food", "Rent"}, and picking nothing
		// returns ReportFilter.ALL itself.
		return selection;
	}

	/**
	 * Shows the dialog until the user accepts or cancels it.
	 * 
	 * @return <code>true</code> if the user accepted the dialog
	 */
	public boolean showDialog() {
		// The filter has already been updated when this returns true.
		window.showDialog();
		return window.wasAccepted();
	}
}
