/*
 * Fills the import steps for OFX statements: one options box for the balance, and the reading, the
 * transactions and the balance all taken from one importer kept per handler, while the account
 * comes from the user's choice.
 */
package org.velbelio.minimoney.importexport;

import java.io.File;
import java.util.List;

import org.velbelio.minimoney.core.importexport.OFXImporter;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * Imports the transactions of an OFX statement into an account the user chooses, with the ledger
 * balance of the statement as the account balance if the user wants it.
 */
public final class OFXImportHandler extends ImportHandler {
    /**
     * Holds the result of the last read, which getTransactions and setBalance read back after
     * importFile.
     */
    private final OFXImporter importer = new OFXImporter();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addOptions(ImportExportPanel panel) {
        panel.addImportBalanceBox();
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
        // Returns the importer's exception or null; doImport goes on only with null.
        return this.importer.doImport(file);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setBalance(Account account) {
        // Replaces the account balance with the ledger balance that was read; this runs only after
        // a successful read.
        account.setBalance(this.importer.getAccountBalance());
    }
}
