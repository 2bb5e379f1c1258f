/*
 * Fills the import steps for QIF files with one importer kept per handler. The file is read with
 * the saved amount and date formats. If the file names an account, that account is used, added to
 * the model first if it is not there, and its balance can be taken; if not, the user picks the
 * account and no balance is set.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;
import java.util.List;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.core.importexport.QIFImporter;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.ModelWrapper;

/**
 * Imports the transactions of a QIF file, read with the saved formats, into the account the file
 * names (added if there is none of that name) or else into an account the user chooses.
 */
public final class QIFImportHandler extends ImportHandler {
    /**
     * Holds the account, the transactions and the balance of the last read until the later steps
     * ask for them.
     */
    private final QIFImporter importer = new QIFImporter();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addOptions(ImportExportPanel panel) {
        // Both format choosers and the balance box, so the formats are saved before the read.
        panel.addFormatChoosers();
        panel.addImportBalanceBox();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Account getAccount() {
        // Null when the file names no account.
        Account account = this.importer.getAccount();

        if (account == null) {
            // Falls back to the account dialog, which can return null and so stop the import.
            account = super.getAccount();
        }
        else if (!ModelWrapper.getAccounts().add(account)) {
            // The importer makes a new account object: the one of that name in the model is used.
            account = (Account) ModelWrapper.getAccounts().get(account.getIdentifier());
        }
        return account;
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
        // The formats come from the settings that were saved from the options panel just before.
        return this.importer.doImport(file, ApplicationProperties.getImportExportAmountFormat(),
            ApplicationProperties.getImportExportDateFormat());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setBalance(Account account) {
        // Only the account block of the file holds a balance.
        if (this.importer.getAccount() != null) {
            account.setBalance(this.importer.getAccountBalance());
        }
    }
}
