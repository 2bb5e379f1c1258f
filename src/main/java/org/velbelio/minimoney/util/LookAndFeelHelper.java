/*
 * Switches Swing to the platform's native look and feel at start-up, and silently falls back to
 * the default look and feel.
 */
package org.velbelio.minimoney.util;

import javax.swing.UIManager;

/**
 * Look and feel helper.
 */
public final class LookAndFeelHelper {

    /**
     * Sets the system look and feel. It must run before the first widget is created, because the widgets register
     * their UI delegate in the current look and feel's defaults.
     */
    public static void initializeLookAndFeel() {
        try {
            // The catch covers every checked failure of this call: class not found, instantiation,
            // access, and an unsupported look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exception) {
            // The default look and feel stays in place; this is no reason to stop the start.
        }
    }
}
