/*
 * Fills in the CSV steps that ImportHandler calls: the options to show, reading a file with the
 * saved formats and column order, and handing back the transactions read.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;
import java.util.List;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.importexport.CSVImporter;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * Imports the transactions of a CSV file, read with the saved formats and column order, into an
 * account the user chooses.
 */
public final class CSVImportHandler extends ImportHandler {
    /**
     * One importer per handler; getTransactions asks this same importer, so its result depends on
     * the doImport run by importFile.
     */
    private final CSVImporter importer = new CSVImporter();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addOptions(ImportExportPanel panel) {
        // No category box is added here, unlike the export, so saveOptions leaves that setting as
        // it was.
        panel.addFormatChoosers();
        panel.addColumnChoosers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Transaction> getTransactions() {
        return this.importer.getTransactions();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Exception importFile(File file) {
        // The column order is set on the importer before the read, since doImport takes only the
        // file and the two formats.
        this.importer.setColumnOrder(ApplicationProperties.getCSVColumnOrder());
        return this.importer.doImport(file, ApplicationProperties.getImportExportAmountFormat(),
            ApplicationProperties.getImportExportDateFormat());
    }
}
