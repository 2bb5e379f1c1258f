package org.velbelio.minimoney.core.importexport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.category.CategorySplit;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;
import org.velbelio.minimoney.core.util.DateRange;

/**
 * <p>Exports MiniMoney data to files in Quicken Interchange Format.</p>
 */
public final class QIFExporter {
    /**
     * Exports account data in Quicken Interchange Format.
     *
     * @param account  The account to be exported.
     * @param file    The file to save the account data to.
     * @param dateRange     A range for which transactions should be included.
     * @param amountFormat  The format to use to print out the amount.
     * @param dateFormat    The format to use to print out the date.
     * @param desc          The description of the account.
     *
     * @return  Any exception that may be thrown from exporting, or
     *          null if no problem otherwise occurred.
     */
    public static Exception exportAccount(Account account, File file, DateRange dateRange, AmountFormatKeys amountFormat,
                                          DateFormatKeys dateFormat, String desc) {
        Exception result = null;

        try (PrintStream stream = new PrintStream(new FileOutputStream(file))) {

            // .. print out the header ..
            stream.println("!Account");
            // The char literal joins as text only because the right-hand side is a String; a char
            // plus a number would be added as numbers.
            stream.println('N' + account.getIdentifier());
            stream.println('T' + getAccountType(account));
            stream.println('D' + desc);
            stream.println('X');
            stream.println('B' + amountFormat.format(account.getBalance()));
            stream.println('^');
            // Uses the same Cash/CCard/Bank choice as the T line above.
            stream.println('!' + getTransactionType(account));

            // .. print out the transactions ..
            Transaction trans = null;

            for (java.util.Iterator iter = account.getTransactions().iterator(); iter.hasNext(); ) {
                trans = (Transaction)iter.next();

                // .. if it's not within the date range ..
                if (!DateFactory.isInRange(trans.getDate(), dateRange)) {
                    continue;
                }

                // Each transaction is written as D date, M notes, T amount, N check number, P
                // payee, an L category line, an optional CX, and a closing ^.
                stream.println('D' + dateFormat.format(trans.getDate()));
                stream.println('M' + trans.getNotes());
                stream.println('T' + amountFormat.format(trans.getAmount()));
                stream.println('N' + trans.getCheckNumber());
                stream.println('P' + trans.getPayee());

                // Transfers name the other account in brackets as their category; the payee line
                // carries the same name.
                if (TransactionHelper.isTransfer(trans)) {
                    stream.println("L[" + trans.getPayee() + "]");
                }
                else if (TransactionHelper.isSplit(trans)) {
                    printCategorySplit(stream, trans, amountFormat);
                }
                else {
                    stream.println('L' + trans.getCategory());
                }

                // Only reconciled transactions get a C line; all others have none.
                if (trans.isReconciled()) {
                    stream.println("CX");
                }

                stream.println('^');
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
     * Gets the account type string that corresponds to the account type.
     *
     * @param account  The account being exported.
     *
     * @return  The type string of Bank, Cash, or CCard that corresponds to the account type.
     */
    private static String getAccountType(Account account) {
        String type = null;

        // Any type other than CASH or CREDIT is exported as Bank.
        if (account.getType() == AccountTypeKeys.CASH) {
            type = "Cash";
        }
        else if (account.getType() == AccountTypeKeys.CREDIT) {
            type = "CCard";
        }
        else {
            type = "Bank";
        }

        return type;
    }

    /**
     * Gets the type string that corresponds to the account type.
     *
     * @param account  The account being exported.
     *
     * @return "Type:Bank", "Type:Cash", or "Type:CCard" that corresponds to the account type.
     */
    private static String getTransactionType(Account account) {
        // Must stay in step with getAccountType so the header's T line and the !Type line agree.
        String type = null;

        if (account.getType() == AccountTypeKeys.CASH) {
            type = "Type:Cash";
        }
        else if (account.getType() == AccountTypeKeys.CREDIT) {
            type = "Type:CCard";
        }
        else {
            type = "Type:Bank";
        }

        return type;
    }

    /**
     * Prints out the category split for this transaction to the
     * given output stream.
     *
     * @param stream         The stream to print out the transaction to.
     * @param trans          The transaction that contains the category split
     *                       information to be printed.
     * @param amountFormat   The format to use to print out the amount.
     */
    private static void printCategorySplit(PrintStream stream, Transaction trans, AmountFormatKeys amountFormat) {
        CategorySplit split = new CategorySplit(trans);

        // .. the first category is the main category used for the transaction ..
        stream.println('L' + split.getCategory(0));

        // .. now print out the split details ..
        for (int index = 0; index < split.size(); index++) {
            stream.println('S' + split.getCategory(index));
            stream.println('$' + amountFormat.format(split.getAmount(index), false));
            stream.println('E' + split.getNotes(index));
        }
    }
}
