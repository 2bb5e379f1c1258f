/*
 * Writes an account to a QIF file for the export steps, with the amount and date formats taken
 * from the saved settings that the options panel lets the user pick.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.importexport.QIFExporter;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * Exports accounts to QIF files, with the saved formats.
 */
public final class QIFExportHandler extends ExportHandler {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addOptions(ImportExportPanel panel) {
        // Only the format choosers, since export offers no balance option.
        panel.addFormatChoosers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Exception exportAccount(Account account, File file, DateRange dateRange) {
        // The account name serves as the description of the account block.
        return QIFExporter.exportAccount(account, file, dateRange, ApplicationProperties.getImportExportAmountFormat(),
            ApplicationProperties.getImportExportDateFormat(), account.getIdentifier());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getExtension() {
        // The extension the export steps use for the file name.
        return ".qif";
    }
}
