/*
 * Builds the titled borders used on panels, in a framed style and a lighter section style. Each
 * Swing factory call is written out in full because this class has the same simple name.
 */
package org.velbelio.minimoney.util;

import javax.swing.border.Border;

import org.velbelio.minimoney.ui.UIConstants;

/**
 * Titled borders of the application.
 */
public final class BorderFactory {

    /**
     * Creates a titled border with an etched frame.
     *
     * @param title The title.
     * @return The border.
     */
    public static Border createTitledBorder(String title) {
        return createTitledBorder(title, true);
    }

    /**
     * Creates a titled border.
     *
     * @param title  The title.
     * @param framed {@code true} for an etched frame around the content, {@code false} for a lighter section
     *               style: the title over a line, with a small padding.
     * @return The border.
     */
    public static Border createTitledBorder(String title, boolean framed) {
        Border border = null;

        if (framed) {
            border = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(),
                title);
        } else {
            // The title sits on a one-pixel top line in the grid colour. The empty border adds 2
            // pixels above and below the content and 4 on each side.
            border = javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createTitledBorder(
                    javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, UIConstants.COLOR_TABLE_GRID), title),
                javax.swing.BorderFactory.createEmptyBorder(2, 4, 2, 4));
        }
        return border;
    }
}
