package org.velbelio.minimoney.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * NumberSpinner is a class that defines a spinner that contains a read-only
 * number field. The user has is able to click buttons to increase and decrease
 * the value in the text field editor.
 */
public final class NumberSpinner extends JSpinner {

	/**
	 * Default background color. Set from text fields on any OS.
	 */
	private static final Color BG_COLOR = new JTextField().getBackground();

	/**
	 * Constructs a spinner with minimum value of one.
	 *
	 * @param maxValue maximum value
	 */
	public NumberSpinner(int maxValue) {
		this(1, maxValue);
	}

	/**
	 * Constructs a spinner with minimum and maximum value.
	 *
	 * @param minValue minimum value
	 * @param maxValue maximum value
	 */
	public NumberSpinner(int minValue, int maxValue) {
		// The value starts at the minimum and steps by 1. If minValue is greater than maxValue,
		// the model rejects the range and the constructor throws.
		super(new SpinnerNumberModel(minValue, minValue, maxValue, 1));
		// The "#" pattern shows plain integers without grouping separators.
		setEditor(new JSpinner.NumberEditor(this, "#"));
		getFieldEditor().setEditable(false);
		// BG_COLOR is taken once from a new text field when the class loads, so the read-only
		// editor looks like an editable field. A look and feel changed later is not picked up.
		getFieldEditor().setBackground(BG_COLOR);
		getFieldEditor().setFont(new JLabel().getFont().deriveFont(13.0f));
		getFieldEditor().setHorizontalAlignment(SwingConstants.CENTER);
		getFieldEditor().setPreferredSize(new Dimension(15, 18));
	}

	/**
	 * Gets the read-only text field haven by this spinner.
	 *
	 * @return the field
	 */
	public JTextField getFieldEditor() {
		// This needs the editor to be a DefaultEditor, which the NumberEditor set in the
		// constructor is.
		return ((JSpinner.DefaultEditor) getEditor()).getTextField();
	}

	/**
	 * Gets the current value of this spinner.
	 *
	 * @return the value displayed in this spinner
	 */
	public int getNumber() {
		// The model was built from ints, so its values are Integer unless setValue was given
		// another Number type.
		return (Integer) getValue();
	}

	/**
	 * Enables or disables the spinner. If enabled, the method also sets the
	 * background color of the editor's text field to the default text field's
	 * background color.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (isEnabled()) {
			// Only enabling restores the background; the disabled look is left to the look and
			// feel.
			getFieldEditor().setBackground(BG_COLOR);
		}
	}

	/**
	 * Sets the newly displayed number in the text field editor.
	 *
	 * @param number the number to display
	 */
	public void setNumber(int number) {
		setValue(number);
	}
}
