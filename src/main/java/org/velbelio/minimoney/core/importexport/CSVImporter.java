package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;

/**
 * <p>Imports into MiniMoney from files in CSV format.</p>
 */
public final class CSVImporter extends Importer {
    private CSVColumnKeys[] columnOrder;

    /**
     * Creates a new CSVImporter instance using the default column order.
     */
    public CSVImporter() {
        // The default order is the enum declaration order: AMOUNT, CHECK_NUMBER, DATE, NOTES,
        // PAYEE.
        setColumnOrder(CSVColumnKeys.values());
    }

    /**
     * Gets the order of the CSV columns that need to be used when
     * interpreting a line from this CSV imported data file.
     *
     * @return  The order of the CSV columns.
     */
    public CSVColumnKeys[] getColumnOrder() {
        // Returns the stored array itself, so changes to its elements affect later imports.
        return this.columnOrder;
    }

    /**
     * Imports transaction data from a file in CSV format.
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
            // A new extracter is built for each import, so the column order in effect when doImport
            // runs is the one used.
            CSVTransactionExtracter extracter = new CSVTransactionExtracter(amountFormat, dateFormat, getColumnOrder());
            Transaction trans = null;

            // next skips blank lines itself and returns null only once the stream is exhausted.
            while ((trans = extracter.next(stream)) != null) {
                getTransactions().add(trans);
            }
        }
    }

    /**
     * Sets the order of the CSV columns that need to be used when
     * interpreting a line from this CSV imported data file.
     *
     * @param columnOrder  The order of the CSV columns.
     */
    public void setColumnOrder(CSVColumnKeys[] columnOrder) {
        this.columnOrder = columnOrder;
    }
}
