/*
 * Lets the user save the current data to a chosen file and load it back. Both operations use
 * DialogFactory for choosing files and showing messages, and ModelIOWrapper for reading and
 * writing. A restore also writes the loaded data to the data file and refreshes the window, so the
 * change is both kept and shown.
 */
package org.velbelio.minimoney.util;

import java.io.File;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;

/**
 * Backup utilities for the menus: a backup is a copy of the data in the data file's format.
 */
public final class BackupHelper {

    /**
     * The extension of backup files, as in the default automatic backup file.
     */
    private static final String BACKUP_EXTENSION = ".mmb";

    /**
     * Writes a copy of the data to a file the user chooses.
     */
    public static void createBackup() {
        // The suggested name is the automatic backup file's name. A null file ends the backup
        // without writing anything.
        File file = DialogFactory.showSaveDialog(ApplicationProperties.getBackupFile().getName(), BACKUP_EXTENSION);

        // A failed write shows its own error.
        if ((file != null) && ModelIOWrapper.write(file)) {
            DialogFactory.inform(getProperty("backup.title"),
                new StringBuilder(getProperty("backup.description")).append("<br><br><b>").append(file).append("</b>")
                    .toString());
        }
    }

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Keys get the class name as a prefix, so backup.title is looked up as
        // BackupHelper.backup.title.
        return I18NHelper.getProperty(
            new StringBuilder(BackupHelper.class.getSimpleName()).append(".").append(key).toString());
    }

    /**
     * Replaces the data with a backup the user chooses, once the user confirms, saves it to the data
     * file and refreshes the window. The data file stays the same.
     */
    public static void restoreFromBackup() {
        File file = DialogFactory.showOpenDialog();

        if ((file != null) && DialogFactory.decide(getProperty("restore.title"), getProperty("restore.description"), true)) {
            if (ModelIOWrapper.read(file, true)) {
                // The restored data is written to the data file at once, so the data file holds
                // what was restored.
                ModelIOWrapper.write(ApplicationProperties.getDataFile());
                ApplicationThread.getApplicationFrame().updatePerspective();
                DialogFactory.inform(getProperty("restore.title"), new StringBuilder(getProperty("restore.done"))
                    .append("<br><br><b>").append(file).append("</b>").toString());
            }
            else {
                // The failed read emptied the data: it is read again from the data file.
                ModelIOWrapper.read(ApplicationProperties.getDataFile(), false);
                // The window is refreshed in this case as well, since the data it shows was
                // replaced by the re-read.
                ApplicationThread.getApplicationFrame().updatePerspective();
            }
        }
    }
}
