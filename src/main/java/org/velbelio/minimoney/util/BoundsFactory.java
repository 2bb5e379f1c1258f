/*
 * Computes window rectangles centred in a given area or on the usable screen.
 */
package org.velbelio.minimoney.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Window bounds helper.
 */
public final class BoundsFactory {

    /**
     * Returns a rectangle of the given size centred in the given area.
     *
     * @param width  The width.
     * @param height The height.
     * @param area   The area to centre in; it is not changed.
     * @return The centred rectangle.
     */
    public static Rectangle createCenteredBounds(int width, int height, Rectangle area) {
        // Example: 800 by 600 in an area at (0, 0) of 1920 by 1040 gives x 560 and y 220. A size
        // larger than the area gives a negative offset, so the window overhangs both edges
        // equally. An odd difference loses a pixel to integer division.
        return new Rectangle(area.x + (area.width - width) / 2, area.y + (area.height - height) / 2, width, height);
    }

    /**
     * Returns a rectangle of the given size centred on the screen.
     *
     * @param width  The width.
     * @param height The height.
     * @return The centred rectangle.
     */
    public static Rectangle createCenteredScreenBounds(int width, int height) {
        return createCenteredBounds(width, height, getScreenBounds());
    }

    /**
     * Returns the usable area of the screen, without task bars and docks.
     *
     * @return The usable area of the screen.
     */
    public static Rectangle getScreenBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
