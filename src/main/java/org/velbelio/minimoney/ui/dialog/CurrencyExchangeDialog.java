/*
 * Converts a typed amount into another currency by multiplying it by a typed rate, and keeps the
 * chosen currencies and the rate in the application preferences so the dialog reopens with them.
 * The constructor fills the fields from the preferences, lays out the dialog, attaches the
 * listeners and computes a first result. After that, every caret change in the amount or rate
 * field and every choice in either currency box calls convert, which redraws the result label. The
 * rate and currencies are written back as they change; the amount is never saved and always starts
 * at 1.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.locale.CurrencyKeys;
import org.velbelio.minimoney.ui.ComboBox;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.TextField;
import org.velbelio.minimoney.util.EditorFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * This dialog converts an amount from one currency to another at a rate. The currencies and the
 * rate are remembered in the preferences.
 */
public final class CurrencyExchangeDialog extends ApplicationDialog {

	/**
	 * This class is the action handler of the choosers and the Close button.
	 */
	private class ActionHandler implements ActionListener {

		/**
		 * Saves the chosen currency, or closes the dialog.
		 * 
		 * @param inEvent
		 *        The action event being fired
		 */
		@Override
		public void actionPerformed(final ActionEvent inEvent) {
			// Sources are told apart by identity; the Close button is the only other component
			// given this handler, so everything else closes the dialog.
			final Object source = inEvent.getSource();

			if (source == getFromChooser()) {
				// The cast holds because both boxes were filled from CurrencyKeys.values().
				ApplicationProperties.setCurrencyExchangeFrom((CurrencyKeys) getFromChooser().getSelectedItem());
				// The result shown does not depend on the from-currency, so this call only
				// refreshes the label.
				convert();
			} else if (source == getToChooser()) {
				ApplicationProperties.setCurrencyExchangeTo((CurrencyKeys) getToChooser().getSelectedItem());
				convert();
			} else {
				dispose();
			}
		}
	}

	/**
	 * This class converts again as the amount or the rate is typed.
	 */
	private class CaretHandler implements CaretListener {

		/**
		 * Saves the rate and shows the converted amount.
		 * 
		 * @param inEvent
		 *        The caret event
		 */
		@Override
		public void caretUpdate(final CaretEvent inEvent) {
			// A caret event also fires when the caret merely moves, so the rate text is saved as
			// it stands, even when it does not parse, on every caret change in the rate field.
			if (inEvent.getSource() == getRateField()) {
				ApplicationProperties.setCurrencyExchangeValue(getRateField().getText());
			}
			// Events from the amount field also reach here and only redraw the result; the amount
			// is never stored.
			convert();
		}
	}

	/**
	 * This method is used to wrap the I18NHelper.getProperty method by prefixing it with an appropriate prefix.
	 * 
	 * @param value
	 *        The key of the property.
	 * @return The actual I18NHelper.getProperty result.
	 */
	private static String getProperty(final String value) {
		return I18NHelper.getProperty("CurrencyExchangeDialog." + value);
	}

	/** The amount to convert */
	private TextField amountField;
	/** The currency converted from */
	private ComboBox fromChooser;
	/** The rate */
	private TextField rateField;
	/** The converted amount */
	private JLabel resultLabel;
	/** The currency converted to */
	private ComboBox toChooser;

	/**
	 * Constructor for the class.
	 */
	public CurrencyExchangeDialog() {
		super(450, 280);

		amountField = EditorFactory.createAmountFieldEditor();
		rateField = EditorFactory.createAmountFieldEditor();
		resultLabel = new JLabel();
		// Each box holds every CurrencyKeys value, so from and to may be the same currency.
		fromChooser = new ComboBox(CurrencyKeys.values());
		toChooser = new ComboBox(CurrencyKeys.values());

		// Filled before the listeners are added, so loading writes nothing back.
		getAmountField().setText(ApplicationProperties.UI_AMOUNT_FORMAT.format(1));
		getRateField().setText(ApplicationProperties.getCurrencyExchangeValue());
		getFromChooser().setSelectedItem(ApplicationProperties.getCurrencyExchangeFrom());
		getToChooser().setSelectedItem(ApplicationProperties.getCurrencyExchangeTo());

		// buildMainPanel adds the listeners, so it must follow the filling above; convert then
		// shows the first result, since no event has fired yet.
		buildMainPanel();
		convert();
	}

