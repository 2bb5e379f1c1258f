/*
 * Reads QIF data one record at a time: next collects the fields of a record from lines coded by
 * their first letter and builds a transaction when a '^' line ends the record. Lines starting with
 * '!' choose how the lines after them are read. A !Type header of an account register turns
 * transaction reading on, and any other header except !Account turns it off. On the first call
 * only, an !Account block met before the first record is stored through readAccount, and next then
 * returns null without a transaction. Its values are available from getAccountId, getAccountType
 * and getAccountBalance. Any later !Account block is consumed and discarded, and it does not
 * change the current section.
 */
package org.velbelio.minimoney.core.importexport;

import java.io.BufferedReader;
import java.util.Date;

import org.velbelio.minimoney.core.locale.AmountFormatKeys;
import org.velbelio.minimoney.core.locale.DateFormatKeys;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.core.util.DateFactory;

/**
 * <p>Extracts a {@link org.velbelio.minimoney.core.model.Transaction Transaction}
 * from a {@link java.io.BufferedReader BufferedReader} holding data in the
 * Quicken Interchange Format. An <i>!Account</i> block at the start of the
 * data is read as the account of the import.</p>
 */
final class QIFTransactionExtracter extends TransactionExtracter {
    /**
     * Stays "" unless a kept !Account block has an N line.
     */
    private String          accountId;
    /**
     * Stays DEPOSIT unless a kept !Account block has a T line.
     */
    private AccountTypeKeys accountType;
    /**
     * Set only by readAccount; once true it stays true.
     */
    private boolean         hasAccountForImport;
    /**
     * Set once the first call of next has returned; an !Account block after
     * that is skipped.
     */
    private boolean         started;
    /**
     * Records are read as transactions only in the sections of an account
     * register (!Type:Bank, Cash, CCard, Oth A and Oth L); the records of
     * other sections, such as category lists, are skipped.
     */
    private boolean         transactionSection;

    /**
     * Creates a new QIFTransactionExtracter instance for the import format and
     * date mask.
     *
     * @param amountFormat   The format to use to convert numbers.
     * @param dateFormat     The date format to use to convert dates.
     */
    protected QIFTransactionExtracter(AmountFormatKeys amountFormat, DateFormatKeys dateFormat) {
        super(amountFormat, dateFormat);
        setAccountId("");
        setAccountType(AccountTypeKeys.DEPOSIT);
        // Starts as true so that data with no !Type header is still read as transactions.
        this.transactionSection = true;
    }

    /**
     * Extracts a date in the date format. Dates written as <i>1/ 5'04</i>,
     * with blanks and an apostrophe before a two digit year from 2000 on, are
     * read as <i>1/5/2004</i>.
     *
     * @param text  The text of the date.
     *
     * @return  The date.
     *
     * @throws Exception  if the text is not a date in the date format.
     */
    @Override
    protected Date extractDate(String text) throws Exception {
        // Blanks are removed first, so "1/ 5'04" becomes "1/5'04".
        String date       = text.replace(" ", "");
        int    apostrophe = date.indexOf('\'');

        if (apostrophe >= 0) {
            // The apostrophe is replaced by a slash and the year after it has 2000 added: "1/5'04"
            // gives "1/5" + "/" + 2004. If the text after the apostrophe is not an integer, such
            // as an empty string, NumberFormatException is thrown.
            date = date.substring(0, apostrophe) + "/" + (2000 + Integer.parseInt(date.substring(apostrophe + 1)));
        }

        // The rewritten text is then parsed with the date format given to the constructor.
        return super.extractDate(date);
    }

    /**
     * Gets the identifier of the account read from the <i>!Account</i> block.
     *
     * @return  The identifier of the account.
     */
    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Gets the type of the account read from the <i>!Account</i> block.
     *
     * @return  The type of the account.
     */
    public AccountTypeKeys getAccountType() {
        return this.accountType;
    }

    /**
     * Determines if the data started with an <i>!Account</i> block.
     *
     * @return  true if an account was read, otherwise false.
     */
    public boolean hasAccountForImport() {
        return this.hasAccountForImport;
    }

