package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;

/**
 * <p>Imports data from the Quicken Interchange Format.</p>
 */
public final class QIFImporter extends Importer {
    /**
     * Imports transaction data from a file in the quicken interchange format.
     *
     * @param file           The file to import from.
     * @param amountFormat   The number format to use.
     * @param dateFormat     The date format to use.
     *
     * @throws Exception     if problems occurred importing the transaction data.
     */
    @Override
    protected void importTransactions(File file, AmountFormatKeys amountFormat, DateFormatKeys dateFormat) throws Exception {
        // .. open the file ..
        try (BufferedReader stream = new BufferedReader(new FileReader(file))) {
            QIFTransactionExtracter extracter = new QIFTransactionExtracter(amountFormat, dateFormat);
            Transaction trans = null;

            // This first call may consume the account header instead of a transaction;
            // hasAccountForImport reports which happened.
            trans = extracter.next(stream);

            if (extracter.hasAccountForImport()) {
                // An Account is created only when the file has an account header; otherwise
                // getAccount stays null.
                setAccount(new Account(extracter.getAccountType(), extracter.getAccountId()));
                setAccountBalance(extracter.getAccountBalance());
            }

            // .. if the first one wasn't an account entry then add it to
            // the transaction list (do not move this code block!) ..            
            if (!extracter.hasAccountForImport() && (trans != null)) {
                // Keeps the first result as a transaction when no account header was read, so it is
                // not lost.
                getTransactions().add(trans);
            }

            // .. keep on processing transactions ..
            while ((trans = extracter.next(stream)) != null) {
                getTransactions().add(trans);
            }
        }
    }
}
