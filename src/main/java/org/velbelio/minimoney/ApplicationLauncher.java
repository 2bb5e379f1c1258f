/*
 * Starts the application in a fixed order. It selects English and loads the text bundle, sets the
 * look and feel, and loads the saved data. It then labels the clipboard menu, builds the UI on the
 * Swing event thread, and finally starts the reminder and scheduled-transaction handlers.
 */
package org.velbelio.minimoney;

import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.velbelio.minimoney.task.ReminderHandler;
import org.velbelio.minimoney.task.ScheduledTransactionHandler;
import org.velbelio.minimoney.ui.ClipboardPopupMenu;
import org.velbelio.minimoney.ui.dialog.GettingStartedDialog;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;
import org.velbelio.minimoney.util.LookAndFeelHelper;
import org.velbelio.minimoney.util.ModelIOWrapper;

/**
 * This class starts the application and takes care of loading the current data
 * file.
 * <p/>
 * If the data file exists it is read, otherwise the getting started dialog is
 * shown.
 */
public final class ApplicationLauncher {

    /**
     * Prefixes the key with "ApplicationLauncher.", so "fatal.title" looks up
     * "ApplicationLauncher.fatal.title".
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty("ApplicationLauncher." + key);
    }

    private static void loadData() {
        // Properties must be read first, because the data file location comes from them.
        ApplicationProperties.read();
        File file = ApplicationProperties.getDataFile();
        if (file.exists()) {
            ModelIOWrapper.read(file, true);
        } else {
            new GettingStartedDialog().showDialog();
        }
    }

    public static void main(String[] args) {
        // Set and load the default properties
        I18NHelper.setLanguage(I18NHelper.ENGLISH);
        I18NHelper.loadProperties(ApplicationConstants.I18N_PATH);
        Locale.setDefault(I18NHelper.getLanguage());

        try {
            LookAndFeelHelper.initializeLookAndFeel();

            loadData();

            // Configure the shared message keys here.
            ClipboardPopupMenu.setMenuItemText(ClipboardPopupMenu.MenuItemKeys.COPY, I18NSharedText.COPY);
            ClipboardPopupMenu.setMenuItemText(ClipboardPopupMenu.MenuItemKeys.CUT, I18NSharedText.CUT);
            ClipboardPopupMenu.setMenuItemText(ClipboardPopupMenu.MenuItemKeys.PASTE, I18NSharedText.PASTE);
            ClipboardPopupMenu.setMenuItemText(ClipboardPopupMenu.MenuItemKeys.SELECT_ALL, I18NSharedText.SELECT_ALL);

            // Blocks until the UI thread's work finishes, so the handlers below start only after
            // it is built.
            SwingUtilities.invokeAndWait(new ApplicationThread());

            new ReminderHandler();

            new ScheduledTransactionHandler();
        } catch (Exception exception) {
            // This text bundle was loaded before the try block, so the error message can still be
            // looked up when anything later fails; the process then exits with status 1.
            DialogFactory.error(getProperty("fatal.title"), getProperty("fatal.description"));
            System.exit(1);
        }
    }
}
