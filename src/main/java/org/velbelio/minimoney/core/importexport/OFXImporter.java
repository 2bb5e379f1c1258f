package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * <p>Imports data from the Open Financial Exchange format.</p>
 */
public final class OFXImporter extends Importer {
    /**
     * Creates a new OFXImporter instance.
     */
    public OFXImporter() {
        super();
    }

    /**
     * Imports transaction data from a file in the Open Financial Exchange format.
     *
     * @param file           The file to import from.
     *
     * @return  Any exception that may be thrown from importing, or
     *          {@code null} if no problem otherwise occurred.
     */
    public Exception doImport(File file) {
        // importTransactions here never uses the amount or date format, so both are passed as
        // null.
        return super.doImport(file, null, null);
    }

    /* (non-Javadoc)
     * @see org.velbelio.minimoney.core.importexport.Importer#importTransactions(java.io.File, org.velbelio.minimoney.core.locale.AmountFormatKeys, org.velbelio.minimoney.core.locale.DateFormatKeys)
     */
    @Override
    protected void importTransactions(File file, AmountFormatKeys amountFormat, DateFormatKeys dateFormat) throws Exception {
        // .. open the file ..
        try (BufferedReader stream = new BufferedReader(new FileReader(file))) {
            OFXTransactionExtracter extracter = new OFXTransactionExtracter();
            Transaction trans = null;

            while ((trans = extracter.next(stream)) != null) {
                getTransactions().add(trans);
            }

            // Read only after every transaction has been consumed from the stream. The account
            // itself is never set, so getAccount stays null.
            setAccountBalance(extracter.getAccountBalance());
        }
    }
}
