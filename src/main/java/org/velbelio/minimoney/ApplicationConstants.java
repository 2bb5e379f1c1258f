/*
 * Application-wide constants: the display name, version, classpath folders for text bundles and
 * resources, the user's home folder, and platform flags read from system properties once when the
 * interface is loaded.
 */
package org.velbelio.minimoney;

public interface ApplicationConstants {
    String APPLICATION_NAME = "mini$";

    String I18N_PATH = "org/velbelio/minimoney/i18n/";

    /**
     * True only when the "mrj.version" system property is set.
     */
    boolean IS_MAC = System.getProperty("mrj.version") != null;

    boolean IS_WINDOWS = System.getProperty("os.name").startsWith("Windows");

    String RESOURCE_PATH = "org/velbelio/minimoney/resources/";

    String USER_HOME = System.getProperty("user.home");

    String VERSION = "3.2.1";
}
