/*
 * Opens a URL with the desktop's browse action, falling back to the xdg-open command. Any failure
 * is reported through DialogFactory, with a title taken from the bundle.
 */
package org.velbelio.minimoney.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web pages and files with the desktop's own programs.
 */
public final class ResourceHelper {

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // The title key becomes "ResourceHelper.error.title".
        return I18NHelper.getProperty(new StringBuilder(ResourceHelper.class.getSimpleName()).append(".").append(key)
            .toString());
    }

    /**
     * Opens the URL with the desktop's browser, or for a "file:" URL with the desktop's viewer for the file. Where
     * the desktop cannot be reached this way (e.g. Linux without a GNOME desktop), the URL is handed to
     * {@code xdg-open}. Failures are reported in an error dialog.
     *
     * @param url The URL to open.
     */
    public static void openURL(String url) {
        try {
            // A malformed URL throws here and goes straight to the error dialog.
            URI uri = new URI(url);
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
            } else {
                // An IOException from start, such as when no xdg-open command exists, leads to the
                // error dialog.
                new ProcessBuilder("xdg-open", uri.toString()).start();
            }
        } catch (Exception exception) {
            // The dialog shows the URL itself as its message.
            DialogFactory.error(getProperty("error.title"), url);
        }
    }
}
