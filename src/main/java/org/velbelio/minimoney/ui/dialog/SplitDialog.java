/*
 * Edits the split of one transaction amount over up to ROWS parts, each with a category chooser,
 * an amount field and a notes field. The constructor fills the rows from a plain category or from
 * a split string parsed by CategorySplit, and only then builds SplitWindow, which lays out those
 * same components. Typing in any amount field makes the window recompute and show the total. After
 * showDialog returns true, the caller reads getSplit and getTotal. Both parse the fields again, so
 * the results reflect what was typed when they are called.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This class lets the user divide the amount of a transaction between several categories, each
 * part with its own amount and notes.
 */
public final class SplitDialog {

	/**
	 * The dialog window; {@link SplitDialog#showDialog()} returns a value, which an
	 * {@link ApplicationDialog} cannot.
	 */
	private final class SplitWindow extends ApplicationDialog {

		/**
		 * This class is the action handler of the buttons.
		 */
		private class ActionHandler implements ActionListener {

			/**
			 * Accepts on OK, then closes the dialog.
			 * 
			 * @param inEvent
			 *        The action event being fired
			 */
			@Override
			public void actionPerformed(final ActionEvent inEvent) {
				// Only the command "OK" accepts; any other button leaves the dialog unaccepted,
				// which showDialog then reports.
				setAccepted(inEvent.getActionCommand().equals("OK"));
				dispose();
			}
		}

		/**
		 * This class shows the total again as an amount is typed.
		 */
		private class CaretHandler implements CaretListener {

			/**
			 * Shows the total.
			 * 
			 * @param inEvent
			 *        The caret event
			 */
			@Override
			public void caretUpdate(final CaretEvent inEvent) {
				// Caret events come on every edit and caret move, and each one parses all ROWS
				// amount fields again through getTotal.
				showTotal();
			}
		}

		/** The label showing the total */
		private final JLabel totalLabel = new JLabel();

		/**
		 * Constructor for the class.
		 */
		SplitWindow() {
			super(600, 520);

			final Panel panel = getContentPane();

			panel.setFill(GridBagConstraints.BOTH);
			panel.add(new DialogHeader(getProperty("title"), getProperty("description"), null), 0, 0, 1, 1, 0, 0);
			// The rows sit in a scroll pane because ROWS rows may be taller than the dialog.
			panel.add(new ScrollPane(createRowsPanel()), 0, 1, 1, 1, 100, 100);
			panel.add(createTotalPanel(), 0, 2, 1, 1, 0, 0);
			panel.add(createOKCancelButtonPanel(getProperty("ok"), getProperty("cancel"), new ActionHandler()), 0, 3,
					1, 1, 0, 0);
			// The window is built after the outer constructor has filled the fields, so this first
			// total already covers the loaded amounts.
			showTotal();
		}

		/**
		 * This method is used to create the panel with a row of fields for each part.
		 * 
		 * @return The rows panel.
		 */
		private Panel createRowsPanel() {
			final Panel panel = new Panel();
			final CaretHandler handler = new CaretHandler();
			// The column headers are bold through HTML label text.
			final String startTag = "<html><b>";
			final String endTag = "</b></html>";

			panel.setAnchor(GridBagConstraints.WEST);
			panel.add(startTag + I18NSharedText.CATEGORY + endTag, 0, 0, 1, 1, 0, 0);
			panel.add(startTag + I18NSharedText.AMOUNT + endTag, 1, 0, 1, 1, 0, 0);
			panel.add(startTag + I18NSharedText.NOTES + endTag, 2, 0, 1, 1, 0, 0);
			panel.setFill(GridBagConstraints.HORIZONTAL);
			// Field rows start at row + 1 because row 0 holds the headers. The weights 40, 20 and
			// 40 give the amount column half the extra width of the other two.
			for (int row = 0; row < ROWS; row++) {
				panel.add(getCategoryChoosers()[row], 0, row + 1, 1, 1, 40, 0);
				panel.add(getAmountFields()[row], 1, row + 1, 1, 1, 20, 0);
				panel.add(getNotesFields()[row], 2, row + 1, 1, 1, 40, 0);
				getAmountFields()[row].addCaretListener(handler);
			}
			// The spacer under the last row takes all the extra height, so the rows stay at the
			// top of the scroll pane.
			panel.addSpacer(0, ROWS + 1, 3, 1, 0, 100);
			panel.setInsets(new Insets(10, 10, 10, 10));

			return panel;
		}

		/**
		 * This method is used to create the panel showing the total.
		 * 
		 * @return The total panel.
		 */
		private Panel createTotalPanel() {
			final Panel panel = new Panel();

			panel.setAnchor(GridBagConstraints.WEST);
			panel.add("<html><b>" + I18NSharedText.TOTAL + ": </b></html>", 0, 0, 1, 1, 0, 0);
			panel.add(totalLabel, 1, 0, 1, 1, 100, 0);
			panel.setInsets(new Insets(10, 10, 0, 10));

			return panel;
		}

		/**
		 * Shows the sum of the parts.
		 */
		private void showTotal() {
			totalLabel.setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(getTotal()));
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
	 * The number of parts offered; imports hold splits of up to 15 parts.
	 */
	private static final int ROWS = 15;

	/**
	 * Adds the QIF names of the categories, each followed by its subcategories.
	 * 
	 * @param names
	 *        The list to add to
	 * @param categories
	 *        The categories
	 */
	private static void addCategoryNames(final List<String> names, final Set<DataElement> categories) {
		// Depth first: each category is followed by all of its subcategories, recursively, before
		// the next one. For example, a parent, its child and the child's own child come out in
		// that order. Each element is cast to Category.
		for (final DataElement element : categories) {
			names.add(((Category) element).getQIFName());
			addCategoryNames(names, ((Category) element).getSubcategories());
		}
	}

