package org.velbelio.minimoney.core.importexport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * <p>Exports MiniMoney data to files in CSV format.</p>
 */
public final class CSVExporter {
    /**
     * printValue wraps every exported value in this quote, whatever its content, and doubles it
     * inside the value.
     */
    private static final String QUOTE = "\"";

    private static final String SEPARATOR = ",";

    /**
     * Converts the CSV column ordering list into a list of column indices.
     *
     * @param columnOrder   The CSV column order used to export the account data.
     * @return              The list of column indices.
     */
    private static int[] convertColumnOrder(CSVColumnKeys[] columnOrder) {
        // Maps each key to its enum ordinal; for example {DATE, AMOUNT} becomes {2, 0}.
        int[] order = new int[columnOrder.length];

        for (int index = 0; index < order.length; index++) {
            order[index] = columnOrder[index].ordinal();
        }

        return order;
    }

    /**
     * Exports account data in CSV format.
     *
     * @param account         The account to be exported.
     * @param file            The file to save the account data to.
     * @param dateRange       A range for which transactions should be included.
     * @param amountFormat    The number format to use.
     * @param dateFormat      The date format to use.
     * @param columnOrder     The CSV column order of the exported account data.
     * @param exportCategory  true if the category should be exported, false otherwise.
     *
     * @return  Any exception that may be thrown from exporting, or
     *          null if no problem otherwise occurred.
     */
    public static Exception exportAccount(Account account, File file, DateRange dateRange, AmountFormatKeys amountFormat,
                                          DateFormatKeys dateFormat, CSVColumnKeys[] columnOrder, boolean exportCategory) {
        // Stays null on success; any exception is caught and returned instead of being thrown.
        Exception result = null;

        try (PrintStream stream = new PrintStream(new FileOutputStream(file))) {
            int        ordinal = -1;
            // Computed once per export and reused for every transaction line.
            int[]      mapping = convertColumnOrder(columnOrder);
            Transaction trans  = null;

            // .. if it's within the date range, then print it ..
            for (java.util.Iterator iter = account.getTransactions().iterator(); iter.hasNext(); ) {
                trans = (Transaction)iter.next();

                // Transactions outside the range write nothing, not even an empty line.
                if (!DateFactory.isInRange(trans.getDate(), dateRange)) {
                    continue;
                }

                for (int index = 0; index < columnOrder.length; index++) {
                    ordinal = mapping[index];

                    // Any ordinal not matched by an earlier branch falls through to PAYEE, so a
                    // new enum constant needs its own branch here.
                    if (ordinal == CSVColumnKeys.AMOUNT.ordinal()) {
                        printValue(stream, amountFormat.format(trans.getAmount(), false));
                    }
                    else if (ordinal == CSVColumnKeys.CHECK_NUMBER.ordinal()) {
                        printValue(stream, trans.getCheckNumber());
                    }
                    else if (ordinal == CSVColumnKeys.DATE.ordinal()) {
                        printValue(stream, dateFormat.format(trans.getDate()));
                    }
                    else if (ordinal == CSVColumnKeys.NOTES.ordinal()) {
                        printValue(stream, trans.getNotes());
                    }
                    else {      // must be PAYEE
                        // Transfers show the other account's name in brackets, the same form
                        // QIFExporter writes on its L line.
                        if (TransactionHelper.isTransfer(trans)) {
                            printValue(stream, "[" + trans.getPayee() + "]");
                        }
                        else {
                            printValue(stream, trans.getPayee());
                        }
                    }

                    // Only print separator if not at end of line so far
                    if (index + 1 < columnOrder.length) {
                        stream.print(SEPARATOR);
                    }
                }

                // The category is always an extra column after the chosen ones and is never part
                // of columnOrder. Split transactions get an empty field here: a separator with no
                // quoted value. With an empty columnOrder the line starts with a separator.
                if (exportCategory) {
                    stream.print(SEPARATOR);

                    if (TransactionHelper.isTransfer(trans)) {
                        printValue(stream, "[" + trans.getPayee() + "]");
                    }
                    else if (!TransactionHelper.isSplit(trans)) {
                        printValue(stream, trans.getCategory());
                    }
                }

                // Every included transaction ends its own line, even when no columns were printed.
                stream.println();
            }

            // A PrintStream keeps write errors, such as a full disk, to itself until asked.
            if (stream.checkError()) {
                throw new IOException("Unable to write " + file);
            }
        }
        catch (Exception exception) {
            result = exception;
        }

        return result;
    }

    /**
     * Prints a CSV data element as a string, a quote inside it doubled.
     *
     * @param stream  The output stream to print the CSV value to.
     * @param data    The data value to be printed.
     */
    private static void printValue(PrintStream stream, String data) {
        // A null value becomes the text null between quotes, as String.valueOf turns null into
        // that text.
        stream.print(QUOTE + String.valueOf(data).replace(QUOTE, QUOTE + QUOTE) + QUOTE);
    }
}
