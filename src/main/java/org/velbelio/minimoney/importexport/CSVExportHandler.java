/*
 * Fills in the CSV pieces of the export flow in ExportHandler: the options shown in the panel, the
 * file extension, and the call that writes one account from the saved import/export settings.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.importexport.CSVExporter;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * Exports accounts to CSV files, with the saved formats, column order and category option.
 */
public final class CSVExportHandler extends ExportHandler {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addOptions(ImportExportPanel panel) {
        // saveOptions stores these settings before exportAccount runs, so the values read below
        // are the ones the user just chose.
        panel.addFormatChoosers();
        panel.addColumnChoosers();
        panel.addExportCategoryBox();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Exception exportAccount(Account account, File file, DateRange dateRange) {
        // CSVExporter's result is returned unchanged; a non-null exception makes doExport show an
        // error and skip the remaining accounts.
        return CSVExporter.exportAccount(account, file, dateRange, ApplicationProperties.getImportExportAmountFormat(),
            ApplicationProperties.getImportExportDateFormat(), ApplicationProperties.getCSVColumnOrder(),
            ApplicationProperties.exportCategoryForCSV());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getExtension() {
        return ".csv";
    }
}