	/**
	 * This creates the layout of the dialog.
	 */
	private void buildMainPanel() {
		final ActionHandler handler = new ActionHandler();
		final CaretHandler caretHandler = new CaretHandler();
		final Panel panel = getContentPane();

		panel.setFill(GridBagConstraints.BOTH);
		panel.add(new DialogHeader(I18NSharedText.CURRENCY_CONVERTER, getProperty("description"), null), 0, 0, 1, 1,
				0, 0);
		panel.add(createConversionPanel(), 0, 1, 1, 1, 100, 100);
		panel.add(createCancelButtonPanel(I18NSharedText.CLOSE, handler), 0, 2, 1, 1, 0, 0);

		getFromChooser().addActionListener(handler);
		getToChooser().addActionListener(handler);
		getAmountField().addCaretListener(caretHandler);
		getRateField().addCaretListener(caretHandler);
	}

	/**
	 * Shows the amount times the rate, or nothing while either is not a number.
	 */
	private void convert() {
		String result = "";

		try {
			// Both texts are parsed with the same format the amount was written in; if either
			// parse fails, result stays empty.
			final double amount = ApplicationProperties.UI_AMOUNT_FORMAT.parse(getAmountField().getText());
			final double rate = ApplicationProperties.UI_AMOUNT_FORMAT.parse(getRateField().getText());

			// For example, an amount of 2 and a rate of 1.5 give the to-currency's symbol followed
			// by 3 in the amount format.
			result = ((CurrencyKeys) getToChooser().getSelectedItem()).getSymbol()
					+ ApplicationProperties.UI_AMOUNT_FORMAT.format(amount * rate);
		} catch (final Exception exception) {
			// Partial text such as "" or "-" shows no result
		}
		// The label is always set, so a failed parse clears an earlier result instead of leaving
		// it shown.
		getResultLabel().setText(result);
	}

	/**
	 * This method is used to create the panel with the amount, the rate and the result.
	 * 
	 * @return The conversion panel.
	 */
	private Panel createConversionPanel() {
		final Panel panel = new Panel();
		final String separator = ": ";

		// Labels sit right-aligned in column 0, each row taking a third of the spare height; the
		// fields fill column 1, which takes all the spare width.
		panel.setAnchor(GridBagConstraints.EAST);
		panel.add(I18NSharedText.AMOUNT + separator, 0, 0, 1, 1, 0, 33);
		panel.add(getProperty("rate") + separator, 0, 1, 1, 1, 0, 33);
		panel.add(getProperty("result") + separator, 0, 2, 1, 1, 0, 33);
		panel.setFill(GridBagConstraints.HORIZONTAL);
		panel.add(getAmountField(), 1, 0, 1, 1, 100, 0);
		panel.add(getRateField(), 1, 1, 1, 1, 0, 0);
		panel.add(getResultLabel(), 1, 2, 1, 1, 0, 0);
		// The empty column 2 separates the fields from the currency boxes: the from-currency sits
		// beside the amount and the to-currency beside the result, with nothing beside the rate.
		panel.addEmptyCellAt(2, 0);
		panel.add(getFromChooser(), 3, 0, 1, 1, 0, 0);
		panel.add(getToChooser(), 3, 2, 1, 1, 0, 0);
		panel.setInsets(new Insets(15, 15, 15, 15));

		return panel;
	}

	/**
	 * @return The amount field.
	 */
	private TextField getAmountField() {
		return amountField;
	}

	/**
	 * @return The chooser of the currency converted from.
	 */
	private ComboBox getFromChooser() {
		return fromChooser;
	}

	/**
	 * @return The rate field.
	 */
	private TextField getRateField() {
		return rateField;
	}

	/**
	 * @return The label showing the converted amount.
	 */
	private JLabel getResultLabel() {
		return resultLabel;
	}

	/**
	 * @return The chooser of the currency converted to.
	 */
	private ComboBox getToChooser() {
		return toChooser;
	}

	/**
	 * Shows the dialog until it is closed.
	 */
	@Override
	public void showDialog() {
		runDialog();
	}
}
