/*
 * Puts the amount format and display options in a known state, builds the display options panel
 * and clicks its check boxes. It then reads the effect through AmountFormatHelper, which follows
 * the same application properties that the panel changes. The after-class hook puts currency,
 * symbol and parentheses back, so later tests start from them.
 */
package org.velbelio.minimoney.ui.dialog.preferences;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.CurrencyKeys;
import org.velbelio.minimoney.util.AmountFormatHelper;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Amounts are shown with or without the currency symbol and with parentheses or a minus sign as the user ticks
 * the boxes of the display options.
 */
public class DisplayOptionsPanelTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.loadTexts();
	}

	@AfterClass
	public static void restoreDefaults() {
		ApplicationProperties.setCurrency(CurrencyKeys.US_DOLLAR);
		ApplicationProperties.setShowCurrencySymbol(false);
		ApplicationProperties.setUseParentheses(true);
	}

	/**
	 * Finds the box by its localized label, so the texts from loadTexts must already be loaded.
	 */
	private static void click(DisplayOptionsPanel panel, String key) {
		UserRobot.button(panel, I18NHelper.getProperty("DisplayOptionsPanel." + key)).doClick();
	}

	@Test
	public void amountsFollowSymbolAndParenthesesOptions() {
		ApplicationProperties.setAmountFormat(AmountFormatKeys.US_DOLLAR);
		ApplicationProperties.setCurrency(CurrencyKeys.US_DOLLAR);
		ApplicationProperties.setShowCurrencySymbol(false);
		ApplicationProperties.setUseParentheses(false);
		DisplayOptionsPanel panel = new DisplayOptionsPanel();
		assertEquals("<font color=red>-1,234.50</font>", AmountFormatHelper.formatAmountForHTML(-1234.5));
		assertEquals("1,234.50", AmountFormatHelper.formatAmountForHTML(1234.5));

		// Each click toggles its box from the state set above, so both options turn on here and
		// turn off again when clicked below.
		click(panel, "show_currency_symbol");
		click(panel, "use_parentheses");
		assertEquals("<font color=red>($1,234.50)</font>", AmountFormatHelper.formatAmountForHTML(-1234.5));
		// Rounded to zero: neither negative nor red.
		assertEquals("$0.00", AmountFormatHelper.formatAmountForHTML(-0.001));

		// The currency chooser is told apart from other combo boxes by holding the first
		// CurrencyKeys constant at index 0.
		JComboBox currencies = UserRobot.find(panel, JComboBox.class, box -> box.getItemAt(0) == CurrencyKeys.values()[0]);
		// The chooser names each currency by its symbol.
		assertEquals("\u20ac", ((JLabel) currencies.getRenderer().getListCellRendererComponent(new JList(),
				CurrencyKeys.EURO, 1, false, false)).getText());
		// With the symbol still on, switching the currency changes it: 12 formats as the euro sign
		// before 12.00.
		currencies.setSelectedItem(CurrencyKeys.EURO);
		assertEquals("\u20ac12.00", AmountFormatHelper.formatAmountForHTML(12));

		click(panel, "show_currency_symbol");
		click(panel, "use_parentheses");
		// With both boxes off again, a negative amount shows a minus sign and no symbol, still in
		// red.
		assertEquals("<font color=red>-12.00</font>", AmountFormatHelper.formatAmountForHTML(-12));
	}
}
