package org.velbelio.minimoney.util;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.ApplicationThread;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.dialog.CalendarDialog;

/**
 * Application's dialog helper.
 */
public final class DialogFactory {

    /**
     * Builds a nice message.
     *
     * @param header  The message header.
     * @param message The message content.
     * @return A nice looking dialog message.
     */
    public static String buildDialogMessage(String header, String message) {
        // Swing renders text starting with "<html>" as HTML, so any markup in header or message is
        // interpreted.
        String text = "<html>" + "<b><u><font color=green size=4>" + header + "</font></u></b>";
        // A null message leaves only the header.
        if (message != null) {
            text += "<br><br>" + message;
        }
        text += "<br><br></html>";
        return text;
    }

    /**
     * Modal dialog that asks a question with yes/no options.
     *
     * @param header    The dialog's header.
     * @param message   The message to be displayed in the dialog.
     * @param isWarning Dialog style is different if it's a warning.
     * @return {@code true} if the "yes" option was pressed, {@code false} otherwise.
     */
    public static boolean decide(String header, String message, boolean isWarning) {
        int messageStyle = (isWarning) ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE;
        // Closing the window without choosing returns CLOSED_OPTION, which counts as "no".
        int decision = JOptionPane.showConfirmDialog(ApplicationThread.getApplicationFrame(),
            buildDialogMessage(header, message), getProperty("decide"), JOptionPane.YES_NO_OPTION, messageStyle);
        if (decision == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Shows an error dialog.
     *
     * @param title   The title of the error dialog.
     * @param message The message to be displayed in the error dialog.
     */
    public static void error(String title, String message) {
        JOptionPane.showMessageDialog(ApplicationThread.getApplicationFrame(),
            buildDialogMessage(title, message), getProperty("message"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Keys use the "DialogHelper." prefix, not the class name, so renaming this class leaves
        // the bundle keys unchanged.
        return I18NHelper.getProperty(new StringBuilder("DialogHelper.").append(key).toString());
    }

    /**
     * Shows an information message dialog.
     *
     * @param title   The title of the information message dialog.
     * @param message The message to be displayed in the information message dialog.
     */
    public static void inform(String title, String message) {
        JOptionPane.showMessageDialog(ApplicationThread.getApplicationFrame(),
            buildDialogMessage(title, message), getProperty("message"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a dialog the user can enter its response.
     *
     * @param header       The dialog's header.
     * @param description  The dialog's description.
     * @param defaultValue The default value of the prompt.
     * @return The text typed in. {@code null} is returned if the option has been cancelled.
     */
    public static String prompt(String header, String description, String defaultValue) {
        // With no selection values the dialog shows a free text field; cancelling or closing
        // returns null.
        return (String) JOptionPane.showInputDialog(ApplicationThread.getApplicationFrame(),
            buildDialogMessage(header, description), getProperty("prompt"), JOptionPane.QUESTION_MESSAGE, null, null,
            defaultValue);
    }

    /**
     * Allows the user to continue based on a choice.
     *
     * @param panel The panel.
     * @return {@code true} if the user decided to continue based on his choice, {@code false} otherwise.
     */
    public static boolean select(Panel panel) {
        int choice = 0;
        // Closing the window counts the same as cancel.
        choice = JOptionPane.showConfirmDialog(ApplicationThread.getApplicationFrame(), panel,
            getProperty("choose"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (choice == JOptionPane.OK_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Shows a date selection dialog.
     *
     * @param date The date to set as default in the calendar.
     * @return The selected date, or the given date if the dialog was cancelled.
     */
    public static Date showDateDialog(Date date) {
        // A null result from the dialog keeps the passed date exactly as given, clock included.
        GregorianCalendar calendar = DateFactory.createCalendar(date);
        calendar = new CalendarDialog(calendar).showDialog();
        if (calendar != null) {
            DateFactory.clearClockFor(calendar);
            date = calendar.getTime();
        }
        return date;
    }

    /**
     * Shows the open file dialog.
     *
     * @return The user selected file.
     */
    public static File showOpenDialog() {
        // An AWT FileDialog is modal by default, so setVisible(true) blocks until the user closes
        // it.
        FileDialog chooser = new FileDialog(ApplicationThread.getApplicationFrame(), "", FileDialog.LOAD);
        File file = null;
        String fileName = null;

        chooser.setDirectory(ApplicationProperties.getLastSelectedDirectory().toString());
        chooser.setVisible(true);
        // getFile() returns null when the dialog is cancelled.
        fileName = chooser.getFile();
        if (fileName != null) {
            file = new File(chooser.getDirectory() + File.separator + fileName);
            // The last directory is only remembered when a file was actually chosen.
            ApplicationProperties.setLastSelectedDirectory(file.getParentFile());
        }
        // Disposed on both the chosen and cancelled paths to release the native dialog.
        chooser.dispose();
        return file;
    }

    /**
     * Shows the save file dialog.
     *
     * @param parentComponent The parent component dialog needs to have.
     * @param defaultFileName The default file name already filled in the text text field.
     * @return The user-specified filename.
     */
    public static File showSaveDialog(Dialog parentComponent, String defaultFileName) {
        // Parented to the given dialog so it stays above that dialog rather than the main frame;
        // no extension is enforced.
        FileDialog chooser = new FileDialog(parentComponent, "", FileDialog.SAVE);
        return showSaveDialog(chooser, defaultFileName, null);
    }

    /**
     * Shows the save file dialog.
     *
     * @param chooser         The file dialog chooser.
     * @param defaultFileName The default file name already filled in the text text field.
     * @param extension       Optional extension filename must have. If {@code null} or empty, it will be ignored.
     * @return The user-specified filename.
     */
    private static File showSaveDialog(FileDialog chooser, String defaultFileName, String extension) {
        File file = null;
        String fileName = null;

        chooser.setDirectory(ApplicationProperties.getLastSelectedDirectory().toString());
        chooser.setFile(defaultFileName);
        chooser.setVisible(true);
        fileName = chooser.getFile();
        if (fileName != null) {
            // Add the required extension if needed
            if ((extension != null) && (!fileName.endsWith(extension))) {
                fileName = fileName + extension;
            }
            file = new File(chooser.getDirectory() + File.separator + fileName);
            ApplicationProperties.setLastSelectedDirectory(file.getParentFile());
        }
        chooser.dispose();
        return file;
    }

    /**
     * Shows the save file dialog.
     *
     * @param defaultFileName The default file name already filled in the text text field.
     * @return The user-specified filename.
     */
    public static File showSaveDialog(String defaultFileName) {
        return showSaveDialog(defaultFileName, null);
    }

    /**
     * Shows the save file dialog.
     *
     * @param defaultFileName The default file name already filled in the text text field.
     * @param extension       Optional extension filename must have. If {@code null} or empty, it will be ignored.
     * @return The user-specified filename.
     */
    public static File showSaveDialog(String defaultFileName, String extension) {
        FileDialog chooser = new FileDialog(ApplicationThread.getApplicationFrame(), "", FileDialog.SAVE);
        return showSaveDialog(chooser, defaultFileName, extension);
    }
}
