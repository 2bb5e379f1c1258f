/*
 * Styles table cell renderer components. Selected rows take the shared selection colours, other
 * rows alternate between white and a light tint, and all rows get four pixels of side padding.
 */
package org.velbelio.minimoney.util;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import org.velbelio.minimoney.ui.UIConstants;

/**
 * Look of the table cells.
 */
public final class RenderHelper {

    /**
     * The background of every other row.
     */
    private static final Color COLOR_ODD_ROW = new Color(245, 247, 250);

    /**
     * Gives a cell renderer the look of a list item: the selection colours when selected, otherwise alternating
     * row backgrounds, and a small padding at the sides.
     *
     * @param component The renderer component.
     * @param row       The row.
     * @param selected  {@code true} if the row is selected.
     */
    public static void setLookForListItem(JComponent component, int row, boolean selected) {
        // Labels are transparent by default, which would hide the background.
        component.setOpaque(true);
        if (selected) {
            component.setBackground(UIConstants.COLOR_SELECTION_BACKGROUND);
            component.setForeground(UIConstants.COLOR_SELECTION_TEXT);
        } else {
            // Even rows are white and odd rows are tinted: row 0 is white, row 1 tinted and row 2
            // white again.
            component.setBackground((row % 2 == 0) ? Color.WHITE : COLOR_ODD_ROW);
            component.setForeground(UIConstants.COLOR_TEXT);
        }
        // Set on every call because renderer components are reused from cell to cell, so the look
        // left by another cell must be replaced.
        component.setBorder(new EmptyBorder(0, 4, 0, 4));
    }
}
