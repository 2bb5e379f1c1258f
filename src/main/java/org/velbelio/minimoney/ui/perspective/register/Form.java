/*
 * Builds the input panel for one kind of transaction (expense, income or transfer) and lets its
 * creator reach each piece. The constructor sets the type, makes the choosers, fields and buttons,
 * lays them out, and then attaches the auto-completion and check-number handlers. Every button and
 * text field reports to the single ActionListener passed in. The split flag is state shared by
 * three methods: setPayToIsSplit and enableForm keep the Pay To chooser disabled while a split is
 * shown, and clearFields ends the split.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.Icons;
import org.velbelio.minimoney.core.model.util.ModelWrapper;
import org.velbelio.minimoney.core.util.StringHelper;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.ui.chooser.DataElementComboBoxChooser;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Class <code>Form</code> holds the fields, choosers and buttons with which a
 * transaction of one kind is entered. Its creator reads and fills them; the
 * form itself only builds them and enables, clears and converts their values.
 */
final class Form extends Panel {

	/**
	 * Get a property from the property file with a 'chunk' key.
	 * 
	 * @param key
	 *            the key to get
	 * @return the value of the key
	 */
	private static String getProperty(String key) {
		// For example, the key "cancel" is looked up as "Form.cancel".
		return I18NHelper.getProperty("Form." + key);
	}

	/**
	 * The buttons, by key.
	 */
	private Map<FormButtonKeys, AbstractButton> buttons;

	/**
	 * The text fields, by key.
	 */
	private Map<FormFieldKeys, TextField> fields;

	/**
	 * The payee or sending account chooser.
	 */
	private DataElementComboBoxChooser payFromChooser;

	/**
	 * True while a split replaces the category.
	 */
	private boolean payToIsSplit;

	/**
	 * The category or receiving account chooser.
	 */
	private DataElementComboBoxChooser payToChooser;

	/**
	 * The kind of transaction entered.
	 */
	private FormTypeKeys type;

	/**
	 * Build a <code>Form</code> instance.
	 * 
	 * @param type
	 *            Kind of transaction entered with the form
	 * @param handler
	 *            Listener of every button and of the text fields, where Enter
	 *            submits; not of the <i>Pay From</i> chooser
	 */
	protected Form(FormTypeKeys type, ActionListener handler) {
		super();

		// The type must be stored first, because createChoosers and buildMainPanel both branch on
		// it.
		setType(type);
		// The choosers, fields and buttons must all exist before buildMainPanel places them. Any
		// other order would hand null components to the layout.
		createChoosers();
		createFields(handler);
		createButtons(handler);
		buildMainPanel();

		// The handlers attach their listeners to the choosers and fields built above.
		if (type != FormTypeKeys.TRANSFER) {
			// Transfer forms get no auto-completion; their Pay From chooser lists accounts and is
			// not editable.
			new AutoCompleteFormHandler(this);
		}
		new CheckNumberFieldInputHandler(this);
	}