	/**
	 * Returns the names a category chooser offers: none, then the expense and income categories.
	 * 
	 * @return The QIF names of the categories, after an empty name
	 */
	static Object[] getCategoryNames() {
		final List<String> names = new ArrayList<String>();

		// The empty first name lets a row have no category; getSplit skips a row whose category is
		// empty and whose amount is 0.
		names.add("");
		// Expenses come before income, and each chooser shows them in this order.
		addCategoryNames(names, ModelWrapper.getExpenses().getCollection());
		addCategoryNames(names, ModelWrapper.getIncome().getCollection());
		return names.toArray();
	}

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("SplitDialog." + value);
	}

	/** The amount of each part */
	private final TextField[] amountFields = new TextField[ROWS];
	/** The category of each part */
	private final ComboBox[] categoryChoosers = new ComboBox[ROWS];
	/** The notes of each part */
	private final TextField[] notesFields = new TextField[ROWS];
	/** The dialog window */
	private final SplitWindow window;

	/**
	 * Constructor for the class.
	 * 
	 * @param category
	 *        A category, which takes the whole amount, or a split string
	 * @param amount
	 *        The amount of the transaction
	 */
	public SplitDialog(final String category, final double amount) {
		// The names are built once, and the same array is given to every chooser.
		final Object[] names = getCategoryNames();

		for (int row = 0; row < ROWS; row++) {
			// All rows must exist before SplitWindow is built, because its constructor adds them
			// to the layout.
			getAmountFields()[row] = EditorFactory.createAmountFieldEditor();
			getCategoryChoosers()[row] = new ComboBox(names);
			getNotesFields()[row] = new TextField();
		}
		// Category names cannot hold '=', so only a split string has one.
		if (category.indexOf('=') < 0) {
			// The whole amount goes into row 0, unsigned. For example, -42.5 shows as the
			// formatted 42.5.
			getCategoryChoosers()[0].setSelection(category);
			getAmountFields()[0].setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(Math.abs(amount)));
		} else {
			// Parts past ROWS are not shown, so a later getSplit no longer holds them.
			final CategorySplit split = new CategorySplit(category, amount);

			for (int row = 0; (row < split.size()) && (row < ROWS); row++) {
				getCategoryChoosers()[row].setSelection(split.getCategory(row));
				getAmountFields()[row].setText(
						ApplicationProperties.UI_AMOUNT_FORMAT.format(Math.abs(split.getAmount(row))));
				getNotesFields()[row].setText(split.getNotes(row));
			}
		}
		window = new SplitWindow();
	}

	/**
	 * Returns the amount typed in a row.
	 * 
	 * @param row
	 *        The row
	 * @return The unsigned amount, 0 when the text is not an amount
	 */
	private double getAmount(final int row) {
		double amount = 0;

		try {
			// Parts are unsigned; the transaction gives them their sign.
			amount = Math.abs(ApplicationProperties.UI_AMOUNT_FORMAT.parse(getAmountFields()[row].getText()));
		} catch (final Exception exception) {
			// An empty or partial amount counts as 0
		}
		return amount;
	}

	/**
	 * @return The amount fields.
	 */
	private TextField[] getAmountFields() {
		return amountFields;
	}

	/**
	 * @return The category choosers.
	 */
	private ComboBox[] getCategoryChoosers() {
		return categoryChoosers;
	}

	/**
	 * @return The notes fields.
	 */
	private TextField[] getNotesFields() {
		return notesFields;
	}

	/**
	 * Returns the split string of the rows that have a category or an amount: entries
	 * <i>category</i>=<i>amount</i>*<i>notes</i> joined by ';', amounts unsigned in US dollar
	 * format, "*notes" only when there are notes.
	 * 
	 * @return The split string, or <code>null</code> when fewer than two parts are filled in
	 */
	public String getSplit() {
		final List<String> entries = new ArrayList<String>();

		for (int row = 0; row < ROWS; row++) {
			// The cast holds because every chooser was given the String names from
			// getCategoryNames.
			final String category = (String) getCategoryChoosers()[row].getSelectedItem();
			final double amount = getAmount(row);

			// A row with only notes, and neither a category nor an amount, is left out together
			// with its notes.
			if ((category.length() != 0) || (amount != 0)) {
				// The split string always uses the US dollar format, whatever the display format
				// is. For example, Food with 12.5 and notes "lunch" plus Fuel with 30 give "Food="
				// + formatted 12.5 + "*lunch;Fuel=" + formatted 30.
				String entry = category + "=" + AmountFormatKeys.US_DOLLAR.format(amount);
				if (getNotesFields()[row].getText().length() != 0) {
					entry += "*" + getNotesFields()[row].getText();
				}
				entries.add(entry);
			}
		}
		// A single filled row yields null, since one part is not a split.
		return (entries.size() < 2) ? null : String.join(";", entries);
	}

	/**
	 * Returns the sum of the parts.
	 * 
	 * @return The total
	 */
	public double getTotal() {
		// The parts are unsigned, and text that does not parse counts as 0, so the total is never
		// negative.
		double total = 0;

		for (int row = 0; row < ROWS; row++) {
			total += getAmount(row);
		}
		return total;
	}

	/**
	 * Shows the dialog until the user accepts or cancels it.
	 * 
	 * @return <code>true</code> if the user accepted the dialog
	 */
	public boolean showDialog() {
		window.showDialog();
		// Read after showDialog returns, so the ActionHandler has already set the flag from the
		// button that was pressed.
		return window.wasAccepted();
	}
}
