/*
 * Holds the application's language and a single static table of its texts, shared by every helper
 * that looks texts up. The language must be set before loadProperties, which replaces the table's
 * content with the bundle named after the language code. getProperty then answers lookups from
 * that table until the next load.
 */
package org.velbelio.minimoney.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Language helper: holds the current language and the texts of its properties bundle.
 */
public final class I18NHelper {

    /**
     * English, the language of the bundle the application ships.
     */
    public static final Locale ENGLISH = Locale.ENGLISH;

    /**
     * Starts as English, so a load without a prior setLanguage reads the English bundle.
     */
    private static Locale language = ENGLISH;
    private static final Properties PROPERTIES = new Properties();

    /**
     * Returns the current language.
     *
     * @return The current language.
     */
    public static Locale getLanguage() {
        return language;
    }

    /**
     * Returns the text for the given key.
     *
     * @param key The full key, e.g. "DateHelper.days".
     * @return The text, or {@code null} if the bundle has no such key.
     */
    public static String getProperty(String key) {
        return PROPERTIES.getProperty(key);
    }

    /**
     * Loads the bundle of the current language from the class path, e.g. "en.properties" in the given folder. A
     * missing or unreadable bundle leaves no texts.
     *
     * @param path The class path folder of the bundles, ending with "/".
     */
    public static void loadProperties(String path) {
        // Cleared first so that texts of an earlier language never survive a switch, and a missing
        // bundle leaves the table empty rather than stale.
        PROPERTIES.clear();
        // Called outside the launcher's try block, so nothing may be thrown from here.
        try (InputStream stream = I18NHelper.class.getClassLoader()
            .getResourceAsStream(path + getLanguage().getLanguage() + ".properties")) {
            if (stream != null) {
                // Read as UTF-8, because Properties.load on a plain InputStream assumes
                // ISO-8859-1.
                PROPERTIES.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
            }
        } catch (IOException exception) {
            // A read that fails partway may already have loaded some keys; clearing again keeps
            // the result all or nothing.
            PROPERTIES.clear();
        }
    }

    /**
     * Sets the current language; the next {@link #loadProperties(String)} reads its bundle.
     *
     * @param locale The language.
     */
    public static void setLanguage(Locale locale) {
        language = locale;
    }
}
