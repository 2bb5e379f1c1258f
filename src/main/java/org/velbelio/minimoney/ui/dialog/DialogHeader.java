/*
 * Builds the header band shared by the dialogs as a two-column grid, with the title and
 * description stacked on the left and the icon spanning both rows on the right.
 */
package org.velbelio.minimoney.ui.dialog;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;

/**
 * The header at the top of a dialog: a bold title, a description below it and an icon at the
 * right, on a white band.
 */
public class DialogHeader extends Panel {

	/**
	 * Creates a header.
	 * 
	 * @param title
	 *        The title, shown in bold
	 * @param description
	 *        The description, wrapped to the width of the dialog
	 * @param icon
	 *        The icon
	 */
	public DialogHeader(final String title, final String description, final Icon icon) {
		super();

		final JLabel titleLabel = new JLabel(title);

		// Plain text, not HTML, so the title never wraps.
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		setAnchor(GridBagConstraints.WEST);
		add(titleLabel, 0, 0, 1, 1, 100, 0);
		setFill(GridBagConstraints.HORIZONTAL);
		// Swing wraps HTML text to the width the layout gives the label.
		add("<html>" + description + "</html>", 0, 1, 1, 1, 0, 0);
		setFill(GridBagConstraints.NONE);
		setAnchor(GridBagConstraints.EAST);
		// Callers may pass a null icon, which gives an empty label that still takes the right
		// column.
		add(new JLabel(icon), 1, 0, 1, 2, 0, 0);

		setBackground(UIConstants.COLOR_BACKGROUND);
		// The one-pixel bottom line separates the header from the dialog body.
		setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, UIConstants.COLOR_TABLE_GRID));
		setInsets(new Insets(10, 15, 10, 10));
	}
}
