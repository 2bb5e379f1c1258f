/*
 * Makes a radio button that paints no focus rectangle and otherwise behaves as a plain Swing radio
 * button.
 */
package org.velbelio.minimoney.ui;

import javax.swing.JRadioButton;

/**
 * This custom class represents a radio button with using no focus paint.
 */
public class RadioButton extends JRadioButton {
	/**
	 * Creates a new instance of a {@link RadioButton}.
	 */
	public RadioButton() {
		super();
		// No focus rectangle is painted around the text.
		setFocusPainted(false);
	}
}
