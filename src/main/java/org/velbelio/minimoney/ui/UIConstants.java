package org.velbelio.minimoney.ui;

import java.awt.Color;

/**
 * The colors shared by the components of the user interface.
 */
public interface UIConstants {
	/**
	 * The background of a panel shown in place of an empty table.
	 */
	Color COLOR_BACKGROUND = Color.WHITE;

	/**
	 * The background of the content of a widget.
	 */
	Color COLOR_BACKGROUND_WIDGET = Color.WHITE;

	/**
	 * The background of a selection, also shown behind the widgets.
	 */
	Color COLOR_SELECTION_BACKGROUND = new Color(220, 232, 246);

	/**
	 * The border drawn around a selection.
	 */
	Color COLOR_SELECTION_BORDER = new Color(110, 150, 200);

	/**
	 * The text on a selection.
	 */
	Color COLOR_SELECTION_TEXT = Color.BLACK;

	/**
	 * The grid lines of the tables.
	 */
	Color COLOR_TABLE_GRID = new Color(220, 220, 220);

	/**
	 * The normal text.
	 */
	Color COLOR_TEXT = new Color(60, 60, 60);
}
