package org.velbelio.minimoney.util;

import java.awt.Frame;
import java.io.File;
import java.util.Date;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;

/**
 * Shutdown utilities for application.
 */
public final class ShutdownHelper {

    /**
     * Gracefully do the shutdown.
     */
    public static void doShutdown() {
        // Only remember the window bounds if the window is not maximized
        if (ApplicationThread.getApplicationFrame().getExtendedState() != Frame.MAXIMIZED_BOTH) {
            // Maximized bounds would overwrite the normal-size bounds restored on the next start.
            ApplicationProperties.setFrameBounds(ApplicationThread.getApplicationFrame().getBounds());
        }
        // Set the frame state
        ApplicationProperties.setFrameState(ApplicationThread.getApplicationFrame().getExtendedState());
        // Hidden before saving, so the window disappears while the files are written.
        ApplicationThread.getApplicationFrame().setVisible(false);
        ApplicationProperties.write();
        ModelIOWrapper.write(ApplicationProperties.getDataFile());
        if (ApplicationProperties.autoBackup()) {
            autoBackup();
        }
        System.exit(0);
    }

    /** Create the auto backup with either the same or a new file name. */
    private static void autoBackup() {
        File file = ApplicationProperties.getBackupFile();

        // Rename the file if it exists and overwrite is not checked
        if (!ApplicationProperties.overwriteBackup()) {
            String fileName;
            String extension = "";
            String name = file.getName();
            // Split at the last dot: "data.minimoney" gives "data" and ".minimoney"; a name
            // without a dot keeps an empty extension.
            int index = name.lastIndexOf('.');

            if (index != -1) {
                extension = name.substring(index);
                name = name.substring(0, index);
            }
            // Appends the current time in milliseconds and retries until the name is free, so an
            // existing backup is never overwritten here.
            while (file.exists()) {
                fileName = name + String.valueOf(new Date().getTime()) + extension;
                file = new File(file.getParent(), fileName);
            }
        }
        ModelIOWrapper.write(file);
    }
}
