/*
 * Builds the display section of the preferences: four labelled choosers for currency, amount
 * format, date format and first weekday, plus three check boxes for the currency symbol,
 * parentheses and inverted credit balances. The constructor must allocate the check box array and
 * the chooser array before buildMainPanel reads them by index. Every control reports to an
 * ActionHandler that writes its new value straight into ApplicationProperties, so changes apply as
 * soon as they are made. The choosers are preselected from stored properties before their
 * listeners are attached, so loading does not echo back into the settings.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.CurrencyKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.ui.CheckBox;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Preferences panel used to display application properties regarding display
 */
final class DisplayOptionsPanel extends Panel {

	/**
	 * Indexes into checkBoxes; createCheckBoxes allocates three slots.
	 */
	private static final int BUTTON_INVERT_CREDIT_BALANCE = 0;
	private static final int BUTTON_SHOW_SYMBOL = 1;
	private static final int BUTTON_USE_PARENTHESES = 2;

	/**
	 * Indexes into choosers. createChoosers allocates four slots, so these must stay below 4.
	 */
	private static final int CHOOSER_AMOUNT_FORMAT = 0;
	private static final int CHOOSER_CURRENCY = 1;
	private static final int CHOOSER_DATE_FORMAT = 2;
	private static final int CHOOSER_WEEKDAY_START = 3;