	/**
	 * Lay the labels, fields and buttons out in rows.
	 */
	private void buildMainPanel() {
		// The command buttons are laid out in a sub-panel of their own, which is then added as one
		// cell spanning the whole form at the bottom.
		Panel buttonPanel = new Panel();
		String payFromLabel = I18NSharedText.PAYEE;
		String payToLabel = I18NSharedText.CATEGORY;

		// Expense and income forms label the choosers as payee and category. A transfer relabels
		// them as source and target account.
		if (getType() == FormTypeKeys.TRANSFER) {
			payFromLabel = getProperty("from");
			payToLabel = getProperty("to");
		}

		// The command buttons run left to right in the order New, Edit, Cancel, Enter.
		buttonPanel.add(getButton(FormButtonKeys.NEW), 0, 0, 1, 1, 0, 0);
		buttonPanel.add(getButton(FormButtonKeys.EDIT), 1, 0, 1, 1, 0, 0);
		buttonPanel.add(getButton(FormButtonKeys.CANCEL), 2, 0, 1, 1, 0, 0);
		buttonPanel.add(getButton(FormButtonKeys.ENTER), 3, 0, 1, 1, 0, 0);

		setAnchor(GridBagConstraints.WEST);
		// Labels go in row 0 and notes in row 2, each at the same column as the input placed below
		// it in rows 1 and 3.
		add(I18NSharedText.CHECK_NUMBER, 0, 0, 2, 1, 0, 0);
		add(I18NSharedText.DATE, 3, 0, 2, 1, 0, 0);
		add(payFromLabel, 6, 0, 1, 1, 0, 0);
		add(payToLabel, 8, 0, 2, 1, 0, 0);
		add(I18NSharedText.AMOUNT, 11, 0, 1, 1, 0, 0);
		add(I18NSharedText.NOTES, 0, 2, 2, 1, 0, 0);

		// Horizontal fill from here on lets the inputs stretch to the width of their cells.
		setFill(GridBagConstraints.HORIZONTAL);
		add(getField(FormFieldKeys.CHECK_NUMBER), 0, 1, 1, 1, 0, 0);
		add(getButton(FormButtonKeys.NEXT), 1, 1, 1, 1, 0, 0);
		add(getField(FormFieldKeys.DATE), 3, 1, 1, 1, 0, 0);
		add(getButton(FormButtonKeys.DATE_CHOOSER), 4, 1, 1, 1, 0, 0);
		// The two choosers take equal weights of 50, so they share any extra width evenly while
		// the other inputs keep their size.
		add(getPayFromChooser(), 6, 1, 1, 1, 50, 0);
		add(getPayToChooser(), 8, 1, 1, 1, 50, 0);
		// A transfer has no categories to split.
		if (getType() != FormTypeKeys.TRANSFER) {
			add(getButton(FormButtonKeys.SPLIT), 9, 1, 1, 1, 0, 0);
		}
		add(getField(FormFieldKeys.AMOUNT), 11, 1, 1, 1, 0, 0);
		// The notes field spans columns 0 to 8, so it runs under the check number, date, payee and
		// category inputs.
		add(getField(FormFieldKeys.NOTES), 0, 3, 9, 1, 0, 0);
		add(getButton(FormButtonKeys.PENDING), 9, 3, 1, 1, 0, 0);
		add(getButton(FormButtonKeys.ATTACHMENT), 11, 3, 1, 1, 0, 0);
		add(getButton(FormButtonKeys.VIEW_ATTACHMENT), 12, 3, 1, 1, 0, 0);

		// Gaps between the columns and above the command buttons.
		addEmptyCellAt(2, 1);
		addEmptyCellAt(5, 1);
		addEmptyCellAt(7, 1);
		addEmptyCellAt(10, 1);
		// The empty cell in row 4 leaves a gap between the inputs and the command buttons in row
		// 5.
		addEmptyCellAt(0, 4);

		setAnchor(GridBagConstraints.EAST);
		setFill(GridBagConstraints.NONE);
		// A span of 13 covers columns 0 to 12, every column used above. The east anchor with no
		// fill pushes the buttons to the right edge.
		add(buttonPanel, 0, 5, 13, 1, 0, 0);
	}

	/**
	 * Clear all fields and choosers, and end a split.
	 */
	protected void clearFields() {
		// Every text field is emptied, including the amount, so getAmount reads 0 afterwards.
		for (JTextField field : getFields().values()) {
			field.setText("");
		}
		// Leaves "" selected, never null; the auto-completion reads its length.
		getPayFromChooser().clearSelection();
		// Ending the split also clears the Pay To selection and enables the chooser again only if
		// the form is taking input.
		setPayToIsSplit(false);
	}

	/**
	 * Create the buttons; every one reports to the handler.
	 * 
	 * @param handler
	 *            Listener of the buttons
	 */
	private void createButtons(ActionListener handler) {
		// An EnumMap walks its keys in declaration order, so loops over the buttons visit them in
		// the order of FormButtonKeys.
		buttons = new EnumMap<FormButtonKeys, AbstractButton>(FormButtonKeys.class);

		// Every key gets a button, so getButton never returns null once the constructor has run.
		for (FormButtonKeys key : FormButtonKeys.values()) {
			AbstractButton button = null;

			// The two toggles keep their state; the others are plain buttons.
			if (key == FormButtonKeys.ATTACHMENT || key == FormButtonKeys.PENDING) {
				button = new CheckBox();
			} else {
				button = new JButton();
			}
			getButtons().put(key, button);
		}

		ButtonHelper.buildButton(getButton(FormButtonKeys.ATTACHMENT), I18NSharedText.ATTACHMENT, handler);
		ButtonHelper.buildButton(getButton(FormButtonKeys.CANCEL), getProperty("cancel"), handler);
		// The date chooser button shows the date icon with a tooltip.
		ButtonHelper.buildButton(getButton(FormButtonKeys.DATE_CHOOSER), Icons.DATE, handler, "",
				I18NSharedText.DATE_TIP);
		ButtonHelper.buildButton(getButton(FormButtonKeys.EDIT), I18NSharedText.EDIT, handler);
		ButtonHelper.buildButton(getButton(FormButtonKeys.ENTER), getProperty("enter"), handler);
		ButtonHelper.buildButton(getButton(FormButtonKeys.NEW), getProperty("new"), handler);
		ButtonHelper.buildButton(getButton(FormButtonKeys.NEXT), getProperty("next"), handler, getProperty("next"),
				getProperty("next_tip"));
		ButtonHelper.buildButton(getButton(FormButtonKeys.PENDING), I18NSharedText.PENDING, handler);
		ButtonHelper.buildButton(getButton(FormButtonKeys.SPLIT), getProperty("split"), handler,
				getProperty("split"), getProperty("split_tip"));
		ButtonHelper.buildButton(getButton(FormButtonKeys.VIEW_ATTACHMENT), getProperty("view"), handler,
				getProperty("view"), getProperty("view_tip"));
	}

