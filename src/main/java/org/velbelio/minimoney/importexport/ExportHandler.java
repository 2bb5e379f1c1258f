/*
 * Drives an export in a fixed order. It builds a panel with an account table, a date range chooser
 * and the subclass's options, and shows it. If the user confirms, it saves the options and then
 * asks for one file per chosen account. Each file is written through the subclass's exportAccount.
 * The first failure shows an error and ends the run. Otherwise a count of written files is
 * reported.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateRange;
import org.velbelio.minimoney.ui.chooser.DateRangeChooser;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * The steps of an export from the menus: the accounts, the date range and the options, then one
 * file per account. Subclasses give the options and write the file with their exporter.
 */
abstract class ExportHandler {

    /**
     * Get the text from the properties bundle.
     *
     * @param key The string key value.
     * @return The text from the properties bundle.
     */
    private static String getProperty(String key) {
        // Keys get the class name as a prefix, so "options.title" is looked up as
        // "ExportHandler.options.title".
        return I18NHelper.getProperty("ExportHandler." + key);
    }

    /**
     * Adds the export options to the panel.
     *
     * @param panel The panel shown before the files are chosen.
     */
    protected abstract void addOptions(ImportExportPanel panel);

    /**
     * Exports the accounts the user chooses, each to a file the user names. The first failure
     * gives an error message and ends the export.
     */
    public void doExport() {
        ImportExportPanel panel = new ImportExportPanel(getProperty("options.title"));
        DateRangeChooser dateRangeChooser = new DateRangeChooser();
        Exception exception = null;
        File file = null;
        int count = 0;

        // The account table, the date range and the subclass options go down the panel in this
        // order; true lets the user choose several accounts.
        panel.addAccountChooser(true);
        panel.addRow(dateRangeChooser);
        addOptions(panel);
        // The options are saved and files written only when select returns true.
        if (DialogFactory.select(panel)) {
            // Saving first matters because subclasses such as CSVExportHandler read their options
            // from ApplicationProperties inside exportAccount.
            panel.saveOptions();

            for (Account account : panel.getSelectedAccounts()) {
                file = DialogFactory.showSaveDialog(account.getIdentifier(), getExtension());
                // A null file skips this account and moves on to the next; only a failed export
                // stops the loop.
                if (file != null) {
                    exception = exportAccount(account, file, dateRangeChooser.getDateRange());
                    if (exception != null) {
                        DialogFactory.error(getProperty("error.title"), new StringBuilder(
                            getProperty("error.description")).append("<br><br><b>").append(file).append("</b>")
                            .toString());
                        // Returning here also skips the done message, even when earlier accounts
                        // were already written.
                        return;
                    }
                    count++;
                }
            }
            // count holds only files actually written, so with two accounts and one save dialog
            // giving null, the message reads 1 followed by the done text; with none written, no
            // message appears.
            if (count != 0) {
                DialogFactory.inform(getProperty("done.title"),
                    new StringBuilder().append(count).append(" ").append(getProperty("done.description")).toString());
            }
        }
    }

    /**
     * Writes the transactions of the account within the date range to the file, with the options
     * saved.
     *
     * @param account   The account to export.
     * @param file      The file to write.
     * @param dateRange The dates of the transactions to write.
     * @return The exception that stopped the writing, or null.
     */
    protected abstract Exception exportAccount(Account account, File file, DateRange dateRange);

    /**
     * Returns the extension of the files written.
     *
     * @return The extension, with its dot.
     */
    protected abstract String getExtension();
}