    /* (non-Javadoc)
     * @see org.velbelio.minimoney.core.importexport.TransactionExtracter#next(java.io.BufferedReader)
     */
    @Override
    protected Transaction next(BufferedReader stream) throws Exception {
        Transaction         trans         = null;
        double              amount        = 0.0;
        String              category      = "";
        // These locals are reset on every call, so no field carries over from one record to the
        // next. A record with no D line gets the current date, and a record with no T or U line
        // gets 0.0.
        Date                date          = DateFactory.getCurrentDate();
        String              line          = null;
        String              notes         = "";
        String              number        = "";
        String              payee         = "";
        boolean             reconciled    = false;
        ImportCategorySplit split         = new ImportCategorySplit();
        // Read before started is set, so only the first call treats an !Account block as the
        // account of the import.
        boolean             first         = !this.started;

        this.started = true;

        while ((line = stream.readLine()) != null) {
            String value = null;

            // Skipping blank lines here also keeps charAt(0) below from failing on an empty line.
            if (line.trim().length() == 0) {
                continue;
            }

            // .. a header opens a section or an account block ..
            if (line.startsWith("!")) {
                // The text after '!' is trimmed, so "! Type:Bank" is read the same as
                // "!Type:Bank".
                String header = line.substring(1).trim();

                if (header.equalsIgnoreCase("Account")) {
                    // readAccount consumes the block's closing '^', so that line never ends a
                    // transaction here.
                    readAccount(stream, first);

                    // .. the account of the import: return without a transaction ..
                    if (first) {
                        return null;
                    }
                }
                else if (header.regionMatches(true, 0, "Type:", 0, 5)) {
                    // "Type:" is matched case-insensitively and the rest is trimmed, so "!type:
                    // CCard" leaves "CCard".
                    header = header.substring(5).trim();
                    this.transactionSection = header.equalsIgnoreCase("Bank") || header.equalsIgnoreCase("Cash")
                                              || header.equalsIgnoreCase("CCard") || header.equalsIgnoreCase("Oth A")
                                              || header.equalsIgnoreCase("Oth L");
                }
                else {
                    // Records under this header are skipped line by line until a register !Type
                    // header appears.
                    this.transactionSection = false;
                }

                continue;
            }

            // In a skipped section, the '^' lines are skipped too, so no transaction is built from
            // those records.
            if (!this.transactionSection) {
                continue;
            }

            // The rest of the line after its one-letter code: "PGrocer" gives "Grocer".
            value = line.substring(1);

            switch (line.charAt(0)) {
                case 'D':
                    date = extractDate(value);
                    break;
                case 'T':
                // T and U both hold the amount. If a record has both, the line read last wins.
                case 'U':
                    amount = extractAmount(value);
                    break;
                case 'M':
                    notes = extractNotes(value);
                    break;
                case 'N':
                    number = extractCheckNumber(value);
                    break;
                case 'P':
                    payee = extractPayee(value);
                    break;
                case 'L':
                    // Kept untrimmed of its brackets, since a value such as "[Savings]" is checked
                    // later to mark a transfer.
                    category = value.trim();
                    break;
                case 'C':
                    // Case-insensitive, so "x", "X", "r" and "R" mean reconciled. Any other flag,
                    // or an empty one, means not reconciled.
                    reconciled = value.trim().equalsIgnoreCase("X") || value.trim().equalsIgnoreCase("R");
                    break;
                case 'S':
                    // The S, $ and E lines of a record are added to the split in the order they
                    // appear in the file.
                    split.addCategory(value.trim());
                    break;
                case '$':
                    // Split amounts are parsed in the import's amount format, even though they are
                    // written back out below in US_DOLLAR format.
                    split.addAmount(extractAmount(value));
                    break;
                case 'E':
                    split.addNote(extractNotes(value));
                    break;
                case '^':
                    // A '^' line ends the record and returns the transaction at once, leaving the
                    // stream just after it for the next call.
                    trans = new Transaction();

                    // .. the split lines supersede the L line, which repeats the first split category ..
                    if (split.hasSplit()) {
                        trans.setCategoryType(Transaction.CategoryTypeKeys.SPLIT);
                        // Split strings hold US dollar amounts, whatever the import format.
                        trans.setCategory(split.formatSplit(AmountFormatKeys.US_DOLLAR));
                    }
                    else if (isAccount(category)) {
                        // The direction of a transfer is chosen by TransactionHelper.isExpense on
                        // the record's amount.
                        if (TransactionHelper.isExpense(amount)) {
                            trans.setCategoryType(Transaction.CategoryTypeKeys.TRANSFER_TO);
                        }
                        else {        // Money transferred in from another account
                            trans.setCategoryType(Transaction.CategoryTypeKeys.TRANSFER_FROM);
                        }

                        // The payee from the P line is replaced by the bracketed account name, so
                        // "[Savings]" becomes the payee "Savings". No category is set on a
                        // transfer.
                        payee = extractAccount(category);
                    }
                    else {
                        // A record with no L line gets the category "".
                        trans.setCategoryType(Transaction.CategoryTypeKeys.SINGLE);
                        trans.setCategory(category);
                    }

                    // These fields are set the same way for split, transfer and single records.
                    trans.setAmount(amount);
                    trans.setCheckNumber(number);
                    trans.setDate(date);
                    trans.setNotes(notes);
                    trans.setPayee(payee);
                    trans.setReconciled(reconciled);

                    return trans;
                default:
                    // Other lines, such as A for an address, are not kept.
                    break;
            }
        }

        // Reached only at end of stream, so it returns null.
        return trans;
    }