	/**
	 * Create the <i>Pay From</i> and <i>Pay To</i> choosers: a payee and a
	 * category for expenses and income, two open accounts for transfers.
	 */
	private void createChoosers() {
		// A transfer picks two accounts. Both choosers read the same accounts list, but each keeps
		// its own selection.
		if (getType() == FormTypeKeys.TRANSFER) {
			setPayFromChooser(new DataElementComboBoxChooser(ModelWrapper.getAccounts()));
			setPayToChooser(new DataElementComboBoxChooser(ModelWrapper.getAccounts()));
			// Inactive accounts are excluded before displayElements is called, so the lists that
			// are shown leave them out.
			getPayFromChooser().setAllowInactiveAccounts(false);
			getPayToChooser().setAllowInactiveAccounts(false);
			getPayFromChooser().displayElements();
			getPayToChooser().displayElements();
		} else {
			setPayFromChooser(new DataElementComboBoxChooser(ModelWrapper.getPayees()));
			// A new payee name may be typed; the creator adds it to the payees.
			getPayFromChooser().setEditable(true);
			// Income forms choose among income categories. Every other non-transfer type falls
			// back to expense categories.
			if (getType() == FormTypeKeys.INCOME) {
				setPayToChooser(new DataElementComboBoxChooser(ModelWrapper.getIncome()));
			} else {
				setPayToChooser(new DataElementComboBoxChooser(ModelWrapper.getExpenses()));
			}
		}
	}

	/**
	 * Create the text fields; Enter in any of them reaches the handler.
	 * 
	 * @param handler
	 *            Listener of the fields
	 */
	private void createFields(ActionListener handler) {
		fields = new EnumMap<FormFieldKeys, TextField>(FormFieldKeys.class);

		// The amount field comes from the factory rather than a plain TextField; the other three
		// are plain.
		getFields().put(FormFieldKeys.AMOUNT, EditorFactory.createAmountFieldEditor());
		getFields().put(FormFieldKeys.CHECK_NUMBER, new TextField());
		getFields().put(FormFieldKeys.DATE, new TextField());
		getFields().put(FormFieldKeys.NOTES, new TextField());

		// Column counts size the fields to about 8, 5 and 8 characters. Notes gets none and relies
		// on its span and fill.
		getField(FormFieldKeys.AMOUNT).setColumns(8);
		getField(FormFieldKeys.CHECK_NUMBER).setColumns(5);
		getField(FormFieldKeys.CHECK_NUMBER).setToolTipText(getProperty("check_number_tip"));
		getField(FormFieldKeys.DATE).setColumns(8);

		// Enter in any field, including amount and notes, fires the same handler as the buttons.
		for (JTextField field : getFields().values()) {
			field.addActionListener(handler);
		}
	}

	/**
	 * Enable or disable the input. <i>New</i> stays usable; the creator sets
	 * <i>Edit</i> and <i>View</i> itself, and a split keeps <i>Pay To</i>
	 * disabled.
	 * 
	 * @param enable
	 *            True to enable the input
	 */
	protected void enableForm(boolean enable) {
		// The loop also switches off New. The last line turns it back on, so that step must stay
		// after the loop.
		for (AbstractButton button : getButtons().values()) {
			button.setEnabled(enable);
		}
		for (JTextField field : getFields().values()) {
			field.setEnabled(enable);
		}
		getPayFromChooser().setEnabled(enable);
		// While a split is shown the chooser stays disabled even when the form is enabled, because
		// it holds a label rather than a category.
		getPayToChooser().setEnabled(enable && !isPayToSplit());
		getButton(FormButtonKeys.NEW).setEnabled(true);
	}

	/**
	 * Return the entered amount; its sign is left to the creator.
	 * 
	 * @return Amount, 0 when the field is empty or holds no amount
	 */
	protected double getAmount() {
		// Starting at 0 and resetting it in the catch means text that cannot be parsed always
		// yields 0 and never an exception.
		double amount = 0;

		try {
			amount = ApplicationProperties.UI_AMOUNT_FORMAT.parse(getField(FormFieldKeys.AMOUNT).getText());
		} catch (ParseException exception) {
			amount = 0;
		}
		return amount;
	}

	/**
	 * Return a button of the form.
	 * 
	 * @param key
	 *            Button to return
	 * @return Button
	 */
	protected AbstractButton getButton(FormButtonKeys key) {
		// Every FormButtonKeys value is put into the map at build time, so this lookup always
		// finds a button.
		return getButtons().get(key);
	}

