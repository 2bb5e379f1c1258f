package org.velbelio.minimoney.util;

import java.io.File;

import org.velbelio.minimoney.ApplicationProperties;

/**
 * Helper to open a .minimoney file.
 */
public final class OpenFileHelper {

    /**
     * Show the open file dialog and open the selected file.
     *
     * @return The selected file, {@code null} if no file was selected.
     */
    public static File openFile() {
        File file = DialogFactory.showOpenDialog();
        if (file != null) {
            // With false, a file that cannot be read is not replaced by a starter kit.
            openFile(file, false);
        }
        return file;
    }

    /**
     * Open the file.
     *
     * @param file             The file to read data from.
     * @param createStarterKit Set to {@code true} for not showing an open file error, but create a
     *                         new starter kit instead.
     */
    public static void openFile(File file, boolean createStarterKit) {
        // The current data is saved before switching so it is not lost; nothing is written if that
        // file does not exist yet.
        File dataFile = ApplicationProperties.getDataFile();
        if (dataFile.exists()) {
            ModelIOWrapper.write(dataFile);
        }

        // Set before reading, so the data file points at the new file even if the read fails.
        ApplicationProperties.setDataFile(file);

        // If the file could not be read, create a starter kit and save it to the file.
        if (!ModelIOWrapper.read(file, !createStarterKit) && createStarterKit) {
            StarterKitHelper.createStarterKit();
            ModelIOWrapper.write(file);
        }
    }
}