    /**
     * Reads an <i>!Account</i> block up to its closing <i>^</i>.
     *
     * @param stream  The stream to read from.
     * @param keep    true to keep the account read, false to skip the block.
     *
     * @throws Exception  if the data could not be read or converted.
     */
    private void readAccount(BufferedReader stream, boolean keep) throws Exception {
        String line = null;

        // Lines are read through the closing '^' line, or until the stream ends, even when the
        // block is skipped, so the caller always resumes after the block.
        while (((line = stream.readLine()) != null) && !line.startsWith("^")) {
            // Lines of a skipped block are read and dropped. Empty lines are dropped before
            // charAt(0) is called on them.
            if ((!keep) || (line.length() == 0)) {
                continue;
            }

            // N gives the identifier and T the type. B or $ gives the balance.
            if (line.charAt(0) == 'N') {
                setAccountId(line.substring(1).trim());
            }
            else if (line.charAt(0) == 'T') {
                setAccountType(getAccountType(line.substring(1).trim()));
            }
            else if ((line.charAt(0) == 'B') || (line.charAt(0) == '$')) {
                // The balance is parsed in the import's amount format. A later B or $ line
                // overwrites an earlier one.
                setAccountBalance(extractAmount(line.substring(1)));
            }
        }

        // A skipped block leaves the flag as it was.
        this.hasAccountForImport = this.hasAccountForImport || keep;
    }

    /**
     * Gets the account type that corresponds to the type string.
     *
     * @param type  The type string, such as Bank, Cash or CCard.
     *
     * @return  CASH for Cash, CREDIT for CCard, otherwise DEPOSIT.
     */
    private static AccountTypeKeys getAccountType(String type) {
        AccountTypeKeys result = AccountTypeKeys.DEPOSIT;

        if (type.equalsIgnoreCase("Cash")) {
            result = AccountTypeKeys.CASH;
        }
        else if (type.equalsIgnoreCase("CCard")) {
            result = AccountTypeKeys.CREDIT;
        }

        return result;
    }

    /**
     * Sets the identifier of the account.
     *
     * @param accountId  The identifier of the account.
     */
    private void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Sets the type of the account.
     *
     * @param accountType  The type of the account.
     */
    private void setAccountType(AccountTypeKeys accountType) {
        this.accountType = accountType;
    }
}
