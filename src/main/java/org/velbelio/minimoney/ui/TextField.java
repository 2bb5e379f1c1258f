/*
 * Makes a text field that carries its own clipboard popup menu, so each such field offers that
 * menu with no further setup by callers.
 */
package org.velbelio.minimoney.ui;

import javax.swing.JTextField;

/**
 * This custom class represents a text field that offers the clipboard popup menu.
 */
public class TextField extends JTextField {
	/**
	 * Creates a new instance of a {@link TextField}.
	 */
	public TextField() {
		super();
		// The menu stays reachable through this field's mouse listener, so it is not stored. Its
		// items call cut() and paste() of this field, so subclasses that override them see those
		// edits.
		new ClipboardPopupMenu(this);
	}
}
