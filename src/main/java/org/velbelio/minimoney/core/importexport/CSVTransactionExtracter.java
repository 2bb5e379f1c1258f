package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.util.Date;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.CSVLineParser;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * <p>Extracts a {@link org.velbelio.minimoney.core.model.Transaction Transaction}
 * from a {@link java.io.BufferedReader BufferedReader} using the given column
 * order in the constructor.</p>
 */
final class CSVTransactionExtracter extends TransactionExtracter {
    private CSVColumnKeys[] columnOrder;

    /**
     * Creates a new CSVTransactionExtracter instance for the import format and
     * date mask.
     *
     * @param amountFormat   The format to use to convert numbers.
     * @param dateFormat     The date format to use to convert dates.
     * @param columnOrder    The column order of the data.
     */
    protected CSVTransactionExtracter(AmountFormatKeys amountFormat, DateFormatKeys dateFormat, CSVColumnKeys[] columnOrder) {
        super(amountFormat, dateFormat);
        setColumnOrder(columnOrder);
    }

    /**
     * Gets the order of the CSV columns that need to be used when
     * interpreting a line from this CSV imported data file.
     *
     * @return  The order of the CSV columns.
     */
    private CSVColumnKeys[] getColumnOrder() {
        return this.columnOrder;
    }

    /* (non-Javadoc)
     * @see org.velbelio.minimoney.core.importexport.TransactionExtracter#next(java.io.BufferedReader)
     */
    @Override
    protected Transaction next(BufferedReader stream) throws Exception {
        Transaction trans        = null;
        double      amount       = 0.0;
        Transaction.CategoryTypeKeys categoryType = null;
        // Fields without a column keep these defaults: today's date, a 0.0 amount, and empty text.
        // They are reset on every call.
        Date        date         = DateFactory.getCurrentDate();
        String      line         = "";
        String      notes        = "";
        String      number       = "";
        String      payee        = "";
        String      transferAccount   = "";
        boolean     transfer     = false;

        // .. skip empty lines and build a transaction from the first non-empty one ..
        while ((line = stream.readLine()) != null) {
            String[]  tokens       = null;
            CSVColumnKeys key            = null;

            // Trimming makes whitespace-only lines count as empty, so they are skipped.
            line = line.trim();

            if (line.length() == 0) {
                continue;
            }
            else {
                tokens = CSVLineParser.parseLine(line);
            }

            // Parse out the line.  If the number of elements is greater than the number
            // of elements in the column order, then just drop the extra ones
            // on the floor.                
            for (int col = 0; col < tokens.length && col < getColumnOrder().length; col++) {
                key  = getColumnOrder()[col];  // what column to read?
                // The line variable is reused for the current token, since the raw line is no
                // longer needed.
                line = tokens[col];

                if (key == CSVColumnKeys.AMOUNT) {
                    amount = extractAmount(line);
                }
                else if (key == CSVColumnKeys.CHECK_NUMBER) {
                    number = extractCheckNumber(line);
                }
                else if (key == CSVColumnKeys.DATE) {
                    date = extractDate(line);
                }
                else if (key == CSVColumnKeys.NOTES) {
                    notes = extractNotes(line);
                }
                else {       // must be CSVColumnKeys::PAYEE
                    // An account token marks the row as a transfer. Its name is used as the payee
                    // below, replacing any payee value.
                    if (isAccount(line)) {    // account?
                        transfer = true;
                        transferAccount = extractAccount(line);
                    }
                    else {           // .. then it's gotta be a payee name ..
                        payee = extractPayee(line);
                    }
                }
            }

            // .. create it ..
            if (transfer) {
                // The sign of the amount sets the direction: an expense amount is a transfer out
                // of this account.
                if (TransactionHelper.isExpense(amount)) {
                    categoryType = Transaction.CategoryTypeKeys.TRANSFER_TO;
                }
                else {        // Money transferred in from another account
                    categoryType = Transaction.CategoryTypeKeys.TRANSFER_FROM;
                }

                payee = transferAccount;    // save account name for payee for retrieval later, if possible
            }
            else {
                categoryType = Transaction.CategoryTypeKeys.SINGLE;
            }

            // Only the first non-empty line is used per call; the loop continues only past blank
            // lines.
            trans = new Transaction();

            trans.setAmount(amount);
            trans.setCategoryType(categoryType);
            trans.setCheckNumber(number);
            trans.setDate(date);
            trans.setNotes(notes);
            trans.setPayee(payee);
            // Imported transactions are always marked reconciled.
            trans.setReconciled(true);

            return trans;
        }

        // Reached only at end of stream, so it returns null.
        return trans;
    }

    /**
     * Sets the order of the CSV columns that need to be used when
     * interpreting a line from this CSV imported data file.
     *
     * @param columnOrder  The order of the CSV columns.
     */
    private void setColumnOrder(CSVColumnKeys[] columnOrder) {
        this.columnOrder = columnOrder;
    }
}
