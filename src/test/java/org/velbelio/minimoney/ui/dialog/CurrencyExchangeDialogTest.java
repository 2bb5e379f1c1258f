/*
 * Runs the converter dialog through UserRobot and reads the result from the label that starts with
 * the target currency symbol. A second run, after the preferences are written and read, checks
 * what the dialog opens with.
 */
package org.velbelio.minimoney.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.UserRobot;
import org.velbelio.minimoney.core.locale.CurrencyKeys;

/**
 * Tools > Currency converter: the user converts an amount at a rate; the currencies and the rate are there again
 * the next time, also after the preferences were saved and read back.
 */
public class CurrencyExchangeDialogTest {
	@BeforeClass
	public static void loadTexts() {
		UserRobot.reset();
	}

	/** Opens the converter, lets the user work it and returns the result shown when it was closed. */
	private static String convert(String amount, String rate, CurrencyKeys to) throws Exception {
		String[] result = new String[1];
		UserRobot.run(() -> new CurrencyExchangeDialog().showDialog());
		ApplicationDialog dialog = UserRobot.waitFor(ApplicationDialog.class);
		UserRobot.onEventThread(() -> {
			List<JTextField> fields = UserRobot.findAll(dialog, JTextField.class);
			// With a null amount, the fields keep what the dialog opened with.
			if (amount != null) {
				fields.get(0).setText(amount);
				fields.get(1).setText(rate);
				UserRobot.findAll(dialog, JComboBox.class).get(1).setSelectedItem(to);
			}
			for (JLabel label : UserRobot.findAll(dialog, JLabel.class)) {
				// String.valueOf turns a label without text into "null", so startsWith never meets
				// null. The last matching label wins.
				if (String.valueOf(label.getText()).startsWith(to.getSymbol())) {
					result[0] = label.getText();
				}
			}
		});
		UserRobot.close(dialog);
		return result[0];
	}

	@Test(timeout = 20000)
	public void convertsAndRemembersCurrenciesAndRate() throws Exception {
		// 10.00 at rate 1.5 gives 15.00.
		assertEquals("$15.00", convert("10.00", "1.5", CurrencyKeys.US_DOLLAR));
		assertEquals(CurrencyKeys.US_DOLLAR, ApplicationProperties.getCurrencyExchangeTo());

		ApplicationProperties.write();
		ApplicationProperties.setCurrencyExchangeValue("2");
		// read replaces the in-memory rate 2 with the written 1.5, so 1.00 shows as $1.50, not
		// $2.00.
		ApplicationProperties.read();
		// The dialog opens on 1.00 at the remembered rate.
		assertEquals("$1.50", convert(null, null, CurrencyKeys.US_DOLLAR));
	}
}