	/**
	 * Return the buttons of the form.
	 * 
	 * @return Buttons
	 */
	private Map<FormButtonKeys, AbstractButton> getButtons() {
		return this.buttons;
	}

	/**
	 * Return a text field of the form.
	 * 
	 * @param key
	 *            Field to return
	 * @return Text field
	 */
	protected JTextField getField(FormFieldKeys key) {
		// All four FormFieldKeys values are put into the map in createFields, so this lookup
		// always finds a field.
		return getFields().get(key);
	}

	/**
	 * Return the text fields of the form.
	 * 
	 * @return Text fields
	 */
	private Map<FormFieldKeys, TextField> getFields() {
		return this.fields;
	}

	/**
	 * Return the payee or, for a transfer, the sending account.
	 * 
	 * @return The typed or chosen name, "" when there is none
	 */
	protected String getPayFrom() {
		// Expense and income forms have an editable Pay From chooser, so this returns the typed
		// text, which may name a payee not yet in the list.
		return getText(getPayFromChooser());
	}

	/**
	 * Return the <i>Pay From</i> chooser.
	 * 
	 * @return Chooser of payees or accounts
	 */
	protected DataElementComboBoxChooser getPayFromChooser() {
		return this.payFromChooser;
	}

	/**
	 * Return the category or, for a transfer, the receiving account.
	 * 
	 * @return The chosen name, "" when there is none
	 */
	protected String getPayTo() {
		return getText(getPayToChooser());
	}

	/**
	 * Return the <i>Pay To</i> chooser.
	 * 
	 * @return Chooser of categories or accounts
	 */
	protected DataElementComboBoxChooser getPayToChooser() {
		return this.payToChooser;
	}

	/**
	 * Return the text of a chooser: what is typed in an editable one, else
	 * the chosen item.
	 * 
	 * @param chooser
	 *            Chooser to read
	 * @return Text, "" when there is none
	 */
	private String getText(DataElementComboBoxChooser chooser) {
		String text = null;

		// An editable chooser is read from its text field, because a newly typed name is not one
		// of its items.
		if (chooser.isEditable()) {
			text = chooser.getTextField().getText();
		} else {
			text = chooser.getSelectedItem();
		}
		// Nothing selected gives null, which becomes "", so callers compare strings without
		// checking for null.
		return StringHelper.nullToEmpty(text);
	}

	/**
	 * Return the kind of transaction entered with the form.
	 * 
	 * @return Form type
	 */
	protected FormTypeKeys getType() {
		return this.type;
	}

	/**
	 * Determine if a split replaces the <i>Pay To</i> category.
	 * 
	 * @return True for a split
	 */
	private boolean isPayToSplit() {
		return this.payToIsSplit;
	}

	/**
	 * Show the amount without its sign; the form's type carries the
	 * direction.
	 * 
	 * @param amount
	 *            Amount to show
	 */
	protected void setAmount(double amount) {
		// The sign is dropped before formatting, so an amount of -12.5 and one of 12.5 both show
		// as 12.5.
		getField(FormFieldKeys.AMOUNT).setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(Math.abs(amount)));
	}

	/**
	 * Set the <i>Pay From</i> chooser.
	 * 
	 * @param chooser
	 *            Chooser of payees or accounts
	 */
	private void setPayFromChooser(DataElementComboBoxChooser chooser) {
		this.payFromChooser = chooser;
	}

	/**
	 * Mark <i>Pay To</i> as holding several categories, which disables it, or
	 * clear it for a single category.
	 * 
	 * @param split
	 *            True for a split
	 */
	protected void setPayToIsSplit(boolean split) {
		// The flag is stored before the chooser changes, so enableForm sees the new state on its
		// next call.
		this.payToIsSplit = split;
		if (split) {
			// The chooser shows the shared multiple-categories label and is locked, so no single
			// category can be picked over the split.
			getPayToChooser().setSelection(I18NSharedText.MULTIPLE_CATEGORIES);
			getPayToChooser().setEnabled(false);
		} else {
			getPayToChooser().clearSelection();
			// Enter is enabled exactly while the form takes input.
			getPayToChooser().setEnabled(getButton(FormButtonKeys.ENTER).isEnabled());
		}
	}

	/**
	 * Set the <i>Pay To</i> chooser.
	 * 
	 * @param chooser
	 *            Chooser of categories or accounts
	 */
	private void setPayToChooser(DataElementComboBoxChooser chooser) {
		this.payToChooser = chooser;
	}

	/**
	 * Set the kind of transaction entered with the form.
	 * 
	 * @param type
	 *            Form type
	 */
	private void setType(FormTypeKeys type) {
		this.type = type;
	}
}
