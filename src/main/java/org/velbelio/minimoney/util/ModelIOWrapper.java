package org.velbelio.minimoney.util;

import java.io.File;

import org.velbelio.minimoney.core.model.util.ModelIOHelper;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * IO utilities for model.
 */
public final class ModelIOWrapper {

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        return I18NHelper.getProperty(
            new StringBuilder(ModelIOWrapper.class.getSimpleName()).append(".").append(key).toString());
    }

    /**
     * Read the data file.
     *
     * @param file           The file to read.
     * @param showErrorIfAny Set to {@code true} to display an error if any exception happens, {@code false} otherwise.
     * @return {@code true} if the file was succesfully read, {@code false} otherwise.
     */
    public static boolean read(File file, boolean showErrorIfAny) {
        boolean result = false;
        // The model is reset even when the read that follows fails.
        ModelWrapper.setDefaults();
        // A null return from ModelIOHelper means success; any non-null value is treated as
        // failure.
        result = (ModelIOHelper.read(file) == null);
        if ((!result) && (showErrorIfAny)) {
            DialogFactory.error(getProperty("read.title"),
                new StringBuilder(getProperty("read.description")).append("<br><br><b>").append(file).append("</b>")
                    .toString());
        }
        return result;
    }

    /**
     * Write the data file.
     *
     * @param file The file to write to.
     * @return {@code true} if the file was succesfully written, {@code false} otherwise.
     */
    public static boolean write(File file) {
        // Unlike read, a failed write always shows an error dialog.
        boolean result = (ModelIOHelper.write(file) == null);
        if (!result) {
            DialogFactory.error(getProperty("write.title"),
                new StringBuilder(getProperty("write.description")).append("<br><br><b>").append(file).append("</b>")
                    .toString());
        }
        return result;
    }
}