	/**
	 * Listener for actions related to display options
	 */
	private class ActionHandler implements ActionListener {
		/**
		 * Identity checks pick out the control. The enum choosers return their selected constant,
		 * which is cast to the matching key type.
		 */
		public void actionPerformed(ActionEvent eventArg) {
			Object source = eventArg.getSource();

			if (source == DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_INVERT_CREDIT_BALANCE]) {
				ApplicationProperties.setInvertCreditBalance(
						DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_INVERT_CREDIT_BALANCE].isSelected());
			} else if (source == DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_SHOW_SYMBOL]) {
				ApplicationProperties.setShowCurrencySymbol(
						DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_SHOW_SYMBOL].isSelected());
			} else if (source == DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_USE_PARENTHESES]) {
				ApplicationProperties.setUseParentheses(
						DisplayOptionsPanel.this.getCheckBoxes()[BUTTON_USE_PARENTHESES].isSelected());
			} else if (source == DisplayOptionsPanel.this.getChoosers()[CHOOSER_AMOUNT_FORMAT]) {
				ApplicationProperties.setAmountFormat(
						(AmountFormatKeys) DisplayOptionsPanel.this.getChoosers()[CHOOSER_AMOUNT_FORMAT].getSelectedItem());
			} else if (source == DisplayOptionsPanel.this.getChoosers()[CHOOSER_CURRENCY]) {
				ApplicationProperties.setCurrency(
						(CurrencyKeys) DisplayOptionsPanel.this.getChoosers()[CHOOSER_CURRENCY].getSelectedItem());
			} else if (source == DisplayOptionsPanel.this.getChoosers()[CHOOSER_DATE_FORMAT]) {
				ApplicationProperties.setDateFormat(
						(DateFormatKeys) DisplayOptionsPanel.this.getChoosers()[CHOOSER_DATE_FORMAT].getSelectedItem());
			} else {
				// The weekday chooser is the only source left. Its list holds Sunday at index 0
				// and Monday at index 1, so adding 1 stores Calendar.SUNDAY (1) or Calendar.MONDAY
				// (2).
				ApplicationProperties.setWeekdayStart(DisplayOptionsPanel.this.getChoosers()[CHOOSER_WEEKDAY_START].getSelectedIndex() + 1);
			}
		}
	}

	/**
	 * Display formatted date format
	 */
	final class DateFormatRenderHandler extends DefaultListCellRenderer {
		/**
		 * Replaces the enum key with its formatted date pattern text before handing off to the
		 * default renderer. A null value, as when nothing is selected, is passed through
		 * unchanged.
		 */
		public Component getListCellRendererComponent(JList listArg, Object valueArg, int indexArg, boolean isSelectedArg, boolean hasFocusArg) {
			String value = null;

			if (valueArg != null) {
				value = CoreTextMappingHelper.getDateFormat((DateFormatKeys) valueArg);
			}
			return super.getListCellRendererComponent(listArg, value, indexArg, isSelectedArg, hasFocusArg);
		}
	};

	private static String getProperty(String propertyArg) {
		// Keys get the prefix 'DisplayOptionsPanel.', so 'title' is looked up as
		// 'DisplayOptionsPanel.title'.
		return I18NHelper.getProperty(DisplayOptionsPanel.class.getSimpleName() + '.' + propertyArg);
	}

	private static String [] getWeekdayStartDays() {
		// getWeekdays is indexed by the Calendar day constants, so element 0 is unused and SUNDAY
		// and MONDAY pick the localized names for the default locale.
		String [] weekdays = new DateFormatSymbols().getWeekdays();
		// Only these two start days are offered. Their array order is what the +1 in ActionHandler
		// and the -1 in createChoosers rely on.
		String [] days = new String [2];

		days[0] = weekdays[Calendar.SUNDAY];
		days[1] = weekdays[Calendar.MONDAY];
		return days;
	}

	private CheckBox [] checkBoxes;
	private ComboBox [] choosers;

	/**
	 * Constructor
	 */
	protected DisplayOptionsPanel() {
		super();

        // Both arrays must exist before buildMainPanel, which indexes into them.
        createCheckBoxes();
        createChoosers();
        buildMainPanel();
	}


    private void buildMainPanel() {
        ActionHandler actionHandler = new ActionHandler();

		// Each box is built with its label, the shared handler and the stored property value.
		ButtonHelper.buildButton(this.getCheckBoxes()[BUTTON_INVERT_CREDIT_BALANCE],
		        getProperty("invert_credit_balance"), actionHandler, ApplicationProperties.invertCreditBalance());
		ButtonHelper.buildButton(this.getCheckBoxes()[BUTTON_SHOW_SYMBOL],
		        getProperty("show_currency_symbol"), actionHandler, ApplicationProperties.showCurrencySymbol());
        ButtonHelper.buildButton(this.getCheckBoxes()[BUTTON_USE_PARENTHESES],
                getProperty("use_parentheses"), actionHandler, ApplicationProperties.useParentheses());

        this.setFill(GridBagConstraints.HORIZONTAL);
		// Two columns: currency and amount format on the left, date format and first weekday on
		// the right. Row 2 is empty, and rows 3 to 5 hold full-width check boxes in an order that
		// differs from their indexes.
		this.add(this.createCurrencyPanel(),     0, 0, 1, 1,  50, 20);
		this.add(this.createCurrencyFormatPanel(), 0, 1, 1, 1, 0, 20);
		this.add(this.createDateFormatPanel(),  1, 0, 1, 1,  50,  0);
		this.add(this.createWeekdayStartPanel(), 1, 1, 1, 1,  0,  0);
		this.addEmptyCellAt(0, 2);
		this.setAnchor(GridBagConstraints.WEST);
		this.setFill(GridBagConstraints.NONE);
		this.add(this.getCheckBoxes()[BUTTON_SHOW_SYMBOL],            0, 3, 2, 1,  0, 20);
		this.add(this.getCheckBoxes()[BUTTON_USE_PARENTHESES],         0, 4, 2, 1,  0, 20);
		this.add(this.getCheckBoxes()[BUTTON_INVERT_CREDIT_BALANCE],  0, 5, 2, 1,  0, 20);
		this.setBorder(BorderFactory.createTitledBorder(getProperty("title"), false));
    }

    private void createCheckBoxes() {
        this.checkBoxes = new CheckBox [3];
        for (int i = 0; i < this.getCheckBoxes().length; i++) {
            this.getCheckBoxes()[i] = new CheckBox();
        }
    }

    private void createChoosers() {
        // A separate instance from the one in buildMainPanel; the handler holds no state, so both
        // act the same.
        ActionHandler actionHandler = new ActionHandler();

        this.choosers = new ComboBox [4];
        this.getChoosers()[CHOOSER_AMOUNT_FORMAT] = new ComboBox(AmountFormatKeys.values());
        this.getChoosers()[CHOOSER_CURRENCY] = new ComboBox(CurrencyKeys.values());
        this.getChoosers()[CHOOSER_DATE_FORMAT] = new ComboBox(DateFormatKeys.values());
        this.getChoosers()[CHOOSER_WEEKDAY_START] = new ComboBox(getWeekdayStartDays());
        // Selections are set before the loop below adds listeners, because setSelectedItem and
        // setSelectedIndex fire action events and would otherwise write the same values back.
        this.getChoosers()[CHOOSER_AMOUNT_FORMAT].setSelectedItem(ApplicationProperties.getAmountFormat());
        this.getChoosers()[CHOOSER_CURRENCY].setSelectedItem(ApplicationProperties.UI_CURRENCY);
        this.getChoosers()[CHOOSER_DATE_FORMAT].setSelectedItem(ApplicationProperties.UI_DATE_FORMAT);
        this.getChoosers()[CHOOSER_DATE_FORMAT].setRenderer(new DateFormatRenderHandler());
        // The stored weekday start is 1-based, so subtracting 1 turns Calendar.MONDAY (2) into
        // list index 1.
        this.getChoosers()[CHOOSER_WEEKDAY_START].setSelectedIndex(ApplicationProperties.getWeekdayStart() - 1);

        // All four choosers share the handler; the check boxes receive theirs through
        // ButtonHelper.
        for (ComboBox chooser : this.getChoosers()) {
            chooser.addActionListener(actionHandler);
        }
    }

	private Panel createCurrencyFormatPanel() {
		Panel panel = new Panel();

		// Each of these row builders uses the same pattern: a label anchored east with no
		// horizontal weight, then its chooser anchored west and taking all the extra width.
		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(I18NSharedText.AMOUNT_FORMAT + ": ", 0, 0, 1, 1, 0, 100);
		panel.setAnchor(GridBagConstraints.WEST);
		panel.add(this.getChoosers()[CHOOSER_AMOUNT_FORMAT], 1, 0, 1, 1, 100,  0);
		return panel;
	}

	private Panel createCurrencyPanel() {
		Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(I18NSharedText.CURRENCY + ": ", 0, 0, 1, 1, 0, 100);
		panel.setAnchor(GridBagConstraints.WEST);
		panel.add(this.getChoosers()[CHOOSER_CURRENCY], 1, 0, 1, 1,  100,  0);
		return panel;
	}

	private Panel createDateFormatPanel() {
		Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(I18NSharedText.DATE_FORMAT + ": ", 0, 0, 1, 1, 0, 100);
		panel.setAnchor(GridBagConstraints.WEST);
		panel.add(this.getChoosers()[CHOOSER_DATE_FORMAT], 1, 0, 1, 1,  100,  0);
		return panel;
	}

	private Panel createWeekdayStartPanel() {
		Panel panel = new Panel();

		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(getProperty("weekday_start") + ": ", 0, 0, 1, 1, 0, 100);
		panel.setAnchor(GridBagConstraints.WEST);
		panel.add(this.getChoosers()[CHOOSER_WEEKDAY_START], 1, 0, 1, 1,  100,  0);
		return panel;
	}

	private CheckBox [] getCheckBoxes() {
		return this.checkBoxes;
	}

	private ComboBox [] getChoosers() {
		return this.choosers;
	}

}
