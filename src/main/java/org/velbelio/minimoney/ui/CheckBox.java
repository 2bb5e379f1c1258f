package org.velbelio.minimoney.ui;

import javax.swing.JCheckBox;

/**
 * This custom class represents a check box with using no focus paint.
 */
public class CheckBox extends JCheckBox {
	/**
	 * Creates a new instance of a {@link CheckBox}.
	 */
	public CheckBox() {
		// A check box with empty text, so only the box is shown.
		this("");
	}

	/**
	 * Creates a new instance of a {@link CheckBox}.
	 * 
	 * @param text The text of the check box
	 */
	public CheckBox(final String text) {
		super(text);
		// No focus rectangle is painted around the text.
		setFocusPainted(false);
	}
}
