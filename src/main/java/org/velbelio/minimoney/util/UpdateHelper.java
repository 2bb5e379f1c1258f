/*
 * Checks whether a newer release is published by reading a version text from the network.
 * checkForUpdates shows a ProcessWorker, and its doProcess builds a platform- and
 * language-specific address with getURL, then reads the first line through the configured proxy.
 * It compares that line with the running version and shows either an information dialog or a
 * yes/no dialog that can open the home page. Failures are sorted by exception type into error
 * dialogs, which appear only while canProcess() is true.
 */
package org.velbelio.minimoney.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.lang.module.ModuleDescriptor.Version;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.velbelio.minimoney.ApplicationConstants;
import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.util.URLConnectionHelper;
import org.velbelio.minimoney.ui.dialog.ProcessDialog;

/**
 * Check for updates utilities.
 */
public final class UpdateHelper {

    /**
     * Process worker.
     */
    private static class ProcessWorker extends ProcessDialog {

        /**
         * Get the text from the properties bundle.
         *
         * @param key The string key value.
         * @return The text from the properties bundle.
         */
        private static String getProperty(String key) {
            return I18NHelper.getProperty(
                new StringBuilder(UpdateHelper.class.getSimpleName()).append(".").append(key).toString());
        }

        /** ProcessWorker constructor. */
        protected ProcessWorker() {
            super(getProperty("processing"), 0);
        }

        /** {@inheritDoc} */
        @Override
        protected void doProcess() {
            try {
                URL url = new URL(getURL());
                String latestVersion;

                try (BufferedReader reader =
                    URLConnectionHelper.openConnection(url, ApplicationProperties.getProxy().createProxy())) {
                    // Only the first line is read; if the text is empty this is null, and the
                    // substring call below throws, ending in the generic network error.
                    latestVersion = reader.readLine();
                }

                // The process is also signalled done in the catch block, so every outcome ends the
                // process before a result or error dialog is shown.
                signalProcessIsDone();
                // Fails on a malformed version text
                Integer.parseInt(latestVersion.substring(0, 1));
                // Versions compare number by number: "3.2.1" or "3.1.9" means no update, "3.3" or
                // "3.10" offers one.
                if (Version.parse(ApplicationConstants.VERSION).compareTo(Version.parse(latestVersion)) >= 0) {
                    DialogFactory.inform(getProperty("no_update.title"), getProperty("no_update.description"));
                } else {
                    if (DialogFactory.decide(getProperty("update.title"), getProperty("update.description"), false)) {
                        ResourceHelper.openURL(UpdateHelper.URL_HOME);
                    }
                }
            } catch (Exception exception) {
                signalProcessIsDone();
                if (canProcess()) {
                    // Version text that fails parsing, for example "x.1" rejected by
                    // Integer.parseInt, lands in the last branch and shows the network error
                    // message.
                    if (exception instanceof FileNotFoundException) {
                        DialogFactory
                            .error(getProperty("error.title"), getProperty("no_service_description"));
                    } else if ((exception instanceof MalformedURLException) ||
                        (exception instanceof UnknownHostException)) {
                        DialogFactory
                            .error(getProperty("error.title"), getProperty("invalid_url_description"));
                    } else {
                        DialogFactory
                            .error(getProperty("error.title"), I18NSharedText.NETWORK_ERROR_DESCRIPTION);
                    }
                }
            }
        }
    }

    private static final String URL_BASE = "http://updates.example";
    private static final String URL_HOME = URL_BASE + "/minimoney.html";
    /**
     * This is only a prefix; getURL appends the platform, the language and the extension.
     */
    private static final String URL_VERSION = URL_BASE + "/version_";

    /**
     * Perform the check for updates.
     */
    public static void checkForUpdates() {
        new ProcessWorker().showDialog();
    }

    /**
     * Get the version URL for the user's language.
     *
     * @return The version URL for the user's language.
     */
    private static String getURL() {
        String url = URL_VERSION;

        if (ApplicationConstants.IS_MAC) {
            url += "mac_";
        } else {
            url += "jar_";
        }

        // For example, on a non-Mac system with English as the language, getISO3Language gives
        // "eng", so the address ends in "version_jar_eng.txt".
        return (url + I18NHelper.getLanguage().getISO3Language() + ".txt");
    }
}
